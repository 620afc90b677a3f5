// Stand-in for the Baidu Frontia push SDK's receiver base: a broadcast carrying the pushed text
// in the extra "message_string" (and optionally "custom_content_string") reaches onMessage.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		onMessage(context, intent.getStringExtra("message_string"),
				intent.getStringExtra("custom_content_string"));
	}

	public void onMessage(Context context, String message, String customContentString) {
	}
}

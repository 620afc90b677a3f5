// Stand-in for the Baidu ad SDK's banner view: an empty view, no ad is loaded.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}

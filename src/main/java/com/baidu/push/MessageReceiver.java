/*
 * Turns each pushed message body into a MessageBean and stores it through SqlHelper; a message
 * that fails is logged and skipped.
 */
package com.baidu.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.solmelix.voiceclassic.db.SqlHelper;

public class MessageReceiver extends FrontiaPushMessageReceiver {

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		try {
			// Parsing and inserting share one try, so a failure in either is caught below instead
			// of leaving the receiver.
			SqlHelper.getinitstanc(context).batchInsert(JSON.parseObject(message, MessageBean.class));
		} catch (Exception e) {
			// 无法解析(或id/type非数字)的消息丢弃
			Log.w("MessageReceiver", "dropped message: " + message, e);
		}
	}
}

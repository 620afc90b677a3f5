/*
 * Fills the rows of a comment list from VoiceBean items, reusing recycled row views.
 */
package com.solmelix.supervoiceservice.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.voiceclassic.R;

/**
 * Comment rows: text, where it came from, time.
 */
public class ChatAdpter extends ListAdpter<VoiceBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list has no recycled view to hand back.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.chat_item, parent, false);
		}
		// setdata and setactivity must have been called first, since data and activity are read
		// here.
		VoiceBean bean = data.get(position);
		((TextView) convertView.findViewById(R.id.text)).setText(bean.content);
		((TextView) convertView.findViewById(R.id.from)).setText(bean._avd);
		((TextView) convertView.findViewById(R.id.time)).setText(bean.time);
		return convertView;
	}
}

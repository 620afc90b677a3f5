/*
 * Fills movie list rows and opens the detail screen for the row that is tapped.
 */
package com.solmelix.supervoiceservice.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.voiceclassic.ContentActivity;
import com.solmelix.voiceclassic.R;

import net.tsz.afinal.FinalBitmap;

/**
 * Movie rows: first image, title and time; a tap opens the detail with the whole bean (mark 1).
 */
public class VoiceAdpter extends ListAdpter<VoiceBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.voice_item, parent, false);
		}
		// Final so that the click listener below can keep it.
		final VoiceBean bean = data.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(bean.title);
		((TextView) convertView.findViewById(R.id.time)).setText(bean.time);
		// The image field can hold several names joined by commas, and only the first is loaded;
		// for "a.jpg,b.jpg" that is a.jpg.
		if (bean.image != null) {
			FinalBitmap.create(activity).display((ImageView) convertView.findViewById(R.id.image),
					imageurl(bean.image.split(",")[0]));
		}
		// The listener is set again on each call, so a recycled row opens the bean it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ContentActivity.class);
				intent.putExtra("intentkey_mark", 1);
				// Passing the bean as an extra needs VoiceBean to be Serializable or Parcelable.
				intent.putExtra("intentkey_value", bean);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}

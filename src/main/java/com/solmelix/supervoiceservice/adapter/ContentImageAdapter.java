/*
 * Loads one image per row from a list of image names or URLs.
 */
package com.solmelix.supervoiceservice.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmelix.voiceclassic.R;

import net.tsz.afinal.FinalBitmap;

/**
 * One image row per image name of the detail.
 */
public class ContentImageAdapter extends ListAdpter<String> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only its image is replaced.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.image_item, parent, false);
		}
		// imageurl puts the image host in front of a relative name, and FinalBitmap loads the
		// result into the row.
		FinalBitmap.create(activity).display((ImageView) convertView.findViewById(R.id.imageView1),
				imageurl(data.get(position)));
		return convertView;
	}
}

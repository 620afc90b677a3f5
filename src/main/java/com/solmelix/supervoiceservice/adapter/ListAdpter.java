package com.solmelix.supervoiceservice.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.solmelix.supervoiceservice.util.HttpUtil;

import java.util.List;

/**
 * Holds the screen and the rows that the list adapters below share.
 */
public abstract class ListAdpter<T> extends BaseAdapter {
	protected Activity activity;
	protected List<T> data;

	public void setactivity(Activity activity) {
		this.activity = activity;
	}

	public void setdata(List<T> data) {
		this.data = data;
	}

	public List<T> getdata() {
		return data;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing; getItem still needs a list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Image values that don't start with "http" are paths on the image host.
	 */
	public static String imageurl(String image) {
		return image.startsWith("http") ? image : HttpUtil.IMAGEIP + image;
	}
}

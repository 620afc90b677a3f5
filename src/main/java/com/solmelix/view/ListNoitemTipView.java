/*
 * Adds a hidden empty-list tip, inflated from no_item_ui, as a header of the given ListView, and
 * showEmpty makes it visible; only the two-argument constructor creates and attaches that view.
 */
package com.solmelix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solmelix.xlistlibrary.R;

public class ListNoitemTipView {
	private Context mContext;
	private LayoutInflater mInflater;
	private View view;
	private ListView mListView;

	public ListNoitemTipView(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ListNoitemTipView(Context context, ListView mListView) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mListView = mListView;
		inflatview();
		// Hidden before it is added, so it stays out of sight until showEmpty is called.
		view.setVisibility(View.GONE);
		mListView.addHeaderView(view);
	}

	private void inflatview() {

		view = mInflater.inflate(R.layout.no_item_ui, null);
	}

	public void showLoading() {

	}

	public void showEmpty() {

		view.setVisibility(View.VISIBLE);
	}

	public void showError() {

	}

}

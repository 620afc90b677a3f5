/*
 * Pager adapter whose pages are a list of ready-made views, each added to the pager when shown and
 * removed when it goes away.
 */
package com.solmelix.supervoiceservice.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.supervoiceservice.bean.VoiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the banner views; the banner beans are kept alongside, in the same order.
 */
public class GuidePageAdapter extends PagerAdapter {
	/**
	 * The page count comes from this list alone.
	 */
	private List<View> pageViews;
	/**
	 * Starts empty, so getlist returns a list even before setlist is called.
	 */
	private List<VoiceBean> list = new ArrayList<VoiceBean>();

	public GuidePageAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged so the pager picks up the new
	 * pages.
	 */
	public void setdata(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	public void setlist(List<VoiceBean> list) {
		this.list = list;
	}

	public List<VoiceBean> getlist() {
		return list;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so a page matches its key only when they
		// are the same object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view goes into the container and is also returned as its key.
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Keeps a parent such as a list from taking this pager's swipes, and reports a tap that barely
 * moved.
 */
package com.solmelix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager for a list header: keeps the parent from taking its touches and reports a single tap.
 */
public class ChildViewPager extends ViewPager {
	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener mListener;
	/**
	 * Where the last touch went down, kept to measure the move when it lifts.
	 */
	private float mDownX, mDownY;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asked on every event, so that a parent never takes over a swipe part way.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A tap counts only if both moves stay under the slop; with slop 8 a lift 3 pixels
			// across and 2 down calls the listener.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (mListener != null && Math.abs(ev.getX() - mDownX) < slop
					&& Math.abs(ev.getY() - mDownY) < slop) {
				mListener.onSingleTouch();
			}
			break;
		}
		// The event still goes to the pager, so swiping keeps working.
		return super.dispatchTouchEvent(ev);
	}
}

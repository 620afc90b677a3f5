/*
 * List view with a load-more footer and a tap-to-refresh header. The constructor builds both, and
 * the footer is added at once while the header is added only when setDropDownStyle turns it on. A
 * tap on the footer, or a scroll that stops on the last row, goes through loadBottom. loadBottom
 * sets mLoading and calls the bottom listener. mLoading blocks further calls until
 * onBottomComplete clears it and puts back the footer text. The header works the same way through
 * onDropDown and onDropDownComplete, but it has no guard against repeat taps.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a "load more" footer and an optional drop-down (refresh) header.
 * With the bottom style on, a footer tap, or (auto load on) a scroll ending at the last row, calls
 * the bottom listener once until onBottomComplete. With the drop-down style on, a header is
 * shown whose tap calls the drop-down listener.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnDropDownListener {
		void onDropDown();
	}

	/**
	 * Shown in the footer and header while a load runs.
	 */
	private static final String LOADING = "加载中...";
	private View mFooter;
	private TextView mFooterText, mHeader;
	private ProgressBar mFooterBar;
	private String mFooterDefault = "更多", mHeaderDefault = "下拉刷新";
	/**
	 * mLoading is true from a bottom call until onBottomComplete, and it blocks repeat calls.
	 */
	private boolean mBottomStyle = true, mAutoLoad = true, mDropDownStyle, mLoading;
	private View.OnClickListener mOnBottomListener;
	private OnDropDownListener mOnDropDownListener;

	public DropDownListView(Context context) {
		this(context, null);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 12 dp in pixels; at density 2 that is 24.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(pad, pad, pad, pad);
		mFooterBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterBar.setVisibility(View.GONE);
		footer.addView(mFooterBar);
		mFooterText = new TextView(context);
		mFooterText.setPadding(pad / 2, 0, 0, 0);
		mFooterText.setText(mFooterDefault);
		footer.addView(mFooterText);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBottom();
			}
		});
		mFooter = footer;
		// The footer is always present, which the auto-load check counts as one footer row.
		addFooterView(footer);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(pad, pad, pad, pad);
		mHeader.setText(mHeaderDefault);
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDropDown();
			}
		});
		// The list listens to its own scrolling to detect reaching the end.
		setOnScrollListener(this);
	}

	public void setOnBottomStyle(boolean on) {
		mBottomStyle = on;
		if (!on) {
			// Turning the style off also ends any running load and resets the footer.
			onBottomComplete();
		}
	}

	public void setAutoLoadOnBottom(boolean on) {
		mAutoLoad = on;
	}

	public void setDropDownStyle(boolean on) {
		// Only a real change adds or removes the header, so it is never added twice.
		if (on != mDropDownStyle) {
			if (on) {
				addHeaderView(mHeader);
			} else {
				removeHeaderView(mHeader);
			}
			mDropDownStyle = on;
		}
	}

	public void setHeaderDefaultText(String text) {
		mHeaderDefault = text;
		mHeader.setText(text);
	}

	public void setFooterDefaultText(String text) {
		mFooterDefault = text;
		// While loading, the footer keeps the loading text; the new default appears after
		// onBottomComplete.
		if (!mLoading) {
			mFooterText.setText(text);
		}
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		mOnBottomListener = listener;
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		mOnDropDownListener = listener;
	}

	public void onDropDown() {
		if (mDropDownStyle && mOnDropDownListener != null) {
			// The header shows loading text until the caller calls onDropDownComplete.
			mHeader.setText(LOADING);
			mOnDropDownListener.onDropDown();
		}
	}

	public void onDropDownComplete() {
		mHeader.setText(mHeaderDefault);
	}

	public void onBottomComplete() {
		mLoading = false;
		mFooterBar.setVisibility(View.GONE);
		mFooterText.setText(mFooterDefault);
	}

	private void loadBottom() {
		// Needs the style on, no load running and a listener set; otherwise the tap or scroll is
		// ignored.
		if (mBottomStyle && !mLoading && mOnBottomListener != null) {
			mLoading = true;
			mFooterBar.setVisibility(View.VISIBLE);
			mFooterText.setText(LOADING);
			// The footer view is passed as the clicked view.
			mOnBottomListener.onClick(mFooter);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** A scroll that comes to rest with the last row shown loads the next page (auto load on). */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// It must be idle with at least one data row and the last position showing; with 1 header,
		// 10 rows and the footer, the count is 12, so a load starts once position 11 is visible.
		if (mAutoLoad && scrollState == SCROLL_STATE_IDLE
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			loadBottom();
		}
	}
}

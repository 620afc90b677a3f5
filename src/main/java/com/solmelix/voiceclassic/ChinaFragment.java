/*
 * Lists entries fetched from selectinfo with fixed filter parameters in a paged DropDownListView
 * whose header holds a banner pager, its indicator dots and an ad view. The view tree is built on
 * the first onCreateView and reused afterwards. Banner items come from selecthead: the callback
 * parses them, xhandler hands them to the main thread and initpagedata rebuilds pages and dots.
 * Between onStart and onStop a ScrollTask runs every five seconds, advancing currentItem and
 * posting to handler, which moves the pager. List paging follows page, reset by a drop-down and
 * advanced after each readable response.
 */
package com.solmelix.voiceclassic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobads.AdView;
import com.solmelix.supervoiceservice.adapter.GuidePageAdapter;
import com.solmelix.supervoiceservice.adapter.VoiceAdpter;
import com.solmelix.supervoiceservice.bean.J_bean;
import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.util.XUtil;
import com.solmelix.view.ChildViewPager;
import com.solmelix.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ChinaFragment extends Fragment {
	private DropDownListView listview;
	private VoiceAdpter voiceadpter;
	private ChildViewPager viewPager;
	/**
	 * Banner index to show; written by ScrollTask on the scheduler thread and by
	 * MyPageChangeListener on swipes, and applied by handler.
	 */
	private int currentItem;
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout Pfview;
	private GuidePageAdapter PageAdpter;
	private View headview;
	private View rootView;

	/**
	 * Runs on the main thread, where the pager may be changed; each message from ScrollTask moves
	 * it to currentItem.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				viewPager.setCurrentItem(currentItem);
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the tree only once; later calls return the same rootView, keeping list data,
		// adapter and banner state.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.list_ui, container, false);
			listview = (DropDownListView) rootView.findViewById(R.id.list);
			voiceadpter = new VoiceAdpter();
			voiceadpter.setactivity(getActivity());
			voiceadpter.setdata(data);
			headview = getActivity().getLayoutInflater().inflate(
					R.layout.guid_ui, null);
			viewPager = (ChildViewPager) headview.findViewById(R.id.guidePages);
			Pfview = (LinearLayout) headview.findViewById(R.id.xpview);
			LinearLayout Jadview = (LinearLayout) headview.findViewById(R.id.jadview);
			AdView xadview = new AdView(getActivity());
			Jadview.addView(xadview);
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(false);
			listview.setAdapter(voiceadpter);
			listview.addHeaderView(headview);
			listview.setFooterDefaultText("加载中...");

			// 设置适配器
			PageAdpter = new GuidePageAdapter(pageViews);
			viewPager.setAdapter(PageAdpter);
			getnativgationimg();
			// A tap acts on the shown banner's bean by its type: 1 opens ContentActivity with the
			// bean, 2 and 3 pass Bean.content to XUtil.callbrows, other values do nothing. A
			// non-numeric type, or a tap before the banner list is set, is caught and logged.
			viewPager
					.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
						@Override
						public void onSingleTouch() {

							try {
								int iditem = viewPager.getCurrentItem();
								VoiceBean Bean = PageAdpter.getlist().get(iditem);
								switch (Integer.parseInt(Bean.type)) {
								case 1:
									try {
										Intent intent = new Intent();
										intent.setClass(getActivity(),
												ContentActivity.class);
										intent.putExtra("intentkey_value",
												Bean);
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 2:
									XUtil.callbrows(getActivity(), Bean.content);
									break;
								case 3:
									XUtil.callbrows(getActivity(), Bean.content);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							

						}

					});
			listview.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					putdata(page);
				}
			});
			listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
				@Override
				public void onDropDown() {
					// Only resets the counter and re-enables bottom loading; the next bottom load
					// then requests page 0 and replaces the list.
					page = 0;
					listview.setOnBottomStyle(true);

				}
			});
			putdata(page);
			return rootView;
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) rootView.getParent()).removeView(rootView);
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new executor each time, because the one shut down in onStop takes no new tasks; the
		// first tick comes after one second, then every five.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();

		// 停止的时候要停止滚动任务
		scheduledExecutorService.shutdown();

	}

	private String imagepagepath = "http://voice-api.example/Mothed/Interface/selecthead.php?" + "index=1";
	// 页卡视图集合
	private ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Moves parsed banner items to the main thread, where initpagedata changes views; message 1
	 * carries the List<VoiceBean> in obj.
	 */
	private Handler xhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<VoiceBean> pageimgs = (List<VoiceBean>) msg.obj;
				initpagedata(pageimgs);
				break;
			}

		}

	};

	private void getnativgationimg() {
		FinalHttp f = new FinalHttp();
		f.get(imagepagepath, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("aa", strMsg);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				parsepageimage(t.toString());
				super.onSuccess(t);
			}
		});
	}

	/**
	 * Parses with fastjson directly; a parse error or J_return false leaves the current banner
	 * unchanged.
	 */
	private void parsepageimage(String str) {
		try {
			J_bean Bean = JSON.parseObject(str, J_bean.class);
			if (Bean.J_return) {
				Message msg = new Message();
				msg.obj = Bean.J_data;
				msg.what = 1;
				xhandler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds pages and dots from scratch, one image_item page and one normal dot per item, so
	 * pageViews and Pfview match by index. Image paths starting with http are used as they are;
	 * others get the image host prefixed.
	 */
	private void initpagedata(List<VoiceBean> pageimgs) {
		try {
			pageViews.clear();
			Pfview.removeAllViews();
			for (int i = 0; i < pageimgs.size(); i++) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.image_item, null);
				ImageView imageview = (ImageView) view
						.findViewById(R.id.imageView1);
				TextView tview = (TextView) view.findViewById(R.id.textView1);
				tview.setVisibility(View.VISIBLE);
				tview.setText(pageimgs.get(i).title);
				if (pageimgs.get(i).image.startsWith("http")) {
					FinalBitmap.create(getActivity()).display(imageview,
							pageimgs.get(i).image);
				} else {
					FinalBitmap.create(getActivity()).display(
							imageview,
							"http://voice-images.example/"
									+ pageimgs.get(i).image);
				}
				imageview.setTag(pageimgs.get(i));
				pageViews.add(view);

				ImageView pimageview = new ImageView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(3, 0, 3, 0);
				pimageview.setLayoutParams(layout);
				pimageview.setImageResource(R.drawable.point_normal);
				Pfview.addView(pimageview);
			}
			// Views and beans are handed over together so pager index i maps to the bean the tap
			// handler reads at i.
			PageAdpter.setdata(pageViews);
			PageAdpter.setlist(pageimgs);
			PageAdpter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	List<VoiceBean> data = new ArrayList<VoiceBean>();
	private int page = 0;

	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewPager) {
				// 页卡还未加载时不滚动. The size is read once, as the main thread may clear the list
				// in between.
				int size = pageViews.size();
				if (size == 0) {
					return;
				}
				// Wraps around: with 3 pages, currentItem 2 becomes 0.
				currentItem = (currentItem + 1) % size;
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Keeps currentItem in step with swipes so the next automatic step continues from the
		 * shown page, and highlights only the dot at position.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			for (int i = 0; i < Pfview.getChildCount(); i++) {
				if (position == i) {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_select);
				} else {
					((ImageView) Pfview.getChildAt(i))
							.setImageResource(R.drawable.point_normal);
				}
			}
		}
	}

	/**
	 * Fetches one page of entries; a readable response replaces (page 0) or extends the adapter
	 * data. Only an empty page or J_return false turns bottom loading off; any non-empty page
	 * leaves it as it was.
	 */
	private void putdata(int pageNumber) {

		String path = "http://voice-api.example/Mothed/Interface/selectinfo.php?" + "page=" + pageNumber
				+ "&term=1&type=国产电影&store=xu";
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The page stays, so the next bottom load asks for it again.
				listview.onDropDownComplete();
				listview.onBottomComplete();
			};

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				J_bean Bean = J_bean.parse(t.toString());
				// A body that is not a J_bean counts as a failed request.
				if (Bean == null) {
					onFailure(null, 0, t.toString());
					return;
				}
				if (Bean.J_return) {
					// Tests the field page, which matches pageNumber because both callers pass
					// page.
					if (page == 0) {

						voiceadpter.setdata(Bean.J_data);

					} else {
						List<VoiceBean> jdata = voiceadpter.getdata();

						jdata.addAll(Bean.J_data);

						voiceadpter.setdata(jdata);

					}
					voiceadpter.notifyDataSetChanged();
					try {
						if (Bean.J_data.size() == 0) {

							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					Jhandler.sendEmptyMessage(1);
				}

				// Advanced after every readable response, including J_return false; a failure or
				// unreadable body leaves it, so that page is asked for again.
				page++;
				listview.onDropDownComplete();// 刷新完成
				listview.onBottomComplete();
				super.onSuccess(t);

			}
		});
	}

	/**
	 * Message 1, the only one handled, ends the indicators, turns bottom loading off and sets the
	 * finished footer text.
	 */
	private Handler Jhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				listview.onDropDownComplete();
				listview.onBottomComplete();
				listview.setOnBottomStyle(false);
				listview.setFooterDefaultText("加载完成");

				break;

			}
		}
	};
}

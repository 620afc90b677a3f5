/*
 * Shows a paged list of overseas film entries under a header holding an auto-rotating image
 * carousel, its dot indicators and a banner ad. onCreateView builds all of this once and keeps
 * rootView; onDestroyView detaches it from its parent so later calls can return the same view.
 * Carousel entries come from one request whose parsed list is posted through xhandler to
 * initpagedata. putdata loads list pages: page 0 replaces the adapter's data and later pages are
 * appended. An empty or rejected reply, handled by Jhandler, stops loading at the bottom. Between
 * onStart and onStop a scheduled task advances currentItem every 5 seconds and posts to handler,
 * which moves the pager.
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

/**
 * 海外电影
 */

public class ContryFragment extends Fragment{
	
	private DropDownListView listview;
	
	private VoiceAdpter voiceadpter;
	
	/**
	 * Next page to request: it starts at 0, is reset to 0 on pull-down and goes up by one after
	 * each successful reply, whether or not that reply had rows.
	 */
	private int page =0;
	
	List<VoiceBean> data = new ArrayList<VoiceBean>();
	
	private View headview;
	
	private GuidePageAdapter PageAdpter;

	private LinearLayout Pfview;
	
	
	private ChildViewPager viewPager;
	/**
	 * Written by the scroll task's thread when it advances, and on the main thread by
	 * onPageSelected when the user swipes; handler applies whatever value it holds.
	 */
	private int currentItem;// 当前页面
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView lives as long as the fragment instance, so the view is inflated and wired only
		// on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.list_ui, container,
					false);
			listview = (DropDownListView) rootView.findViewById(R.id.list);
			voiceadpter = new VoiceAdpter();
			voiceadpter.setactivity(getActivity());
			voiceadpter.setdata(data);
			
			/*************************************导航页面部分************************************/
			headview = getActivity().getLayoutInflater().inflate(R.layout.guid_ui,
					null);
			viewPager = (ChildViewPager) headview
					.findViewById(R.id.guidePages);
			Pfview = (LinearLayout) headview.findViewById(R.id.xpview);
			
			LinearLayout Jadview = (LinearLayout)headview.findViewById(R.id.jadview);
			AdView xadview = new AdView(getActivity());
			Jadview.addView(xadview);
			
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
			listview.setOnBottomStyle(true);
			listview.setAutoLoadOnBottom(true);
			listview.setDropDownStyle(false);
			listview.setFooterDefaultText("加载中...");
			listview.setAdapter(voiceadpter);
			listview.addHeaderView(headview);

			// The adapter is built around pageViews, which initpagedata refills once the carousel
			// request returns.
			PageAdpter = new GuidePageAdapter(pageViews);
			viewPager.setAdapter(PageAdpter);
			
			getnativgationimg();
			
			// A tap acts on the entry at the current page: type 1 opens ContentActivity with the
			// bean but no intentkey_mark, so that screen fetches by content as mode 0; types 2 and
			// 3 open content in the browser; others do nothing. A non-numeric type or missing
			// entry is caught and printed.
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				
				@Override
				public void onSingleTouch() {
					try {
						int iditem = viewPager.getCurrentItem();
						VoiceBean bean = PageAdpter.getlist().get(iditem);
						switch (Integer.parseInt(bean.type)) {
						case 1:
			    			try {
								Intent intent = new Intent();
								intent.setClass(getActivity(), ContentActivity.class);
								intent.putExtra("intentkey_value", bean);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2:
							XUtil.callbrows(getActivity(), bean.content);
							break;
						case 3:
							XUtil.callbrows(getActivity(), bean.content);
							break;

						default:
							break;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			/**
			 * 底部事件监听
			 */
			listview.setOnBottomListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Asks for the page held in the field, which the previous successful reply
					// already moved forward.
					putdata(page);
				}
			});
			
			/**
			 * 顶部事件监听
			 */
			listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
				
				@Override
				public void onDropDown() {
					// Resetting page before the request makes its reply replace the list, and
					// bottom loading is turned back on in case Jhandler had turned it off.
					page = 0;
					putdata(page);
					listview.setOnBottomStyle(true);
				}
			});
			listview.onDropDown();
			
			putdata(page);
			
			return rootView;
		}else {
			return rootView;
		}
		
	}
	
	
	private View rootView;
	@Override
	public void onDestroyView() {
		// Detaches the kept view from its old container so the next onCreateView can hand it to a
		// new parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		parent.removeView(rootView);
		super.onDestroyView();
	}
	/***********************************************定时任务**********************************************************/
	private ScheduledExecutorService scheduledExecutorService;
	@Override
	public void onStart() {
		super.onStart();
		// 每隔5秒钟切换一张图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}
	@Override
	public void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown(); 
	}
	/********************************************viewpager滑动事件******************************************************/
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {

				// Keeping currentItem in step with swipes makes the next timed advance continue
				// from the page the user chose.
				currentItem = position;
				// Relies on Pfview holding exactly one dot per page, in page order, as
				// initpagedata builds them.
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
	
	private ArrayList<View> pageViews = new ArrayList<View>();

	/********************************定时任务********************************************************/
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// 页面未加载时不切换; the size is read once, as the main thread may clear the list
				int size = pageViews.size();
				if (size == 0) {
					return;
				}
				/** 换页 */
				currentItem = (currentItem + 1) % size;
				// The pager is moved only through handler, so the change happens on that handler's
				// thread rather than this executor thread; with 3 pages, index 2 wraps to 0 before
				// the message is sent.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}
    
	
    private Handler handler = new Handler() {
    	
    	// Handler() binds to the looper of the thread that creates the fragment and moves the
    	// pager to whatever currentItem holds when the message arrives.
    	public void handleMessage(android.os.Message msg) {
    		try {
    			viewPager.setCurrentItem(currentItem);
			} catch (Exception e) {
			e.printStackTrace();
			}
    	};
    };
    
    private String imagepagepath = "http://app-server.example/Mothed/Interface/selecthead.php"+"?index="+"2";
	/**
	 * 获取导航图片数据
	 */
	private void getnativgationimg(){
		FinalHttp fh = new FinalHttp();
		fh.get(imagepagepath, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable throwable, int errorNo,
					String strMsg) {
				Log.i("aa", strMsg);
				super.onFailure(throwable, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object response) {
				// A reply is only parsed here; the views change later, when xhandler receives the
				// parsed list.
				parsepageimage(response.toString());
				super.onSuccess(response);
			}
		});
		
	}
	
	private Handler xhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			// obj is the J_data list that parsepageimage put into the message, with what set to 1.
			List<VoiceBean> pageimgs = (List<VoiceBean>) msg.obj;
			initpagedata(pageimgs);
			break;
        default:
			break;
		}
		};
	};
	
	/**
	 * If parsing throws or J_return is false, nothing is posted and the carousel keeps its current
	 * pages.
	 */
	private void parsepageimage(String json){
		try {
			J_bean Bean = JSON.parseObject(json, J_bean.class);
			if (Bean.J_return) {
				Message msg = new Message();
				msg.obj =Bean.J_data;
				msg.what=1;
				xhandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 加载滑动数据
	 */
	private void initpagedata(List<VoiceBean> pageimgs){
		// Rebuilds the carousel from scratch: it clears pages and dots, then for each entry
		// inflates a page showing its title and image and adds one unselected dot, so pageViews,
		// Pfview and the adapter's list all stay in the same order.
		try {
			pageViews.clear();
			Pfview.removeAllViews();
			for (int i = 0; i < pageimgs.size(); i++) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.image_item, null);
				ImageView imageview = (ImageView) view.findViewById(R.id.imageView1);
				/***********************************************加载文字*******************************************************/
				TextView tview = (TextView) view.findViewById(R.id.textView1);
				tview.setVisibility(View.VISIBLE);
				tview.setText(pageimgs.get(i).title);
				
				// Relative image names get the image host as a prefix, so "a.jpg" becomes that
				// host's URL followed by "a.jpg"; names already starting with "http" are used as
				// they are.
				if (pageimgs.get(i).image.startsWith("http")) {
					FinalBitmap.create(getActivity()).display(imageview,pageimgs.get(i).image);
				} else {
					FinalBitmap.create(getActivity()).display(imageview,"http://app-images.example/" + pageimgs.get(i).image);
				}
				imageview.setTag(pageimgs.get(i));
				pageViews.add(view);
				
				
			/*****************************************小点部分******************************************************/
				ImageView pimageview = new ImageView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(3, 0, 3, 0);
				pimageview.setLayoutParams(layout);
				
				pimageview.setImageResource(R.drawable.point_normal);
				Pfview.addView(pimageview);
				}
			PageAdpter.setdata(pageViews);
			// The bean list given here is what the tap handler indexes by the pager's current
			// item.
			PageAdpter.setlist(pageimgs);
			PageAdpter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The URL uses the argument, but onSuccess tests the page field; the two agree because every
	 * caller passes page.
	 */
	private void putdata(int pageNumber){
		String path="http://app-server.example/Mothed/Interface/selectinfo.php" + "?page=" + pageNumber + "&term=" + 1 
				+ "&type=海外电影" + "&store=";
		
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorCode, String strMsg) {
				super.onFailure(t, errorCode, strMsg);
				// The page stays, so the next bottom load asks for it again.
				listview.onDropDownComplete();
				listview.onBottomComplete();
			}

			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			};

			@Override
			public void onSuccess(Object t) {
				J_bean Bean = J_bean.parse(t.toString());
				// A body that is not a J_bean counts as a failed request.
				if (Bean == null) {
					onFailure(null, 0, t.toString());
					return;
				}
				
				if (Bean.J_return) {
					
					// page is read before the increment below, so the reply to a page-0 request
					// replaces the adapter's list and any later reply extends it.
					if (page == 0) {
						voiceadpter.setdata(Bean.J_data);
					} else {

						List<VoiceBean> jdata = voiceadpter.getdata();
						jdata.addAll(Bean.J_data);
						voiceadpter.setdata(jdata);
					}
					voiceadpter.notifyDataSetChanged();
					try {
						// An empty page marks the end of the data; Jhandler then shows the
						// finished footer text and stops loading at the bottom.
						if (Bean.J_data.size() == 0) {
							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A reply with J_return false ends paging in the same way as an empty page.
					Jhandler.sendEmptyMessage(1);
				}

				// page moves forward even after an empty or rejected reply; only a pull-down sets
				// it back to 0.
				page++;
				listview.onDropDownComplete();
				listview.onBottomComplete();
				super.onSuccess(t);
			}
		});
		
	}
	
	
	
	/**
	 * Ends both loading indicators and turns off bottom loading until a pull-down turns it back
	 * on.
	 */
	private Handler Jhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			listview.onDropDownComplete();
			listview.onBottomComplete();
			listview.setOnBottomStyle(false);
			listview.setFooterDefaultText("加载完成");
			break;
		default:
			break;
		}
		};
	};
}

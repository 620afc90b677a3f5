/*
 * Searches a remote catalogue by term and shows the results in a list that loads more pages when
 * scrolled to the bottom. Tapping the search button resets page to 0, stores the term and calls
 * getdata; the bottom listener later calls getdata with the stored page and term. Each successful
 * reply either replaces the adapter's list (page 0) or extends it, advances page, and tells
 * Jhandler whether bottom loading should stay on. Both the back button and the back key close the
 * screen through uifinish.
 */
package com.solmelix.voiceclassic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solmelix.father.BaseActivity;
import com.solmelix.supervoiceservice.adapter.VoiceAdpter;
import com.solmelix.supervoiceservice.bean.J_bean;
import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.view.ClearEditText;
import com.solmelix.view.DropDownListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Handed to the adapter at start; after a page-0 reply the adapter holds that reply's list
	 * instead.
	 */
	List<VoiceBean> data=new ArrayList<VoiceBean>();
	private DropDownListView listview;
	private ClearEditText Ctview;
	private VoiceAdpter voiceadpter;
	/**
	 * Next page to request; a new search sets it to 0, and each successful reply sets it to the
	 * answered page plus one.
	 */
	private int page=0;
	private String term="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.search_ui);
		findview();
	}

	private void findview() {
		listview=(DropDownListView) findViewById(R.id.list);
		voiceadpter=new VoiceAdpter();
		voiceadpter.setactivity(this);
		voiceadpter.setdata(data);
		findViewById(R.id.manager).setOnClickListener(this);
		// Bottom style is switched on by a search and switched off again by Jhandler when a page
		// holds fewer than 20 items.
		listview.setOnBottomStyle(false);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(voiceadpter);
		Ctview=(ClearEditText) findViewById(R.id.term);
		// Reaching the bottom asks for the next page of the last searched term.
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getdata(page,term);
			}
		});
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.manager:
			closeinput();
			// Resetting page first makes the reply replace the list rather than append to it; the
			// term is copied so later pages keep using it even if the text box changes.
			page=0;
			term=Ctview.getText().toString();
			getdata(page,term);
			listview.setOnBottomStyle(true);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getdata(final int pageNumber, final String term){
		String encodedTerm;
		try {
			// The term is sent as a query parameter, so it is URL-encoded; for example "a b"
			// becomes "a+b". If UTF-8 were unsupported, the raw term would be sent.
			encodedTerm = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedTerm = term;
		}
		String path = "http://api.example/Mothed/Interface/selectmovice.php?page="+pageNumber+"&term="+encodedTerm;
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The page stays, so the next bottom load asks for it again.
						listview.onDropDownComplete();
						listview.onBottomComplete();
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						Log.i("aa", t.toString() + "<<<<<<<<<<");
						J_bean Bean = J_bean.parse(t.toString());
						// A body that is not a J_bean counts as a failed request.
						if (Bean == null) {
							onFailure(null, 0, t.toString());
							return;
						}
						try {
							listview.onDropDownComplete();
							listview.onBottomComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Decisions here use pageNumber, the page this response answers, so a second
						// page-0 reply (search tapped twice) replaces the list too.
						if (Bean.J_return) {
							//如果是第一页请求,则重新设置数据源
							if (pageNumber == 0) {
								voiceadpter.setdata(Bean.J_data);
								
							} else {//如果不是,则将新数据追加至当前列表
								List<VoiceBean> jdata = voiceadpter.getdata();
								jdata.addAll(Bean.J_data);
								voiceadpter.setdata(jdata);
							}
							
							voiceadpter.notifyDataSetChanged();
							try {
								if (Bean.J_data.size()==0) {
									Jhandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								// A page of 20 or more items keeps bottom loading on (message 2);
								// a shorter page means the end was reached and turns it off
								// (message 1).
								if (Bean.J_data.size()>=20) {
									Jhandler.sendEmptyMessage(2);
								}
								else {
									Jhandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							//服务器没有数据
							Jhandler.sendEmptyMessage(1);
							Log.i("aa", "false");
						}
						// The next page follows the one answered, even when the server returns
						// no data.
						page = pageNumber + 1;
						super.onSuccess(t);
					}
				});
	}
	/**
	 * Runs on the main thread and finishes any pending refresh or bottom load; message 1 turns
	 * bottom loading off, and message 2 keeps it on.
	 */
	private Handler Jhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					listview.onDropDownComplete();
					listview.onBottomComplete();
					listview.setOnBottomStyle(false);
					listview.setFooterDefaultText("加载完成");
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			case 2:
				try {
					listview.onDropDownComplete();
					listview.onBottomComplete();
					listview.setOnBottomStyle(true);
					listview.setFooterDefaultText("加载完成");
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
			}
		}
	};
	private void closeinput() {
		View view = getWindow().peekDecorView();
		// peekDecorView returns null before the window's decor exists, and then there is no
		// keyboard to hide.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}
}

/*
 * Shows the comments for one item, whose id arrives as the "intentkey_mark" extra, in a paged
 * DropDownListView and posts new comments. findview loads page 0 and hooks bottom loads to
 * getdata, which replaces or extends the adapter data and sends Jhandler messages that switch
 * bottom loading on or off. The send button carries the item id as its tag for putdata; a
 * successful post clears the input through handler.
 */
package com.solmelix.voiceclassic;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobads.RecommendAd;
import com.solmelix.father.BaseActivity;
import com.solmelix.supervoiceservice.adapter.ChatAdpter;
import com.solmelix.supervoiceservice.bean.J_bean;
import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AddChatActivity extends BaseActivity implements View.OnClickListener {
	private DropDownListView listview;
	List<VoiceBean> data = new ArrayList<VoiceBean>();
	private ChatAdpter voiceadpter;
	private EditText TermView;
    private RecommendAd recommendAd;

	/**
	 * Main-thread handler; message 1, sent after a successful post, hides the keyboard and empties
	 * the input box.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeinput();
				TermView.setText("");

				break;
			}
		}
	};

	/**
	 * Next page to request; 0 makes the next result replace the list instead of appending. A
	 * drop-down resets it and each readable response advances it.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.chat_ui);
		findview();
	}

	private void findview() {
		((TextView) findViewById(R.id.title)).setText("评论");
		listview = (DropDownListView) findViewById(R.id.list);
		voiceadpter = new ChatAdpter();
		voiceadpter.setactivity(AddChatActivity.this);
		voiceadpter.setdata(data);
		listview.setOnBottomStyle(true);
		listview.setAutoLoadOnBottom(true);
		listview.setDropDownStyle(false);
		listview.setAdapter(voiceadpter);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		TermView = ((EditText) findViewById(R.id.et_sendmessage));
		// Stored as the send button's tag so onClick can pass it to putdata.
		final String Mid = getIntent().getStringExtra("intentkey_mark");
		findViewById(R.id.btn_send).setTag(Mid);
		getdata(page, Mid);
		listview.setHeaderDefaultText("评论加载中...");
		listview.setFooterDefaultText("评论加载中...");
		closeinput();
		listview.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getdata(page, Mid);
			}
		});
		listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Only resets the counter and re-enables bottom loading; no request is made here,
				// so the next bottom load fetches page 0 and replaces the list.
				page = 0;
				listview.setOnBottomStyle(true);
			}
		});
		initrecomde();
	}

	@Override
    protected void onDestroy() {
        recommendAd.destroy();
        super.onDestroy();
    }

	/**
	 * Binds a recommendation ad to the R.id.next view and loads it; the listener only logs icon
	 * events. onDestroy relies on recommendAd being set here.
	 */
	private void initrecomde() {
		final RecommendAd.Builder builder = new RecommendAd.Builder(
				findViewById(R.id.next), "YOUR_BAIDU_APP_ID", "");
		builder.setEventListener(new RecommendAd.RecmdEventListener() {
			
			@Override
			public void onIconClick() {
				Log.i("RecommendAd-DEMO ", "onIconClick");
			}

			@Override
			public void onIconShow() {
				Log.i("RecommendAd-DEMO ", "onIconShow");
			}

			@Override
			public void onIconBindFailed(String reason) {
				Log.i("RecommendAd-DEMO ", "onIconBindFailed: " + reason);
			}
		});

		recommendAd = builder.build();
		recommendAd.load(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String chat = TermView.getText().toString();
			// Blank input, as judged by the inherited isEmpty, only shows a toast; no request is
			// sent and no progress bar appears.
			if (isEmpty(chat)) {
				ToastUtil.showToast(AddChatActivity.this, "请输入评论内容", 2000);
				break;
			}
			// Every outcome of putdata's callbacks, including an unreadable body, closes this
			// progress bar through Cdpbar.
			ProgressBarUtil.getinitstance().Dpbar(AddChatActivity.this);
			// The "_from" field carries the device model and OS release text built by getdeviceinfo.
			putdata(chat, v.getTag().toString(), getdeviceinfo());
			break;
		case R.id.back:
			uifinish(this);
			break;
		}
	}

	/**
	 * E.g. model "A1" and release "10" yield the fixed prefix, "A1", the version label and "10",
	 * in that order.
	 */
	private String getdeviceinfo() {
		String avd = "来至手机:" + Build.MODEL + ",版本："
				+ Build.VERSION.RELEASE;
		return avd;
	}

	private void putdata(String text, String jid, String avd) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("_text", text);
		params.put("j_id", jid);
		params.put("_from", avd);
		fh.post("http://voice-api.example/Mothed/Interface/addchat.php?", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(AddChatActivity.this, "评论失败", 2000);
				ProgressBarUtil.getinitstance().Cdpbar();
			};

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("aa", t.toString());
				J_bean Bean = J_bean.parse(t.toString());
				// A body that is not a J_bean counts as a failed request.
				if (Bean == null) {
					onFailure(null, 0, t.toString());
					return;
				}
				// On success the input is cleared through handler; the list is not reloaded here,
				// so the new comment shows only after a later load.
				if (Bean.J_return) {
					ToastUtil.showToast(AddChatActivity.this, "评论成功", 2000);
					handler.sendEmptyMessage(1);

				} else {
					ToastUtil.showToast(AddChatActivity.this, "评论失败", 2000);
				}
				ProgressBarUtil.getinitstance().Cdpbar();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to uifinish, the same exit as R.id.back; other keys get the
		// default handling.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			uifinish(this);
			flag = true;
			break;

		default:
			break;
		}
		return flag ? true : super.onKeyDown(keyCode, event);

	}

	/**
	 * Fetches one page of comments for item mid; a readable response first completes both list
	 * indicators, then page 0 replaces the adapter data and later pages append to it.
	 */
	private void getdata(int pageNumber, String mid) {

		String path = "http://voice-api.example/Mothed/Interface/selectchat.php?" + "j_id=" + mid + "&page=" + pageNumber;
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
				if (Bean.J_return) {
					// Tests the field page rather than pageNumber; they agree because every caller
					// passes page.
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
					try {
						// Twenty or more rows keep bottom loading on (message 2); fewer mean the
						// last page was reached and turn it off (message 1). E.g. 20 rows give 2,
						// 7 rows give 1.
						if (Bean.J_data.size() >= 20) {
							Jhandler.sendEmptyMessage(2);
						} else {
							Jhandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Jhandler.sendEmptyMessage(1);
					Log.i("aa", "false");
				}
				;
				// page is advanced after every readable response, even when J_return is false. A
				// failed request or an unreadable body leaves it unchanged.
				page++;
				super.onSuccess(t);
			}
		});
	}

	/**
	 * Both messages end any running refresh and set the footer text; 1 turns further bottom loads
	 * off, 2 leaves them on.
	 */
	private Handler Jhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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

	/**
	 * peekDecorView gives null before the window's decor exists, and then there is nothing to
	 * hide.
	 */
	private void closeinput() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}

/*
 * Shows one item as a list whose header holds its text and a banner ad and whose rows are the
 * item's images, with a footer for copying a code and opening a link. onCreate reads a VoiceBean
 * and a mode from the Intent. Mode 0 fetches the item from the server with getdata, whose success
 * feeds setdata; mode 1 hands the bean straight to setdata. setdata fills the data list the image
 * adapter already holds, so findview must build the list first. The copy button opens a dialog
 * that shares through the object set up in initshared or shows the interstitial created in
 * initadview.
 */
package com.solmelix.voiceclassic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.RecommendAd;
import com.solmelix.father.BaseActivity;
import com.solmelix.supervoiceservice.adapter.ContentImageAdapter;
import com.solmelix.supervoiceservice.bean.J_bean;
import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.solmelix.view.DropDownListView;
import com.solmelix.voiceclassic.dialog.DowmLoadTipDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ContentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Mode from the intent, 0 when absent: 0 means Bean's content field is a lookup key and the
	 * full item is fetched, 1 means Bean is already complete, and any other value leaves the list
	 * empty.
	 */
	private int Mark;

	private View headview;
	private TextView Contentview;
	private TextView Tview;

	private DropDownListView listview;

	private ContentImageAdapter voiceadpter;

	private View PfooterView;

	private Button ButtonCopy;
	private TextView UrlCopy;

	private TextView TipView;

	private InterstitialAd interAd;

	private FrontiaSocialShare mSocialShare;

	private RecommendAd recommendAd;

	/**
	 * The same list instance is given to the adapter in findview and appended to by setdata, so a
	 * second setdata call adds rows rather than replacing them.
	 */
	List<String> data = new ArrayList<String>();

	private VoiceBean Bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.content_ui);

		Bean = (VoiceBean) this.getIntent().getSerializableExtra(
				"intentkey_value");
		Mark = this.getIntent().getIntExtra("intentkey_mark", 0);

		Tview = (TextView) findViewById(R.id.title);
		// If setting the title fails, for example because no bean came with the intent, the
		// exception is only printed and setup goes on.
		try {
			Tview.setText(Bean.title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run before the switch, because getdata and setdata both write into the views and
		// the adapter created there.
		this.findview();

		switch (Mark) {
		case 0:
			// In mode 0 the bean's content field is what gets sent as the id query parameter.
			this.getdata(Bean.content);
			break;
		case 1:
			this.setdata(Bean);
			break;

		default:
			break;
		}
		this.initshared();
		this.initrecomde();
	}

	private void findview() {
		listview = (DropDownListView) findViewById(R.id.list);
		voiceadpter = new ContentImageAdapter();
		voiceadpter.setactivity(this);
		voiceadpter.setdata(data);

		headview = getLayoutInflater().inflate(R.layout.j_text_item_ui, null);
		Contentview = (TextView) headview.findViewById(R.id.text);
		LinearLayout lview = (LinearLayout) headview
					.findViewById(R.id.h_adviewid);
		AdView adview = new AdView(this);
		lview.addView(adview);

		PfooterView =  findViewById(R.id.footer);
		ButtonCopy = (Button) findViewById(R.id.button1);

		UrlCopy = (TextView) findViewById(R.id.textView1);
		UrlCopy.setOnClickListener(this);

		ButtonCopy.setOnClickListener(this);

		// Paging, auto-loading and pull-to-refresh are all turned off, since the list only shows
		// this item's images.
		listview.setOnBottomStyle(false);
		listview.setAutoLoadOnBottom(false);
		listview.setDropDownStyle(false);
		// The header goes in before setAdapter, so it sits above the image rows.
		listview.addHeaderView(headview);

		listview.setAdapter(voiceadpter);

		findViewById(R.id.back).setOnClickListener(this);

		TipView = (TextView) findViewById(R.id.textView2);

		// onClick and the dialog buttons use interAd directly, so it has to be created here during
		// setup.
		initadview();

		TextView MasterView = (TextView) findViewById(R.id.manager);
		MasterView.setText("评论");
		MasterView.setOnClickListener(this);
		MasterView.setVisibility(View.VISIBLE);
	}

	private void setdata(VoiceBean Bean) {
		Tview.setText(Bean.title);

		Contentview.setText(Bean.content);

		// image holds comma-separated URLs; "a.jpg,b.jpg" gives two rows, and because split drops
		// trailing empty strings "a.jpg," gives one.
		String[] images = Bean.image.split(",");
		for (int i = 0; i < images.length; i++) {
			data.add(images[i]);
		}
		voiceadpter.setdata(data);
		voiceadpter.notifyDataSetChanged();
		
		// Only mark "1" shows the copy and link footer; any other value hides it.
		if (Bean.mark.equals("1")) {
            PfooterView.setVisibility(View.VISIBLE);
		}else {
			PfooterView.setVisibility(View.GONE);

		}
		// The code to copy and the link to open are kept as view tags and read back in onClick.
		ButtonCopy.setTag(Bean.code);
		UrlCopy.setTag(Bean.baidu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			// Opens the stored link, then shows the interstitial if it has loaded, or starts a
			// load so a later click can show it.
			XUtil.callbrows(ContentActivity.this, v.getTag().toString());
			if (interAd.isAdReady()) {
				interAd.showAd(ContentActivity.this);
			} else {
				interAd.loadAd();
			}
			break;
		case R.id.button1:
			// Copies the stored code, opens the share or ad dialog and reveals the tip text.
			XUtil.copy(v.getTag().toString(), ContentActivity.this);
			this.disDataPupuwindow();
			TipView.setVisibility(View.VISIBLE);

			break;
		case R.id.back:
			uifinish(ContentActivity.this);
			break;
		// Opens AddChatActivity with the same key that identified the item: content in mode 0, id
		// in mode 1; other modes start it with no extra.
		case R.id.manager:
			Intent intent = new Intent();
			switch (Mark) {
			case 0:
				intent.putExtra("intentkey_mark",
						Bean.content);
				break;
			case 1:
				intent.putExtra("intentkey_mark", Bean.id);
				break;

			default:
				break;
			}
			intent.setClass(ContentActivity.this, AddChatActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Shows the dialog that follows a copy; its share button posts a download invitation naming
	 * this item's title, its ad button shows or loads the interstitial, and either button closes
	 * the dialog.
	 */
	private void disDataPupuwindow() {
		final DowmLoadTipDialog dialog = new DowmLoadTipDialog(this,
				R.style.MyDialog);
		dialog.show();
		dialog.setonShareclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sharedMoth(getResources().getString(R.string.app_name),
						getResources().getString(R.string.sharechat) + 
						"《" + Bean.title + "》"+",（完全免费，无毒）点击立即下载安装",
						getResources().getString(R.string.down_videoapk_url),
						"http://share-images.example/share_logo.png");
				dialog.cancel();
			}
		});
		dialog.setonAdviewclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (interAd.isAdReady()) {
					interAd.showAd(ContentActivity.this);
				} else {
					interAd.loadAd();
				}
				dialog.cancel();
			}
		});

		// The dialog window is stretched to the full display width once it has been shown.
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through uifinish like the back button, and returning true keeps the default
		// back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(ContentActivity.this);
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getdata(String id) {
		// The progress bar opened here is closed in onFailure, or in onSuccess after the reply has
		// been handled.
		ProgressBarUtil.getinitstance().Dpbar(this);
		// The store parameter is always "xu"; only the id changes between requests.
		String path = "http://app-server.example/Mothed/Interface/selectiteminfo.php" + "?id=" + id + "&store="
				+ "xu";
		FinalHttp fh = new FinalHttp();
		fh.get(path, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable throwable, int errorNo,
					String strMsg) {
				super.onFailure(throwable, errorNo, strMsg);
				ProgressBarUtil.getinitstance().Cdpbar();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object response) {
				Log.i("aa", response.toString() + "<<<<<<<<<<");
				// On success X_data holds the single item, which setdata adds to the image list
				// and text views.
				J_bean xBean = J_bean.parse(response.toString());
				// A body that is not a J_bean counts as a failed request.
				if (xBean == null) {
					// Going through onFailure is what closes the progress bar in this case.
					onFailure(null, 0, response.toString());
					return;
				}
				if (xBean.J_return) {
					setdata(xBean.X_data);
				} else {
					// A false J_return only shows a toast; the progress bar is still closed below.
					ToastUtil.showToast(ContentActivity.this, "获取数据失败", 2000);
				}
				ProgressBarUtil.getinitstance().Cdpbar();
				super.onSuccess(response);
			}
		});
	}

	/**
	 * Creates the interstitial and starts its first load; each dismissal begins a new load, so the
	 * next click can find an ad ready.
	 */
	private void initadview() {
		interAd = new InterstitialAd(this);
		interAd.setListener(new InterstitialAdListener() {
			@Override
			public void onAdReady() {

			}

			@Override
			public void onAdPresent() {

			}

			@Override
			public void onAdDismissed() {
				interAd.loadAd();
			}

			@Override
			public void onAdFailed(String reason) {

			}

			@Override
			public void onAdClick(InterstitialAd ad) {
				ToastUtil.showToast(ContentActivity.this, "获取验证码成功", 2000);
			}
		});
		interAd.loadAd();

	}

	/**
	 * Registers the client ids the share sheet needs per platform, plus the app name for QQ
	 * friends; it runs in onCreate, before sharedMoth can use mSocialShare.
	 */
	private void initshared() {
		mSocialShare = Frontia.getSocialShare();
		mSocialShare.setContext(this);
		mSocialShare.setClientId(
				FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINAWEIBO_CLIENT_ID");
		mSocialShare.setClientId(
				FrontiaAuthorization.MediaType.QZONE.toString(),
				"YOUR_QQ_APP_ID");
		mSocialShare.setClientId(
				FrontiaAuthorization.MediaType.QQFRIEND.toString(),
				"YOUR_QQ_APP_ID");
		mSocialShare.setClientName(
				FrontiaAuthorization.MediaType.QQFRIEND.toString(),
				getResources().getString(R.string.app_name));
		mSocialShare.setClientId(
				FrontiaAuthorization.MediaType.WEIXIN.toString(),
				"YOUR_WEIXIN_APP_ID");
	};

	/**
	 * One content object is reused by every share; sharedMoth overwrites its title, text, link and
	 * image each time.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();

	private void sharedMoth(String title, String message, String url,
			String imagelogopath) {
		mImageContent.setTitle(title);
		// Appending "" turns a null message into the text "null" instead of passing null on.
		mImageContent.setContent(message + "");
		mImageContent.setLinkUrl(url);
		mImageContent.setImageUri(Uri.parse(imagelogopath));
		mSocialShare.show(getWindow().getDecorView(), mImageContent,
				FrontiaSocialShare.FrontiaTheme.LIGHT,
				new FrontiaSocialShareListener() {
					@Override
					public void onSuccess() {
						Log.i("aa", "分享成功");
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						Log.i("aa", "分享失败");
					}

					@Override
					public void onCancel() {
						Log.i("aa", "取消分享");
					}
				});
	}

	/**
	 * Binds a recommendation ad to the view with id next and loads it; its callbacks only log.
	 */
	private void initrecomde() {
		// 可以自己指定推荐广告容器View
		View view = findViewById(R.id.next);
		RecommendAd.Builder builder = new RecommendAd.Builder(view, "YOUR_RECOMMEND_AD_ID",
				"");

		builder.setEventListener(new RecommendAd.RecmdEventListener() {

			@Override
			public void onIconShow() {
				Log.i("RecommendAd-DEMO ", "onIconShow");
			}

			@Override
			public void onIconClick() {
				Log.i("RecommendAd-DEMO ", "onIconClick");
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
	protected void onDestroy() {
		// 释放资源
		recommendAd.destroy();
		// Releases the recommendation ad built in initrecomde before the activity is torn down.
		super.onDestroy();
	}

}

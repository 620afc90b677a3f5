/*
 * A full-screen splash screen that counts down ten one-second ticks, then opens HomeActivity and
 * finishes itself. While it waits, it shimmers a text view, shows a Baidu splash ad, shows the
 * app's version name, and loads one banner from the server into an image. Tapping that image opens
 * either a link or a ContentActivity. The countdown TimerTask runs on the timer's thread and
 * reaches the UI only through UIhandler; onDestroy stops the timer and the shimmer.
 */
package com.solmelix.voiceclassic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.solmelix.supervoiceservice.adapter.ListAdpter;
import com.solmelix.supervoiceservice.bean.J_bean;
import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.supervoiceservice.util.HttpUtil;
import com.solmelix.util.XUtil;
import com.solmelix.view.ShimmerTextView;
import com.solmelix.view.util.Shimmer;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class WelComeActivity extends Activity{
    private ShimmerTextView tv;
    private Shimmer shimmer;
	private ImageView imageview;
	private RelativeLayout adLayout;
	/**
	 * Ticks left before moving on; the first tick runs at once, so starting from 10 the switch
	 * happens after about nine seconds.
	 */
	int Time=10;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		// This must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcom_ui);
		imageview=(ImageView) findViewById(R.id.xximage);
		adLayout=(RelativeLayout) findViewById(R.id.pview);
		imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is the VoiceBean stored when the banner loads: type 1 passes its trimmed
				// content to XUtil.callbrows, and type 2 opens ContentActivity with mark 0 and the
				// bean. Before a banner loads the tag is null; that exception, like one from a
				// non-numeric type, is caught and logged.
				try {
					VoiceBean Bean=(VoiceBean) v.getTag();
					if (Integer.parseInt(Bean.type)==1) {
						XUtil.callbrows(WelComeActivity.this, Bean.content.trim());
					}
					else if (Integer.parseInt(Bean.type)==2) {
						Intent intent=new Intent();
						intent.setClass(WelComeActivity.this, ContentActivity.class);
						intent.putExtra("intentkey_mark", 0);
						intent.putExtra("intentkey_value", Bean);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("aa", e.getMessage()+"<<error");
				}
			}
		});
		// The first splash banner is shown in the image and kept as its tag for the tap above.
		new FinalHttp().get(HttpUtil.SELECTHEADPAGE + "0", new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				J_bean Bean = J_bean.parse(t.toString());
				// A body that is not a J_bean counts as a failed request.
				if (Bean == null) {
					onFailure(null, 0, t.toString());
					return;
				}
				// Only the first entry is used, and only when the server reports success with at
				// least one entry; otherwise the image keeps its layout content and gets no tag.
				if (Bean.J_return && Bean.J_data.size() > 0) {
					FinalBitmap.create(WelComeActivity.this).display(imageview, ListAdpter.imageurl(Bean.J_data.get(0).image));
					imageview.setTag(Bean.J_data.get(0));
				}
			}
		});
		tv = (ShimmerTextView) findViewById(R.id.stView1);
	    shimmer = new Shimmer();
	    shimmer.start(tv);
	    timer = new Timer();
	    timer.schedule(countdownTask, 0,1000l);
	    new SplashAd(this, adLayout, null, "", true, SplashAd.SplashType.REAL_TIME);
	    TextView versionView=(TextView) findViewById(R.id.version);
	    // If the package lookup fails, the label keeps its layout text.
	    try {
	    	versionView.setText(getVersionName()+" for android");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 public String getVersionName() throws PackageManager.NameNotFoundException   
     {   
         //获取packagemanager的实例   
         PackageManager packageManager = getPackageManager();   
         //getPackageName()是当前应用的包名
         PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);   
         String version = packInfo.versionName;   
         return version;   
     }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Cancelling the task and the timer stops further countdown ticks and ends the timer's
			// thread once the activity is destroyed.
			timer.cancel();
			if (countdownTask!=null) {
				countdownTask.cancel();
				countdownTask=null;
			}
			if (shimmer!=null&&shimmer.isAnimating()) {
				shimmer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private TimerTask countdownTask=new TimerTask() {
		
		@Override
		public void run() {
			Time--;
			// The tenth tick, which brings Time from 10 down to 0, sends 0 to open the home
			// screen; other ticks send 1, which UIhandler has no case for.
			if (Time==0) {
				UIhandler.sendEmptyMessage(0);
			}
			else {
				UIhandler.sendEmptyMessage(1);
			}
		}
	};
	
	private Handler UIhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent=new Intent();
				intent.setClass(WelComeActivity.this, HomeActivity.class);
				startActivity(intent);
				WelComeActivity.this.finish();
			break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// The back key is consumed, so the splash cannot be left before the countdown ends.
	if(keyCode == KeyEvent.KEYCODE_BACK ){
		return true;
	}
	return super.onKeyDown(keyCode, event);
	}

}

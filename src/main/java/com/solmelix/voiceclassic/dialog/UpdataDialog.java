/*
 * Offers an app update and downloads the new APK through the system DownloadManager. onCreate
 * wires the buttons, registers CompleteReceiver for download-complete broadcasts and calls
 * initData, which restores the last download id from preferences. The download button enqueues
 * APK_URL, which must be set with seturl first, into the public Downloads folder and saves the new
 * id. When the broadcast for that id reports success, the APK's signatures are compared with the
 * running app's and the installer starts only if they match. updateView reads the progress and
 * status of that id and posts them to MyHandler.
 */
package com.solmelix.voiceclassic.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmelix.util.DownloadManagerPro;
import com.solmelix.util.PreferencesUtils;
import com.solmelix.voiceclassic.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

public class UpdataDialog extends Dialog {
	private Context context;
	private Button downloadButton;
	private Button cancelButton;
	private TextView Tipview;
	private TextView titleView;
	private String url;
	private boolean forced = false;
	public String APK_URL = "";
	private DownloadChangeObserver downloadObserver;

	private DownloadManagerPro downloadManagerPro;

	public static final String DOWNLOAD_FILE_NAME = "全民电影.apk";
	// A standard public folder: since Android 10 DownloadManager refuses any other.
	public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
	public static final int MB_2_BYTE = 1024 * 1024;
	public static final int KB_2_BYTE = 1024;
	private CompleteReceiver completeReceiver;
	public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";
	/**
	 * Id of the download this dialog follows; CompleteReceiver ignores broadcasts for any other
	 * id.
	 */
	private long downloadId = 0;
	private MyHandler handler;
	private DownloadManager downloadManager;

	public UpdataDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public UpdataDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void seturl(String url) {
		this.url = url;
		APK_URL = url;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_dalog_ui);
		handler = new MyHandler();
		downloadManager = (DownloadManager)context. getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro= new DownloadManagerPro(downloadManager);
		downloadButton = (Button) findViewById(R.id.but_2);
		cancelButton = (Button) findViewById(R.id.but_1);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				// Closed without a download of its own: the dialog stops listening.
				context.unregisterReceiver(completeReceiver);
			}
		});

		Tipview = (TextView) findViewById(R.id.textView2);
		titleView = (TextView) findViewById(R.id.tip);
		 downloadObserver = new DownloadChangeObserver();
		completeReceiver = new CompleteReceiver();
		// 注册广播; released when the dialog closes without a download, or once its download completes
		context.registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		initData();
	}

	public void settext(String text) {
		Tipview.setText(text);
	}

	/**
	 * Called before the dialog is shown, cancelButton is still null; the exception is caught and
	 * printed and only the flag is kept.
	 */
	public void setforced(boolean forced) {
		this.forced = forced;
		if (forced) {
			try {
				cancelButton.setVisibility(View.GONE);
				titleView.setText("版本强制更新");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void settext(int id) {
		Tipview.setText(id);
	}

	@SuppressLint("NewApi")
	private void Onclickdown() {
		// 准备建立一个新的下载请求
		// 指定下载地址
		// 设置下载后文件存放的位置
		File fold = Environment
				.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
		// Creates the public download folder so that setDestinationInExternalPublicDir has a place to
		// write.
		if (!fold.exists() || !fold.isDirectory()) {
			// The file is written to DOWNLOAD_FILE_NAME in the public Downloads folder, the same
			// path that CompleteReceiver later builds.
			fold.mkdirs();
		}
		// 参数是下载路径
		Uri uri = Uri.parse(APK_URL);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME,
				DOWNLOAD_FILE_NAME);
		// 设置通知
		request.setTitle(context.getString(R.string.app_name));
		request.setDescription(context.getString(R.string.app_name));
		// The notification is visible while the download runs and stays after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); 
		// Hides the entry from the system Downloads app.
		request.setVisibleInDownloadsUi(false);
		// 设置类型
		request.setMimeType("application/com.solmelix.voiceclassic.file");
		// enqueue returns the id the system assigns; it is saved in preferences so that initData
		// in a later instance, and the receiver, can recognize this download.
		downloadId = downloadManager.enqueue(request);
		PreferencesUtils.putLong(context, KEY_NAME_DOWNLOAD_ID, downloadId);
		updateView();
	}

	/**
	 * Returns false without starting anything when the file is missing, empty or not a regular
	 * file; otherwise it opens the package installer in a new task, since context need not be an
	 * Activity.
	 */
	public static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if ((null == file) || (file.length() <= 0) || !file.exists()
				  || !file.isFile()) {
		  return false; 
		}

		i.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		return true;
	}

	/**
	 * The two signature lists are compared as sets, so order and duplicates do not matter; an
	 * archive that cannot be parsed, has no signatures, or makes any call throw gives false.
	 */
	private static boolean hasSameSignature(Context context, String filePath) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(filePath,
					PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0 || self.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(self.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs again from CompleteReceiver, where it reloads the stored id and binds the click
	 * listener a second time.
	 */
	private void initData() {
		downloadId = PreferencesUtils.getLong(context, KEY_NAME_DOWNLOAD_ID);
		updateView();
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not forced, the dialog closes before the download starts; when forced, it
				// stays up and the button is hidden so the download cannot be queued twice.
				if (!UpdataDialog.this.forced) {
					cancel();
				}else {
					v.setVisibility(View.GONE);
				}
				Onclickdown();

			}
		});
	}

	// 下载状态变化监听器
	class DownloadChangeObserver extends ContentObserver {

		/**
		 * Passes the handler created in onCreate, so the observer can only be built after that
		 * point, as onCreate does.
		 */
		public DownloadChangeObserver() {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}
	}

	public void updateView() {
		// Element 0 goes into arg1, element 1 into arg2 and element 2 into msg.obj, which
		// MyHandler reads back as the download status.
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The status arrives boxed as an Integer in obj; what 0 is the only message kind
				// updateView sends.
				int status = (Integer) msg.obj;
					if (isDownloading(status)) {
						int total = msg.arg2;
					}
				break;
			default:
				break;
			}
		}
	};
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

	/**
	 * 1572864 bytes gives "1.5M", 2048 gives "2K", 500 gives "500B", and zero or negative gives
	 * "0M"; the first two come back as a StringBuilder, the last as a String.
	 */
	public static CharSequence getAppSize(long size) {
		if (size <= 0) {
			return "0M";
		}
		if (size >= MB_2_BYTE) {
			return new StringBuilder(16).append(
					DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE))
					.append("M");
		} else if (size >= KB_2_BYTE) {
			return new StringBuilder(16).append(
					DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE))
					.append("K");
		} else {
			return new StringBuilder(String.valueOf(size)).append("B").toString();
		}
	}

	/**
	 * The result is truncated, not rounded: 2 of 3 gives "66%", 30 of 120 gives "25%", a position
	 * past the total gives "100%", and any non-positive value gives "0%".
	 */
	public static String getNotiPercent(long curPosition, long totalLength) {
		int percent = 0;
		if (curPosition > 0 && totalLength > 0) {
			if (curPosition > totalLength) {
				percent = 100;
			} else {
				percent = (int) (((double) curPosition / totalLength) * 100.0D);
			}
		}
		return new StringBuilder(16).append(percent).append("%").toString();
	}

	/**
	 * Pending, running and paused count as in progress; successful and failed do not.
	 */
	public static boolean isDownloading(int downloadManagerStatus) {
		return downloadManagerStatus == DownloadManager.STATUS_RUNNING
				|| downloadManagerStatus == DownloadManager.STATUS_PAUSED
				|| downloadManagerStatus == DownloadManager.STATUS_PENDING;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the update prompt, forced or not, cannot be dismissed with the Back
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			 // get complete downloadId
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A missing extra yields -1, which never equals an id returned by enqueue.
            if (completeDownloadId == downloadId)
            {
            	initData();
            	updateView(); 
            	// A download that ended in failure, or an APK whose signatures differ from the
            	// installed app's, is left on storage without starting the installer.
            	if(downloadManagerPro.getStatusById(downloadId)== DownloadManager.STATUS_SUCCESSFUL){
            		 String apkFilePath =  new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(DOWNLOAD_FOLDER_NAME).append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
            		// 启动安装
                	if (hasSameSignature(context, apkFilePath)) {
                		install(context,apkFilePath);
                	}
            	}
            	// This dialog's download is done, so it listens no longer.
            	UpdataDialog.this.context.unregisterReceiver(this);
            }
		}
	}


}

/*
 * Shows a page of five entries: three open the message, app and version screens, one sends
 * feedback by email, and one clears cached files. The inflated view is kept in rootView and reused
 * each time the fragment's view is recreated, so onDestroyView detaches it from its old parent.
 * Cache clearing runs on a background thread and reports back through handler, which closes the
 * progress bar and shows a toast on the main thread.
 */
package com.solmelix.voiceclassic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.supervoiceservice.util.Constant;
import com.solmelix.supervoiceservice.util.FileCache;
import com.solmelix.supervoiceservice.util.HandleFile;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;

public class MoreFragment extends Fragment implements View.OnClickListener{
   private View rootView;
   
	/**
	 * Runs on the main thread; message 1 is sent only by the cache-clearing thread, after both
	 * directories are processed.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(getActivity(), R.string.cache, 0);
				break;

			default:
				break;
			}
		}
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating only once keeps the same view and its click listeners across view recreation;
		// attachToRoot is false because the fragment manager adds the view itself.
		if ( rootView == null) {
			rootView = inflater.inflate(R.layout.more_ui, container,false);
			
			findview( rootView);
		}
		return rootView;
	}

	private void findview(View view) {
		view.findViewById(R.id.rmsg).setOnClickListener(this);
		view.findViewById(R.id.cleanrcache).setOnClickListener(this);
		view.findViewById(R.id.landload).setOnClickListener(this);
		view.findViewById(R.id.request).setOnClickListener(this);
		view.findViewById(R.id.version).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.rmsg:
			intent.setClass(getActivity(), MessageActivity.class);
			startActivity(intent);
			break;
		case R.id.landload:
			intent.setClass(getActivity(), AppActivity.class);
			startActivity(intent);
			break;
		case R.id.request:

			XUtil.sendemail(getActivity(), "feedback@mail.example");
			break;
		case R.id.version:
			intent.setClass(getActivity(), VersionActivity.class);
			startActivity(intent);
			break;
		case R.id.cleanrcache:
			ProgressBarUtil.getinitstance().DisplayProgessBar(getActivity(), "", getResources().getString(R.string.cache_clear), true);
			// The app's own cache folder on external storage, built from the package name; it is
			// final so the thread below can read it.
			final String filepath=Environment.getExternalStorageDirectory().getPath()+"/Android/data/"+getActivity().getPackageName()+"/cache";
			new Thread(){
				public void run() {
					FileCache.ClearCacheFile(filepath);
					FileCache.ClearCacheFile(HandleFile.getinstance().SDPath+Constant.SDFIREDIR);
					handler.sendEmptyMessage(1);
				};
			}.start();
			
			break;
		}
	}
	@Override
	public void onDestroyView() {
		// A view can have only one parent, so the kept view must be removed here or adding it
		// again in the next onCreateView would throw.
		ViewGroup  parent = (ViewGroup)  rootView.getParent();
		parent.removeView( rootView);
		super.onDestroyView();
		
	}
}

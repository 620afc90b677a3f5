package com.solmelix.voiceclassic;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.supervoiceservice.bean.J_bean;
import com.solmelix.supervoiceservice.util.HttpUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.voiceclassic.dialog.UpdataDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Shows the version name and asks the server for a newer one; a newer one opens UpdataDialog.
 */
public class VersionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.version_ui);
		settitlebar("版本");
		// This stays empty if the package lookup fails, and the request is still sent with no
		// version.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.version)).setText("当前版本 " + versionName);
		// The version name is appended to the URL as is.
		new FinalHttp().get(HttpUtil.UPDATAAPP + versionName, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				J_bean Bean = J_bean.parse(t.toString());
				// A body that is not a J_bean counts as a failed request.
				if (Bean == null) {
					onFailure(null, 0, t.toString());
					return;
				}
				if (Bean.J_return) {
					// The dialog's views exist once it is shown, so the text and flag follow show().
					UpdataDialog dialog = new UpdataDialog(VersionActivity.this, R.style.MyDialog);
					dialog.seturl(Bean.X_data.content);
					dialog.show();
					dialog.settext(Bean.X_data.title);
					// Only mark "1" forces the update; null or any other value does not.
					dialog.setforced("1".equals(Bean.X_data.mark));
				} else {
					// 2000 is not LENGTH_LONG, so ToastUtil shows this briefly.
					ToastUtil.showToast(VersionActivity.this, "已是最新版本", 2000);
				}
			}
		});
	}
}

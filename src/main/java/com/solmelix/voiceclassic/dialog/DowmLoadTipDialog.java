/*
 * Shows the downdialog_ui layout with two buttons whose click handlers the caller supplies, and
 * keeps the dialog open when Back is pressed.
 */
package com.solmelix.voiceclassic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.solmelix.voiceclassic.R;

public class DowmLoadTipDialog extends Dialog {
	private Context context;
	private Button adButton;
	private Button shareButton;
	private TextView Tipview;
	private TextView titleView;
	private String url;

	public  DowmLoadTipDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public  DowmLoadTipDialog(Context context) {
		super(context);
		this.context = context;
	}
	public void seturl(String url){
		this.url=url;
	}

	/**
	 * The buttons and text views exist only after this runs, which happens when the dialog is
	 * first shown.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downdialog_ui);

		adButton = (Button) findViewById(R.id.but_2);
		shareButton = (Button) findViewById(R.id.but_1);
		Tipview = (TextView) findViewById(R.id.textView2);
		titleView = (TextView) findViewById(R.id.tip);

	}

	/**
	 * Call only after the dialog has been shown; before onCreate shareButton is null and this
	 * throws.
	 */
	public void setonShareclick(android.view.View.OnClickListener Listener) {
		shareButton.setOnClickListener(Listener);
	}

	public void setonAdviewclick(android.view.View.OnClickListener Listener) {
		adButton.setOnClickListener(Listener);
	}




	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the dialog can be closed only through the caller's button handlers
		// or in code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

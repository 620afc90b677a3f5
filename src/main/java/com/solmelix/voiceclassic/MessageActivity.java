/*
 * Lists the stored push messages with title, text and time, and opens a message's URL in a browser
 * when tapped.
 */
package com.solmelix.voiceclassic;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.father.BaseActivity;
import com.solmelix.supervoiceservice.util.Constant;
import com.solmelix.util.XUtil;
import com.solmelix.view.ListNoitemTipView;
import com.solmelix.voiceclassic.db.SqlHelper;

import java.util.List;

/**
 * The pushed messages stored in the Messages table, newest first; one with a url opens it.
 */
public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.message_ui);
		settitlebar("消息");
		ListView listview = (ListView) findViewById(R.id.list);
		SqlHelper sqlhelper = SqlHelper.getinitstanc(this);
		// Newest time first, and for equal times the row inserted last comes first; the cursor
		// rows come back as a list of ContentValues.
		List<ContentValues> messages = sqlhelper.PriseCusorr(sqlhelper.rawQuery("select * from "
				+ Constant.SQLTABLE_NAME + " order by time desc, rowid desc", null));
		// An empty table shows a tip in the list instead of rows.
		if (messages.isEmpty()) {
			new ListNoitemTipView(this, listview).showEmpty();
		}
		// The two-line layout is used, with text1 as the field the ArrayAdapter fills.
		listview.setAdapter(new ArrayAdapter<ContentValues>(this, android.R.layout.simple_list_item_2,
				android.R.id.text1, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super inflates or reuses the row and puts toString in text1, which is
				// overwritten below.
				View view = super.getView(position, convertView, parent);
				ContentValues message = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(message.getAsString(Constant.OA_title));
				((TextView) view.findViewById(android.R.id.text2)).setText(message.getAsString(Constant.OA_Message)
						+ "  " + message.getAsString(Constant.OA_time));
				return view;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url = ((ContentValues) parent.getItemAtPosition(position)).getAsString(Constant.OA_url);
				// A null or blank URL makes the tap do nothing.
				if (!isEmpty(url)) {
					XUtil.callbrows(MessageActivity.this, url);
				}
			}
		});
	}
}

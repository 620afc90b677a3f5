package com.solmelix.voiceclassic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home screen: the domestic, overseas and "more" tabs, one fragment instance each, and the search
 * button. A tab switch replaces the shown fragment; the fragments keep their views for the next
 * time.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * These are created once with the activity; every tab switch reuses the same instances.
	 */
	private Fragment[] fragments = { new ChinaFragment(), new ContryFragment(), new MoreFragment() };
	private ViewGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_ui);
		tabs = (ViewGroup) findViewById(R.id.tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setOnClickListener(this);
		}
		findViewById(R.id.search).setOnClickListener(this);
		// Opens the first tab when the screen is created.
		showtab(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search) {
			startActivity(new Intent(this, SearchActivity.class));
		} else {
			// The tab index is the child position, which must match the order of fragments.
			showtab(tabs.indexOfChild(v));
		}
	}

	private void showtab(int index) {
		// Replacing the shown fragment with itself would remove it.
		if (tabs.getChildAt(index).isSelected()) {
			return;
		}
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		// commit is asynchronous, so the fragment attaches on a later pass.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragments[index]).commit();
	}
}

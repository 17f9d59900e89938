/*
 * Shows the search layout and declines system search requests by returning false from
 * onSearchRequested.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.os.Bundle;

import tw.com.lanvotix.android.animad.R;

/**
 * 搜尋結果 Activity。
 */
public class TVSearchActivity extends TVBaseActivity {

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tv_activity_search);
	}

	@Override public boolean onSearchRequested() {
		return false;
	}
}

/*
 * Shows the static activity_faq layout and finishes when backTopActivity is called from a view.
 */
package com.system.assist.view;

import android.os.Bundle;
import android.view.View;

import com.system.BaseActivity;

public class FAQActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
	}

	public void backTopActivity(View v) {

		finish();
	}

	public void initViews() {

	}
}

package com.system.assist.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.system.BaseActivity;

/**
 * Shows the feedback layout. The toast and view fields are not assigned in this class and hold
 * null.
 */
public class FeedbackActivity extends BaseActivity {

	Toast toastMessage;

	LinearLayout contentContainer;
	LinearLayout contactContainer;

	EditText contentEdit;
	EditText contactEdit;

	TextView counterText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
	}

}

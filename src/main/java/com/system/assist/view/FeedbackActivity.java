/*
 * Lets the user read earlier feedback replies, type a message with an optional contact, and send
 * it. onCreate binds the views first, then creates the reply loader and fetches replies. The
 * shared replyListener is passed to both the initial fetch and each send; it fills the adapter and
 * scrolls to the newest entry. A text watcher keeps the counter in step with the message length.
 */
package com.system.assist.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatro.ads.node.EventRecord;
import com.jalvatro.umeng.FeedbackReplyLoader;
import com.jalvatro.umeng.ReplyListener;
import com.system.BaseActivity;

import java.util.ArrayList;

/**
 * The feedback screen: the conversation so far, a message with an optional contact, and Send.
 * Messages and replies go through FeedbackReplyLoader.
 */
public class FeedbackActivity extends BaseActivity {

	/**
	 * Longest message, as the layout's maxLength.
	 */
	static final int MAX_LENGTH = 500;

	/**
	 * Last toast shown, kept so the next one can cancel it first.
	 */
	Toast toastMessage;

	LinearLayout contentContainer;
	LinearLayout contactContainer;

	EditText contentEdit;
	EditText contactEdit;

	TextView counterText;

	ListView replyList;
	FeedbackReplyAdapter replyAdapter;
	FeedbackReplyLoader replyLoader;

	final ReplyListener replyListener = new ReplyListener() {
		@Override
		public void onRepliesLoaded(ArrayList<EventRecord> replies) {
			replyAdapter.setReplies(replies);
			// Selecting index count minus one scrolls the list to its last reply; with zero
			// replies there is nothing to select.
			if (replyAdapter.getCount() > 0) {
				replyList.setSelection(replyAdapter.getCount() - 1);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		replyLoader = new FeedbackReplyLoader(this);
		// initViews must run before this, since the listener writes to replyAdapter and replyList.
		replyLoader.fetchReplies(replyListener);
	}

	public void initViews() {
		contentContainer = (LinearLayout) findViewById(R.id.feedback_content_container);
		contactContainer = (LinearLayout) findViewById(R.id.feedback_contact_container);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		counterText = (TextView) findViewById(R.id.feedback_counter);
		replyList = (ListView) findViewById(R.id.feedback_list);
		replyAdapter = new FeedbackReplyAdapter(this);
		replyList.setAdapter(replyAdapter);

		// A tap anywhere on a box puts the cursor in its field.
		contentContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentEdit.requestFocus();
			}
		});
		contactContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactEdit.requestFocus();
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showCount();
			}
		});
		// Fills the counter before any typing, e.g. with the arguments 0 and 500.
		showCount();
	}

	void showCount() {
		// Formats the current character count and MAX_LENGTH into feedback_counter, e.g. 12 typed
		// characters give the arguments 12 and 500.
		counterText.setText(getString(R.string.feedback_counter, contentEdit
				.length(), MAX_LENGTH));
	}

	public void backTopActivity(View v) {
		finish();
	}

	/**
	 * Sends the message, with the contact on a line of its own when one is given. An empty message
	 * is refused.
	 */
	public void sendFeedback(View v) {
		String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			showToast(R.string.feedback_toast_centent);
			return;
		}
		String contact = contactEdit.getText().toString().trim();
		if (contact.length() > 0) {
			// For example "hi" with contact "abc" becomes "hi", a newline, then feedback_contact
			// formatted with "abc".
			content = content + "\n" + getString(R.string.feedback_contact, contact);
		}
		replyLoader.syncReplies(content, replyListener);
		// The field is cleared and success shown right after handing the text to syncReplies,
		// without waiting for any reply.
		contentEdit.setText("");
		showToast(R.string.feedback_send_succeed);
	}

	void showToast(int resId) {
		if (toastMessage != null) {
			toastMessage.cancel();
		}
		toastMessage = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		toastMessage.show();
	}
}

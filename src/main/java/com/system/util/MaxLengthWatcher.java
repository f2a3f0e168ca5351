/*
 * TextWatcher that keeps an EditText's content passed through UserIdGenerator.sanitizeTag and cut
 * to maxLength, and it calls an optional callback after every change.
 */
package com.system.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {
	private int maxLength;
	private EditText editText;
	
	ResultCallback listener;

	public MaxLengthWatcher(int maxLength, EditText editText, ResultCallback listener) {
		this.maxLength = maxLength;
		this.editText = editText;
		Editable editable = this.editText.getText();
		Selection.setSelection(editable, editable.length());// 设置光标位置
		
		if(listener != null)
			this.listener = listener;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		Editable editable = this.editText.getText();
		String content = UserIdGenerator.sanitizeTag(editable.toString());
		if (content.length() > maxLength) {
			content = content.substring(0, maxLength);
		}
		int substringLength = content.length();
		// Only lengths are compared. If sanitizing and cutting left the length unchanged, the text
		// stays and the cursor moves to the end. Otherwise setText writes the new content, which
		// fires this watcher again, and that second pass finds equal lengths and stops.
		if (editable.toString().length() == substringLength) {
			Editable edt = this.editText.getText();
			Selection.setSelection(edt, edt.length());// 设置光标位置
		} else {
			this.editText.setText(content);
		}
		if(listener != null)
			listener.onResult("");
	}

}

/*
 * Edits the device nickname. The field starts with the stored nick; saving trims it, stores it on
 * the icon config, announces it in-process with a CHANGE_SELF_NAME local broadcast and closes the
 * screen.
 */
package com.system.assist.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.system.BaseActivity;
import com.system.file.manager.DeviceProfile;
import com.system.util.ApplicationIshare;
import com.system.util.MaxLengthWatcher;

public class PersonAliasActivity extends BaseActivity {

	EditText nameEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_alias);
		initViews();
	}

	public void backTopActivity(View v) {

		finish();
	}

	public void saveNmae(View v) {
		String aliasName = nameEdit.getText().toString().trim();
		// A name of only spaces trims to empty, is refused with modify_fail and leaves the screen
		// open.
		if (!aliasName.equals("") && aliasName != null) {
			DeviceProfile.getInstance().getIconConfig().setNick(aliasName);
			sendNameChangedBroadcast();
			Toast.makeText(PersonAliasActivity.this,
					getString(R.string.modify_success), Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			Toast.makeText(PersonAliasActivity.this,
					getString(R.string.modify_fail), Toast.LENGTH_SHORT).show();
		}
	}

	public void initViews() {
		nameEdit = (EditText) findViewById(R.id.name_edit);
		nameEdit.setText(DeviceProfile.getInstance().getIconConfig()
				.getNick());
		// Attaches a MaxLengthWatcher with a limit argument of 16 and no result callback.
		nameEdit.addTextChangedListener(new MaxLengthWatcher(16, nameEdit, null));
	}

	public void sendNameChangedBroadcast() {

		Intent it = new Intent();
		it.setAction("CHANGE_SELF_NAME");
		// Sent through the app-wide LocalBroadcastManager, so only receivers registered in this
		// process hear it.
		LocalBroadcastManager
				.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(it);
	}
}

/*
 * Lets the user pick an avatar from a grid and save it. selectedIndex starts from the stored icon
 * index and is changed by item clicks. PersonAvatarAdapter reads it to mark the chosen cell.
 * Saving writes it back, sends a CHANGE_SELF_ICON local broadcast and finishes.
 */
package com.system.assist.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.system.BaseActivity;
import com.system.file.manager.DeviceProfile;
import com.system.util.ApplicationIshare;

public class PersonAvatarActivity extends BaseActivity {

	GridView avatarGrid;

	PersonAvatarAdapter avatarAdapter;

	int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_avatar);

		initViews();
		setupListeners();
		// The adapter is attached 100 ms after onCreate; until then the grid has no items, so the
		// click listener, which uses avatarAdapter, has nothing to be clicked.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				bindAdapter();
			}
		}, 100);
	}

	public void backTopActivity(View v) {

		finish();
	}

	public void saveNmae(View v) {

		// Saves whatever index is selected, even if it is unchanged.
		DeviceProfile.getInstance().getIconConfig()
				.setIconIndex(selectedIndex);
		sendAvatarChangedBroadcast();
		Toast.makeText(PersonAvatarActivity.this,
				getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
		finish();
	}

	public void initViews() {

		selectedIndex = DeviceProfile.getInstance().getIconConfig()
				.getIconIndex();
		avatarGrid = (GridView) findViewById(R.id.avatar_grid);
	}

	public void setupListeners() {

		avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectedIndex = position;
				// Redraws the cells so the mark moves to the newly clicked position.
				avatarAdapter.notifyDataSetChanged();
			}
		});
	}

	public void bindAdapter() {
		avatarAdapter = new PersonAvatarAdapter(this);
		avatarGrid.setAdapter(avatarAdapter);
	}

	public void sendAvatarChangedBroadcast() {

		Intent it = new Intent();
		it.setAction("CHANGE_SELF_ICON");
		LocalBroadcastManager
				.getInstance(ApplicationIshare.getInstance())
				.sendBroadcast(it);
	}
}

/*
 * Hosts two child fragments behind two tab buttons: a FileListFragment2 in the left container and
 * a VideoListFragment in the right one. The chosen tab is stored in the static
 * FileManager.CURRENT_OPTION_2, so a recreated view reopens the same tab. Children are created
 * lazily through the child fragment manager and found again by the tags TAG_LEFT and TAG_RIGHT.
 * Edit mode, refresh, memory trimming and icon collection are passed on to whichever children
 * exist.
 */
package com.system.file.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.system.R;
import com.system.TabFragment;
import com.system.file.manager.FileManager;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.util.PlaybackManager;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends TabFragment {

	LinearLayout leftContainer;
	LinearLayout rightContainer;
	Button leftButton;
	Button rightButton;
	
	ViewPager viewPager;
	

	View rootView;
	Context mContext;
	
	private FragmentManager fragmentManager;
	/**
	 * Holds only the most recent transaction; each add method begins and commits a new one.
	 */
	private FragmentTransaction transaction;

	private void addLeftFragment() {
		if (fragmentManager != null) {
			// The tag lookup keeps a second instance from being added when the tab is shown again.
			if (findFragment("TAG_LEFT") == null) {
				transaction = fragmentManager.beginTransaction();
				FileListFragment2 fragment = new FileListFragment2();
				transaction.replace(R.id.LinearLayout_Left, fragment, "TAG_LEFT");//first param is the container
				transaction.commit();
			}
		}
	}
	
	private void showLeftPage() {
		// Recording the tab before the views change lets onCreateView restore it later.
		FileManager.CURRENT_OPTION_2 = FileManager.OPTION_ID_3;
		leftContainer.setVisibility(View.VISIBLE);
		rightContainer.setVisibility(View.GONE);
		// Both tabs are reset to their normal background first, so only the selected one is then
		// highlighted.
		updateTabStyles();
		leftButton.setBackgroundResource(R.drawable.tab_select_left_bg);
		addLeftFragment();
	}

	
	private void addRightFragment() {
		if (fragmentManager != null) {
			if (findFragment("TAG_RIGHT") == null) {
				transaction = fragmentManager.beginTransaction();
				VideoListFragment fragment = new VideoListFragment();
				transaction.replace(R.id.LinearLayout_Right, fragment, "TAG_RIGHT");//first param is the container
				transaction.commit();
			}
		}
	}
	
	private void showRightPage() {
		FileManager.CURRENT_OPTION_2 = FileManager.OPTION_ID_4;
		leftContainer.setVisibility(View.GONE);
		rightContainer.setVisibility(View.VISIBLE);
		updateTabStyles();
		rightButton.setBackgroundResource(R.drawable.tab_select_right_bg);
		
		// Switching to the right tab pauses playback and broadcasts the audio change before the
		// video list is shown.
		PlaybackManager instance = PlaybackManager.getInstance();
		instance.pause();
		ApplicationIshare.sendAudioChangeBroadcast();
		
		addRightFragment();
	}
	
	/**
	 * Returns null when the manager is not yet set or no child has the tag.
	 */
	private TabFragment findFragment(String tag) {
		if (fragmentManager != null)
			return (TabFragment) fragmentManager.findFragmentByTag(tag);
		return null;
	}
	
	/**
	 * reset all the tab styles
	 */
	public  void updateTabStyles() {
		rightButton.setBackgroundResource(R.drawable.tab_normal_right_bg);
		leftButton.setBackgroundResource(R.drawable.tab_normal_left_bg);
	}
	
	
	/**
	 * edit mode related methods
	 */
	@Override
	public void setEditMode(boolean isEditMode) {
		// The flag is stored globally; VideoListFragment.onResume and this class's onTrimMemory
		// and getIconViews read it.
		FileManager.OPTION_FLAG_2 = isEditMode;
		AppLogger.logDebug2(this, "isVisible :" + isEditMode);

		// When the left child is absent and the stored tab is OPTION_ID_4, the right child is
		// added; a new VideoListFragment picks up the flag in onResume.
		if (findFragment("TAG_LEFT") != null)
			findFragment("TAG_LEFT").setEditMode(isEditMode);
		else if (FileManager.CURRENT_OPTION_2 == FileManager.OPTION_ID_4)
			addRightFragment();

		// Likewise, a missing right child while the stored tab is OPTION_ID_3 leads to the left
		// child being added.
		if (findFragment("TAG_RIGHT") != null)
			findFragment("TAG_RIGHT").setEditMode(isEditMode);
		else if (FileManager.CURRENT_OPTION_2 == FileManager.OPTION_ID_3)
			addLeftFragment();

	}

	
	public void onTabClicked(View view) {
		// Clicks from any other view id are ignored.
		if (view.getId() == R.id.LinearLayout_Tab_First) {
			showLeftPage();
		} else if (view.getId() == R.id.LinearLayout_Tab_Second) {
			showRightPage();
		}
	}

	
	/**
	 * Lifecycle Callbacks.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.logDebug(this, "onCreateView"); 
		rootView = inflater.inflate(R.layout.fragment_image_classity, container, false);
		mContext = rootView.getContext();
		// The manager must be assigned before a page is shown, because both add methods do nothing
		// while it is null.
		fragmentManager = getChildFragmentManager();
		
		// Views are looked up before listeners are attached to them.
		initViews();
		initListeners();
		// Any stored value other than OPTION_ID_3 opens the right page.
		if (FileManager.CURRENT_OPTION_2 == FileManager.OPTION_ID_3)
				showLeftPage();
		else 
			showRightPage();

		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {		
		super.onResume();
	}
	
	@Override
	public void onTrimMemory(int level) {
		// Children are asked to release memory only while edit mode is off.
		if (!FileManager.OPTION_FLAG_2) {
			TabFragment leftFragment = findFragment("TAG_LEFT");
			if (leftFragment != null)
				leftFragment.onTrimMemory(level);	
			
			TabFragment rightFragment = findFragment("TAG_RIGHT");
			if (rightFragment != null)
				rightFragment.onTrimMemory(level);	
		}
	}
	/**
	 * UI methods
	 */
	public void initViews() {
		
		leftButton = (Button) rootView.findViewById(R.id.LinearLayout_Tab_First);
		// The left tab is labeled from the item_music string and the right from item_video.
		leftButton.setText(getString(R.string.item_music));
		rightButton = (Button) rootView.findViewById(R.id.LinearLayout_Tab_Second);
		rightButton.setText(getString(R.string.item_video));

		leftContainer = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Left);
		rightContainer = (LinearLayout) rootView.findViewById(R.id.LinearLayout_Right);

	}

	public void initListeners() {

		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onTabClicked(view);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onTabClicked(view);
			}
		});
			
	}
	
	@Override
	public void refreshData() {
		// Each child that exists is refreshed; a missing one is skipped.
		if (findFragment("TAG_LEFT") != null)
			findFragment("TAG_LEFT").refreshData();
		if (findFragment("TAG_RIGHT") != null)
			findFragment("TAG_RIGHT").refreshData();
	}
	
	@Override
	public List<ImageView> getIconViews() {
		List<ImageView> icons = null;
		// Icons are collected only in edit mode, and only from the child of the currently stored
		// tab.
		if (FileManager.OPTION_FLAG_2) {
			icons = new ArrayList<ImageView>();
			
			if (findFragment("TAG_LEFT") != null && FileManager.CURRENT_OPTION_2 == FileManager.OPTION_ID_3) {
				List<ImageView> leftFragmentIons = findFragment("TAG_LEFT").getIconViews();
				if (leftFragmentIons != null)
					icons.addAll(leftFragmentIons);
			}
			if (findFragment("TAG_RIGHT") != null && FileManager.CURRENT_OPTION_2 == FileManager.OPTION_ID_4) {
				List<ImageView> rightFragmentIons = findFragment("TAG_RIGHT").getIconViews();
				if (rightFragmentIons != null)
					icons.addAll(rightFragmentIons);
			}
			
			// An empty result becomes null, so callers see null both outside edit mode and when
			// nothing is collected.
			if (icons.size() <= 0)
				icons = null;
		} 
		return icons;
	}
	
	@Override
	public boolean isEmpty() {
		// This reads CURRENT_OPTION_1, not the tab value, and returns false when it matches
		// neither id or the child is absent.
		if (FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_1) {
			if (findFragment("TAG_LEFT") != null)
				return findFragment("TAG_LEFT").isEmpty();
		} else if (FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_2) {
			if (findFragment("TAG_RIGHT") != null)
				return findFragment("TAG_RIGHT").isEmpty();
		}
		return false;
	}
}

/*
 * Hosts two tabs, each a child fragment created lazily in its own container: FilePhoneFragment2 on
 * the left and ImageGridFragment on the right. The selected tab is held in the static
 * FileManager.CURRENT_OPTION_1, so it outlives this view and decides which tab onCreateView opens.
 * Child fragments are looked up by tag rather than kept in fields, and refreshData, setEditMode,
 * getIconViews, isEmpty and onTrimMemory forward to whichever children exist. The page visibility
 * flag FileManager.OPTION_FLAG_1 is written by setEditMode and read by onTrimMemory and
 * getIconViews.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 文件主界面，包含左右两个标签页
 */
public class FileTabFragment extends TabFragment {
    Context mContext;
    View rootView;
    ViewPager viewPager;
    private FragmentManager childFragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Tags under which each child is added; findFragmentByTag relies on them so that a second
     * instance is not added.
     */
    private final static String TAG_LEFT = "TAG_LEFT";
    private final static String TAG_RIGHT = "TAG_RIGHT";
    LinearLayout leftContainer, rightContainer;
    Button leftButton, rightButton;

    /**
     * Returns null when the child manager is not yet set (before onCreateView) or when no fragment
     * carries the tag; the cast assumes every tagged child is a TabFragment.
     */
    private TabFragment findFragmentByTag(String tag) {
        TabFragment tabFragment = null;
        if (null != childFragmentManager) {
            tabFragment = (TabFragment) childFragmentManager.findFragmentByTag(tag);
        }
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.logDebug(this, "onCreateView");
        rootView = inflater.inflate(R.layout.frg_file_manage, container, false);
        mContext = rootView.getContext();
        // Must be set before a tab is selected, because the add methods and the lookups do nothing
        // while it is null.
        childFragmentManager = this.getChildFragmentManager();
        initViews();
        setListeners();
        // Any value other than OPTION_ID_1, including one never assigned, opens the right tab.
        if (FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_1) {
            selectLeftTab();
        } else {
            selectRightTab();
        }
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
        // Trimming is passed on to children only while the page is marked hidden, so a visible tab
        // keeps its loaded data.
        if (!FileManager.OPTION_FLAG_1) {
            TabFragment tabFragment = findFragmentByTag(TAG_LEFT);
            if (tabFragment != null) {
                tabFragment.onTrimMemory(level);
            }
            tabFragment = findFragmentByTag(TAG_RIGHT);
            if (tabFragment != null) {
                tabFragment.onTrimMemory(level);
            }
        }
    }

    public void initViews() {
        leftButton = (Button) rootView.findViewById(R.id.btn_left);
        leftButton.setText(getString(R.string.file_pictures));
        rightButton = (Button) rootView.findViewById(R.id.btn_right);
        rightButton.setText(getString(R.string.file_articles));
        leftContainer = (LinearLayout) rootView.findViewById(R.id.left_container);
        rightContainer = (LinearLayout) rootView.findViewById(R.id.right_container);
    }

    public void setListeners() {
        leftButton.setOnClickListener(new LeftTabClickListener(this));
        rightButton.setOnClickListener(new RightTabClickListener(this));
    }


    /**
     * Shared by both tab listeners; a view with any other id is ignored.
     */
    public void onTabClick(View v) {
        if (v.getId() == R.id.btn_left) {
            selectLeftTab();
        } else if (v.getId() == R.id.btn_right) {
            selectRightTab();
        }
    }


    /**
     * Resets both buttons to their unselected drawables so each select method only has to
     * highlight its own button.
     */
    public void updateTabBackgrounds() {
        rightButton.setBackgroundResource(R.drawable.button_tab_right_none);
        leftButton.setBackgroundResource(R.drawable.button_tab_left_none);
    }

    /**
     * Shows the left container, hides the right one, and adds the left child only if it is absent;
     * an existing right child stays attached while hidden.
     */
    private void selectLeftTab() {
        FileManager.CURRENT_OPTION_1 = FileManager.OPTION_ID_1;
        leftContainer.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.GONE);
        updateTabBackgrounds();
        leftButton.setBackgroundResource(R.drawable.button_tab_left_select);
        addLeftFragment();
    }

    private void selectRightTab() {
        FileManager.CURRENT_OPTION_1 = FileManager.OPTION_ID_2;
        leftContainer.setVisibility(View.GONE);
        rightContainer.setVisibility(View.VISIBLE);
        updateTabBackgrounds();
        rightButton.setBackgroundResource(R.drawable.button_tab_right_select);
        addRightFragment();
    }


    /**
     * Adds with a tag into left_container; a commit runs asynchronously, so a findFragmentByTag
     * made right after may still return null until the transaction executes.
     */
    private void addLeftFragment() {
        if (null != childFragmentManager) {
            TabFragment leftFragment = findFragmentByTag(TAG_LEFT);
            if (null == leftFragment) {
                fragmentTransaction = childFragmentManager.beginTransaction();
                FilePhoneFragment2 fragmentOne = new FilePhoneFragment2();
                fragmentTransaction.replace(R.id.left_container, fragmentOne, TAG_LEFT);
                fragmentTransaction.commit();
            }
        }
    }

    private void addRightFragment() {
        if (null != childFragmentManager) {
            TabFragment rightFragment = findFragmentByTag(TAG_RIGHT);
            if (null == rightFragment) {
                fragmentTransaction = childFragmentManager.beginTransaction();
                ImageGridFragment fragmentTwo = new ImageGridFragment();
                fragmentTransaction.replace(R.id.right_container, fragmentTwo, TAG_RIGHT);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * 依次转给左右两个子页面处理
     */
    @Override
    public void refreshData() {
        TabFragment tabFragment1 = findFragmentByTag(TAG_LEFT);
        if (tabFragment1 != null) {
            tabFragment1.refreshData();
        }
        TabFragment tabFragment2 = findFragmentByTag(TAG_RIGHT);
        if (tabFragment2 != null) {
            tabFragment2.refreshData();
        }
    }

    /**
     * 设置页面是否可见，并转给左右子页面；子页面尚未创建时创建当前标签的页面
     *
     * @param isVisible 是否可见
     */
    @Override
    public void setEditMode(boolean isVisible) {
        // Stored statically so that onTrimMemory, getIconViews and the image grid's onResume can
        // read it later.
        FileManager.OPTION_FLAG_1 = isVisible;
        AppLogger.logDebug2(this, "isVisible :" + isVisible);
        TabFragment leftFragment = findFragmentByTag(TAG_LEFT);
        if (null != leftFragment) {
            leftFragment.setEditMode(isVisible);
        } else {
            // Only the current tab's child is created here; the other stays absent until its tab
            // is selected.
            if (FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_1) {
                addLeftFragment();
            }
        }
        TabFragment rightFragment = findFragmentByTag(TAG_RIGHT);
        if (null != rightFragment) {
            rightFragment.setEditMode(isVisible);
        } else {
            if (FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_2) {
                addRightFragment();
            }
        }
    }


    /**
     * 获得选中的图标view的集合
     *
     * @return List<ImageView>
     */
    @Override
    public List<ImageView> getIconViews() {
        // While the page is hidden no views are collected, and an empty result is also reported as
        // null rather than as an empty list.
        if (!FileManager.OPTION_FLAG_1) {
            return null;
        }
        List<ImageView> views = new ArrayList<ImageView>();
        // Only the current tab contributes, so checked icons in the hidden tab are not returned.
        if (null != findFragmentByTag(TAG_LEFT) && FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_1) {
            List<ImageView> imageViewList = findFragmentByTag(TAG_LEFT).getIconViews();
            if (imageViewList != null) {
                views.addAll(imageViewList);
            }
        }
        if (null != findFragmentByTag(TAG_RIGHT) && FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_2) {
            List<ImageView> imageViewList = findFragmentByTag(TAG_RIGHT).getIconViews();
            if (imageViewList != null) {
                views.addAll(imageViewList);
            }
        }
        return views.size() > 0 ? views : null;
    }

    /**
     * 交给当前标签的子页面处理
     *
     */
    @Override
    public boolean isEmpty() {
        // Returns false when the current tab's child is not created yet or when the option holds
        // neither known value.
        if (FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_1) {
            if (null != findFragmentByTag(TAG_LEFT)) {
                return findFragmentByTag(TAG_LEFT).isEmpty();
            }
        } else if (FileManager.CURRENT_OPTION_1 == FileManager.OPTION_ID_2) {
            if (null != findFragmentByTag(TAG_RIGHT)) {
                return findFragmentByTag(TAG_RIGHT).isEmpty();
            }
        }
        return false;
    }
}

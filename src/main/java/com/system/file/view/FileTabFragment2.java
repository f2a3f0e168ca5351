/*
 * Hosts two tabs: the left one holds a FileCategoryFragment and the right one a FilePhoneFragment,
 * each in its own container under the tags TAG_LEFT and TAG_RIGHT. The selected tab is kept in the
 * static FileManager.CURRENT_TAB and restored when the view is created. setEditMode stores
 * visibility in FileManager.FILE_TAB_VISIBLE, which FileCategoryFragment.onResume and this class's
 * onTrimMemory and getIconViews read. It then passes visibility to existing children, or creates
 * the current tab's child if it is missing. refreshData, getIconViews and isEmpty delegate to the
 * children.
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

import com.system.TabFragment;
import com.system.file.manager.FileManager;
import com.system.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class FileTabFragment2 extends TabFragment {

    /**
     * Reused by both add methods; each begins and commits its own transaction.
     */
    private FragmentTransaction transaction;

    /**
     * Child manager set in onCreateView; null means no child can be added or found.
     */
    private FragmentManager fragmentManager;

    View rootView;

    Context mContext;

    // region Views
    Button leftTab;

    Button rightTab;

    ViewPager viewPager;

    LinearLayout leftContainer;

    LinearLayout rightContainer;

    // end region Views

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AppLogger.logDebug(this, "onCreateView");
        rootView = inflater
                .inflate(R.layout.file_tab_layout2, container, false);
        mContext = rootView.getContext();

        fragmentManager = getChildFragmentManager();
        initViews();
        bindListeners();

        // Any value other than TAB_LEFT selects the right tab, including a value never set before.
        if (FileManager.CURRENT_TAB == FileManager.TAB_LEFT) {
            selectLeftTab();
        } else {
            selectRightTab();
        }

        return rootView;
    }

    @Override
    public void onTrimMemory(int level) {
        // Memory trim is passed to the children only while the file tab is hidden, so visible
        // content is left alone.
        if (!FileManager.FILE_TAB_VISIBLE) {
            TabFragment leftFrag = findFragmentByTag("TAG_LEFT");
            if (leftFrag != null) {
                leftFrag.onTrimMemory(level);
            }

            TabFragment rightFrag = findFragmentByTag("TAG_RIGHT");
            if (rightFrag != null) {
                rightFrag.onTrimMemory(level);
            }
        }
    }

    public void initViews() {
        leftTab = (Button) rootView.findViewById(R.id.file_tab2_left_tab);
        leftTab.setText(getString(R.string.file_tab_ishare_label));
        rightTab = (Button) rootView.findViewById(R.id.file_tab2_right_tab);
        rightTab.setText(getString(R.string.file_tab_phone_label));
        leftContainer = (LinearLayout) rootView
                .findViewById(R.id.file_tab2_left_content_container);
        rightContainer = (LinearLayout) rootView
                .findViewById(R.id.file_tab2_right_content_container);
    }

    public void bindListeners() {
        leftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabClick(view);
            }
        });

        rightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabClick(view);
            }
        });
    }

    public void onTabClick(View view) {
        // Both buttons share this handler and are told apart by view id; other ids are ignored.
        if (view.getId() == R.id.file_tab2_left_tab) {
            selectLeftTab();
        } else if (view.getId() == R.id.file_tab2_right_tab) {
            selectRightTab();
        }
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
    public void setEditMode(boolean isVisibleToUser) {
        // The static flag is set before forwarding, so a child created below sees the new value
        // when its onResume checks FILE_TAB_VISIBLE.
        FileManager.FILE_TAB_VISIBLE = isVisibleToUser;
        AppLogger.logWarning(this, "isVisible :" + isVisibleToUser);

        // An existing child receives the new flag directly. A missing child is created only for
        // the current tab, and it is not passed the flag here.
        if (findFragmentByTag("TAG_LEFT") != null) {
            findFragmentByTag("TAG_LEFT").setEditMode(
                    isVisibleToUser);
        } else if (FileManager.CURRENT_TAB == FileManager.TAB_LEFT) {
            addLeftFragment();
        }

        if (findFragmentByTag("TAG_RIGHT") != null) {
            findFragmentByTag("TAG_RIGHT").setEditMode(
                    isVisibleToUser);
        } else if (FileManager.CURRENT_TAB == FileManager.TAB_RIGHT) {
            addRightFragment();
        }

    }

    // region Left Fragment
    // Function
    private void addLeftFragment() {
        // At most one left child exists; the tag check prevents a duplicate on repeated selection.
        if ((fragmentManager != null)
                && (findFragmentByTag("TAG_LEFT") == null)) {

            transaction = fragmentManager.beginTransaction();
            FileCategoryFragment fragment = new FileCategoryFragment();
            transaction.replace(R.id.file_tab2_left_content_container,
                    fragment, "TAG_LEFT");
            transaction.commit();
        }
    }

    private void selectLeftTab() {

        FileManager.CURRENT_TAB = FileManager.TAB_LEFT;

        // Switching tabs only toggles visibility. Both children can stay attached, and the hidden
        // one keeps its state.
        leftContainer.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.GONE);
        // updateTabIcons resets both buttons to their normal backgrounds, so it must run before
        // the selected tab's pressed background is set.
        updateTabIcons();
        leftTab.setBackgroundResource(R.drawable.file_left_selector_down);
        addLeftFragment();
    }

    // end region Left Fragment

    // region Right Fragment
    // Function
    private void addRightFragment() {
        // Same guard as addLeftFragment, using TAG_RIGHT and the right container.
        if ((fragmentManager != null)
                && (findFragmentByTag("TAG_RIGHT") == null)) {
            transaction = fragmentManager.beginTransaction();
            FilePhoneFragment phoneFragment = new FilePhoneFragment();
            transaction.replace(R.id.file_tab2_right_content_container,
                    phoneFragment, "TAG_RIGHT");
            transaction.commit();
        }
    }

    private void selectRightTab() {
        FileManager.CURRENT_TAB = FileManager.TAB_RIGHT;

        leftContainer.setVisibility(View.GONE);
        rightContainer.setVisibility(View.VISIBLE);
        updateTabIcons();
        rightTab.setBackgroundResource(R.drawable.file_right_selector_down);
        addRightFragment();
    }

    // end region Right Fragment

    private TabFragment findFragmentByTag(String tag) {
        TabFragment fragment = null;
        if (fragmentManager != null) {
            fragment = (TabFragment) fragmentManager
                    .findFragmentByTag(tag);
        }
        return fragment;
    }

    public void updateTabIcons() {
        rightTab.setBackgroundResource(R.drawable.file_right_selector);
        leftTab.setBackgroundResource(R.drawable.file_left_selector);
    }

    /**
     * Refresh data for 2 child categories
     */
    @Override
    public void refreshData() {
        // Refreshes both children whenever they exist, whichever tab is shown.
        if (findFragmentByTag("TAG_LEFT") != null) {
            findFragmentByTag("TAG_LEFT").refreshData();
        }

        if (findFragmentByTag("TAG_RIGHT") != null) {
            findFragmentByTag("TAG_RIGHT").refreshData();
        }
    }

    @Override
    public List<ImageView> getIconViews() {
        // Returns null while the tab is hidden or when the current tab's child gives no icons. For
        // example, with TAB_RIGHT current and a right child returning two icons, the result holds
        // those two.
        List<ImageView> iconViews = null;
        if (FileManager.FILE_TAB_VISIBLE) {
            iconViews = new ArrayList<ImageView>();
            List<ImageView> subViews = null;

            if (findFragmentByTag("TAG_LEFT") != null
                    && (FileManager.CURRENT_TAB == FileManager.TAB_LEFT)) {
                subViews = findFragmentByTag("TAG_LEFT")
                        .getIconViews();
                if (subViews != null) {
                    iconViews.addAll(subViews);
                }
            }
            if (findFragmentByTag("TAG_RIGHT") != null
                    && (FileManager.CURRENT_TAB == FileManager.TAB_RIGHT)) {
                subViews = findFragmentByTag("TAG_RIGHT")
                        .getIconViews();
                if (subViews != null) {
                    iconViews.addAll(subViews);
                }
            }

            if (iconViews.size() <= 0) {
                iconViews = null;
            }
        }

        return iconViews;
    }

    @Override
    public boolean isEmpty() {
        // Answers for the current tab only, and returns false when that tab's child has not been
        // created yet.
        if (FileManager.CURRENT_TAB == FileManager.TAB_LEFT) {
            if (findFragmentByTag("TAG_LEFT") != null) {
                return findFragmentByTag("TAG_LEFT").isEmpty();
            }
        } else {
            if (findFragmentByTag("TAG_RIGHT") != null) {
                return findFragmentByTag("TAG_RIGHT").isEmpty();
            }
        }
        return false;
    }
}

/*
 * Shows a list of four file categories and puts one tagged child fragment for the chosen category
 * into a content container, or shows a default container when no category is chosen. The chosen
 * category lives in the static FileManager.CURRENT_CATEGORY, so a recreated view reopens it. Each
 * show method records the category, removes every tagged child through removeCategoryFragments,
 * makes the right container visible and asks for the matching child. The inherited editMode flag,
 * switched by setEditMode, onPause and onResume, decides when a local INBOX_LIST_CHANGE receiver
 * is registered and the current child is re-added. refreshData, getIconViews and isEmpty forward
 * to the tagged children.
 */
package com.system.file.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.system.TabFragment;
import com.system.file.adapter.FileCategoryClooseAdapter;
import com.system.file.manager.FileManager;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;

import java.util.ArrayList;
import java.util.List;

public class FileCategoryFragment extends TabFragment {

    /**
     * Shared by every method that edits children; each one begins a fresh transaction here and
     * commits it before returning.
     */
    private FragmentTransaction transaction;

    /**
     * Child manager of this fragment, set in onCreateView; the add methods and
     * findCategoryFragment treat null as "nothing to do".
     */
    private FragmentManager fragmentManager;

    View rootView;

    Context mContext;

    // region Views
    LinearLayout contentContainer;

    /**
     * Visible only while no category is active; removeCategoryFragments hides it before any
     * category is shown.
     */
    LinearLayout defaultContainer;

    ListView categoryList;

    // end region Views

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AppLogger.logDebug(this, "onCreateView");
        rootView = inflater.inflate(R.layout.file_category_layout, container,
                false);
        mContext = rootView.getContext();

        // The child manager ties the category fragments to this fragment's own lifecycle, and
        // findCategoryFragment looks them up by tag here.
        fragmentManager = getChildFragmentManager();
        initViews();
        bindListeners();

        // Restores the last category from static state; for example, if CURRENT_CATEGORY was
        // CATEGORY_EBOOK when the view was destroyed, the new view opens the ebook child straight
        // away. Any other value falls back to the default view.
        if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_INBOX) {
            showInboxCategory();
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_EBOOK) {
            showEbookCategory();
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_DOCUMENT) {
            showDocumentCategory();
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_UNSTALL_APK) {
            showUnstallApkCategory();
        } else {
            showDefaultView();
        }

        return rootView;
    }

    /**
     * Does nothing, so memory-trim calls are not passed on to the category children.
     */
    @Override
    public void onTrimMemory(int level) {
    }

    public void initViews() {
        contentContainer = (LinearLayout) rootView
                .findViewById(R.id.category_content_container);
        defaultContainer = (LinearLayout) rootView
                .findViewById(R.id.category_default_container);
        categoryList = (ListView) rootView.findViewById(R.id.category_list);
        // The adapter supplies the rows whose positions 0 to 3 are mapped to categories in
        // bindListeners.
        categoryList
                .setAdapter(new FileCategoryClooseAdapter(getActivity()));
    }

    public void bindListeners() {
        categoryList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Row order must match the adapter: 0 inbox, 1 ebook, 2 document, 3
                        // UnstallApk. Any other position is ignored.
                        if (position == 0) {
                            showInboxCategory();
                        } else if (position == 1) {
                            showEbookCategory();
                        } else if (position == 2) {
                            showDocumentCategory();
                        } else if (position == 3) {
                            showUnstallApkCategory();
                        }
                    }
                });
    }

    /**
     * Pause,resume, set edit mode
     */
    @Override
    public void onPause() {
        // Leaving the screen clears editMode and drops the receiver, so the next onResume or
        // setEditMode(true) goes through activateCurrentCategory again.
        if (editMode) {
            this.editMode = false;
            unregisterInboxReceiver();
        }
        super.onPause();
    }

    /**
     * Resume Handler
     */
    @Override
    public void onResume() {
        // Only reactivates while the parent file tab is marked visible in
        // FileManager.FILE_TAB_VISIBLE, which FileTabFragment2.setEditMode sets.
        if (FileManager.FILE_TAB_VISIBLE) {
            if (!editMode) {
                this.editMode = true;
                activateCurrentCategory();
            }
        }
        super.onResume();
    }

    @Override
    public void setEditMode(boolean isVisibleToUser) {
        AppLogger.logDebug(this, "isVisibleToUser:" + isVisibleToUser);
        // The editMode guards make repeated calls with the same value do nothing. Calling
        // setEditMode(true) twice registers the receiver once, and each true-to-false change
        // unregisters it once.
        if (isVisibleToUser) {
            if (!editMode) {
                this.editMode = true;
                activateCurrentCategory();
            }
        } else {
            if (editMode) {
                this.editMode = false;
                unregisterInboxReceiver();
            }
        }
    }

    // region Inbox Fragment Local Broadcast
    BroadcastReceiver inboxListReceiver;

    /**
     * Builds a new receiver each time and overwrites the field. Callers pair it with
     * unregisterInboxReceiver through the editMode transitions.
     */
    public void registerInboxReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("INBOX_LIST_CHANGE");
        inboxListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // An inbox list change drops back to the default view, which also resets
                // CURRENT_CATEGORY and removes the shown child.
                if ("INBOX_LIST_CHANGE".equals(action)) {
                    showDefaultView();
                }
            }
        };
        // Registered on the application's LocalBroadcastManager, so only broadcasts sent through
        // that in-process manager reach it.
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
                .registerReceiver(inboxListReceiver,
                        intentFilter);
    }

    private void unregisterInboxReceiver() {
        // The null check makes extra calls harmless, and the null reset lets the next registration
        // start clean.
        if (inboxListReceiver != null) {
            LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
                    .unregisterReceiver(inboxListReceiver);
            inboxListReceiver = null;
        }
    }

    // endregion Inbox Fragment Local Broadcast

    // region Category Display Show Function

    final void showDefaultView() {
        // contentContainer stays hidden here because removeCategoryFragments has already set it to
        // GONE.
        FileManager.CURRENT_CATEGORY = FileManager.CATEGORY_DEFAULT;
        removeCategoryFragments();
        defaultContainer.setVisibility(View.VISIBLE);
    }

    final void showInboxCategory() {
        // The order matters: the category is stored first, then every child is removed and both
        // containers are hidden, then the content container is shown and the inbox child is added.
        FileManager.CURRENT_CATEGORY = FileManager.CATEGORY_INBOX;
        removeCategoryFragments();
        contentContainer.setVisibility(View.VISIBLE);
        addInboxFragment();
    }

    final void showEbookCategory() {
        FileManager.CURRENT_CATEGORY = FileManager.CATEGORY_EBOOK;
        removeCategoryFragments();
        contentContainer.setVisibility(View.VISIBLE);
        addEbookFragment();
    }

    final void showDocumentCategory() {
        FileManager.CURRENT_CATEGORY = FileManager.CATEGORY_DOCUMENT;
        removeCategoryFragments();
        contentContainer.setVisibility(View.VISIBLE);
        addDocumentFragment();
    }

    final void showUnstallApkCategory() {
        FileManager.CURRENT_CATEGORY = FileManager.CATEGORY_UNSTALL_APK;
        removeCategoryFragments();
        contentContainer.setVisibility(View.VISIBLE);
        addUnstallApkFragment();
    }

    // endregion Category Display Show Function

    // region Fragment
    // Function
    private void addInboxFragment() {
        // Skips adding when a child with this tag is already known, which avoids a second
        // instance. replace clears whatever else sits in the content container.
        if ((fragmentManager != null)
                && (findCategoryFragment("TAG_INBOX") == null)) {
            transaction = fragmentManager.beginTransaction();
            FileInboxFragment inbox = new FileInboxFragment();
            transaction.replace(R.id.category_content_container, inbox,
                    "TAG_INBOX");
            transaction.commit();
        }
    }

    private void addEbookFragment() {
        // Same pattern as addInboxFragment, using the TAG_EBOOK tag and a FileSharedFragment.
        if ((fragmentManager != null)
                && (findCategoryFragment("TAG_EBOOK") == null)) {
            transaction = fragmentManager.beginTransaction();
            FileSharedFragment ebookFragment = new FileSharedFragment();
            transaction.replace(R.id.category_content_container, ebookFragment,
                    "TAG_EBOOK");
            transaction.commit();
        }
    }

    private void addDocumentFragment() {
        // Same pattern, using the TAG_DOCUMENT tag and a FileExplorerFragment.
        if ((fragmentManager != null)
                && (findCategoryFragment("TAG_DOCUMENT") == null)) {
            transaction = fragmentManager.beginTransaction();
            FileExplorerFragment healthyFragment = new FileExplorerFragment();
            transaction.replace(R.id.category_content_container, healthyFragment,
                    "TAG_DOCUMENT");
            transaction.commit();
        }
    }

    private void addUnstallApkFragment() {
        // Same pattern, using the TAG_UNSTALL_APK tag and an ApkListFragment.
        if ((fragmentManager != null)
                && (findCategoryFragment("TAG_UNSTALL_APK") == null)) {
            transaction = fragmentManager.beginTransaction();
            ApkListFragment unstallApkFragment = new ApkListFragment();
            transaction
                    .replace(R.id.category_content_container, unstallApkFragment,
                            "TAG_UNSTALL_APK");
            transaction.commit();
        }
    }

    // end region Fragment Function

    private void activateCurrentCategory() {
        // Registers the receiver first, then re-adds only the current category's child.
        // CATEGORY_DEFAULT adds nothing.
        registerInboxReceiver();
        if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_INBOX) {
            addInboxFragment();
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_EBOOK) {
            addEbookFragment();
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_DOCUMENT) {
            addDocumentFragment();
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_UNSTALL_APK) {
            addUnstallApkFragment();
        }
    }

    /**
     * Returns null when the manager is not set yet or no child has this tag. The cast expects
     * every tagged child to be a TabFragment.
     */
    private TabFragment findCategoryFragment(String tag) {
        TabFragment fragment = null;
        if (fragmentManager != null) {
            fragment = (TabFragment) fragmentManager
                    .findFragmentByTag(tag);
        }
        return fragment;
    }

    public void removeCategoryFragments() {
        // Both containers are hidden first, so each caller must make one visible again afterwards.
        defaultContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        // All tagged children are removed in one transaction, which is committed even when it
        // holds no removals.
        transaction = fragmentManager.beginTransaction();
        if (findCategoryFragment("TAG_INBOX") != null) {
            transaction.remove(findCategoryFragment("TAG_INBOX"));
        }
        if (findCategoryFragment("TAG_EBOOK") != null) {
            transaction.remove(findCategoryFragment("TAG_EBOOK"));
        }
        if (findCategoryFragment("TAG_DOCUMENT") != null) {
            transaction.remove(findCategoryFragment("TAG_DOCUMENT"));
        }
        if (findCategoryFragment("TAG_UNSTALL_APK") != null) {
            transaction
                    .remove(findCategoryFragment("TAG_UNSTALL_APK"));
        }
        transaction.commit();
    }

    /**
     * Refresh data for all categories
     */
    @Override
    public void refreshData() {
        // Refreshes every child that is found, not only the one for the current category.
        if (findCategoryFragment("TAG_INBOX") != null) {
            findCategoryFragment("TAG_INBOX").refreshData();
        }
        if (findCategoryFragment("TAG_EBOOK") != null) {
            findCategoryFragment("TAG_EBOOK").refreshData();
        }
        if (findCategoryFragment("TAG_DOCUMENT") != null) {
            findCategoryFragment("TAG_DOCUMENT").refreshData();
        }
        if (findCategoryFragment("TAG_UNSTALL_APK") != null) {
            findCategoryFragment("TAG_UNSTALL_APK")
                    .refreshData();
        }
    }

    @Override
    public List<ImageView> getIconViews() {
        // Returns null unless editMode is on and the current category's child yields at least one
        // icon. For example, with CATEGORY_EBOOK current and a TAG_EBOOK child that returns three
        // icons, the result is a list of those three; if the child returns null or an empty list,
        // the result is null.
        List<ImageView> iconViews = null;
        if (editMode) {
            iconViews = new ArrayList<ImageView>();
            List<ImageView> subIconViews = null;
            if (findCategoryFragment("TAG_INBOX") != null
                    && (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_INBOX)) {
                subIconViews = findCategoryFragment("TAG_INBOX")
                        .getIconViews();
                if (subIconViews != null) {
                    iconViews.addAll(subIconViews);
                }
            }
            if (findCategoryFragment("TAG_EBOOK") != null
                    && (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_EBOOK)) {
                subIconViews = findCategoryFragment(
                        "TAG_EBOOK").getIconViews();
                if (subIconViews != null) {
                    iconViews.addAll(subIconViews);
                }
            }
            if (findCategoryFragment("TAG_DOCUMENT") != null
                    && (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_DOCUMENT)) {
                subIconViews = findCategoryFragment(
                        "TAG_DOCUMENT").getIconViews();
                if (subIconViews != null) {
                    iconViews.addAll(subIconViews);
                }
            }
            if (findCategoryFragment("TAG_UNSTALL_APK") != null
                    && (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_UNSTALL_APK)) {
                subIconViews = findCategoryFragment(
                        "TAG_UNSTALL_APK").getIconViews();
                if (subIconViews != null) {
                    iconViews.addAll(subIconViews);
                }
            }
            if (iconViews.size() <= 0) {
                iconViews = null;
            }
        }

        return iconViews;
    }

    /**
     * Check whether the list of the current category is empty.
     */
    @Override
    public boolean isEmpty() {
        // Answers only for the current category. If no category is set or its child is missing,
        // this falls through to false, so "not empty" is the default.
        if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_INBOX) {
            if (findCategoryFragment("TAG_INBOX") != null) {
                return findCategoryFragment("TAG_INBOX").isEmpty();
            }
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_EBOOK) {
            if (findCategoryFragment("TAG_EBOOK") != null) {
                return findCategoryFragment("TAG_EBOOK").isEmpty();
            }
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_DOCUMENT) {
            if (findCategoryFragment("TAG_DOCUMENT") != null) {
                return findCategoryFragment("TAG_DOCUMENT").isEmpty();
            }
        } else if (FileManager.CURRENT_CATEGORY == FileManager.CATEGORY_UNSTALL_APK) {
            if (findCategoryFragment("TAG_UNSTALL_APK") != null) {
                return findCategoryFragment("TAG_UNSTALL_APK")
                        .isEmpty();
            }
        }
        return false;
    }

}

/*
 * Shows audio files in a searchable, letter-indexed list whose selections feed FileManager's
 * shared selection map. Loading runs only while the inherited editMode flag is set.
 * setEditMode(true) or onResume calls startLoading, which creates a main-looper RefreshHandler,
 * posts a LoadRunnable that asks FileManager.loadAudio for the current query, and registers a
 * playback-state receiver. The load callback posts back to the handler, and refreshList refills
 * files and shows either the list or the empty view. Search keystrokes queue message 801, which
 * the handler turns into another load. releaseResources undoes the start on setEditMode(false) or
 * onPause.
 */
package com.system.file.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.system.R;
import com.system.TabFragment;
import com.system.file.dao.MediaItem;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.DisplayUtil;
import com.system.util.PlaybackManager;

import java.util.ArrayList;
import java.util.List;

public class FileListFragment2  extends TabFragment {
	
	Context mContext;
	FileListAdapter adapter;
	private SideBar sideBar;
	private TextView letterHint;
	private TextView emptyText;
    ListView listView;
    ImageView emptyImage;
    ProgressBar progressBar;
    LinearLayout emptyLayout;
    /**
     * Shared with the adapter and the listeners, which read it directly. It stays null until the
     * first refreshList, and becomes null again when onTrimMemory runs while the fragment is
     * inactive.
     */
    List<MediaItem> files = null;
    boolean initialized = false;
    LinearLayout searchContainer;
    /**
     * Search text passed to loadAudio on each load. SearchQueryListener sets it, and
     * SearchCloseListener resets it to empty.
     */
    String query = "";
    View rootView;
    BroadcastReceiver stateReceiver;
    /**
     * Created by ensureHandler and nulled by releaseResources. While it is null, scheduleRefresh
     * shows the loading view but posts no load.
     */
    Handler handler;
    private final int searchWhat = 801;
    SearchView searchView;
    /**
     * Set by SearchFocusListener; updateSearchGravity reads it to place the empty layout.
     */
    boolean searchFocused = false;
    
    /**
     * Swaps the list for a progress view. It needs initViews to have run, since each view field
     * here is dereferenced without a null check.
     */
    final void showLoading() {
    	this.emptyLayout.setVisibility(View.VISIBLE);
    	this.progressBar.setVisibility(View.VISIBLE);
    	this.emptyImage.setVisibility(View.GONE);
    	this.listView.setVisibility(View.GONE);
    	this.sideBar.setVisibility(View.GONE);
    	this.emptyText.setText(getString(R.string.item_loading ));
    }
    
    /**
     * Nulling the handler stops new posts from FileLoadCallback2 and SearchQueryListener. Messages
     * and runnables already queued on the old handler are removed first, so they do not run.
     */
    private void releaseResources() {
        if (this.handler != null) {
              this.handler.removeCallbacksAndMessages(null);
              this.handler = null;
        }
        if (this.stateReceiver != null) {
              LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).unregisterReceiver(this.stateReceiver);
              this.stateReceiver = null;
        }
        
        stopPlayback();
        ApplicationIshare.sendAudioChangeBroadcast();
        if (this.searchView != null) {
              this.searchView.clearFocus();
        }
        // If no files arrived before the fragment went inactive, the empty message replaces the
        // loading text that showLoading set.
        if (this.files==null||this.files.size()<=0) {
        	showEmptyMessage(getString(R.string.file_no_content ));
        }
    }

    /**
     * Runs on the handler thread through AudioReloadRunnable. An existing list object is reused,
     * so the adapter keeps reading the same reference, and addAll copies FileManager's current
     * audio list into it.
     */
    final void refreshList() {
        if (this.files == null) {
              this.files = new ArrayList<MediaItem>();
        } else {
              this.files.clear();
        }
        
        this.files.addAll(FileManager.getInstance().getAudioFiles());
        // The search bar shows once a load is done, so a search that finds nothing can be edited.
        this.searchContainer.setVisibility(View.VISIBLE);
        
        // An empty result shows the empty image and text in place of the list and sidebar.
        if (this.files.size() <= 0) {
              showEmptyMessage(getString(R.string.file_no_content ));
              this.progressBar.setVisibility(View.GONE);
              this.emptyImage.setVisibility(View.VISIBLE);
              this.listView.setVisibility(View.GONE);
              this.sideBar.setVisibility(View.GONE);
        } else {
              hideEmptyLayout();
              this.progressBar.setVisibility(View.GONE);
              this.emptyImage.setVisibility(View.GONE);
              this.listView.setVisibility(View.VISIBLE);
              this.sideBar.setVisibility(View.VISIBLE);
              // The adapter is created on the first non-empty load only; after that,
              // notifyDataSetChanged redraws the rows from the refilled list.
              if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
              } else {
                    this.adapter = new FileListAdapter(FileListFragment2.this,ApplicationIshare.getInstance());
                    this.listView.setAdapter(this.adapter);
              }
        }
    }

    /**
     * delayMs is a delay in ms. For example, setEditMode uses 500, and a search keystroke waits
     * 500 for message 801 and then 10 more. The loading view appears only when no rows are shown,
     * so a refresh over an existing list keeps it visible.
     */
    final void scheduleRefresh(int delayMs) {
        if ((this.adapter == null) || (this.files == null)
                    || (this.files.size() <= 0) || (this.listView == null)
                    || (this.listView.getChildCount() == 0)) {
              showLoading();
        }

        // With no handler, either before startLoading or after releaseResources, only the loading
        // view appears.
        if (this.handler != null) {
              this.handler.postDelayed(new LoadRunnable(this), delayMs);
        }
    }
    
    /**
     * Order matters: the handler must exist before scheduleRefresh, or nothing is posted. Both
     * callers set editMode before calling, so a second start is skipped while loading is active,
     * and each call registers a fresh receiver.
     */
    private void startLoading(int delayMs) {
        ensureHandler();
        scheduleRefresh(delayMs);
        registerStateReceiver();
  }
    
    /**
     * rootView must be set before this runs, since progressBar and emptyImage are looked up on
     * rootView, not on view.
     */
    public void initViews(View view) {
        this.listView = ((ListView)view.findViewById(R.id.asset_grid));
        this.sideBar = ((SideBar)view.findViewById(R.id.sidrbar));
        this.letterHint = ((TextView)view.findViewById(R.id.dialog));

        this.sideBar.setHintView(this.letterHint);

        this.emptyLayout = ((LinearLayout)view.findViewById(R.id.no_data_layout));
        this.emptyText = ((TextView)view.findViewById(R.id.no_data_text));
        this.searchContainer = ((LinearLayout)view.findViewById(R.id.search_layout));

        // The search bar stays hidden until refreshList first completes.
        this.searchContainer.setVisibility(View.GONE);

        this.searchView = ((SearchView)view.findViewById(R.id.search_view));
        this.searchView.setIconifiedByDefault(true);
        this.searchView.setIconified(false);
        this.searchView.setQueryHint(getString(R.string.imput_search_tip ));
        this.searchView.setSubmitButtonEnabled(false);
        this.searchView.clearFocus();
        this.progressBar = ((ProgressBar)this.rootView.findViewById(R.id.load_progress_bar));
        this.emptyImage = ((ImageView)this.rootView.findViewById(R.id.no_data_image));

        styleSearchView(this.searchView);
        bindListeners();
        showLoading();
    }

    /**
     * Walks the SearchView's children, recursing into nested LinearLayouts. It restyles the search
     * plate, the edit-frame margins, the query text field and the close button, matched by their
     * support-library ids, and leaves all other views alone.
     */
    private void styleSearchChildren(View child) {
        if ((child instanceof LinearLayout)){
              int plateId = R.id.search_plate ;
              if (plateId == child.getId()) {
                    child.setBackgroundResource(R.color.search_plate_bg );
              } else if (R.id.search_edit_frame == child.getId()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child
                                .getLayoutParams();
                    // 2dp converted to pixels for the current screen density, used as the left and
                    // right margin.
                    int margin = (int)DisplayUtil.dpToPx(getResources(), 2.0F);
                    layoutParams.setMargins(margin, 0, margin, 0);
              }

              int count = ((LinearLayout) child).getChildCount();
              for (int l = 0; l < count; l++) {
                    styleSearchChildren(((LinearLayout) child).getChildAt(l));
              }
        } else if ((child instanceof SearchView.SearchAutoComplete)) {
              if (R.id.search_src_text == child.getId()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((SearchView.SearchAutoComplete) child)
                                .getLayoutParams();
                    layoutParams.height = ((int)DisplayUtil.dpToPx(getResources(),
                                28.0F));
                    ((SearchView.SearchAutoComplete) child)
                                .setTextColor(getResources().getColor(R.color.theme_green ));
                    ((SearchView.SearchAutoComplete) child).setTextSize(2,
                                14.0F);
                    ((SearchView.SearchAutoComplete) child)
                                .setHintTextColor(getResources().getColor(R.color.search_hint ));
              }
        } else if (((child instanceof ImageView)) && (R.id.search_close_btn == child.getId())) {
              LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) child)
                          .getLayoutParams();
              int margin = (int)DisplayUtil.dpToPx(getResources(),
                          1.0F);
              layoutParams.setMargins(0, margin, 0, margin);
              ((ImageView) child).setImageResource(R.drawable.search_close_icon );
              ((ImageView) child).setBackgroundResource(R.color.search_close_bg );
        }
    }
    
    private void ensureHandler() {
        // Creates the handler on the main looper only when none exists, so a restart reuses the
        // current one.
        if (this.handler == null)
              this.handler = new RefreshHandler(this, Looper.getMainLooper());
  }

    public FileListFragment2() {
        
    }
    
    public void hideEmptyLayout() {
    	if (emptyLayout!=null)
			emptyLayout.setVisibility(View.GONE);
    	
    }
    
    /**
     * Local broadcast with action AUDIO_SHOW_SELECT_COUNT, sent by ItemClickListener after each
     * selection change.
     */
    public void sendSelectCountBroadcast() {
    	Intent intent = new Intent();
    	intent.setAction("AUDIO_SHOW_SELECT_COUNT");
    	LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
    }
    
    public void stopPlayback() {
    	 PlaybackManager.getInstance().pause();
    }
    
    public void showKeyboard() {
    	InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(getActivity().getCurrentFocus(), 2);
    }
    
    public void updateSearchGravity() {
    	// While the search field has focus, the empty layout takes a non-centered gravity with
    	// 50dp of top padding; otherwise it is centered with no padding.
    	if (searchFocused) {
    		emptyLayout.setGravity(49);
    		emptyLayout.setPadding(0, (int)DisplayUtil.dpToPx(getResources(), 50.0F), 0, 0);
    	} else {
    		emptyLayout.setGravity(Gravity.CENTER);
    		emptyLayout.setPadding(0, 0, 0, 0);
    	}
    }
    
    public void styleSearchView(SearchView searchView) {
        if (searchView != null) {
              int count = searchView.getChildCount();

              for (int j = 0; j < count; j++)
                    styleSearchChildren(searchView.getChildAt(j));
        }
  }
    
	@Override
	public void setEditMode(boolean flag) {
		AppLogger.logDebug(this, "isVisibleToUser:" + flag);
		// Both branches check editMode first, so passing the current value again does nothing.
		// Becoming visible starts a load after 500 ms; becoming hidden releases the handler, the
		// receiver and playback.
		if (flag) {
			if (!editMode) {
				editMode = true;
				startLoading(500);
			}
		} else {
			if (editMode) {
				editMode = false;
				releaseResources();
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setMultiChoice(boolean flag) {
		// true selects CHOICE_MODE_MULTIPLE. Below API 11 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.setChoiceMode(flag?ListView.CHOICE_MODE_MULTIPLE:ListView.CHOICE_MODE_NONE);
		}
	}
	
	public void showEmptyMessage(String message) {
        // Shows the message only while there are no files. When files are present, it hides the
        // empty layout instead and ignores the message.
        if ((this.files == null) || (this.files.size() <= 0)) {
              if (this.emptyLayout != null)
                    this.emptyLayout.setVisibility(View.VISIBLE);

              if (this.emptyText != null)
                    this.emptyText.setText(message);
        } else {
              if (this.emptyLayout != null)
                    this.emptyLayout.setVisibility(View.GONE);
        }
  }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.logDebug(this, "onCreateView");
		rootView = inflater.inflate(R.layout.item_fragment_audio_list, container, false);
		initViews(rootView);
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onPause() {
		// Leaving the screen releases resources in the same way as setEditMode(false). Clearing
		// editMode first lets a later onResume or setEditMode(true) start again.
		if (editMode) {
			editMode = false;
			releaseResources();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Resuming starts a load only when FileManager.OPTION_FLAG_2 is set, with a 100 ms delay
		// instead of setEditMode's 500 ms.
		if (FileManager.OPTION_FLAG_2) {
			if (!editMode) {
				editMode = true;
				startLoading(100);
			}
		}
		super.onResume();
	}

	@Override
	public void onTrimMemory(final int level) {
		// Frees the list only while the fragment is inactive, whatever the level. The adapter then
		// reports zero rows until the next refreshList creates a new list.
		if (!editMode) {
			if (files!=null) {
				files.clear();
				files = null;
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public boolean isEmpty() {
		// Always reports non-empty, whatever files holds.
		return false;
	}

	public void bindListeners() {
        // The listeners hold this fragment and read its view fields directly, so this must run
        // after initViews has found the views.
        this.searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));

        this.emptyLayout.setOnClickListener(new SearchClickListener(this));

        this.searchView.setOnCloseListener(new SearchCloseListener(this));

        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));

        this.sideBar.setTouchListener(new LetterScrollListener(this));

        this.listView.setOnItemClickListener(new ItemClickListener(this));
    }
	
	public void registerStateReceiver() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("AUDIO_CHANGE_STATE");
    	// Kept in stateReceiver so that releaseResources can unregister this exact instance.
    	stateReceiver = new PlayStateReceiver(this);  
		LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).registerReceiver(stateReceiver, filter);
	}

	/**
	 * 清空选择
	 */
	@Override
	public void refreshData() {
		// Unchecks every loaded item and the checkbox of each visible row. Off-screen rows pick up
		// the cleared flag when getView binds them again.
		if (files!=null) {
			for (MediaItem item:files) {
				item.setChecked(false);
			}

			if (listView!=null&&listView.getVisibility()==View.VISIBLE) {
				int count = listView.getChildCount();
				if (count > 0) {
					for(int i = 0; i <count; i++ ){
						View view = listView.getChildAt(i);
		                Object object = view.getTag();
		                if (object instanceof ViewHolder) {
		                	ViewHolder holder = (ViewHolder)object;
		                	holder.checkBox.setChecked(false);
		                }
					}
				}
			}
		}
	}

	/**
	 * 获取图标项
	 */
	@Override
	public List<ImageView> getIconViews() {
		// Returns null unless editMode is on and the list is visible with at least one child.
		// Otherwise it returns a list, possibly empty, of the icons from visible rows whose
		// checkbox is checked.
		List<ImageView> icons = null;
		if (editMode) {
			if (listView!=null&&listView.getVisibility()==View.VISIBLE) {
				int count = listView.getChildCount();
				
				if (count > 0) {
					icons = new ArrayList<ImageView>();
					for(int i = 0; i <count; i++ ){
						View view = listView.getChildAt(i);
		                Object object = view.getTag();
		                if (object instanceof ViewHolder) {
		                	ViewHolder holder = (ViewHolder)object;
		                	if (holder.checkBox.isChecked()) {
		                		icons.add(holder.icon);
		                	}
		                }
					}
					return icons;
				}
			}
		}
		return icons;
	}
}

/*
 * Supplies the rows of a transfer list built from the fragment's items list, and picks one of four
 * row layouts for each item from its checked and pinned flags. getView asks getItemViewType for
 * the kind, and a builder for that kind then reuses the recycled view when its tag holds the same
 * holder class; otherwise it inflates a layout, looks up the children and tags the view. The bind
 * methods set the child views from the FileItem on every call, because a recycled row still
 * carries the previous item's state, and row taps are posted to the fragment's handler. The update
 * methods refresh only the status parts of a row that is already bound.
 */
package com.system.wifi.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.system.file.manager.DeviceProfile;
import com.system.file.service.ThumbnailLoader;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.DisplayUtil;
import com.system.util.FileUtil;
import com.system.wifi.dao.FileItem;
import com.system.wifi.manager.WifiConfig;
import com.system.wifi.manager.socket.SocketManager;

class TransferAdapter extends BaseAdapter {
    
    /**
     * Source of the items list, handler, context, strings and the menu and click callbacks; the
     * counting and binding methods read fragment.items afresh on each call, so rows follow
     * whatever list the fragment holds at that moment.
     */
    final WifiListFragment fragment; 

    
    /**
     * Distinct row-kind codes that getItemViewType returns and getView matches; any other value,
     * including 0, falls to getView's default branch.
     */
    private static final int VIEW_TYPE_SIMPLE = 4097;
    private static final int VIEW_TYPE_PROGRESS = 4098;
    private static final int VIEW_TYPE_ACTION = 4099;
    private static final int VIEW_TYPE_BUTTON = 4100;
    boolean multiSelect = false;

    
    TransferAdapter(WifiListFragment fragment) {
    	this.fragment = fragment;
    }
    
    /**
     * Sets up a simple-layout row from fragment.items at this position, and does nothing when the
     * list is null, the index is past its end or the item is null. The holder's fields must
     * already be filled by findSimpleViews, because this method uses each of them without a null
     * check. getActionItemView also calls it with an ActionItemViewHolder.
     */
    public void bindSimpleItem(View convertView , int position, SimpleViewHolder holder) {
        if(fragment.items != null && position < fragment.items.size()) {
            FileItem item = fragment.items.get(position);
            if(item != null) {
                // A fresh listener replaces the one from an earlier bind, and its final fields
                // copy this bind's position, item and holder, so a tap on a recycled row refers to
                // the item the row shows now.
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    private final int m_position = position;
                    private final FileItem m_Item = item;
                    private final SimpleViewHolder m_Holder = holder;
                    public void onClick(View view) {
                        // The menu is shown on a later pass of the fragment's handler, not inside
                        // the click itself; when the handler is null the tap does nothing.
                        if (fragment.handler != null)
                            fragment.handler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    fragment.showItemMenu(m_position, m_Item, m_Holder.contentLayout, m_Holder.typeIcon);
                                }
                            });
                    }
                });
                // String concatenation turns the DeviceProfile icon for the item's icon index into
                // text, and buildThumbnailUri then makes the URI that is loaded below.
                String data = ThumbnailLoader.buildThumbnailUri( DeviceProfile.getInstance().getIconAt(item.getIconRes()) + "", 5);
                // Loads that URI into the thumbnail as a square whose side is 40 dp converted by
                // DisplayUtil.dpToPx and truncated to int; Picasso's centerCrop needs this resize,
                // and default_disp shows while the image loads and when it fails.
                Picasso.with(fragment.mContext.getApplicationContext()).load(data).centerCrop().resize(
                        (int)DisplayUtil.dpToPx(fragment.mContext.getResources(),40),
                        (int)(DisplayUtil.dpToPx(fragment.mContext.getResources(),40)) 
                        ).placeholder(R.drawable.default_disp).error(R.drawable.default_disp).into(holder.thumbnailImage);
                // The size label is the size_label string followed by the item's size text, while
                // dateText below receives the byte size formatted by FileUtil.
                holder.sizeLabel.setText(fragment.getString(R.string.size_label) + item.getSizeText());
                ThumbnailLoader.loadThumbnail(fragment.getActivity(), holder.typeIcon, item.getOrder(), item.getOwnerName(), item.getThumbnailPath(), item.getFlags() );
                // Both branches set the badge's visibility, so a recycled row never keeps the
                // previous item's badge; a badge resource id of 0 hides it.
                if(FileUtil.getBadgeIconRes(item.getOrder()) != 0 ) {
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                    holder.badgeIcon.setImageResource(FileUtil.getBadgeIconRes(item.getOrder()));
                }
                else {
                    holder.badgeIcon.setVisibility(View.GONE);
                }
                holder.nameText.setText(item.getFileName());
                holder.dateText.setText(FileUtil.formatFileSize(item.getSize()));
                // Status depends on the file type: remote hides the progress area; local shows the
                // priority as a blue percentage, so priority 42 gives "42%"; cached shows the
                // cached label in green; any other type shows the waiting label in green.
                if(item.getFileType() == WifiConfig.TYPE_REMOTE) {
                    holder.progressContainer.setVisibility(View.GONE);
                }
                else if(item.getFileType() == WifiConfig.TYPE_LOCAL) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.statusText.setText(item.getPriority() + "%");
                    holder.statusText.setTextColor(fragment.getResources().getColor(R.color.blue));
                }
                else if(item.getFileType() == WifiConfig.TYPE_CACHED) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.statusText.setText(fragment.getString(R.string.cached_label));
                    holder.statusText.setTextColor(fragment.getResources().getColor(R.color.green));
                }
                else {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.statusText.setText(fragment.getString(R.string.waiting_label));
                    holder.statusText.setTextColor(fragment.getResources().getColor(R.color.green));
                }
            }
        }
    
    
    }
    
    /**
     * Sets up a progress-layout row the same way as bindSimpleItem, but with a folder label, an
     * action text whose wording and tap behaviour depend on file type, and a progress bar. Any
     * exception is caught and logged, which can leave the row partly showing an earlier item.
     */
    public void bindProgressItem(View view , int position , ProgressViewHolder holder) {
        try {
            if(fragment.items != null && position < fragment.items.size()) {
                FileItem item = fragment.items.get(position);
                if(item != null) {
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        private final int m_position = position;
                        private final FileItem m_Item = item;
                        private final ProgressViewHolder m_Holder = holder;
                        public void onClick(View view) {
                            if (fragment.handler != null)
                                fragment.handler.post(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        fragment.showItemMenu(m_position, m_Item, m_Holder.contentLayout, m_Holder.typeIcon);
                                    }
                                });
                        }
                    });
                    // Same thumbnail request as in bindSimpleItem, made through a Picasso instance
                    // held in a local.
                    String thumbUri = ThumbnailLoader.buildThumbnailUri( DeviceProfile.getInstance().getIconAt(item.getIconRes()) + "", 5);
                    Picasso pic = Picasso.with(fragment.mContext.getApplicationContext());
                    pic.load(thumbUri).centerCrop().resize(
                            (int)DisplayUtil.dpToPx(fragment.mContext.getResources(),40),
                            (int)(DisplayUtil.dpToPx(fragment.mContext.getResources(),40)) 
                            ).placeholder(R.drawable.default_disp).error(R.drawable.default_disp).into(holder.thumbnailImage);
                    // The label and sizeText both show the folder path; only the label carries the
                    // folder_label prefix.
                    holder.sizeLabel.setText(fragment.getString(R.string.folder_label)+ item.getFolderPath());
                    holder.sizeText.setText(item.getFolderPath());
                    // The type icon and badge are reset here for every file type; only the remote
                    // branch below replaces the icon through ThumbnailLoader and can show the
                    // badge again.
                    holder.typeIcon.setImageResource(FileUtil.getFileIconRes(item.getOrder()));
                    holder.badgeIcon.setVisibility(View.GONE);
                    // Taps on the action text are posted to the handler, and the item's file type
                    // is read when the Runnable runs, not at bind time, so a change of type in
                    // between sends the tap down the other path.
                    holder.actionText.setOnClickListener(new View.OnClickListener() {
                        private final FileItem m_Item = item;
                        
                        public void onClick(View view) {
                            if (fragment.handler != null)
                                fragment.handler.post(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        // Remote items go to the fragment's handleItemClick; every
                                        // other type is passed to SocketManager.updateDevice with
                                        // false.
                                        if(  m_Item.getFileType() == WifiConfig.TYPE_REMOTE ) {
                                            fragment.handleItemClick(m_Item);
                                        }
                                        else {
                                            SocketManager.getInstance().updateDevice(m_Item, false);
                                        }
                                    }
                                });
                        }
                    }
                    );
                    if(item.getFileType() == WifiConfig.TYPE_REMOTE) {
                        ThumbnailLoader.loadThumbnail(fragment.getActivity(), holder.typeIcon, item.getOrder(), item.getOwnerName(), item.getThumbnailPath(), item.getFlags() );
                        if(FileUtil.getBadgeIconRes(item.getOrder()) != 0 ) {
                            holder.badgeIcon.setVisibility(View.VISIBLE);
                            holder.badgeIcon.setImageResource(FileUtil.getBadgeIconRes(item.getOrder()));
                        }
                        // For order 1 the wording follows getLoadState: 2 gives ok_label, 1 gives
                        // no_label, and 0 or any other value gives progress_label. Every other
                        // order shows ok_label.
                        if( item.getOrder() == 1  ) {
                            if(item.getLoadState() == 2) {
                                holder.actionText.setText(ApplicationIshare.getInstance().getString(R.string.ok_label));
                            }
                            else if(item.getLoadState() == 0) {
                                holder.actionText.setText(ApplicationIshare.getInstance().getString(R.string.progress_label));
                            }
                            else if(item.getLoadState() == 1) {
                                holder.actionText.setText(ApplicationIshare.getInstance().getString(R.string.no_label));
                            }
                            else {
                                holder.actionText.setText(ApplicationIshare.getInstance().getString(R.string.progress_label));
                            }
                        }
                        else {
                            holder.actionText.setText(fragment.getString(R.string.ok_label));
                        }
                        // Remote rows hide both the progress area and the bar, and draw the action
                        // text in blue, unlike the green used by the other branches.
                        holder.progressContainer.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.actionText.setTextColor(fragment.getResources().getColor(R.color.blue));
                    }
                    else if(item.getFileType() == WifiConfig.TYPE_CACHED) {
                        // Cached rows show the cached status and the remov_label action, with the
                        // bar hidden.
                        holder.progressContainer.setVisibility(View.VISIBLE);
                        holder.statusText.setText(fragment.getString(R.string.cached_label));
                        holder.statusText.setTextColor(fragment.getResources().getColor(R.color.green));
                        holder.actionText.setText(fragment.getString(R.string.remov_label));
                        holder.progressBar.setVisibility(View.GONE);
                        holder.actionText.setTextColor(fragment.getResources().getColor(R.color.green));
                    }
                    else if(item.getFileType() == WifiConfig.TYPE_LOCAL) {
                        // Local rows show the priority twice, as text and as bar progress:
                        // priority 42 gives "42%" and sets the bar's progress to 42.
                        holder.progressContainer.setVisibility(View.VISIBLE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText(item.getPriority() + "%");
                        holder.statusText.setTextColor(fragment.getResources().getColor(R.color.blue));
                        holder.actionText.setText(fragment.getString(R.string.stop_label));
                        holder.actionText.setTextColor(fragment.getResources().getColor(R.color.green));
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(item.getPriority());
                    }
                    else {
                        // Any other type shows the waiting status with a stop action and no bar.
                        holder.progressContainer.setVisibility(View.VISIBLE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        holder.statusText.setText(fragment.getString(R.string.waiting_label));
                        holder.statusText.setTextColor(fragment.getResources().getColor(R.color.green));
                        holder.actionText.setText(fragment.getString(R.string.stop_label));
                        holder.actionText.setTextColor(fragment.getResources().getColor(R.color.green));
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    // Name and formatted size are set last, so an exception in an earlier step
                    // leaves them showing the previous item's values on a recycled row.
                    holder.nameText.setText(item.getFileName());
                    holder.dateText.setText(FileUtil.formatFileSize(item.getSize()));
                }
            }
        } catch (Exception e) {
            AppLogger.logError(this, e);
        }
        
    
    }
    
    /**
     * Looks up the simple row's children and stores them in the holder, once per inflated view.
     * The layout must contain each of these ids, because bindSimpleItem uses every field without a
     * null check.
     */
    public void findSimpleViews(SimpleViewHolder holder , View convertView) {
        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.item_listmain_container);
        holder.thumbnailImage = (ImageView) convertView.findViewById(R.id.no_preview_thumb);
        holder.sizeLabel = (TextView) convertView.findViewById(R.id.size_label);
        holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
        holder.badgeIcon = (ImageView) convertView.findViewById(R.id.badge_icon);
        holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
        holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
        holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
        holder.progressContainer = (RelativeLayout) convertView.findViewById(R.id.progress_container);
        
    }
    
    /**
     * Refreshes only the status area of a row that is already bound, and leaves the name, icons
     * and listener alone. Bounds and null checks match bindSimpleItem. Only WifiConfig.TYPE_LOCAL
     * and file type 0 change the row; every other type is left as it was.
     */
    public void updateSimpleItem(SimpleViewHolder holder , int position) {
        if(fragment.items != null && position < fragment.items.size()) {
            FileItem item = fragment.items.get(position);
            if(item != null) {
                if(item.getFileType() == WifiConfig.TYPE_LOCAL) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.statusText.setText(item.getPriority() + "%");
                    holder.statusText.setTextColor(fragment.getResources().getColor(R.color.blue));
                }
                else if(item.getFileType() == 0) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.statusText.setText(fragment.getString(R.string.waiting_label));
                    holder.statusText.setTextColor(fragment.getResources().getColor(R.color.green));
                }
            }
        }
    }
    
    /**
     * Progress-row counterpart of updateSimpleItem that also sets the action text and bar: LOCAL
     * shows the percentage and bar progress, and type 0 shows waiting with the bar hidden. Any
     * other type is left unchanged.
     */
    public void updateProgressItem(ProgressViewHolder holder , int position ) {
        if(fragment.items != null && position < fragment.items.size()) {
            FileItem item = fragment.items.get(position);
            if(item != null) {
                if (item.getFileType() == WifiConfig.TYPE_LOCAL)
                {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(item.getPriority() + "%");
                    holder.statusText.setTextColor(fragment.getResources().getColor(R.color.blue));
                    holder.actionText.setText(fragment.getString(R.string.stop_label));
                    holder.actionText.setTextColor(fragment.getResources().getColor(R.color.green));
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(item.getPriority());
                }else if (item.getFileType() == 0)
                {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(fragment.getString(R.string.waiting_label));
                    holder.statusText.setTextColor(fragment.getResources().getColor(R.color.green));
                    holder.actionText.setText(fragment.getString(R.string.stop_label));
                    holder.actionText.setTextColor(fragment.getResources().getColor(R.color.green));
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Progress-layout counterpart of findSimpleViews, using that layout's own ids plus the action
     * text, progress bar and size text; progress_container is the same id the simple layout uses.
     */
    public void findProgressViews(ProgressViewHolder holder , View convertView) {
        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.progress_item_container);
        holder.thumbnailImage = (ImageView) convertView.findViewById(R.id.progress_thumb);
        holder.sizeLabel = (TextView) convertView.findViewById(R.id.progress_size_label);
        holder.typeIcon = (ImageView) convertView.findViewById(R.id.progress_type_icon);
        holder.badgeIcon = (ImageView) convertView.findViewById(R.id.progress_badge_icon);
        holder.nameText = (TextView) convertView.findViewById(R.id.progress_name_text);
        holder.dateText = (TextView) convertView.findViewById(R.id.progress_date_text);
        holder.statusText = (TextView) convertView.findViewById(R.id.progress_status_text);
        holder.progressContainer = (RelativeLayout) convertView.findViewById(R.id.progress_container);
        holder.actionText = (TextView) convertView.findViewById(R.id.action_text);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
        holder.sizeText = (TextView) convertView.findViewById(R.id.size_text);
    }
    
    


    /**
     * Reuses convertView only when its tag is exactly a SimpleItemViewHolder. A recycled row of
     * another kind, including an ActionItemViewHolder row that shares the base class, fails the
     * instanceof check, so a new item_listmain row is inflated.
     */
    private View getSimpleItemView(int type, int position, View convertView, ViewGroup c) {
        SimpleItemViewHolder holder = null;
        if (null != convertView) {
            Object tag = convertView.getTag();
            if (tag instanceof SimpleItemViewHolder) {
                holder = (SimpleItemViewHolder) tag;
            }
        }
        
        if (null == holder) {
            // Passing the parent with attachToRoot false supplies layout params without attaching
            // the row; the list adds the returned view itself.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_listmain, c, false);
            holder = new SimpleItemViewHolder(fragment);
            findSimpleViews(holder, convertView);
            // Tagging the view with its holder lets the next call that passes this convertView
            // skip inflation and the lookups.
            convertView.setTag(holder);
        }
        
        // Binding runs on every call, for new and recycled rows alike, and the index is recorded
        // afterwards.
        bindSimpleItem(convertView, position, holder);
        holder.position = position;
        
        return convertView;
    }
    
    /**
     * Same reuse rule as getSimpleItemView, applied to ProgressItemViewHolder; a
     * ButtonItemViewHolder tag fails the check even though both share ProgressViewHolder.
     */
    private View getProgressItemView(int type, int position, View convertView, ViewGroup c) {
        ProgressItemViewHolder holder = null;
        if (null != convertView) {
            Object tag = convertView.getTag();
            if (tag instanceof ProgressItemViewHolder) {
                holder = (ProgressItemViewHolder) tag;
            }
        }
        
        if (null == holder) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_listmain_progress, c, false);
            holder = new ProgressItemViewHolder(fragment);
            findProgressViews(holder, convertView);
            convertView.setTag(holder);
        }
        bindProgressItem(convertView, position, holder);
        holder.position = position;
        
        return convertView;
    }

  //Actionitem
    private View getActionItemView(int type, int position, View convertView, ViewGroup c) {
        ActionItemViewHolder holder = null;
        if (null != convertView) {
            Object tag = convertView.getTag();
            if (tag instanceof ActionItemViewHolder) {
                holder = (ActionItemViewHolder) tag;
            }
        }
        
        // Action rows inflate item_listmain_action, reuse the simple lookups and add the
        // ok_all_button button.
        if (null == holder) {
          convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_listmain_action, c, false);
          holder = new ActionItemViewHolder(fragment);
          holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.item_listmain_container);
          findSimpleViews(holder, convertView);
          holder.actionButton = (Button) convertView.findViewById(R.id.ok_all_button);
          convertView.setTag(holder);
        }
        
        // Bound as a simple row first, then the button text comes from the item's date label.
        bindSimpleItem(convertView, position, holder);
        if(fragment.items != null && position < fragment.items.size()) {
            FileItem item = fragment.items.get(position);
            // getItemViewType routes only pinned items to this builder, so for the same unchanged
            // item this check passes.
            if(item != null && item.isPinned()) {
                holder.actionButton.setText(item.getDateLabel());
            }
        }
        holder.position = position;
        
        return convertView;
    }

  //ButtonItem
    private View getButtonItemView(int type, int position, View convertView, ViewGroup c) {
        ButtonItemViewHolder holder = null;
        if (null != convertView) {
            Object tag = convertView.getTag();
            if (tag instanceof ButtonItemViewHolder) {
                holder = (ButtonItemViewHolder) tag;
            }
        }
        
        // Button rows inflate item_listmain_button, reuse the progress lookups and add the
        // ok_all_button button.
        if (null == holder) {
          convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_listmain_button, c, false);
          holder = new ButtonItemViewHolder(fragment);
          findProgressViews(holder, convertView);
          holder.actionButton = (Button) convertView.findViewById(R.id.ok_all_button);
          convertView.setTag(holder);
        }
      // Bound as a progress row first, then a pinned item's date label goes on the button, as in
      // getActionItemView.
      bindProgressItem(convertView, position, holder);
        
      if(fragment.items != null && position < fragment.items.size()) {
          FileItem item = fragment.items.get(position);
          if(item != null && item.isPinned()) {
              holder.actionButton.setText(item.getDateLabel());
          }
      }
      holder.position = position;
        
        return convertView;
    }

//end button item
    public void setMultiSelect(boolean isMultiSelect) {
        multiSelect = isMultiSelect;
    }
    
    @Override
    public int getCount() {
        // A null list counts as an empty list, so no rows are requested.
        return (fragment.items != null) ? fragment.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the FileItem stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        // A checked item gives ACTION when pinned and SIMPLE otherwise, and an unchecked item
        // gives BUTTON when pinned and PROGRESS otherwise; for example, a checked, unpinned item
        // gives VIEW_TYPE_SIMPLE and an unchecked, pinned one gives VIEW_TYPE_BUTTON.
        if(fragment.items != null && position < getCount()) {
            FileItem item = fragment.items.get(position);
            if(item != null) {
                return item.isChecked() ? ( item.isPinned() ? VIEW_TYPE_ACTION : VIEW_TYPE_SIMPLE ) : ( item.isPinned() ? VIEW_TYPE_BUTTON :  VIEW_TYPE_PROGRESS  );
            }
            
        }
        // A missing or null item yields 0, which getView shows as a blank row.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // The kind is worked out again from the item on each call, so a row whose flags changed
        // since its last bind goes to the matching builder, which inflates a new view when the
        // recycled tag is of another holder class.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_SIMPLE:
                convertView = getSimpleItemView(type, position, convertView, parent);
                break;
            case VIEW_TYPE_PROGRESS:
                convertView = getProgressItemView(type, position, convertView, parent);
                break;
  	    case VIEW_TYPE_ACTION:
                convertView = getActionItemView(type, position, convertView, parent);
  		break;
    	    case VIEW_TYPE_BUTTON:
                convertView = getButtonItemView(type, position, convertView, parent);
    		break;
            default:
                // For an unmatched type, the incoming convertView is returned as is, or a blank
                // view when there is none.
                AppLogger.logInfo(this, "unhandled case?!");
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
        }
        
        return convertView;
    }
}

/*
 * Drives an expandable list in which each group is a list of AppInfo entries laid out four to a
 * child row. getChildView inflates a four-slot row layout once per recycled view, and bindRow
 * fills slot k of row r with item r*4+k. It hides any slot past the end of the group. Tapping a
 * slot toggles the item's checked flag and resolves its file path. It then adds or removes a
 * FileRecord in FileManager's shared selected-files map, keyed by package name, and broadcasts the
 * new count. Group headers take a label chosen by mode plus the group size, and
 * getPositionForSection turns a letter into a flat list position using the same four-per-row
 * arithmetic.
 */
package com.system.file.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.system.file.dao.AppInfo;
import com.system.file.manager.FileManager;
import com.system.file.service.ThumbnailLoader;
import com.system.util.ActionThrottle;
import com.system.util.AppLogger;
import com.system.util.ApplicationIshare;
import com.system.util.DisplayUtil;
import com.system.util.FileUtil;
import com.system.wifi.dao.FileRecord;

import java.util.List;

public class ExpandableFileAdapter extends BaseExpandableListAdapter {

    protected static final String LOG_TAG = ExpandableFileAdapter.class.getSimpleName();

    /**
     * Used only to resolve inflaters and strings, and to start Picasso loads from its application
     * context.
     */
    Context context;
    /**
     * Scratch values written only by getPositionForSection while it scans groups.
     */
    String sectionName;
    char sectionLetter;
    /**
     * Each inner list is one header group, and its items are packed four per child row.
     */
    List<List<AppInfo>> groups;
    /**
     * Both PackageManager fields are overwritten on every slot tap while a package path is
     * resolved, and no other shown method reads them.
     */
    PackageManager packageManager = null;
    /**
     * Picks the header label in bindGroupHeader: 1, 2, 3, 4, 6 and 7 each have a label, and any
     * other value, including the default -1, leaves the title untouched.
     */
    int mode = -1;
    ApplicationInfo applicationInfo = null;

    /**
     * All four slots share the same child ids, so each lookup is scoped to that slot's container
     * to find the right title, thumbnail and checkbox.
     */
    private void initItemViews(View convertView, FileItemHolder holder) {
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.thumbnail = ((ImageView) convertView.findViewById(R.id.thumbnail));
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
    }

    boolean selectable = false;

    public ExpandableFileAdapter(Context context, List<List<AppInfo>> items, int mode) {
        super();
        this.context = context;
        this.groups = items;
        this.mode = mode;
    }

    /**
     * Binds row rowIndex of a group, where slot k shows item rowIndex*4+k if it exists. For
     * example, a group of 10 items at rowIndex 2 shows items 8 and 9 in slots 0 and 1 and hides
     * slots 2 and 3. A missing or null group returns before anything is bound.
     */
    public void bindRow(FileGroupRowHolder holder, int groupPosition, int rowIndex) {
        if (groups == null || groupPosition >= groups.size() || groups.get(groupPosition) == null) {
            return;
        }
        holder.groupPosition = groupPosition;
        holder.rowIndex = rowIndex;
        List<AppInfo> row = this.groups.get(groupPosition);
        int size = row.size();
        // The no-op listener makes the row itself clickable, so taps between the slots stop here.
        holder.row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        if (rowIndex * 4 < size) {
            holder.container0.setVisibility(View.VISIBLE);
            bindItem(holder.item0, row.get(rowIndex * 4));
            bindItemClick(holder.item0, row.get(rowIndex * 4), holder.container0);
        } else {
            // INVISIBLE rather than GONE keeps the slot's width, so the remaining items stay
            // aligned in their columns.
            holder.container0.setVisibility(View.INVISIBLE);
            // Replaces the listener left by an earlier binding of this recycled row, so a hidden
            // slot cannot toggle the item it used to show.
            holder.container0.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        if (rowIndex * 4 + 1 < size) {
            holder.container1.setVisibility(View.VISIBLE);
            bindItem(holder.item1, row.get(rowIndex * 4 + 1));
            bindItemClick(holder.item1, row.get(rowIndex * 4 + 1), holder.container1);
        } else {
            holder.container1.setVisibility(View.INVISIBLE);
            holder.container1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        if (rowIndex * 4 + 2 < size) {
            holder.container2.setVisibility(View.VISIBLE);
            bindItem(holder.item2, row.get(rowIndex * 4 + 2));
            bindItemClick(holder.item2, row.get(rowIndex * 4 + 2), holder.container2);
        } else {
            holder.container2.setVisibility(View.INVISIBLE);
            holder.container2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
        if (rowIndex * 4 + 3 < size) {
            holder.container3.setVisibility(View.VISIBLE);
            bindItem(holder.item3, row.get(rowIndex * 4 + 3));
            bindItemClick(holder.item3, row.get(rowIndex * 4 + 3), holder.container3);
        } else {
            holder.container3.setVisibility(View.INVISIBLE);
            holder.container3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Sets the checkbox from the item's flag and then loads a thumbnail from a URI built from name
     * and description. Setting the placeholder icon first keeps a recycled slot from showing the
     * previous item's image while the 72dp center-cropped load runs.
     */
    public void bindItem(FileItemHolder holder, final AppInfo item) {
        if (item.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.title.setText(item.getNote());
        holder.thumbnail.setImageResource(FileUtil.getSmallIconRes(1));
        String destThumbPath = ThumbnailLoader.buildThumbnailUri(item.getName() + "===" + item.getDescription(), 4);
        Picasso.with(context.getApplicationContext()).load(destThumbPath).centerCrop().resize((int) DisplayUtil.dpToPx(context.getResources(), 72.0F), (int) DisplayUtil.dpToPx(context.getResources(), 72.0F)).placeholder(FileUtil.getSmallIconRes(1)).tag(item.getName()).error(FileUtil.getSmallIconRes(1)).into(holder.thumbnail);
    }

    /**
     * Tagging the container with the package name and wiring the toggle on every bind keeps a
     * recycled slot acting on the item it now shows.
     */
    public void bindItemClick(final FileItemHolder itemHolder, final AppInfo fileItem, LinearLayout container) {
        container.setTag(fileItem.getName());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the throttle refuses, the tap is dropped entirely, and neither the flag
                // nor the selection map changes.
                if (!ActionThrottle.canDownload())
                   return;
                // The flag is flipped before the path lookup, so a failed lookup below has to undo
                // it.
                fileItem.setChecked(!fileItem.isChecked());
                if (fileItem.isChecked()) {
                    itemHolder.checkBox.setChecked(true);
                } else {
                    itemHolder.checkBox.setChecked(false);
                }
                String filePath = "";
                try {
                    // Hidden items carry their file path in the description, while the others are
                    // resolved as an installed package named by getName.
                    if (!fileItem.isHidden()) {
                        packageManager = ApplicationIshare.getInstance().getPackageManager();
                        applicationInfo = packageManager.getApplicationInfo(fileItem.getName(), 0);
                        filePath = applicationInfo.sourceDir;
                    } else {
                        filePath = fileItem.getDescription();
                    }
                } catch (Exception e1) {
                    AppLogger.logError(this, e1);
                    // A failed lookup while checking reverts the flag and returns, so nothing is
                    // added. A failed lookup while unchecking falls through with an empty path, so
                    // the removal from the map still happens.
                    if (fileItem.isChecked()) {
                        fileItem.setChecked(false);
                        itemHolder.checkBox.setChecked(false);
                        return;
                    }
                }
                AppLogger.logDebug(LOG_TAG, "filePath:" + filePath);
                FileRecord record = new FileRecord();
                record.setOrder(1);
                record.setThumbnailPath(filePath);
                record.setOwnerName(fileItem.getName());
                record.setFileName(fileItem.getNote());
                record.setCategory(1);
                record.setSize(fileItem.getSize());

                // The map is keyed by owner name, so toggling the same package again replaces or
                // removes the one entry instead of adding a duplicate.
                if (fileItem.isChecked()) {
                    FileManager.getInstance().getSelectedFiles().put(record.getOwnerName(), record);
                } else {
                    FileManager.getInstance().getSelectedFiles().remove(record.getOwnerName());
                }
                // Sent after every toggle so listeners can refresh the selected-file count.
                ApplicationIshare.getInstance().sendAllFileCountBroadcast();
            }
        });
    }

    /**
     * Labels a header from its first item plus the group size. In mode 1, a first mime type
     * starting with "v" in a group of 12 gives "V (12)". An empty group, or a mode without a
     * branch, leaves the previous text on a recycled header.
     */
    public void bindGroupHeader(FileGroupHolder holder, List<AppInfo> item) {
        int size = item.size();
        if (size > 0 && item.get(0) != null) {
            String mimeType = item.get(0).getMimeType();
            String text = mimeType.charAt(0) + "";
            if (mode == 1) {
                holder.title.setText(text.toUpperCase() + " (" + size + ")");
            } else if (mode == 3) {
                holder.title.setText(item.get(0).getDateText() + " (" + size + ")");
            } else if (mode == 4) {
                holder.title.setText(item.get(0).getLastModifiedText() + " (" + size + ")");
            } else if (mode == 2) {
                holder.title.setText(item.get(0).getSizeLimit() + " (" + size + ")");
            } else if (mode == 6) {
                holder.title.setText(item.get(0).getLastAccessedText() + " (" + size + ")");
            } else if (mode == 7) {
                // Priority 2 marks a user app, and every other priority is labelled as a system
                // app.
                if (item.get(0).getPriority() == 2) {
                    holder.title.setText(context.getString(R.string.item_type_userapp) + " (" + size + ")");
                } else {
                    holder.title.setText(context.getString(R.string.item_type_systemapp) + " (" + size + ")");
                }
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Here childPosition is a row index, not an item index, and bindRow expands it to four items.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FileGroupRowHolder holder;
        if (convertView == null) {
            // Inflating the four-slot layout and wiring the holders happens only for a new view,
            // and recycled views reuse the holder kept in the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_app_group_row, null);
            holder = new FileGroupRowHolder(this);
            holder.row = (LinearLayout) convertView.findViewById(R.id.row);

            holder.item0 = new FileItemHolder(this);
            holder.container0 = (LinearLayout) convertView.findViewById(R.id.item0);
            initItemViews(holder.container0, holder.item0);

            holder.item1 = new FileItemHolder(this);
            holder.container1 = (LinearLayout) convertView.findViewById(R.id.item1);
            initItemViews(holder.container1, holder.item1);

            holder.item2 = new FileItemHolder(this);
            holder.container2 = (LinearLayout) convertView.findViewById(R.id.item2);
            initItemViews(holder.container2, holder.item2);

            holder.item3 = new FileItemHolder(this);
            holder.container3 = (LinearLayout) convertView.findViewById(R.id.item3);
            initItemViews(holder.container3, holder.item3);

            convertView.setTag(holder);
        } else {
            holder = (FileGroupRowHolder) convertView.getTag();
        }
        if (this.groups != null && this.groups.size() > groupPosition) {
            bindRow(holder, groupPosition, childPosition);
        }
        return convertView;
    }

    /**
     * Rounds the group size up to whole rows of four: 8 items give 2 rows, 10 give 3 rows and 0
     * give 0 rows.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size() % 4 % 4 == 0 ? groups.get(groupPosition).size() / 4 : groups.get(groupPosition).size() / 4 + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FileGroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_app_group, null);

            holder = new FileGroupHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.section);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (FileGroupHolder) convertView.getTag();
        }
        // The bounds check skips binding when the group list has shrunk below this position.
        if (this.groups != null && this.groups.size() > groupPosition) {
            bindGroupHeader(holder, groups.get(groupPosition));
        }
        // The no-op listener makes the header consume its own taps, so they do not reach the
        // list's group click handling.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Walks the groups while counting flat positions, with one header per group plus ceil(size/4)
     * rows. It returns the position of the first header whose lowercased mime-type initial equals
     * sectionIndex as a character code, or -1 when none matches. With groups of 5 'a' items and 3
     * 'b' items, 'a' maps to 0 and 'b' to 0+1+2=3. An empty group counts only its header.
     */
    public int getPositionForSection(int sectionIndex) {
        int count = groups.size();
        int position = 0;
        for (int i = 0; i < count; i++) {
            if (groups.get(i).isEmpty()) {
                position += 1;
                continue;
            }
            sectionName = groups.get(i).get(0).getMimeType();
            sectionLetter = sectionName.toLowerCase().charAt(0);
            if (sectionLetter == sectionIndex) {
                return position;
            } else {
                position = (groups.get(i).size() % 4 == 0) ? position + (groups.get(i).size() / 4) + 1 : position + (groups.get(i).size() / 4) + 2;
            }
        }
        return -1;
    }

    /**
     * Swaps the backing list, and the header, row and position arithmetic all read the new list
     * from then on.
     */
    public void setGroups(List<List<AppInfo>> groups) {
        this.groups = groups;
    }

    public int getMode() {
        return mode;
    }

}

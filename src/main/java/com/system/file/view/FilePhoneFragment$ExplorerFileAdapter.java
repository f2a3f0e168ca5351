/*
 * Adapter that shows the fragment's shared file list, with one FileItemHolder per row. Folders and
 * files are bound differently. getView inflates a row or reuses one and then delegates to
 * bindViewHolder, which the scroll listener also calls directly to refresh visible rows. The same
 * listener writes the scrolling flag.
 */
package com.system.file.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.R;
import com.system.file.dao.FileEntry;
import com.system.file.service.ThumbnailLoader;
import com.system.util.DateUtils;
import com.system.util.FileUtil;
import com.system.util.StorageUtils;

public class FilePhoneFragment$ExplorerFileAdapter extends BaseAdapter {
	final FilePhoneFragment fragment;
	
	/**
	 * The fragment's scroll listener sets this to true while touch scrolling or flinging, and to
	 * false once the list is idle.
	 */
	boolean isScrolling = false;

	/**
	 * Binds the entry at the given position to the holder.
	 */
	public void bindViewHolder(FileItemHolder holder, int position) {
		// Stale holders can reach here with positions past the end after the list shrinks or is
		// cleared; those rows are left as they are.
		if (fragment.fileItems == null || position >= getCount()) 
			return;

		// Stored so the scroll listener can rebind this row later without being told its position.
		holder.position = position;

		FileEntry fileItem = fragment.fileItems.get(position);

		if (fileItem == null) {
			return;
		}

		// index 6 marks a folder
		if (fileItem.getIndex() == 6) {
			holder.thumbnail.setImageResource(FileUtil.getFileIconRes(fileItem
					.getIndex()));
			holder.subtitle.setText(DateUtils.formatDay(fileItem
					.getTime()));
			// folder
			holder.checkBox.setVisibility(View.GONE);
			// The limit value follows the name in brackets. For example, name "Music" with limit
			// 12 gives "Music (12)".
			holder.title.setText(fileItem.getFileName() + " ("
					+ fileItem.getLimit() + ")");

			// Folder rows show the badge image and no checkbox, overlay or subtitle, so the date
			// text set above stays hidden.
			holder.overlay.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.GONE);
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			// Set subtitle text as size string
			String subTxt = StorageUtils.formatSize(fileItem.getSize());
			holder.subtitle.setText(subTxt);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.badge.setVisibility(View.GONE);
			// Set title text as file name
			holder.title.setText(fileItem.getFileName());

			ThumbnailLoader.loadThumbnail(fragment.getActivity(),
					holder.thumbnail, fileItem.getIndex(),
					fileItem.getSubcategory(), fileItem.getPath(),
					fileItem.getCount());

			holder.subtitle.setVisibility(View.VISIBLE);

			// if there is an overlay
			if (FileUtil.getBadgeIconRes(fileItem.getIndex()) != 0) {
				holder.overlay.setVisibility(View.VISIBLE);
				holder.overlay.setImageResource(FileUtil
						.getBadgeIconRes(fileItem.getIndex()));
			} else {
				holder.overlay.setVisibility(View.GONE);
			}
		}

		// The checkbox always follows the entry, so a recycled row never keeps another file's
		// selection.
		if (fileItem.isChecked()) {
			holder.checkBox.setChecked(true);
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.checkBox.setChecked(false);
			holder.icon.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Records whether the list is currently scrolling.
	 * @param mScrolling
	 */
	public void setScrolling(boolean mScrolling) {
		isScrolling = mScrolling;
	}


	public FilePhoneFragment$ExplorerFileAdapter(FilePhoneFragment owner) {
		fragment = owner;
	}

	@Override
	public int getCount() {
		// An absent list counts as empty, so the list shows no rows.
		return fragment.fileItems != null ? fragment.fileItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing for positions past the end.
		return fragment.fileItems != null && position < fragment.fileItems.size() ? fragment.fileItems
				.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItemHolder holder;
		View view;

		if (convertView == null) {
			holder = new FileItemHolder(this);
			// The row is inflated with no parent, so the list supplies the row's layout params
			// when it attaches it.
			view = LayoutInflater.from(
					fragment.mContext).inflate(
					R.layout.result_section_file_item, null);
			holder.title = (TextView) view
					.findViewById(R.id.RESULT_FILE_ITEM_TITLE);
			holder.thumbnail = ((ImageView) view
					.findViewById(R.id.RESULT_FILE_ITEM_THUMBNAIL));
			holder.badge = ((ImageView) view
					.findViewById(R.id.RESULT_FILE_BADGE_THUMBNAIL));
			holder.subtitle = (TextView) view
					.findViewById(R.id.RESULT_FILE_ITEM_SUBTITLE);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.RESULT_FILE_CHECKBOX);
			holder.overlay = ((ImageView) view
					.findViewById(R.id.RESULT_FILE_ITEM_OVERLAY));
			holder.icon = (ImageView) view
					.findViewById(R.id.RESULT_FILE_ITEM_ICON);

			// The holder is stored as the tag, and the scroll listener and the fragment find each
			// row's holder through it.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FileItemHolder) view.getTag();
		}

		bindViewHolder(holder, position);
		return view;
	}

}

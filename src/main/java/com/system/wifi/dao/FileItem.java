/*
 * Mutable model of one file in a listing: its name, folder, size, MIME type, type code, icon
 * resources and several selection and state flags, plus a modification time and a display label
 * derived from it. Each setter only stores its value except setModifiedTime, which also recomputes
 * dateLabel as a localized today or yesterday string or as the formatted date. isSameFileAs
 * identifies a file by folder path plus name, and copyFrom copies only some fields between two
 * items.
 */
package com.system.wifi.dao;

import com.system.util.ApplicationIshare;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileItem {

	private int flags = 0;
	private boolean checked = false;
	private String extension = "";
	private String folderPath = "";
	private String mimeType = "";
	private String sizeText = "";
	private int iconRes = 0;
	private int thumbnailRes = 0;
	private int order = 0;
	private String fileName = "";
	private long size = 0;
	private int fileType = 0;
	private int priority = 0;
	private String contentHash = "";
	/*
	 * 缩略图地址
	 */
	private String thumbnailPath = "";
	// 所有人
	private String ownerName = "";
	private int status = 0;
	private int loadState = 0;

	/**
	 * Starts as the today string to match modifiedTime's default of the construction time, so
	 * creating an item needs ApplicationIshare.getInstance() to return an instance.
	 */
	private String dateLabel = ApplicationIshare.getInstance().getString(
	        R.string.today_label);

	/**
	 * Compares dates as strings in the default locale and time zone, so any two times on the same
	 * calendar day match. Yesterday is taken as exactly 86400000 ms (24 hours) before now, and a
	 * time three days old keeps its formatted date.
	 */
	private void updateDateLabel() {
		String today = formatDate(System.currentTimeMillis());
		String yesterday = formatDate(System.currentTimeMillis() - 86400000L);
		dateLabel = formatDate(modifiedTime);
		if (dateLabel.equals(today))
			dateLabel = ApplicationIshare.getInstance().getString(
			        R.string.today_label);
		else if (dateLabel.equals(yesterday))
			dateLabel = ApplicationIshare.getInstance().getString(
			        R.string.yesterday_label);
	}

	private String formatDate(long time) {
		Date date = new Date(time);
		// Formats with the default date style of the default locale, dropping the time of day.
		return SimpleDateFormat.getDateInstance().format(date);
	}

	/**
	 * Copies seven fields: name, size, order, owner, content hash, flags and thumbnail path. The
	 * target's folder, MIME type, times, icons and state flags keep their own values.
	 */
	public static void copyFrom(FileItem source, FileItem target) {
		target.setFileName(source.getFileName());
		target.setSize(source.getSize());
		target.setOrder(source.getOrder());
		target.setOwnerName(source.getOwnerName());
		target.setContentHash(source.getContentHash());
		target.setFlags(source.getFlags());
		target.setThumbnailPath(source.getThumbnailPath());
	}

	public int getPriority() {
		return priority;
	}

	/*
	 * 缩略图地址
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public int getFileType() {
		return fileType;
	}

	public long getSize() {
		return size;
	}

	public int getFlags() {
		return flags;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getContentHash() {
		return contentHash;
	}

	public String getExtension() {
		return extension;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getLoadState() {
		return loadState;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getThumbnailRes() {
		return thumbnailRes;
	}

	/**
	 * Recomputing here keeps dateLabel in step with the time, since this is the only method that
	 * writes modifiedTime.
	 */
	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
		updateDateLabel();
	}

	/*
	 * 文件修改时间
	 */
	private long modifiedTime = System.currentTimeMillis();
	private boolean selected;
	private boolean pinned = false;

	public int getOrder() {
		return order;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getDateLabel() {
		return dateLabel;
	}

	public boolean isPinned() {
		return pinned;
	}

	public int getStatus() {
		return status;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public String getSizeText() {
		return sizeText;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setContentHash(String contentHash) {
		this.contentHash = contentHash;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setLoadState(int loadState) {
		this.loadState = loadState;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setThumbnailRes(int thumbnailRes) {
		this.thumbnailRes = thumbnailRes;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Requires folderPath to be non-null on this item. Size and time are not compared, so two
	 * items for the same path match even if their contents differ.
	 */
	public boolean isSameFileAs(FileItem other) {
		return folderPath.equals(other.getFolderPath())
		        && fileName.equals(other.fileName);
	}

	public String getFileName() {
		return fileName;
	}

	private String note = "";

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}

/*
 * Plain record of a file's name, size, order, owner, flags, thumbnail path and category.
 * toFileItem builds a new FileItem from six of those fields. Category is not carried over, and the
 * item's other fields keep FileItem's defaults, including a modification time of the moment of
 * conversion.
 */
package com.system.wifi.dao;

public class FileRecord {

	private int flags = 0;
	private int order = 0;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public int getCategory() {
		return category;
	}

	/**
	 * Sets the same fields as FileItem.copyFrom except the content hash, which a record does not
	 * hold.
	 */
	public FileItem toFileItem() {
		FileItem item = new FileItem();
		item.setFlags(getFlags());
		item.setFileName(getFileName());
		item.setSize(getSize());
		item.setOrder(getOrder());
		item.setOwnerName(getOwnerName());
		item.setThumbnailPath(getThumbnailPath());
		return item;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public int getOrder() {
		return order;
	}

	public String getFileName() {
		return fileName;
	}

	private String fileName = "";
	private long size = 0;
	private String thumbnailPath = "";
	private String ownerName = "";
	private int category = 0;

	public int getFlags() {
		return flags;
	}

	public long getSize() {
		return size;
	}

	public String getOwnerName() {
		return ownerName;
	}
}

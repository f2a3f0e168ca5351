/*
 * Holds the display and state data for one listed item: name, icon, size, version, three
 * timestamps, priority, notes and a checked flag for selection. Most setters just store their
 * value. The three date setters also rebuild a matching text label through DateUtils.getDateLabel,
 * so each of the three Text getters returns the label for the last date set, or an empty string
 * before any set.
 */
package com.system.file.dao;

import android.graphics.drawable.Drawable;

import com.system.util.DateUtils;

import java.util.Date;

public class AppInfo {
	
	private String name = "";
	
	private boolean checked = false;
	private Date date;
	private Drawable icon;
	private boolean hidden;
	private long size;
	private int version;
	/**
	 * Defaults in place until a setter runs: priority 1, interval 1, and a size limit kept as the
	 * text "5MB" rather than a number.
	 */
	private int priority = 1;
	private String description = "";
	private long interval = 1L;
	private String sizeLimit = "5MB";
	private Date lastModified;
	private Date lastAccessed;
	private String note="";

	private String mimeType="a";

	private String dateText ="";
	private String lastModifiedText = "";
	private boolean readOnly;
	private String lastAccessedText = "";
	
	public void setInterval(long interval) {
		this.interval = interval;
	}
	
	/**
	 * The label is computed here, at set time, not on read. getLastModifiedText therefore reflects
	 * only the Date last passed to this setter.
	 */
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
		lastModifiedText = DateUtils.getDateLabel(lastModified);
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setLastAccessed(Date lastAccessed) {
		this.lastAccessed = lastAccessed;
		lastAccessedText = DateUtils.getDateLabel(lastAccessed);
	}
	
	/**
	 * Encodes with the platform default charset and decodes the bytes as UTF-8, so the text is
	 * unchanged when the default is UTF-8. A null description throws NullPointerException inside
	 * the try, and the catch then stores null, replacing the empty-string default.
	 */
	public void setDescription(String description) {
		try{
			this.description = new String(description.getBytes(), "utf-8");
		}catch(Exception e){
			this.description = description;
			e.printStackTrace();
		}
	}

	public void setSizeLimit(String sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	
	/**
	 * Same re-decoding as setDescription, with the same null outcome.
	 */
	public void setNote(String note) {
		try{
			this.note = new String(note.getBytes(), "utf-8");
		}catch(Exception e){
			this.note = note;
			e.printStackTrace();
		}
	}


	public void setPriority(int priority) {
		this.priority = priority;
	}	
	
	public Date getDate() {
		return date;
	}

	public Drawable getIcon() {
		return icon;
	}
	
	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public int getVersion() {
		return version;
	}
	
	/**
	 * Also refreshes dateText, so getDate and getDateText stay paired.
	 */
	public void setDate(Date date) {
		this.date = date;
		dateText = DateUtils.getDateLabel(date);
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getPriority() {
		return priority;
	}

	public String getDescription() {
		return description;
	}

	public boolean isHidden() {
		return hidden;
	}

	public long getInterval() {
		return interval;
	}

	public String getSizeLimit() {
		return sizeLimit;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getNote() {
		return note;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public String getDateText() {
		return dateText;
	}

	public String getLastModifiedText() {
		return lastModifiedText;
	}

	public Date getLastAccessed() {
		return lastAccessed;
	}

	public String getLastAccessedText() {
		return lastAccessedText;
	}

}

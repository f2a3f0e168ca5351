/*
 * Stores one record's id, url, title, MIME type, size, timestamp and checked flag. Several fields
 * have package access rather than private, so code in this package can reach them directly. url
 * and title are re-decoded as UTF-8 on set, and the others are kept as given.
 */
package com.system.file.dao;

public class ItemRecord {
	int id;
	String url = "";

	
	String title = "";
	
	private boolean checked = false;

	private String mimeType="";
	long size;
	
	String name = "";
	long timestamp;
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setTitle(String title) {
		try{
			this.title = new String(title.getBytes(),"utf-8");
		}catch(Exception e){
			this.title = title;
			e.printStackTrace();
		}
	}
	

	public int getId() {
		return id;
	}


	public long getSize() {
		return size;
	}	

	
	public String getUrl() {
		return url;
	}
	

	public void setId(int id) {
		this.id = id;
	}


	public void setSize(long size) {
		this.size = size;
	}


	/**
	 * A null url throws inside the try, leaving url null through the catch.
	 */
	public void setUrl(String url) {
		try{
			this.url = new String(url.getBytes(),"utf-8");
		}catch(Exception e){
			this.url = url;
			e.printStackTrace();
		}
	}

	
	public String getMimeType() {
		return mimeType;
	}
	

	public boolean isChecked() {
		return checked;
	}

	public String getTitle() {
		return title;
	}	


	public long getTimestamp() {
		return timestamp;
	}


	
}

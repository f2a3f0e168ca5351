/*
 * Describes one video entry: id, url, title, artist, album, duration, size, MIME type, an int
 * flags value and a checked flag. Title, artist, album and url are re-decoded as UTF-8 on set. If
 * that fails, they store the raw argument, or null for a null one. The other setters store values
 * unchanged.
 */
package com.system.file.dao;

public class VideoItem{
	private int id;
	private String url = "";	
	private String title = "";
	private String artist = "";
	private String album = "";	
	private int flags;
	private boolean checked = false;

	/**
	 * mimeType has no default, so it reads null until setMimeType is called, while the text fields
	 * start as empty strings.
	 */
	private String mimeType;
	private int duration;
	private long size;
			
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Platform-default bytes decoded as UTF-8 give back the same text only when the default
	 * charset is UTF-8.
	 */
	public void setTitle(String title) {
		try{
			this.title = new String(title.getBytes(),"utf-8");
		}catch(Exception e){
			this.title = title;
			e.printStackTrace();
		}
	}

	public void setArtist(String artist) {
		try{
			this.artist = new String(artist.getBytes(),"utf-8");
		}catch(Exception e){
			this.artist = artist;
			e.printStackTrace();
		}
	}

	public void setAlbum(String album) {
		try{
			this.album = new String(album.getBytes(),"utf-8");
		}catch(Exception e){
			this.album = album;
			e.printStackTrace();
		}
	}


	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	public int getDuration() {
		return duration;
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
	
	public void setDuration(int duration) {
		this.duration = duration;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setSize(long size) {
		this.size = size;
	}


	public void setUrl(String url) {
		try{
			this.url = new String(url.getBytes(),"utf-8");
		}catch(Exception e){
			this.url = url;
			e.printStackTrace();
		}
	}
	public int getFlags() {
		return flags;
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

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}
	
}

/*
 * Describes one media entry with artist and album tags, duration, size, MIME type, rating, and
 * flags for playing and checked. The setters for title, artist, album and url re-decode their
 * input as UTF-8 and fall back to the raw argument on any exception. mimeType starts as null,
 * unlike the text fields that start empty, so reading it before setMimeType gives null.
 */
package com.system.file.dao;

public class MediaItem{
	private int id;
	private String url = "";

	private String artist = "";
	private String album = "";	
	private int duration;
	private String title = "";
	private boolean playing = false;
	private boolean checked = false;

	private String mimeType;
	private long size;
	/**
	 * rating starts at 0 and is stored without any range check.
	 */
	private int rating = 0;

	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * The stack trace is printed before the fallback assignment here, and the stored result
	 * matches the other setters.
	 */
	public void setTitle(String title) {
		try{
			this.title = new String(title.getBytes(),"utf-8");
		}catch(Exception e){
			e.printStackTrace();
			this.title = title;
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


	public void setRating(int rating) {
		this.rating = rating;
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
	
	public boolean isPlaying() {
		return playing;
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

	public int getRating() {
		return rating;
	}

	
}

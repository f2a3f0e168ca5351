/*
 * Carries one image's id, name, path, orientation, size, thumbnail text, capture time, an int
 * flags value and a checked flag. Name and path pass through a UTF-8 re-decode, while the
 * thumbnail is stored as given. flags has package access, so code in this package can read it
 * without the getter.
 */
package com.system.file.dao;

public class ImageItem{
	private int id;
	private String name ="";
	private String path ="";

	private int orientation;
	private long size;
	private String thumbnail ="";
	/**
	 * dateTaken is a raw long, and the class does no conversion to Date.
	 */
	private long dateTaken;
	int flags;
	private boolean checked = false;
	public void setDateTaken(long dateTaken) {
		this.dateTaken = dateTaken;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	public int getId() {
		return id;
	}

	
	public String getName() {
		return name;
	}

	
	public int getOrientation() {
		return orientation;
	}

	
	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}	
	
	public void setId(int id) {
		this.id = id;
	}	
	
	/**
	 * Re-decodes the platform-default bytes as UTF-8. A null name throws inside the try and ends
	 * up stored as null through the catch.
	 */
	public void setName(String name) {
		 try{
	            this.name = new String(name.getBytes(),"utf-8");
	        }catch(Exception e){
	            this.name = name;
	            e.printStackTrace();            
	        }
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	public void setPath(String path) {
		 try{
	            this.path = new String(path.getBytes(),"utf-8");
	        }catch(Exception e){
	            this.path = path;
	            e.printStackTrace();            
	        }
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}

	public long getDateTaken() {
		return dateTaken;
	}

	public int getFlags() {
		return flags;
	}
	
	public boolean isChecked(){
		return checked;
	}


}

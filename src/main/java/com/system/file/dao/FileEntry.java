/*
 * Describes one file in a listing: its path and name, a timestamp, size, MIME type, a category
 * pair and a checked flag. It also holds count, index, offset and limit integers that the class
 * only stores. Getters and setters are independent, except that setFileName and setPath re-decode
 * their text and turn a null argument into a null field.
 */
package com.system.file.dao;

import java.util.Date;

public class FileEntry {

	private String path="";
	private String fileName="";
	private Date time;
	
	private boolean checked = false;

	private int count = 0;
	private long size = 0;
    private String category = "";
    private String subcategory = "";
	private String mimeType="";
	private int index;
	/**
	 * offset and limit start at 0, and index is also 0 until set, by Java's default for int
	 * fields.
	 */
	private int offset=0;
	private int limit=0;

	
	public void setSize(long size) {
		this.size = size;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Encodes with the platform default charset and decodes as UTF-8, which returns the same text
	 * when that default is UTF-8. A null name throws inside the try, and the catch stores null.
	 */
	public void setFileName(String fileName) {
		try{
			this.fileName = new String(fileName.getBytes(), "utf-8");
		}catch(Exception e){
			this.fileName = fileName;
			e.printStackTrace();
		}
	}

    public void setCategory(String category) {
        this.category = category;
    }
    
    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }
	

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getFileName() {
		return fileName;
	}

	
	public String getPath() {
		return path;
	}

	public Date getTime() {
		return time;
	}

	   /**
	    * Same re-decoding and null handling as setFileName.
	    */
	   public void setPath(String path) {
            try{
                this.path = new String(path.getBytes(), "utf-8");
            }catch(Exception e){
                this.path = path;
                e.printStackTrace();
            }
        }   

	public void setTime(Date time) {
		this.time = time;
	}

	public String getMimeType() {
		return mimeType;
	}

	public boolean isChecked() {
		return checked;
	}

	public int getOffset() {
		return offset;
	}
	
	public int getLimit() {
		return limit;
	}
	
	public int getCount() {
		return count;
	}

	public long getSize() {
		return size;
	}

    public String getCategory() {
        return category;
    }
    
    public String getSubcategory() {
        return subcategory;
    }    

	public int getIndex() {
		return index;
	}

}

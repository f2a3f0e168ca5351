/*
 * Groups ImageItem entries under a label and path. setItems keeps the caller's list reference, so
 * later changes to that list show through getItems, which returns null before any setItems.
 */
package com.system.file.dao;

import java.util.ArrayList;

public class FileGroup {
	private String label = "";
	private String path = "";
	private ArrayList<ImageItem> items;

	public void setItems(ArrayList<ImageItem> items) {
		this.items = items;
	}

	
	public void setPath(String path) {
		this.path = path;
	}

	public void setLabel(String label) {
		 try{
	            this.label = new String(label.getBytes(),"utf-8");
	        }catch(Exception e){
	            this.label = label;
	            e.printStackTrace();            
	        }
	}

	public String getPath() {
		return path;
	}

	public String getLabel() {
		return label;
	}


	public ArrayList<ImageItem> getItems() {
		return items;
	}
}

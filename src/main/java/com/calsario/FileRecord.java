/*
 * Holds seven string fields describing a file and exports them through toMap under short fixed
 * keys; setters fill fields one at a time, and clear nulls them all.
 */
package com.calsario;

import java.util.HashMap;
import java.util.Map;

public class FileRecord {
	private static final String FILE_NAME_KEY = "f_name";
	private static final String FILE_TYPE_KEY = "f_type";
	private static final String SOURCE_ID_KEY = "s_id";
	private static final String RELATED_ID_KEY = "r_id";
	private static final String IS_SHARED_KEY = "is_s";
	private static final String FILE_SIZE_KEY = "f_size";
	private static final String FILE_ID_KEY = "f_id";
	
	/**
	 * Every field starts as an empty string, so toMap on a fresh record yields seven entries, each
	 * mapped to "".
	 */
	private String name = "";
	private String type = "";
	private String sourceId = "";
	private String relatedId = "";
	
	private String isShared = "";
	private String size = "";
	private String fileId = "";
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
	public void setRelatedId(String relatedId) {
		this.relatedId = relatedId;
	}
	
	public void setIsShared(String isShared) {
		this.isShared = isShared;
	}
	
	public void setSize(String size) {
		this.size = size;
	}
	
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	/**
	 * Sets fields to null rather than "", so a later toMap still has all seven keys but with null
	 * values, which HashMap accepts.
	 */
	public void clear() {
		name = null;
		type = null;
		sourceId = null;
		relatedId = null;
		isShared = null;
		size = null;
		fileId = null;
	}
	
	/**
	 * Builds a new HashMap on each call, so changes to the returned map do not reach this record.
	 */
	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(FILE_NAME_KEY, name);
		map.put(FILE_TYPE_KEY, type);
		map.put(SOURCE_ID_KEY, sourceId);
		map.put(RELATED_ID_KEY, relatedId);
		map.put(IS_SHARED_KEY, isShared);
		map.put(FILE_SIZE_KEY, size);
		map.put(FILE_ID_KEY, fileId);
		return map;
	}
}

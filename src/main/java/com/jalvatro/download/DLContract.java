/*
 * Describes the download table shared by DLProvider and its callers. It gives the column names,
 * the provider authority, the list and item MIME types, and the content URI. It also holds the
 * CREATE TABLE statement that DLProvider hands to its database helper in onCreate.
 */
package com.jalvatro.download;

import android.net.Uri;

public class DLContract {

	public final static String TABLE_NAME = "db_dl_list";
	
	/**
	 * ID is declared INTEGER PRIMARY KEY, so SQLite fills it on insert when it is absent, and
	 * DLProvider matches it against the numeric last segment of item URIs.
	 */
	public final static String ID = "Id";
	public final static String START_POS = "sPos";
	public final static String END_POS = "ePos";
	public final static String SIZE = "size";
	public final static String STATE = "state";
	public final static String DL_COUNT = "dlCnt";
	public final static String SAVE_PATH = "savePath";
	public final static String LEVEL = "level";
	public final static String PACKAGE_NAME = "packName";
	public final static String VERSION_NAME = "verName";
	public final static String VERSION_CODE = "verCode";
	public final static String MESSAGE= "message";
	public final static String SUMMARY = "summary";
	public final static String DL_URL = "dlUrl";
	public final static String ICON_URL = "iconUrl";
	public final static String name = "name";
	public final static String type = "type";
	
	public final static String AUTHORITY = "com.jalvatro.provider.DLProvider";
	public final static String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.jalvatro.provider.DlProvider";
	public final static String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.jalvatro.provider.DlProvider.item";
	public final static String CONTENT_URI_STRING = "content://" + AUTHORITY + "/" + TABLE_NAME;
	public final static Uri URI = Uri.parse(CONTENT_URI_STRING);

	
	
	/**
	 * Built once from the column constants above, so renaming a constant changes the created
	 * schema too. The column order here is independent of DLNode's parcel order.
	 */
	public final static String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " ( "
												+ ID + " INTEGER PRIMARY KEY"
												+ "," + name + " TEXT"
												+ "," + START_POS + " INTEGER"
												+ "," + END_POS + " INTEGER"
												+ "," + SIZE + " INTEGER"
												+ "," + DL_URL + " TEXT"
												+ "," + STATE + " INTEGER"
												+ "," + DL_COUNT + " INTEGER"
												+ "," + SUMMARY + " TEXT"
												+ "," + SAVE_PATH + " TEXT"
												+ "," + LEVEL + " INTEGER"
												+ "," + type + " INTEGER"
												+ "," + ICON_URL + " TEXT"
												+ "," + PACKAGE_NAME + " TEXT"
												+ "," + VERSION_NAME + " TEXT"
												+ ","
												+ VERSION_CODE+ " TEXT"
												+ " );";
	
}

/*
 * Holds one download and carries it between components as a Parcelable. It stores the URL, save
 * path, byte positions, state, count and app metadata. writeToParcel and the Parcel constructor
 * must list the fields in the same order and with the same types, because the parcel is read back
 * by position. CREATOR routes createFromParcel through createNodeFromParcel to that constructor,
 * and newArray through createNodeArray.
 */
package com.jalvatro.download;

import android.os.Parcel;
import android.os.Parcelable;

public class DLNode implements Parcelable{
	public final static int TYPE_DIRECTORY = 1;
	public final static int TYPE_FILE = 2;
	public final static int TYPE_APK = 3;
	
	
	public String name;
	public long startPos;
	/**
	 * endPos is the next byte offset to write. DLThread seeks there, requests a range starting
	 * from it and advances it by each chunk read, so it also counts the bytes already on disk.
	 */
	public long endPos;
	public long size;
	public String dlUrl;
	public int state;
	public int dlCount;
	
	public String summary;
	public String savePath;
	/**
	 * Only nodes built with the no-arg constructor start at 5; a parceled node takes the value
	 * that was written.
	 */
	public int priority = 5;
	
	
	
	public int type;
	
	
	public String iconUrl;
	public String packageName;
	public String versionName;
	public int versionCode;
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A new field must be added at the same position here and in DLNode(Parcel), or every later
	 * field is read from the wrong bytes.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeLong(startPos);
		dest.writeLong(endPos);
		dest.writeLong(size);
		dest.writeString(dlUrl);
		dest.writeInt(state);
		dest.writeInt(dlCount);
		dest.writeString(summary);
		dest.writeString(savePath);
		dest.writeInt(priority);
		dest.writeInt(type);
		dest.writeString(iconUrl);
		dest.writeString(packageName);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		
	}

	public static final Creator<DLNode> CREATOR = new Creator<DLNode>() {  

		public DLNode createNodeFromParcel(Parcel in) {  
			return new DLNode(in);  
		}  

		public DLNode[] createNodeArray(int size) {  
			return new DLNode[size];  
		}  

		@Override
		public DLNode[] newArray(int size) {
			return createNodeArray(size);
		}

		@Override
		public DLNode createFromParcel(Parcel source) {
			return createNodeFromParcel(source);
		}  
	};
	
	public DLNode(){
	}


	public DLNode(Parcel in) {
		name = in.readString();
		startPos = in.readLong();
		endPos = in.readLong();
		size = in.readLong();
		dlUrl = in.readString();
		state = in.readInt();
		dlCount = in.readInt();
		summary = in.readString();
		savePath = in.readString();
		priority = in.readInt();
		type = in.readInt();
		iconUrl = in.readString();
		packageName = in.readString();
		versionName = in.readString();
		versionCode = in.readInt();
	}


	
}

/*
 * Parcelable holder for one ad entry's seven public fields. The Parcel constructor reads them in
 * exactly the order writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances. Any new field must go in both methods at the same position.
 */
package com.lanbetec.node;

import android.os.Parcel;
import android.os.Parcelable;

public class MineAdsNode implements Parcelable {
    
    public String name;
    public String description;
    public long size;
    public String iconUrl;
    public String downloadUrl;
    public String packageName;
    public String versionName;
    
    public MineAdsNode(){
        
    }
    
    /**
     * Order is name, description, size as a long, then four strings; a mismatch with writeToParcel
     * shifts every later field.
     */
    public MineAdsNode(Parcel src){
        name = src.readString();
        description = src.readString();
        size = src.readLong();
        iconUrl = src.readString();
        downloadUrl = src.readString();
        packageName = src.readString();
        versionName = src.readString();
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeLong(size);
        dest.writeString(iconUrl);
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
        dest.writeString(versionName);
    }


    
    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<MineAdsNode> CREATOR = new Creator<MineAdsNode>()
    {
        @Override
        public MineAdsNode createFromParcel(Parcel source){
            return new MineAdsNode(source);
        }
        
        @Override
        public MineAdsNode[] newArray(int size){
            return new MineAdsNode[size];
        }
    };
    
}

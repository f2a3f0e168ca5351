/*
 * Carries one custom app entry, built by AdConfigLoader from a cusapp tag, and can be sent between
 * Android components as a Parcelable.
 */
package com.jalvatro.ads.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * 软件中心结点信息
 * </pre>
 */
public class CusAppNode implements Parcelable {
    public String name;// 名称
    /**
     * Kept as a long and parceled with writeLong, but AdConfigLoader fills it through
     * Integer.parseInt, so parsed values stay within the int range.
     */
    public long size;// 软件大小
    public int isShow;// 是否显示
    public String packageName;// 包名
    public String versionName;// 版本名
    public int versionCode;// 版本号
    public int downloadCount;// 下载次数
    public String summary;// 摘要

    public CusAppNode() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, starting with isShow rather than
     * following declaration order; changing one sequence without the other shifts every later
     * value.
     */
    public CusAppNode(Parcel parcel) {
        isShow = parcel.readInt();
        name = parcel.readString();
        size = parcel.readLong();
        packageName = parcel.readString();
        versionName = parcel.readString();
        versionCode = parcel.readInt();
        downloadCount = parcel.readInt();
        summary = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeInt(isShow);
        destination.writeString(name);
        destination.writeLong(size);
        destination.writeString(packageName);
        destination.writeString(versionName);
        destination.writeInt(versionCode);
        destination.writeInt(downloadCount);
        destination.writeString(summary);
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding nodes, for example
     * through DataStructure's readTypedList.
     */
    public static final Parcelable.Creator<CusAppNode> CREATOR = new Parcelable.Creator<CusAppNode>() {

        @Override
        public CusAppNode createFromParcel(Parcel source) {
            return new CusAppNode(source);
        }

        @Override
        public CusAppNode[] newArray(int size) {
            return new CusAppNode[size];
        }
    };
}

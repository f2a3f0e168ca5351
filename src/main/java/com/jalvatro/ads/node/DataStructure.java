/*
 * Holds the parsed ad configuration and passes it between Android components as a Parcelable. It
 * stores the gprs and autoSwitch values, an auto-switch time, five counters for each of three
 * tiers and a list of custom app entries. AdConfigLoader fills an instance of it from the cfg,
 * fir, sec, thr and cusapp tags.
 */
package com.jalvatro.ads.node;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * <pre>
 * 自定义软件广告的描述
 * </pre>
 */
public class DataStructure implements Parcelable {

    /**
     * Set from the cfg tag's gprs, autoswitch and autoSwitchTime attributes; autoSwitchTime stays
     * a raw string and can be null.
     */
    public int gprs;
    public int autoSwitch;
    public String autoSwitchTime;
    public int firstOn, secondOn, thirdOn;
    public int firstBoot, secondBoot, thirdBoot;
    public int firstBanner, secondBanner, thirdBanner;
    public int firstCustom, secondCustom, thirdCustom;
    public int firstAppwall, secondAppwall, thirdAppwall;
    /**
     * Starts as an empty list, so readTypedList in the Parcel constructor and the loader's clear()
     * have a list to work on.
     */
    public ArrayList<CusAppNode> cusAppNodes = new ArrayList<CusAppNode>();// 自定义软件广告描述

    public DataStructure() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the three cfg values, then each tier's on,
     * boot, banner, custom and appwall, then the app list. This order differs from the field
     * declarations, so any new field must be added at the same place in both methods.
     */
    public DataStructure(Parcel parcel) {
        gprs = parcel.readInt();
        autoSwitch = parcel.readInt();
        autoSwitchTime = parcel.readString();
        firstOn = parcel.readInt();
        firstBoot = parcel.readInt();
        firstBanner = parcel.readInt();
        firstCustom = parcel.readInt();
        firstAppwall = parcel.readInt();
        secondOn = parcel.readInt();
        secondBoot = parcel.readInt();
        secondBanner = parcel.readInt();
        secondCustom = parcel.readInt();
        secondAppwall = parcel.readInt();
        thirdOn = parcel.readInt();
        thirdBoot = parcel.readInt();
        thirdBanner = parcel.readInt();
        thirdCustom = parcel.readInt();
        thirdAppwall = parcel.readInt();
        parcel.readTypedList(cusAppNodes, CusAppNode.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeInt(gprs);
        destination.writeInt(autoSwitch);
        destination.writeString(autoSwitchTime);
        destination.writeInt(firstOn);
        destination.writeInt(firstBoot);
        destination.writeInt(firstBanner);
        destination.writeInt(firstCustom);
        destination.writeInt(firstAppwall);
        destination.writeInt(secondOn);
        destination.writeInt(secondBoot);
        destination.writeInt(secondBanner);
        destination.writeInt(secondCustom);
        destination.writeInt(secondAppwall);
        destination.writeInt(thirdOn);
        destination.writeInt(thirdBoot);
        destination.writeInt(thirdBanner);
        destination.writeInt(thirdCustom);
        destination.writeInt(thirdAppwall);
        destination.writeTypedList(cusAppNodes);
    }

    public static final Parcelable.Creator<DataStructure> CREATOR = new Parcelable.Creator<DataStructure>() {

        @Override
        public DataStructure createFromParcel(Parcel source) {
            return new DataStructure(source);
        }

        @Override
        public DataStructure[] newArray(int size) {
            return new DataStructure[size];
        }
    };
}

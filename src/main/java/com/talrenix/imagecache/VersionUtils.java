/*
 * Static checks of the running SDK level: each returns true when Build.VERSION.SDK_INT is at or
 * above the named platform release. The private constructor keeps the class from being
 * instantiated.
 */
package com.talrenix.imagecache;

import android.os.Build;

public class VersionUtils {
	private VersionUtils() { }
	
	public static boolean hasHoneycomb() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static boolean hasHoneycombMr1() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
	}
	
	public static boolean hasJellyBean() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}
	
	public static boolean hasKitKat() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}
	
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
	
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}

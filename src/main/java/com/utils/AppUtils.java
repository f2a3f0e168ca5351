/*
 * Helpers for UI and device state: checking installed packages and location providers, comparing
 * dotted version strings, formatting byte sizes, naming camera images, and sizing images and list
 * views. For bitmap loading, getImageViewSize picks a target size for an ImageView.
 * calculateInSampleSize then turns the source dimensions and that target into a BitmapFactory
 * sample factor. getIntFieldValue supports getImageViewSize by reading ImageView's private
 * maximum-size fields through reflection. No state is kept between calls.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUtils {

	
	/** 
	 * 检查当前手机是否已安装指定包 
	 * @param context 上下文
	 * @param packageName 包名
	 * @return true if it is already installed and false if unavailable 
	 */ 
	public static boolean isPackageInstalled(Context context, String packageName) { 
		// Collects the name of every installed package and looks for an exact, case-sensitive
		// match. A null package list gives false.
		List<PackageInfo> packageInfos= context.getPackageManager().getInstalledPackages(0);
		List<String> packageNames = new ArrayList<String>();
		
		if(packageInfos!=null){
			for(int i=0;i<packageInfos.size();i++){
				String packName= packageInfos.get(i).packageName;
				packageNames.add(packName);
				
			}
		}
		
		return packageNames.contains(packageName);
		
	}	
	
	
	@SuppressLint("SimpleDateFormat")
	public static String createImageFileName(){
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is a literal, so names follow IMG_yyyyMMdd_HHmmss.jpg in local time. Two
		// calls in the same second produce the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String imageName = dateFormat.format(date)+".jpg";
		
		return imageName;
	}
	
	/**
	 * Returns true only when local is strictly greater than store, comparing dot-separated numeric
	 * segments from left to right. Local 1.10 against store 1.2 gives true because 10 > 2. Local
	 * 1.2.1 against 1.2 gives true because the common part is equal and local has more segments.
	 * Equal strings give false, and so does a non-numeric segment reached before any difference.
	 */
	public static boolean isNewerVersion(String store,String local){
		boolean result = false;
		if(store.equals(local)){
			//版本号相同
			
		}else{
			String[] local_s = local.split("\\.");
			String[] store_s = store.split("\\.");
			if(local_s!=null&&store_s!=null){
				try{
					int len;
					// len is the shorter segment count. In the equal-length branch it equals both
					// counts.
					if(local_s.length>store_s.length){
						len=store_s.length;
					}else{
						len=local_s.length;
					}
					if(local_s.length==store_s.length){
						for(int i=0;i<len;i++){
							int local_k=Integer.parseInt(local_s[i]);
							int store_k=Integer.parseInt(store_s[i]);
							
							if(local_k>store_k){
								result=true;
								break;
							}else if(local_k<store_k){
								break;
							}
						}
					}else{
						for(int i=0;i<len;i++){
							int local_k=Integer.parseInt(local_s[i]);
							int store_k=Integer.parseInt(store_s[i]);
							
							if(local_k>store_k){
								return true;
							}else if(local_k<store_k){
								return false;
							}
							
						}
						
						// 公共部分相同时，段数更多的版本更新
						if(local_s.length>store_s.length){
							result=true;
						}
					}
					
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				
				
			}
		}
		
		return result;
	
		
	}
	
	/**
	 * Takes the larger of the width and height ratios, rounded to the nearest integer. For
	 * example, 4000x3000 into 1000x1000 gives ratios 4.0 and 3.0, so it returns 4, while 1400x1000
	 * rounds 1.4 down to 1. An image already within both limits returns 1. options must already
	 * hold outWidth and outHeight, for example from a bounds-only decode.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (width > reqWidth || height > reqHeight) {
			// Calculate ratios of height and width to requested height and
			// width
			final float factorWidth=1.0f*width/reqWidth;
			final float factorHeight=1.0f*height/reqHeight;
			// Choose the larger ratio as inSampleSize value, so that neither
			// dimension of the final image noticeably exceeds the requested size.
			inSampleSize = Math.max(Math.round(factorWidth), 
					Math.round(factorHeight));
		}

		return inSampleSize;
	}
	
	/**
	 * Reads the named private int field of ImageView from obj through reflection. Returns 0 when
	 * the field is missing or inaccessible, or when its value is non-positive or
	 * Integer.MAX_VALUE, so callers can treat 0 as unset.
	 */
	private static int getIntFieldValue(Object obj, String name) {
		int value = 0;
		try {
			Field fieldMaxWidth = ImageView.class.getDeclaredField(name);
			fieldMaxWidth.setAccessible(true);
			value = fieldMaxWidth.getInt(obj);
			if ((value <= 0) || (value >= Integer.MAX_VALUE)) {
				value = 0;
			}
		} catch (Exception e) {

		}
		return value;
	}
	
	/**
	 * Sets the list's height to the sum of all row heights plus dividers, so three 100px rows with
	 * a 2px divider give 304. measure(0, 0) passes UNSPECIFIED specs, so each row reports its
	 * natural height. Every row is built through the adapter, so the cost grows with the item
	 * count.
	 */
	public static void setListViewHeightByChildren(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if(adapter!=null){
			int totalHeight=0;
			for (int i=0;i<adapter.getCount();i++) {
				View listItem = adapter.getView(i, null, lv);
				listItem.measure(0, 0);
				totalHeight+=listItem.getMeasuredHeight();
			}
			
			// The list must already have layout params, which means it has been placed in a
			// parent.
			ViewGroup.LayoutParams params =  lv.getLayoutParams();
			params.height = totalHeight+lv.getDividerHeight()*(adapter.getCount()-1);
			lv.setLayoutParams(params);
		}
		
	}
	
	/**
	 * Scales by powers of 1024 and keeps two decimals, so 1536 becomes 1.50K and 1048576 becomes
	 * 1.00M. The #.00 pattern drops a leading zero, so 0 bytes prints as .00B.
	 */
	public static String formatSizeDecimal(long size) {

		DecimalFormat df = new DecimalFormat("#.00");
		
		if(size<1024){
			return df.format((double) size)+"B";
		}else if(size<1048576){
			return df.format(size / 1024.0)+"K";
		}else if(size<1073741824){
			return df.format(size /(1024.0*1024.0))+"M";
		}else{
			return df.format(size / (1024.0*1024.0*1024.0))+"G";
		}
		
	}
	
	/**
	 * Uses the same thresholds as formatSizeDecimal but truncates, so 1536 gives 1K and 1073741823
	 * gives 1023M. Sizes below 1 GiB fit in an int, so the casts before dividing keep the value.
	 */
	public static String formatSizeInteger(long size) {

		if(size<1024){
			return size+"B";
		}else if(size<1048576){
			return (int)size /1024+"K";
		}else if(size<1073741824){
			return (int)size /(1024*1024)+"M";
		}else{
			return (int)(size/(1024*1024*1024))+"G";
		}
		
	}
	
	public static final boolean isLocationEnabled(Context context) {
	    LocationManager locationManager = (LocationManager) context
	            .getSystemService(Context.LOCATION_SERVICE);

	    boolean gpsProvider = locationManager
	            .isProviderEnabled(LocationManager.GPS_PROVIDER);

	    boolean networkProvider = locationManager
	            .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	    // Location counts as on when either the GPS or the network provider is enabled.
	    if (networkProvider || gpsProvider) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * 根据ImageView获适当的压缩的宽和高
	 * 
	 * @param imageView
	 * @return
	 */
	public static  ImageSize getImageViewSize(ImageView imageView) {

		// Each dimension falls back in order: the laid-out size, then the layout parameter
		// (MATCH_PARENT and WRAP_CONTENT are negative and skipped), then the view's configured
		// maximum, then the screen size. This gives a view that has not been laid out yet a usable
		// bound.
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();

		ViewGroup.LayoutParams lp = imageView.getLayoutParams();

		int width = imageView.getWidth();// 获取imageview的实际宽度
		if (width <= 0) {
			width = lp.width;// 获取imageview在layout中声明的宽度
		}

		if (width <= 0) {
			width = getIntFieldValue(imageView, "mMaxWidth");// 检查最大值
		}
		if (width <= 0) {
			width = displayMetrics.widthPixels;
		}

		int height = imageView.getHeight();// 获取imageview的实际高度
		if (height <= 0) {
			height = lp.height;// 获取imageview在layout中声明的高度
		}
		if (height <= 0) {
			height =getIntFieldValue(imageView, "mMaxHeight");// 检查最大值
		}
		if (height <= 0) {
			height = displayMetrics.heightPixels;
		}
		imageSize.width = width;
		imageSize.height = height;

		return imageSize;
	}
	
}

/*
 * Builds and fires Intents to start the app's own activities, with optional extras, flags or a
 * request code, and to launch other packages, open URLs and network settings, and pass APK files
 * to the system installer. It also reads the app's manifest meta-data and asks ActivityManager
 * which task is on top. Every method is static and keeps no state. The start variants share one
 * pattern: build an explicit Intent, attach a non-empty Bundle, then call startActivity on the
 * given Context.
 */
package com.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

public class ActivityLauncher {

	/*
	 * 执行一个包名，例如拉起应用。
	 */
	public static void launchPackage(Context context, String packageName) {
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher entry, and then the call does nothing.
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (intent != null)
			context.startActivity(intent);
	}
	
	/*
	 * 安装指定路径的apk
	 */
	public static void installApkFromPath(Context context, String filePath) {
		File file = new File(filePath);
		// From API 24 a file:// URI may not leave the app: the installer gets a content URI.
		Uri uri = FileProvider.getUriForFile(context, "com.system.fileprovider", file);
		// The installer can read this content URI only because installApk adds the read-permission
		// grant flag.
		installApk(context, uri);	
     }
	
	/*
	 * 拉取浏览器并浏览指定URL。
	 */
	public static void openUrl(Context context, String urlStr) {
		// Null, empty or whitespace-only URLs are ignored. Anything else is parsed without checks,
		// and the system picks the app that views it.
		if (!StringUtils.isBlank(urlStr)) {
			Uri uri = Uri.parse(urlStr);
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(viewIntent);
		}
	}
	
	/*
	 * 获取metadata属性的值，如果是空则返回null，如果有则返回其值
	 */
	public static String getMetaDataValue(Context context, String metaDataKey) {
		// Returns the meta-data value as text, so an integer entry 123 becomes "123". A null
		// context or key, a missing key or an unknown package all give null.
		String metaDataValue = null;
		if (context != null && metaDataKey != null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicaionInfo = packageManager.
										getApplicationInfo(context.getPackageName(), 
												PackageManager.GET_META_DATA);	//获取该应用所有处于META-DATA中的属性
				Bundle bundle = null;
				if (applicaionInfo != null) {
					bundle = applicaionInfo.metaData;
				}
				if (bundle != null) {
					Object objValue = bundle.get(metaDataKey);
					if (objValue != null) {
						metaDataValue = objValue.toString();	//处于META-DATA中的属性值，若是属性名不存在，则metaDataValue为null
					}
				}
			}
			catch (PackageManager.NameNotFoundException e) {
				metaDataValue = null;	//找不到包名时会抛出异常
			}
		}
		return metaDataValue;
	}

	/*
	 * 使用无额外信息的启动活动。
	 */
	public static void startActivityForResult(Activity host, Class<?> destClass, int requestCode) {
		startActivityForResultWithExtras(host, destClass, null, requestCode);
	}

	/*
	 * 使用含额外信息的启动活动。
	 */
	public static void startActivityForResultWithExtras(Activity host,
			Class<?> destClass, Bundle extras, int requestCode) {
		Intent intent = new Intent(host, destClass);
		// An empty Bundle is not attached, so the target's getExtras() returns null rather than an
		// empty Bundle.
		if (extras != null && !extras.isEmpty())
			intent.putExtras(extras);
		// The result comes back to host.onActivityResult, tagged with requestCode.
		host.startActivityForResult(intent, requestCode);
	}
	
	/*
	 * 使用无额外信息的启动活动。
	 */
	public static void startActivity(Context context, Class<?> destClass) {
		startActivityWithExtras(context, destClass, null);
	}
	
	/*
	 * 使用flag的启动活动。
	 */
	public static void startActivityWithFlags(Context context,
			Class<?> destClass, int flag) {
		Intent intent = new Intent(context, destClass);
		// setFlags replaces every flag on the Intent instead of adding to it. The caller must pass
		// the full set it needs, such as NEW_TASK | CLEAR_TOP.
		intent.setFlags(flag);
		context.startActivity(intent);
	}

	/*
	 * 使用含额外信息的启动活动。
	 */
	public static void startActivityWithExtras(Context context,
			Class<?> destClass, Bundle extras) {
		Intent intent = new Intent(context, destClass);
		if (extras != null && !extras.isEmpty())
			intent.putExtras(extras);
		context.startActivity(intent);
	}

	/*
	 * 使用含额外信息和flag的启动活动。
	 */
	public static void startActivityWithExtrasAndFlags(Context context,
			Class<?> destClass, Bundle extras, int flag) {
		Intent intent = new Intent(context, destClass);
		if (extras != null && !extras.isEmpty())
			intent.putExtras(extras);
		intent.setFlags(flag);
		context.startActivity(intent);
	}

	/**
	 * 检查Activity是否正在运行,并且处于前台。<br>
	 * 
	 * @param context
	 *            上下文
	 * @param activityClass
	 *            Activity类
	 * @return 是否正在运行并处于前台
	 */
	public static boolean isActivityRunning(Context context,
			Class<? extends Context> activityClass) {
		if (activityClass == null) {
			return false;
		}

		String activityName = activityClass.getName();
		if (activityName == null) {
			return false;
		}
		if (activityName.length() == 0) {
			return false;
		}

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for every running task, but only the first entry is read below.
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager
				.getRunningTasks(Integer.MAX_VALUE);
		String runningActivity = null;
		if (taskInfos != null) {
			// 第一个无疑正在前台运行.
			runningActivity = taskInfos.get(0).topActivity.toString();
		}
		if (runningActivity == null) {
			return false;
		}
		// topActivity.toString() has the form ComponentInfo{package/class}, so this is a substring
		// test of the fully qualified class name against that string.
		return runningActivity.contains(activityName);
	}
	
	/*
	 * APP在前台
	 * */
	public static boolean isAppInForeground(Context context){
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager
				.getRunningTasks(1);
		if(taskInfos != null){
			// True only when the top activity of the first task belongs to this app's own package.
			if(context.getPackageName().equals(taskInfos.get(0).topActivity.getPackageName())){
				return true;
			}
		}
		
		return false;
	}
	
	// 打开网络设置
	public static void openWirelessSettings(Context context) {
		Intent intent = null;
		// Above API 10 the public settings action is used. Older systems get an explicit component
		// inside the settings app, with a VIEW action.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName comp = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}

	/**
	 * Asks the system installer to open the APK at uri. NEW_TASK lets a non-Activity context start
	 * it, and the read grant lets the installer open a content URI. Any failure to start, such as
	 * no matching activity, is dropped silently.
	 */
	public static void installApk(Context context, Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
		catch (Exception e) {
		}
	}
}

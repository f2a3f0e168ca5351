/*
 * Builds a list of installed apps that are either non-system or updated system apps, and
 * broadcasts it inside the process as it fills in. run calls loadInstalledApps, which records each
 * APK's size and size bucket, then adds version, dates, a cached label and a lowercase sort key.
 * It then hands every package name to DatabaseManager.filterPackages. The apps field is shared by
 * all of these steps and by the filter callback. A copy of it is broadcast after the first pass,
 * again after the details pass, and again whenever the callback reports removed packages.
 */
package com.system.file.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.system.R;
import com.system.file.dao.AppInfo;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;
import com.system.util.SharedPrefs;
import com.system.util.TextCleaner;
import com.talrenix.db.DatabaseManager;
import com.talrenix.db.FilterCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoadAppThread extends Thread{
	
	/**
	 * Filled only by addAppEntry; fillAppDetails, markExistingApps and the callback read or change
	 * its entries in place.
	 */
	ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	TextCleaner textHelper ;
	
	public LoadAppThread() {
		textHelper = null;
	}

	final void publishApps() {
		if (apps != null) {
			// The new list is separate from apps, so later additions don't show in it, but it
			// holds the same AppInfo objects, so later setPriority calls do.
			ArrayList<AppInfo> list = new ArrayList<AppInfo>();
			list.addAll(apps);
			sendFinishBroadcast(MessageBundle.wrapObject(list));
		}
	}
	
	
	@SuppressLint("NewApi")
	private long getLastUpdateTime(String packageName) {
		// Returns the package's lastUpdateTime, or 0 when the lookup throws.
		long lastUpdate = 0;
		PackageManager manager = ApplicationIshare.getInstance().getPackageManager();
		try {
			lastUpdate = manager.getPackageInfo(packageName, 0).lastUpdateTime;
		} catch (Exception e) {
			e.printStackTrace();
			lastUpdate = 0;
		}
		return lastUpdate;
	}
	
	// Removes the first character when it is a non-breaking space (160)
	public static String stripLeadingNbsp(String str) { 
		StringBuilder sb = new StringBuilder(); 
		// A one-character String's hashCode equals that char's code, so this tests charAt(0) ==
		// 160; an empty string is returned unchanged and a null one throws.
		if (str.length() > 0 && String.valueOf(str.charAt(0)).hashCode()==160) {
			sb.append(str.substring(1));
		}else{
			sb.append(str);
		}
	    
	    
	    return sb.toString(); 
	} 
	
	public synchronized void loadInstalledApps() {
		textHelper = TextCleaner.getInstance();
		PackageManager pm = ApplicationIshare.getInstance().getPackageManager();
		// This local list shadows the apps field and holds every installed package, system ones
		// included; the clear at the end empties only this local list.
		List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (apps != null && !apps.isEmpty()) {
			try {
				if (apps.size() > 0) {
					int apps_len = apps.size();
					for (int i = 0; i < apps_len; i++) {
						ApplicationInfo app = apps.get(i);
						// The new AppInfo is kept only if addAppEntry finds a non-empty APK for
						// it.
						AppInfo appInfo = new AppInfo();
						// updated system apps and non-system apps only
						if(((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)||(app.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
							addAppEntry(appInfo, app);
						}
					}
					// The first broadcast carries names and sizes only; the second adds versions,
					// dates, labels and sort keys.
					publishApps(); 
					fillAppDetails(pm,textHelper);
					publishApps();
					markExistingApps();
					
				}
			} catch (Exception e) {
				AppLogger.logError(this, e);
			}
		}
		
		if (apps != null) {
			apps.clear();
		}
	}
	
	public void markExistingApps(){
        ArrayList<String> fList = new ArrayList<String>();
        
        for (AppInfo info : apps) {
        	fList.add(info.getName());
        }
        DatabaseManager.filterPackages(fList,new FilterCallback() {
			
			@Override
			public void onResult(ArrayList<String> removedPackages, ArrayList<String> addedPackages) {
				// Only removedPackages is used: matching entries get priority 2 and the list is
				// broadcast again, while a null list sends nothing.
				if(removedPackages != null){
			        for(AppInfo info :apps){
			        	if(removedPackages.contains(info.getName())){
			        		info.setPriority(2);
			        	}   
			        }
			        publishApps();
				}
			}
		});
	}
	
	
	/**
	 * Entries whose package can no longer be found are skipped, and their version, dates and
	 * labels stay unset.
	 */
	public void fillAppDetails(PackageManager pm,TextCleaner textHelper) {
		
		try{
			// A package no longer found is skipped; any other exception outside the inner try ends
			// the pass for all remaining entries.
			for (AppInfo app : apps) {
	
				String at = null;
				ApplicationInfo applicationInfo;
				try {
					applicationInfo = pm.getApplicationInfo(app.getName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					AppLogger.logError(this, e);
					continue;
				}
				PackageInfo pi = null;
				try {
					pi = pm.getPackageInfo(applicationInfo.packageName, 0);
					if (pi != null) {
						app.setVersion(pi.versionCode);
						long firstInstall = pi.firstInstallTime;
						// A zero time means none was reported, so the APK file's modification time
						// is used instead.
						if (firstInstall == 0L) {
							File f = new File(applicationInfo.publicSourceDir);
							firstInstall = f.lastModified();
							
						}
						long lastMod = pi.lastUpdateTime;
						if (lastMod == 0L) {
							File f = new File(applicationInfo.publicSourceDir);
							lastMod = f.lastModified();
						}
						app.setLastModified(new Date(lastMod));
						// The date is the later of install and update time; for example, install
						// 100 and update 200 give 200.
						app.setDate((firstInstall < lastMod) ? new Date(lastMod) : new Date(firstInstall));
	
					}
				} catch (Exception e) {
					AppLogger.logError(this, e);
				}
				
				// SharedPrefs acts as a label cache keyed by package name, so loadLabel runs only
				// on a cache miss.
				String tmp = SharedPrefs.getInstance().getString2(applicationInfo.packageName, "");
				// an empty value means the label has not been cached yet
				if(tmp != null && tmp.trim().length()>0){
					
					app.setNote(tmp);
					
				}else{
					// read the label and cache it for later loads
					tmp = stripLeadingNbsp(applicationInfo.loadLabel(pm).toString());
					SharedPrefs.getInstance().setString(applicationInfo.packageName, tmp);
					app.setNote(tmp);
				}
				
				at = tmp;
				// The sort key is the trimmed label after copyChars, lowercased; when it is empty
				// or starts outside a-z it becomes "~" (code 126, above 'z' at 122).
				if (at != null && at.trim().length()>0 ) {
					at = textHelper.copyChars(at.trim());
					app.setMimeType(at.toLowerCase());
					if (app.getMimeType()==null || app.getMimeType().length()<=0) {
						app.setMimeType("~");
					}else{
						if (app.getMimeType().charAt(0)<'a' || app.getMimeType().charAt(0)>'z') {
							app.setMimeType("~");
						}
					}
					
				}
				
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	
	}
	
	public void sendFinishBroadcast(Bundle extras) {
        Intent filter = new Intent();
        filter.setAction("LOAD_SYSTEM_APP_FINISH");
        filter.putExtras(extras);
        // LocalBroadcastManager delivers only to receivers registered in this process, under the
        // action LOAD_SYSTEM_APP_FINISH.
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(filter);
        
    }
	
	/**
	 * Sizes are compared in multiples of 1024*1024 bytes, giving buckets 1 to 5; for example, 12
	 * MiB (12,582,912 bytes) falls in "10MB-25MB" with interval 3.
	 */
	public void setSizeBucket(AppInfo app, long apkSize) {
		long maxFS1 = 5 * 1024 * 1024;
		long maxFS2 = 10 * 1024 * 1024;
		long maxFS3 = 25 * 1024 * 1024;
		long maxFS4 = 50 * 1024 * 1024;
		if (apkSize < maxFS1) {
			// string resource: label for sizes below the given value
			app.setSizeLimit(String.format(ApplicationIshare.getInstance().getString(
					R.string.file_small), "5MB"));
			app.setInterval(1L);
		} else if (apkSize >= maxFS1 && apkSize < maxFS2) {
			app.setSizeLimit("5MB-10MB");
			app.setInterval(2L);
		} else if (apkSize >= maxFS2 && apkSize < maxFS3) {
			app.setSizeLimit("10MB-25MB");
			app.setInterval(3L);
		} else if (apkSize >= maxFS3 && apkSize < maxFS4) {
			app.setSizeLimit("25MB-50MB");
			app.setInterval(4L);
		} else {
			// string resource: label for sizes above the given value
			app.setSizeLimit(String.format(ApplicationIshare.getInstance().getString(
					R.string.file_large), "50MB"));
			app.setInterval(5L);
		}
	}
	
	public void addAppEntry(AppInfo appInfo, ApplicationInfo applicationInfo) {
		try {
			File file = new File(applicationInfo.sourceDir);
			
			// A missing or zero-length APK leaves the app out of the list entirely.
			if (file.exists() && file.length()>0) {
				long apkSize = 0;
				apkSize = file.length();
				appInfo.setSize(apkSize);
				setSizeBucket(appInfo, apkSize);
				appInfo.setName(applicationInfo.packageName);
				apps.add(appInfo);
			}
		} catch (Exception e) {
			AppLogger.logError(this, e);
		}
	}
	
	@Override
	public void run() {
		loadInstalledApps();
	}
	
}

/*
 * Finds APK archives on external storage, turns each into an AppInfo and broadcasts the list.
 * Running the thread calls loadAll, which walks the storage root to collect paths ending in apk.
 * It then reads each archive's package name, label and icon and posts the result with the action
 * LOAD_SYSTEM_UNINSTALL_APP_FINISH. Archives are first read through the platform package parser by
 * reflection, and any exception sends them to PackageManager.getPackageArchiveInfo instead.
 * parseInstalledApp fills an AppInfo the same way for an installed package. Results accumulate in
 * appList and apkPaths, which nothing here clears.
 */
package com.system.file.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;

import com.system.file.dao.AppInfo;
import com.system.file.manager.FileManager;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.MessageBundle;
import com.system.util.TextCleaner;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

public class LoadAppFromFileThread extends Thread {

    ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    ArrayList<String> apkPaths = new ArrayList<String>();
    TextCleaner pinyinHelper = null;
    /**
     * Current recursion depth of scanApkFiles; each descent raises it and each return lowers it,
     * so it is back at 0 when a scan ends.
     */
    public int level = 0;

    /**
     * Returns 0 when the package lookup throws, for example for an unknown package name;
     * parseInstalledApp treats 0 as missing and uses the APK file's modification time instead.
     */
    @SuppressLint("NewApi")
    private long getFirstInstallTime(String packageName) {
        PackageManager packageMgr = ApplicationIshare.getInstance().getPackageManager();
        PackageInfo packInfo;
        long time = 0;
        try {

            packInfo = packageMgr.getPackageInfo(packageName, 0);
            time = packInfo.firstInstallTime;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return time;
    }

    @SuppressLint("NewApi")
    private long getLastUpdateTime(String packageName) {
        PackageManager packageMgr = ApplicationIshare.getInstance().getPackageManager();
        PackageInfo packInfo;
        long time = 0;
        try {
            packInfo = packageMgr.getPackageInfo(packageName, 0);
            time = packInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * A one-character String's hashCode equals that char's code, so this tests whether the first
     * char is 160 (U+00A0, no-break space) and drops only that one char. An empty string or null
     * makes charAt throw; the exception is caught and the input is returned as is.
     */
    public static String removeLeadingNbsp(String originalText) {
        try {
            String nbspstring = String.valueOf(originalText.charAt(0));
            String s = "";
            int i = nbspstring.hashCode();
            if (i == 160) {
                s = originalText.substring(1);
            } else {
                s = originalText;
            }
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalText;
    }

    /**
     * 查询存储卡上的apk文件并发送结果
     */
    public synchronized void loadAll() {
        pinyinHelper = TextCleaner.getInstance();
        Bundle bundleReceive = new Bundle();

        scanSdcard();
        bundleReceive = MessageBundle.wrapObject(appList);
        sendLoadFinished(bundleReceive);
    }

    /**
     * 扫描存储卡上的apk文件
     */
    @SuppressLint("NewApi")
    public void scanSdcard() {
        // Scans from the external storage root and up to four directory levels below it, then
        // parses each collected path in the order found.
        scanApkFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        for (String path : apkPaths) {
            loadApkInfo(ApplicationIshare.getInstance(), path);
        }
    }

    public void sendLoadFinished(Bundle bundleReceive) {
        Intent intent = new Intent();
        intent.setAction("LOAD_SYSTEM_UNINSTALL_APP_FINISH");
        intent.putExtras(bundleReceive);
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance()).sendBroadcast(intent);
    }

    public void addApp(AppInfo appInfo) {
        // Archives collected from storage are marked hidden; parseInstalledApp adds to appList
        // directly and leaves this flag alone.
        appInfo.setHidden(true);
        appList.add(appInfo);
    }

    public void setSizeCategory(AppInfo appInfo, long fileSize) {
        // Thresholds in bytes are 5, 10, 25 and 50 MiB, and each one is the inclusive lower bound
        // of the next bucket. Example: 12,000,000 bytes is at least 10,485,760 and below
        // 26,214,400, so it gets "10MB-25MB" and interval 3. The first and last labels come from
        // string resources formatted with the limit.
        long sizeLimit1 = 5 * 1024 * 1024;
        long sizeLimit2 = 10 * 1024 * 1024;
        long sizeLimit3 = 25 * 1024 * 1024;
        long sizeLimit4 = 50 * 1024 * 1024;
        if (fileSize < sizeLimit1 ) {

            appInfo.setSizeLimit(String.format(ApplicationIshare.getInstance().getString(R.string.file_small), "5MB"));
            appInfo.setInterval(1);
        } else if (fileSize >= sizeLimit1&&fileSize < sizeLimit2 ) {
            appInfo.setSizeLimit("5MB-10MB");
            appInfo.setInterval(2);
        } else if (fileSize >= sizeLimit2&&fileSize < sizeLimit3 ) {
            appInfo.setSizeLimit("10MB-25MB");
            appInfo.setInterval(3);
        } else if (fileSize >= sizeLimit3&&fileSize < sizeLimit4 ) {
            appInfo.setSizeLimit("25MB-50MB");
            appInfo.setInterval(4);
        } else {
            appInfo.setSizeLimit(String.format(ApplicationIshare.getInstance().getString(R.string.file_large), "50MB"));
            appInfo.setInterval(5);
        }
    }

    /**
     * 查询已安装系统程序
     * 
     * @param appInfo
     * @param ai
     * @param packageManager
     * @param pinyinHelper
     */
    public void parseInstalledApp(AppInfo appInfo, ApplicationInfo ai, PackageManager packageManager,
            TextCleaner pinyinHelper) {

        try {
            File appFile = new File(ai.sourceDir);
            // Only an existing, non-empty source file gets an entry; otherwise nothing is added.
            if (appFile.exists() && appFile.length() > 0) {
                long fileSize = appFile.length();
                appInfo.setSize(fileSize);
                setSizeCategory(appInfo,fileSize);
                
                appInfo.setName(ai.packageName);
                String appName = ai.loadLabel(packageManager).toString();
                // A blank label returns early; size and package name are already set on appInfo,
                // but it is not added to appList.
                if (appName == null || appName.trim().length() == 0) {
                    return;
                }
                String name = removeLeadingNbsp(appName);
                appInfo.setNote(name);
                long installTime = getFirstInstallTime(ai.packageName);
                if (installTime == 0) {
                    // 获取不到安装时间

                    File file = new File(ai.publicSourceDir);
                    installTime = file.lastModified();

                }
                Date date = new Date(installTime);
                appInfo.setDate(date);

                // 修改时间
                long lastModifiedTime = getLastUpdateTime(ai.packageName);
                if (lastModifiedTime == 0) {
                    // 获取不到最新修改时间
                    File file = new File(ai.publicSourceDir);
                    lastModifiedTime = file.lastModified();
                }
                date = new Date(lastModifiedTime);
                appInfo.setLastModified(date);

                // If stripping a no-break space leaves nothing, this block is skipped and the item
                // is added with mimeType unchanged.
                if (name != null && name.trim().length() > 0) {
                    appInfo.setMimeType((pinyinHelper.copyChars(name.trim())).toLowerCase());

                    if (appInfo.getMimeType() != null && appInfo.getMimeType().length() > 0) {
                        // The sort key is the TextCleaner output, lowercased; a key that does not
                        // start with a to z, including an empty one, becomes "~".
                        if (appInfo.getMimeType().charAt(0) >= 'a' && appInfo.getMimeType().charAt(0) <= 'z') {

                        } else {
                            appInfo.setMimeType("~");
                        }
                    } else {

                        appInfo.setMimeType("~");
                    }
                }
                appList.add(appInfo);
            }
        } catch (Exception exception) {
            // Any exception, including one from loadLabel or TextCleaner, is logged and the
            // package is left out.
            AppLogger.logError(this, exception);
        }
    }

    public String getFileExtension(String path) {
        // Returns the text after the last '.'. lastIndexOf gives -1 without a dot, so the whole
        // path comes back, and isApkExtension rejects it unless the path is exactly apk.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    public String getFileName(String path) {
        // Returns the text after the last '/', or the whole path when there is no slash.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public void scanApkFiles(String folderPath) {
        File file = new File(folderPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File fileCounter : files) {
                    // Anything that is not a plain file goes to the recursive branch, where
                    // scanApkFiles returns at once if it is not a directory.
                    if (fileCounter.isFile()) {
                        collectApk(fileCounter);
                    } else {
                        // level rises before the check, so from the root at level 0 only
                        // subdirectories at levels 1 to 4 are entered; directories five levels
                        // down are skipped along with their files.
                        level++;
                        if (level < 5) {
                            scanApkFiles(fileCounter.getAbsolutePath());
                        }
                        level--;
                    }
                }

            }
        }
    }

    public boolean isApkExtension(String path) {
        // Case-insensitive, so "APK" and "Apk" match; it compares the extension text only, not the
        // whole path.
        return (path.equalsIgnoreCase("apk"));
    }

    public void markAlreadyAdded(ArrayList<AppInfo> appInformations) {
        for (AppInfo d : appInformations) {
            // Marks an app checked when FileManager's selected map already holds its package name,
            // the value setName stores.
            if (FileManager.getInstance().getSelectedFiles().containsKey(d.getName())) {
                d.setChecked(true);
            }
        }
    }

    public void collectApk(File file) {
        String ext = getFileExtension(file.getAbsolutePath());
        if (isApkExtension(ext)) {
            apkPaths.add(file.getAbsolutePath());
        }
    }

    /**
     * Reaches the platform's PackageParser through reflection, needing the exact
     * constructor(String) and parsePackage(File, String, DisplayMetrics, int) signatures. If the
     * running platform lacks them (API 21 and later), loadArchiveInfo reads the APK instead.
     */
    public void loadApkInfo(Context context, String archiveFilePath) {
        AppInfo appInfo = new AppInfo();
        File file = new File(archiveFilePath);
        // Missing files, and paths whose lowercased form does not end in .apk, are rejected before
        // any reflection runs.
        if (!file.exists() || !archiveFilePath.toLowerCase().endsWith(".apk")) {
            AppLogger.logDebug(this, "file path error");
            return;
        }
        try {
            // 这里面用了反射原理
            String PATH_PackageParser = "android.content.pm.PackageParser";
            Class<?> pkgParserCls = Class.forName(PATH_PackageParser);
            Class<?>[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
            Object[] valueArgs = new Object[1];
            valueArgs[0] = archiveFilePath;
            // The parser is built with the archive path; parsePackage is then called with default
            // display metrics and flags 0.
            Object pkgParser = pkgParserCt.newInstance(valueArgs);
            DisplayMetrics metrics = new DisplayMetrics();

            metrics.setToDefaults();

            typeArgs = new Class[4];
            typeArgs[0] = File.class;
            typeArgs[1] = String.class;
            typeArgs[2] = DisplayMetrics.class;
            typeArgs[3] = Integer.TYPE;
            Method pkgParser_parsePackageMtd = pkgParserCls.getMethod("parsePackage", typeArgs);
            valueArgs = new Object[4];
            valueArgs[0] = new File(archiveFilePath);
            valueArgs[1] = archiveFilePath;
            valueArgs[2] = metrics;
            valueArgs[3] = Integer.valueOf(0);

            Object pkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);

            if (pkg != null) {

                // applicationInfo is read as a declared field of the returned object's runtime
                // class; if that field is missing, the exception sends the archive to the
                // fallback.
                Field appInfoFld = pkg.getClass().getDeclaredField("applicationInfo");
                if (appInfoFld.get(pkg) != null) {
                    ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkg);

                    typeArgs = new Class[1];
                    typeArgs[0] = String.class;
                    Method assetMag_addAssetPathMtd;

                    Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
                    // An AssetManager pointed at the archive backs a Resources object built with
                    // this app's current display metrics and configuration, so the icon and label
                    // IDs resolve against the APK's own resources.
                    Object assetMag = assetMagCls.newInstance();
                    try {

                    assetMag_addAssetPathMtd = assetMagCls.getMethod("addAssetPath", typeArgs);
                    valueArgs = new Object[1];
                    valueArgs[0] = archiveFilePath;
                    assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);

                    Resources res = context.getResources();
                    typeArgs = new Class[3];
                    typeArgs[0] = assetMag.getClass();
                    typeArgs[1] = res.getDisplayMetrics().getClass();
                    typeArgs[2] = res.getConfiguration().getClass();
                    Constructor<?> resCt = Resources.class.getConstructor(typeArgs);
                    valueArgs = new Object[3];
                    valueArgs[0] = assetMag;
                    valueArgs[1] = res.getDisplayMetrics();
                    valueArgs[2] = res.getConfiguration();
                    res = (Resources) resCt.newInstance(valueArgs);

                    Drawable icon = null;
                    if (info != null) {
                        if (info.icon != 0) {
                            icon = res.getDrawable(info.icon);
                        }
                        String name = null;
                        // Without a label resource the name is empty, and the check below leaves
                        // the archive out.
                        if (info.labelRes != 0) {
                            name = (String) res.getText(info.labelRes);
                        } else {
                            file.getName();
                            name = "";
                        }

                        String packageName = info.packageName;
                        long fileSize = file.length();
                        appInfo.setSize(fileSize);
                        setSizeCategory(appInfo, fileSize);
                        appInfo.setName(packageName);

                        if (name != null && name.trim().length() != 0) {
                            String fineName = removeLeadingNbsp(name);
                            appInfo.setNote(fineName);
                            // Both the date and the last-modified fields take the archive file's
                            // modification time.
                            long time = file.lastModified();
                            Date timeDate = new Date(time);
                            appInfo.setDate(timeDate);
                            appInfo.setLastModified(timeDate);
                            appInfo.setIcon(icon);
                            appInfo.setDescription(archiveFilePath);
                            appInfo.setMimeType((pinyinHelper.copyChars(appInfo.getNote().trim())).toLowerCase());
                           
                            // The key must start with a to z, or it becomes "~"; an empty key
                            // makes charAt throw, which is caught below and retried through
                            // loadArchiveInfo.
                            if (appInfo.getMimeType().charAt(0) >= 'a' && appInfo.getMimeType().charAt(0) <= 'z') {
                            } else {
                                appInfo.setMimeType("~");
                            }
                            addApp(appInfo);
                        }
                    }
                    } finally {
                        ((AssetManager) assetMag).close();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the reflective path, such as a missing constructor, method or field,
            // falls back to loadArchiveInfo with the same appInfo; a null package or null
            // applicationInfo just returns without fallback and adds nothing.
            AppLogger.logWarning(this, e);
            loadArchiveInfo(context, archiveFilePath, file, appInfo);
        }
    }

    /**
     * Reads the APK through PackageManager.getPackageArchiveInfo and fills appInfo as loadApkInfo
     * does. An archive that can't be parsed, or has no label, is skipped.
     */
    private void loadArchiveInfo(Context context, String archiveFilePath, File file, AppInfo appInfo) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            return;
        }
        ApplicationInfo info = packageInfo.applicationInfo;
        // The label and icon resolve from the archive only once its paths are set.
        info.sourceDir = archiveFilePath;
        info.publicSourceDir = archiveFilePath;
        String name = info.loadLabel(pm).toString();
        if (name.trim().length() == 0) {
            return;
        }
        long fileSize = file.length();
        appInfo.setSize(fileSize);
        setSizeCategory(appInfo, fileSize);
        appInfo.setName(packageInfo.packageName);
        appInfo.setNote(removeLeadingNbsp(name));
        Date timeDate = new Date(file.lastModified());
        appInfo.setDate(timeDate);
        appInfo.setLastModified(timeDate);
        appInfo.setIcon(info.loadIcon(pm));
        appInfo.setDescription(archiveFilePath);
        appInfo.setMimeType((pinyinHelper.copyChars(appInfo.getNote().trim())).toLowerCase());
        // Unlike loadApkInfo, the empty check comes before charAt, so an empty key becomes "~"
        // instead of throwing; a key starting with a digit also becomes "~".
        if (appInfo.getMimeType().length() == 0 || appInfo.getMimeType().charAt(0) < 'a'
                || appInfo.getMimeType().charAt(0) > 'z') {
            appInfo.setMimeType("~");
        }
        addApp(appInfo);
    }

    @Override
    public void run() {
        loadAll();
    }

}

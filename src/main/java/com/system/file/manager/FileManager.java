/*
 * Caches lists of media, apps, documents, received items and folder contents for the app's
 * screens, loading each list on a background thread and collecting it through a local broadcast.
 * Each load method stores the caller's callback and answers at once from the cache when the cached
 * data matches. Otherwise it registers a receiver for its finish action if that action has none
 * yet, then starts a loader thread; the receiver unwraps the broadcast payload into an Object
 * field and notifies the callback. The category getters cast those fields back to lists and hand
 * out new lists. A download-finished receiver, registered when the singleton is built, restarts
 * the matching loaders. clear() drops caches, callbacks and flags but keeps receivers; clearAll()
 * also unregisters them and discards the singleton.
 */
package com.system.file.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.system.R;
import com.system.file.dao.AppInfo;
import com.system.file.dao.FileEntry;
import com.system.file.dao.FileGroup;
import com.system.file.dao.ImageItem;
import com.system.file.dao.ItemRecord;
import com.system.file.dao.MediaItem;
import com.system.file.dao.VideoItem;
import com.system.file.service.LoadAppFromFileThread;
import com.system.file.service.LoadAppThread;
import com.system.file.service.LoadAudioThread;
import com.system.file.service.LoadDCIMThread;
import com.system.file.service.LoadDocumentsFileThread;
import com.system.file.service.LoadEbooksFileThread;
import com.system.file.service.LoadExplorerIshareFileThread;
import com.system.file.service.LoadExplorerSDCardFileThread;
import com.system.file.service.LoadPhotoImageThread;
import com.system.file.service.LoadVideoThread;
import com.system.file.service.SDCardFileScanThread;
import com.system.file.service.SearchMediaStoreThread;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.FileUtil;
import com.system.util.MessageBundle;
import com.system.util.ResultCallback;
import com.system.util.TextCleaner;
import com.system.wifi.dao.FileItem;
import com.system.wifi.dao.FileRecord;
import com.system.wifi.manager.WifiRecordManager;
import com.system.wifi.manager.socket.SocketManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileManager{
	
	/**
	 * Action strings of the local broadcasts whose arrival completes a load. Each load method
	 * registers a receiver for its action under the same string in receivers, and reads the
	 * payload with MessageBundle.unwrapObject.
	 */
	public static final String ACTION_CAMERA_IMAGE_FINISH="LOAD_SYSTEM_CAMERA_IMAGE_FINISH";
	public static final String ACTION_PHOTO_IMAGE_FINISH="LOAD_SYSTEM_PHOTO_IMAGE_FINISH";
	public static final String ACTION_AUDIO_FINISH="LOAD_SYSTEM_AUDIO_FINISH";
	public static final String ACTION_VIDEO_FINISH="LOAD_SYSTEM_VIDEO_FINISH";
	public static final String ACTION_APP_FINISH="LOAD_SYSTEM_APP_FINISH";
	public static final String ACTION_UNINSTALL_APP_FINISH="LOAD_SYSTEM_UNINSTALL_APP_FINISH";
	public static final String ACTION_EBOOKS_FILE_FINISH="LOAD_SYSTEM_EBOOKS_FILE_FINISH";
	public static final String ACTION_DOCUMENTS_FILE_FINISH="LOAD_SYSTEM_DOCUMENTS_FILE_FINISH";
	
	public static final String ACTION_EXPLORER_DEVICE_FILE_FINISH="LOAD_SYSTEM_EXPLORER_DEVICED_FILE_FINISH";
	public static final String ACTION_EXPLORER_SDCARD_FILE_FINISH="LOAD_SYSTEM_EXPLORER_SDCARD_FILE_FINISH";
	public static final String ACTION_SEARCH_SDCARD_FILE_FINISH="SEARCH_SDCARD_FILE_FINISH";
	public static final String ACTION_EXPLORER_ISHARE_FILE_FINISH="LOAD_SYSTEM_EXPLORER_ISHARE_FILE_FINISH";
	public static final String ACTION_APK_SEND_HISTORY = "LOAD_APK_SEND_HISTORY";
	public static final String ACTION_LOAD_DB_FILE_RECORD = "LOAD_DB_FILERECORD";
	public static final String ACTION_LOAD_ALL_FILE_RECORD = "LOAD_ALL_FILERECORD";
	
	public static final String LEFT_TAG = "TAG_LEFT";
    public static final String RIGHT_TAG = "TAG_RIGHT";
    public static final String INBOX_TAG = "TAG_INBOX";
    public static final String EBOOK_TAG = "TAG_EBOOK";
    public static final String DOCUMENT_TAG = "TAG_DOCUMENT";
    public static final String UNINSTALL_APK_TAG="TAG_UNSTALL_APK";
    
    /**
     * Values of the "fileType" extra that the download-finished receiver switches on. Photo is 2
     * even though it is declared after video. Ebook (6) and other (7) reach no category branch
     * there.
     */
    public static final int FILE_TYPE_APP = 1;
	public static final int FILE_TYPE_AUDIO = 3;
	public static final int FILE_TYPE_VIDEO = 4;
	public static final int FILE_TYPE_PHOTO = 2;
	public static final int FILE_TYPE_DOCUMENT = 5;
	public static final int FILE_TYPE_EBOOK = 6;
	public static final int FILE_TYPE_OTHER=7;
	
	public static final String ACTION_SEND_DOWNLOAD_FILE = "SEND_DOWNLOAD_FILE";
	public static final String AUDIO_SELECT_ALL = "AUDIO_SELECT_ALL";
	public static final String VIDEO_SELECT_ALL = "VIDEO_SELECT_ALL";
	public static final String APKS_SHOW_SELECT_COUNT = "APKS_SHOW_SELECT_COUNT";
	public static final String ALL_FILE_COUNT = "ALL_FILE_COUNT";
	public static final String ALL_FILE_SEND = "ALL_FILE_SEND";
	public static final String VIDEO_SHOW_SELECT_COUNT = "VIDEO_SHOW_SELECT_COUNT";
	public static final String AUDIO_SHOW_SELECT_COUNT = "AUDIO_SHOW_SELECT_COUNT";
	public static final String AUDIO_CHANGE_STATE = "AUDIO_CHANGE_STATE";
	public static final String FILE_SHOW_SELECT_COUNT = "FILE_SHOW_SELECT_COUNT";
	public static final String TOPRANK_DATA_CALLBACK = "toprank_data_callback";
	public static final String TOPRANK_DOWNLOAD_OPEN = "toprank_download_open";
	public static final String TOPRANK_DOWNLOAD_DELETE = "toprank_download_delete";
	public static final String FILE_EXPLORER_FINISH = "FILE_EXPLORER_FINISH";
	public static final String HISTORY_INBOX_FINISH = "HISTORY_INBOX_FINISH";
	public static final String IMAGE_FILE_DIR_DATA = "IMAGE_FILE_DIR_DATA";
	public static final String IMAGE_DATA_CHANGE = "IMAGE_DATA_CHANGE";
	public static final String ACTION_FILE_DOWNLOAD_SUCCESS = "FILE_DOWN_LOAD_SUCCESS";
	
	public static final String CHANGE_SELF_NAME = "CHANGE_SELF_NAME";
	public static final String CHANGE_SELF_ICON = "CHANGE_SELF_ICON";
	public static final String HISTORY_DELETE_ALL_RECEIVE = "HISTORY_DELETE_ALL_RECEIVE";
	
	public static final String CLICK_ISHARE_DOWNLOAD_PATH_TO = "CLICK_ISHARE_DOWNLOAD_PATH_TO";
	
	private static FileManager INSTANCE=null;
	
	public static final String APK_NAME_STOR="APK_NAME_STOR";
	public static final String APK_SIZE_STOR="APK_SIZE_STOR";
	public static final String APK_INSTALL_STOR="APK_INSTALL_STOR";
	public static final String APK_GAME_AND_APP_STOR="APK_GAME_AND_APP_STOR";
	public static final String POP_APK_NAME_STOR = "POP_APK_NAME_STOR";
	public static final String POP_APK_SIZE_STOR = "POP_APK_SIZE_STOR";
	public static final String POP_APK_TIME_STOR = "POP_APK_TIME_STOR";
	public static final String IMAGE_CAMERA_SELECT_ALL = "IMAGE_CAMERA_SELECT_ALL";
	public static final String IMAGE_PHOTO_SELECT_ALL = "IMAGE_PHOTO_SELECT_ALL";
	
	public static final String FILE_DOCUMENTS_SELECT_ALL = "FILE_DOCUMENTS_SELECT_ALL";
	public static final String FILE_EBOOKS_SELECT_ALL = "FILE_EBOOKS_SELECT_ALL";
	
	public static final String FILE_EXPLORER_CHANGE = "FILE_EXPLORER_CHANGE";
	public static final String FILE_EXPLORER_BACK_DIR = "FILE_EXPLORER_BACK_DIR";
	
	public static final String HISTORY_INBOX_BACK_DIR = "HISTORY_INBOX_BACK_DIR";
	public static final String INBOX_CHANGE_DIR_PATH = "INBOX_CAHNGE_DIR_PATH";
	public static final String TOP_RANK_DATA_CALLBACK = "TOP_RANK_DATA_CALLBACK";
	public static final String PHONE_CHANGE_DIR_PATH = "PHONE_CAHNGE_DIR_PATH";
	
	public static final String INBOX_LIST_CHANGE = "INBOX_LIST_CHANGE";
	public static final String PHONE_LIST_CHANGE = "PHONE_LIST_CHANGE";
	public static final String INBOX_BACK_PARENT_DIR = "INBOX_BACK_PARENT_DIR";
	public static final String PHONE_BACK_PARENT_DIR = "PHONE_BACK_PARENT_DIR";
	
	public static final String BACK_CATEGORY_LIST = "BACK_CATEGORY_LIST";	
	public static final String APKS_SELECT_ALL = "APKS_SELECT_ALL";
	public static final String APKS_SORT = "APKS_SORT";
	/**
	 * These are mutable statics, not constants. The CURRENT_* fields below copy their values once,
	 * at class initialization, so reassigning these later does not move the current choices.
	 */
	public static int OPTION_ID_1 = 1;
    public static int OPTION_ID_2 = 2;
    public static int OPTION_ID_3 = 3;
    public static int OPTION_ID_4 = 4;
    public static int TAB_LEFT = 5;
	
    public static int TAB_RIGHT = 6;
    public static int CATEGORY_DEFAULT = 7;
    public static int CATEGORY_INBOX = 8;
    public static int CATEGORY_EBOOK = 9;
    public static int CATEGORY_DOCUMENT = 10;
    
    public static int CATEGORY_UNSTALL_APK = 11;
    public static int OPTION_ID_12 = 12;
    public static int OPTION_ID_13 = 13;
    public static int OPTION_ID_14 = 14;
    
    public static int OPTION_ID_15 = 15;
    public static int OPTION_ID_16 = 16;
    
    public static boolean OPTION_FLAG_1 = false;
    public static boolean OPTION_FLAG_2 = false;
    public static boolean FILE_TAB_VISIBLE = false;
    public static boolean OPTION_FLAG_4 = false;
    public static boolean OPTION_FLAG_5 = false;
    
    /**
     * The initial choices are OPTION_ID_1, 3, TAB_LEFT, CATEGORY_DEFAULT and 13, one per flag slot.
     */
    public static int CURRENT_OPTION_1 = OPTION_ID_1;
    public static int CURRENT_OPTION_2 = OPTION_ID_3;
    public static int CURRENT_TAB = TAB_LEFT;
    public static int CURRENT_CATEGORY = CATEGORY_DEFAULT;
    public static int CURRENT_OPTION_5 = OPTION_ID_13;
    
    public static String TOPRANK_AND_APK_TAG = "TAG_TOPRANK_AND_APK";
    /**
     * Resolved from a string resource during class initialization through
     * ApplicationIshare.getInstance(), so the application object must exist before FileManager is
     * first touched. addFileRecord uses it as the album key that collects every image.
     */
    public final static String DEFAULT_DIR_NAME=ApplicationIshare.getInstance().getString(R.string.pop_all_image);
	/**
	 * Starts at the all-images album name, and clear() puts it back to that name.
	 */
	public static String CURRENT_DIR_NAME=DEFAULT_DIR_NAME;
	public static String CAMERA_DIR_NAME="Camera";
	
	/**
	 * Each category keeps one result callback. A load call with a non-null callback replaces the
	 * stored one, while a null argument keeps the previous one, so only the latest listener of a
	 * category is notified.
	 */
	ResultCallback uninstallAppCallback;
    ResultCallback ebookCallback;
    ResultCallback documentCallback;

    private ResultCallback pendingCallback;
	
    ResultCallback explorerSdcardCallback;
    ResultCallback searchSdcardCallback;
    ResultCallback explorerIshareCallback;
    /**
     * Reassigned on each registration and used by clearAll() to unregister everything in
     * receivers. The constructor's download-receiver registration sets it, so it is non-null once
     * an instance exists.
     */
    LocalBroadcastManager localBroadcastManager = null;
	ResultCallback apkHistoryCallback;
	ResultCallback cameraCallback;
	ResultCallback photoCallback;
	ResultCallback audioCallback;
	ResultCallback videoCallback;
	
    /**
     * Creates the single instance on the first call, and again after clearAll() has cleared
     * INSTANCE. A fresh instance starts with empty caches and registers the download-finished
     * receiver again.
     */
    public static FileManager getInstance() {
    	if(INSTANCE==null){
    		INSTANCE=new FileManager();
    	}
		return INSTANCE;
	}

    @SuppressLint("UseSparseArrays")
    private FileManager(){
    	// The map must exist before registerDownloadReceiver runs, because registerReceiver does
    	// nothing while receivers is null.
    	receivers=new HashMap<String, BroadcastReceiver>();
    	registerDownloadReceiver();
    }
    
    /**
     * Registers at most one receiver per action string: a second registration for an action
     * already in receivers is ignored. The load methods also check containsKey before building a
     * receiver. Nothing is registered once clearAll() has set receivers to null.
     */
    private void registerReceiver(String broadcastAction,
			BroadcastReceiver receiver, IntentFilter intentFilter) {
		if(receivers!=null && !receivers.containsKey(broadcastAction)){
    		localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationIshare.getInstance());
			localBroadcastManager.registerReceiver(receiver, intentFilter);
			receivers.put(broadcastAction, receiver);
    	}
	}
	
	/**
	 * Starts a new audio loader for the folder on every call and keeps no result itself. The data
	 * is stored only by the ACTION_AUDIO_FINISH receiver that loadAudio registers.
	 */
	final void loadAudioFiles(String rootFolder){
    	new LoadAudioThread(rootFolder).start();
    }
	
	/**
	 * The crtFolder argument is not passed on. The thread is built from the field
	 * currentSdcardDir, which searchSdcard assigns just before calling. Below Honeycomb no search
	 * thread starts, so that call yields nothing for searchSdcardCallback.
	 */
	private void searchSdcardFiles(final String crtFolder) {
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			new SearchMediaStoreThread(currentSdcardDir).start();
		}
	}
	
	/**
	 * A null folder starts nothing, so the explorer callback gets no result from that call.
	 */
	final void loadExplorerSdcardDir(final String crtFolder){
    	AppLogger.logDebug(this, "FileUitl.phoneCurrentDi:"+crtFolder);
		if(crtFolder != null){
			new LoadExplorerSDCardFileThread(crtFolder).start();
		}
    }
	
	final void loadExplorerIshareDir(final String crtFolder){
	    
		if(crtFolder != null){
			new LoadExplorerIshareFileThread(crtFolder).start();
		}
    }
	
	final void loadPhotoImages(){
    	new LoadPhotoImageThread().start();
    }
	
    final void loadVideoFiles(){
    	new LoadVideoThread().start();
    }
	
	/**
	 * Also started by loadUninstallApps, and by the download receiver for FILE_TYPE_APP.
	 */
	final void loadAppsFromFile(){
		new LoadAppFromFileThread().start();
	}
	
	/**
	 * Reads the API level by parsing the Build.VERSION.SDK string. On Honeycomb and later, ebooks
	 * come from LoadEbooksFileThread; otherwise they come from an SD card scan started with
	 * argument 0. loadDocumentFiles uses the same split, with argument 1 for its fallback.
	 */
	final void loadEbookFiles(){
		if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.HONEYCOMB){
			new LoadEbooksFileThread().start();
		}else{
			new SDCardFileScanThread(0).start();
		}
	}
	
	final void loadDocumentFiles(){
		if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.HONEYCOMB){
			new LoadDocumentsFileThread().start();
		}else{
			new SDCardFileScanThread(1).start();
		}
	}
	
	/**
	 * 注册文件下载完成广播，下载完成后重新加载对应类型的文件列表
	*/
	private void registerDownloadReceiver() {
	    // Registered from the constructor, so downloads trigger reloads even before any list
	    // screen has asked for data. A reload refreshes a cache only if an earlier load call
	    // registered that category's finish receiver, because only those receivers write the data
	    // fields.
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(ACTION_FILE_DOWNLOAD_SUCCESS);
        registerReceiver(ACTION_FILE_DOWNLOAD_SUCCESS, new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_FILE_DOWNLOAD_SUCCESS)) {
                    // A missing "fileType" extra defaults to FILE_TYPE_APP, so such a broadcast
                    // reloads the app list. The loaders are started directly, bypassing the
                    // loading flags and cache checks of the load methods.
                    switch(intent.getIntExtra("fileType", FILE_TYPE_APP)) {
                        case FILE_TYPE_APP:
                            loadAppsFromFile();
                            break;
                        case FILE_TYPE_PHOTO:
                            loadPhotoImages();
                            break;
                        case FILE_TYPE_AUDIO:
                            // Passing currentAudioDir makes the reload's result pass the audio
                            // receiver's folder filter.
                            loadAudioFiles(currentAudioDir);
                            break;
                        case FILE_TYPE_VIDEO:
                            loadVideoFiles();
                            break;
                        // A document download refreshes both the document list and the ebook list.
                        case FILE_TYPE_DOCUMENT:
                            loadDocumentFiles();
                            loadEbookFiles();
                            break;
                        default: break;
                    }
                    // Both explorer roots are reloaded after every download type. Their receivers
                    // accept only results whose path equals FileUtil.storageRoot or
                    // FileUtil.downloadPath, which is exactly what is passed here.
                    loadExplorerSdcardDir(FileUtil.storageRoot);
                    loadExplorerIshareDir(FileUtil.downloadPath);
                }
            }
        }, filter);
	}
	
	/**
	 * Rebuilds apkPackageNames in place from an ArrayList<AppInfo> payload, storing each entry's
	 * getName(). Any other payload type throws ClassCastException. It runs from the app-finished
	 * receiver, so a list already obtained from getApkPackageNames changes underneath its holder.
	 */
	public void updateApkPackageNames(Object apks){
		apkPackageNames.clear();
		ArrayList<AppInfo> tmp=(ArrayList<AppInfo>)apks;
		for(AppInfo app:tmp){
			apkPackageNames.add(app.getName());
		}
		AppLogger.logVerbose("apkpackageName", "apkpackageName size="+apkPackageNames.size());
	}
	
	/**
	 * Holds receivers keyed by broadcast action. The presence of a key is how registerReceiver and
	 * every load method decide not to register again. It is null only after clearAll().
	 */
	Map<String, BroadcastReceiver> receivers = null;
	 
	/**
	 * Raw payloads unwrapped from finish broadcasts; null means not loaded yet. The getters cast
	 * each one to the list type of its category, so each loader must deliver that type.
	 */
	Object cameraData = null;
	Object photoData = null;
	Object audioData = null;
	Object videoData = null;
	Object appData=null;
	Object uninstallAppData=null;
	Object ebookData=null;
	Object documentData=null;
	Object sdcardFileData=null;
	Object ishareFileData=null;
	Object apkHistoryData=null;
	
	/**
	 * The live list handed out by getApkPackageNames; it is emptied and refilled on each app load.
	 */
	private ArrayList<String> apkPackageNames=new ArrayList<String>();
	/**
	 * Selected entries in insertion order, looked up by FileEntry.getPath(). getSelectedFiles
	 * creates the map lazily, and only clearAll() discards it.
	 */
	private LinkedHashMap<String, FileRecord> selectedFiles=null;
	/**
	 * Maps an album name to its images and is filled by addFileRecord. clear() drops the map,
	 * while clearFileRecords() only empties it.
	 */
	public Map<String, ArrayList<ImageItem>> fileRecords=null;	
	private ArrayList<FileGroup> inboxItems=null;
	
    /**
     * A flag is set when its loader starts and cleared by the matching receiver once a broadcast
     * with extras arrives. While the flag is true, repeated load calls only swap the callback and
     * return. A finish broadcast without extras leaves the flag set until clear() or clearAll().
     */
    boolean isAppLoading = false;
    boolean isCameraLoading = false;
    boolean isPhotoLoading = false;
    private boolean isAudioLoading = false;
    boolean isVideoLoading = false;
    boolean isUninstallLoading=false;
    boolean isEbookLoading=false;
    boolean isDocumentLoading=false;
    boolean isApkHistoryLoading = false;;
    
    /**
     * Folders of the latest audio, SD card and share-folder requests; a request for the same
     * folder with data present is answered from the cache. loadExplorerSdcard and searchSdcard
     * share currentSdcardDir, and also share sdcardFileData.
     */
    private String currentAudioDir="";
    String currentSdcardDir = "";
    private String currentIshareDir = "";

    /**
     * 获取手机音频文件列表
    */
	public List<MediaItem> getAudioFiles() {
		// Returns a new list holding the cached MediaItem objects, so callers may add or remove
		// entries without touching audioData; the items themselves are shared. The list is empty
		// until an audio load has delivered.
		List<MediaItem> tmpMl=new ArrayList<MediaItem>();
		if(audioData!=null){
			ArrayList<MediaItem> tmp=(ArrayList<MediaItem>)audioData;
			if(tmp!=null && tmp.size()>0){
				tmpMl.addAll(tmp);
			}
		}
		return tmpMl;
	}

    /**
     * 获取手机的App 列表
    */
	public ArrayList<AppInfo> getApps() {
		// Uses the same copy pattern as getAudioFiles. The result is empty before loadApps has
		// delivered or after clear().
		ArrayList<AppInfo> tmp=new ArrayList<AppInfo>();
		
		if(appData!=null){
			ArrayList<AppInfo> tmi=(ArrayList<AppInfo>)appData;
			if(tmi!=null && tmi.size()>0){
				tmp.addAll(tmi);
			}
		}
		return tmp;
	}

    /**
     * 获取手机的所有Apk应用的包名
    */
    public ArrayList<String> getApkPackageNames(){
        // Returns the live list, not a copy; the app-finished receiver clears and refills it.
        return apkPackageNames;
    }
	
    /**
     * 以 <app Name,<AppInfo> 的方式获取手机所有Apk应用及其包名
     */
    public Map<String, AppInfo> getAppsByName(){
    	// Keys are AppInfo.getName() values, and when two apps share a name the later one in the
    	// list wins. For example, entries A and then B, both named "x", leave only B under "x".
    	Map<String, AppInfo> maps=new HashMap<String, AppInfo>();
    	
    	if(appData!=null){
    		ArrayList<AppInfo> tmp=(ArrayList<AppInfo>)appData;
    		if(tmp!=null && tmp.size()>0){
    			for(AppInfo app:tmp){
    				maps.put(app.getName(), app);
    			}
    		}
    	}
    	return maps;
    }
    
    /**
     * Copies the list delivered for ACTION_UNINSTALL_APP_FINISH; the result is empty until
     * loadUninstallApps completes.
     */
    public ArrayList<AppInfo> getUninstallApps() {
		ArrayList<AppInfo> tmp=new ArrayList<AppInfo>();
		if(uninstallAppData!=null){
			ArrayList<AppInfo> tmi=(ArrayList<AppInfo>)uninstallAppData;
			if(tmi!=null && tmi.size()>0){
				tmp.addAll(tmi);
			}
		}
		return tmp;
	}
    
    /**
     * 获取手机的文档列表
    */
    public ArrayList<ItemRecord> getDocuments(){
    	// Copies documentData, which is replaced whenever ACTION_DOCUMENTS_FILE_FINISH arrives,
    	// including after a document download once loadDocuments has registered its receiver.
    	ArrayList<ItemRecord> tmp=new ArrayList<ItemRecord>();
    	
    	if(documentData!=null){
    		ArrayList<ItemRecord> tmi=(ArrayList<ItemRecord>)documentData;
    		if(tmi!=null && tmi.size()>0){
    			tmp.addAll(tmi);
    		}
    	}
    	
    	return tmp;
    }
    
    /**
     * 获取手机的电子书列表
    */
    public ArrayList<ItemRecord> getEbooks(){
    	ArrayList<ItemRecord> tmp=new ArrayList<ItemRecord>();
    	
    	if(ebookData!=null){
    		ArrayList<ItemRecord> tmi=(ArrayList<ItemRecord>)ebookData;
    		if(tmi!=null && tmi.size()>0){
    			tmp.addAll(tmi);
    		}
    	}
    	
    	return tmp;
    }
	
	/**
	 * Caches one audio folder at a time. A call for the same non-null folder with data present is
	 * answered at once; any other call records the folder and starts a loader.
	 */
	public synchronized void loadAudio(Context context, String rooflder, ResultCallback callback){
		if (callback != null) {
			this.audioCallback = callback;
		}
		// Audio has no in-progress flag. Each call with a different folder, or before data exists,
		// starts another LoadAudioThread; results arrive in whatever order the threads finish, and
		// only the one for the current folder is kept.
		if (rooflder != null && currentAudioDir != null
				&& currentAudioDir.equals(rooflder) && audioData != null) {
			if (audioCallback != null) {
				audioCallback.onResult("");
			}
			return;
		} else {
			// A null folder also lands here, leaving currentAudioDir null. Only a finish broadcast
			// whose "filter" extra is absent or null is then accepted.
			currentAudioDir = rooflder;
		}

		if (receivers != null
				&& !receivers.containsKey(ACTION_AUDIO_FINISH)) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_AUDIO_FINISH);
			registerReceiver(ACTION_AUDIO_FINISH, new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(ACTION_AUDIO_FINISH)) {
						Bundle data = intent.getExtras();
						// TextUtils.equals treats two nulls as equal. For example, loadAudio("/a")
						// followed by loadAudio("/b") before the first finishes sets
						// currentAudioDir to "/b". The broadcast with filter "/a" is then dropped,
						// and audioCallback fires for "/b".
						if (data != null && TextUtils.equals(intent.getStringExtra("filter"), currentAudioDir)) {
							Object obj = MessageBundle.unwrapObject(data);
							audioData = obj;
							if (audioCallback != null) {
								audioCallback.onResult("");
							}
						}
					}
				}
			}, intentFilter);
		}
		loadAudioFiles(rooflder);
	}
	
	/**
	 * Answers from cameraData when it is present; otherwise it starts at most one LoadDCIMThread
	 * at a time. A call made while loading returns early but has already stored its callback, so
	 * that newest callback is the one the receiver notifies.
	 */
	public synchronized void loadCameraImages(Context context, ResultCallback callback){
		if(callback!=null){
			this.cameraCallback=callback;
		}
		if(cameraData!=null){
			if(cameraCallback!=null){
				cameraCallback.onResult("");
			}
			return;
		}
		if (!isCameraLoading) {
			isCameraLoading = true;
		}else{
			return;
		}
		if(receivers!=null && !receivers.containsKey(ACTION_CAMERA_IMAGE_FINISH)){
    		IntentFilter intentFilter=new IntentFilter();
    		intentFilter.addAction(ACTION_CAMERA_IMAGE_FINISH);
			registerReceiver(ACTION_CAMERA_IMAGE_FINISH, new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				if (intent.getAction().equals(ACTION_CAMERA_IMAGE_FINISH)) {
    					Bundle data=intent.getExtras();
	            		if(data!=null){
	            			Object obj=MessageBundle.unwrapObject(data);
	            			cameraData=obj;
	            			if(cameraCallback!=null){
	            				cameraCallback.onResult("");
	            			}
	            			
	            			// The flag is cleared only after the callback runs. A callback that
	            			// calls loadCameraImages again sees cameraData set and is answered
	            			// from the cache.
	            			isCameraLoading = false;
	            		}
    				}
    			}
    		}, intentFilter);
    	}
		new LoadDCIMThread().start();
	}
	
	/**
	 * Files the image under its own directory as well as the all-images album. A null or empty dir
	 * drops the item entirely, so it does not appear even in the album. For example, one item in
	 * "Camera" and one in "Screens" give DEFAULT_DIR_NAME two entries and each directory one.
	 */
	public synchronized void addFileRecord(String dir, ImageItem imgitem){
		if(fileRecords==null){
			fileRecords=new HashMap<String, ArrayList<ImageItem>>();
		}
		if(dir!=null && !dir.equals("")){
			// Every item is also filed under DEFAULT_DIR_NAME, the album of all images.
			if(!fileRecords.containsKey(DEFAULT_DIR_NAME)){
				fileRecords.put(DEFAULT_DIR_NAME, new ArrayList<ImageItem>());
			}
			fileRecords.get(DEFAULT_DIR_NAME).add(imgitem);
			if(fileRecords.containsKey(dir)){
				fileRecords.get(dir).add(imgitem);
			}else{
				ArrayList<ImageItem> tmp=new ArrayList<ImageItem>();
				tmp.add(imgitem);
				fileRecords.put(dir, tmp);
			}
		}
	}
	
    /**
     * The cache answers only when a callback is stored, sdcardFileData exists and the folder
     * equals currentSdcardDir. Because sdcardFileData is shared with searchSdcard, a
     * loadExplorerSdcard("/x") made after a search of "/x" is answered with the search result.
     * Results are announced with onResult(null), unlike the empty string the media loaders pass.
     */
    public synchronized void loadExplorerSdcard(String folder, ResultCallback callback){
		if (callback != null) {
			this.explorerSdcardCallback = callback;
		}
		if (currentSdcardDir != null && 
                folder != null && 
                explorerSdcardCallback != null && 
                sdcardFileData != null && 
                currentSdcardDir.equals(folder)) {
			explorerSdcardCallback.onResult(null);
			return;
		} else {
			currentSdcardDir = folder;
		}
		if (receivers != null && !receivers.containsKey(ACTION_EXPLORER_SDCARD_FILE_FINISH)) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_EXPLORER_SDCARD_FILE_FINISH);
			registerReceiver(ACTION_EXPLORER_SDCARD_FILE_FINISH, new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(ACTION_EXPLORER_SDCARD_FILE_FINISH)) {
						Bundle data = intent.getExtras();
						if (data != null) {
						    String path = data.getString("path");
						    // Only a result for FileUtil.storageRoot is stored, whatever folder
						    // was requested; this receiver drops broadcasts carrying any other
						    // path.
						    if(path != null && path.equals(FileUtil.storageRoot)){
	                            Object obj = MessageBundle.unwrapObject(data);
	                            sdcardFileData = obj;
	                            if (explorerSdcardCallback != null) {
	                                explorerSdcardCallback.onResult(null);
	                            }
						    }
						}
					}
				}
			}, intentFilter);
		}
		loadExplorerSdcardDir(folder);
	}
	
    /**
     * Follows the same guard, register and start sequence as loadCameraImages, for
     * ACTION_PHOTO_IMAGE_FINISH and photoData.
     */
    public synchronized void loadPhotos(Context context, ResultCallback callback){
		if(callback!=null){
			this.photoCallback=callback;
		}
		if(photoData!=null){
			if(photoCallback!=null){
				photoCallback.onResult("");
			}
			return;
		}
		if (!isPhotoLoading) {
			isPhotoLoading = true;
		}else{
			return;
		}
		if(receivers!=null && !receivers.containsKey(ACTION_PHOTO_IMAGE_FINISH)){
    		IntentFilter intentFilter=new IntentFilter();
    		intentFilter.addAction(ACTION_PHOTO_IMAGE_FINISH);
			registerReceiver(ACTION_PHOTO_IMAGE_FINISH, new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				if (intent.getAction().equals(ACTION_PHOTO_IMAGE_FINISH)) {
    					Bundle data=intent.getExtras();
	            		if(data!=null){
	            			Object obj=MessageBundle.unwrapObject(data);
	            			photoData=obj;
	            			if(photoCallback!=null){
	            				photoCallback.onResult("");
	            			}
	            			
	            			isPhotoLoading = false;
	            		}
    				}
    			}
    		}, intentFilter);
    	}
		loadPhotoImages();
	}
	
    public synchronized void loadEbooks(ResultCallback callback){
		if(callback!=null){
			this.ebookCallback=callback;
		}
		// Unlike loadPhotos, the cached answer also needs a stored callback. With ebookData
		// present and ebookCallback still null, the call falls through, sets isEbookLoading and
		// starts the load again.
		if(ebookData!=null && ebookCallback!=null){
			ebookCallback.onResult("");
			return;
		} else if (!isEbookLoading) {
			isEbookLoading = true;
		}else{
			return;
		}
		if(receivers!=null && !receivers.containsKey(ACTION_EBOOKS_FILE_FINISH)){
    		IntentFilter intentFilter=new IntentFilter();
    		intentFilter.addAction(ACTION_EBOOKS_FILE_FINISH);
			registerReceiver(ACTION_EBOOKS_FILE_FINISH, new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				if (intent.getAction().equals(ACTION_EBOOKS_FILE_FINISH)) {
    					Bundle data=intent.getExtras();
	            		if(data!=null){
	            			Object obj=MessageBundle.unwrapObject(data);
	            			ebookData=obj;
	            			if(ebookCallback!=null){
	            				ebookCallback.onResult("");
	            			}
	            			
	            			isEbookLoading=false;
	            		}
    				}
    			}
    		}, intentFilter);
    	}
		loadEbookFiles();
	}
	
	public synchronized void searchSdcard(final String folder, ResultCallback callback) {
		if (callback != null) {
			this.searchSdcardCallback = callback;
		}
		// Uses the same cache rule as loadExplorerSdcard, and shares that method's folder field
		// and data field.
		if (currentSdcardDir != null
				&& folder != null
				&& searchSdcardCallback != null
				&& sdcardFileData != null
				&& currentSdcardDir.equals(folder)) {
			searchSdcardCallback.onResult(null);
			return;
		} else {
			currentSdcardDir = folder;
		}
		if (receivers != null
				&& !receivers
						.containsKey(ACTION_SEARCH_SDCARD_FILE_FINISH)) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_SEARCH_SDCARD_FILE_FINISH);
			registerReceiver(ACTION_SEARCH_SDCARD_FILE_FINISH,
					new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							if (intent
									.getAction()
									.equals(ACTION_SEARCH_SDCARD_FILE_FINISH)) {
								Bundle data = intent.getExtras();
								if (data != null) {
								    String path = data.getString("path");
								    // The path is compared with currentSdcardDir when the
								    // broadcast arrives. A result for a folder that a newer
								    // loadExplorerSdcard or searchSdcard request has since
								    // replaced is therefore dropped.
								    if(path != null && path.equals(currentSdcardDir)){
		                                Object obj = MessageBundle.unwrapObject(data);
		                                sdcardFileData = obj;
		                               
		                                if (searchSdcardCallback != null) {
		                                    searchSdcardCallback.onResult(null);
		                                }
								    }
								}
							}
						}
					}, intentFilter);
		}
		// Passes the field assigned just above. searchSdcardFiles starts a thread only on
		// Honeycomb and later.
		searchSdcardFiles(currentSdcardDir);
	}
	
	/**
	 * Makes a shallow copy: a new list holding the same FileEntry objects. Null or empty input
	 * yields an empty list.
	 */
	public ArrayList<FileEntry> copyList(final ArrayList<FileEntry> list){
		ArrayList<FileEntry> tmp=new ArrayList<FileEntry>();
		if(list!=null && list.size()>0){
			tmp.addAll(list);
		}
		return tmp;
	}
	
    /**
     * Follows the loadCameraImages pattern for videos: the cache is answered without needing a
     * callback, and isVideoLoading guards the thread start.
     */
    public synchronized void loadVideos(Context context, ResultCallback callback){
		if(callback!=null){
			this.videoCallback=callback;
		}
		if(videoData!=null){
			if(videoCallback!=null){
				videoCallback.onResult("");
			}
			return;
		} else if (!isVideoLoading) {
			isVideoLoading = true;
		}else{
			return;
		}
		if(receivers!=null && !receivers.containsKey(ACTION_VIDEO_FINISH)){
    		IntentFilter intentFilter=new IntentFilter();
    		intentFilter.addAction(ACTION_VIDEO_FINISH);
			registerReceiver(ACTION_VIDEO_FINISH, new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				if (intent.getAction().equals(ACTION_VIDEO_FINISH)) {
						Bundle data = intent.getExtras();
						if (data != null) {
							Object obj = MessageBundle.unwrapObject(data);
							videoData = obj;
							if (videoCallback != null) {
								videoCallback.onResult("");
							}

							isVideoLoading = false;
						}
					}
    			}
    		}, intentFilter);
    	}
		loadVideoFiles();
	}
	
    public synchronized void loadDocuments(ResultCallback callback){
		if(callback!=null){
			this.documentCallback=callback;
		}
		// As in loadEbooks, the cached answer needs a stored callback. Without one, the load
		// starts again even when documentData is present.
		if(documentData!=null && documentCallback!=null){
			documentCallback.onResult("");
			return;
		} else if (!isDocumentLoading) {
			isDocumentLoading = true;
		}else{
			return;
		}
		if(receivers!=null && !receivers.containsKey(ACTION_DOCUMENTS_FILE_FINISH)){
    		IntentFilter intentFilter=new IntentFilter();
    		intentFilter.addAction(ACTION_DOCUMENTS_FILE_FINISH);
			registerReceiver(ACTION_DOCUMENTS_FILE_FINISH, new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				if (intent.getAction().equals(ACTION_DOCUMENTS_FILE_FINISH)) {
    					Bundle data=intent.getExtras();
	            		if(data!=null){
	            			Object obj=MessageBundle.unwrapObject(data);
	            			documentData=obj;
	            			if(documentCallback!=null){
	            				documentCallback.onResult("");
	            			}
	            			
	            			isDocumentLoading=false;
	            		}
    				}
    			}
    		}, intentFilter);
    	}
		loadDocumentFiles();
	}
	
    /**
     * Mirrors loadExplorerSdcard for the share folder, but keeps its own currentIshareDir and
     * ishareFileData, so the two explorers do not share a cache.
     */
    public synchronized void loadExplorerIshare(String folder, ResultCallback callback){
        if (callback != null) {
            this.explorerIshareCallback = callback;
        }
        if (currentIshareDir != null && folder != null && explorerIshareCallback != null
                && ishareFileData != null && currentIshareDir.equals(folder)) {
            if (explorerIshareCallback != null) {
                explorerIshareCallback.onResult(null);
            }
            return;
        } else {
            currentIshareDir = folder;
        }
        if (receivers != null && !receivers.containsKey(ACTION_EXPLORER_ISHARE_FILE_FINISH)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_EXPLORER_ISHARE_FILE_FINISH);
            registerReceiver(ACTION_EXPLORER_ISHARE_FILE_FINISH, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ACTION_EXPLORER_ISHARE_FILE_FINISH)) {
                        Bundle data = intent.getExtras();
                        if (data != null) {
                            String path = data.getString("path");
                            // Only the result for FileUtil.downloadPath is stored; other paths are
                            // ignored.
                            if(path != null && path.equals(FileUtil.downloadPath)){
                                Object obj = MessageBundle.unwrapObject(data);
                                ishareFileData = obj;
                                if (explorerIshareCallback != null) {
                                    explorerIshareCallback.onResult(null);
                                }
                            }
                        }
                    }
                }
            }, intentFilter);
        }
        loadExplorerIshareDir(folder);
    }
	
	/**
	 * Drops cached data, callbacks and loading flags but keeps the instance and its registered
	 * receivers. The next load call therefore starts a loader without registering again, and the
	 * existing receiver still delivers the result. selectedFiles, inboxItems and apkPackageNames
	 * survive this call.
	 */
	public void clear(){
    	cameraData = null;
    	photoData = null;
    	audioData = null;
    	videoData = null;
    	appData = null;
    	uninstallAppData=null;
    	ebookData=null;
    	documentData=null;
    	sdcardFileData = null;
    	ishareFileData = null;
    	apkHistoryData = null;
    	
    	appCallback = null;
    	cameraCallback = null;
    	photoCallback = null;
    	audioCallback = null;
    	videoCallback = null;
    	uninstallAppCallback=null;
    	ebookCallback=null;
    	pendingCallback = null;
    	explorerSdcardCallback = null;
    	explorerIshareCallback = null;
    	documentCallback=null;
    	
    	isAppLoading = false;
        isCameraLoading = false;
        isPhotoLoading = false;
        isAudioLoading = false;
        isVideoLoading = false;
        isUninstallLoading=false;
        isEbookLoading=false;
        isDocumentLoading=false;
        
        // The map is dropped rather than emptied, so the next addFileRecord builds a new map, and
        // maps obtained earlier keep the old lists.
        fileRecords=null;
        CURRENT_DIR_NAME=DEFAULT_DIR_NAME;
    }
	
	/**
	 * Unregisters every receiver in receivers, discards all caches and selections, and clears
	 * INSTANCE so the next getInstance() builds a new manager with fresh receivers. With receivers
	 * null, this object's load methods still start loader threads but register nothing, and
	 * nothing in this class refills its caches.
	 */
	public void clearAll() {
		if (receivers != null) {
			if (receivers.size() > 0) {
				for (String key : receivers.keySet()) {
				    if(localBroadcastManager != null) {
				        localBroadcastManager.unregisterReceiver(receivers.get(key));
				    }
				}
				receivers.clear();
			}
			receivers = null;
		}
		cameraData = null;
		photoData = null;
		audioData = null;
		videoData = null;
		appData = null;
		uninstallAppData=null;
		ebookData=null;
		documentData=null;
		sdcardFileData = null;
		ishareFileData = null;
		apkHistoryData = null;
		if(selectedFiles!=null){
			selectedFiles.clear();
			selectedFiles=null;
		}
		
		fileRecords=null;
		inboxItems=null;
		
		appCallback = null;

		isAppLoading = false;
		
		apkHistoryData = null;
		
		cameraCallback = null;

		isCameraLoading = false;

        photoCallback = null;

		isPhotoLoading = false;

        audioCallback = null;

		isAudioLoading = false;

        videoCallback = null;

		isVideoLoading = false;

		uninstallAppCallback=null;
		isUninstallLoading=false;
		
		ebookCallback=null;
		isEbookLoading=false;

		documentCallback=null;
		isDocumentLoading=false;
		
		pendingCallback = null;
		explorerSdcardCallback = null;
        explorerIshareCallback = null;
		
		INSTANCE=null;
	}

	ResultCallback appCallback;
	
    /**
     * Before notifying, the finish receiver rebuilds apkPackageNames from the payload, so a
     * callback sees getApps and getApkPackageNames from the same load. The receiver passes null to
     * the callback and then asks ApplicationIshare to send its transfer-progress broadcast.
     */
    public synchronized void loadApps(Context context, ResultCallback callback) {
		if (callback != null) {
			this.appCallback = callback;
		}
		if (appData != null) {
			if (appCallback != null) {
				appCallback.onResult("");
			}
			return;
		} else if(!isAppLoading){
		    isAppLoading = true;
		}else{
			return;
		}
		if (receivers != null && !receivers.containsKey(ACTION_APP_FINISH)) {
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction(ACTION_APP_FINISH);
			registerReceiver(ACTION_APP_FINISH, new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if(intent.getAction().equals(ACTION_APP_FINISH)){
						Bundle data = intent.getExtras();
						if (data != null) {
							Object obj = MessageBundle.unwrapObject(data);
							appData=obj;
							
							updateApkPackageNames(obj);
							
							if (appCallback != null) {
                                appCallback.onResult(null);
							}
							
							isAppLoading = false;
							
							ApplicationIshare.getInstance().sendTransferProgressBroadcast();
						}
					}
				}
			}, intentFilter);
		}
		new LoadAppThread().start();
	}
    
    /**
     * The loader thread is the same LoadAppFromFileThread that the download receiver starts for
     * FILE_TYPE_APP. The result is stored only when ACTION_UNINSTALL_APP_FINISH reaches the
     * receiver registered here.
     */
    public synchronized void loadUninstallApps(Context context, ResultCallback callback){
    	if(callback!=null){
			this.uninstallAppCallback=callback;
		}
		if(uninstallAppData!=null){
			if(uninstallAppCallback!=null){
				uninstallAppCallback.onResult("");
			}
			return;
		} else if (!isUninstallLoading) {
			isUninstallLoading = true;
		}else{
			return;
		}
		if(receivers!=null && !receivers.containsKey(ACTION_UNINSTALL_APP_FINISH)){
    		IntentFilter intentFilter=new IntentFilter();
    		intentFilter.addAction(ACTION_UNINSTALL_APP_FINISH);
			registerReceiver(ACTION_UNINSTALL_APP_FINISH, new BroadcastReceiver() {
    			@Override
    			public void onReceive(Context context, Intent intent) {
    				if (intent.getAction().equals(ACTION_UNINSTALL_APP_FINISH)) {
    					Bundle data=intent.getExtras();
	            		if(data!=null){
	            			Object obj=MessageBundle.unwrapObject(data);
	            			uninstallAppData=obj;
	            			if(uninstallAppCallback!=null){
	            				uninstallAppCallback.onResult("");
	            			}
	            			
	            			isUninstallLoading = false;
	            		}
    				}
    			}
    		}, intentFilter);
    	}
		loadAppsFromFile();
    }
    
    /**
     * Unlike the other loaders, the callback receives the payload itself, both from the cache and
     * from the receiver. The loader is started through startApkHistoryThread, which hands this
     * instance to LoadRecentThread.
     */
    public synchronized void loadApkHistory(Context context, ResultCallback callback) {
    	AppLogger.logInfo("loadRecent", "loadRecent  load enter");
		if (callback != null) {
			this.apkHistoryCallback = callback;
		}
		if (apkHistoryData != null) {
			if (apkHistoryCallback != null) {
				apkHistoryCallback.onResult(apkHistoryData);
			}
			return;
		} else if(!isApkHistoryLoading) {
		    isApkHistoryLoading = true;
        }else{
			AppLogger.logInfo("loadRecent", "loadRecent  load end");
			return;
		}
		if (receivers != null && !receivers.containsKey(ACTION_APK_SEND_HISTORY)) {
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction(ACTION_APK_SEND_HISTORY);
			registerReceiver(ACTION_APK_SEND_HISTORY, new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if(intent.getAction().equals(ACTION_APK_SEND_HISTORY)){
						Bundle data = intent.getExtras();
						if (data != null) {
							Object obj = MessageBundle.unwrapObject(data);
							apkHistoryData=obj;
							getReceivedFiles();
							
							if (apkHistoryCallback != null) {
							    apkHistoryCallback.onResult(apkHistoryData);
							}
							
							isApkHistoryLoading = false;
						}
					}
				}
			}, intentFilter);
		}
		startApkHistoryThread();
		AppLogger.logInfo("loadRecent", "loadRecent  load end");
	}
    
    /**
     * Returns the live map and creates it on first use. getCheckedSdcardFiles and
     * getCheckedIshareFiles look up FileEntry paths in it.
     */
    public synchronized LinkedHashMap<String, FileRecord> getSelectedFiles(){
    	if(selectedFiles==null){
    		selectedFiles=new LinkedHashMap<String, FileRecord>();
    	}
    	return selectedFiles;
    }
    
    /**
     * The map is new, but each value is the same list that addFileRecord keeps appending to, so
     * images added later show up in lists already handed out. A null fileRecords gives an empty
     * map.
     */
    public synchronized Map<String, ArrayList<ImageItem>> getFileRecords(){
    	Map<String, ArrayList<ImageItem>> maps=new HashMap<String, ArrayList<ImageItem>>();
    	if(fileRecords!=null){
    		for(String key:fileRecords.keySet()){
    			maps.put(key, fileRecords.get(key));
    		}
    		return maps;
    	}
    	return maps;
    }
    
    /**
     * Returns the live list and creates it on first use.
     */
    public synchronized ArrayList<FileGroup> getInboxItems(){
    	if(inboxItems==null){
    		inboxItems=new ArrayList<FileGroup>();
    	}
    	return inboxItems;
    }
    
    /**
     * Not synchronized, and it does not create the list; when inboxItems is null the copy is
     * simply empty.
     */
    public List<FileGroup> getInboxItemsCopy(){
    	List<FileGroup> tmp=new ArrayList<FileGroup>();
    	if(inboxItems!=null){
    		tmp.addAll(inboxItems);
    	}
    	return tmp;
    }
    
    public void startApkHistoryThread() {
    	new LoadRecentThread(this).start();
    }
    
	/**
	 * Builds AppInfo rows for device-list items that are checked and have order 1, holding
	 * WifiRecordManager.LOCK for the whole walk. The owner name becomes the name, the file name
	 * the note and the thumbnail path the description, and the modified time fills all three
	 * dates.
	 */
	public List<AppInfo> getReceivedFiles() {
    	List<AppInfo> tmp=new ArrayList<AppInfo>();
	    AppInfo appInfo = null;
    	TextCleaner textCleaner = TextCleaner.getInstance();
    	List<FileItem> deviceList = SocketManager.getInstance().getDeviceList();
    	if(deviceList!=null && deviceList.size()>0){
    	    synchronized (WifiRecordManager.LOCK) {
                for(FileItem item:deviceList){
                    if (item.isChecked()) {
                        if (item.getOrder() == 1) {
                            appInfo = new AppInfo();
                            appInfo.setSize(item.getSize());
                            appInfo.setName(item.getOwnerName());
                            appInfo.setNote(item.getFileName());
                            appInfo.setDate(new Date(item.getModifiedTime()));
                            appInfo.setLastModified(new Date(item.getModifiedTime()));
                            appInfo.setLastAccessed(new Date(item.getModifiedTime()));
                            appInfo.setDescription(item.getThumbnailPath());
        
                            // The mime type field gets the cleaned, trimmed and lowercased note.
                            // It is replaced by "~" when its first character lies outside 'a' (97)
                            // to 'z' (122); for example, a note starting with '7' (55) gets "~".
                            // '~' (126) sorts after every lowercase letter under String.compareTo.
                            // An empty cleaned note would make charAt(0) throw
                            // StringIndexOutOfBoundsException.
                            appInfo.setMimeType(textCleaner.copyChars(appInfo.getNote().trim()).toLowerCase());
                            if (appInfo.getMimeType().charAt(0) < 97 || appInfo.getMimeType().charAt(0) > 122) {
                                appInfo.setMimeType("~");
                            }
                            tmp.add(appInfo);
                        }
                    }
                }
    	    }
    	}
    	
    	return tmp;
    }
    
    /**
     * Copies the cached SD card entries and marks checked those whose path is a key of
     * getSelectedFiles(). The entries are the same objects held in sdcardFileData, so the flag is
     * set on the cache too, and this method only ever sets it to true.
     */
    public ArrayList<FileEntry> getCheckedSdcardFiles(){
    	ArrayList<FileEntry> tmp=new ArrayList<FileEntry>();
		if(sdcardFileData!=null){
			ArrayList<FileEntry> tmi = copyList((ArrayList<FileEntry>)sdcardFileData);
			if(tmi!= null && tmi.size() > 0){
				//select the selected files
				for(FileEntry file : tmi){
					if(getInstance().getSelectedFiles()
							.containsKey(file.getPath())){
						file.setChecked(true);
					}
					tmp.add(file);
				}
			}
		}
		
		return tmp;
    }
    
    /**
     * Applies the same marking to ishareFileData, the share-folder cache.
     */
    public ArrayList<FileEntry> getCheckedIshareFiles(){
        ArrayList<FileEntry> tmp=new ArrayList<FileEntry>();
        if(ishareFileData!=null){
            ArrayList<FileEntry> tmi = copyList((ArrayList<FileEntry>)ishareFileData);
            if(tmi!= null && tmi.size() > 0){
                //select the selected files
                for(FileEntry file : tmi){
                    if(getInstance().getSelectedFiles()
                            .containsKey(file.getPath())){
                        file.setChecked(true);
                    }
                    tmp.add(file);
                }
            }
        }
        
        return tmp;
    }
    
    /**
     * Empties the existing map in place, so lists already taken from getFileRecords keep their
     * items while this manager's next addFileRecord starts from nothing. clear() instead sets the
     * map to null.
     */
    public void clearFileRecords(){
    	if(fileRecords!=null){
    		fileRecords.clear();
    	}
    }
    
	/**
	 * Returns a new list of the cached VideoItem objects, which is empty until loadVideos has
	 * delivered.
	 */
	public List<VideoItem> getVideos() {
		List<VideoItem> tmpMl = new ArrayList<VideoItem>();
		if (videoData != null) {
			ArrayList<VideoItem> tmp = (ArrayList<VideoItem>) videoData;
			if (tmp != null && tmp.size() > 0) {
				tmpMl.addAll(tmp);
			}
		}
		return tmpMl;
	}

	/**
	 * Returns a new list of the cached camera ImageItem objects, which is empty until
	 * loadCameraImages has delivered.
	 */
	public List<ImageItem> getCameraImages() {
		List<ImageItem> tmpMl = new ArrayList<ImageItem>();
		if (cameraData != null) {
			ArrayList<ImageItem> tmi = (ArrayList<ImageItem>) cameraData;
			if (tmi != null && tmi.size() > 0) {
				tmpMl.addAll(tmi);
			}
		}
		return tmpMl;
	}
    
    /**
     * Returns a new list of the cached photo ImageItem objects, which is empty until loadPhotos
     * has delivered.
     */
    public List<ImageItem> getPhotoImages(){
    	List<ImageItem> tmpMl=new ArrayList<ImageItem>();
		if(photoData!=null){
			ArrayList<ImageItem> tmi=(ArrayList<ImageItem>)photoData;
			if(tmi!=null && tmi.size()>0){
				tmpMl.addAll(tmi);
			}
		}
		
		return tmpMl;
    }

}

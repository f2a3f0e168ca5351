/*
 * Holds app-wide settings for Wi-Fi sharing: broadcast action strings, message type codes,
 * directory names and flags as static fields. One lazily made instance also keeps the hotspot
 * name, SSID, last SSID and password. The instance getters turn a null field into an empty string,
 * so the clear methods can null fields while callers never get null back. clear() also drops the
 * instance, so the next getInstance() builds a fresh one with empty values.
 */
package com.system.wifi.manager;

import java.io.File;

public class WifiConfig {
    /** 创建热点广播 */
    public static final String CREATE_HOT_INVITE = "CREATE_HOT_INVITE";
    /**
     * Actions are matched by string value, and several values differ from their field names, so
     * senders and receivers should both use these fields rather than copy the text.
     */
    public static final String SCAN_HOT_BEGIN = "SCAN_HOT_BEGIN";
    public static final String CONNECT_HOT_BEGIN = "CONNCET_HOT_BEGIN";
    public static final String CONNECT_HOT_CANCEL = "CONNCET_HOT_CANCEL";
    public static final String CONNECT_HOT_INVITE = "CONNCET_HOT_INVITE";
    public static final String CREATE_HOT_HIDE = "CREATE_HOT_HIDE";
    public static final String CREATE_HOT_CANCEL = "CREATE_HOT_CANCEL";
    public static final String CREATE_HOT_BEGIN = "CREATE_HOT_BEGIN";
    public static final String CREATE_DATA_CANCEL = "CREATE_DATA_CANCEL";
    /**
     * SSID and PASSWORD are static but not final, so any code can overwrite them at runtime; they
     * are separate from the instance ssid and password fields.
     */
    public static String SSID = "YRCCONNECTION";
    public static String PASSWORD = "YOUR_HOTSPOT_PASSWORD";

    /** 服务器端连接 */
    public static String CLIENT_DATA_ERROR = "CLIENT_DSATA_ERROR";
    public static String INTSERVER_SUCCESS = "INTSERVER_SUCCESS";
    /** 客户端连接 */
    public static String INTCLIENT_FAIL = "INTCLIENT_FAIL";
    public static String INTCLIENT_SUCCESS = "INTCLIENT_SUCCESS";
    public static String CONNECT_SUCCESS = "connect_success";
    public static String CONNECT_FAIL = "connect_fail";

    /** activity为连接服务器作准备 */
    public static String ACTIVITY_TO_LOADING = "ACTIVITY_TO_LOADING";
    public static String ACTIVITY_TO_SERVER = "ACTIVITY_TO_SERVER";
    public static String ACTIVITY_TO_CLIENT = "ACTIVITY_TO_CLIENT";
    public static String ACTIVITY_TO_JMDNS_SERVER = "ACTIVITY_TO_JMDNS_SERVER";
    public static String ACTIVITY_TO_JMDNS_CLIENT = "ACTIVITY_TO_JMDNS_CLIENT";

    public static String WIFI_ENABLE = "WIFI_ENABLE";
    public static String WIFI_DISENABLE = "WIFI_DISENABLE";
    public static String NETWORK_STATE_CONNECTED = "NETWORD_STATE_CONNECTED";
    public static String NETWORK_STATE_DISCONNECTED = "NETWORD_STATE_DISCONNECTED";
    public static String NETWORK_STATE_SUSPENDED = "NETWORD_STATE_SUSPENDED";
    public static String SUPPLICANT_STATE_CONNECTED = "SUPPLICANT_STATE_CONNECTED";
    public static String SUPPLICANT_STATE_DISCONNECTED = "SUPPLICANT_STATE_DISCONNECTED";
    public static String SUPPLICANT_STATE_SUSPENDED = "SUPPLICANT_STATE_SUSPENDED";
    public static String MANAGER_SCAN_RESULT = "MANAGER_SCAN_RESULT";
	public static String WIFI_AP_FAILED = "WIFI_AP_FAILED";
	public static String WIFI_AP_ENABLED = "WIFI_AP_ENABLED";
	public static String WIFI_AP_DISABLED = "WIFI_AP_DISABLED";
	
    public static String SWITCH_NAME = "SWITCH_NAME";

    public static String REFRESH_RECORD = "REFRESH_RECODE";
    public static String REFRESH_PROCESS = "REFRESH_PROCESS";
    public static String RECORD_OPERATE = "RECODE_OPERATE";
    public static String RECORD_INIT_DATA = "RECODE_INIT_DATA";
    public static String RECORD_LOADING_SEND = "RECODE_LOADING_SEND";
    public static String RECORD_LOADING_REC = "RECODE_LOADING_REC";
    public static String LOAD_RANK_DATA_SUCCESS = "LOAD_RANK_DATA_SUCCESS";
    public static String LOGOUT_SERVER = "LOGOUT_SERVER";
    public static String LOGOUT_SERVER_TIP = "LOGOUT_SERVER_TIP";
    public static String USER_LOGOUT_NOTIFY = "USER_LOGOUT_NOTIFY";
    public static String RECORD_SCROLL = "RECORD_SCROOL";


    public static boolean enabled = true;
    /** While set, ScanResultService keeps scanning for hotspots. */
    public static boolean scanEnabled = false;

    /**
     * Seven consecutive message type codes held as 16-bit shorts, 0x1001 to 0x1007.
     */
    public static short MSG_TYPE_1 = 0x1001;
    public static short MSG_TYPE_2 = 0x1002;
    public static short MSG_TYPE_3 = 0x1003;
    public static short MSG_TYPE_4 = 0x1004;
    public static short MSG_TYPE_5 = 0x1005;
    public static short MSG_TYPE_6 = 0x1006;
    public static short MSG_TYPE_7 = 0x1007;

    public static String DISPLAY_MSG_ACTION = "DISPLAY_MSG";
    public static String USER_ENTER = "USER_ENTER";
    public static String USER_LOGOUT = "USER_LOGOUT";
    public static String HOT_LOGOUT = "HOT_LOGOUT";

    public static int TYPE_ALL = 1;
    public static int TYPE_SHARED = 2;

    /**
     * ROOT_DIR_NAME has no leading separator, while each type directory name below starts with
     * File.separator, so those names can be appended straight onto a root path.
     */
    public static String ROOT_DIR_NAME = "bShare";
    public static String APP_DIR_NAME = File.separator + "app";
    public static String IMAGE_DIR_NAME = File.separator + "image";
    public static String AUDIO_DIR_NAME = File.separator + "audio";
    public static String VIDEO_DIR_NAME = File.separator + "video";
    public static String FILE_DIR_NAME = File.separator + "file";
    public static String OTHER_DIR_NAME = File.separator + "other";
    public static String HOT_DIR_NAME = File.separator + "hot";
    /**
     * These are compared against FileItem.getFileType(); WifiRecordManager.updateRecordStatus only
     * checks for TYPE_REMOTE.
     */
    public static int TYPE_LOCAL = 1;
    public static int TYPE_REMOTE = 2;
    public static int TYPE_CACHED = 3;

    /**
     * Created lazily by getInstance() and set back to null by clear().
     */
    private static WifiConfig instance = null;
    public static boolean running = false;
    public static int port = 14253;

    /**
     * 热点名称
     */
    private String hotspotName = "";
    /**
     * 服务器SSID
     */
    private String ssid = "";
    /**
     * 客户端上一次的配置的SSID
     */
    private String lastSsid = "";
    private String password = "";

    /**
     * Maps a numeric file type to its subfolder name: 2 gives File.separator + "image" ("/image"
     * on Android), and 7 gives "/other". Type 6, and any value outside 1 to 5, 7 and 8, matches no
     * case and returns null, so callers must check for null before building a path.
     */
    public static String getDirNameByType(int type) {
        String path = null;
        switch (type) {
            case 1:
                path = APP_DIR_NAME;
                break;
            case 2:
                path = IMAGE_DIR_NAME;
                break;
            case 3:
                path = AUDIO_DIR_NAME;
                break;
            case 4:
                path = VIDEO_DIR_NAME;
                break;
            case 5:
                path = FILE_DIR_NAME;
                break;
            case 7:
                path = OTHER_DIR_NAME;
                break;
            case 8:
                path = HOT_DIR_NAME;
                break;
        }
        return path;
    }

    /**
     * Creates the instance on first use, and again on the first call after clear() has set it to
     * null.
     */
    public static WifiConfig getInstance() {
        if (instance == null) {
            instance = new WifiConfig();
        }
        return instance;
    }

    private WifiConfig() {
    }

    /**
     * Nulls ssid and password but keeps lastSsid and hotspotName; getSsid() and getPassword() then
     * return empty strings.
     */
    public void clearSsidAndPassword() {
        ssid = null;
        password = null;
    }

    public void clearLastSsid() {
        lastSsid = null;
    }

    /**
     * Copies the current ssid into lastSsid, so calling it after clearSsidAndPassword() leaves
     * lastSsid null, which getLastSsid() reports as an empty string.
     */
    public void saveSsid() {
        lastSsid = ssid;
    }

    /**
     * Each getter replaces a null field with an empty string and stores it, so after the first
     * call the field is no longer null.
     */
    public String getHotspotName() {
        if (hotspotName == null) {
            hotspotName = "";
        }
        return hotspotName;
    }

    public String getLastSsid() {
        if (lastSsid == null) {
            lastSsid = "";
        }
        return lastSsid;
    }

    public String getPassword() {
        if (password == null) {
            password = "";
        }
        return password;
    }

    public String getSsid() {
        if (ssid == null) {
            ssid = "";
        }
        return ssid;
    }

    /**
     * Nulls every instance field and the static instance. Existing references still work, with
     * getters returning empty strings, while getInstance() hands out a new object.
     */
    public void clear() {
        hotspotName = null;
        ssid = null;
        lastSsid = null;
        password = null;
        instance = null;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    /**
     * Storing a new SSID discards lastSsid; call saveSsid() afterwards to make the new SSID the
     * last one.
     */
    public void setSsidAndPassword(String ssid, String password) {
        this.ssid = ssid;
        this.lastSsid = null;
        this.password = password;
    }
}

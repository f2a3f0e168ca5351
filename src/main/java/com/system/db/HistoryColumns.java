package com.system.db;

/**
 * These strings name the columns of the history table, which OpenDB.onCreate makes; DBService
 * spells them out again, so each value must stay as spelled.
 */
public class HistoryColumns {

	/** 历史记录表的名字 */
	public static final String HISTORY_TABLE = "history";
	/**
	 * 是否是发送者还是接收者
	 */
	public static final String IS_SENDER = "isSender";
	/**
	 * 发送者的昵称
	 */
	public static final String SENDER_NICK = "senderNick";
	/**
	 * 接收者昵称
	 */
	public static final String RECEIVER_NICK = "receiverNick";
	/**
	 * 发送者头像
	 */
	public static final String SENDER_ICON = "senderIcon";
	/**
	 * 接收者头像
	 */
	public static final String RECEIVER_ICON = "recevierIcon";
	/**
	 * 文件类型
	 */
	public static final String FILE_TYPE = "fileType";
	/**
	 * 文件名称
	 */
	public static final String FILE_NAME = "fileName";
	/**
	 * 文件大小
	 */
	public static final String FILE_SIZE = "filesize";
	/**
	 * 存储路径
	 */
	public static final String STORAGE_PATH = "storagePath";
	/**
	 * 包名
	 */
	public static final String APK_PKG_NAME = "apkPkgName";
	/**
	 * apk安装状态
	 */
	public static final String APK_STATE = "apkState";

	/** 历史表地名字 */
	public static final String HISTORY_TABLE_NAME = HISTORY_TABLE;
	/**
	 * 时间
	 */
	public static final String RECORD_TIME = "recodeTime";
	/**
	 * 下载状态
	 */
	public static final String DOWNLOAD_STATE = "downLoadState";
}

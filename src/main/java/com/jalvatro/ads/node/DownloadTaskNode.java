package com.jalvatro.ads.node;

import java.io.Serializable;

public class DownloadTaskNode implements Serializable {
	/**
	 * Keep this value fixed, or previously serialized download tasks can no longer be read.
	 */
	private static final long serialVersionUID = 16722827977612081L;

	public String taskId; // 任务id
	public String name; // 名称
	public String fileUrl; // 文件下载地址
	public String fileName; // 文件名称
	public int progress; // 下载进度
	public boolean finished; // 是否已完成
	public long lastUpdateTime; // 上次更新时间
	public int score; // 得分
	public int status; // 状态
}

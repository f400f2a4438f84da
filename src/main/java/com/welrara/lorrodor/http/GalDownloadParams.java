package com.welrara.lorrodor.http;

import android.content.Context;

/**
 * 下载任务的参数
 */
public class GalDownloadParams {
	/** 下载地址 */
	private String url;
	/** 下载内容的名称 */
	private String titleName;
	/** 保存的文件（完整路径） */
	private String fileName;
	private Context context;
	/** 通知id */
	private int notifyId;

	public GalDownloadParams(String url, String titleName, String fileName, Context context, int notifyId) {
		this.url = url;
		this.titleName = titleName;
		this.fileName = fileName;
		this.context = context;
		this.notifyId = notifyId;
	}

	public String getUrl() {
		return url;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getFileName() {
		return fileName;
	}

	public Context getContext() {
		return context;
	}

	public int getNotifyId() {
		return notifyId;
	}
}

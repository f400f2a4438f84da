package com.welrara.lorrodor.http;

import android.content.Context;
import android.os.AsyncTask;

import com.welrara.lorrodor.util.IOUtils;
import com.welrara.lorrodor.util.Log4JHSS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件下载任务：把每个参数的地址下载到其文件，进度、完成、失败、取消在主线程回调
 */
public class GalDownLoadTask extends AsyncTask<GalDownloadParams, Long, int[]> {
	private static final String TAG = "GalDownLoadTask";
	private static final int TIMEOUT = 15 * 1000;

	/** 下载成功 */
	public static final int RESULT_OK = 0;
	/** 网络或服务器错误 */
	public static final int ERROR_NET = 1;
	/** 文件写入错误 */
	public static final int ERROR_FILE = 2;
	/** 下载被取消 */
	public static final int RESULT_CANCEL = 3;
	/** 文件已存在，未下载 */
	public static final int RESULT_EXISTING = 4;

	/** 被取消下载的文件 */
	private static final Set<String> cancelFiles = new HashSet<String>();

	private Context context;
	private GalDownLoadTaskListener listener;
	private GalDownloadParams[] params;

	/**
	 * 下载过程的监听
	 */
	public interface GalDownLoadTaskListener {
		/** 要下载的文件已存在：返回true时不再下载 */
		boolean onLoadFileExisting(Context context, GalDownloadParams param);

		/** 下载进度：percent为0~100，allBytes为总字节数，downloadBytes为已下载字节数 */
		void onLoadProgress(Context context, GalDownloadParams param, int percent, long allBytes, int downloadBytes);

		void onLoadFinish(Context context, GalDownloadParams param);

		void onLoadFailed(Context context, GalDownloadParams param, int errorCode);

		void onLoadCancel(Context context, GalDownloadParams param);
	}

	public GalDownLoadTask(Context context, GalDownLoadTaskListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 取消某个文件的下载
	 */
	public static void cancelDownload(String fileName) {
		synchronized (cancelFiles) {
			cancelFiles.add(fileName);
		}
	}

	private static boolean isCancelDownload(String fileName) {
		synchronized (cancelFiles) {
			return cancelFiles.contains(fileName);
		}
	}

	@Override
	protected int[] doInBackground(GalDownloadParams... params) {
		this.params = params;
		int[] results = new int[params.length];
		for (int i = 0; i < params.length; i++) {
			synchronized (cancelFiles) {
				cancelFiles.remove(params[i].getFileName());
			}
		}
		for (int i = 0; i < params.length; i++) {
			File file = new File(params[i].getFileName());
			if (file.exists() && file.length() > 0 && listener.onLoadFileExisting(context, params[i])) {
				results[i] = RESULT_EXISTING;
			} else {
				results[i] = download(i, params[i]);
			}
		}
		return results;
	}

	private int download(int index, GalDownloadParams param) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		File file = new File(param.getFileName());
		int result;
		try {
			conn = (HttpURLConnection) new URL(param.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log4JHSS.e(TAG, param.getUrl() + " : http status " + conn.getResponseCode());
				return ERROR_NET;
			}
			in = conn.getInputStream();
		} catch (Exception e) {
			Log4JHSS.e(TAG, param.getUrl() + " : " + e);
			IOUtils.close(in);
			if (conn != null) {
				conn.disconnect();
			}
			return ERROR_NET;
		}
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
		} catch (Exception e) {
			Log4JHSS.e(TAG, param.getFileName() + " : " + e);
			IOUtils.close(in);
			conn.disconnect();
			return ERROR_FILE;
		}
		try {
			long allBytes = conn.getContentLength();
			long downloadBytes = 0;
			int lastPercent = -1;
			byte[] buffer = new byte[8192];
			int len;
			result = RESULT_OK;
			while ((len = in.read(buffer)) != -1) {
				if (isCancelled() || isCancelDownload(param.getFileName())) {
					result = RESULT_CANCEL;
					break;
				}
				out.write(buffer, 0, len);
				downloadBytes += len;
				int percent = allBytes > 0 ? (int) (downloadBytes * 100 / allBytes) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					publishProgress((long) index, (long) percent, allBytes, downloadBytes);
				}
			}
			if (result == RESULT_OK && allBytes > 0 && downloadBytes != allBytes) {
				result = ERROR_NET;
			}
		} catch (Exception e) {
			Log4JHSS.e(TAG, param.getUrl() + " : " + e);
			result = ERROR_NET;
		} finally {
			IOUtils.close(out);
			IOUtils.close(in);
			conn.disconnect();
		}
		if (result != RESULT_OK) {
			file.delete();
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		listener.onLoadProgress(context, params[values[0].intValue()], values[1].intValue(), values[2],
				values[3].intValue());
	}

	@Override
	protected void onPostExecute(int[] results) {
		for (int i = 0; i < results.length; i++) {
			if (results[i] == RESULT_OK || results[i] == RESULT_EXISTING) {
				listener.onLoadFinish(context, params[i]);
			} else if (results[i] == RESULT_CANCEL) {
				listener.onLoadCancel(context, params[i]);
			} else {
				listener.onLoadFailed(context, params[i], results[i]);
			}
		}
	}

	@Override
	protected void onCancelled() {
		if (params == null) {
			return;
		}
		for (int i = 0; i < params.length; i++) {
			listener.onLoadCancel(context, params[i]);
		}
	}
}

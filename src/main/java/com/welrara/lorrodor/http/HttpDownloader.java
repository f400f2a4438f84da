/*
 * Downloads stock-data zip packages and an install package to external storage with resumable HTTP
 * range requests, and fetches small text responses. StartToDownloadStockData asks the server for
 * an address list and, when its type is "1", noticeDownload shows a dialog. On confirmation a
 * background thread runs downloadStockData for each address: it sizes the remote file, resumes
 * into a ".tmp" file through down, renames the finished file, unzips it and records a version. The
 * static isDownloading flag is true while that thread runs. Every path through the dialog and the
 * address callback ends in enterGameActivity.
 */
package com.welrara.lorrodor.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import com.welrara.game4one.Game4OneActivity;
import com.welrara.game4one.LessonActivity;
import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.pojo.DownloadAddress;
import com.welrara.lorrodor.util.IOUtils;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.welrara.lorrodor.util.ZipHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpDownloader {
	private final String TAG = this.getClass().getSimpleName();
	public static volatile boolean isDownloading = false;

	/**
	 * Resumes a download into savePathAndFile and returns the file's total length afterwards, or
	 * -1 on a bad URL or I/O error. The range starts 1000 bytes before nPos, so the last 1000
	 * bytes already on disk are fetched again and overwritten at the same offsets. For example,
	 * nPos=5000 and nEnd=9000 send "bytes=4000-9000" and seek to 4000. When nPos is 1000 or less
	 * the range starts at 0.
	 */
	public static long down(String s, long nPos, long nEnd,
			String savePathAndFile) {
		Log4JHSS.i("AlexViewer", "down URL =" + s + "  nPos=" + nPos
				+ "  savePathAndFile=" + savePathAndFile);
		HttpURLConnection urlcon = null;
		RandomAccessFile file = null;
		InputStream stream = null;
		try {
			URL Url = new URL(s);
			urlcon = (HttpURLConnection) Url.openConnection();
			urlcon.setConnectTimeout(10 * 1000);
		
			urlcon.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 5.01; Windows NT 5.0)");
			
			long nStartPos = 0;
			if (nPos > 1000) {
				nStartPos = nPos - 1000;
			}
			String sProperty = "bytes=" + nStartPos + "-" + nEnd;
			urlcon.setRequestProperty("RANGE", sProperty);
			stream = urlcon.getInputStream();
			// A server that ignores the range answers with the whole body instead of 206, so
			// writing must restart at offset 0.
			boolean partial = urlcon.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			if (!partial) {
				nStartPos = 0;
			}

			byte[] buffer = new byte[1024];
			file = new RandomAccessFile(savePathAndFile, "rw");
			if (!partial) {
				// Truncating stops old partial bytes from staying past the end of the fresh full
				// body.
				file.setLength(0);
			}

			file.seek(nStartPos);
			do {
				int hasRead = stream.read(buffer, 0, 1024);
				if (hasRead <= 0) {
					break;
				}
				file.write(buffer, 0, hasRead);
			} while (true);
			// Callers compare this total length, not the bytes read in this call, with the remote
			// size to decide whether the file is complete.
			long length = file.length();
			return length;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (urlcon != null) {
				urlcon.disconnect();
			}
			IOUtils.close(file);
		}
	}
	
	/**
	 * Runs on the download thread and returns true only when the zip is present at full size,
	 * unpacked and its version saved. Partial data stays in "<name>.tmp" so a later call resumes
	 * from its length.
	 */
	private boolean downloadStockData(String urlStr,final Context context) {
		String filename;
		String directory;
		long listlong;
		// The file name is the URL's last path segment under <storage>/jhss. For example,
		// ".../data5.zip" becomes "<storage>/jhss/data5.zip".
		filename = getSDPath()+"/jhss"+urlStr.substring(urlStr.lastIndexOf("/"),urlStr.length());
		directory = getSDPath()+"/jhss/";
		try {
  			File dir = new File(directory);
  			if ( !dir.exists())
  			{
  				dir.mkdirs();
  			}
  			// This is -1 when the size is unknown or the request fails, and such values are
  			// rejected further down.
  			listlong = getRemoteFileSize(urlStr);
  			Log4JHSS.v(TAG,"long=="+listlong);
  			long localFileSize = 0;
  			File f = new File(filename);
  			if(f.exists()){
  				localFileSize = f.length();
  			}
  			//如果下载服务器的资源包大小与本地的一样，说明资源包已经在本地了，无需再次下载直接升级
  			if(localFileSize == listlong){
  				// The version is the single character just before ".zip". For example, "data5.zip"
  				// gives "5".
  				String releaseDate = urlStr.substring(urlStr.lastIndexOf(".zip")-1, urlStr.lastIndexOf(".zip"));
  				ZipHandler.upZip(filename);
  				UserInfoUtil.setLocalStockDataVersion(context, releaseDate);
  				return true;
  			}
  			File tempf =new File(filename+".tmp");
			long fea = 0;
			if (tempf.exists()) {
				fea = tempf.length();
			}else {
				   tempf.createNewFile();
			   }
			StatFs statfs;
			long Availableblock = 0;
			try {
				String sdcard = Environment.getExternalStorageDirectory().getPath();
				statfs = new StatFs(sdcard);
				// Free space is (available blocks - 4) * block size. If StatFs throws, it stays 0.
				Availableblock = (statfs.getAvailableBlocks() - 4L) * statfs.getBlockSize();
			} catch (Exception e) {
				Log4JHSS.v(TAG, "ca");
			}
			final long reserve = 4 * 1024;
			// Stops when free space plus the 4096-byte reserve is smaller than the bytes already
			// in the temp file. For example, free space 0 with a 5000-byte temp file returns
			// false.
			if (Availableblock + reserve < fea) {
			
				return false;
			}
			
			if (listlong == -1 || listlong == 0) {
		    	
				return false;
			}
			// When the temp file already equals the remote size and a final file of that size
			// exists, the temp file is deleted before down runs again.
			if(listlong == fea){
				try {
					File test_f = new File(filename);
					if(test_f.exists()){
						long last_one_size = test_f.length();
						if(listlong == last_one_size){
							tempf.delete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			long it = 0;
			try
			{
		     // Resumes from the temp file's current length and asks for bytes up to the remote
		     // size.
		     it = down(urlStr,fea,listlong,filename+".tmp");
			}
			catch ( Exception e)
			{
			        return false;
			}
			if(it==-1)
			{
				return false;
			}
			// Only a download whose length equals the remote size is promoted. A shorter result
			// falls through to false and keeps the temp file for the next attempt.
			if ( listlong==it)
			{
				try
				{
					// the data has been downloaded
					File oldFile1 = new File(filename+".tmp");
					File oldFile2 = new File(filename);
					// Renaming replaces the final name only after the download is complete, so the
					// unzip never reads a half-written file.
					boolean renameF2 = oldFile1.renameTo(oldFile2);
					if(renameF2){
						try {
							ZipHandler.upZip(filename);
							String releaseDate = urlStr.substring(urlStr.lastIndexOf(".zip")-1, urlStr.lastIndexOf(".zip"));
							UserInfoUtil.setLocalStockDataVersion(context, releaseDate);
						} catch (Exception e) {
							return false;
						}
						return true;
					}
					else{
						return false;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	/**
	 * Opens the lesson screen until the user's learned flag is set, and the game screen after
	 * that.
	 */
	private void enterGameActivity(Context context){
		Intent intent = new Intent();
		if(!UserInfoUtil.getLearned(context)){
			intent.setClass(context, LessonActivity.class);
		}else{
			intent.setClass(context, Game4OneActivity.class);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Returns the Content-Length reported for a plain request. This is -1 when the header is
	 * missing, when the value does not fit in an int, or when an exception occurs.
	 */
	public static long getRemoteFileSize(String url) {
		try {
			URL Url = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
			long size = conn.getContentLength();
			conn.disconnect();
			return size;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The context must be a GameMainActivity, because both the toasts and the callback cast it to
	 * that class.
	 */
	private void noticeDownload(final Context context, final String[] addrs) {
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage("亲，推荐您下载最新行情数据资源包，享受更丰富多彩的游戏体验")
		.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String sdState = Environment.getExternalStorageState();
				if (sdState.equals(Environment.MEDIA_MOUNTED)) {
					((GameMainActivity)context).noticeToast(1);
					new Thread("downloadThread"){
						@Override
						public void run() {
							// The flag stays true while the addresses are downloaded one after
							// another. Each failed address is skipped with no retry, because the
							// result of downloadStockData is ignored.
							isDownloading = true;
							for (int i = 0; i < addrs.length; i++) {
								downloadStockData(addrs[i],context);
							}
							isDownloading = false;
							((GameMainActivity)context).noticeToast(6);
						}
					}.start();
				} else {
					((GameMainActivity)context).noticeToast(3);
				}
				// This runs right after the thread starts, so the game screen opens while the
				// download continues in the background, or directly when storage is not mounted.
				enterGameActivity(context);
			}
		})
		.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				enterGameActivity(context);

			}
		}).show();
	}

	/**
	 * Follows the same resume flow as downloadStockData, but uses the fixed name jhss/xgyh.apk and
	 * does no unzipping. It returns true if the file already exists at the remote size or when the
	 * finished temp file is renamed.
	 */
	public boolean DownloadAPK(String urlStr) {
		String filename;
		String directory;
		long listlong;
		filename = getSDPath()+"/jhss/xgyh.apk";
		directory = getSDPath()+"/jhss/";
		try {
  			File dir = new File(directory);
  			if ( !dir.exists())
  			{
  				dir.mkdirs();
  			}
  			listlong = getRemoteFileSize(urlStr);
  			Log4JHSS.v(TAG,"long=="+listlong);
  			long localFileSize = 0;
  			File f = new File(filename);
  			if(f.exists()){
  				localFileSize = f.length();
  			}
  			//如果下载服务器的安装包大小与本地的一样，说明安装包已经在本地了，无需再次下载
  			if(localFileSize == listlong){
  				return true;
  			}
  			File tempf =new File(filename+".tmp");
			long fea = 0;
			if (tempf.exists()) {
				fea = tempf.length();
			}else {
				   tempf.createNewFile();
			   }
			StatFs statfs;
			long Availableblock = 0;
			try {
				String sdcard = Environment.getExternalStorageDirectory().getPath();
				statfs = new StatFs(sdcard);
				Availableblock = (statfs.getAvailableBlocks() - 4L) * statfs.getBlockSize();
			} catch (Exception e) {
				Log4JHSS.v(TAG, "ca");
			}
			final long reserve = 4 * 1024;
			if (Availableblock + reserve < fea) {
			
				return false;
			}
			
			if (listlong == -1 || listlong == 0) {
		    	
				return false;
			}
			if(listlong == fea){
				try {
					File test_f = new File(filename);
					if(test_f.exists()){
						long last_one_size = test_f.length();
						if(listlong == last_one_size){
							tempf.delete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			long it = 0;
			try
			{
				Log4JHSS.v(TAG,"mei xia wan");
		     // The remote size is the range end, and the temp file's length is the resume point.
		     it = down(urlStr,fea,listlong,filename+".tmp");
			}
			catch ( Exception e)
			{
			        return false;
			}
			if(it==-1)
			{
				return false;
			}
			if ( listlong==it)
			{
				try
				{
					// the data has been downloaded
					File oldFile1 = new File(filename+".tmp");
					File oldFile2 = new File(filename);
					boolean renameF2 = oldFile1.renameTo(oldFile2);
					// The result of the rename is the method's result, so a failed rename reports
					// failure even though the data is complete.
					return renameF2;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	/**
	 * Fetches the download addresses asynchronously. A missing object or result goes straight to
	 * the game, type "1" shows the download prompt, and any other type also goes straight to the
	 * game.
	 */
	public void StartToDownloadStockData(final Context context) {
		GalHttpRequest.requestWithURL(context,UrlStatic.requestDownloadAddress,(HashMap) null).startAsynRequestObject(DownloadAddress.class,new GalHttpRequest.GalHttpLoadObjectCallBack(){
			@Override
			public void objectLoaded(Object obj) {
				if(obj == null){
					enterGameActivity(context);
					return;
				}
				DownloadAddress addresses = (DownloadAddress)obj;
				if(addresses == null || addresses.getResult() == null){
					enterGameActivity(context);
					return;
				}
				String needDownload = addresses.getResult().getType();
				if("1".equals(needDownload)){
					String[] addrs = addresses.getResult().getAddress();
					noticeDownload(context,addrs);
				}else{
					enterGameActivity(context);
				}
			}
		});
	}

	/**
	 * Sends a GET with 2-second connect and socket timeouts and returns the body with its line
	 * breaks removed. Failures in execute propagate to the caller, while read errors are logged
	 * and the text read so far is returned.
	 */
	public String curl(String url) throws Exception {
		DefaultHttpClient http = new DefaultHttpClient();
		HttpParams hp = http.getParams();
		// The raw parameter names and the HttpConnectionParams helpers below set the same two
		// timeouts on the same parameter object.
		http.getParams().setIntParameter("http.socket.timeout", 2 * 1000);
		http.getParams().setIntParameter("http.connection.timeout",
				2 * 1000);
		HttpConnectionParams.setConnectionTimeout(hp, 2 * 1000);
		HttpConnectionParams.setSoTimeout(hp, 2 * 1000);
		HttpGet get = new HttpGet(url);
		HttpResponse response = http.execute(get);
		Log4JHSS.v(TAG, "#####" + response);
		HttpEntity entity = response.getEntity();
		Log4JHSS.v(TAG, "%%%%" + entity);
		BufferedReader in = null;
		StringBuilder sb = new StringBuilder();
		try {
			in = new BufferedReader(new InputStreamReader(entity.getContent()));
			Log4JHSS.v(TAG, "****" + in);
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(in);
		}
		return sb.toString();
	}

	/**
	 * Reads a URL's body as lines joined without separators and sets no timeouts. Every exception
	 * is logged, and the text read so far is returned, possibly empty.
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Returns the external storage root when it is mounted, and otherwise the download cache
	 * directory. Callers append "/jhss" to its path string.
	 */
	public File getSDPath() {
		File sdDir = null; // 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		} else {
			sdDir = Environment.getDownloadCacheDirectory();
		}
		return sdDir;
	}
}

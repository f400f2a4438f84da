/*
 * Downloads one file over HTTP into a dialog that shows progress, retries on failure and then
 * opens the file as an Android package. onCreate builds the views in code, stores the context, and
 * starts a background task with the URL and an optional target folder. The task picks a proxy and
 * an HTTP client, streams the body to disk, and reports progress and errors through one shared
 * ProgressData object. The UI thread updates the views from those reports and restarts the task by
 * clicking the retry button until the retry counter runs out. On success it makes the file
 * world-readable and starts a view intent on it.
 */
package com.gardatec.android.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The dialog owns the views, the retry counter and the running task; the inner task reads mContext
 * and these views directly, so onCreate must fill them before any task runs.
 */
public class DownloadDialog extends Dialog {
    
    /**
     * Divisors used to show sizes as MB or KB in onProgressUpdate.
     */
    private static final int BYTES_PER_MB = 1048576;
    private static final int BYTES_PER_KB = 1024;

    /**
     * Counts down once per reported error and is set back to RETRY_TIMES when retries are used up.
     * Starting at 3, that gives three attempts in all before the failure text.
     */
    protected int mRetryDownloadTimes = RETRY_TIMES;
    private static final int RETRY_TIMES = 3;
    protected Context mContext;
    
    private LinearLayout mDownloadInfoLayout;
    private ProgressBar mProgress;
    private TextView mProgressNumber ;
    private TextView mProgressPercent;
    private TextView mDowloadHint;
    private Button mRetryBtn;
    private Button mCancelBtn;
    private TextView mDownloadResult ;
    /**
     * Formatters for the progress labels: the percent format turns a ratio such as 0.5 into "50%",
     * and "###.##" keeps at most two decimals and drops trailing zeros, so 3.0 prints as "3".
     */
    private final NumberFormat mPercentNumberFormat = NumberFormat.getPercentInstance();
    private final DecimalFormat mMyDecimalFormat= new DecimalFormat( "###.##" );
    
    /**
     * Replaced on each retry, so cancel calls always reach the latest task; it is null until
     * onCreate runs.
     */
    private DownloadAsyncTask mDownloadAsyncTask;
    /**
     * When mFileDir is null, the task picks external storage or the cache directory by itself.
     */
    private String mFileDir;
    private String mDownloadURL;

    /**
     * Leaves the URL null; onCreate passes it to the task as is, so callers need one of the other
     * constructors for a real download.
     */
    public DownloadDialog(Context context) {
        super(context);
    }
    
    public DownloadDialog(Context context,String downloadurl) {
        super(context);
        mDownloadURL = downloadurl;
        
    }
    
    public DownloadDialog(Context context,String downloadurl,String filedir) {
        super(context);
        mDownloadURL = downloadurl;
        mFileDir = filedir;
    }

    /**
     * A single instance is built per task and changed in place before each publishProgress call,
     * so every update handed to the UI thread shares the same object.
     */
    @SuppressWarnings("unused")
    private class ProgressData{
    	long downloadSize; 
    	long totalSize;
    	int errorCode;
    	ProgressData(long d,long t,int e){
    		downloadSize = d;
    		totalSize = t;
    		errorCode = e;
    	}
    	void setData(long d,long t,int e){
    		downloadSize = d;
    		totalSize = t;
    		errorCode = e;
    	}
    }
    
    //实际执行下载的子线程
    private class DownloadAsyncTask extends AsyncTask <String, ProgressData, String> {

    //每下载这么多字节更新一次进度
    final int PROGRESS_THRESHOLD = 2*1024;
    //预定文件大小
    final int DEFAULT_DOWNLOAD_SIZE = 2097452;
    /** 连接超时时间 */
    static final int HTTP_CONNECTIONTIMEOUT = 15 * 1000;
    /** 读取超时时间 */
    static final int HTTP_SOTIMEOUT = 15 * 1000;
    static final int ERROR_CODE_OK = 0;
    static final int ERROR_CODE_IO_EXCEPTION = 1;
    static final int ERROR_CODE_SOCKET_TIMEOUT = 2;

    /**
     * Both timeouts are 15 seconds and redirects are followed. If building the scheme registry or
     * manager throws, a default client with the same params is returned.
     */
    private HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTIONTIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HTTP_SOTIMEOUT);
        HttpClientParams.setRedirecting(params, true);
        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager manager = new SingleClientConnManager(params, schemeRegistry);
            return new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            return new DefaultHttpClient(params);
        }
    }
    
    /**
     * Returns the system default proxy only when Wi-Fi is not in use. Wi-Fi counts as off when
     * disabled, or when enabled with an IP of 0 (no address yet). Any exception while asking the
     * Wi-Fi service is ignored and Wi-Fi stays off.
     */
    private HttpHost detectProxy() {
        String proxyHost = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        boolean wifiOn = false;
        try {
            if (mContext != null) {
                WifiManager wifiManager = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    wifiOn = wifiManager.isWifiEnabled();
                    if (wifiOn) {
                        WifiInfo info = wifiManager.getConnectionInfo();
                        int ip = info.getIpAddress();
                        if (ip == 0) {
                            wifiOn = false;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // For example, Wi-Fi off and a default host set gives an HttpHost with the default port;
        // Wi-Fi connected or no default host gives null, which means a direct connection.
        return (!wifiOn && proxyHost != null) ? new HttpHost(proxyHost, port) : null;
    }
    
    /**
     * params[0] is the URL and the optional params[1] is the folder. It returns the saved file
     * path, or null after an error that was already reported through publishProgress.
     */
    @Override
    protected String doInBackground(String... params) {
        	FileOutputStream fos = null;
            InputStream is = null;
            HttpClient httpClient = null;
            HttpResponse response = null;
            // The starting total is the fallback size, so an error reported before the real length
            // is known still has a non-zero total.
            ProgressData data = new ProgressData(0,DEFAULT_DOWNLOAD_SIZE,ERROR_CODE_OK);
            
            String downloadUrl = params[0];
            String savePath = null;
            if (params.length > 1) {
				savePath = params[1];
			}
            
            HttpHost proxy = detectProxy();
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            try {
                httpClient = createHttpClient();
                if (proxy != null) {
                    // Sets the proxy on the client only, so a direct connection needs no extra
                    // setup.
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }
                HttpGet httpGet = new HttpGet(downloadUrl);
                //not support gzip
                httpGet.setHeader("Accept-Encoding", "deflate");
                if (proxy != null) {
                    // When going through the proxy, the real host is also sent in this header,
                    // together with a fixed browser User-Agent.
                    httpGet.addHeader("X-Online-Host", 
                            httpGet.getURI().getHost());
                    httpGet.addHeader("User-Agent", 
                            "Mozilla/5.0 (Macintosh; PPC Mac OS X; U; en) Opera 8.0");
                }
               
                response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                //如果不是请求文件正常响应
                if(statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT){
                	data.errorCode = ERROR_CODE_IO_EXCEPTION;
                	publishProgress(data);
                	this.cancel(true);
                	return null;        	
                }
                
                final Header h = response.getFirstHeader("Content-Type");
                //网络没断的情况，又要判断是否是wml的内容。
                if (h != null && h.getValue() != null && h.getValue().indexOf("wap.wml") > 0) {
                    Log.d("dltrace", "cmwap wap.wml content-type found");
                    data.errorCode = ERROR_CODE_IO_EXCEPTION;
                	publishProgress(data);
                	this.cancel(true);
                	return null;
                }
               
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                if (null == is) {
                	data.errorCode = ERROR_CODE_IO_EXCEPTION;
                	publishProgress(data);
                	this.cancel(true);
                	return null;
                }

                // A length of 0 or less (unknown) is replaced by the fallback size. This keeps the
                // ratio in onProgressUpdate from dividing by zero, but the real byte count can
                // then go past the shown total.
                long mFileSize = entity.getContentLength();
                Log.d("dltrace","mProxty ="+proxy );
                Log.d("dltrace","mFileSize = "+mFileSize);
                if(mFileSize <=0){
                	mFileSize = DEFAULT_DOWNLOAD_SIZE;
                }
                
                String path = null;
                // An explicit folder is created with mkdirs and used as is. Otherwise external
                // storage is used only when it is mounted and has more free bytes than the
                // expected size; if not, the app cache directory is used.
                if (null != savePath) {
					path = savePath;
					new File(path).mkdirs();
				} else {
                	if (isEnoughSpaceInSDcard(mFileSize)) {
                                path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    } else {
                                path = mContext.getCacheDir().getAbsolutePath();
                    }
                }
                String filePath = path + fileName;
                File file = new File(filePath);
                // Removes any older file or directory at the target path, so that createNewFile
                // can make a new one.
                if (file.exists() || file.isDirectory()) {
                	file.delete();
                }
                boolean isCreateSuccess = file.createNewFile();
                if (!isCreateSuccess) {
                	// If creation fails, it tries again in the same folder with a fixed prefix:
                	// "/app.apk" becomes path + "/" + prefix + "app.apk". The result of this
                	// second attempt is not checked.
                	filePath = path +"/TenpayPrefix" + fileName.substring(1);
                	file = new File(filePath);
                	file.createNewFile(); 
                }
                Log.d("dltrace", "file path= "+filePath);
                
                fos = new FileOutputStream(file);
                //设置读取缓冲区1k
                byte by[] = new byte[1024]; 
                // The first report with the real total switches the UI from the hint to the
                // progress numbers before any bytes arrive.
                data.setData(0,mFileSize,ERROR_CODE_OK);
                publishProgress(data);
                
                int len = 0;
                long currentSize = 0;
                long lastSize =0;
                // Checking isCancelled on each pass lets the retry and cancel buttons stop a
                // running copy between 1 KB reads. A read of 0 or -1 ends the loop.
                while (!isCancelled()) {
	                	len = is.read(by);
	                	if(len<=0){
	                		break;
	                	}
	                	fos.write(by, 0, len);
	                	currentSize = currentSize + len;
	                    // With a 1024-byte buffer and a 2048-byte threshold, a report is sent
	                    // about every second full read. Bytes after the last report are not
	                    // published.
	                    if((currentSize - lastSize) >= PROGRESS_THRESHOLD){
	                    	data.setData(currentSize,mFileSize,ERROR_CODE_OK);
	                        publishProgress(data);
	                    	lastSize = currentSize;
	                    }
	            }
	            
                // The streams are closed and set to null here, so the finally block skips them on
                // success; finally still shuts down the connection manager on every path.
                if (fos != null) {
					fos.close();
					fos = null;
				}
                if (is != null) {
					is.close();
					is = null;
				}
                return filePath;
         
            }catch (ClientProtocolException e) {
                data.errorCode = ERROR_CODE_SOCKET_TIMEOUT;
                  // 超时;
                e.printStackTrace();
                publishProgress(data);
                return null;
            }catch (SocketTimeoutException e) {
                //  网络超时或者是超过设定下载时间超时;
            	  data.errorCode = ERROR_CODE_SOCKET_TIMEOUT;
                  // 超时;
                e.printStackTrace();
                publishProgress(data);
                return null;
            }catch (SocketException e) {
                //网络超时或者是超过设定下载时间超时;
            	data.errorCode = ERROR_CODE_SOCKET_TIMEOUT;
                  // 超时;
                e.printStackTrace();
                publishProgress(data);
                return null;
            }  catch (IOException e) {
            	e.printStackTrace();
            	data.errorCode = ERROR_CODE_IO_EXCEPTION;
                // 网络异常;
                publishProgress(data);
                return null;
            }finally {
                // Each task builds its own client, so shutting down its manager frees only this
                // task's connection.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
    	}  
    
    /**
     * AsyncTask calls this instead of onPostExecute after cancel, so a cancelled task never opens
     * a file.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


    /**
     * A null result (any failure) leaves the dialog showing whatever the last progress update set.
     */
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
        if (null != result && result.length() != 0) {
            // 644 makes the file world-readable, so the activity started below can open it even
            // when it sits in the app's cache directory.
            chmod("644",result);
            File myFilePath = new File(result);      
            
            //open the downloaded file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The file is always opened with the package MIME type, whatever was downloaded. The
            // new-task flag is added because mContext is not required to be an Activity.
            intent.setDataAndType(Uri.fromFile(myFilePath), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
            DownloadDialog.this.dismiss();
        }
    }
    
    protected void onPreExecute() {
    	super.onPreExecute();
    }

    
    /**
     * Runs on the UI thread and switches on the shared error code.
     */
    protected void onProgressUpdate(ProgressData... progress) {
    	super.onProgressUpdate(progress);
        ProgressData data = progress[0];
        String sizeUnit ;
        int byteSize;
        int errorCode = data.errorCode;
     	switch(errorCode){
	     	case ERROR_CODE_OK:
	                mDowloadHint.setText("正在下载，请稍候...");
	                mDownloadInfoLayout.setVisibility(View.VISIBLE);
	                mDownloadResult.setVisibility(View.GONE);
	
	                // Sizes above 1 MB are shown in MB. Example: total 3145728 and downloaded
	                // 1572864 give 1.5 and 3, a ratio of 0.5, a bar at 50, "1.5MB/3MB" and "50%".
	                if (data.totalSize > BYTES_PER_MB) {
	                    sizeUnit = "MB";
	                    byteSize = BYTES_PER_MB;
	                } else {
	                    sizeUnit = "KB";
	                    byteSize = BYTES_PER_KB;
	                }
	                double totalNumber = (double)data.totalSize / byteSize;
	                double progressNumber = (double)data.downloadSize / byteSize;
	            	// The total is never 0 here, because the task replaces unknown lengths with
	            	// the fallback size.
	            	double radio = (double)data.downloadSize / (double)data.totalSize;
	            	mProgress.setProgress((int)(100 * radio));
	                mProgressNumber.setText(mMyDecimalFormat.format(progressNumber) + sizeUnit + "/"
	                            + mMyDecimalFormat.format(totalNumber) + sizeUnit);
	                mProgressPercent.setText(mPercentNumberFormat.format(radio));
	                break;
	     	case ERROR_CODE_IO_EXCEPTION:
	     		mDownloadInfoLayout.setVisibility(View.GONE);
	            mDownloadResult.setVisibility(View.VISIBLE);
	     		mDownloadResult.setText("下载出现异常，正在重试...");
	     		// From 3, the first two errors bring the counter to 2 and 1 and restart through
	     		// the retry button. The third brings it to 0, shows the final failure and resets
	     		// the counter to 3 for a manual retry.
	     		mRetryDownloadTimes -- ;
		     	if(mRetryDownloadTimes >0){
		     		mDowloadHint.setText("正在获取下载文件大小，请稍候...");
		     		// performClick runs the retry listener at once on this thread, which cancels
		     		// the task now reporting and starts a new one.
		     		mRetryBtn.performClick();
		     	}else{
		     		mDowloadHint.setVisibility(View.GONE);
		            mProgress.setVisibility(View.GONE);
		            mDownloadInfoLayout.setVisibility(View.GONE);
		            mDownloadResult.setVisibility(View.VISIBLE);
		     		mDownloadResult.setText("很抱歉下载失败，请检查网络后重新下载。");
		     		mRetryDownloadTimes = RETRY_TIMES ;
		     	}
		     	break;
	     	// Same handling as the IO case, with a timeout message.
	     	case ERROR_CODE_SOCKET_TIMEOUT:
	     		mDownloadInfoLayout.setVisibility(View.GONE);
	            mDownloadResult.setVisibility(View.VISIBLE);
	     		mDownloadResult.setText("网络连接超时，正在重试...");
	     		mRetryDownloadTimes -- ;
		     	if(mRetryDownloadTimes >0){
		     		mDowloadHint.setText("正在获取下载文件大小，请稍候...");
		     		mRetryBtn.performClick();
		     	}else{
		     		mDowloadHint.setVisibility(View.GONE);
		            mProgress.setVisibility(View.GONE);
		            mDownloadInfoLayout.setVisibility(View.GONE);
		            mDownloadResult.setVisibility(View.VISIBLE);
		     		mDownloadResult.setText("很抱歉下载失败，请检查网络后重新下载。");
		     		mRetryDownloadTimes = RETRY_TIMES ;
		     	}
		     	break;
	     	default:
	     		break;
     	}
		
    }

  }
    
    /**
     * The whole view tree is built in code; the download starts at the end, once every view the
     * task touches exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout downLayout = new LinearLayout(getContext());
        downLayout.setOrientation(LinearLayout.VERTICAL);
        downLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        mDowloadHint= new TextView(getContext());
        mDowloadHint.setPadding(10, 10, 0, 0);
        mDowloadHint.setText("正在获取下载文件大小，请稍候...");
        downLayout.addView(mDowloadHint, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        mProgress= new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        mProgress.setIndeterminate(false);
        mProgress.setMax(100);
        mProgress.setPadding(10, 0, 10, 0);
        LayoutParams lp0 = new LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp0.setMargins(0, 10, 0, 0);
        lp0.gravity = Gravity.CENTER;
        mProgress.setLayoutParams(lp0);
        downLayout.addView(mProgress);
 
        
        mDownloadInfoLayout = new LinearLayout(getContext());
        mProgressPercent = new TextView(getContext());
        mProgressPercent.setPadding(10, 0, 0, 0);
        mProgressPercent.setText("0%");
        mDownloadInfoLayout.addView(mProgressPercent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgressNumber = new TextView(getContext());
        LayoutParams lp4 = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.setMargins(60, 0, 0, 0);
        mDownloadInfoLayout.addView(mProgressNumber, lp4);
        // lp0 is reused from the progress bar, so the info row gets the same full width, top
        // margin and centering.
        downLayout.addView(mDownloadInfoLayout, lp0);
        
        mDownloadResult = new TextView(getContext());
        mDownloadResult.setText("很抱歉下载失败，请检查网络后重新下载");
        LayoutParams lp5 = new LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp5.setMargins(20, 10, 0, 0);
        // Hidden until an error is reported; onProgressUpdate and the retry button switch between
        // it and the info row.
        mDownloadResult.setVisibility(View.GONE);
        downLayout.addView(mDownloadResult,lp5);
        
        LinearLayout btnLayout = new LinearLayout(getContext());
        btnLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btnLayout.setPadding(10, 10, 10, 5);
        mRetryBtn = new Button(getContext());
        mRetryBtn.setText("重新下载");
        // Resets every progress view to its first state, cancels the old task and starts a new one
        // with the same arguments. An AsyncTask can only run once, so each retry needs a new
        // instance.
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mDowloadHint.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mDownloadInfoLayout.setVisibility(View.VISIBLE);
                mDownloadResult.setVisibility(View.GONE);
            	mDowloadHint.setText("正在获取下载文件大小，请稍候...");
                mProgress.setProgress(0); 
                mProgressPercent.setText("0%");
                mProgressNumber.setText("");               
                mDownloadAsyncTask.cancel(true);
                if (null != mFileDir) {
                	mDownloadAsyncTask = (DownloadAsyncTask) new DownloadAsyncTask().execute(mDownloadURL,mFileDir);
				}else{
					mDownloadAsyncTask = (DownloadAsyncTask) new DownloadAsyncTask().execute(mDownloadURL);
				}
            }
        });
        
        mCancelBtn= new Button(getContext());
        mCancelBtn.setText("取消");
        // Cancels the task first so the copy loop stops, then cancels the dialog.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	mDownloadAsyncTask.cancel(true);
				DownloadDialog.this.cancel();
            }
        });
        // Weight 1 on both buttons splits the row evenly between them.
        LayoutParams lp6 = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp6.gravity = Gravity.CENTER;
        
        btnLayout.addView(mRetryBtn, lp6);
        btnLayout.addView(mCancelBtn, lp6);
        downLayout.addView(btnLayout);
        setContentView(downLayout);
        // Full width for the window, with height set by the content.
        getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Set before the task starts, because detectProxy, the cache-directory fallback and
        // onPostExecute all read mContext.
        mContext = getContext();
        if (null != mFileDir) {
        	mDownloadAsyncTask = (DownloadAsyncTask) new DownloadAsyncTask().execute(mDownloadURL,mFileDir);
		}else{
			mDownloadAsyncTask = (DownloadAsyncTask) new DownloadAsyncTask().execute(mDownloadURL);
		}
    }

    /**
     * Returns false when external storage is not mounted or StatFs throws. Otherwise it compares
     * free bytes with the expected size.
     */
    public boolean isEnoughSpaceInSDcard(long fileSize) {
    	boolean external = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    	if (!external) {
    		return false;
    	}
		else{
			String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
			long blocks ;
			int blockSize ;
			try {
				StatFs stat = new StatFs(path);
				blocks = stat.getAvailableBlocks();
				blockSize = stat.getBlockSize();
			} catch (RuntimeException e) {
				return false;
			}
			// blocks is a long, so the product is computed in long: 1000 free blocks of 4096 bytes
			// gives 4096000, which is enough only for a file under that size.
			long sd = blocks * blockSize ;
			if (sd > fileSize) {
				return true;
			} else {
				return false;
			}
		}
    }
    
     /**
      * Runs the system chmod command and waits for it to finish. Failures are only printed, so the
      * caller goes on either way.
      */
     public void chmod(String permission, String path) {
            try {
                    String[] command = { "chmod", permission, path };
                    Runtime runtime = Runtime.getRuntime();
                    Process proc = runtime.exec(command);
                    proc.waitFor();
            } catch (IOException e) {
                    e.printStackTrace();
            } catch (InterruptedException e) {
                    e.printStackTrace();
            }
    }
}

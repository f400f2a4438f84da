/*
 * Shows an upgrade prompt built from intent extras and lets the user download and install a new
 * package. The confirm button runs uploadNewVersion, which downloads into the path held in
 * filename while a horizontal progress dialog shows progress, then opens the system installer on
 * that same file. When the "form" extra is "SplashActivity", the back key is withheld, the return
 * image is hidden, and declining moves on to GameMainActivity. updataRequest, downLoadNewVersion
 * and systemDownLoadNewVersion give other routes: a status-coded server check, a direct download
 * to a second path, and handing the URL to a browser before exiting.
 */
package com.welrara.lorrodor.set;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalDownLoadTask;
import com.welrara.lorrodor.http.GalDownLoadTask.GalDownLoadTaskListener;
import com.welrara.lorrodor.http.GalDownloadParams;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.http.HttpDownloader;
import com.welrara.lorrodor.pojo.UpdateBean;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.io.File;
import java.io.IOException;

public class UpdateActivity extends BaseActivity implements OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private TextView tipInfo;
	private ImageView returnBtn;
	private HttpDownloader downloader;
	private Button update, noUpdate;
	private String Update_URL = "";
	private Intent intent;
	ProgressDialog pd;
	/**
	 * Extra key for a boolean read in onCreate; when true the decline button is hidden, so the
	 * only ways forward are updating or, outside the splash flow, the return image.
	 */
	public static final String IS_MUST_LOAD = "isMustUpload";
	private boolean isMustUpload = false;
	/**
	 * Set once in onCreate; uploadNewVersion downloads to it, onLoadFinish installs from it, and
	 * cancelling passes it to cancelDownload, so all three see the same file.
	 */
	String filename;

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The "form" extra must be present, since equals is called on it directly; only the back
		// key's down event is intercepted, and only in the splash flow.
		if(intent.getStringExtra("form").equals("SplashActivity") && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Returning false without calling super keeps the back press from reaching the
			// activity, so the user cannot leave the splash-started prompt this way.
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	/**
	 * Blocks the caller while downloading; the installer is started only if DownloadAPK reports
	 * success and the file at /jhss/xgyh.apk under the SD path exists and is writable, otherwise
	 * nothing happens.
	 */
	public void downLoadNewVersion(String url) {
		downloader = new HttpDownloader();
		if (downloader.DownloadAPK(url)) {
			Intent intent = new Intent();
			String downloadPath = downloader.getSDPath() + "/jhss/xgyh.apk";
			Log4JHSS.e(TAG, "New version url is :" + downloadPath);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			File downfile = new File(downloadPath);
			if (downfile.exists()) {
				if (downfile.canWrite()) {
					intent.setDataAndType(Uri.fromFile(downfile), "application/vnd.android.package-archive");
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.return_img_up:
			finish();
			break;
		case R.id.update_sure:
			// Download source comes from the "apk_url" extra given when this screen was opened.
			uploadNewVersion(intent.getStringExtra("apk_url"));
			break;
		case R.id.update_no:
			// From the splash flow, declining continues to the main screen instead of just
			// closing, since nothing else is left open.
			if(intent.getStringExtra("form").equals("SplashActivity")) {
				startActivity(new Intent(this, GameMainActivity.class));
				finish();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// requestWindowFeature above must run before content is set, which is why it precedes
		// setContentView.
		setContentView(R.layout.update_activity);

		tipInfo = (TextView) findViewById(R.id.tipinfo);
		returnBtn = (ImageView) findViewById(R.id.return_img_up);
		update = (Button) findViewById(R.id.update_sure);
		noUpdate = (Button) findViewById(R.id.update_no);

		returnBtn.setOnClickListener(this);
		update.setOnClickListener(this);
		noUpdate.setOnClickListener(this);

		// Kept in a field so onClick and dispatchKeyEvent read the same extras later.
		intent = getIntent();
		if(intent.getStringExtra("form").equals("SplashActivity")) {
			returnBtn.setVisibility(View.GONE);
		}
		// Leading spaces indent the first line of the tip text.
		tipInfo.setText("        " + intent.getStringExtra("tipInfo"));
		isMustUpload = intent.getBooleanExtra(IS_MUST_LOAD, false);
		if (isMustUpload) {//必须升级
			noUpdate.setVisibility(View.GONE);
		} else {
			noUpdate.setVisibility(View.VISIBLE);
		}
		// Differs from the xgyh.apk path used by downLoadNewVersion, so the two download routes
		// write separate files.
		filename = Environment.getExternalStorageDirectory().getPath() + "/jhss/xgyh2.apk";
	}

	/** 调用系统浏览器下载安装新版本 */
	public void systemDownLoadNewVersion(String url) {

		if (null != url && URLUtil.isHttpUrl(url)) {
			Uri uri = Uri.parse(url);
			Intent intent_systemdown = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent_systemdown);
			// Ends the process right after handing the URL to the browser, so the app is not left
			// running beside the install.
			System.exit(0);
		} else {
			Log4JHSS.e(TAG, "New version url is error!");
		}
	}

	// 软件升级
	public void updataRequest() {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, UrlStatic.doupdate, null, null);
		request.startAsynRequestObject(UpdateBean.class, new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object istatus) {
				final UpdateBean update = (UpdateBean) istatus;
				// "0000" opens UpdateTipActivity, "0001" asks the user before downloading, "0002"
				// downloads at once; any other status does nothing.
				if (update.getStatus().equals("0000")) {
					Intent intent = new Intent(UpdateActivity.this, UpdateTipActivity.class);
					startActivity(intent);
				} else if (update.getStatus().equals("0001")) {
					// 判断用户是否选择升级版本
					alertDialog.setMessage(update.getMessage()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							final ProgressDialog pDialog = ProgressDialog.show(UpdateActivity.this, "升级提示", "正在升级,请稍候...", true, true);
							// Runs the blocking download off the dialog's thread; the progress
							// dialog closes two seconds after downLoadNewVersion returns.
							new Thread() {
								public void run() {
									downLoadNewVersion(update.getUrl());

									try {
										Thread.sleep(2000);
										pDialog.dismiss();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}.start();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setTitle("提示").create().show();
				} else if (update.getStatus().equals("0002")) {
					downLoadNewVersion(update.getUrl());
				}
			}
		});
	}


	public Handler updateNow;

	public void uploadNewVersion(String url) {
		// Each call builds a new dialog in the shared field; the finish and failure callbacks null
		// it, so a later progress update would need a fresh call.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新...");
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		final GalDownLoadTask downLoadTask = new GalDownLoadTask(this, new GalDownLoadTaskListener() {
			@Override
			public void onLoadFinish(Context context, GalDownloadParams param) {
				// 下载成功.
				if (pd != null) {
					pd.cancel();
					pd = null;
				}
				ToastUtil.show(getApplicationContext(), "下载完成,请覆盖安装!");
				// 跳至系统安装界面
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
				startActivity(intent);
				finish();
			}

			@Override
			public void onLoadProgress(Context context, GalDownloadParams param, int percent, long allBytes, int downloadBytes) {
				// 显示下载进度.
				pd.setMax((int) allBytes / 1024);
				// Max and progress are both in KB: 10*percent/1000 is percent/100, so 50 percent
				// of 2048000 bytes gives 1024000/1024 = 1000 of a 2000 max.
				pd.setProgress((int) ((double) (10.0f * percent / 1000.0f) * allBytes) / 1024);
			}

			@Override
			public boolean onLoadFileExisting(Context context, GalDownloadParams param) {
				// 当要下载的文件已经存在时.
				return false;
			}

			@Override
			public void onLoadFailed(Context context, GalDownloadParams param, int downLoadErrorCode) {
				// 下载失败.
				if (pd != null) {
					pd.cancel();
					pd = null;
				}
				ToastUtil.show(getApplicationContext(), "下载升级包失败,请稍后再试!");
			}

			@Override
			public void onLoadCancel(Context context, GalDownloadParams param) {
				// 取消下载.

			}
		});

		// 添加监听用户退出按钮.
		pd.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog stops the task and passes the target path to
				// cancelDownload.
				downLoadTask.cancel(true);
				GalDownLoadTask.cancelDownload(filename);
			}
		});
		
		File file = new File(filename);
		try {
			// Creates an empty target file when absent; an IOException here is only printed and
			// the download still starts.
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		downLoadTask.execute(new GalDownloadParams[] { new GalDownloadParams(url, "yhyk", file.getPath(), this, 0) });
	}
}

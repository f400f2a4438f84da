package com.welrara.lorrodor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.welrara.lorrodor.http.GalHttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片异步加载：网络地址或本地文件路径，内存缓存，在主线程设置到ImageView
 */
public class ImageDownloader {
	private static final String TAG = "ImageDownloader";
	private static final int TIMEOUT = 15 * 1000;
	/** 头像圆角半径 */
	private static final int HEAD_RADIUS = 10;
	private static final int CACHE_SIZE = 4 * 1024 * 1024;

	private static ImageDownloader instance;

	private Handler handler = new Handler(Looper.getMainLooper());
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** 每个ImageView最后请求的地址，防止列表复用时显示错图 */
	private Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	private ImageDownloader() {
	}

	public static synchronized ImageDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	/**
	 * 加载图片
	 * 
	 * @param refresh true时不用缓存，重新加载
	 */
	public void download(String url, ImageView imageView, boolean refresh) {
		load(url, imageView, refresh, null, false);
	}

	/**
	 * 加载图片，加载完成前显示defaultBitmap
	 */
	public void download(String url, ImageView imageView, boolean refresh, Bitmap defaultBitmap) {
		load(url, imageView, refresh, defaultBitmap, false);
	}

	/**
	 * 加载头像（圆角）
	 */
	public void headDownload(String url, ImageView imageView, boolean refresh) {
		load(url, imageView, refresh, null, true);
	}

	private void load(final String url, final ImageView imageView, boolean refresh, Bitmap defaultBitmap,
			final boolean round) {
		if (StringUtil.isEmpty(url) || imageView == null) {
			return;
		}
		final String key = round ? "head:" + url : url;
		requests.put(imageView, key);
		Bitmap cached = refresh ? null : cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (defaultBitmap != null) {
			imageView.setImageBitmap(defaultBitmap);
		}
		GalHttpRequest.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = loadBitmap(url);
					if (bitmap != null && round) {
						bitmap = BitmapUtil.roundCorners(bitmap, HEAD_RADIUS);
					}
				} catch (Exception e) {
					Log4JHSS.e(TAG, url + " : " + e);
				}
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(requests.get(imageView))) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		});
	}

	/**
	 * 从网络地址或本地文件读取图片
	 */
	private Bitmap loadBitmap(String url) throws Exception {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return BitmapFactory.decodeFile(url);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			in = conn.getInputStream();
			return BitmapUtil.getBitmap(in);
		} finally {
			IOUtils.close(in);
			conn.disconnect();
		}
	}
}

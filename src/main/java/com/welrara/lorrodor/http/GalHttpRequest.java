package com.welrara.lorrodor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.util.IOUtils;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http请求：填充url模板，在线程池中请求，结果在主线程回调（失败时回调null）
 */
public class GalHttpRequest {
	private static final String TAG = "GalHttpRequest";
	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final int POOL_SIZE = 5;

	/** 主线程Handler */
	private static Handler handler;
	/** 请求线程池 */
	private static ExecutorService threadPool;

	private Context context;
	private String url;
	private ArrayList<Header> headers = new ArrayList<Header>();
	/** post的参数，为null时用GET */
	private ArrayList<NameValuePair> postValues;

	/**
	 * 对象请求的回调
	 */
	public static abstract class GalHttpLoadObjectCallBack {
		/** 请求结果（在主线程），失败时为null */
		public abstract void objectLoaded(Object object);

		/** 收到的原始应答文本（在objectLoaded之前调用） */
		public void cacheResponse(String text) {
		}
	}

	/**
	 * 列表请求的回调
	 */
	public interface GalHttpLoadListCallBack {
		/** 请求结果（在主线程），失败时为null */
		void listLoaded(List list);
	}

	private GalHttpRequest(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public static GalHttpRequest requestWithURL(Context context, String url) {
		return requestWithURL(context, url, null, null);
	}

	public static GalHttpRequest requestWithURL(Context context, String url, Map<String, ?> urlParams) {
		return requestWithURL(context, url, urlParams, null);
	}

	public static GalHttpRequest requestWithURL(Context context, String url, Map<String, ?> urlParams,
			NameValuePair[] postParams) {
		GalHttpRequest request = new GalHttpRequest(context, fillUrl(context, url, urlParams));
		if (postParams != null) {
			request.postValues = new ArrayList<NameValuePair>();
			for (int i = 0; i < postParams.length; i++) {
				request.postValues.add(postParams[i]);
			}
		}
		return request;
	}

	/**
	 * 填充url中的{key}：先用调用者的参数，再用全局的地址、ak和用户信息
	 */
	private static String fillUrl(Context context, String url, Map<String, ?> urlParams) {
		String wholeUrl = url;
		if (urlParams != null) {
			Iterator<? extends Map.Entry<String, ?>> i = urlParams.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<String, ?> entry = i.next();
				Object value = entry.getValue();
				wholeUrl = wholeUrl.replace("{" + entry.getKey() + "}", encode(value == null ? "" : String.valueOf(value)));
			}
		}
		wholeUrl = wholeUrl.replace("{ip}", BaseApplication.getIp());
		wholeUrl = wholeUrl.replace("{userip}", BaseApplication.getUserIp());
		wholeUrl = wholeUrl.replace("{payip}", BaseApplication.getPayIp());
		wholeUrl = wholeUrl.replace("{mallip}", BaseApplication.getMallIp());
		wholeUrl = wholeUrl.replace("{gameip}", BaseApplication.getGameIp());
		wholeUrl = wholeUrl.replace("{logip}", BaseApplication.getLogIp());
		wholeUrl = wholeUrl.replace("{ak}", BaseApplication.getAk());
		if (wholeUrl.indexOf('{') >= 0) {
			UserInfoUtil userInfo = UserInfoUtil.getInstanse(context);
			String sessionId = encode(userInfo.getSessionId());
			wholeUrl = wholeUrl.replace("{sid}", sessionId);
			wholeUrl = wholeUrl.replace("{sessionid}", sessionId);
			wholeUrl = wholeUrl.replace("{userid}", encode(userInfo.getUserId()));
			wholeUrl = wholeUrl.replace("{matchid}", encode(userInfo.getMatchId()));
			wholeUrl = wholeUrl.replace("{uname}", encode(userInfo.getUsername()));
			wholeUrl = wholeUrl.replace("{version}", encode(UserInfoUtil.getLocalStockDataVersion(context)));
		}
		return wholeUrl;
	}

	/** 按UTF-8编码为url路径段 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, CHARSET).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 在主线程中初始化Handler
	 */
	public static void checkHandler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	public static synchronized ExecutorService getThreadPool() {
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
				private int count;

				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "GalHttpRequest-" + (++count));
					thread.setDaemon(true);
					return thread;
				}
			});
		}
		return threadPool;
	}

	private static void postToMain(Runnable runnable) {
		checkHandler();
		handler.post(runnable);
	}

	public void addHeader(Header header) {
		headers.add(header);
	}

	public void setHeaders(ArrayList<Header> headers) {
		this.headers = new ArrayList<Header>(headers);
	}

	public void setPostValueForKey(String key, String value) {
		if (postValues == null) {
			postValues = new ArrayList<NameValuePair>();
		}
		postValues.add(new BasicNameValuePair(key, value));
	}

	/**
	 * 异步请求json对象，用Gson解析为clazz
	 */
	public void startAsynRequestObject(final Class<?> clazz, final GalHttpLoadObjectCallBack callBack) {
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String text = null;
				Object result = null;
				try {
					text = new String(requestBytes(), CHARSET);
					result = JsonParser.json2Object(text, clazz);
				} catch (Exception e) {
					Log4JHSS.e(TAG, url + " : " + e);
				}
				final String responseText = text;
				final Object object = result;
				postToMain(new Runnable() {
					@Override
					public void run() {
						if (object != null) {
							callBack.cacheResponse(responseText);
						}
						callBack.objectLoaded(object);
					}
				});
			}
		});
	}

	/**
	 * 异步请求json列表（"result"数组）
	 */
	public void startAsynRequestList(final Class<?> clazz, final GalHttpLoadListCallBack callBack) {
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				List result = null;
				try {
					result = JsonParser.json2List(new String(requestBytes(), CHARSET), clazz);
				} catch (Exception e) {
					Log4JHSS.e(TAG, url + " : " + e);
				}
				postList(callBack, result);
			}
		});
	}

	/**
	 * 异步请求字节流列表（行情、K线等），由StreamParser按clazz解析
	 */
	public void startAsynRequestListWithStream(final Class<?> clazz, final GalHttpLoadListCallBack callBack) {
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				List result = null;
				try {
					result = StreamParser.streamToList(clazz, new ByteArrayInputStream(requestBytes()));
				} catch (Exception e) {
					Log4JHSS.e(TAG, url + " : " + e);
				}
				postList(callBack, result);
			}
		});
	}

	private static void postList(final GalHttpLoadListCallBack callBack, final List result) {
		postToMain(new Runnable() {
			@Override
			public void run() {
				callBack.listLoaded(result);
			}
		});
	}

	/**
	 * 同步请求，返回应答文本，失败时为null
	 */
	public String startSyncRequestString() {
		try {
			return new String(requestBytes(), CHARSET);
		} catch (Exception e) {
			Log4JHSS.e(TAG, url + " : " + e);
			return null;
		}
	}

	/**
	 * 发出请求并读出全部应答；有post参数时POST表单，否则GET
	 */
	private byte[] requestBytes() throws IOException {
		Log4JHSS.v(TAG, url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			for (int i = 0; i < headers.size(); i++) {
				Header header = headers.get(i);
				conn.addRequestProperty(header.getName(), header.getValue());
			}
			if (postValues != null) {
				byte[] body = formBody().getBytes(CHARSET);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					IOUtils.close(out);
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("http status " + code);
			}
			in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toByteArray();
		} finally {
			IOUtils.close(in);
			conn.disconnect();
		}
	}

	private String formBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < postValues.size(); i++) {
			NameValuePair pair = postValues.get(i);
			if (i > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), CHARSET));
			sb.append('=');
			sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), CHARSET));
		}
		return sb.toString();
	}
}

/*
 * Sends URL-encoded form data by HTTP POST and reports the result to an Android Handler as a
 * Message. sendPOSTRequestHttpClient tags the request with the first non-loopback local address
 * and runs it on a fresh client with 20-second timeouts. On status 200 it delivers the response
 * body under the caller's what code. On any exception it delivers an empty string under 1002 if
 * what is 0, otherwise 1003.
 */
package com.bralenix.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bralenix.tools.Tools;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

public class HttpConnect {
	private Context mcontext;
	private Handler mHandler;

	public HttpConnect(Context context, Handler handler) {
		this.mcontext = context;
		this.mHandler = handler;
	}

	private void sendHander(Handler handler, String obj,
			int what) {
		Message message = new Message();
		if (obj != null)
			message.obj = obj;
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * The what argument is not read here, and each call builds a separate client, so no connection
	 * state is shared between requests.
	 */
	private DefaultHttpClient setNetProxy(int what) {
		DefaultHttpClient client = new DefaultHttpClient(
				new BasicHttpParams());
		client.getParams().setParameter(
				"http.connection.timeout", Integer.valueOf(20000));
		client.getParams().setParameter("http.socket.timeout",
				Integer.valueOf(20000));
		return client;
	}

	/**
	 * Interfaces and their addresses are scanned in enumeration order, so the first match may be
	 * an IPv6 address. Null comes back when only loopback addresses exist or when enumeration
	 * throws SocketException.
	 */
	public String getLocalIpAddress() {
		try {
			Enumeration enumNI = NetworkInterface.getNetworkInterfaces();
			while (enumNI.hasMoreElements()) {
				NetworkInterface ifc = (NetworkInterface) enumNI.nextElement();
				Enumeration enumAddrs = ifc.getInetAddresses();
				while (enumAddrs.hasMoreElements()) {
					InetAddress inetAddress = (InetAddress) enumAddrs
							.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	public boolean sendPOSTRequestHttpClient(String url,
			List<NameValuePair> params, int what) {
		try {
			HttpPost post = new HttpPost(url);
			String ip = getLocalIpAddress();
			post.addHeader("x-forwarded-for", ip);
			post.setEntity(new UrlEncodedFormEntity(params,
					"UTF-8"));

			HttpResponse response = setNetProxy(what).execute(
					post);
			// Any status other than 200 falls through to return false without sending a message,
			// so the handler is never notified in that case.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				sendHander(mHandler,
						EntityUtils.toString(response.getEntity()),
						what);
				return true;
			}

		} catch (ConnectTimeoutException e1) {
			Tools.MLogV("GCSDK", e1.getMessage());
			if (what == 0) {
				sendHander(mHandler, "", 1002);
			} else {
				sendHander(mHandler, "", 1003);
			}
		} catch (SocketTimeoutException e2) {
			Tools.MLogV("GCSDK", e2.getMessage());
			if (what == 0) {
				sendHander(mHandler, "", 1002);
			} else {
				sendHander(mHandler, "", 1003);
			}
		} catch (Exception e3) {
			Tools.MLogV("GCSDK", e3.getMessage());
			if (what == 0) {
				sendHander(mHandler, "", 1002);
			} else {
				sendHander(mHandler, "", 1003);
			}
		}
		return false;
	}

}

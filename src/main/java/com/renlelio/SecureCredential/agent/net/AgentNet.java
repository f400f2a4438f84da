package com.renlelio.SecureCredential.agent.net;

import android.content.Context;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.SecureCredential.agent.model.NetModel;
import com.renlelio.SecureCredential.agent.util.AgentLog;
import com.renlelio.SecureCredential.agent.util.XmlMessages;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import parser.xml.impl.PullParser;

/**
 * 与安全中心通信：POST 加密后的请求，200 时解析 Response 填入模型
 */
public class AgentNet {

	/** extraParam：安全中心地址（host:port 或 url）；返回 HTTP 状态码 */
	public static int post(Context context, NetModel model, SoftMethods softMethods, String sessionId, String extraParam,
			int timeout) {
		try {
			String url = extraParam.startsWith("http") ? extraParam : "http://" + extraParam + "/";
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(model.encryptRequest().getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			if (status == 200) {
				InputStream in = connection.getInputStream();
				PullParser parser = new PullParser();
				parser.setInput(in, "UTF-8");
				model.parseResponse(XmlMessages.parseResponse(parser));
				in.close();
			}
			return status;
		} catch (Exception e) {
			AgentLog.log("AgentNet", "post failed: " + e, "E");
			return -1;
		}
	}
}

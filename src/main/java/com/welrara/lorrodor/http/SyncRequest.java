/*
 * Performs an HTTP request built from a URL template, adds identity headers taken from
 * UserInfoUtil, and maps the response onto the requested class. The template's {name} placeholders
 * are filled first from the caller's map, then from the stored ip, ak and user id. The response
 * text is decoded by XmlBase64W, read as UTF-8 JSON and mapped with Gson. A null response or any
 * failure while decoding or mapping yields null.
 */
package com.welrara.lorrodor.http;

import android.content.Context;

import com.welrara.lorrodor.http.GalHttpRequest;
import com.google.gson.Gson;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class SyncRequest {

    private Context mContext;

    public SyncRequest(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // the constructor is not retained by this object.
        mContext = context.getApplicationContext();
    }

    /**
     * Generic Gson mapping; a new Gson instance is created on every call.
     */
    public static <T> T json2Object(String json, Class<T> class1) {
        Gson gson1 = new Gson();
        return gson1.fromJson(json, class1);
    }

    /**
     * 获取json转换后对应类型的对象
     */
    public static Object responseObject(Context context, String urlString, HashMap<String, String> urlMap, Class<?> class1) {
        UserInfoUtil userinfo = UserInfoUtil.getInstanse(context);
        String wholeUrlString = urlString;
        String ip = userinfo.getIp();
        String ak = userinfo.getAK();
        String userId = userinfo.getUserId();
        // Caller entries are substituted before the built-in ones, so a map key such as ip fills
        // that placeholder before the stored value can.
        if (urlMap != null && urlMap.size() > 0) {
            Iterator i = urlMap.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                wholeUrlString = wholeUrlString.replace("{" + key + "}", value);
                Log4JHSS.v("GalHttpRequest", key + "=" + value);
            }
        }

        wholeUrlString = wholeUrlString.replace("{ip}", ip);
        wholeUrlString = wholeUrlString.replace("{ak}", ak);
        wholeUrlString = wholeUrlString.replace("{userid}", userId);
        if (!"".equals(userId)) {
            wholeUrlString = wholeUrlString.replace("{userid}", userId);
        }

        GalHttpRequest request = GalHttpRequest.requestWithURL(context, wholeUrlString);

        Log4JHSS.v("SyncRequest", "同步请求的Url是:" + wholeUrlString);

        ArrayList<Header> hList = new ArrayList<Header>();
        String userid = userinfo.getUserId();
        // The userid and ak headers are added only when their values are non-empty.
        if (!StringUtil.isEmpty(userid)) {
            Header header = new BasicHeader("userid", userid);
            hList.add(header);
        }
        if (!StringUtil.isEmpty(ak)) {
            Header header = new BasicHeader("ak", userinfo.getAK());
            hList.add(header);
        }

        // Compares against the raw template rather than the substituted URL, so the device headers
        // apply only when the caller passes exactly this template.
        if (urlString.equals(UrlStatic.doupdate)) {
            //尚未首次激活时附加设备标识
            if (!UserInfoUtil.getInstanse(context).getFirstActiva()) {
                hList.add(new BasicHeader("did", PhoneUtils.getPhoneImei(context)));
                hList.add(new BasicHeader("fa", "1"));
            }
        }

        // Only a BaseActivity context gets the ts header; its value is BaseActivity.onResumeTime
        // followed directly by the user id, with no separator.
        if (context instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) context;
            String timestamp = BaseActivity.onResumeTime + "";
            Header header = new BasicHeader("ts", timestamp + UserInfoUtil.getInstanse(context).getUserId() + "");
            hList.add(header);
        }

        request.setHeaders(hList);

        String xmlString = request.startSyncRequestString();
        // A null response returns null straight away, without decoding.
        if (xmlString == null) {
            return null;
        } else {
            try {
                // Any exception in decoding, charset conversion or Gson mapping is printed and
                // turned into null, so callers cannot tell one failure from another.
                byte[] jsonByte = XmlBase64W.decode(xmlString);
                String jsonString = new String(jsonByte, "UTF-8");
                return json2Object(jsonString, class1);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}

/*
 * Builds Apache HttpClients with shared timeouts, an optional operator proxy and, for https server
 * URLs, a trust store read from the app's files directory. post uses one of these clients to send
 * an XML body to the server URL and returns the reply text. It also checks the SIM operator and
 * builds fixed address configs.
 */
package mm.purchasesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.renlelio.mmwlan.phone.IPDress_ForPhone;
import com.renlelio.mmwlan.vo.IPDress_ForPad;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetUtils {

    private static final String TAG = NetUtils.class.getSimpleName();

    /**
     * 读取数据的超时时间,单位毫秒
     */
    private static int socketTimeout = 10000;

    /**
     * 建立连接的超时时间,单位毫秒
     */
    private static int connectTimeout = 10000;

    public static String hostAddress = null;

    public static String hostPort = null;

    public static String hostName = null;

    /**
     * Returns a new object on each call, so callers never share or change one instance.
     */
    public static IPDress_ForPhone createPhoneConfig(){
        IPDress_ForPhone phone_address = new IPDress_ForPhone();
        phone_address.setStrApplySecCertIP("billing-server.example:80"); // 申请安全证书
        phone_address.setStrSMSNumber("10650000"); // 短信号码
        return phone_address;
    }

    public static IPDress_ForPad createPadConfig(){
        IPDress_ForPad pad_address = new IPDress_ForPad();
        pad_address.setStrApplySecCertIP("billing-server.example:80");
        pad_address.setStrGetDeviceName("billing-server.example:80");
        pad_address.setStrDeviceOuthIp("billing-server.example:80");
        return pad_address;
    }

    /**
     * 创建HttpClient对象
     */
    public static HttpClient createHttpClient(Context context) {

        DefaultHttpClient client = null;
        ConnectivityManager ConnMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnMgr.getActiveNetworkInfo();

        // With no active network, null is returned, and post turns that into an IOException.
        if (null == networkInfo) {
            Logger.log(2, TAG, "network not exists, pls check network");
            return client;
        }

        HttpParams params = new BasicHttpParams();

        // 设置连接超时和 socket 超时
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);

        String proxyHost = getProxyHost(context);

        if (proxyHost != null) {
            // The proxy setting string is parsed by HttpHost.create, so it must be in a form that
            // method accepts, such as host:port.
            HttpHost host = HttpHost.create(proxyHost);
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
        }

        client = new DefaultHttpClient(params);

        String url = AppInfo.getServerUrl(context);

        // This checks the same server URL that post sends to, so the custom trust store is
        // installed only when that endpoint uses https.
        if (url.startsWith("https")) {
            try {
                installKeyStore(client, context, url);
            } catch (Exception e) {
                Logger.logException(TAG, "", e);
            }
        }

        if (null != client)
            return client;
        else {
            Logger.error(TAG,"client is null!!!");
            return client;
        }
    }

    // https地址使用本地keystore
    private static void installKeyStore(HttpClient httpClient, Context cxt, String url) throws Exception {

        Logger.log(0, TAG, "keystore.type=" + KeyStore.getDefaultType());
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

        PackageManager pm = cxt.getPackageManager();
        String packName = cxt.getPackageName();
        String dataDir = null;

        try {
            ApplicationInfo info = pm.getApplicationInfo(packName, 0);
            dataDir = info.dataDir;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        // keystore文件
        InputStream instream = new FileInputStream(new File(dataDir + "/files/keystore.bks"));

        // 打开keystore文件
        keyStore.load(instream, "KEYSTORE_PASSWORD".toCharArray());
        if (instream != null) {
            instream.close();
        }

        SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);

        // 校验证书的主机名
        socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        // getPort returns -1 when the URL has no explicit port, so 443 is registered then. A URL
        // with :8443 registers 8443 instead.
        int port = new URI(url).getPort();
        Scheme httpsScheme = new Scheme("https", socketFactory, port == -1 ? 443 : port);

        // Registering under "https" replaces the default https scheme for this client only.
        httpClient.getConnectionManager().getSchemeRegistry().register(httpsScheme);
    }

    /**
     * 判断是否是CM SIM卡
     * 
     * @return
     */
    public static boolean isChinaMobileSim(Context context) {

        // Returns false when the SIM is not ready, before any telephony lookups.
        if (!DeviceChecker.isSimReady()) {
            return false;
        }

        TelephonyManager tmManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // getSimOperator gives the MCC+MNC string, which is compared with three fixed codes below.
        String strIMSI = tmManager.getSimOperator();
        // 通过内置SIM的序列号来判断，是否移动SIM
        String strICCID = tmManager.getSimSerialNumber();

        // A null or blank serial is left as it is and cannot match the prefix. Otherwise only its
        // first six characters are compared.
        if (strICCID != null && strICCID.trim().length() > 0) {
            // 移动SIM序列号前6位为898600
            strICCID = strICCID.substring(0, 6);
        }

        // 判断是否是移动SIM
        if ("46000".equals(strIMSI) || "46002".equals(strIMSI) || "46007".equals(strIMSI)
                || "898600".equals(strICCID)) {
            return true;
        }

        return false;

    }

    public static boolean isNetworkAvailable(Context context) {
        return true;
    }

    public static String getProxyHost(Context context) {

        String proxyHost = null;
        ConnectivityManager ConnMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnMgr.getActiveNetworkInfo();

        // Returns null both with no active network and when the extra info matches neither prefix,
        // which means a direct connection.
        if (null == networkInfo) {
            Logger.log(2, TAG, "network not exists, pls check network");
            return null;
        }

        String extraInfo = networkInfo.getExtraInfo();

        // The network's extra info (its APN name on mobile data) chooses which proxy setting key
        // is read.
        if (null != extraInfo && extraInfo.startsWith("cmwap")) {
            proxyHost = AppInfo.setting(context, "mm_cmwap_proxy");
        } else if (null != extraInfo && extraInfo.startsWith("cmmm")) {
            proxyHost = AppInfo.setting(context, "mm_cmmm_proxy");
        }

        return proxyHost;
    }
    
    /**
     * 向计费服务器发送请求xml，返回应答
     */
    public static String post(Context context, String xml) throws IOException {
        HttpClient client = createHttpClient(context);
        if (client == null) {
            throw new IOException("network not exists");
        }
        HttpPost post = new HttpPost(AppInfo.getServerUrl(context));
        // Both the request body and the reply are handled as UTF-8.
        post.setEntity(new StringEntity(xml, "UTF-8"));
        HttpResponse response = client.execute(post);
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
        }
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    /**
     * Both values are in milliseconds, with the socket timeout first. Because both are ints,
     * swapped arguments still compile.
     */
    public static void setTimeout(int socketTimeout, int connectTimeout){
        NetUtils.socketTimeout = socketTimeout;
        NetUtils.connectTimeout = connectTimeout;
    }
}

package mm.purchasesdk.auth;

/**
 * 本地授权文件 MM_User_Authorization 的内容
 */
public class LicenseInfo {
	public String imei;
	public String imsi;
	public String mobilePhone;
	public String appUid;
	public String contentId;
	public String payCode;
	public String orderTime;
	public long notBefore;
	public long notAfter;
	public String digestAlg;
	public String digest;
	public String timestamp;
	public String signatureValue;
}

/*
 * Builds the signed Trusted2QueryReq query XML from values in AppInfo and the attached SignView.
 * buildXml takes the current time in whole seconds, writes it as Timestamp and passes the same
 * string to computeSignature, so the signature covers the timestamp actually sent. setSignView
 * must be called before buildXml, because sidSignature is read from it.
 */
package mm.purchasesdk.xml;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Calendar;

import mm.purchasesdk.fingerprint.IdentifyApp;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * QueryRequest 
 * 类描述：业务请求的实体类
 */
public class QueryRequest extends BaseRequest{
	
	private static final String TAG = QueryRequest.class.getSimpleName();
	
	/**
	 * Set to 117 by buildXml when writing fails; otherwise it stays 0.
	 */
	private int status = 0;
	
	/**
	 * 重签名数据
	 * @param timeStamp
	 * @return String
	 */
	private String computeSignature( String timeStamp )
	{
        String appId = AppInfo.getAppId();
        String payCode = AppInfo.getPayCode();
        String signKey = AppInfo.getSignKey();
        // The signed text joins the app id, pay code, sign key and timestamp with ampersands,
        // giving the form A&P&K&T.
        String signOriginal = new StringBuilder(appId)
                .append("&")
                .append(payCode)
                .append("&")
                .append(signKey)
                .append("&")
                .append(timeStamp)
                .toString();
		byte[] result = IdentifyApp.signData( signOriginal );		
        // A null result from signData is returned as-is, and buildXml then writes it as the
        // Signature text.
        if(result==null){
	      return null;
        }
        // 转为大写十六进制字符串
        StringBuffer sb = new StringBuffer("");
        for(int i=0;i<result.length;i++){
        	// Each byte becomes two uppercase hex digits. The mask after the shift drops sign
        	// extension, and adding 256 leaves the low four bits unchanged. For example, byte -81
        	// gives halfbyte 10 and two_halfs 15, written as AF.
        	int halfbyte = (result[i] >> 4) & 0x0F;
        	int two_halfs = 0;
        	
        	if(result[i]<0){
        		two_halfs = ((result[i]+256) & 0x0F);
        	}else{
        		two_halfs = result[i] & 0x0F;
        	}
        	
	        if((0 <= halfbyte) && (halfbyte <= 9))
		          sb.append((char) ('0' + halfbyte));
	        else
		          sb.append((char) ('A' + (halfbyte - 10)));
	        
	        halfbyte = two_halfs;
	        if((0 <= halfbyte) && (halfbyte <= 9))
		          sb.append((char) ('0' + halfbyte));
	        else
		          sb.append((char) ('A' + (halfbyte - 10)));
        }
        
        // The result is the Base64 encoding of the hex text's bytes rather than of the raw
        // signature bytes, and toUpperCase changes nothing here because the digits are already
        // uppercase.
        return IdentifyApp.base64encode(sb.toString().toUpperCase().getBytes());
	}
	
	/**
	 * 生成业务请求的XML的规则定义
	 * @return String
	 */
	@Override
	public String buildXml() {
		XmlSerializer serializer = Xml.newSerializer();
	
		StringWriter writer = new StringWriter();
		
		try {
			serializer.setOutput(writer);
			
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "Trusted2QueryReq"); 
			serializer.startTag("", "MsgType"); 
			serializer.text("Trusted2QueryReq");
			serializer.endTag("", "MsgType");
			serializer.startTag("", "Version");
			serializer.text(AppInfo.getVersion());
			serializer.endTag("", "Version"); 
			serializer.startTag("", "PayCode");
			serializer.text(AppInfo.getPayCode());
			serializer.endTag("", "PayCode");
			serializer.startTag("", "AppID");
			serializer.text(AppInfo.getAppId());
			serializer.endTag("", "AppID"); 
			serializer.startTag("", "ProgramId"); 
			serializer.text(AppInfo.getProgramId());
			serializer.endTag("", "ProgramId"); 
			serializer.startTag("", "Timestamp"); 
			String timeStamp = Long.valueOf(Calendar.getInstance().getTimeInMillis() / 1000).toString();
			serializer.text( timeStamp );
			serializer.endTag("", "Timestamp");
			serializer.startTag("", "TradeID"); 
			serializer.text(AppInfo.getTradeId());
			serializer.endTag("", "TradeID");
			serializer.startTag("", "Signature");
			String sign = computeSignature( timeStamp );
			serializer.text(sign);
			serializer.endTag("", "Signature");
			serializer.startTag("", "imsi");
			serializer.text(AppInfo.getImsi());
			serializer.endTag("", "imsi"); 
			serializer.startTag("", "imei"); 
			serializer.text(AppInfo.getImei());
			serializer.endTag("", "imei");
			
			serializer.startTag("", "sidSignature"); 
			String sid = getSignView().getUserSignature();
			serializer.text(sid);
			serializer.endTag("", "sidSignature"); 
			serializer.endTag("", "Trusted2QueryReq");
			serializer.endDocument();
		} catch( Exception e ) {
			Logger.e(TAG, "create QueryRequest xml file failed!!", e);
			status = 117;
		}  
		return writer.toString();
	}
}

/*
 * Reads a service status reply and turns its return code into a message and a status number.
 * parseResponse clears the error text in AppInfo, then copies ReturnCode and ErrorMsg into both
 * this object and a new StatusResponse, also storing the error text in AppInfo. getErrMsg prefers
 * that shared AppInfo text and otherwise falls back to a fixed message chosen by return code.
 */
package mm.purchasesdk.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.util.AppInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * StatusResponse 
 * 类描述：后台服务响应实体类
 */
public class StatusResponse  extends BaseResponse {
	
	private String getMessage( ){
		String rc = getReturnCode();
		
		if( "0".equals(rc) ){                //0
			return "短信正在下发,请稍后。。。";
		}else if( "1".equals(rc) ){
			return "请确认设备是否为pad，或者您是否已经启用了密码";
		}else if( "11".equals(rc) ){         //11
			return "本次申请无效，请重新申请";
		}else if( "12".equals(rc) ){         //12
			return "后台服务繁忙请稍后再试";
		}else if( "13".equals(rc) ){         //13
			return "未知错误，请稍后重新申请";
		}else {
			return "未知错误，请稍后重新申请";
		}
	}
	
	/**
	 * The returned object is created at START_DOCUMENT, the parser's first event, so it exists
	 * before any START_TAG is handled.
	 */
	public StatusResponse parseResponse( byte[] resp , String encoding) throws IOException, XmlPullParserException{
		
		StatusResponse or = null;
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		
		parser.setInput(new ByteArrayInputStream(resp), encoding);
		
		int eventType = parser.getEventType();
		//初始值
		AppInfo.setErrMsg(null);
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
		    switch (eventType) {
		    case XmlPullParser.START_DOCUMENT:
		    	or = new StatusResponse();
		    	break;
		    case XmlPullParser.START_TAG:
		    	String SO = parser.getName();
		    	if ( "ReturnCode".equals( SO ) ) {
					String str = parser.nextText();
					setReturnCode(str);
					or.setReturnCode(str);
					System.out.println("response="+getReturnCode());
		    	}
		    	else if ( "ErrorMsg".equals( SO ) ) {
					String str = parser.nextText();
					setErrMsg(str);
					or.setErrMsg(str);
					AppInfo.setErrMsg(str);
				}		break;
		    default:
		    	break;		
		    }
		    eventType = parser.next();
		}
		return or;
	}
	
	/**
     * 得到状态码 （从类型String转换到int）
     * @return
     */
    public int getStatusCode(){
    	// The code is parsed as a decimal int, so a null or non-numeric value throws
    	// NumberFormatException. Codes 0, 1, 11, 12 and 13 map to 600, 601, 603, 604 and 605; for
    	// example, "12" gives 604, while any other value such as "7" is returned unchanged as 7.
    	int code = new Integer(getReturnCode());
    	if( code == 0 ) {
			return 600;
		}else if( code == 1 ) {
			return 601;
		}else if( code == 11 ) {
			return 603;
		}else if( code == 12 ) {
			return 604;
		}else if( code == 13 ) {
			return 605;
		}else {
			return code;
		}
    }
	
	/**
     * 得到错误信息
     * @return
     */
    @Override
    public String getErrMsg() {
    	String error = AppInfo.getErrMsg();
    	
    	// Whitespace-only text counts as empty, so the fixed message chosen by return code is used
    	// instead.
    	if( error != null && error.trim().length() > 0 ) {
    		return error;
    	}else {
    		return this.getMessage();
    	}
	}
}

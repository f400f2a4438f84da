package mm.purchasesdk.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mm.purchasesdk.util.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * CopyrightResponse 
 * 类描述：版权保护的响应实体类
 */
public class CopyrightResponse extends BaseResponse{
	
	private static final String TAG = CopyrightResponse.class.getSimpleName();
	public String result;
	public String errorMsg;
	public String copyrightContent;	// 存放完整的版权文档xml
	
	/**
	 * 返回参数的xml内容解析
	 * @param resp
	 * @return
	 * @throws IOException 
	 * @throws XmlPullParserException
	 */
	@Override
	public boolean parse(String resp) throws IOException, XmlPullParserException {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new ByteArrayInputStream(resp.getBytes()), "utf-8");
		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String xmlTag = parser.getName();
				// Names are matched ignoring case, so Result or ERRORMSG are read too, and
				// nextText leaves the parser on the element's end tag.
				if( xmlTag.compareToIgnoreCase("result") == 0 ) {
					result = parser.nextText();
				}else if( xmlTag.compareToIgnoreCase("errormsg") == 0 ){
					errorMsg = parser.nextText();
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
		
		int start = resp.indexOf( "<MM_Application_Copyright_Declaration>") ;
		if( start != -1 ) {
			// The first opening tag is paired with the last closing tag, so several declarations
			// would all land in one substring; for example, a start of 10 and an end of 200 keep
			// everything from 10 up to 200 plus the closing tag's length.
			int end = resp.lastIndexOf( "</MM_Application_Copyright_Declaration>");
			if( end != -1 ) {
				copyrightContent = resp.substring( start, end + "</MM_Application_Copyright_Declaration>".length() );
			}else {
				Logger.d(TAG, "no copyright content found in the response");
				return false;
			}
		}else {
			Logger.d(TAG, "no copyright content found in the response");
			return false;
		}
		return true;
	}
}

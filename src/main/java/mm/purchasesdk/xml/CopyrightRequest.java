package mm.purchasesdk.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * CopyrightRequest 
 * 类描述：版权保护用的Xml请求实体，所有版权申请内容都在该类里生成
 */
public class CopyrightRequest extends BaseRequest {
	
	
	private static final String TAG = CopyrightRequest.class.getSimpleName();
	/**
	 * 生成请求xml的规则定义
	 * @return String
	 */
	@Override
	public String buildXml() {
		XmlSerializer serializer = Xml.newSerializer();
		
		StringWriter writer = new StringWriter();
		
		try {
			serializer.setOutput(writer);
			
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "applyCopyrightDeclaration");
			serializer.startTag("", "version");
			serializer.text("1.0.0");
			serializer.endTag("", "version");
			serializer.startTag("", "appuid");
			serializer.text(AppInfo.getAppId());
			serializer.endTag("", "appuid");
			serializer.startTag("", "programid");
			serializer.text(AppInfo.getAppId());
			serializer.endTag("", "programid");
			serializer.startTag("", "osid");
			serializer.text("9");
			serializer.endTag("", "osid");
			serializer.endTag("", "applyCopyrightDeclaration");
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			// Each of the three serializer failures is logged and rethrown as an unchecked
			// RuntimeException that carries no cause, so the return statement is reached only
			// after endDocument completes.
			Logger.e(TAG, "", e);
			throw new RuntimeException();
		} catch (IllegalStateException e) {
			Logger.e(TAG, "", e);
			throw new RuntimeException();
		} catch (IOException e) {
			Logger.e(TAG, "", e);
			throw new RuntimeException();
		}
		return writer.toString();
	}

	
}

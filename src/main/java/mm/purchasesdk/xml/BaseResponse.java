package mm.purchasesdk.xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Base for parsed responses. Every field stays null until a parse or a setter fills it.
 */
public class BaseResponse {
    
    private String  returnCode = null;//返回码
    private String  errMsg;//错误信息
    private String  orderId = null;//订单号 
    
    public void setReturnCode( String rc ) {
    	returnCode = rc;
    }
    
    /**
     * 得到错误信息
     * @return
     */
    public String getErrMsg() {
		return errMsg;
	}
    
    /**
     * 返回订单号
     * @return
     */
    public String getOrderId() {
		return orderId;
	}

    /**
     * 设置订单号
     * @param orderId
     */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
     * 返回参数的xml内容解析
     * @param resp
     * @return
     * @throws IOException 
     * @throws XmlPullParserException
     */
    public boolean parse(String resp) throws IOException, XmlPullParserException {
    	return false;
    }

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
     * 得到返回码
     * @return
     */
    public String getReturnCode(){
	return returnCode;
    }
}

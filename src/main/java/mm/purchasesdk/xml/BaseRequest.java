package mm.purchasesdk.xml;

import com.renlelio.mmwlan.vo.SignView;

/**
 * Base for request entities. Subclasses override buildXml; signView starts null and is only set
 * through setSignView.
 */
public class BaseRequest {

	private SignView signView = null;

	/**
	 * @return the signView
	 */
	public SignView getSignView() {
		return signView;
	}

	/**
	 * @param signView the signView to set
	 */
	public void setSignView(SignView signView) {
		this.signView = signView;
	}
	
	/**
	 * 	需要子类重写  BaseRequest 
	 * @return String
	 */
	public String buildXml() {
		return null;
	}
	
}

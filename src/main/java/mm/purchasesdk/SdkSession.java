package mm.purchasesdk;

/**
 * 当前计费会话的状态
 */
public class SdkSession {

	public static final SdkSession state = new SdkSession();

	/** 计费所处步骤 */
	public int payStep;

	public void reset() {
		payStep = 0;
	}
}

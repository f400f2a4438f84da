package mm.purchasesdk;

/**
 * 计费结果码
 */
public class PurchaseCode {

	/** 初始化成功 */
	public static final int INIT_OK = 100;
	/** 初始化失败（版权申请被拒绝） */
	public static final int INIT_FAILED = 101;
	/** 订购成功 */
	public static final int ORDER_OK = 102;
	/** 订购失败 */
	public static final int ORDER_FAILED = 103;

	private static int statusCode;

	public static void setStatusCode(int code) {
		statusCode = code;
	}

	public static int getStatusCode() {
		return statusCode;
	}
}

package mm.purchasesdk;

/**
 * 鉴权过程中的错误
 */
public class AuthException extends Exception {

	public AuthException(String message) {
		super(message);
	}
}

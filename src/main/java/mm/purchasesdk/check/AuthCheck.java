package mm.purchasesdk.check;

import mm.purchasesdk.AuthException;
import mm.purchasesdk.auth.AuthRequest;
import mm.purchasesdk.auth.AuthResponse;

/**
 * 一种鉴权方式：true 已授权；false 未授权（rsp 中带有服务器的答复时由调用方处理）
 */
public interface AuthCheck {
	boolean check(AuthRequest req, AuthResponse rsp) throws AuthException;
}

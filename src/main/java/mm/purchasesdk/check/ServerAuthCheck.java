package mm.purchasesdk.check;

import mm.purchasesdk.AuthException;
import mm.purchasesdk.auth.AuthRequest;
import mm.purchasesdk.auth.AuthResponse;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.util.NetUtils;

/**
 * 计费服务器鉴权：发送 Trusted3AuthReq，ReturnCode 为 0 时用户已订购
 */
public class ServerAuthCheck implements AuthCheck {

	public boolean check(AuthRequest req, AuthResponse rsp) throws AuthException {
		req.setSignView(AppInfo.getSignView());
		String xml = req.buildXml();
		if (xml == null) {
			throw new AuthException("auth request not built");
		}
		try {
			rsp.parse(NetUtils.post(AppInfo.getContext(), xml));
		} catch (Exception e) {
			Logger.logException("ServerAuthCheck", "auth request failed", e);
			throw new AuthException(e.toString());
		}
		return "0".equals(rsp.getReturnCode());
	}
}

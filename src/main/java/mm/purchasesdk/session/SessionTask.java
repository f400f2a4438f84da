package mm.purchasesdk.session;

import android.widget.Toast;

import mm.purchasesdk.util.AppInfo;

/**
 * 会话ID查询：向用户显示本次计费的会话ID（供客服查询）
 */
public class SessionTask {

	private final String sessionId;

	public SessionTask(String sessionId) {
		this.sessionId = sessionId;
	}

	public void execute() {
		Toast.makeText(AppInfo.getContext(), "会话ID：" + sessionId, Toast.LENGTH_LONG).show();
	}
}

package mm.purchasesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;

import java.io.StringWriter;
import java.util.HashMap;

import mm.purchasesdk.auth.AuthHelper;
import mm.purchasesdk.config.AppConfig;
import mm.purchasesdk.entity.AuthInfo;
import mm.purchasesdk.ui.DialogManager;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;
import mm.purchasesdk.util.NetUtils;
import mm.purchasesdk.xml.CopyrightRequest;
import mm.purchasesdk.xml.CopyrightResponse;
import mm.purchasesdk.xml.OrderResponse;
import mm.purchasesdk.xml.QueryRequest;
import mm.purchasesdk.xml.StatusResponse;

import org.xmlpull.v1.XmlSerializer;

/**
 * 计费SDK的入口：在自己的线程上依次处理初始化、订购、查询请求（TaskHandler 分发），
 * 需要用户确认时在调用方的界面上打开支付对话框。
 */
public class TaskRunner {
	private static final String TAG = "TaskRunner";

	static boolean withTypeInfo;

	private final TaskHandler handler;
	private final Handler uiHandler;

	public TaskRunner(Activity activity, String appId, String appKey) {
		AppInfo.init(activity, appId, appKey);
		AppConfig.getInstance().settings.appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		HandlerThread thread = new HandlerThread("TaskThread");
		thread.start();
		handler = new TaskHandler(this, thread.getLooper());
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 5) {
					DialogManager.getInstance().dismissAll();
				}
			}
		};
	}

	/** 初始化：申请应用的版权声明 */
	public void init(PurchaseInfo info) {
		handler.obtainMessage(0, info).sendToTarget();
	}

	/** 订购计费点 */
	public void order(PurchaseInfo info) {
		handler.obtainMessage(1, info).sendToTarget();
	}

	/** 查询计费点的订购状态 */
	public void query(PurchaseInfo info) {
		handler.obtainMessage(3, info).sendToTarget();
	}

	void handleInit(PurchaseInfo info) {
		CopyrightResponse rsp = new CopyrightResponse();
		int code = PurchaseCode.INIT_FAILED;
		try {
			if (rsp.parse(NetUtils.post(AppInfo.getContext(), new CopyrightRequest().buildXml()))) {
				code = PurchaseCode.INIT_OK;
			}
		} catch (Exception e) {
			Logger.logException(TAG, "init failed", e);
		}
		info.notifyResult(code, errorResult(rsp.errorMsg));
	}

	void handleOrder(final PurchaseInfo info) {
		AppInfo.setPayCode(info.getPayCode());
		PurchaseCode.setStatusCode(PurchaseCode.ORDER_FAILED);
		final AuthInfo authInfo = new AuthInfo();
		Boolean licensed = AuthHelper.checkAuth(authInfo);
		if (licensed == null) {
			info.notifyResult(PurchaseCode.getStatusCode(), errorResult(AppInfo.getErrMsg()));
		} else if (licensed.booleanValue()) {
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("TradeID", AppInfo.getTradeId());
			info.notifyResult(PurchaseCode.ORDER_OK, result);
		} else {
			uiHandler.post(new Runnable() {
				public void run() {
					DialogManager.getInstance().showPurchase(handler, uiHandler, info, authInfo);
				}
			});
		}
	}

	/** 重新获取验证码 */
	void handleUnsubscribe(PurchaseInfo info) {
		final AuthInfo authInfo = new AuthInfo();
		final boolean refreshed = Boolean.FALSE.equals(AuthHelper.checkAuth(authInfo));
		uiHandler.post(new Runnable() {
			public void run() {
				DialogManager.getInstance().refreshPurchase(refreshed ? authInfo : null);
			}
		});
	}

	void handleConfirm(PurchaseInfo info) {
		handleOrderWithType(info, new Bundle());
	}

	/** 用户在支付对话框中确认支付：提交订购请求 */
	void handleOrderWithType(PurchaseInfo info, Bundle data) {
		OrderResponse rsp = new OrderResponse();
		try {
			rsp.parse(NetUtils.post(AppInfo.getContext(), buildOrderXml(data)));
		} catch (Exception e) {
			Logger.logException(TAG, "order failed", e);
		}
		uiHandler.obtainMessage(5).sendToTarget();
		HashMap<String, String> result = errorResult(rsp.getErrMsg());
		if ("0".equals(rsp.getReturnCode())) {
			AppInfo.saveOrderId(rsp.getOrderId());
			AppInfo.saveTradeId(rsp.getTradeId());
			AppInfo.saveOrderValidDate(rsp.getValidDate());
			result.put("OrderID", rsp.getOrderId());
			info.notifyResult(PurchaseCode.ORDER_OK, result);
		} else {
			info.notifyResult(PurchaseCode.ORDER_FAILED, result);
		}
	}

	void handleQuery(PurchaseInfo info) {
		AppInfo.setPayCode(info.getPayCode());
		QueryRequest req = new QueryRequest();
		req.setSignView(AppInfo.getSignView());
		StatusResponse rsp = new StatusResponse();
		int code = PurchaseCode.ORDER_FAILED;
		try {
			rsp.parseResponse(NetUtils.post(AppInfo.getContext(), req.buildXml()).getBytes("UTF-8"), "UTF-8");
			code = rsp.getStatusCode();
		} catch (Exception e) {
			Logger.logException(TAG, "query failed", e);
		}
		info.notifyResult(code, errorResult(rsp.getErrMsg()));
	}

	/** 给调用方的结果：服务器的错误信息 */
	private static HashMap<String, String> errorResult(String errorMsg) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("ErrorMsg", errorMsg);
		return result;
	}

	/** 订购请求 Trusted3OrderReq：鉴权会话与用户在支付对话框中的输入 */
	private String buildOrderXml(Bundle data) throws Exception {
		String[][] fields = {
			{"MsgType", "Trusted3OrderReq"}, {"AppID", AppInfo.getAppId()}, {"PayCode", AppInfo.getPayCode()},
			{"imsi", AppInfo.getImsi()}, {"TradeID", AppInfo.getTradeId()}, {"SessionID", data.getString("SessionId")},
			{"CheckID", data.getString("CheckId")}, {"CheckAnswer", data.getString("CheckAnswer")},
			{"Password", data.getString("Password")}, {"RandomPwd", data.getString("RandomPwd")},
			{"OrderCount", String.valueOf(data.getInt("OrderCount", 1))}, {"dyMark", data.getString("dyMark")}};
		XmlSerializer xml = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		xml.setOutput(sw);
		xml.startDocument("UTF-8", true);
		xml.startTag("", "Trusted3OrderReq");
		for (String[] field : fields) {
			xml.startTag("", field[0]);
			xml.text(field[1] == null ? "" : field[1]);
			xml.endTag("", field[0]);
		}
		xml.endTag("", "Trusted3OrderReq");
		xml.endDocument();
		return sw.toString();
	}
}

/*
 * Asks the server for an order for a product and pay type, then parses the returned result string
 * in the async callback. Digit runs from its first part fill the static merchant fields, and the
 * fourth part yields the transaction number kept in name. That number is wrapped by
 * XmlDefinition.ReturnXml and passed to Start_unionpay with the stored activity. A failed response
 * shows a toast, and exceptions raised while setting up the request are only printed.
 */
package com.welrara.pay.alipay.unionpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.OrderInfo;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The static merchant fields are shared by every instance and overwritten by each successful
 * response.
 */
public class UnionPayTool {

	/**
	 * 商户订单时间
	 */
	public static String merchantOrderTime;
	/**
	 * 商户号码
	 */
	public static String merchantId;
	/**
	 * 商户订单号
	 */
	public static String merchantOrderId;

	/**
	 * Only a scratch holder for the digit run being appended.
	 */
	private String content;
	private String name;// 保存下单返回产生的tn
	private Activity mActivity;

	private static String respCode;
	private static String respDesc;
	protected static final String TAG = "UnionPayTool";

	public UnionPayTool(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param product_id
	 *            商品ID
	 * @param pay_type
	 *            支付类型
	 */
	public void requestOrderInfo(final Context context, String product_id,
			String pay_type, String ip) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("product_id", product_id);
		map.put("pay_type", pay_type);
		Log.i(TAG, "pay_type3:=" + pay_type);

		try {
			GalHttpRequest request = GalHttpRequest.requestWithURL(context,
					UrlStatic.requestOrderInfo, map, null);

			Log.i(TAG, "request--------------请求服务器"
					+ UrlStatic.requestOrderInfo);
			request.startAsynRequestObject(OrderInfo.class,
					new GalHttpRequest.GalHttpLoadObjectCallBack() {
						@Override
						public void objectLoaded(Object obj) {
							if (obj != null) {
								OrderInfo orderInfo = (OrderInfo) obj;
								Log.i(TAG, "--------------------" + orderInfo);
								// Any status other than "0000" shows the server's message and
								// stops before parsing.
								if (!"0000".equals(orderInfo.getStatus())) {
									ToastUtil.show(context, orderInfo.getMessage());
									return;
								}
								String result = orderInfo.getResult();
								Log4JHSS.i(TAG, "result--------------"
										+ result);

								// At least four '&'-separated parts are read; fewer throw
								// ArrayIndexOutOfBoundsException.
								String[] split = result.split("&");

								// 正则表达式来截取商户号、订单号和订单时间
								String ts = split[0];
								StringBuffer sb = new StringBuffer();
								// The pattern also matches empty strings between non-digits, so
								// the check below keeps only non-empty runs; for example, "a12b3"
								// builds "12,3,".
								String regStr = "\\d*";
								Pattern pattern = Pattern.compile(regStr);
								Matcher matcher = pattern.matcher(ts);
								while (matcher.find()) {

									if (!""
											.equals(String.valueOf(matcher
													.group()))) {
										content = String.valueOf(matcher
												.group());
										sb.append(content + ",");
									}
								}

								String string = sb.toString();
								String[] split2 = string.split(",");
								// The fourth, fifth and sixth digit runs become merchant id, order
								// id and order time; fewer than six runs throw.
								merchantId = split2[3];
								merchantOrderId = split2[4];
								merchantOrderTime = split2[5];
								Log4JHSS.i(TAG, "merchantId---" + merchantId);
								Log4JHSS.i(TAG, "merchantOrderId---"
										+ merchantOrderId);
								Log4JHSS.i(TAG, "merchantOrderTime---"
										+ merchantOrderTime);

								// 去掉字段前缀和结尾字符
								String orderId = split[1];
								// Drops a 13-character prefix and the last character.
								String orderIdEnd = orderId.substring(
										13,
										orderId.length() - 1);
								Log4JHSS.i(TAG,
										"orderIdEnd------------------------"
												+ orderIdEnd);

								String bgUrl = split[2];
								String urlEnd = bgUrl.substring(
										12,
										bgUrl.length() - 1);
								Log4JHSS.i(TAG,
										"urlEnd-----------------------"
												+ urlEnd);

								String tn = split[3];
								// Keeps characters from index 9 up to, but not including, the last
								// one.
								name = tn.substring(9,
										tn.length() - 1);
								Log4JHSS.i(TAG,
										"name---------------------------" + name);

								String ctnString = XmlDefinition.ReturnXml(name,
										3);

								// Uses the activity given to the constructor, not the callback's
								// context.
								new Start_unionpay().start_union_pay(mActivity,
										ctnString);
							} else {
								// A null object means no usable response was loaded.
								ToastUtil.show(context, "服务器繁忙,请稍后再试!");
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

package com.bralenix.iap;

/**
 * 订购关系查询的结果
 */
public class OrderRelationResult {

	/**
	 * @Fields mResultCode 返回码
	 */
	private int mResultCode = 1001;
	/**
	 * @Fields 返回码描述
	 */
	private String mErrorDec;
	/**
	 * @Fields mTransId 客户端应用调用批量订购计费代码接口返回的侧全局ID
	 */
	private String mTransId = null;
	/**
	 * @Fields mType
	 * @Fields 0：非自动续费
	 * @Fields 1 ： 自动续费
	 */
	private int mType = -1;
	/**
	 * @Fields mEndTime
	 * @Fields 当前回合数据订单的失效时间，格式为YYYYMMDDHH24miss
	 * @Fields 如果type为1 ，返回用户订购关系自动续费的下次失效时间
	 * @Fields 如果type为0，返回在该产品下该mdn用户最后一次订购的计费点交易成功的失效时间
	 * @Fields 如果用户无订购关系， 则无该字段返回。
	 */
	private String mEndTime = null;

	/**
	 * OrderRelationResult构造函数
	 */
	public OrderRelationResult() {
		// Defaults: code 1001, type -1 (not read), and null transId and endTime. OrderRelation
		// never sets mErrorDec.
		super();
	}

	/** 
	   * @return mEndTime 
	   */
	public String getEndTime() {
		return mEndTime;
	}

	/**
	 * @return 返回码描述
	 */
	public String getErrorDec() {
		return mErrorDec;
	}

	/**
	 * 错误返回码
	 * @return mResultCode 返回码
	 */
	public int getResultCode() {
		return mResultCode;
	}

	/**
	 * 获取mTransId
	 * @return mTransId 客户端应用调用批量订购计费代码接口返回的侧全局ID
	 */
	public String getTransId() {
		return mTransId;
	}

	/**
	 * @return 1 ： 用户已订阅,属于自动订购计费
	 * @return 0：用户已订阅,属于非自动订购计费 
	 */
	public int getType() {
		return mType;
	}

	/** 
	   * @param endTime 要设置的 mEndTime 
	   */
	public void setEndTime(String endTime) {
		// endTime is kept as the raw string from the response and is never parsed.
		this.mEndTime = endTime;
	}

	/**
	 * @param errorDec
	 *            要设置的 errorDec
	 */
	public void setErrorDec(String errorDec) {
		this.mErrorDec = errorDec;
	}

	/**
	 * @param resultCode
	 *            要设置的 resultCode
	 */
	public void setResultCode(int resultCode) {
		this.mResultCode = resultCode;
	}

	/**
	 * @param transId
	 *            要设置的 transId
	 */
	public void setTransId(String transId) {
		this.mTransId = transId;
	}

	/**
	 * @param type
	 *            要设置的 type
	 */
	public void setType(int type) {
		// Set only when the response code is 0 and it carries a non-empty type. Otherwise it stays
		// -1.
		this.mType = type;
	}

}

package com.welrara.lorrodor.pojo;

/**
 * 股票搜索历史记录 (表history)
 */
public class History {

	private int id;
	private String stockName;
	private String stockCode;
	private boolean select;// 是否已加入自选股

	public int getId() {
		return id;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
}

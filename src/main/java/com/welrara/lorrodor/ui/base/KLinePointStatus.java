/*
 * Plain float holder for one K-line point: its x and the y of each price, average and amount.
 */
package com.welrara.lorrodor.ui.base;

/**
 * K线点位状态
 * 
 */
public class KLinePointStatus {
	public float positionX;
	public float openPriceY;
	public float closePriceY;
	public float highPriceY;
	public float lowPriceY;
	public float average5Y;
	public float average10Y;
	public float average20Y;
	public float totalAmountY;
}

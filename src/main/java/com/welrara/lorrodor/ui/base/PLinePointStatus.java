/*
 * Plain float holder for one profit-line point: its x and two profit y values.
 */
package com.welrara.lorrodor.ui.base;

/**
 * 收益线点位状态
 * 
 */
public class PLinePointStatus {
	public float positionX;
	public float mProfitY;
	public float aProfitY;
}

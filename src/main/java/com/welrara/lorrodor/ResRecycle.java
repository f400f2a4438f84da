/*
 * Resets BuyView's static StockCode field to null.
 */
package com.welrara.lorrodor;

import com.welrara.lorrodor.simulation.BuyView;

public class ResRecycle 
{
	public static void BuyViewRecycle()
	{
		BuyView.StockCode = null;
		
	}

	
	

}

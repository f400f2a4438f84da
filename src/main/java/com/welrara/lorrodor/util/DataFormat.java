/*
 * Static helpers that turn numeric strings into display text and color TextViews for rises and
 * falls. The 万/亿 formatters pick 万 (÷10^4) or 亿 (÷10^8) from the string's character count rather
 * than its value, so signs and decimal points count too. Every rounding step goes through
 * getBigDecimal, which rounds half-up to a fixed number of decimals. The color helpers compare two
 * values or look for a minus sign, then choose between the rising color, the dropping color and
 * white. The 万/亿 formatters catch parse failures, print them and hand back the raw input.
 */
package com.welrara.lorrodor.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.welrara.lorrodor.R;

import java.math.BigDecimal;

public class DataFormat {
	
	private static final int DEF_ROUND = 4;
	private static final String YI = "亿";	// 亿单位
	private static final String WAN = "万";  //万单位
	public static final String PER_CENT = "%";
	
	/**
	 * 设置涨跌文字颜色
	 * @param hander
	 */
	public static void setColor(Context context, TextView hander, float basePrice, float price) {
		// Price above basePrice gets the rising color and below gets the dropping color; only
		// exact float equality falls through to white.
		if(basePrice < price) {
			hander.setTextColor(context.getResources().getColor(R.color.really_rising_color));
		} else if (basePrice > price) {
			hander.setTextColor(context.getResources().getColor(R.color.really_dropping_color));
		} else {
			hander.setTextColor(Color.WHITE);
		}
	}
	
	
	/**
	 * Returns a color int rather than applying it; an empty string on either side, or equal
	 * prices, yields white. Non-numeric input makes parseFloat throw, and nothing here catches it.
	 */
	public static int getTextColor(Context context, String price, String preClosePrice) {
		if (!StringUtil.isEmpty(price) && !StringUtil.isEmpty(preClosePrice)) {
			float nowPrice = Float.parseFloat(price);
			float prePrice = Float.parseFloat(preClosePrice);
			if (nowPrice > prePrice) {
				return context.getResources().getColor(R.color.really_rising_color);
			} else if (nowPrice != prePrice) {
				return context.getResources().getColor(R.color.really_dropping_color);
			}
		}
		return Color.WHITE;
	}
	
	public static String getTotalHanderFormat(String totalHander) {
		// Rounds to one decimal place, e.g. "12345.67" becomes "12345.7"; an unparsable string
		// throws to the caller.
		return getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)), 1).toPlainString();	//总手采用保留1位有效数字
    }
	
	/**
     * 总手按万/亿单位格式化
     * @param hander
     * @param totalHander
     */
    public static String totalHandFormat(TextView hander, String totalHander) {
    	// Scale is chosen from the string length: "123456" (6 chars) becomes 12.3456 and then
    	// "12.3万", "12345678" becomes "1235万", and "123456789" becomes "1.235亿".
    	int size = totalHander.length();
    	// Strings of five characters or fewer come back unchanged, as do any that fail to parse.
    	if(size > 5) {
    		try {
				if(size == 6) {	//超10万
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/10000),1).toPlainString())).append(WAN).toString();
				} else if(size == 7) {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/10000),1).toPlainString())).append(WAN).toString();
				} else if (size == 8) {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/10000),0).toPlainString())).append(WAN).toString();
				} else if (size == 9) {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/100000000),3).toPlainString())).append(YI).toString();
				} else if (size == 10) {
					// Ten characters keep two decimals, e.g. "1234567890" gives "12.35亿".
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/100000000),2).toPlainString())).append(YI).toString();
				} else if (size == 11) {
					// From eleven characters on, one decimal is kept.
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/100000000),1).toPlainString())).append(YI).toString();
				} else {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/100000000),1).toPlainString())).append(YI).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		// Reached only after a parse failure in one of the branches above; the view turns
    		// yellow and the raw string is returned.
    		if(hander != null) {
    			hander.setTextColor(Color.YELLOW);
    		}
    	}
    	return totalHander;
    }
    
    /**
     * 总手按万/亿单位格式化,返回String
     * @param totalHander
     */
    public static String totalHandFormat(String totalHander) {
    	// Same scaling as the TextView overload, but scaling starts at seven characters, so
    	// "123456" is returned as is here, and no view is recolored.
    	int size = totalHander.length();
    	if(size > 6) {
    		try {
				if(size == 7) {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/10000),1).toPlainString())).append(WAN).toString();
				} else if (size == 8) {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/10000),0).toPlainString())).append(WAN).toString();
				} else if (size == 9) {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/100000000),3).toPlainString())).append(YI).toString();
				} else if (size == 10) {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/100000000),2).toPlainString())).append(YI).toString();
				} else if (size == 11) {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/100000000),1).toPlainString())).append(YI).toString();
				} else {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalHander)/100000000),1).toPlainString())).append(YI).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return totalHander;
    }
    
	/**
     * 总金额采用保留1位有效数字
     * @param hander
     * @param totalMoney
     */
    public static String totalMoneyFormat(TextView hander, String totalMoney) {
    	int size = totalMoney.length();
    	// Up to eleven characters the amount is shown in 万 with one decimal, so even "5000"
    	// becomes "0.5万"; twelve to sixteen characters switch to 亿.
    	if(size <= 8) {
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/10000),1).toPlainString())).append(WAN).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size == 9) {	//超万,忽略最后4个字符，即除以10000
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/10000),1).toPlainString())).append(WAN).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size == 10) {
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/10000),1).toPlainString())).append(WAN).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size == 11) {
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/10000),1).toPlainString())).append(WAN).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size == 12) { //忽略最后8位
    		try {
				// E.g. "123456789012" gives 1234.56789012 and then "1234.6亿".
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/100000000),1).toPlainString())).append(YI).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size == 13) {
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/100000000),1).toPlainString())).append(YI).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size == 14) {
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/100000000),1).toPlainString())).append(YI).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size == 15) {
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/100000000),1).toPlainString())).append(YI).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size == 16) {
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)/100000000),1).toPlainString())).append(YI).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		// Beyond sixteen characters no unit is applied; the value is only rounded to one
    		// decimal.
    		try {
				return DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalMoney)), 1).toPlainString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
   		// Reached only when the chosen branch failed to parse; the view is set to white and the
   		// raw string returned.
   		if(hander != null) {
   			hander.setTextColor(Color.WHITE);
   		}
    	return totalMoney;
    }
    
    /**
	 * 按正负设置文字颜色
	 * @param result
	 */
	public static void setTextFieldColor(Context context, TextView hander, String result) {
        // Color depends only on whether a minus sign appears anywhere in the string, so "0.00"
        // gets the rising color and there is no white case.
        if (result.indexOf("-") == -1) {
        	hander.setTextColor(context.getResources().getColor(R.color.really_rising_color));
        } else {
        	hander.setTextColor(context.getResources().getColor(R.color.really_dropping_color));
        }
	}
	
	
	public static void setTextFieldColor2(Context context, TextView hander, String value1, String value2) {
		// Comparison is numeric, so "1.0" against "1" counts as equal and gives white.
		if(Double.parseDouble(value1) > Double.parseDouble(value2)) {
			hander.setTextColor(context.getResources().getColor(R.color.really_rising_color));
		} else if(Double.parseDouble(value1) < Double.parseDouble(value2)) {
			hander.setTextColor(context.getResources().getColor(R.color.really_dropping_color));
		} else {
			hander.setTextColor(Color.WHITE);
		}
        // The text check is literal, so only exactly "0.00" is replaced by "--", while "0" or
        // "0.000" are shown as given.
        if (value1.equals("0.00")) {
			hander.setText("--");
		} else {
			hander.setText(value1);
		}
	}
	
	/**
     * 昨收值
     * @param nowPrice 最新
     * @param closePrice 昨收
     */
    public static void closePriceColorOpeartion(Context context, TextView closeHander, String nowPrice, String closePrice) {
   	 try {
			// The sign is read from the difference rounded to two places; a difference of -0.004
			// rounds to "0.00", which has no minus sign and so gets the rising color, as do equal
			// prices. If either string fails to parse, the exception fires before setText and the
			// view is left untouched.
			BigDecimal value = new BigDecimal(Double.parseDouble(nowPrice)-Double.parseDouble(closePrice));
			closeHander.setText(closePrice);
			if (getBigDecimal(value,2).toPlainString().indexOf("-") != -1) {
				closeHander.setTextColor(context.getResources()
						.getColor(R.color.really_dropping_color));
			} else {
				closeHander.setTextColor(context.getResources()
						.getColor(R.color.really_rising_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
    
    /**
	 * 成交金额格式化
	 * @param fundBalance 
	 */
	public static String FundBalanceFormat(String fundBalance) {
	    	// Eleven or more characters divide by 10^8 into 亿, fewer than eight keep two decimals,
	    	// and eight to ten divide by 10^4 into 万. The decimal point counts, so "123456.78"
	    	// (nine chars) becomes "12.3万" while "1234567" becomes "1234567.00".
	    	int size = fundBalance.length();
	    	if(size >= 11) {	//忽略最后8个字符，即除以100000000
	    		try {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(fundBalance)/100000000),1).toPlainString())).append(YI).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	} else if (size < 8) {	//保留2位小数
	    		try {
					return DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(fundBalance)), 2).toPlainString();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	} else {
	    		try {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(fundBalance)/10000),1).toPlainString())).append(WAN).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
	    	return fundBalance;
	 }
	
	/**
	 * 振幅格式化
	 * @param hander
	 */
	public static void amplitudeFormat(TextView hander, String price, String low, String high) {
	   	 try {
	   		// Amplitude is (price − low) / high × 100, e.g. price 10.5, low 10, high 12 gives
	   		// 4.1666… and then "4.17%". A high of zero produces an infinite or NaN double, which
	   		// the BigDecimal constructor rejects with an exception that is caught, leaving the
	   		// view unchanged.
	   		BigDecimal value = new BigDecimal(100*((Double.parseDouble(price)-Double.parseDouble(low))/Double.parseDouble(high)));
				// "-100.00" occurs when price is zero and low equals high, and is shown as "--".
				if(price != null && low != null && high != null && !getBigDecimal(value, 2).toPlainString().equals("-100.00")) {
					hander.setText(new StringBuilder(String.valueOf(DataFormat.getBigDecimal(value,2).toPlainString())).append(PER_CENT).toString());
				} else {
					hander.setText("--");
				}
				hander.setTextColor(Color.WHITE);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	 }
	
	/**
     * 总资产采用万/亿为单位格式化
     * @param totalAssets
     */
    public static String TotalAssetsFormat(String totalAssets) {
    	// Same thresholds and output as FundBalanceFormat.
    	int size = totalAssets.length();
    	if(size >= 11) {	//忽略最后8个字符，即除以100000000
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalAssets)/100000000),1).toPlainString())).append(YI).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (size < 8) {	//保留2位小数
    		try {
				return DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalAssets)), 2).toPlainString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else {
    		try {
				return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(new BigDecimal(Double.parseDouble(totalAssets)/10000),1).toPlainString())).append(WAN).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return totalAssets;
    }
    
    /**
	 * 涨跌幅度中转
	 * @param curPrice 当前值
	 * @param preClosePrice 
	 */
	public static void upDropRangeFormat(Context context, TextView hander, String curPrice, String preClosePrice) {
   	 try {
			// Percentage change against preClosePrice, e.g. 10.5 against 10 gives "5.00%". A
			// current price of zero yields -100, shown as "--"; a zero preClosePrice makes the
			// BigDecimal constructor throw, which is caught.
			BigDecimal value = new BigDecimal(100*((Double.parseDouble(curPrice)-Double.parseDouble(preClosePrice))/Double.parseDouble(preClosePrice)));
				if(curPrice != null && preClosePrice != null && !getBigDecimal(value, 2).toPlainString().equals("-100.00")) {
					hander.setText(new StringBuilder(String.valueOf(DataFormat.getBigDecimal(value,2).toPlainString())).append(PER_CENT).toString());
				} else {
					hander.setText("--");
				}
				// Color follows the sign of the rounded value, so a fall smaller than 0.005 rounds
				// to "0.00" and gets the rising color.
				if (getBigDecimal(value,2).toPlainString().indexOf("-") != -1) {
					hander.setTextColor(context.getResources()
							.getColor(R.color.really_dropping_color));
				} else {
					hander.setTextColor(context.getResources()
							.getColor(R.color.really_rising_color));
				}
				// White overrides only when the two strings are identical; "10" against "10.00"
				// keeps the rising color.
				if(curPrice != null && curPrice.equals(preClosePrice)) {
					hander.setTextColor(Color.WHITE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
   	
   }
    /**
	 * 涨跌幅度计算,返回带%符号的String
	 * @param curPrice 当前值
	 * @param preClosePrice 
	 */
	public static String upDropRange(Context context, TextView hander, String curPrice, String preClosePrice) {
   	 try {
			// The view is colored before the return value is chosen, so a non-positive curPrice
			// still colors it from the computed change while "0.00%" is returned. Any exception,
			// including one from a zero preClosePrice, ends in an empty string.
			BigDecimal value = new BigDecimal(100*((Double.parseDouble(curPrice)-Double.parseDouble(preClosePrice))/Double.parseDouble(preClosePrice)));
				if (getBigDecimal(value,2).toPlainString().indexOf("-") != -1) {
					hander.setTextColor(context.getResources()
							.getColor(R.color.really_dropping_color));
				} else {
					hander.setTextColor(context.getResources()
							.getColor(R.color.really_rising_color));
				}
				if(curPrice == null || Float.parseFloat(curPrice) <= 0 || preClosePrice == null) {
					return "0.00%";
				} else {
					return new StringBuilder(String.valueOf(DataFormat.getBigDecimal(value,2).toPlainString())).append(PER_CENT).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return "";
   	
   }
	
	/**
	 * 涨跌值计算
	 * @param curPrice 当前值
	 * @param preClosePrice 
	 */
	public static void upDropValueFormat(Context context, TextView hander, String curPrice, String preClosePrice) {
   	 try {
			BigDecimal value = new BigDecimal(Double.parseDouble(curPrice)-Double.parseDouble(preClosePrice));
				// A non-positive curPrice shows "0.00" instead of the difference, but the color
				// below still follows the real difference: curPrice "0" against "10" shows "0.00"
				// in the dropping color.
				if(curPrice != null && Float.parseFloat(curPrice) > 0 && preClosePrice != null) {
					hander.setText(getBigDecimal(value,2).toPlainString());
				} else {
					hander.setText("0.00");
				}
				if (getBigDecimal(value,2).toPlainString().indexOf("-") != -1) {
					hander.setTextColor(context.getResources()
							.getColor(R.color.really_dropping_color));
				} else {
					hander.setTextColor(context.getResources()
							.getColor(R.color.really_rising_color));
				}
				if(curPrice != null && curPrice.equals(preClosePrice)) {
					hander.setTextColor(Color.WHITE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
   	
   }
	
	 /**
	 * 涨跌值计算,返回String
	 * @param curPrice 当前值
	 * @param preClosePrice 
	 */
	public static String upDropValue(Context context, TextView hander, String curPrice, String preClosePrice) {
  	 try {
			// Returns the difference rounded to two places, e.g. 10.456 − 10 gives "0.46"; a
			// non-positive curPrice returns "0.00" after the view has been colored, and a parse
			// failure returns an empty string.
			BigDecimal value = new BigDecimal(Double.parseDouble(curPrice)-Double.parseDouble(preClosePrice));
			if (getBigDecimal(value,2).toPlainString().indexOf("-") != -1) {
				hander.setTextColor(context.getResources()
						.getColor(R.color.really_dropping_color));
			} else {
				hander.setTextColor(context.getResources()
						.getColor(R.color.really_rising_color));
			}
			if(curPrice == null || Float.parseFloat(curPrice) <= 0 || preClosePrice == null) {
				return "0.00";
			} else {
				return getBigDecimal(value,2).toPlainString();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return "";
  	
  }
	
    /**
     * BigDecimal四舍五入
     * @param value
     * @param round 保留几位小数
     * @return
     */
    public static BigDecimal getBigDecimal(BigDecimal value, int round) {
   	 // round is the number of decimal places kept, with halves going up. Callers build the
   	 // BigDecimal from a double, which keeps the exact binary value, so 1.005 is really
   	 // 1.00499999… and rounds to "1.00", not "1.01".
   	 return value.setScale(round, BigDecimal.ROUND_HALF_UP);
    }
   
    
}

/*
 * Draws a candlestick chart for a guess-up-or-down game. The chart has a price area with candles
 * and three moving-average lines, volume bars below it, a touch crosshair with a price label, and
 * an icon for each guess round. setKLineData reverses the list it is given and fills in averages
 * and change fields. It then slices contentList from startIndex and builds drawPositionList, the
 * pixel coordinates that onDraw reads, through updateDrawListData. curShowIndex limits drawing to
 * the last curShowIndex+1 entries of that list, and showNextKLineIncrement or anim raise it to
 * reveal more candles. onSizeChanged sets the area heights and asks the host context, which is
 * cast to Game4OneActivity, to load data.
 */
package com.welrara.lorrodor.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrara.game4one.Game4OneActivity;
import com.welrara.game4one.LessonActivity;
import com.welrara.game4one.Round;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.util.Assert;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 游戏k线图
 */
public class KLineView4Game extends View {
	private final String TAG = getClass().getSimpleName();

	public static final int COLOR_STOCK_UP = 0xFFC90000;// 红色
	public static final int COLOR_STOCK_DOWN = 0xFF00FEFB;
	private final int COLOR_STOCK_MA20 = 0xFFF008EC;
	private final int COLOR_STOCK_MA10 = 0xFFF2EF00;
	private final int COLOR_STOCK_MA5 = 0xFFFFFFFF;
	private final int COLOR_PROMPT_BG = 0xFF26100E;// 示价信息提示框背景
	private final int COLOR_PROMPT_TEXT = 0xFFD0D0D0;// 示价信息提示文字颜色

	/**
	 * Only a starting value: each cut-out method overwrites it with getWidth()/totalNum, for
	 * example 700 px / 100 candles = 7.
	 */
	private float perWidth = 7;// k线宽度
	/**
	 * Top offset of the price area; getPriceYPosition adds it, so the highest price sits 20 px
	 * below the top edge.
	 */
	private final int textBarHeight = 20;

	/**
	 * Set in onSizeChanged to 2/3 and 1/3 of the height; for h = 300 they are 200 and 100.
	 */
	private int priceAreaHeight, mountAreaHeight;
	private Paint paint;
	/**
	 * Multiplies the price range in updateDrawListData; at 1.0 the highest and lowest drawn prices
	 * reach the edges of the price area.
	 */
	private final float klineScale = 1.0f;
	/**
	 * Axis labels from highest to lowest price, rebuilt by updateDrawListData; drawBackground
	 * draws no text until all five are non-empty.
	 */
	private String scale1, scale2, scale3, scale4, scale5;
	/**
	 * Number of entries in one slice of hisStatusList; set by setTotalNum and changed by zoomIn
	 * and zoomOut.
	 */
	private int totalNum;
	/** 滑动的时候控制k线图的需要显示的蜡烛数目 */
	private int curShowIndex;

	/** k线图初始显示数目 */
	private int needShowIndex;

	/** k线图可滑动的多少数目（与数据有关联） */
	private int allItems;
	/**
	 * Gates getCandleXY in onDraw: showNextKLineIncrement sets it, while updateData and
	 * updateDataByName clear it before new data loads.
	 */
	private boolean canDraw = false;
	/**
	 * Set only through setActivity; getCandleXY casts it to Game4OneActivity, so it must be set
	 * before canDraw becomes true.
	 */
	private Context mContext;
	/**
	 * Filled and shuffled by initStockDataNameList; updateData picks from them at
	 * curStockDataIndex.
	 */
	private List<String> sdNameList, assetsNameList;

	// 猜测结果图标
	private Bitmap img_succ, img_fail;
	/**
	 * Replaced in init by the success icon's height and half its width; the half width shifts each
	 * icon left so it centres on the candle's x.
	 */
	private int img_height = 20;
	private int img_width = 15;

	class DrawXY {
		Point point;
		boolean inc;// 是否买涨
		boolean right;// 是否正确
	}

	/**
	 * Reused for the price label box so onDraw allocates no rectangle per frame.
	 */
	private final RectF rectF = new RectF();

	public KLineView4Game(Context context) {
		super(context);
		init();
	}

	public KLineView4Game(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KLineView4Game(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Used after scrolling or zooming: recomputes candle width, takes the slice and rebuilds
	 * positions, but leaves curShowIndex as it is.
	 */
	private void cutOutDisplayContent() {
		if (startIndex > hisStatusList.size()) {
			Assert.asserTrue("开始索引越界", false);
		}
		perWidth = (getWidth()) / ((float) totalNum);
		Log4JHSS.v(TAG, "startIndex : " + startIndex);
		Log4JHSS.v(TAG, "totalNum : " + totalNum);
		Log4JHSS.v(TAG, "perWidth : " + perWidth);
		Log4JHSS.v(TAG, "perWidtd * total : " + (perWidth * totalNum));
		// subList gives a view backed by hisStatusList; Math.min keeps the end inside the list,
		// while startIndex itself must not exceed the size or subList throws.
		contentList = hisStatusList.subList(startIndex, Math.min(startIndex + totalNum, hisStatusList.size()));
		updateDrawListData();
		invalidate();
	}

	/**
	 * First layout after new data: same slicing as cutOutDisplayContent, but it also resets
	 * curShowIndex from needShowIndex.
	 */
	private void cutOutDisplayContent4Init() {
		if (startIndex > hisStatusList.size()) {
			Assert.asserTrue("开始索引越界", false);
		}

		int displayNum = getWidth();
		perWidth = (getWidth()) / ((float) totalNum);
		contentList = hisStatusList.subList(startIndex, Math.min(startIndex + totalNum, hisStatusList.size()));
		// Set before updateDrawListData because the max and min price searches walk back
		// curShowIndex entries from the end of contentList.
		curShowIndex = needShowIndex;
		updateDrawListData();
		// allItems is the highest index into drawPositionList; curShowIndex is then capped to it,
		// e.g. needShowIndex 50 with 40 points gives 39.
		allItems = drawPositionList.size() - 1;
		curShowIndex = needShowIndex > allItems ? allItems : needShowIndex;
		// postInvalidate lets this path run off the UI thread, for example when data arrives from
		// a loader.
		postInvalidate();
	}

	/**
	 * Draws MA20, MA10 and MA5 as polylines over the shown candles, one segment from point i-1 to
	 * point i. The i > 0 bound stops before index 0, which has no predecessor. With len 100 and
	 * curShowIndex 10 the segments run from 98–99 down to 88–89.
	 */
	private void drawAverageLine(Canvas canvas) {
		if (drawPositionList == null || drawPositionList.size() == 0) {
			return;
		}
		paint.reset();
		paint.setColor(COLOR_STOCK_MA20);
		paint.setAntiAlias(true);
		int len = drawPositionList.size();

		for (int i = len - 1; i >= len - 1 - curShowIndex && i > 0; i--) {
			KLinePointStatus pointStatus0 = drawPositionList.get(i - 1);
			KLinePointStatus pointStatus1 = drawPositionList.get(i);
			// -1 marks a point whose average window ran past the end of the data; only the
			// segment's end point is checked.
			if (pointStatus1.average20Y < 0) {
				continue;
			}
			canvas.drawLine(pointStatus0.positionX, pointStatus0.average20Y, pointStatus1.positionX, pointStatus1.average20Y, paint);
		}

		paint.reset();
		paint.setColor(COLOR_STOCK_MA10);
		paint.setAntiAlias(true);
		for (int i = len - 1; i >= len - 1 - curShowIndex && i > 0; i--) {
			KLinePointStatus pointStatus0 = drawPositionList.get(i - 1);
			KLinePointStatus pointStatus1 = drawPositionList.get(i);
			if (pointStatus1.average10Y < 0) {
				continue;
			}
			canvas.drawLine(pointStatus0.positionX, pointStatus0.average10Y, pointStatus1.positionX, pointStatus1.average10Y, paint);
		}

		paint.reset();
		paint.setColor(COLOR_STOCK_MA5);
		paint.setAntiAlias(true);
		for (int i = len - 1; i >= len - 1 - curShowIndex && i > 0; i--) {
			KLinePointStatus pointStatus0 = drawPositionList.get(i - 1);
			KLinePointStatus pointStatus1 = drawPositionList.get(i);
			if (pointStatus1.average5Y < 0) {
				continue;
			}
			canvas.drawLine(pointStatus0.positionX, pointStatus0.average5Y, pointStatus1.positionX, pointStatus1.average5Y, paint);
		}
	}

	/**
	 * Two solid gray rules mark the bottoms of the price and volume areas. Dashed rules at
	 * half-multiples of mountAreaHeight then split the price area, which is twice that height,
	 * into quarters. For h = 300 they fall at 70, 120, 170 and 220.
	 */
	private void drawBackground(Canvas canvas) {
		paint.reset();
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		canvas.drawLine(0, textBarHeight + priceAreaHeight, getWidth(), textBarHeight + priceAreaHeight, paint);
		canvas.drawLine(0, textBarHeight + priceAreaHeight + mountAreaHeight, getWidth(), textBarHeight
				+ priceAreaHeight + mountAreaHeight, paint);

		paint.setPathEffect(MinuteView.DEFAULT_DASH_EFFECT);
		canvas.drawLine(0, textBarHeight + mountAreaHeight / 2, getWidth(), textBarHeight + mountAreaHeight / 2, paint);
		canvas.drawLine(0, textBarHeight + mountAreaHeight, getWidth(), textBarHeight + mountAreaHeight, paint);
		// Uses the literal 20, the same value as textBarHeight, so this rule lines up with the
		// others.
		canvas.drawLine(0, 20 + 3 * mountAreaHeight / 2, getWidth(), 20 + 3 * mountAreaHeight / 2, paint);
		canvas.drawLine(0, textBarHeight + mountAreaHeight * 2, getWidth(), textBarHeight + mountAreaHeight * 2, paint);
		if (StringUtil.isEmpty(scale1) || StringUtil.isEmpty(scale2) || StringUtil.isEmpty(scale3)
				|| StringUtil.isEmpty(scale4) || StringUtil.isEmpty(scale5)) {
			return;
		}
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		// Text baselines for a 16 px font: the top label sits just under the edge and the others
		// sit 8 px below each quarter rule, e.g. 58, 108, 158 and 200 for mountAreaHeight 100.
		canvas.drawText(scale1, 0f, 16f, paint);
		canvas.drawText(scale2, 0f, 8 + mountAreaHeight / 2, paint);
		canvas.drawText(scale3, 0f, 8 + mountAreaHeight, paint);
		canvas.drawText(scale4, 0f, 8 + 3 * mountAreaHeight / 2, paint);
		canvas.drawText(scale5, 0f, mountAreaHeight * 2, paint);

	}

	/**
	 * Two passes, because screen Y grows downward. The first pass draws outlined candles whose
	 * close is at or above the open (closeY <= openY) in the up colour. The second pass draws
	 * filled candles with closeY >= openY in the down colour. Bodies are 0.8 × perWidth wide and
	 * centred on positionX; for perWidth 10 they span x-4 to x+4.
	 */
	private void drawCandles(Canvas canvas) {
		if (drawPositionList == null || drawPositionList.size() == 0) {
			return;
		}
		/* 画蜡烛 */

		// 遍历 红蜡烛 的 数据
		paint.reset();
		paint.setColor(COLOR_STOCK_UP);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		int len = drawPositionList.size();
		for (int i = len - 1; i >= len - 1 - curShowIndex; i--) {
			KLinePointStatus pointStatus = drawPositionList.get(i);
			if (pointStatus.closePriceY > pointStatus.openPriceY) {
				continue;
			}
			// 蜡烛线
			canvas.drawLine(pointStatus.positionX, pointStatus.highPriceY, pointStatus.positionX, pointStatus.closePriceY, paint);
			canvas.drawLine(pointStatus.positionX, pointStatus.openPriceY, pointStatus.positionX, pointStatus.lowPriceY, paint);
			// 蜡烛体
			canvas.drawRect(pointStatus.positionX - perWidth / 2 + perWidth / 10, pointStatus.closePriceY,
					pointStatus.positionX + perWidth / 2 - perWidth / 10, pointStatus.openPriceY, paint);
			// A flat candle passes both filters; upDown, the change from the previous close,
			// decides which colour's horizontal bar is drawn for it.
			if (pointStatus.closePriceY == pointStatus.openPriceY) {
				// contentList and drawPositionList share indexes because updateDrawListData builds
				// one point per contentList entry, in order.
				if (contentList.get(i).upDown >= 0) {
					// 开盘价等于收盘价时画一条横线
					canvas.drawLine(pointStatus.positionX - perWidth / 2 + perWidth / 10, pointStatus.closePriceY,
							pointStatus.positionX + perWidth / 2 - perWidth / 10, pointStatus.openPriceY, paint);
				}
			}
		}

		// 遍历 绿蜡烛 的 数据
		paint.reset();
		// paint.reset() restores the default fill style, so down candles are solid while up
		// candles stay outlined.
		paint.setColor(COLOR_STOCK_DOWN);
		paint.setAntiAlias(true);
		for (int i = len - 1; i >= len - 1 - curShowIndex; i--) {
			KLinePointStatus pointStatus = drawPositionList.get(i);
			if (pointStatus.closePriceY < pointStatus.openPriceY) {
				continue;
			}

			// 蜡烛线
			canvas.drawLine(pointStatus.positionX, pointStatus.highPriceY, pointStatus.positionX, pointStatus.lowPriceY,
					paint);
			// 蜡烛体
			canvas.drawRect(pointStatus.positionX - perWidth / 2 + perWidth / 10, pointStatus.closePriceY,
					pointStatus.positionX + perWidth / 2 - perWidth / 10, pointStatus.openPriceY, paint);
			if (pointStatus.closePriceY == pointStatus.openPriceY) {
				if (contentList.get(i).upDown < 0) {
					// 开盘价等于收盘价时画一条横线
					canvas.drawLine(pointStatus.positionX - perWidth / 2 + perWidth / 10, pointStatus.closePriceY,
							pointStatus.positionX + perWidth / 2 - perWidth / 10, pointStatus.openPriceY, paint);
				}
			}
		}
	}

	/**
	 * Volume bars hang up from the bottom of the volume area, each totalAmountY tall, with colour
	 * and fill chosen the same way as the candles.
	 */
	private void drawUpDown(Canvas canvas) {
		if (drawPositionList == null || drawPositionList.size() == 0) {
			return;
		}
		/* 画成交量柱 */

		// 遍历 红色柱形 的 数据
		paint.reset();
		paint.setColor(COLOR_STOCK_UP);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		int len = drawPositionList.size();
		int startIndex = curShowIndex >= 0 ? curShowIndex : 0;
		for (int i = len - 1; i >= len - 1 - curShowIndex; i--) {
			KLinePointStatus pointStatus = drawPositionList.get(i);
			if (pointStatus.closePriceY > pointStatus.openPriceY) {
				continue;
			}
			// For a flat candle only the pass whose sign matches upDown draws the bar, so each
			// flat day gets exactly one bar.
			if (pointStatus.closePriceY == pointStatus.openPriceY) {
				if (contentList.get(i).upDown >= 0) {
					canvas.drawRect(pointStatus.positionX - perWidth / 2 + perWidth / 10, textBarHeight
							+ priceAreaHeight + mountAreaHeight - pointStatus.totalAmountY, pointStatus.positionX
							+ perWidth / 2 - perWidth / 10, textBarHeight + priceAreaHeight + mountAreaHeight, paint);
				}
			} else {
				canvas.drawRect(pointStatus.positionX - perWidth / 2 + perWidth / 10, textBarHeight + priceAreaHeight
						+ mountAreaHeight - pointStatus.totalAmountY, pointStatus.positionX + perWidth / 2 - perWidth
						/ 10, textBarHeight + priceAreaHeight + mountAreaHeight, paint);
			}
		}

		// 遍历 绿色柱形 的 数据
		paint.reset();
		paint.setColor(COLOR_STOCK_DOWN);
		paint.setAntiAlias(true);
		for (int i = len - 1; i >= len - 1 - curShowIndex; i--) {
			KLinePointStatus pointStatus = drawPositionList.get(i);
			if (pointStatus.closePriceY < pointStatus.openPriceY) {
				continue;
			}

			if (pointStatus.closePriceY == pointStatus.openPriceY) {
				if (contentList.get(i).upDown < 0) {
					canvas.drawRect(pointStatus.positionX - perWidth / 2 + perWidth / 10, textBarHeight
							+ priceAreaHeight + mountAreaHeight - pointStatus.totalAmountY, pointStatus.positionX
							+ perWidth / 2 - perWidth / 10, textBarHeight + priceAreaHeight + mountAreaHeight, paint);
				}
			} else {
				canvas.drawRect(pointStatus.positionX - perWidth / 2 + perWidth / 10, textBarHeight + priceAreaHeight
						+ mountAreaHeight - pointStatus.totalAmountY, pointStatus.positionX + perWidth / 2 - perWidth
						/ 10, textBarHeight + priceAreaHeight + mountAreaHeight, paint);
			}
		}
	}

	/**
	 * 股票数据 显示格式化
	 * 
	 * @param value
	 * @return
	 */
	private String formatScale(float value) {
		// BigDecimal takes the float's exact binary value, then rounds half-up to two places;
		// toPlainString avoids exponent notation, e.g. 10.5f gives "10.50".
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * Mean closing price over indexes start to start+len-1; a window that runs past the list
	 * returns -1. With 25 entries, start 10 and len 20 it reaches index 25 and returns -1.
	 */
	private float getAverage(int start, int len) {
		float price = 0;
		for (int i = start; i < start + len; i++) {
			if (i >= hisStatusList.size()) {
				return -1;
			}

			HisStatus current = hisStatusList.get(i);
			price += current.getClosePrice();
		}
		return price / len;
	}

	/**
	 * Highest high among the shown candles only, the last curShowIndex+1 entries; it starts at 0,
	 * so the result is never below 0.
	 */
	private float getMaxPriceValue() {
		float max = 0;
		int size = contentList.size();
		for (int i = size - 1; i >= size - 1 - curShowIndex; i--) {
			HisStatus current = contentList.get(i);
			if (max < current.highPrice) {
				max = current.highPrice;
			}
		}
		return max;
	}

	/**
	 * Scans the whole slice rather than only the shown candles, so bar heights stay the same as
	 * more candles are revealed.
	 */
	private long getMaxTotalAmount() {
		long maxTotalAmount = 0;
		for (int i = 0; i < contentList.size(); i++) {
			HisStatus thisStatus = contentList.get(i);
			if (maxTotalAmount < thisStatus.totalAmount) {
				maxTotalAmount = thisStatus.totalAmount;
			}
		}
		return maxTotalAmount;
	}

	/**
	 * Lowest low among the shown candles, seeded with entry 0's low, which counts even when entry
	 * 0 is not among the shown ones.
	 */
	private float getMinPriceValue() {
		float min;
		float minOfAll;
		if (contentList.size() == 0) {
			minOfAll = 0;
		} else {
			min = contentList.get(0).getLowPrice();
			minOfAll = min;
			int size = contentList.size();
			for (int i = size - 1; i >= size - 1 - curShowIndex; i--) {
				HisStatus thisStatus = contentList.get(i);
				if (minOfAll > thisStatus.lowPrice) {
					minOfAll = thisStatus.lowPrice;
				}
			}
		}
		return minOfAll;
	}

	/**
	 * Linear map from price to Y: max goes to textBarHeight and max-range to the bottom of the
	 * price area. For example, max 12, range 4, priceAreaHeight 200 and price 11 give 20 + 200/4 =
	 * 70.
	 */
	private float getPriceYPosition(float currentPrice, float max, float range) {
		return textBarHeight + (max - currentPrice) * priceAreaHeight / range;
	}

	/**
	 * Any exception while decoding the icons is caught, so the chart still draws and the default
	 * icon sizes stay in place.
	 */
	private void init() {
		paint = new Paint();
		try {
			img_succ = BitmapFactory.decodeResource(getResources(), R.drawable.game_one_success);
			img_fail = BitmapFactory.decodeResource(getResources(), R.drawable.game_one_fail);
			img_height = img_succ.getHeight();
			img_width = img_succ.getWidth() >> 1;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds drawPositionList for every entry in the slice, using the price range of the shown
	 * candles only. The five labels step by a quarter of that range: max 12 and min 8 give 12.00,
	 * 11.00, 10.00, 9.00 and 8.00.
	 */
	private void updateDrawListData() {
		float maxPriceOfAllMount = getMaxPriceValue();
		float minPriceOfAllMount = getMinPriceValue();
		float range = (maxPriceOfAllMount - minPriceOfAllMount) * klineScale;
		float gap = range / 4.0f;

		scale1 = formatScale(maxPriceOfAllMount);
		scale2 = formatScale(maxPriceOfAllMount - gap);
		scale3 = formatScale(maxPriceOfAllMount - 2 * gap);
		scale4 = formatScale(minPriceOfAllMount + gap);
		scale5 = formatScale(minPriceOfAllMount);
		long maxTotalAmount = getMaxTotalAmount();
		drawPositionList = new ArrayList<KLinePointStatus>();
		int size = contentList.size();
		/* 生成符合绘图的 k线数据 */
		for (int i = 0; i < size; i++) {
			HisStatus thisStatus = contentList.get(i);
			KLinePointStatus pointStatus = new KLinePointStatus();
			// The -1 sentinel from getAverage passes through unchanged so drawAverageLine can skip
			// that point.
			pointStatus.average20Y = thisStatus.getAverage20() == -1 ? -1 : getPriceYPosition(thisStatus.getAverage20(),
					maxPriceOfAllMount, range);
			pointStatus.average10Y = thisStatus.getAverage10() == -1 ? -1 : getPriceYPosition(thisStatus.getAverage10(),
					maxPriceOfAllMount, range);
			pointStatus.average5Y = thisStatus.getAverage5() == -1 ? -1 : getPriceYPosition(thisStatus.getAverage5(),
					maxPriceOfAllMount, range);
			pointStatus.highPriceY = getPriceYPosition(thisStatus.getHighPrice(), maxPriceOfAllMount, range);
			pointStatus.lowPriceY = getPriceYPosition(thisStatus.getLowPrice(), maxPriceOfAllMount, range);
			pointStatus.openPriceY = getPriceYPosition(thisStatus.getOpenPrice(), maxPriceOfAllMount, range);
			pointStatus.closePriceY = getPriceYPosition(thisStatus.getClosePrice(), maxPriceOfAllMount, range);
			// 根据当前屏显数据还是全部数据确定绘图坐标
			if (totalNum < hisStatusList.size()) {
				pointStatus.positionX = getWidth() - perWidth * i - perWidth / 2;
			} else {
				pointStatus.positionX = perWidth * (hisStatusList.size() - i) - perWidth / 2;
			}
			// The tallest bar is mountAreaHeight - 6, leaving a 6 px gap; with mountAreaHeight 100
			// the largest volume maps to 94.
			pointStatus.totalAmountY = (float) ((double) thisStatus.totalAmount * (mountAreaHeight - 6) / maxTotalAmount);
			drawPositionList.add(pointStatus);
		}
	}

	/**
	 * 当前股票数据索引自增1
	 */
	public void addCurStockDataIndex() {
		initStockDataNameList();
		curStockDataIndex = curStockDataIndex >= stockDataCount - 1 ? 0 : curStockDataIndex + 1;
	}

	/**
	 * A background thread sleeps 300 ms between steps and posts five steps that each reveal one
	 * more candle and redraw. A sixth post then takes the five back and calls
	 * execGuessButton(res). post runs these on the UI thread in the order they were posted, so
	 * curShowIndex is only changed there.
	 */
	public void anim(final int res,final int temp) {
		new Thread() {
			private int animIndex;

			public void run() {
				while (true) {
					try {
						sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (animIndex >= 5) {
						animIndex = 0;
						post(new Runnable() {
							public void run() {
								curShowIndex -= 5;
								((Game4OneActivity)getContext()).execGuessButton(res);
							}
						});
						break;
					}
					post(new Runnable() {
						public void run() {
							curShowIndex++;
							update();
						}
					});
					animIndex++;
				}
			}
		}.start();
	}

	/**
	 * Runs only while a finger is down. touchX is mapped to the nearest candle, the listener is
	 * told when that candle changes, and a white crosshair plus a price label on the left edge are
	 * drawn.
	 */
	protected void drawTouchLine(Canvas canvas) {
		if (drawPositionList == null || drawPositionList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}
		// touchIndex starts at 0 as a field default, so a negative value set through setTouchIndex
		// turns the crosshair off.
		if (!isDisplayTouchLine || touchIndex < 0) {
			return;
		}
		int index = getTouchIndex(touchX);

		if (index == -1) {
			return;
		}
		if (touchIndex != index) {
			if (onSelectChangeListener != null && index != -1) {
				onSelectChangeListener.onSelectChange(contentList.get(index));
			}
		}
		touchIndex = index;

		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// The vertical line runs from 0 to priceAreaHeight + mountAreaHeight without the
		// textBarHeight offset, so it ends 20 px above the bottom rule.
		canvas.drawLine(drawPositionList.get(index).positionX, 0, drawPositionList.get(index).positionX,
				priceAreaHeight + mountAreaHeight, paint);
		canvas.drawLine(0, drawPositionList.get(index).closePriceY, getWidth(), drawPositionList.get(index).closePriceY,
				paint);

		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setColor(COLOR_PROMPT_BG);
		paint.setTextSize(16);
		HisStatus currentStatus = contentList.get(index);
		float textWidth = paint.measureText(currentStatus.closePriceStr);
		// A 20 px box centred on the close Y, as wide as the close price text.
		rectF.set(0, drawPositionList.get(index).closePriceY - 10, 0 + textWidth, drawPositionList.get(index).closePriceY
				+ 10);
		canvas.drawRoundRect(rectF, 2, 2, paint);
		float textWidth2 = paint.measureText(currentStatus.timeStr);
		float startX, endX;
		if (drawPositionList.get(index).positionX > textWidth2 / 2
				&& drawPositionList.get(index).positionX < getWidth() - textWidth2 / 2) {
			startX = drawPositionList.get(index).positionX - textWidth2 / 2;
			endX = drawPositionList.get(index).positionX + textWidth2 / 2;
		} else if (drawPositionList.get(index).positionX < textWidth2 / 2) {
			startX = 0;
			endX = textWidth2;
		} else if (drawPositionList.get(index).positionX > getWidth() - textWidth2 / 2) {
			startX = getWidth() - textWidth2;
			endX = getWidth();
		}

		paint.setColor(COLOR_PROMPT_TEXT);
		// The baseline is 2 px above the box bottom, so the 16 px text sits inside the 20 px box.
		canvas.drawText(currentStatus.closePriceStr, 0, drawPositionList.get(index).closePriceY + 10 - 2, paint);

	}

	/**
	 * 判定本轮猜涨跌的结果，并在各轮对应的蜡烛上画出猜对或猜错的图标
	 */
	public void getCandleXY(Canvas canvas) {

		// Scores the latest round, stores its candle index and point, repositions every round from
		// its stored index, then draws icons.
		List<Round> localRounds = ((Game4OneActivity) mContext).getLastRounds();
		// Index of the last shown candle while the slice length equals totalNum, the same index
		// getCurrentStockInfo reads.
		int position = (totalNum - 1 - curShowIndex);
		int x = (int) drawPositionList.get(position).positionX;
		int y = (int) drawPositionList.get(position).closePriceY;
		if (localRounds == null || localRounds.size() == 0) {
			return;
		}
		Round curRound = localRounds.get(localRounds.size() - 1);
		if (curRound != null) {
			curRound.point = new Point(x, y);
			if (curRound.stockInfo != null) {
				HisStatus today = getCurrentStockInfo();
				curRound.index = (totalNum - 1 - curShowIndex);
				System.out.println("今天开盘价: " + today.getClosePrice());
				System.out.println("5天前开盘价: " + curRound.stockInfo.getClosePrice());
				// Today's close minus the close stored on the round. For example, 10.5 - 10.2 =
				// 0.3 makes an up guess (guessZD 1) correct; a change of exactly 0 counts as wrong
				// for both up and down guesses.
				float dayMath = today.getClosePrice() - curRound.stockInfo.getClosePrice();
				// guessZD 0 means no direction was picked; it is marked as guessed and failed, so
				// a fail icon is drawn.
				if (curRound.guessZD == 0) {
					System.out.println(curRound.guessZD + " 我没猜，，，不幸，猜错了，继续努力！");
					curRound.hasGuess = true;
					curRound.guessSucc = -1;
				} else if (curRound.guessZD == -1) {
					curRound.hasGuess = true;
					if (dayMath < 0) {
						System.out.println(curRound.guessZD + " 我猜跌，，，干的好，猜的准，加油！");
						curRound.guessSucc = 1;
					} else {
						System.out.println(curRound.guessZD + " 我猜跌，，，不幸，猜错了，继续努力！");
						curRound.guessSucc = -1;
					}
				} else if (curRound.guessZD == 1) {
					curRound.hasGuess = true;
					if (dayMath > 0) {
						System.out.println(curRound.guessZD + " 我猜涨，，，干的好，猜的准，加油！");
						curRound.guessSucc = 1;
					} else {
						System.out.println(curRound.guessZD + " 我猜涨，，，不幸，猜错了，继续努力！");
						curRound.guessSucc = -1;
					}
				}
			} else {
				// With no stored stock info, hasGuess stays false, so the drawing loop below shows
				// no icon for this round.
				System.out.println(curRound.guessZD + " 我没猜，，，不幸，猜错了，继续努力！");
				curRound.guessSucc = -1;
				curRound.hasGuess = false;
			}
		}

		// Positions are recomputed from each round's stored index because zooming or scrolling
		// moves the candles. Each round's point must already exist; this method creates it only
		// for the latest round.
		if (localRounds != null) {
			for (int ii = 0; ii < localRounds.size(); ii++) {
				int xLine = (int) drawPositionList.get(localRounds.get(ii).index).positionX;
				int yLine = (int) drawPositionList.get(localRounds.get(ii).index).closePriceY;
				localRounds.get(ii).point.x = xLine;
				localRounds.get(ii).point.y = yLine;
			}
		}

		if (canvas != null && paint != null) {
			canvas.save();
			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			for (int i = 0; i < localRounds.size(); i++) {
				if (localRounds.get(i).hasGuess) {// 该round猜测了
					if (localRounds.get(i).guessSucc == 1) {
						// 翻牌子
						paint.setColor(0xFFFF0000);
						// An icon whose close sits within 1.5 icon heights of the top is pinned to
						// y 0. Otherwise its top is placed 1.5 heights above the close: with
						// height 20, y 25 pins to the top and y 100 gives 70.
						if (localRounds.get(i).point.y < img_height * 3 / 2) {
							canvas.drawBitmap(img_succ, localRounds.get(i).point.x - img_width, 0, paint);
						} else {
							canvas.drawBitmap(img_succ, localRounds.get(i).point.x - img_width, localRounds.get(i).point.y
									- img_height - img_height / 2, paint);
						}
					} else if (localRounds.get(i).guessSucc == -1) {
						paint.setColor(0xFFFFFFFF);
						if (localRounds.get(i).point.y < img_height * 3 / 2) {
							canvas.drawBitmap(img_fail, localRounds.get(i).point.x - img_width, 0, paint);
						} else {
							canvas.drawBitmap(img_fail, localRounds.get(i).point.x - img_width, localRounds.get(i).point.y
									- img_height - img_height / 2, paint);
						}
					}
				}
			}
			canvas.restore();
		}
	}

	public int getCurShowIndex() {
		return curShowIndex;
	}

	/**
	 * Reads hisStatusList rather than the slice, so it matches getCandleXY's candle only while
	 * startIndex is 0.
	 */
	public HisStatus getCurrentStockInfo() {
		return hisStatusList.get(totalNum - 1 - curShowIndex);
	}

	public HisStatus getStockInfo(int index) {
		return hisStatusList.get(index);
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getTouchIndex() {
		return touchIndex;
	}

	/**
	 * 通过绘图的实时x坐标取点
	 * 
	 * @param x
	 * @return
	 */
	protected int getTouchIndex(float x) {
		boolean gotPoint = false;
		int index = -1;
		for (int ii = 1; ii < drawPositionList.size(); ii++) {
			final float priorX = drawPositionList.get(ii - 1).positionX;
			final float nextX = drawPositionList.get(ii).positionX;
			if (x < priorX && x >= nextX) {
				gotPoint = true;
				index = ii;
				break;
			}
		}
		if (!gotPoint) {
			return -1;
		}
		final float priorX = drawPositionList.get(index - 1).positionX;
		final float nextX = drawPositionList.get(index).positionX;
		if ((x - nextX) < (priorX - x)) {
			return index;
		} else {
			return index - 1;
		}
	}

	public boolean hasData() {
		if (hisStatusList == null || hisStatusList.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Lists data files from a folder on external storage, when mounted, and from the "stocks"
	 * asset folder, shuffling each. The asset count is used only while stockDataCount is still 0,
	 * so once the storage count is set it stays.
	 */
	public void initStockDataNameList() {
		String sdPrefix = Environment.getExternalStorageDirectory() + "/jhss/stocks";
		sdNameList = new ArrayList<String>();
		assetsNameList = new ArrayList<String>();
		String sdState = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
			File file = new File(sdPrefix);
			// File.list returns null when the folder is missing, which leaves sdNameList empty so
			// updateData falls back to assets.
			String[] sdNames = file.list();
			if (sdNames != null && sdNames.length != 0) {
				stockDataCount = sdNames.length;
				for (int i = 0; i < sdNames.length; i++) {
					sdNameList.add(sdNames[i]);
				}
				Collections.shuffle(sdNameList);
			}
		}

		AssetManager am = getContext().getResources().getAssets();
		try {
			String[] assetsNames = am.list("stocks");
			stockDataCount = stockDataCount == 0 ? assetsNames.length : stockDataCount;
			for (int i = 0; i < assetsNames.length; i++) {
				assetsNameList.add(assetsNames[i]);
			}
			Collections.shuffle(assetsNameList);
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(stockDataCount);
	}

	public boolean isDisplayTouchLine() {
		return isDisplayTouchLine;
	}

	/**
	 * Scrolls the slice 5 entries toward index 0 and clamps at 0: startIndex 3 becomes -2, then 0.
	 */
	public void moveLeft() {
		if (startIndex > 0) {
			startIndex -= 5;
		}
		if (startIndex <= 0) {
			startIndex = 0;
		}
		cutOutDisplayContent();
	}

	/**
	 * Scrolls 5 entries the other way, up to size - totalNum - 20 and never below 0. With 200
	 * entries and totalNum 100 the limit is 80, so 78 becomes 83, then 80.
	 */
	public void moveRight() {
		if (startIndex < (hisStatusList.size() - totalNum) - 20) {
			startIndex += 5;
		}
		if (startIndex >= (hisStatusList.size() - totalNum) - 20) {
			startIndex = Math.max(0, (hisStatusList.size() - totalNum) - 20);
		}
		cutOutDisplayContent();
	}

	/**
	 * The drawing order sets the layering: rules, then averages, then candles and bars, and the
	 * crosshair and icons on top. Exceptions are caught so a bad frame does not end the activity.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			drawBackground(canvas);
			drawAverageLine(canvas);
			drawCandles(canvas);
			drawUpDown(canvas);
			drawTouchLine(canvas);
			if (canDraw) {
				getCandleXY(canvas);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the spec sizes whatever their mode, so a wrap_content view fills the space its parent
	 * offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	/**
	 * Must run before any drawing, because the area heights feed every Y coordinate; it also
	 * starts the data load through the host activity.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		priceAreaHeight = 2 * (h / 3);
		mountAreaHeight = h / 3;
		// In lesson mode a fixed data file is loaded; otherwise the current entry from the
		// shuffled lists is used.
		if (LessonActivity.isLessoning) {
			updateDataByName("21000635[20090817-20100129]", true);
		} else {
			updateData(true);
		}

	}

	/**
	 * Down shows the crosshair, move tracks it and up hides it; these three are consumed and every
	 * other action goes to the base View.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDisplayTouchLine = true;
			touchX = event.getX();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			isDisplayTouchLine = false;
			touchX = event.getX();
			invalidate();
			break;
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}

	public void setActivity(Activity activity) {
		mContext = activity;
	}

	public void setCurShowIndex(int curShowIndex) {
		this.curShowIndex = curShowIndex < 0 ? 0 : curShowIndex;
	}

	public void setDisplayTouchLine(boolean isDisplayTouchLine) {
		this.isDisplayTouchLine = isDisplayTouchLine;
	}

	/**
	 * Reverses the caller's list in place and keeps a reference to it, so later changes by either
	 * side are shared. The code treats entry ii+1 as the day before entry ii, and the last entry
	 * has no earlier day, so its change is 0. Example: close 10.5 after 10 gives upDown 0.5 and
	 * "5.00%".
	 */
	public void setKLineData(List<HisStatus> hisStatusList) {
		if (hisStatusList == null || hisStatusList.size() == 0) {
			return;
		}
		Collections.reverse(hisStatusList);
		this.hisStatusList = hisStatusList;
		for (int ii = 0; ii < this.hisStatusList.size(); ii++) {
			HisStatus currentStatus = this.hisStatusList.get(ii);
			currentStatus.setAverage20(getAverage(ii, 20));
			currentStatus.setAverage10(getAverage(ii, 10));
			currentStatus.setAverage5(getAverage(ii, 5));
			if (ii == this.hisStatusList.size() - 1) {
				HisStatus lastStatus = this.hisStatusList.get(ii);
				lastStatus.upDownStr = "0";
				lastStatus.upDown = 0;
				lastStatus.upDownPercent = "0%";
			}
			if (ii < this.hisStatusList.size() - 1) {
				HisStatus lastStatus = this.hisStatusList.get(ii + 1);
				currentStatus.lastCloPri = String.format("%.2f", lastStatus.getClosePrice());
				currentStatus.upDown = (currentStatus.getClosePrice() - lastStatus.getClosePrice());
				currentStatus.upDownStr = String.format("%.2f", currentStatus.upDown);
				float upDownP = currentStatus.upDown * 100 / lastStatus.getClosePrice();
				currentStatus.upDownPercent = String.format("%.2f", upDownP) + "%";
			}
		}
		cutOutDisplayContent4Init();
	}

	/**
	 * 设置初始显示的K线数量
	 * 
	 * @param needShowIndex
	 */
	public void setNeedShowIndex(int needShowIndex) {
		this.needShowIndex = needShowIndex;
	}

	public void setOnSelectChangeListener(onSelectChangeListener onSelectChangeListener) {
		this.onSelectChangeListener = onSelectChangeListener;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setTouchIndex(int touchIndex) {
		this.touchIndex = touchIndex;
	}

	/**
	 * 增加主图显示的蜡烛数目
	 * 
	 * @param increment
	 */
	public void showNextKLineIncrement(int increment) {
		curShowIndex = Math.min(increment + curShowIndex, hisStatusList.size() - 10);
		canDraw = true;
		update();
	}

	/**
	 * 更新生成符合当前页面绘图的数据
	 */
	public void update() {
		updateDrawListData();
		postInvalidate();
	}

	/**
	 * Clears canDraw so no icons show over stale data. It uses the storage name when storage is
	 * mounted and its list is non-empty, and falls back to the asset list otherwise.
	 * initStockDataNameList must have filled assetsNameList before this call.
	 */
	public void updateData(boolean useSdCard) {
		canDraw = false;
		if (useSdCard) {
			String sdState = android.os.Environment.getExternalStorageState();
			if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
				if (sdNameList != null && sdNameList.size() != 0) {
					((Game4OneActivity) getContext()).makeKLineData(sdNameList.get(curStockDataIndex), useSdCard);
				} else {
					updateData(false);
				}
			} else {
				updateData(false);
			}
		} else {
			((Game4OneActivity) getContext()).makeKLineData(assetsNameList.get(curStockDataIndex), useSdCard);
		}
	}

	/**
	 * Like updateData but with a given file name; exceptions from the activity's load are caught
	 * and printed.
	 */
	public void updateDataByName(String fileName, boolean useSdCard) {
		canDraw = false;
		if (useSdCard) {
			String sdState = android.os.Environment.getExternalStorageState();
			if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
				try {
					((Game4OneActivity) getContext()).makeKLineData(fileName, useSdCard);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				updateDataByName(fileName, false);
			}
		} else {
			try {
				((Game4OneActivity) getContext()).makeKLineData(fileName, useSdCard);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private onSelectChangeListener onSelectChangeListener;
	/**
	 * Full data, newest-first after setKLineData's reverse; contentList is a subList view into it
	 * starting at startIndex.
	 */
	private List<HisStatus> hisStatusList;
	private List<HisStatus> contentList = null;

	/** 手指在屏幕滑动的横坐标 */
	private float touchX;
	private int startIndex = 0;
	/** 是否显示触摸对应的竖线 */
	private boolean isDisplayTouchLine;

	/**
	 * One drawing point per contentList entry, in the same order, rebuilt by updateDrawListData.
	 */
	private List<KLinePointStatus> drawPositionList;
	private final int KLINE_TOP_HEIGHT = 20;
	private int touchIndex;

	/**
	 * 股票数据文件总数
	 */
	private int stockDataCount;

	/**
	 * 当前股票的索引值
	 */
	private int curStockDataIndex;

	/**
	 * Shows 20 fewer candles; dropping below 30 jumps to 40, so 45 becomes 25 and then 40, while
	 * 55 becomes 35. startIndex is unchanged.
	 */
	public void zoomIn() {
		totalNum -= 20;
		if (totalNum < 30) {
			totalNum = 40;
		}
		cutOutDisplayContent();
	}

	/**
	 * Shows 20 more candles; going past size - 20 shows the whole list, with at least 40. With 150
	 * entries, 120 becomes 140, which is over 130, so it becomes 150.
	 */
	public void zoomOut() {
		totalNum += 20;
		if (totalNum > hisStatusList.size() - 20) {
			totalNum = hisStatusList.size();
			if (totalNum < 40) {
				totalNum = 40;
			}
		}
		cutOutDisplayContent();
	}

}

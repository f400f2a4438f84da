/*
 * Draws an intraday chart in a View: a price line and an average-price line in the upper two
 * thirds, per-minute volume bars in the lower third, a grid with price, percent, volume and time
 * labels, and a crosshair while the user touches the chart. setDayStatusList turns the data list
 * into parallel pixel-coordinate arrays and label strings, using the sizes that onSizeChanged
 * derives from the view's width and height. onSizeChanged calls setDayStatusList again, so
 * coordinates are recomputed whenever the size changes. onTouchEvent only records the finger
 * position and requests a redraw. onDraw then paints the background, the lines, the bars and the
 * crosshair, in that order, from the precomputed arrays.
 */
package com.welrara.game4net.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.DayStatus;
import com.welrara.lorrodor.util.DataFormat;
import com.welrara.lorrodor.util.Log4JHSS;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MinuteView extends View {
	/**
	 * Dashes of 3 pixels drawn, 3 skipped, starting 1 pixel into the pattern; used for the quarter
	 * grid lines.
	 */
	public final static PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
	/**
	 * 121 morning slots (09:30 through 11:30 inclusive) plus 120 afternoon slots (13:01 through
	 * 15:00) give 241 points, and the width is divided by this count.
	 */
	public final static int TOTAL_DATA_AMOUNT = 241;
	private final String STOCK_OPEN_TIME = "09:30";
	private final String STOCK_CLOSE_TIME = "15:00";
	private final int COLOR_PROMPT_BG = 0xff26100e;
	private final int COLOR_PROMPT_TEXT = 0xffd0d0d0;
	private final int TEXT_BAR_PADDING = 5;
	private final String TAG = getClass().getSimpleName();
	private Paint paint;
	private List<DayStatus> dayStatusList;
	private String[] times;
	private float perWidth;
	/**
	 * Height of each text strip: one between the price and volume areas, and one at the bottom for
	 * the time labels.
	 */
	private int textBarHeight = 20;
	/**
	 * One third of the height left after the two text strips; for example, h = 500 and
	 * textBarHeight = 20 give (500 - 40) / 3 = 153, and the price area is 306.
	 */
	private int mountAreaHeight;
	private int priceAreaHeight;
	/**
	 * Parallel arrays, one entry per data point, rebuilt by setDayStatusList and indexed by the
	 * touch index.
	 */
	private float[] perPriceYArray;
	private float[] perPriceAverageYArray;
	private float[] perPriceXArray;
	private float[] perCurMountYArray;

	/**
	 * Largest absolute distance of the last entry's high or low from its close price; this
	 * distance maps to half the price area.
	 */
	private float maxScale;

	/**
	 * scale1 to scale5 are price labels at the top, the quarter, the middle, the three-quarter and
	 * the bottom of the price area; scale6 and scale7 are volume labels.
	 */
	private String scale1;/*获得比例尺文字1*/
	private String scale2;
	private String scale3;
	private String scale4;
	private String scale5;
	private String scale6;
	private String scale7;
	private String scalePercent1;/*百分比的文字*/
	private String scalePercent2;
	private String scalePercent3;
	private String scalePercent4;
	private String scalePercent5;

	/**
	 * Cleared when the largest volume is zero or less, which skips bar heights and bar drawing.
	 */
	private boolean isHaveMount = true;
	private final RectF rectF = new RectF();

	public MinuteView(Context context) {
		super(context);
		init();
	}

	public MinuteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinuteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	/**
	 * Returns times when it is set; otherwise builds a fresh array of 241 "HH:mm" labels, one per
	 * trading minute.
	 */
	private String[] createDaysArray() {

		if (times != null) {
			return times;
		} else {
			String[] timeArray = new String[TOTAL_DATA_AMOUNT];
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 9);
			calendar.set(Calendar.MINUTE, 30);
			calendar.set(Calendar.SECOND, 0);
			SimpleDateFormat formater = new SimpleDateFormat("HH:mm");
			timeArray[0] = formater.format(calendar.getTime());
			// i is shared by both loops, so the afternoon loop continues at slot 121.
			int i = 1;
			// 上午每分钟一个点
			for (; i < 121; i++) {
				calendar.add(Calendar.MINUTE, 1);
				timeArray[i] = formater.format(calendar.getTime());
			}

			// 下午每分钟一个点
			calendar.set(Calendar.HOUR_OF_DAY, 13);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);

			for (; i < TOTAL_DATA_AMOUNT; i++) {
				calendar.add(Calendar.MINUTE, 1);
				timeArray[i] = formater.format(calendar.getTime());
			}

			return timeArray;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 宽度
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// 高度
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the sizes from the specs whatever their mode, so wrap_content fills all of the
		// space offered.
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Returning true on ACTION_DOWN keeps the following move and up events coming to this
		// view.
		case MotionEvent.ACTION_DOWN:
			isDisplayTouchLine = true;
			touchX = ev.getX();
			touchY = ev.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			touchX = ev.getX();
			touchY = ev.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// Lifting the finger hides the crosshair, and the background's volume text goes back
			// to the last entry.
			isDisplayTouchLine = false;
			touchX = ev.getX();
			touchY = ev.getY();
			invalidate();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Dividing w - 1 by 241 keeps the last slot, index 240, inside the view; for w = 482 this
		// gives 481 / 241 ≈ 1.996 px per point.
		perWidth = (w - 1) / (float) TOTAL_DATA_AMOUNT;
		mountAreaHeight = (h - 2 * textBarHeight) / 3;
		priceAreaHeight = mountAreaHeight * 2;
		// Re-lays out the current data for the new size; a null or empty list is ignored.
		setDayStatusList(dayStatusList);
		Log4JHSS.v(TAG, "width : " + w);
		Log4JHSS.v(TAG, "preWidth : " + perWidth);
	}

	public void setTextSize(int size) {
		// Only textBarHeight changes here; mountAreaHeight keeps its old value until the next
		// onSizeChanged. For example, size 16 gives a strip of 26.
		textBarHeight = size + TEXT_BAR_PADDING * 2;
	}

	/**
	 * 高2，均价线
	 */
	protected void drawPriceAverageLine(Canvas canvas) {
		if (dayStatusList == null || dayStatusList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}
		paint.reset();
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);
		// Joins each point to the one before it, so a list with a single entry draws no line.
		for (int index = 1; index < dayStatusList.size(); index++) {
			canvas.drawLine(perPriceXArray[index - 1], perPriceAverageYArray[index - 1], perPriceXArray[index], perPriceAverageYArray[index], paint);
		}
	}

	/**
	 * 高2，价格线
	 */
	protected void drawPriceLine(Canvas canvas) {
		if (dayStatusList == null || dayStatusList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		for (int index = 1; index < dayStatusList.size(); index++) {
			canvas.drawLine(perPriceXArray[index - 1], perPriceYArray[index - 1], perPriceXArray[index], perPriceYArray[index], paint);
		}
	}

	/**
	 * 高1，成交量的小柱子
	 */
	protected void drawAmountLine(Canvas canvas) {
		if (dayStatusList == null || dayStatusList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		} else if (!isHaveMount) {
			return;
		}

		paint.reset();
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);

		// Each bar rises from the top of the bottom text strip by its scaled volume height.
		for (int index = 0; index < dayStatusList.size(); index++) {
			canvas.drawLine(perPriceXArray[index], getHeight() - textBarHeight, perPriceXArray[index], getHeight() - perCurMountYArray[index]
					- textBarHeight, paint);
		}
	}

	/**
	 * 画背景图
	 */
	protected void drawBackground(Canvas canvas) {
		paint.reset();

		// 大块
		int startY = 0;
		int height = getHeight();
		int width = getWidth();
		paint.setColor(Color.GRAY);
		// 上横线
		canvas.drawLine(0, startY + mountAreaHeight, width, startY + mountAreaHeight, paint);
		canvas.drawLine(0, startY + mountAreaHeight * 2, width, startY + mountAreaHeight * 2, paint);
		// 下横线
		canvas.drawLine(0, startY + height - textBarHeight, width, startY + height - textBarHeight, paint);
		// Bottom text-strip top and the volume-area top.
		canvas.drawLine(0, startY + height - textBarHeight - mountAreaHeight, width, startY + height - textBarHeight - mountAreaHeight, paint);
		// 竖线中线
		canvas.drawLine(width / 2, startY, width / 2, startY + height, paint);

		paint.setPathEffect(DEFAULT_DASH_EFFECT);
		// 横线
		// 上
		canvas.drawLine(0, startY + mountAreaHeight / 2, width, startY + mountAreaHeight / 2, paint);
		canvas.drawLine(0, startY + 3 * mountAreaHeight / 2, width, startY + 3 * mountAreaHeight / 2, paint);
		// 下
		canvas.drawLine(0, startY + height - mountAreaHeight / 2 - textBarHeight, width, startY + height - mountAreaHeight / 2 - textBarHeight, paint);

		// 竖线
		// 左
		canvas.drawLine(width / 4, startY, width / 4, startY + height, paint);
		// 右
		canvas.drawLine(width - width / 4, startY, width - width / 4, startY + height, paint);

		// maxScale is zero or less when no data has been set or the price never left the close,
		// and then no labels are drawn.
		if (maxScale <= 0) {
			return;
		}

		// red text
		paint.reset();
		paint.setColor(0xffc90000);
		paint.setAntiAlias(true);

		paint.setTextSize(16);
		// A single check on scale1 decides for every label; when mountAreaHeight is zero, getScale
		// divides 0 by 0 and scale1 becomes "NaN", so every label shows "0".
		canvas.drawText("NaN".equals(scale1) ? "0" : scale1, 0, 16, paint);
		canvas.drawText("NaN".equals(scale1) ? "0" : scale2, 0, 8 + mountAreaHeight / 2, paint);

		// white text
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		paint.setTextSize(16);
		canvas.drawText("NaN".equals(scale1) ? "0" : scale3, 0, 8 + mountAreaHeight, paint);

		// red text
		paint.reset();
		paint.setColor(0xffc90000);
		paint.setAntiAlias(true);

		paint.setTextSize(16);
		canvas.drawText("NaN".equals(scale1) ? "0" : scale4, 0, 8 + mountAreaHeight * 3 / 2, paint);
		canvas.drawText("NaN".equals(scale1) ? "0" : scale5, 0, 2 * mountAreaHeight, paint);

		// white text
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		paint.setTextSize(16);
		canvas.drawText("NaN".equals(scale1) ? "0" : scale6, 0, 16 + getHeight() - mountAreaHeight - textBarHeight, paint);
		canvas.drawText("NaN".equals(scale1) ? "0" : scale7, 0, 8 + getHeight() - mountAreaHeight / 2 - textBarHeight, paint);

		canvas.drawText(STOCK_OPEN_TIME, 0, getHeight(), paint);
		float widths2 = paint.measureText(STOCK_OPEN_TIME);
		// The close time is right-aligned using the open time's width, which is the same because
		// both are "HH:mm".
		canvas.drawText(STOCK_CLOSE_TIME, getWidth() - widths2, getHeight(), paint);

		// 百分比
		paint.reset();
		paint.setColor(0xffc90000);
		paint.setAntiAlias(true);

		paint.setTextSize(16);
		// Percent labels are right-aligned by measuring each string before drawing it.
		float widths = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent1);
		canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent1, getWidth() - widths, 16, paint);
		widths = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent2);
		canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent2, getWidth() - widths, 8 + mountAreaHeight / 2, paint);

		// white text
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		paint.setTextSize(16);
		widths = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent3);
		canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent3, getWidth() - widths, 8 + mountAreaHeight, paint);

		// green text
		paint.reset();
		paint.setColor(getResources().getColor(R.color.dailygame_green_color));// 跌的时候颜色
		paint.setAntiAlias(true);

		paint.setTextSize(16);
		widths = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent4);
		canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent4, getWidth() - widths, 8 + mountAreaHeight * 3 / 2, paint);
		widths = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent5);
		canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent5, getWidth() - widths, 2 * mountAreaHeight, paint);

		// When there is no crosshair, the strip between the two areas shows the last entry's
		// current and total volume; drawTouchLine draws the touched entry's values in the same
		// place instead.
		if (!isDisplayTouchLine) {
			DayStatus todayDayStatus = dayStatusList.get(dayStatusList.size() - 1);

			paint.setColor(COLOR_PROMPT_TEXT);

			float preTextWidth = paint.measureText("现手: ");
			canvas.drawText("现手: ", 0, 2 * mountAreaHeight + textBarHeight, paint);
			paint.setColor(Color.YELLOW);
			canvas.drawText(DataFormat.totalHandFormat(todayDayStatus.curAmountStr), preTextWidth, 2 * mountAreaHeight + textBarHeight, paint);

			float textWidth = paint.measureText("总手: ");
			paint.setColor(COLOR_PROMPT_TEXT);
			canvas.drawText("总手: ", getWidth() / 2, 2 * mountAreaHeight + textBarHeight, paint);
			paint.setColor(Color.YELLOW);
			canvas.drawText(DataFormat.totalHandFormat(todayDayStatus.totalAmountStr), textWidth + getWidth() / 2, 2 * mountAreaHeight + textBarHeight,
					paint);
		}
	}

	/**
	 * A point x that lies strictly between two adjacent points maps to one of them, chosen by
	 * comparing its distances to both; x exactly on a point, or outside the range, gives -1.
	 */
	protected int getTouchIndex(float x) {
		for (int j = 1; j < perPriceXArray.length; j++) {
			if (x > perPriceXArray[j - 1] && x < perPriceXArray[j]) {
				if (x - perPriceXArray[j - 1] > perPriceXArray[j] - x) {
					return j - 1;
				} else {
					return j;
				}
			}
		}
		return -1;
	}

	private boolean isDisplayTouchLine;
	private onSelectChangeListener onSelectChangeListener;
	private float touchX;
	private float touchY;
	private int touchIndex;

	public void setOnSelectChangeListener(onSelectChangeListener onSelectChangeListener) {
		this.onSelectChangeListener = onSelectChangeListener;
	}

	protected void drawTouchLine(Canvas canvas) {

		if (dayStatusList == null || dayStatusList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}
		if (isDisplayTouchLine) {
			int touchIndex = getTouchIndex(touchX);
			if (touchIndex < 0) {
				return;
			}
			// The listener fires only when the index differs from the one stored at the previous
			// draw.
			if (this.touchIndex != touchIndex && onSelectChangeListener != null && touchIndex != -1) {
				onSelectChangeListener.onSelectChange(dayStatusList.get(touchIndex));

			}
			this.touchIndex = touchIndex;

			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			// The vertical crosshair is split into two segments, leaving a gap for the middle text
			// strip.
			canvas.drawLine(perPriceXArray[touchIndex], 0, perPriceXArray[touchIndex], priceAreaHeight, paint);
			canvas.drawLine(perPriceXArray[touchIndex], priceAreaHeight + textBarHeight, perPriceXArray[touchIndex], getHeight() - textBarHeight, paint);

			canvas.drawLine(0, perPriceYArray[touchIndex], getWidth(), perPriceYArray[touchIndex], paint);
			canvas.drawLine(0, perPriceAverageYArray[touchIndex], getWidth(), perPriceAverageYArray[touchIndex], paint);

			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setColor(COLOR_PROMPT_BG);
			paint.setTextSize(16);
			DayStatus dayStatus = dayStatusList.get(touchIndex);
			String date = dayStatus.timeStr;
			float curPirceWidth = paint.measureText(dayStatus.curPriceStr);
			// The price tag box sits at the left edge, centered vertically on the price line and
			// exactly as wide as the price text.
			rectF.set(0, perPriceYArray[touchIndex] - textBarHeight / 2, curPirceWidth, perPriceYArray[touchIndex] + textBarHeight / 2);
			canvas.drawRoundRect(rectF, 2, 2, paint);

			float rectLeft = 0;
			float rectRight = 0;
			float textWidth = paint.measureText(date);
			// The time box is centered on x and clamped to the edges; for example, width 480, text
			// width 40 and x = 10 give a box from 0 to 40.
			if (perPriceXArray[touchIndex] > textWidth / 2 && perPriceXArray[touchIndex] < getWidth() - textWidth / 2) {
				rectLeft = perPriceXArray[touchIndex] - textWidth / 2;
				rectRight = perPriceXArray[touchIndex] + textWidth / 2;
			} else if (perPriceXArray[touchIndex] < textWidth / 2) {
				rectRight = textWidth;
			} else if (perPriceXArray[touchIndex] > getWidth() - textWidth / 2) {
				rectLeft = getWidth() - textWidth;
				rectRight = getWidth();
			}

			rectF.set(rectLeft, getHeight() - textBarHeight, rectRight, getHeight());
			canvas.drawRoundRect(rectF, 2, 2, paint);

			paint.setColor(COLOR_PROMPT_TEXT);
			// The baseline is raised 2 px so the text sits inside the box.
			canvas.drawText(dayStatus.curPriceStr, 0, perPriceYArray[touchIndex] + textBarHeight / 2 - 2, paint);
			canvas.drawText(date, rectLeft, getHeight(), paint);

			float preTextWidth = paint.measureText("现手: ");
			paint.setColor(COLOR_PROMPT_TEXT);
			canvas.drawText("现手: ", 0, 2 * mountAreaHeight + textBarHeight, paint);
			paint.setColor(Color.YELLOW);
			canvas.drawText(DataFormat.totalHandFormat(dayStatus.curAmountStr), preTextWidth, 2 * mountAreaHeight + textBarHeight, paint);

			float totalTextWidth = paint.measureText("总手: ");
			paint.setColor(COLOR_PROMPT_TEXT);
			canvas.drawText("总手: ", getWidth() / 2, 2 * mountAreaHeight + textBarHeight, paint);
			paint.setColor(Color.YELLOW);
			canvas.drawText(DataFormat.totalHandFormat(dayStatus.totalAmountStr), totalTextWidth + getWidth() / 2, 2 * mountAreaHeight + textBarHeight,
					paint);

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background goes first so the lines cover the grid, and the crosshair goes last so it
		// draws on top of everything.
		drawBackground(canvas);

		drawPriceAverageLine(canvas);
		drawPriceLine(canvas);
		drawAmountLine(canvas);
		drawTouchLine(canvas);

	}

	private void init() {
		paint = new Paint();
	}

	/**
	 * A null or empty list is ignored and the previous data stays. The list is kept by reference,
	 * and entries whose total amount is zero are changed in place: their current price and its
	 * text are set to the close price.
	 */
	public void setDayStatusList(List<DayStatus> dayStatusList) {
		if (dayStatusList != null && dayStatusList.size() > 0) {
			this.dayStatusList = dayStatusList;
			perPriceYArray = new float[dayStatusList.size()];
			perPriceXArray = new float[dayStatusList.size()];
			perPriceAverageYArray = new float[dayStatusList.size()];
			perCurMountYArray = new float[dayStatusList.size()];
			long maxAmount = getMaxMount(dayStatusList);
			if (maxAmount <= 0) {
				isHaveMount = false;
			}
			maxScale = getMaxScale();



			for (int index = 0; index < perPriceYArray.length; index++) {

				DayStatus dayStatus = dayStatusList.get(index);
				float curAverage = 0;
				if (dayStatus.getTotalAmount() == 0) {
					curAverage = dayStatus.getClosePrice();
					dayStatus.setCurPrice(dayStatus.getClosePrice());
					dayStatus.curPriceStr = dayStatus.closePriceStr;
				} else {
					// Average price is totalMoney / (totalAmount * 100); for example, 500000 /
					// (400 * 100) = 12.5.
					curAverage = (float) dayStatus.getTotalMoney() / (dayStatus.getTotalAmount() * 100);
					Log4JHSS.v(TAG, "price average : " + curAverage);
				}
				perPriceAverageYArray[index] = getPricePointY(curAverage, dayStatus.getClosePrice(), maxScale);
				perPriceYArray[index] = getPricePointY(dayStatus.getCurPrice(), dayStatus.getClosePrice(), maxScale);
				// x depends only on the index, so a partial day fills only the left part of the
				// width.
				perPriceXArray[index] = index * perWidth;
				if (isHaveMount) {
					// Scaled so the largest volume reaches mountAreaHeight; for example, volume 50
					// with a maximum of 200 and a height of 150 gives a bar of about 37 px.
					perCurMountYArray[index] = (dayStatus.getCurAmount() * mountAreaHeight) / maxAmount;
				}

			}

			// y = 0 gives the close plus maxScale, y = mountAreaHeight gives the close, and y = 2
			// * mountAreaHeight gives the close minus maxScale.
			scale1 = getScale(0);
			scale2 = getScale(mountAreaHeight / 2);
			scale3 = getScale(mountAreaHeight);
			scale4 = getScale(3 * mountAreaHeight / 2);
			scale5 = getScale(2 * mountAreaHeight);

			// Volume labels for the top of the volume area (the maximum) and its middle (half of
			// it).
			scale6 = DataFormat.totalHandFormat(Long.toString(maxAmount));
			scale7 = DataFormat.totalHandFormat(Long.toString(maxAmount / 2));

			scalePercent1 = getScalePercent(0);
			scalePercent2 = getScalePercent(mountAreaHeight / 2);
			scalePercent3 = getScalePercent(mountAreaHeight);
			scalePercent4 = getScalePercent(3 * mountAreaHeight / 2);
			scalePercent5 = getScalePercent(2 * mountAreaHeight);

			// postInvalidate lets this be called from a thread other than the UI thread.
			postInvalidate();
		}
	}

	/**
	 * Maps a price to y with oldPrice at mountAreaHeight; for example, height 150, maxScale 0.5,
	 * close 10 and price 10.25 give 150 - 0.25 * 150 / 0.5 = 75.
	 */
	private float getPricePointY(float curPrice, float oldPrice, float maxScale) {
		float smallScale = (curPrice - oldPrice);
		float average = (smallScale * (mountAreaHeight)) / maxScale;

		return mountAreaHeight - average;
	}

	private float getMaxScale() {
		DayStatus todayInfo = dayStatusList.get(dayStatusList.size() - 1);

		Log4JHSS.e(TAG, "getMaxScale");
		todayInfo.printInfo();

		float highPrice = todayInfo.getHighPrice();
		float lowPrice = todayInfo.getLowPrice();
		float closePrice = todayInfo.getClosePrice();

		// For example, high 10.5, low 9.8 and close 10 give max(0.5, 0.2) = 0.5.
		float result = Math.max(Math.abs((highPrice - closePrice)), Math.abs((lowPrice - closePrice)));

		return result;
	}

	private long getMaxMount(List<DayStatus> dayStatusList) {
		long maxMount = 0;
		// The result stays 0 when every current amount is zero or less.
		for (DayStatus dayStatus : dayStatusList) {
			if (maxMount < dayStatus.getCurAmount()) {
				maxMount = dayStatus.getCurAmount();
			}
		}
		return maxMount;
	}

	/**
	 * Inverse of the price mapping, using the first entry's close; for example, y = 75 with height
	 * 150, maxScale 0.5 and close 10 gives "10.25".
	 */
	private String getScale(float yPoint) {
		DayStatus todayDayStatus = dayStatusList.get(0);
		float result = ((mountAreaHeight - yPoint) / mountAreaHeight) * maxScale + todayDayStatus.getClosePrice();
		return String.format("%.2f", result);
	}

	private String getScalePercent(float yPoint) {
		DayStatus todayDayStatus = dayStatusList.get(0);
		// Change as a percentage of the first entry's close; for example, y = 0, maxScale 0.5 and
		// close 10 give "5.00%".
		float result = 100 * (((mountAreaHeight - yPoint) / mountAreaHeight) * maxScale) / todayDayStatus.getClosePrice();
		return String.format("%.2f", result) + "%";

	}

	public List<DayStatus> getDayStatusList() {
		return dayStatusList;
	}

	/**
	 * Returns the first slot whose "HH:mm" text occurs anywhere in the entry's timeStr, or -1 when
	 * none does.
	 */
	private int findDateIndex(String[] times, DayStatus dayStatus) {
		for (int i = 0; i < times.length; i++) {
			String time = times[i];
			if (dayStatus.timeStr.indexOf(time) >= 0) {// 09:41:10
				return i;
			}
		}
		return -1;
	}

	/**
	 * Because the loop never stops early, it returns the last entry whose timeStr contains
	 * startTime, or null when none does.
	 */
	private DayStatus findDayStatus(String startTime, List<DayStatus> dayStatusList) {
		DayStatus findDayStatus = null;
		for (DayStatus dayStatus : dayStatusList) {
			if (dayStatus.timeStr.indexOf(startTime) >= 0) {
				findDayStatus = dayStatus;
			}
		}
		return findDayStatus;
	}
}

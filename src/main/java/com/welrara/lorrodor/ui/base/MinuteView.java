/*
 * Draws an intraday minute chart on a custom View: a price line and an average-price line in the
 * upper two thirds, volume bars in a lower third, a grid with price, percentage, volume and time
 * labels, and a crosshair that follows the finger. setDayStatusList turns the data list into
 * per-point X and Y arrays and label strings, using the sizes onSizeChanged derives from the view
 * size. onSizeChanged calls it again, so coordinates follow a resize. onDraw paints background,
 * average line, price line, volume bars and crosshair in that order, all sharing one Paint that
 * each step resets. Touch events only store the finger position and request a redraw;
 * drawTouchLine maps it to a data index and notifies the listener.
 */
package com.welrara.lorrodor.ui.base;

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

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.DayStatus;
import com.welrara.lorrodor.util.DataFormat;
import com.welrara.lorrodor.util.Log4JHSS;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MinuteView extends View {
	// 默认的虚线效果
	public static final PathEffect DEFAULT_DASH_EFFECT = new DashPathEffect(
			new float[] { 3, 3, 3, 3 }, 1);

	/**
	 * 241 minute slots: 09:30 plus 120 morning and 120 afternoon minutes, as built by
	 * createDaysArray; onSizeChanged divides the width by it, so X spacing stays fixed even when
	 * fewer entries are present.
	 */
	public static final int TOTAL_DATA_AMOUNT = 241;// 总的数据条数

	private final String TAG = this.getClass().getSimpleName();
	/** 股票 开市的时间 */
	private final String STOCK_OPEN_TIME = "09:30";
	/** 股票 休市的时间 */
	private final String STOCK_CLOSE_TIME = "15:00";
	/** 提示框 的背景色 */
	private final int COLOR_PROMPT_BG = 0xFF26100E;
	/** 提示框 的文字颜色 */
	private final int COLOR_PROMPT_TEXT = 0xFFD0D0D0;

	/** 文本标签条的 填充高度 */
	private final int TEXT_BAR_PADDING = 5;

	/**
	 * Receives the entry under the crosshair whenever its index changes, and the last entry when
	 * the finger lifts.
	 */
	private onSelectChangeListener onSelectChangeListener;

	/** 文本标签条 的高度 */
	private int textBarHeight = 20;
	/** 价格区域 */
	private int priceAreaHeight;
	/** 成交量区域 */
	private int mountAreaHeight;
	/**
	 * Index last reported to the listener; it starts at 0, so a first touch landing on index 0
	 * sends no callback.
	 */
	private int touchIndex;
	private float textSize;

	private float perWidth;// 每一条数据分配到的宽度

	/**
	 * These four arrays are parallel, one element per list entry, rebuilt by setDayStatusList;
	 * price Y values are measured from the view top, while perCurMountYArray holds bar heights
	 * measured up from the volume baseline.
	 */
	private float[] perPriceYArray;// 每一时间节点上 股票价格的 Y坐标
	private float[] perPriceAverageYArray;// 每一时间节点上 股票平均价格的 Y坐标
	private float[] perCurMountYArray;// 每一时间节点上 股票当前成交量的 Y坐标
	private float[] perPriceXArray;// 每一个时间节点的 X坐标

	/**
	 * The price area spans close ± maxScale; a value of zero or less hides every axis label in
	 * drawBackground.
	 */
	private float maxScale;// 项目中的纵坐标 最大距离 即前收盘的距离 最高点价格或者 最低点 价格

	private Paint paint;
	private RectF rectF = new RectF();

	private float touchX;
	private float selectX;
	private float touchY;

	/**
	 * scale1 to scale5 label the price area top, quarter, middle, three quarters and bottom;
	 * scale6 and scale7 label the maximum volume and its half.
	 */
	private String scale1;
	private String scale2;
	private String scale3;
	private String scale4;
	private String scale5;
	private String scale6;
	private String scale7;

	private String scalePercent1;
	private String scalePercent2;
	private String scalePercent3;
	private String scalePercent4;
	private String scalePercent5;

	/**
	 * Set on finger down and cleared on finger up; while false, the text bar shows the last
	 * entry's volume instead of the touched one.
	 */
	private boolean isDisplayTouchLine;// 标识是否绘制 手指点击 出现的十字线

	/** list保存所有的 数据 */
	private List<DayStatus> dayStatusList;
	/**
	 * False when no curAmount is above zero; it hides the bars and skips the division by the
	 * maximum volume.
	 */
	private boolean isHaveMount = true;

	private String[] times;

	public MinuteView(Context context) {
		super(context);
		init(context);
	}

	public MinuteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MinuteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Builds a gap-free list on the minute grid from 09:30 up to the slot of the list's last
	 * entry, so a missing minute repeats the record of the minute before it. Returns null when the
	 * last entry's time matches no slot.
	 */
	private List<DayStatus> checkEmptyDayStatus(List<DayStatus> list) {
		String[] days = createDaysArray();
		int maxIndex = findDateIndex(days, list.get(list.size() - 1));
		if (maxIndex < 0) {
			return null;
		}

		// Length maxIndex + 1 covers slots 0 through maxIndex.
		DayStatus[] sortedList = new DayStatus[maxIndex + 1];

		DayStatus ds = findDayStatus(days[0], list);
		if (null != ds) {
			sortedList[0] = ds;
		} else {
			// Without a 09:30 record, slot 0 gets a copy of the first entry priced at its close
			// with volume and money zeroed, so the loop always has a previous slot to fall back
			// on.
			sortedList[0] = list.get(0).CopyOf();
			sortedList[0].timeStr = days[0];
			sortedList[0].curPrice = list.get(0).closePrice;
			sortedList[0].curPriceStr = list.get(0).closePriceStr;
			sortedList[0].totalAmount = 0;
			sortedList[0].totalAmountStr = "0";
			sortedList[0].totalMoney = 0;
			sortedList[0].totalMoneyStr = "0";
			sortedList[0].curAmount = 0;
			sortedList[0].curAmountStr = "0";
		}
		Log4JHSS.v(TAG, "maxIndex : " + maxIndex);
		// 执行补齐操作
		for (int i = 1; i < sortedList.length; i++) {
			// findDayStatus returns the last matching record; on a miss the previous slot's object
			// is reused, not copied.
			sortedList[i] = findDayStatus(days[i], list);
			if (null == sortedList[i]) {
				sortedList[i] = sortedList[i - 1];

			}
			sortedList[i].timeStr = days[i];
		}

		Log4JHSS.v(TAG, "");
		// Arrays.asList gives a fixed-size list backed by the array.
		return Arrays.asList(sortedList);
	}

	/**
	 * Labels are HH:mm strings for today's trading minutes; a non-null times array is returned as
	 * is.
	 */
	private String[] createDaysArray() {
		if (times == null) {
			String[] days = new String[TOTAL_DATA_AMOUNT];
			Calendar c = Calendar.getInstance();

			c.set(Calendar.HOUR_OF_DAY, 9);
			c.set(Calendar.MINUTE, 30);
			c.set(Calendar.SECOND, 0);
			days[0] = dateFormat.format(c.getTime());

			// 上午的分时数据
			for (int i = 1; i < 121; i++) {
				// The minute is added before formatting, so index 1 is 09:31 and index 120 is
				// 11:30.
				c.add(Calendar.MINUTE, 1);
				days[i] = dateFormat.format(c.getTime());
			}

			// 下午的分时数据
			c.set(Calendar.HOUR_OF_DAY, 13);
			// The afternoon restarts at 13:00 and adds first, so index 121 is 13:01 and index 240
			// is 15:00.
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			for (int i = 121; i < TOTAL_DATA_AMOUNT; i++) {
				c.add(Calendar.MINUTE, 1);
				days[i] = dateFormat.format(c.getTime());
			}
			return days;
		}
		return times;
	}

	private int findDateIndex(String[] days, DayStatus ds) {
		for (int i = 0, size = days.length; i < size; i++) {
			// Substring match, so a longer time string matches as long as it contains the HH:mm
			// label; the earliest slot wins.
			if (ds.timeStr.indexOf(days[i]) >= 0) {
				return i;
			}
		}
		return -1;
	}

	private DayStatus findDayStatus(String date, List<DayStatus> list) {
		DayStatus result = null;
		for (DayStatus ds : list) {
			// No break, so with duplicates the last matching record wins.
			if (ds.timeStr.indexOf(date) >= 0) {
				result = ds;
			}
		}
		return result;
	}

	// 获取项目中当前成交量的 最大值
	private long getMaxMount(List<DayStatus> dataArray) {
		// Starting at 0 means an empty list or all non-positive volumes yield 0, which
		// setDayStatusList reads as no volume.
		long maxMoney = 0;
		for (DayStatus data : dataArray) {
			if (maxMoney < data.getCurAmount()) {
				maxMoney = data.getCurAmount();
			}
		}
		return maxMoney;
	}

	// 获取以前收盘价为中轴线的最大纵坐标值
	private float getMaxScale() {
		// Only the last entry's high, low and close are used. Example: close 10.00, high 10.50,
		// low 9.80 gives max(0.50, 0.20) = 0.50.
		DayStatus data = dayStatusList.get(dayStatusList.size() - 1);
		Log4JHSS.e(TAG, "getMaxScale");
		data.printInfo();
		float high = data.getHighPrice();
		float low = data.getLowPrice();
		float close = data.getClosePrice();
		return Math.max(Math.abs(high - close), Math.abs(low - close));
	}

	// 根据价格值 计算 出其坐标轴上的Y值
	private float getPricePointY(float price, float closePrice, float maxScale) {
		// Close maps to mountAreaHeight, the middle of the price area; close + maxScale maps to 0
		// and close − maxScale to twice mountAreaHeight. Example: height 100, close 10, maxScale
		// 0.5, price 10.25 gives offset 50 and y 50.
		float offsetY = (price - closePrice) * mountAreaHeight / maxScale;
		float y = mountAreaHeight - offsetY;
		return y;
	}

	private String getScale(float priceY) {
		// Inverse of getPricePointY anchored on the first entry's close: priceY 0 with close 10
		// and maxScale 0.5 gives "10.50". A zero mountAreaHeight yields NaN, formatted as "NaN",
		// which drawBackground replaces with "0".
		float price = (mountAreaHeight - priceY) / mountAreaHeight * maxScale + dayStatusList.get(0).getClosePrice();
		return String.format("%.2f", price);
	}

	// 获取纵坐标上的百分比
	private String getScalePercent(float priceY) {
		// Offset from close as a percentage of the first close: priceY 0 with maxScale 0.5 and
		// close 10 gives "5.00%", and priceY twice mountAreaHeight gives "-5.00%".
		float price = 100 * ((mountAreaHeight - priceY) / mountAreaHeight * maxScale) / dayStatusList.get(0).getClosePrice();
		return String.format("%.2f", price) + "%";
	}

	private void init(Context context) {
		paint = new Paint();
		// Dimension resources resolve to pixels; setTextSize can later override this.
		textSize = (context.getResources().getDimension(R.dimen.text_small));
	}

	/**
	 * Used by createDaysArray; its HH:mm output is matched as a substring of each entry's timeStr.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Order matters: the grid goes first so the lines sit over it, and the crosshair goes last
		// so it is on top.
		drawBackground(canvas);
		drawPriceAverageLine(canvas);
		drawPriceLine(canvas);
		drawAmountLine(canvas);
		drawTouchLine(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int x1, int x2) {
		super.onMeasure(x1, x2);
		int widthMode = MeasureSpec.getMode(x1);
		int widthSize = MeasureSpec.getSize(x1);
		int heightMode = MeasureSpec.getMode(x2);
		int heightSize = MeasureSpec.getSize(x2);
		// Both spec sizes are used directly whatever their mode.
		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * 在 父类的布局 大小发生改变时 执行 这里进行 一些初始化 赋值 操作 w : newWidth ,h : newHeight ,oldw : oldWidth
	 * ,oldh : oldHeight
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: w 483 gives 2.0 px per slot, so index 240 lands at x 480.
		perWidth = (w - 1) / (float) TOTAL_DATA_AMOUNT;
		// Height minus two text bars, split in thirds with integer division: h 340 and bar 20 give
		// 100 for volume and 200 for price, laid out as price 0–200, text bar 200–220, volume
		// 220–320, time bar 320–340.
		mountAreaHeight = (h - 2 * textBarHeight) / 3;
		priceAreaHeight = 2 * mountAreaHeight;
		// Coordinates depend on perWidth and mountAreaHeight, so they are rebuilt for the new
		// size.
		if (dayStatusList != null) {
			setDayStatusList(dayStatusList);
		}
		Log4JHSS.v(TAG, "width : " + w);
		Log4JHSS.v(TAG, "preWidth : " + perWidth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true on down keeps the move and up events coming; other actions go to the
		// superclass.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDisplayTouchLine = true;
			touchX = event.getX();
			touchY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			touchY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			isDisplayTouchLine = false;
			touchX = event.getX();
			touchY = event.getY();
			invalidate();
			// On release the listener gets the last entry, returning the selection to the latest
			// minute.
			if (onSelectChangeListener != null && dayStatusList != null)
				onSelectChangeListener.onSelectChange(dayStatusList.get(dayStatusList.size() - 1));
			return true;
		}
		return super.onTouchEvent(event);
	}

	// 绘制 成交量 柱线
	protected void drawAmountLine(Canvas canvas) {
		if (dayStatusList == null || dayStatusList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}

		if (isHaveMount) {
			paint.reset();
			paint.setColor(Color.YELLOW);
			paint.setAntiAlias(true);

			for (int i = 0; i < dayStatusList.size(); i++) {
				// Each bar is a vertical line from the volume baseline at getHeight() −
				// textBarHeight up by its stored height.
				canvas.drawLine(perPriceXArray[i], getHeight() - textBarHeight, perPriceXArray[i], getHeight() - perCurMountYArray[i] - textBarHeight, paint);
			}
		}
	}

	protected void drawBackground(Canvas canvas) {
		paint.reset();
		// Solid lines mark the close line at mountAreaHeight, the price area bottom, both edges of
		// the volume area and the vertical centre; dashed lines mark the quarters.
		int height = this.getHeight();
		int width = this.getWidth();
		// 网格线的颜色
		paint.setColor(Color.GRAY);
		// 横线
		canvas.drawLine(0, mountAreaHeight, width, mountAreaHeight, paint);

		canvas.drawLine(0, 2 * mountAreaHeight, width, 2 * mountAreaHeight, paint);

		canvas.drawLine(0, height - textBarHeight, width, height - textBarHeight, paint);
		canvas.drawLine(0, height - textBarHeight - mountAreaHeight, width, height - textBarHeight - mountAreaHeight, paint);

		canvas.drawLine(width / 2, 0, width / 2, height, paint);

		paint.setPathEffect(DEFAULT_DASH_EFFECT);
		// 虚线 横线
		canvas.drawLine(0, mountAreaHeight / 2, width, mountAreaHeight / 2, paint);
		canvas.drawLine(0, 3 * mountAreaHeight / 2, width, 3 * mountAreaHeight / 2, paint);

		canvas.drawLine(0, height - mountAreaHeight / 2 - textBarHeight, width, height - mountAreaHeight / 2 - textBarHeight, paint);

		canvas.drawLine(width / 4, 0, width / 4, height, paint);
		canvas.drawLine(width - width / 4, 0, width - width / 4, height, paint);

		// 计算纵坐标是等于0 ，如果为零，那么就不绘制纵坐标
		if (maxScale <= 0) {

		} else {
			// Every price and percentage label falls back to "0" when scale1 is "NaN"; baselines
			// are shifted down 8 or 16 px so text sits below each grid line.
			paint.reset();
			paint.setColor(0xffc90000);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			canvas.drawText("NaN".equals(scale1) ? "0" : scale1, 0, 16, paint);

			canvas.drawText("NaN".equals(scale1) ? "0" : scale2, 0, 8 + mountAreaHeight / 2, paint);

			// 绘制 文本
			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			canvas.drawText("NaN".equals(scale1) ? "0" : scale3, 0, 8 + mountAreaHeight, paint);

			paint.reset();
			paint.setColor(0xffc90000);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			canvas.drawText("NaN".equals(scale1) ? "0" : scale4, 0, 8 + 3 * mountAreaHeight / 2, paint);

			canvas.drawText("NaN".equals(scale1) ? "0" : scale5, 0, 2 * mountAreaHeight, paint);

			// 绘制 文本
			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			canvas.drawText("NaN".equals(scale1) ? "0" : scale6, 0, 16 + (getHeight() - mountAreaHeight - textBarHeight), paint);

			canvas.drawText("NaN".equals(scale1) ? "0" : scale7, 0, 8 + (getHeight() - mountAreaHeight / 2 - textBarHeight), paint);

			// The close time is right-aligned using the open label's width, since both are
			// five-character HH:mm strings.
			canvas.drawText(STOCK_OPEN_TIME, 0, getHeight(), paint);

			float len1 = paint.measureText(STOCK_OPEN_TIME);
			canvas.drawText(STOCK_CLOSE_TIME, getWidth() - len1, getHeight(), paint);

			// *******************************************************************
			// 绘制百分比纵坐标
			// *******************************************************************
			paint.reset();
			paint.setColor(0xffc90000);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			// Percentage labels are right-aligned by subtracting their measured width from the
			// view width.
			float l1 = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent1);
			canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent1, getWidth() - l1, 16, paint);

			float l2 = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent2);
			canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent2, getWidth() - l2, 8 + mountAreaHeight / 2, paint);

			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			float l3 = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent3);
			canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent3, getWidth() - l3, 8 + mountAreaHeight, paint);

			paint.reset();
			paint.setColor(getResources().getColor(R.color.greenl));
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			float l4 = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent4);
			canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent4, getWidth() - l4, 8 + 3 * mountAreaHeight / 2, paint);

			float l5 = paint.measureText("NaN".equals(scale1) ? "0" : scalePercent5);
			canvas.drawText("NaN".equals(scale1) ? "0" : scalePercent5, getWidth() - l5, 2 * mountAreaHeight, paint);

			// The baseline 2 × mountAreaHeight + textBarHeight is the bottom of the bar between
			// price and volume areas; drawTouchLine writes the same text for the touched entry
			// instead.
			if (!isDisplayTouchLine) {
				DayStatus status = dayStatusList.get(dayStatusList.size() - 1);

				// 绘制 文本
				paint.setColor(COLOR_PROMPT_TEXT);
				float len0 = paint.measureText("现手: ");
				canvas.drawText("现手: ", 0, 2 * mountAreaHeight + textBarHeight, paint);
				paint.setColor(Color.YELLOW);
				canvas.drawText(DataFormat.totalHandFormat(status.curAmountStr), len0, 2 * mountAreaHeight + textBarHeight, paint);

				float len2 = paint.measureText("总手: ");
				paint.setColor(COLOR_PROMPT_TEXT);
				canvas.drawText("总手: ", getWidth() / 2, 2 * mountAreaHeight + textBarHeight, paint);
				paint.setColor(Color.YELLOW);
				canvas.drawText(DataFormat.totalHandFormat(status.totalAmountStr), len2 + getWidth() / 2, 2 * mountAreaHeight + textBarHeight, paint);
			}

		}
	}

	// 绘制 分时 股票 平均价格
	protected void drawPriceAverageLine(Canvas canvas) {
		if (dayStatusList == null || dayStatusList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}
		paint.reset();
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);
		// Each point is joined to the previous one, so a single entry draws nothing.
		for (int i = 1; i < dayStatusList.size(); i++) {
			canvas.drawLine(perPriceXArray[i - 1], perPriceAverageYArray[i - 1], perPriceXArray[i], perPriceAverageYArray[i], paint);
		}
	}

	// 绘制 分时 股票 价格
	protected void drawPriceLine(Canvas canvas) {
		if (dayStatusList == null || dayStatusList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}
		paint.reset();
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);
		for (int i = 1; i < dayStatusList.size(); i++) {
			canvas.drawLine(perPriceXArray[i - 1], perPriceYArray[i - 1], perPriceXArray[i], perPriceYArray[i], paint);
		}
	}

	protected void drawTouchLine(Canvas canvas) {
		if (dayStatusList == null || dayStatusList.size() == 0) {
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}
		// 绘制 手指点击处的 十字线及提示文本
		if (isDisplayTouchLine) {
			// Returns -1 when the finger is outside the node range or exactly on a node, and
			// nothing is drawn then.
			int i = getTouchIndex(touchX);
			if (i >= 0) {
				// The listener fires only on an index change, so resting on one minute sends one
				// callback.
				if (touchIndex != i && onSelectChangeListener != null && i != -1)
					onSelectChangeListener.onSelectChange(dayStatusList.get(i));
				touchIndex = i;
				paint.reset();
				paint.setColor(Color.WHITE);
				paint.setAntiAlias(true);
				// 绘制垂直 的线
				canvas.drawLine(perPriceXArray[i], 0, perPriceXArray[i], priceAreaHeight, paint);
				// The vertical line is split to skip the text bar between the price and volume
				// areas.
				canvas.drawLine(perPriceXArray[i], priceAreaHeight + textBarHeight, perPriceXArray[i], getHeight() - textBarHeight, paint);
				// 绘制水平的线
				canvas.drawLine(0, perPriceYArray[i], getWidth(), perPriceYArray[i], paint);

				paint.reset();
				paint.setColor(Color.WHITE);
				paint.setAntiAlias(true);
				paint.setColor(COLOR_PROMPT_BG);
				// 设置 字体大小
				paint.setTextSize(textSize);
				// 设置 按下处的 时间文本
				DayStatus status = dayStatusList.get(i);
				String time = status.timeStr;
				float len0 = paint.measureText(status.curPriceStr);
				// Price tag: a rounded rectangle at the left edge, textBarHeight tall, centred on
				// the horizontal line and as wide as the price text.
				rectF.set(0, perPriceYArray[i] - textBarHeight / 2, len0, perPriceYArray[i] + textBarHeight / 2);
				canvas.drawRoundRect(rectF, 2, 2, paint);

				float len1 = paint.measureText(time);
				float bFeft = 0, bRight = 0;
				// The time tag is centred on the node but kept inside the view: width 480, tag 40
				// wide, x 10 gives 0–40 and x 470 gives 440–480.
				if (perPriceXArray[i] > len1 / 2 && perPriceXArray[i] < getWidth() - len1 / 2) {
					bFeft = (perPriceXArray[i] - len1 / 2);
					bRight = (perPriceXArray[i] + len1 / 2);
				} else if (perPriceXArray[i] < len1 / 2) {
					bRight = len1;
				} else if (perPriceXArray[i] > getWidth() - len1 / 2) {
					bFeft = (getWidth() - len1);
					bRight = (getWidth());
				}
				rectF.set(bFeft, getHeight() - textBarHeight, bRight, getHeight());
				canvas.drawRoundRect(rectF, 2, 2, paint);

				paint.setColor(COLOR_PROMPT_TEXT);
				// The baseline sits 2 px above the price tag's bottom edge.
				canvas.drawText(status.curPriceStr, 0, perPriceYArray[i] + textBarHeight / 2 - 2, paint);

				canvas.drawText(time, bFeft, getHeight(), paint);

				paint.setColor(COLOR_PROMPT_TEXT);
				float len00 = paint.measureText("现手: ");
				canvas.drawText("现手: ", 0, 2 * mountAreaHeight + textBarHeight, paint);
				paint.setColor(Color.YELLOW);
				canvas.drawText(DataFormat.totalHandFormat(status.curAmountStr), len00, 2 * mountAreaHeight + textBarHeight, paint);

				float len11 = paint.measureText("总手: ");
				paint.setColor(COLOR_PROMPT_TEXT);
				canvas.drawText("总手: ", getWidth() / 2, 2 * mountAreaHeight + textBarHeight, paint);
				paint.setColor(Color.YELLOW);
				canvas.drawText(DataFormat.totalHandFormat(status.totalAmountStr), len11 + getWidth() / 2, 2 * mountAreaHeight + textBarHeight, paint);
			}
		}
	}

	public List<DayStatus> getDayStatusList() {
		return dayStatusList;
	}

	/**
	 * 获取 指定的 x 坐标 在 时间 节点 Array中 的 位置
	 */
	protected int getTouchIndex(float touchX) {
		// Finds the neighbouring nodes around touchX and picks the nearer; a tie goes to the left.
		// Example with X 0, 2, 4: touchX 3.5 gives 2 and touchX 3 gives 1.
		int index = -1;
		for (int i = 1; i < perPriceXArray.length; i++) {
			if (touchX > perPriceXArray[i - 1] && touchX < perPriceXArray[i]) {
				if (touchX - perPriceXArray[i - 1] > perPriceXArray[i] - touchX) {
					index = i;
				} else {
					index = i - 1;
				}
				break;
			}
		}
		return index;
	}

	// 根据 最大值 的绝对值 全部点的 y坐标
	public void setDayStatusList(List<DayStatus> dayList) {
		// Null or empty input is ignored, leaving previous data and coordinates in place.
		if (dayList == null || dayList.size() <= 0)
			return;

		// The caller's list is kept by reference, and its entries are modified below.
		this.dayStatusList = dayList;

		perPriceYArray = new float[dayList.size()];
		perPriceXArray = new float[dayList.size()];
		perPriceAverageYArray = new float[dayList.size()];
		perCurMountYArray = new float[dayList.size()];

		long maxMount = getMaxMount(dayList);
		isHaveMount = maxMount > 0;

		maxScale = getMaxScale();

		for (int i = 0; i < perPriceYArray.length; i++) {
			DayStatus dayStatus = dayList.get(i);
			float price = 0;
			// Entries without total volume use the close for the average, and their current price
			// fields are overwritten with the close.
			if (dayStatus.getTotalAmount() == 0) {
				price = dayStatus.getClosePrice();
				dayStatus.setCurPrice(dayStatus.getClosePrice());
				dayStatus.curPriceStr = dayStatus.closePriceStr;
			} else {
				// Example: totalMoney 102000 and totalAmount 100 give 102000 / 10000 = 10.20.
				price = (float) dayStatus.getTotalMoney() / (100 * dayStatus.getTotalAmount());
				Log4JHSS.v(TAG, "price average : " + price);
			}

			perPriceAverageYArray[i] = getPricePointY(price, dayStatus.getClosePrice(), maxScale);

			perPriceYArray[i] = getPricePointY(dayStatus.getCurPrice(), dayStatus.getClosePrice(), maxScale);
			// Uses perWidth at call time; before the first onSizeChanged it is 0, so every X is 0
			// until onSizeChanged reruns this method.
			perPriceXArray[i] = perWidth * i;

			if (isHaveMount) {
				// Integral arithmetic truncates: curAmount 300, height 100, maximum 1200 give 25
				// px.
				perCurMountYArray[i] = dayStatus.getCurAmount() * mountAreaHeight / maxMount;
			}
		}

		// Positions step by half of mountAreaHeight, using integer division.
		scale1 = getScale(0);
		scale2 = getScale(mountAreaHeight / 2);
		scale3 = getScale(mountAreaHeight);
		scale4 = getScale(3 * mountAreaHeight / 2);
		scale5 = getScale(2 * mountAreaHeight);

		scale6 = DataFormat.totalHandFormat(Long.toString(maxMount));
		scale7 = DataFormat.totalHandFormat(Long.toString(maxMount / 2));

		scalePercent1 = getScalePercent(0);
		scalePercent2 = getScalePercent(mountAreaHeight / 2);
		scalePercent3 = getScalePercent(mountAreaHeight);
		scalePercent4 = getScalePercent(3 * mountAreaHeight / 2);
		scalePercent5 = getScalePercent(2 * mountAreaHeight);

		// postInvalidate lets this method run off the UI thread.
		postInvalidate();
	}

	public void setOnSelectChangeListener(onSelectChangeListener onSelectChangeListener) {
		this.onSelectChangeListener = onSelectChangeListener;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		// Drawing uses the new bar height at once, but the area heights change only on the next
		// onSizeChanged.
		this.textBarHeight = textSize + 10;
	}
}

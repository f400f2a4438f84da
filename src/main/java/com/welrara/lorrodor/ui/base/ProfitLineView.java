/*
 * Draws a scrollable, zoomable line chart of two profit series ("my" and "average") for a window
 * of totalNum items taken from the list given to setPLineData. cutOutDisplayContent is the single
 * place that turns the window into screen points: it slices contentList, computes the vertical
 * range, fills drawPositionList and the five percent labels, then invalidates. Size changes,
 * zoomIn/zoomOut and the horizontal scroll gestures all change startIndex, totalNum or the area
 * heights and then call it again, and onDraw only reads the results. Item 0 of the window is drawn
 * at the right edge, and later items step leftwards.
 */
package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;

import com.welrara.lorrodor.pojo.ProfitBean;
import com.welrara.lorrodor.util.Assert;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ProfitLineView extends View {
	private final String TAG = getClass().getSimpleName();
	private final int COLOR_OWN_LINE = 0xFFBCAF1F;
	private final int COLOR_AVERAGE_LINE = 0xFF0871A8;
	public static final int COLOR_STOCK_UP = 0xFFC90000;
	public static final int COLOR_STOCK_DOWN = 0xFF00FEFB;
	private GestureDetector gestureDetector;
	private Paint paint;
	private RectF rectF = new RectF();
	private List<ProfitBean> profitList;
	/**
	 * Sub-list view of profitList from startIndex, up to totalNum items; drawPositionList holds
	 * one point per element at the same index.
	 */
	private List<ProfitBean> contentList = null;
	private List<PLinePointStatus> drawPositionList;
	private Stack<Integer> zoomInStack;
	private Stack<Integer> zoomOutStack;

	private int timeBottomHeight = 8;
	private float perWidth = 7;
	private String scale1, scale2, scale3, scale4, scale5;
	private int priceAreaHeight;
	private int mountAreaHeight;
	private int textBarHeight = 26;
	/** 触摸点的x坐标 **/
	private float touchX;
	private float touchY;
	/** 触摸点对应的index **/
	private int touchIndex;
	/** 是否显示触摸线 **/
	private boolean isDisplayTouchLine;
	/**
	 * Number of item slots across the view width; zooming changes it and it sets perWidth as width
	 * / totalNum.
	 */
	private int totalNum = 20;
	private int realityDataLength;

	public ProfitLineView(Context context) {
		super(context);
		init();
	}

	public ProfitLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ProfitLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public interface onSelectChangeListener {
		public void dataIndex(int index);
	}

	private onSelectChangeListener onSelectChangeListener;

	public void setOnSelectChangeListener(onSelectChangeListener onSelect) {
		this.onSelectChangeListener = onSelect;
	}

	private void init() {
		paint = new Paint();
		zoomInStack = new Stack<Integer>();
		zoomOutStack = new Stack<Integer>();
		// Each onScroll callback moves the window by one item, so a long drag shifts it by as many
		// items as callbacks arrive; a finger moving left calls moveLeft, which lowers startIndex.
		gestureDetector = new GestureDetector(new SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Needs both more than 10px total travel since the drag began and more than 5px
				// since the last callback, so slow drifts and small jitters are ignored.
				if (e1.getX() - e2.getX() > 10 && Math.abs(distanceX) > 5) {
					moveLeft(1);
				} else if (e2.getX() - e1.getX() > 10 && Math.abs(distanceX) > 5) {
					moveRight(1);
				}
				return true;
			}

		});
	}

	/** 每次从中间拿出totalNum条数据显示，startIndex是拿出数据的起始地址 **/
	private int startIndex = 0;

	/**
	 * Also runs from onMeasure and onSizeChanged before any data is set; then profitList is null
	 * and it returns without building points.
	 */
	private void cutOutDisplayContent() {
		if (profitList == null || startIndex >= profitList.size()) {
			Assert.asserTrue("开始索引越界", false);
			return;
		}
		// Example: width 400 and totalNum 20 give perWidth 20, so slot centres sit at 390, 370,
		// 350 and so on.
		perWidth = (float) getWidth() / (float) totalNum;
		Log4JHSS.v(TAG, "startIndex : " + startIndex);
		Log4JHSS.v(TAG, "totalNum : " + totalNum);
		Log4JHSS.v(TAG, "perWidth : " + perWidth);
		Log4JHSS.v(TAG, "perWidtd * total : " + perWidth * totalNum);
		// The end is capped at the list size, so the last window can hold fewer than totalNum
		// items.
		contentList = profitList.subList(startIndex, Math.min(startIndex + totalNum, profitList.size()));
		float max = getMaxPriceValue();
		float min = getMinPriceValue();
		float duration = max - min;
		int len = contentList.size();

		drawPositionList = new ArrayList<ProfitLineView.PLinePointStatus>();
		for (int i = 0; i < len; i++) {
			ProfitBean p = contentList.get(i);
			PLinePointStatus point = new PLinePointStatus();
			point.mProfitY = getPriceYPosition(p.getMyProfit(), max, duration);
			point.aProfitY = getPriceYPosition(p.getAvgProfit(), max, duration);
			// With more data than slots, points are anchored to the right edge; with data that
			// fits (say 5 items, perWidth 20), item 0 sits at 20*5-10 = 90 and item 4 at 10, so
			// the line starts at the left.
			if (totalNum < profitList.size()) {
				point.positionX = getWidth() - perWidth * i - perWidth / 2;
			} else {
				point.positionX = perWidth * (profitList.size() - i) - perWidth / 2;
			}
			drawPositionList.add(point);
		}
		// Labels run top to bottom at quarter steps of the range; profits are fractions, and
		// formatScale shows them as percents.
		scale1 = formatScale(max);
		scale2 = formatScale(max - duration / 4);
		scale3 = formatScale(max - duration / 2);
		scale4 = formatScale(min + duration / 4);
		scale5 = formatScale(min);
		invalidate();
	}

	/**
	 * Trace: 60 becomes 40; 40 becomes 20, which is under 30, so it is reset to 40; from the
	 * initial 20 it also goes to 40.
	 */
	public void zoomIn() {
		totalNum -= 20;
		if (totalNum < 30) {
			totalNum = 40;
		}
		cutOutDisplayContent();
	}

	/**
	 * Dereferences profitList, so it needs data set first. With 100 items 80 becomes 100, because
	 * 100 exceeds 100-20; with 30 items any step clamps to 30 and then up to 40.
	 */
	public void zoomOut() {
		totalNum += 20;
		if (totalNum > profitList.size() - 20) {
			totalNum = profitList.size();
			if (totalNum < 40) {
				totalNum = 40;
			}
		}
		cutOutDisplayContent();
	}

	/**
	 * Points run right to left, so head is always right of tail; an x between them returns
	 * whichever index is nearer, and an x outside all points gives -1.
	 */
	protected int getTouchIndex(float xMoveX) {
		for (int i = 1; i < drawPositionList.size(); i++) {
			float head = drawPositionList.get(i - 1).positionX;
			float tail = drawPositionList.get(i).positionX;
			if (xMoveX < head && xMoveX >= tail) {
				if (xMoveX - tail < head - xMoveX) {
					return i;
				}
				return i - 1;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Passed to the detector first so scroll gestures are seen even for events this switch
		// consumes.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isDisplayTouchLine = true;
			touchX = event.getX();
			touchY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			touchY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			isDisplayTouchLine = false;
			touchX = event.getX();
			touchY = event.getY();
			invalidate();
			break;
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Clamps at 0, so a step larger than startIndex stops at the first item rather than going
	 * negative.
	 */
	public void moveLeft(int step) {
		if (startIndex > 0) {
			startIndex -= step;
		}
		if (startIndex <= 0) {
			startIndex = 0;
		}
		cutOutDisplayContent();
	}

	/**
	 * Only moves when the list is longer than the window; the last valid start is size - totalNum,
	 * e.g. 50 items and 20 slots stop at 30.
	 */
	public void moveRight(int step) {
		if (profitList == null || profitList.size() == 0) {
			return;
		}
		if (profitList.size() - totalNum > 0) {
			if (startIndex < profitList.size() - totalNum) {
				startIndex += step;
			}
			if (startIndex >= profitList.size() - totalNum) {
				startIndex = profitList.size() - totalNum;
			}
			cutOutDisplayContent();
		}
	}

	/**
	 * 设置盈亏数据
	 * 
	 * @param profitData
	 */
	public void setPLineData(List<ProfitBean> profitData) {
		if (profitData == null || profitData.size() == 0) {
			return;
		}
		this.startIndex = 0;
		// The caller's list is kept, not copied; null or empty data leaves the previous chart and
		// window untouched.
		this.profitList = profitData;

		cutOutDisplayContent();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		drawOwnerProfitLine(canvas);
		drawAverageProfitLine(canvas);
	}

	/**
	 * 绘制自己的盈亏线
	 * 
	 * @param canvas
	 */
	private void drawOwnerProfitLine(Canvas canvas) {
		if (drawPositionList == null || drawPositionList.size() == 0) {
			return;
		} else {
			paint.reset();
			paint.setStrokeWidth(1.6f);
			paint.setColor(COLOR_OWN_LINE);
			paint.setStyle(Style.STROKE);
			paint.setAntiAlias(true);
		}
		int len = drawPositionList.size();
		// A single point cannot form a segment, so it is drawn as a short flat dash covering the
		// slot minus a tenth at each side, e.g. perWidth 20 gives x-8 to x+8.
		if (len == 1) {
			for (int i = 0; i < len; i++) {
				PLinePointStatus p = drawPositionList.get(i);
				canvas.drawLine(p.positionX - perWidth / 2 + perWidth / 10, p.mProfitY, p.positionX + perWidth / 2 - perWidth / 10, p.mProfitY, paint);
			}
		} else {
			for (int i = 1; i < len; i++) {
				PLinePointStatus head = drawPositionList.get(i - 1);
				PLinePointStatus tail = drawPositionList.get(i);
				canvas.drawLine(head.positionX, head.mProfitY, tail.positionX, tail.mProfitY, paint);
			}
		}
	}

	/**
	 * 绘制平均盈亏线
	 * 
	 * @param canvas
	 */
	private void drawAverageProfitLine(Canvas canvas) {
		if (drawPositionList == null || drawPositionList.size() == 0) {
			return;
		} else {
			paint.reset();
			paint.setStrokeWidth(1.6f);
			paint.setColor(COLOR_AVERAGE_LINE);
			paint.setStyle(Style.STROKE);
			paint.setAntiAlias(true);
		}
		int len = drawPositionList.size();
		if (len == 1) {
			for (int i = 0; i < len; i++) {
				PLinePointStatus p = drawPositionList.get(i);
				canvas.drawLine(p.positionX - perWidth / 2 + perWidth / 10, p.aProfitY, p.positionX + perWidth / 2 - perWidth / 10, p.aProfitY, paint);
			}
		} else {
			for (int i = 1; i < len; i++) {
				PLinePointStatus head = drawPositionList.get(i - 1);
				PLinePointStatus tail = drawPositionList.get(i);
				canvas.drawLine(head.positionX, head.aProfitY, tail.positionX, tail.aProfitY, paint);
			}
		}
	}

	/**
	 * 绘制背景
	 * 
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas) {
		if (contentList == null || contentList.size() == 0) {
			return;
		} else {
			paint.reset();
			paint.setColor(Color.GRAY);
			paint.setAntiAlias(true);
		}
		// priceAreaHeight equals 2 * mountAreaHeight, so the solid line marks the bottom of the
		// plot and the dashed lines below split it into quarters.
		canvas.drawLine(0, priceAreaHeight, getWidth(), priceAreaHeight, paint);
		canvas.drawLine(0, priceAreaHeight + mountAreaHeight, getWidth(), priceAreaHeight + mountAreaHeight, paint);

		paint.setPathEffect(MinuteView.DEFAULT_DASH_EFFECT);
		canvas.drawLine(0, mountAreaHeight / 2, getWidth(), mountAreaHeight / 2, paint);
		canvas.drawLine(0, mountAreaHeight, getWidth(), mountAreaHeight, paint);
		canvas.drawLine(0, mountAreaHeight * 3 / 2, getWidth(), mountAreaHeight * 3 / 2, paint);

		canvas.drawLine(0, mountAreaHeight * 2, getWidth(), mountAreaHeight * 2, paint);

		canvas.drawLine(getWidth() / 3, 0, getWidth() / 3, mountAreaHeight * 2, paint);
		canvas.drawLine(getWidth() / 3 * 2, 0, getWidth() / 3 * 2, mountAreaHeight * 2, paint);

		// Labels are only known after cutOutDisplayContent has run with data.
		if (StringUtil.isEmpty(scale1) || StringUtil.isEmpty(scale2) || StringUtil.isEmpty(scale3) || StringUtil.isEmpty(scale4) || StringUtil.isEmpty(scale5)) {
			return;
		}
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		if (getWidth() < 400) {
			paint.setTextSize(13);
		}
		canvas.drawText(scale1 + "%", 0, 16, paint);
		canvas.drawText(scale2 + "%", 0, 10 + mountAreaHeight / 2, paint);
		canvas.drawText(scale3 + "%", 0, 8 + mountAreaHeight, paint);
		canvas.drawText(scale4 + "%", 0, 6 + mountAreaHeight * 3 / 2, paint);
		canvas.drawText(scale5 + "%", 0, mountAreaHeight * 2, paint);

		// The last window item is labelled at the left and the first at the right, matching the
		// right-to-left layout; the middle labels use items 10 and 5 and keep only the last four
		// date characters.
		canvas.drawText(contentList.get(contentList.size() - 1).getDate(), 5, getHeight() - timeBottomHeight, paint);
		float width = paint.measureText(contentList.get(0).getDate());
		canvas.drawText(contentList.get(0).getDate(), getWidth() - width - 5, getHeight() - timeBottomHeight, paint);

		if (contentList.size() >= 20) {
			String scale1 = contentList.get(10).getDate();
			scale1 = scale1.substring(scale1.length() - 4, scale1.length());
			float w1 = paint.measureText(scale1);
			canvas.drawText(scale1, getWidth() / 3 - w1 / 2, getHeight() - timeBottomHeight, paint);
			String scale2 = contentList.get(5).getDate();
			scale2 = scale2.substring(scale2.length() - 4, scale2.length());
			float w2 = paint.measureText(scale2);
			canvas.drawText(scale2, getWidth() / 3 * 2 - w2 / 2, getHeight() - timeBottomHeight, paint);
		}
	}

	private String formatScale(float per) {
		// Multiplies by 100 to turn a fraction into a percent and rounds half up to two places,
		// e.g. 0.12 gives "12.00".
		BigDecimal bigD = new BigDecimal(per * 100.0);
		bigD = bigD.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bigD.toPlainString();
	}

	/**
	 * Maps max to y 0 and max - len to priceAreaHeight; e.g. max 0.12, range 0.18, height 200 and
	 * price 0.03 give (0.09*200)/0.18 = 100.
	 */
	private float getPriceYPosition(float price, float max, float len) {
		// 这里返回的是position
		return (max - price) * (float) priceAreaHeight / len;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
		// Example: height 226 with textBarHeight 26 gives mountAreaHeight 100 and priceAreaHeight
		// 200, leaving the bottom strip for date text.
		mountAreaHeight = (heightSize - textBarHeight) / 2;
		priceAreaHeight = mountAreaHeight * 2;
		// Integer division; cutOutDisplayContent replaces this with width / totalNum whenever data
		// is present.
		perWidth = widthSize / 20;
		cutOutDisplayContent();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Narrow views use a smaller date strip; this must run before the heights below are
		// derived from textBarHeight.
		if (w < 400) {
			textBarHeight = 18;
			timeBottomHeight = 4;
		}
		mountAreaHeight = (h - textBarHeight) / 2;
		priceAreaHeight = mountAreaHeight * 2;
		perWidth = w / 20;
		cutOutDisplayContent();
	}

	private float getMaxPriceValue() {
		// Starting from 0 keeps 0 always inside the range, so an all-negative window still has max
		// 0.
		float max = 0;
		int len = contentList.size();
		for (int i = 0; i < len; i++) {
			ProfitBean p = contentList.get(i);
			float mPrice = p.getMyProfit();
			float aPrice = p.getAvgProfit();
			if (max < mPrice) {
				max = mPrice;
			}
			if (max < aPrice) {
				max = aPrice;
			}
		}
		// The 20% margin keeps the peak off the top edge; min is scaled the same way, e.g. values
		// 0.1 and -0.05 give 0.12 and -0.06. If every value is 0, both are 0 and the range divides
		// by zero in float, giving NaN or infinity rather than an exception.
		return max * 1.2f;
	}

	private float getMinPriceValue() {
		float min = 0;
		int len = contentList.size();
		for (int i = 0; i < len; i++) {
			ProfitBean p = contentList.get(i);
			float mPrice = p.getMyProfit();
			float aPrice = p.getAvgProfit();
			if (min > mPrice) {
				min = mPrice;
			}
			if (min > aPrice) {
				min = aPrice;
			}
		}
		return min * 1.2f;
	}

	/**
	 * Screen coordinates of one window item: its x and the y for each of the two profit series.
	 */
	public class PLinePointStatus {
		float positionX;
		float mProfitY;
		float aProfitY;
	}

}

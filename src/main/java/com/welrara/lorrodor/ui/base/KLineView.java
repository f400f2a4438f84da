/*
 * Draws a candlestick chart with 5-, 10- and 20-period moving average lines, a volume band below
 * it and a touch crosshair, from a list of IKLineStatus entries. setKLineData fills in each
 * entry's averages and change values, then calls cutOutDisplayContent. That method picks the
 * window of entries starting at startIndex and turns each one into screen coordinates in
 * drawPositionList, and onDraw only reads those precomputed coordinates. Index 0 of the window is
 * drawn at the right edge and higher indices move left, while element i+1 of the list is treated
 * as the preceding bar. onSizeChanged splits the height into bands and reruns the window step, and
 * the zoom and move methods change totalNum or startIndex and recompute.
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
import android.view.View.MeasureSpec;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.IKLineStatus;
import com.welrara.lorrodor.util.Assert;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 
 * <br>类描述:显示K线
 * 
 */
public class KLineView extends View 
{
	/**
	 * ARGB color for rising or flat bars and their volume bars, kept public so other code can use
	 * the same colors.
	 */
	public final static int COLOR_STOCK_UP = 0xffc90000;                              // 股票上涨颜色
	public final static int COLOR_STOCK_DOWN = 0xff00fefb;                            // 股票下跌颜色

    private final String TAG = getClass().getSimpleName();

	/**
	 * Line colors for the three moving averages; they are drawn in the order 20, 10, 5, so the
	 * 5-period line ends up on top.
	 */
	private final int COLOR_STOCK_MA20 = 0xfff008ec;                             // 20日均线颜色
	private final int COLOR_STOCK_MA10 = 0xfff2ef00;                              // 10日均线颜色
	private final int COLOR_STOCK_MA5 = 0xffffffff;                              // 5日均线颜色

	/**
	 * Background of the price box and the time box shown beside the crosshair.
	 */
	private final int COLOR_PROMPT_BG = 0xff26100e;                              // 选中时显示块的背景
	private final int COLOR_PROMPT_TEXT = 0xffd0d0d0;                            // 选中时显示块的文字颜色


    /**
     * Shared paint, reset before every drawing pass so that style, color and text size from one
     * pass do not carry into the next.
     */
    private Paint paint;
    /**
     * Horizontal slot per bar in pixels; it starts at 7 for the first totalNum estimate in
     * onSizeChanged and is then recomputed as width divided by totalNum.
     */
    private float perWidth = 7;                                                // 每根K线的宽度

    /**
     * Height of the bottom strip that holds the end dates and the selected-time box.
     */
    private int textBarHeight = 20;                                            // 显示时间和价格的bar高度

    /**
     * One third of the height left after the text bar; the price area is twice this, so from the
     * top come the price area, the volume band and then the text bar.
     */
    private int mountAreaHeight;                                               // 交易量区域高度
    private int priceAreaHeight;                                               // 价格区域高度

    /**
     * Five price labels from the top to the bottom of the price area, refreshed by
     * cutOutDisplayContent.
     */
    private String scale1;
    private String scale2;
    private String scale3;
    private String scale4;
    private String scale5;

    /**
     * Reused for both rounded prompt boxes so that drawing allocates no rectangle.
     */
    private RectF rectF = new RectF();

    // 显示的开始位置
    private int startIndex = 0;

    // 显示的总长度
    private int totalNum;

    private boolean isDisplayTouchLine; // 是否正在显示交叉准线
    private float touchX;
    private float touchY;
    /**
     * Index into contentList and drawPositionList of the last bar the crosshair snapped to, used
     * to notify the listener only when it changes.
     */
    private int touchIndex; // touch点的在数据列表中的索引位置
    private onSelectChangeListener onSelectChangeListener;   //选择变化的监听器

    private GestureDetector gestureDetector;
    /**
     * Parallel to contentList: entry i holds the screen coordinates for contentList.get(i).
     */
    private List<KLinePointStatus> drawPositionList; // 存放绘图坐标的数组
    private int realityDataLength; // 传入进来的真实数据的长度

	/**
	 * The caller's list itself, not a copy; setKLineData writes averages and change values into
	 * its elements.
	 */
	private List<IKLineStatus> hisStatusList;//儲存所有数据
    /**
     * A subList view of hisStatusList for the visible window, or the whole list when that list is
     * empty.
     */
    private List<IKLineStatus> contentList = null;


    public KLineView(Context context) 
    {
        super(context);

        init();
    }
    
    public KLineView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        init();
    }
    
    public KLineView(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so drawing and touch handling always find a paint and a
     * gesture detector.
     */
    private void init() 
    {
        paint = new Paint();

        zoomInStack = new Stack<Integer>();
        zoomOutStack = new Stack<Integer>();

        gestureDetector = new GestureDetector(new SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
            {
                return true;
            }
        });
        
    }

    /**
     * 截取要显示的数据并计算绘图坐标
     */
    private void cutOutDisplayContent() {
        // Needs hisStatusList set and a laid-out width, since the slot width and the x positions
        // derive from getWidth(). A start index past the end falls back to 0, for example after
        // new data that is shorter than the old window.
        if (startIndex >= hisStatusList.size()) {
            startIndex = 0;
        }
        if (startIndex > hisStatusList.size()) {
            Assert.asserTrue("开始索引越界", false);
        }
        // Fewer than 40 entries get 40 slots, so short series keep wide bars. Otherwise an unset
        // count, or one wider than the view, becomes width/7 (700 px gives 100 slots), and counts
        // under 30 are raised to 40.
        if (hisStatusList.size() > 0 && hisStatusList.size() < 40) {
            totalNum = 40;
        } else {
            if (totalNum == 0 || totalNum > getWidth()) {
                totalNum = getWidth() / 7;
            } else if (totalNum < 30) {
                totalNum = 40;
            }
        }
        // Example: 700 px over 100 slots gives 7 px per bar.
        perWidth = (float) getWidth() / totalNum;
        Log4JHSS.v(TAG, "startIndex : " + startIndex);
        Log4JHSS.v(TAG, "totalNum : " + totalNum);
        Log4JHSS.v(TAG, "perWidth : " + perWidth);
        Log4JHSS.v(TAG, "perWidtd * total : " + perWidth * totalNum);
        // The subList end is clamped to the list size, so a window near the end holds fewer than
        // totalNum entries.
        if (hisStatusList.isEmpty()) {
            contentList = hisStatusList;
        } else {
            contentList = hisStatusList.subList(startIndex,
                    Math.min(startIndex + totalNum, hisStatusList.size()));
        }
        // The price range covers the highs, lows and averages of the visible entries only, so the
        // vertical scale changes as the window moves.
        float maxPrice = getMaxPriceValue();
        float minPrice = getMinPriceValue();
        float priceDiff = maxPrice - minPrice;
        long maxTotalAmount = getMaxTotalAmount();
        int dataLen = contentList.size();
        // Rebuilt on every call so its entries line up one to one with the new contentList.
        drawPositionList = new ArrayList<KLinePointStatus>();
        for (int i = 0; i < dataLen; i++) {
            IKLineStatus kLineStatus = contentList.get(i);
            KLinePointStatus drawPositionStatus = new KLinePointStatus();
            // An average of -1 means there are too few following entries; it stays -1 as a y value
            // so that drawAverageLine can skip it.
            drawPositionStatus.average20Y = kLineStatus.getAverage20() == -1.0f ? -1.0f
                            : getPriceYPosition(kLineStatus.getAverage20(),
                                    maxPrice, priceDiff);
            drawPositionStatus.average10Y = kLineStatus.getAverage10() == -1.0f ? -1.0f
                            : getPriceYPosition(kLineStatus.getAverage10(),
                                    maxPrice, priceDiff);
            drawPositionStatus.average5Y = kLineStatus.getAverage5() == -1.0f ? -1.0f
                    : getPriceYPosition(kLineStatus.getAverage5(), maxPrice,
                            priceDiff);
            drawPositionStatus.highPriceY = getPriceYPosition(kLineStatus
                    .getHighPrice(), maxPrice, priceDiff);
            drawPositionStatus.lowPriceY = getPriceYPosition(
                    kLineStatus.getLowPrice(), maxPrice, priceDiff);
            drawPositionStatus.openPriceY = getPriceYPosition(kLineStatus
                    .getOpenPrice(), maxPrice, priceDiff);
            drawPositionStatus.closePriceY = getPriceYPosition(kLineStatus
                    .getClosePrice(), maxPrice, priceDiff);
            // When the series is longer than the window, bars are right-aligned at x = width -
            // perWidth*i - perWidth/2. Otherwise they count back from the series length: 30
            // entries, 400 px and 40 slots give perWidth 10, so index 0 sits at 295 and index 29
            // at 5, leaving the right side empty.
            if (totalNum < hisStatusList.size())
                drawPositionStatus.positionX = (getWidth() - perWidth * i)
                        - perWidth / 2;
            else {
                drawPositionStatus.positionX = (perWidth
                        * (hisStatusList.size() - i))
                        - perWidth / 2;
            }
            // Volume height scales with the window's largest volume: 500 of a 1000 maximum in a
            // 100 px band gives 50 px. The double cast makes the product and the division floating
            // point.
            drawPositionStatus.totalAmountY = (float) ((double) kLineStatus
                    .getTotalAmount()
                    * mountAreaHeight / maxTotalAmount);

            drawPositionList.add(drawPositionStatus);
        }
        // The labels split the range into quarters from the top: max 12 and min 8 give 12.00,
        // 11.00, 10.00, 9.00 and 8.00.
        scale1 = formatScale(maxPrice);
        scale2 = formatScale(maxPrice - priceDiff / 4);
        scale3 = formatScale(maxPrice - priceDiff / 2);
        scale4 = formatScale(minPrice + priceDiff / 4);
        scale5 = formatScale(minPrice);
        // Requests a redraw so onDraw uses the new coordinates.
        invalidate();
    }


    /**
     * 三条平均线
     *
     * @param canvas
     */
    private void drawAverageLine(Canvas canvas) {
        // Draws each average as segments joining neighbouring bars. Only the current point is
        // checked for -1, because an average missing at index i is also missing at every higher
        // index; so when index i has a value, index i-1 has one too.
        if (drawPositionList == null || drawPositionList.size() == 0) {
            return;
        }
        paint.reset();
        paint.setColor(COLOR_STOCK_MA20);
        paint.setAntiAlias(true);
        for (int i = 1; i < drawPositionList.size(); i++) {
            KLinePointStatus lastDrawPositionStatus = drawPositionList
                    .get(i - 1);
            KLinePointStatus curDrawPositionStatus = drawPositionList.get(i);
            if (curDrawPositionStatus.average20Y < 0) {
                continue;
            }
            canvas.drawLine(lastDrawPositionStatus.positionX,
                    lastDrawPositionStatus.average20Y,
                    curDrawPositionStatus.positionX,
                    curDrawPositionStatus.average20Y, paint);
        }

        paint.reset();
        paint.setColor(COLOR_STOCK_MA10);
        paint.setAntiAlias(true);
        for (int i = 1; i < drawPositionList.size(); i++) {
            KLinePointStatus lastDrawPositionStatus = drawPositionList
                    .get(i - 1);
            KLinePointStatus curDrawPositionStatus = drawPositionList.get(i);
            if (curDrawPositionStatus.average10Y < 0) {
                continue;
            }
            canvas.drawLine(lastDrawPositionStatus.positionX,
                    lastDrawPositionStatus.average10Y,
                    curDrawPositionStatus.positionX,
                    curDrawPositionStatus.average10Y, paint);
        }

        paint.reset();
        paint.setColor(COLOR_STOCK_MA5);
        paint.setAntiAlias(true);
        for (int i = 1; i < drawPositionList.size(); i++) {
            KLinePointStatus lastDrawPositionStatus = drawPositionList
                    .get(i - 1);
            KLinePointStatus curDrawPositionStatus = drawPositionList.get(i);
            if (curDrawPositionStatus.average5Y < 0) {
                continue;
            }
            canvas.drawLine(lastDrawPositionStatus.positionX,
                    lastDrawPositionStatus.average5Y,
                    curDrawPositionStatus.positionX,
                    curDrawPositionStatus.average5Y, paint);
        }

    }

    /**
     * onDraw calls this even before any data arrives. The scale strings are set in the same step
     * as contentList, so once all of them are non-empty, contentList is already assigned.
     */
    private void drawBackground(Canvas canvas) {
        // 边框
        paint.reset();
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        // Solid lines at the bottom of the price area and at the bottom of the volume band.
        canvas.drawLine(0, priceAreaHeight, getWidth(), priceAreaHeight, paint);

        canvas.drawLine(0, priceAreaHeight + mountAreaHeight, getWidth(),
                priceAreaHeight + mountAreaHeight, paint);

        // 大横线
        paint.setPathEffect(MinuteView.DEFAULT_DASH_EFFECT);
        // Dashed lines at half-mount steps; since the price area is two mounts tall, these are its
        // quarter lines and line up with the five labels.
        canvas.drawLine(0, mountAreaHeight / 2, getWidth(),
                mountAreaHeight / 2, paint);

        canvas.drawLine(0, mountAreaHeight, getWidth(), mountAreaHeight, paint);

        canvas.drawLine(0, 3 * mountAreaHeight / 2, getWidth(),
                3 * mountAreaHeight / 2, paint);

        canvas.drawLine(0, 2 * mountAreaHeight, getWidth(),
                2 * mountAreaHeight, paint);

        // 刻度
        if (StringUtil.isEmpty(scale1) || StringUtil.isEmpty(scale2)
                || StringUtil.isEmpty(scale3) || StringUtil.isEmpty(scale4)
                || StringUtil.isEmpty(scale5)) {
            return;
        }

        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint
                .setTextSize(getResources().getDimension(
                        R.dimen.kline_scale_text_size));
        // Middle labels sit 8 px below their grid line. The top label uses a fixed 16 px baseline,
        // and the bottom one sits on the lower edge of the price area.
        canvas.drawText(scale1, 0, 16, paint);
        canvas.drawText(scale2, 0, 8 + mountAreaHeight / 2, paint);
        canvas.drawText(scale3, 0, 8 + mountAreaHeight, paint);
        canvas.drawText(scale4, 0, 8 + 3 * mountAreaHeight / 2, paint);
        canvas.drawText(scale5, 0, 2 * mountAreaHeight, paint);

        if (contentList.isEmpty()) {
            return;
        }

        // The last window entry is drawn at the left edge and the first at the right, matching the
        // bar order; the right date is measured so it ends flush with the edge.
        canvas.drawText(contentList.get(contentList.size() - 1).getTimeStr(),
                0, getHeight(), paint);
        float dateStrWidth = paint.measureText(contentList.get(0).getTimeStr());
        canvas.drawText(contentList.get(0).getTimeStr(), getWidth() - dateStrWidth,
                getHeight(), paint);
    }


    /**
     * K线
     *
     * @param canvas
     */
    private void drawCandles(Canvas canvas) {
        // Draws up and flat bars in the rising color first, then down and flat bars in the falling
        // color. A smaller y means a higher price, so closeY <= openY means the close is at or
        // above the open.
        if (drawPositionList == null || drawPositionList.size() == 0) {
            return;
        }
        paint.reset();
        paint.setColor(COLOR_STOCK_UP);
        paint.setStyle(Style.FILL);
        paint.setAntiAlias(true);
        for (int i = 0; i < drawPositionList.size(); i++) {
            KLinePointStatus curDrawPositionStatus = drawPositionList.get(i);

            // 上涨或平盘的K线
            if (curDrawPositionStatus.closePriceY <= curDrawPositionStatus
                    .openPriceY) {
                // 画竖直线
                canvas.drawLine(curDrawPositionStatus.positionX,
                        curDrawPositionStatus.highPriceY,
                        curDrawPositionStatus.positionX,
                        curDrawPositionStatus.closePriceY, paint);
                // The wick is split around the body: high to close above it, and open to low below
                // it.
                canvas.drawLine(curDrawPositionStatus.positionX,
                        curDrawPositionStatus.openPriceY,
                        curDrawPositionStatus.positionX,
                        curDrawPositionStatus.lowPriceY, paint);
                // 画两头的框框
                canvas.drawRect(curDrawPositionStatus.positionX - perWidth
                                / 2 + perWidth / 10,
                        curDrawPositionStatus.closePriceY,
                        curDrawPositionStatus.positionX + perWidth / 2
                                - perWidth / 10,
                        curDrawPositionStatus.openPriceY, paint);
                // 平盘时开盘价和收盘价相等的处理
                if (curDrawPositionStatus.closePriceY == curDrawPositionStatus
                        .openPriceY) {
                    // A flat bar's body has zero height, so a horizontal line at the close stands
                    // in for it, colored by the sign of getUpDown() against the preceding bar.
                    if (contentList.get(i).getUpDown() >= 0) {
                        canvas.drawLine(curDrawPositionStatus.positionX
                                        - perWidth / 2 + perWidth / 10,
                                curDrawPositionStatus.closePriceY,
                                curDrawPositionStatus.positionX + perWidth
                                        / 2 - perWidth / 10,
                                curDrawPositionStatus.openPriceY, paint);
                    }
                }
            }
        }
        //
        // 绘制跌时的k线（绿）
        //
        paint.reset();
        // After the reset the paint fills again; down bars use a single wick line from high to
        // low, with the body drawn over it.
        paint.setColor(COLOR_STOCK_DOWN);
        paint.setAntiAlias(true);
        for (int i = 0; i < drawPositionList.size(); i++) {
            KLinePointStatus curDrawPositionStatus = drawPositionList.get(i);
            // K线下跌不画空心
            if (curDrawPositionStatus.closePriceY >= curDrawPositionStatus
                    .openPriceY) {
                // 画竖直线
                canvas.drawLine(curDrawPositionStatus.positionX,
                        curDrawPositionStatus.highPriceY,
                        curDrawPositionStatus.positionX,
                        curDrawPositionStatus.lowPriceY, paint);
                // 画两头的框框
                canvas.drawRect(curDrawPositionStatus.positionX - perWidth
                                / 2 + perWidth / 10,
                        curDrawPositionStatus.closePriceY,
                        curDrawPositionStatus.positionX + perWidth / 2
                                - perWidth / 10,
                        curDrawPositionStatus.openPriceY, paint);
                // 平盘且下跌时画平线
                if (curDrawPositionStatus.closePriceY == curDrawPositionStatus
                        .openPriceY && contentList.get(i).getUpDown() < 0) {
                    canvas.drawLine(curDrawPositionStatus.positionX
                                    - perWidth / 2 + perWidth / 10,
                            curDrawPositionStatus.closePriceY,
                            curDrawPositionStatus.positionX + perWidth / 2
                                    - perWidth / 10,
                            curDrawPositionStatus.openPriceY, paint);
                }
            }
        }
    }

    /**
     * 交易量
     *
     * @param canvas
     */
    private void drawUpDown(Canvas canvas) {
        // Draws volume bars standing on the bottom of the volume band, hollow for rising bars and
        // filled for falling ones; flat bars take the color given by the sign of getUpDown().
        if (drawPositionList == null || drawPositionList.size() == 0) {
            return;
        }
        paint.reset();
        paint.setColor(COLOR_STOCK_UP);
        paint.setStyle(Style.STROKE);// 空心
        paint.setAntiAlias(true);
        for (int i = 0; i < drawPositionList.size(); i++) {
            KLinePointStatus curDrawPositionStatus = drawPositionList.get(i);

            // K线上涨或平盘画空心
            if (curDrawPositionStatus.closePriceY <= curDrawPositionStatus
                    .openPriceY) {
                if (curDrawPositionStatus.closePriceY == curDrawPositionStatus
                        .openPriceY) {
                    // 平盘时按涨跌决定颜色
                    if (contentList.get(i).getUpDown() >= 0)
                    {
                        // 画交易量空心框框
                        canvas.drawRect(curDrawPositionStatus.positionX
                                        - perWidth / 2 + perWidth / 10,
                                priceAreaHeight + mountAreaHeight
                                        - curDrawPositionStatus.totalAmountY,
                                curDrawPositionStatus.positionX + perWidth / 2
                                        - perWidth / 10, priceAreaHeight
                                        + mountAreaHeight, paint);
                    }
                } else {
                    // 画交易量空心框框
                    canvas.drawRect(curDrawPositionStatus.positionX
                                    - perWidth / 2 + perWidth / 10,
                            priceAreaHeight + mountAreaHeight
                                    - curDrawPositionStatus.totalAmountY,
                            curDrawPositionStatus.positionX + perWidth / 2
                                    - perWidth / 10, priceAreaHeight
                                    + mountAreaHeight, paint);
                }
            }
        }

        //
        // 绘制跌时的k线（绿）
        //
        paint.reset();
        // The reset drops the stroke style, so falling volume bars are filled.
        paint.setColor(COLOR_STOCK_DOWN);
        paint.setAntiAlias(true);
        for (int i = 0; i < drawPositionList.size(); i++) {
            KLinePointStatus curDrawPositionStatus = drawPositionList.get(i);
            // K线下跌不画空心
            if (curDrawPositionStatus.closePriceY >= curDrawPositionStatus
                    .openPriceY) {

                if (curDrawPositionStatus.closePriceY == curDrawPositionStatus
                        .openPriceY) {
                    // 平盘时按涨跌决定颜色
                    if (contentList.get(i).getUpDown() < 0)
                    {
                        // 画交易量框框
                        canvas.drawRect(curDrawPositionStatus.positionX
                                        - perWidth / 2 + perWidth / 10,
                                priceAreaHeight + mountAreaHeight
                                        - curDrawPositionStatus.totalAmountY,
                                curDrawPositionStatus.positionX + perWidth / 2
                                        - perWidth / 10, priceAreaHeight
                                        + mountAreaHeight, paint);
                    }
                } else {
                    // 画交易量框框
                    canvas.drawRect(curDrawPositionStatus.positionX
                                    - perWidth / 2 + perWidth / 10,
                            priceAreaHeight + mountAreaHeight
                                    - curDrawPositionStatus.totalAmountY,
                            curDrawPositionStatus.positionX + perWidth / 2
                                    - perWidth / 10, priceAreaHeight
                                    + mountAreaHeight, paint);
                }
            }
        }

    }

    /**
     * new BigDecimal(float) keeps the float's exact binary value, which is then rounded half-up to
     * two decimals; toPlainString avoids exponent notation.
     */
    private String formatScale(float scale) {
        BigDecimal bd = new BigDecimal(scale);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.toPlainString();
    }

    /**
     * 从startIndex开始length个收盘价的平均值，数据不足时返回-1
     *
     * @param startIndex
     * @param length
     */
    private float getAverage(int startIndex, int length) {
        // Averages the close prices over the next length entries of the whole list, so each
        // entry's average covers itself and the entries after it. It returns -1 as soon as the
        // span runs past the end: with 12 entries, index 5 has a 5-period average (5..9) but no
        // 10-period one (5..14).
        float totalPrice = 0;
        for (int i = startIndex; i < length + startIndex; i++) {
            if (i >= hisStatusList.size()) {
                return -1;
            }
            totalPrice += hisStatusList.get(i).getClosePrice();
        }
        return totalPrice / length;
    }

    /**
     * Starts from 0, so it assumes positive prices; a -1 average never beats a positive high.
     */
    private float getMaxPriceValue() {
        float maxPrice = 0;
        for (int i = 0; i < contentList.size(); i++) {
            IKLineStatus KLineDataStatus = contentList.get(i);
            if (maxPrice < KLineDataStatus.getHighPrice()) {
                maxPrice = KLineDataStatus.getHighPrice();
            }
            if (maxPrice < KLineDataStatus.getAverage20()) {
                maxPrice = KLineDataStatus.getAverage20();
            }
            if (maxPrice < KLineDataStatus.getAverage10()) {
                maxPrice = KLineDataStatus.getAverage10();
            }
            if (maxPrice < KLineDataStatus.getAverage5()) {
                maxPrice = KLineDataStatus.getAverage5();
            }
        }
        return maxPrice;
    }

    /**
     * The largest volume in the window becomes the full height of the volume band.
     */
    private long getMaxTotalAmount() {
        long maxTotalAmount = 0;
        for (int i = 0; i < contentList.size(); i++) {
            IKLineStatus KLineDataStatus = contentList.get(i);
            if (maxTotalAmount < KLineDataStatus.getTotalAmount()) {
                maxTotalAmount = KLineDataStatus.getTotalAmount();
            }
        }
        return maxTotalAmount;
    }

    /**
     * Starts from the first entry's low, or 0 for an empty window; averages count only when
     * positive, which leaves out the -1 marker.
     */
    private float getMinPriceValue() {
        float minPrice = contentList.size() == 0 ? 0
                : contentList.get(0).getLowPrice();
        for (int i = 0; i < contentList.size(); i++) {
            IKLineStatus KLineDataStatus = contentList.get(i);
            if (minPrice > KLineDataStatus.getLowPrice()) {
                minPrice = KLineDataStatus.getLowPrice();
            }
            if (minPrice > KLineDataStatus.getAverage20()
                    && KLineDataStatus.getAverage20() > 0) {
                minPrice = KLineDataStatus.getAverage20();
            }
            if (minPrice > KLineDataStatus.getAverage10()
                    && KLineDataStatus.getAverage10() > 0) {
                minPrice = KLineDataStatus.getAverage10();
            }
            if (minPrice > KLineDataStatus.getAverage5()
                    && KLineDataStatus.getAverage5() > 0) {
                minPrice = KLineDataStatus.getAverage5();
            }
        }
        return minPrice;
    }

    /**
     * 价格在价格区域中对应的Y坐标
     *
     * @param price
     * @param maxPrice
     * @param priceDiff
     */
    private float getPriceYPosition(float price, float maxPrice,
                                    float priceDiff) {
        // Maps maxPrice to y 0 and minPrice to priceAreaHeight; with max 12, min 8 and a 200 px
        // area, a price of 10 lands at y 100.
        return (maxPrice - price) * priceAreaHeight / priceDiff;

    }


    private Stack<Integer> zoomInStack;
    private Stack<Integer> zoomOutStack;

    /**
     * Shows 20 fewer bars; results under 30 jump to 40, so 45 becomes 40 rather than 25.
     * cutOutDisplayContent can still change the count.
     */
    public void zoomIn() {
        totalNum = totalNum - 20;
        if (totalNum < 30) {
            totalNum = 40;
        }
        cutOutDisplayContent();
    }

    /**
     * Shows 20 more bars and snaps to the whole series once within 20 of its length, with 40 as
     * the floor. With 200 entries and 170 shown, 190 exceeds 180, so the count becomes 200;
     * cutOutDisplayContent then turns counts wider than the view into width/7.
     */
    public void zoomOut() {
        totalNum = totalNum + 20;
        if (totalNum > hisStatusList.size() - 20) {
            totalNum = hisStatusList.size();
            if (totalNum < 40) {
                totalNum = 40;
            }
        }
        cutOutDisplayContent();
    }

    /**
     * Moves the window 5 entries toward index 0, which is drawn at the right edge, stopping at 0.
     */
    public void moveLeft() {
        if (startIndex > 0) {
            startIndex = startIndex - 5;
        }
        if (startIndex <= 0) {
            startIndex = 0;
        }
        cutOutDisplayContent();
    }

    /**
     * Moves the window 5 entries toward higher indices, capped at size - totalNum - 20 and floored
     * at 0; with 200 entries and 100 shown the cap is 80, so 78 becomes 80.
     */
    public void moveRight() {
        if (startIndex < (hisStatusList.size() - totalNum - 20)) {
            startIndex = startIndex + 5;
        }
        if (startIndex >= (hisStatusList.size() - totalNum - 20)) {
            startIndex = hisStatusList.size() - totalNum - 20;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        cutOutDisplayContent();
    }

    /**
     * The frame always draws; averages, bars, volume and crosshair need a non-empty window. The
     * crosshair goes last so it stays on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        if (contentList == null || contentList.isEmpty()) {
            return;
        }
        drawAverageLine(canvas);
        drawCandles(canvas);
        drawUpDown(canvas);
        drawTouchLine(canvas);
    }


    /**
     * Takes the sizes from the specs whatever their mode, so under wrap_content the view fills
     * what the parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Example: a 320 px height gives a 100 px volume band, a 200 px price area and the 20 px text
     * bar.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mountAreaHeight = (h - textBarHeight) / 3;
        priceAreaHeight = mountAreaHeight * 2;

        // Estimates the slot count from the current bar width plus one, so 700 px at 7 px gives
        // 101. Data set before layout is cut again here once the width is known.
        totalNum = (int) (w / perWidth + 1);
        if (hisStatusList != null) {
            cutOutDisplayContent();
        }
    }

    /**
     * Every event also goes to the gesture detector. Down shows the crosshair, move follows the
     * finger and up hides it, each followed by a redraw; returning true keeps the later move and
     * up events coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        gestureDetector.onTouchEvent(event);

        final int action = event.getAction();
        switch (action)
        {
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
     * 显示交叉线
     *
     * @param canvas
     */
    protected void drawTouchLine(Canvas canvas)
    {
        // Snaps the crosshair to the nearest bar center, notifies the listener when the selected
        // bar changes, and draws a price box on the left and a time box in the text bar.
        if (drawPositionList == null || drawPositionList.size() == 0)
        {
            Log4JHSS.e(TAG, "没有分时数据");
            return;
        }
        boolean isTouchInvalid = !isDisplayTouchLine || touchIndex < 0;
        if (isTouchInvalid) 
        {
            return;
        }
        // The local touchIndex shadows the field, which still holds the previous selection for the
        // comparison below.
        final int touchIndex = getTouchIndex(touchX);
        if (touchIndex == -1) 
        {
            return;
        }
        if(this.touchIndex != touchIndex && onSelectChangeListener != null && touchIndex != -1)
        {
        	onSelectChangeListener.onSelectChange(contentList.get(touchIndex));
        }
        
        this.touchIndex = touchIndex;

        // 绘制准线
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // The vertical line runs through the price area and the volume band; the horizontal one
        // marks the selected close.
        canvas.drawLine(drawPositionList.get(touchIndex).positionX, 0,
                drawPositionList.get(touchIndex).positionX, priceAreaHeight + mountAreaHeight, paint);
        canvas.drawLine(0, drawPositionList.get(touchIndex).closePriceY,
                getWidth(), drawPositionList.get(touchIndex)
                        .closePriceY, paint);

        // 绘制选中价格和时间
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        // 价格显示块的背景
        paint.setColor(COLOR_PROMPT_BG);
        paint.setTextSize(getResources().getDimension(
                R.dimen.kline_scale_text_size));
        IKLineStatus data = contentList.get(touchIndex);

        float scaleTextWidth = paint.measureText(data.getClosePriceStr());
        // The price box is as wide as the close text and textBarHeight tall, centered on the close
        // line.
        rectF.set(0, drawPositionList.get(touchIndex).closePriceY
                        - textBarHeight / 2, scaleTextWidth,
                drawPositionList.get(touchIndex).closePriceY
                        + textBarHeight / 2
        );
        canvas.drawRoundRect(rectF, 2, 2, paint);

        // 时间显示焦点

        float dateTextWidth = paint.measureText(data.getTimeStr());
        float dateTextLeft = 0;
        float dateTextRight = 0;


        // The time box is centered on the bar and moved flush to the left or right edge when it
        // would run past it.
        if (drawPositionList.get(touchIndex).positionX > dateTextWidth / 2
                && drawPositionList.get(touchIndex).positionX < getWidth() - dateTextWidth / 2) {
            // touch点在可绘制区域的中部
            dateTextLeft = drawPositionList.get(touchIndex).positionX
                    - dateTextWidth / 2;
            dateTextRight = drawPositionList.get(touchIndex).positionX
                    + dateTextWidth / 2;
        } else if (drawPositionList.get(touchIndex).positionX < dateTextWidth / 2) {
            dateTextLeft = 0;
            dateTextRight = dateTextWidth;
        } else if (drawPositionList.get(touchIndex).positionX > getWidth() - dateTextWidth / 2) {
            dateTextLeft = getWidth() - dateTextWidth;
            dateTextRight = getWidth();
        }

        rectF.set(dateTextLeft, priceAreaHeight + mountAreaHeight, dateTextRight,
                priceAreaHeight + mountAreaHeight + textBarHeight);
        canvas.drawRoundRect(rectF, 2, 2, paint);

        paint.setColor(COLOR_PROMPT_TEXT);
        // The baseline is 2 px above the box's bottom edge so the text stays inside the box.
        canvas.drawText(data.getClosePriceStr(),
                0, drawPositionList
                .get(touchIndex).closePriceY
                + textBarHeight / 2 - 2, paint);



        IKLineStatus kLineDataStatus = contentList.get(touchIndex);

        canvas.drawText(kLineDataStatus.getTimeStr(),
                dateTextLeft, priceAreaHeight + mountAreaHeight
                        + textBarHeight,
                paint
        );
    }

    /**
     * Bar x positions fall as the index rises, so it looks for the pair with curPos <= touchX <
     * lastPos and returns whichever center is nearer: centers 95 and 85 with a touch at 88 give
     * the bar at 85. A touch right of the first center or left of the last returns -1, as does a
     * window with only one bar.
     */
    protected int getTouchIndex(float touchX) 
    {
        for (int i = 1; i < drawPositionList.size(); i++) 
        {
            final float lastPos = drawPositionList.get(i - 1).positionX;
            final float curPos = drawPositionList.get(i).positionX;
            if (touchX < lastPos && touchX >= curPos) 
            {
                float touchXSub = touchX - curPos;
                float lastXSub = lastPos - touchX;
                // 取离touch点近的那个touchIndex
                return touchXSub < lastXSub ? i : (i - 1);
            }
        }
        return -1;
    }

	/**
	 * contentList is a subList view of this list, so adding or removing elements later without
	 * calling this again breaks the window.
	 */
	public void setKLineData(List<IKLineStatus> klineList)
	{
        // A null list is ignored and the previous data stays shown.
        if (klineList == null) {
            return;
        }
        this.hisStatusList = klineList;
        int hisStautesListSize = hisStatusList.size();

        for (int i = 0; i < hisStautesListSize; i++) {
            IKLineStatus statusObj = hisStatusList.get(i);
            // Averages cover this entry and the ones after it, so the last 19, 9 and 4 entries get
            // -1 for the 20-, 10- and 5-period values.
            statusObj.setAverage20(getAverage(i, 20));
            statusObj.setAverage10(getAverage(i, 10));
            statusObj.setAverage5(getAverage(i, 5));
            // The last entry has no following entry to compare with, so its change is set to zero.
            if (i == hisStautesListSize - 1) {
                IKLineStatus curStatus = hisStatusList.get(i);
                curStatus.setUpDownStr("0");
                curStatus.setUpDown(0.0f);
                curStatus.setUpDownPercent("0%");
            }
            // The change is measured against the next entry: a close of 10.5 after 10.0 gives 0.50
            // and 5.00%.
            if (i < hisStautesListSize - 1) {
                IKLineStatus curStatus = hisStatusList.get(i);
                IKLineStatus lastStatus = hisStatusList.get(i + 1);
                curStatus.setLastCloPri(String.format("%.2f", lastStatus.getClosePrice()));
                curStatus.setUpDown(curStatus.getClosePrice() - lastStatus.getClosePrice());
                curStatus.setUpDownStr(String.format("%.2f", curStatus.getUpDown()));
                float upDownPercentage = curStatus.getUpDown() * 100 / lastStatus.getClosePrice();
                curStatus.setUpDownPercent(String.format("%.2f", upDownPercentage) + "%");
            }
        }
        // Recomputes the window right away, which reads getWidth(); onSizeChanged repeats this
        // once the view has its size.
        cutOutDisplayContent();
	}
	 /**
	  * drawTouchLine passes the newly selected entry to this listener each time the snapped bar
	  * changes.
	  */
	 public void setOnSelectChangeListener(onSelectChangeListener onSelectChangeListener)
		{
			this.onSelectChangeListener = onSelectChangeListener;
		}
}

/*
 * Draws a candlestick chart of price history with 5-, 10- and 20-entry moving averages, a volume
 * strip beneath it, and right/wrong icons for guess rounds read from the hosting activity.
 * setKLineData works out each entry's averages and its change against the entry after it, then
 * cutOutDisplayContent4Init turns every entry into pixel positions that onDraw later paints.
 * Higher indices are treated as earlier entries and are placed further left, so index 0 sits
 * rightmost. The price-bound, maximum-volume and totalNum setters, plus setActivity, must be
 * called before data arrives, because the position and marker steps read them; onSizeChanged
 * recomputes positions whenever the view is resized.
 */
package com.welrara.game4net.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.welrara.game4net.Game4NetActivity;
import com.welrara.game4net.dataobj.Round;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.ui.base.KLinePointStatus;
import com.welrara.lorrodor.util.Assert;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KLineView4NetGame extends View{
	private final String TAG = getClass().getSimpleName();
	public final static int COLOR_STOCK_UP = 0xFFC90000;
	public final static int COLOR_STOCK_DOWN = 0xFF00FEFB;
	private final int COLOR_STOCK_MA20 = 0xFFF008EC;
	private final int COLOR_STOCK_MA10 = 0xFFF2EF00;
	private final int COLOR_STOCK_MA5 = 0xFFffffff;
	private final int COLOR_PROMPT_BG = 0xFF26100E;
	private final int COLOR_PROMPT_TEXT = 0xFFD0D0D0;
	/**
	 * Shifts every candle 20 slots left of where its index alone would put it; the draw loops
	 * start at index size-1-20, which this shift places at x = perWidth/2, the first slot on the
	 * left.
	 */
	private final int KLINE_START_POINT = 20;//记录点位
	private Paint paint;
	/**
	 * 显示在K线图上的股票总数量
	 */
	private int totalNum;
	/**
	 * 先显示的k线的位置
	 */
	private int needShowIndex;
	/**
	 * 最大成交量
	 */
	private long maxTotalAmount;
	
	/**
	 * Set only through setActivity; both marker methods cast it to Game4NetActivity to read the
	 * current rounds.
	 */
	private Context mContext;
	//  每条K线占宽度
	private float perWidth = 7;
	//坐标轴刻度
	private String scale1, scale2, scale3, scale4, scale5;
	/**
	 * 所有的k线的数据
	 */
	private List<HisStatus> hisStatusList;
	
    /**
	 * K线缩放比例
	 */
    private final float klineScale = 1.0f;
	/**
	 * 选中K线的最大最小值
	 */
	private float maxPriceValue,minPriceValue;
	/**
	 * Set in onSizeChanged: the price area takes the top two-thirds of the height and the volume
	 * area the third below it.
	 */
	private int mountAreaHeight,priceAreaHeight;
	private final int textBarHeight = 20;
	/**
	 * These defaults stay if the icons fail to load; img_width holds half the icon width so that
	 * an icon can be centred on a candle.
	 */
	private int img_height = 20,img_width = 15;
	private Bitmap img_succ,img_fail;
	
	public KLineView4NetGame(Context context) {
		super(context);
		init();
	}
	
	public KLineView4NetGame(Context context,AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public KLineView4NetGame(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Decodes the right and wrong icons once; any exception is printed and the default sizes stay,
	 * so candles still draw without icons.
	 */
	private void init(){
		paint = new Paint();
		try {
			img_succ = BitmapFactory.decodeResource(getResources(), R.drawable.game_icon_right);
			img_fail = BitmapFactory.decodeResource(getResources(), R.drawable.game_icon_wrong);
			img_height = img_succ.getHeight();
			img_width = img_succ.getWidth() >> 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setNeedShowIndex(int needShowIndex) {
		this.needShowIndex = needShowIndex;
	}

	public void setMaxTotalAmount(long maxTotalAmount) {
		this.maxTotalAmount = maxTotalAmount;
	}

	public void setMaxPriceValue(float maxPriceValue) {
		this.maxPriceValue = maxPriceValue;
	}

	public void setMinPriceValue(float minPriceValue) {
		this.minPriceValue = minPriceValue;
	}

	/**
	 * 初始化的数据
	 * @param hisStatusList
	 */
	public void setKLineData(List<HisStatus> hisStatusList){

		// Null or empty input is ignored and leaves earlier data in place. The list is kept by
		// reference, and its entries are filled in place.
		if(hisStatusList != null && hisStatusList.size()!= 0){
			this.hisStatusList = hisStatusList;
			HisStatus his;
			HisStatus tempHisStatus;
			//处理ma
			for (int i = 0; i < this.hisStatusList.size(); i++) {
				his = this.hisStatusList.get(i);
				// Each average covers this entry and the ones after it; entries too close to the
				// end of the list get -1, which the drawing code treats as no point.
				his.setAverage20(getAverage(i, 20));
				his.setAverage10(getAverage(i, 10));
				his.setAverage5(getAverage(i, 5));
				//最后一条数据涨跌为0
				if(i == this.hisStatusList.size()-1) {
					// The final entry has nothing after it to compare with, so its change is
					// zeroed.
					tempHisStatus = this.hisStatusList.get(i);
					tempHisStatus.upDownStr = "0";
					tempHisStatus.upDown = 0;
					tempHisStatus.upDownPercent = "0%";
				}
				//其他数据有涨跌
				if( i < this.hisStatusList.size()-1){
					// Change is taken against the next entry's close: a close of 10.5 after 10.0
					// gives upDown 0.50 and upDownPercent "5.00%" (0.5 × 100 / 10). If that close
					// is 0, float division yields an infinite or NaN percentage rather than an
					// exception.
					tempHisStatus = this.hisStatusList.get(i+1);//前一个数据
					//昨收
					his.lastCloPri = String.format("%.2f", tempHisStatus.getClosePrice());
					//涨跌
					his.upDown = his.getClosePrice() - tempHisStatus.getClosePrice();
					his.upDownStr = String.format("%.2f", his.upDown);
					//涨跌幅
					float upDownP = his.upDown*100 / tempHisStatus.getClosePrice();
					his.upDownPercent = String.format("%.2f", upDownP) + "%";
				}
			}
			cutOutDisplayContent4Init();
		}
	}
	
	/**
	 * 追加K线数据
	 * @param hisStatusList
	 */
	public void setKLast5LineData(List<HisStatus> hisStatusList){
		// Needs hisStatusList already set by setKLineData, since the batch is appended to it; null
		// or empty input does nothing.
		if(hisStatusList != null && hisStatusList.size()!= 0){
			HisStatus his;
			HisStatus tempHisStatus;
			
			//数据倒序
			Collections.reverse(hisStatusList);
			// The caller's list has just been reversed in place; offset is where its first entry
			// lands once appended after the existing entries.
			int offset = this.hisStatusList.size();
			this.hisStatusList.addAll(hisStatusList);
			//处理ma
			for (int i = 0; i < hisStatusList.size(); i++) {
				his = hisStatusList.get(i);
				// Averages use positions in the combined list, and nothing follows the batch
				// there, so they only reach entries of this batch: with 5 appended entries only
				// the first gets an MA5, and every MA10 and MA20 is -1.
				his.setAverage20(getAverage(offset + i, 20));
				his.setAverage10(getAverage(offset + i, 10));
				his.setAverage5(getAverage(offset + i, 5));
				//最后一条数据涨跌为0
				if(i == hisStatusList.size()-1) {
					// Change is computed only within the batch, so its last entry is zeroed rather
					// than compared with older data.
					tempHisStatus = hisStatusList.get(i);
					tempHisStatus.upDownStr = "0";
					tempHisStatus.upDown = 0;
					tempHisStatus.upDownPercent = "0%";
				}
				//其他数据有涨跌
				if( i < hisStatusList.size()-1){
					tempHisStatus = hisStatusList.get(i+1);//前一个数据
					//昨收
					his.lastCloPri = String.format("%.2f", tempHisStatus.getClosePrice());
					//涨跌
					his.upDown = his.getClosePrice() - tempHisStatus.getClosePrice();
					his.upDownStr = String.format("%.2f", his.upDown);
					//涨跌幅
					float upDownP = his.upDown*100 / tempHisStatus.getClosePrice();
					his.upDownPercent = String.format("%.2f", upDownP) + "%";
				}
			}
			// Recomputes all positions, which also remaps the round markers.
			cutOutDisplayContent4Init();
		}
	}
	
	/**
	 * The index refers to the full list, not only the drawn part.
	 */
	public HisStatus getStockInfo(int index){
		return hisStatusList.get(index);
	}
	
	/**
	 * Returns the entry at the highest index, the one whose change the data pass zeroes.
	 */
	public HisStatus getCurrentStockInfo(){
		return hisStatusList.get(hisStatusList.size()-1);
	}

	/**
	 * 获得均线的值
	 * @param i 当前线的位置
	 * @param count 移动平均线的数目
	 * @return 均值，数据不足时为-1
	 */
	
	private float getAverage(int i,int count){
		// Sums closes at indices i through i+count-1 and divides by count, returning -1 as soon as
		// an index runs past the list. With 25 entries, MA20 is valid for indices 0 to 5 and -1
		// for 6 to 24.
		float average = 0;
		for (int j = i; j < (i+count); j++) {
			if(j < hisStatusList.size()){
				average += hisStatusList.get(j).getClosePrice();
			}else{
				return -1;
			}
		}
		return average/count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever the mode, so an AT_MOST spec yields the whole available
		// size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
	//是否显示十字线
	private boolean isDisplayTouchLine;
	//点击触摸时getX
	private float touchX;
	//显示在屏幕中起始的k线
	private int startIndex=0;
	//显示的k线的列表
	private List<HisStatus> contentList=null;
	//转换K线坐标对象列表
	private List<KLinePointStatus> drawPositionList;
	/**
	 * Last candle index picked by drawTouchLine; a new pick is compared with it to decide whether
	 * to notify the listener.
	 */
	private int touchIndex;

	
	/**
	 * Starts a thread that every 100 ms raises curShowIndex by one and calls update, five times,
	 * then lowers it by five, so the index ends where it began. update ends with postInvalidate,
	 * which may be called off the UI thread.
	 */
	public void anim(int delay,final int step){
		new Thread(){
			private int animIndex=0;
			@Override
			public void run() {
				while(true){
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(animIndex < 5){
						curShowIndex++;
						animIndex++;
						update();
					}else{ 
						animIndex = 0;
						curShowIndex-=5;
						break;
					}
				}
			}
		}.start();
	}
	public boolean hasData(){
		if(hisStatusList == null || hisStatusList.size()<=0){
			return false;
		}
		return true;
	}
	
	public void setDisplayTouchLine(boolean isDisplayTouchLine){
		this.isDisplayTouchLine = isDisplayTouchLine;
	}
	
	public boolean isDisplayTouchLine(){
		return isDisplayTouchLine;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down shows the crosshair, move tracks it and up hides it; each case records x and
		// requests a redraw, and other actions go to the superclass.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isDisplayTouchLine = true;
				touchX = event.getX();
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				touchX = event.getX();
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				isDisplayTouchLine = false;
				touchX = event.getX();
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
	
	public int getTouchIndex(){
		return touchIndex;
	}

	public void setTouchIndex(int touchIndex){
		this.touchIndex = touchIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Later layers paint over earlier ones: grid, averages, candles, volume bars, then guess
		// icons on top. Any exception is caught and printed, so one failing frame is skipped
		// instead of propagating.
		try {
			super.onDraw(canvas);
			drawBackground(canvas);
			drawAverageLine(canvas);
			drawCandles(canvas);
			drawUpDown(canvas);
			drawCandleXY(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//画竞猜结果标记
	public void drawCandleXY(Canvas canvas){
		// Reads the rounds whose points upDateDrawCandleXY filled in; returns at once when there
		// are none.
		List<Round> rList = ((Game4NetActivity)mContext).getLastRounds();
		if(rList == null || rList.size() == 0){
			return;
		}
	   if(canvas == null || paint == null){
		   return;
	   }
	   canvas.save();
	   paint.reset();
	   paint.setColor(0xFFffffff);
	   paint.setAntiAlias(true);
	   paint.setStyle(Paint.Style.STROKE);
	     for(int i=0; i<rList.size(); i++){
	     // Only rounds with hasGuess set get an icon: guessSucc 1 draws the right icon, -1 the
	     // wrong icon, and any other value nothing.
	     if(rList.get(i).hasGuess){
	     if(rList.get(i).guessSucc == 1){
	    	 paint.setColor(0xffff0000);
	    	 // The icon's top sits 1.5 icon heights above the point, leaving half an icon of gap;
	    	 // a point nearer the top than that pins the icon to y = 0. With icon height 20, a
	    	 // point at y 25 draws at 0, and one at y 100 draws at 70.
	    	 if(rList.get(i).point.y <  img_height*3/2){
	    		 // Subtracting half the icon width centres the icon on the candle's x.
	    		 canvas.drawBitmap(img_succ, rList.get(i).point.x - img_width, 0, paint);
	    	 }else{
	    		 canvas.drawBitmap(img_succ, rList.get(i).point.x - img_width, rList.get(i).point.y - img_height - img_height / 2, paint);
	    	 }
	     }else if(rList.get(i).guessSucc == -1){
	    	 paint.setColor(0xffffffff);
	    	if(rList.get(i).point.y <  img_height*3/2){
	    		canvas.drawBitmap(img_fail, rList.get(i).point.x - img_width, 0, paint);
	    	}else{
	    		canvas.drawBitmap(img_fail, rList.get(i).point.x - img_width, rList.get(i).point.y - img_height - img_height / 2 ,paint);
	    	}
	      }
	     }
	   }
	   canvas.restore();
	}

	/**
	 * 设置用于点击时显示数据而选中的K线的值
	 */
	private void cutOutDisplayContent(){
		// Asserts startIndex lies within the list before slicing.
		if(startIndex > hisStatusList.size()){
			Assert.asserTrue("开始索引越界", false);
		}
		// Slot width per candle: a 700 px view with totalNum 100 gives 7 px.
		perWidth = (float)getWidth()/totalNum;
		Log4JHSS.v(TAG, "startIndex : "+startIndex);
		Log4JHSS.v(TAG, "totalNum : "+totalNum);
		Log4JHSS.v(TAG, "perWidth : "+perWidth);
		Log4JHSS.v(TAG,"perWidtd * total : "+perWidth*totalNum);
		// At most totalNum entries from startIndex: startIndex 10, totalNum 50 and 55 entries give
		// indices 10 to 54. subList is a view over the same backing list.
		contentList = hisStatusList.subList(startIndex, Math.min(startIndex+totalNum, hisStatusList.size()));
		updateDrawListData();
		invalidate();
	}
	
	private void updateDrawListData(){
		// Scale labels at max, the three quarter points and min: max 12 and min 10 give 12.00,
		// 11.50, 11.00, 10.50, 10.00.
		float priceRange = maxPriceValue-minPriceValue;
		scale1 = formatScale((maxPriceValue));
		scale2 = formatScale((maxPriceValue-priceRange/4));
		scale3 = formatScale((maxPriceValue-priceRange/2));
		scale4 = formatScale((minPriceValue+priceRange/4));
		scale5 = formatScale((minPriceValue));
		
		// Rebuilt on each call with one position per contentList entry, in the same order, so
		// positions and entries share indices.
		drawPositionList = new ArrayList<KLinePointStatus>();
		HisStatus hisStatus;
		for (int i =0; i<contentList.size(); i++) {
			hisStatus = contentList.get(i);
			KLinePointStatus position = new KLinePointStatus();
			// A -1 average stays -1 instead of being mapped, so the line drawer can skip it.
			position.average20Y = hisStatus.getAverage20() == -1 ? -1
					:getPriceYPosition(hisStatus.getAverage20(),
							maxPriceValue, priceRange);
			position.average10Y = hisStatus.getAverage10() == -1 ? -1
					:getPriceYPosition(hisStatus.getAverage10(),
							maxPriceValue, priceRange);
			position.average5Y = hisStatus.getAverage5() == -1 ? -1
					:getPriceYPosition(hisStatus.getAverage5(),
							maxPriceValue, priceRange);
			position.highPriceY = getPriceYPosition(hisStatus.getHighPrice(), 
					maxPriceValue, priceRange);
			position.lowPriceY = getPriceYPosition(hisStatus.getLowPrice(), 
					maxPriceValue, priceRange);
			position.openPriceY = getPriceYPosition(hisStatus.getOpenPrice(), 
					maxPriceValue, priceRange);
			position.closePriceY = getPriceYPosition(hisStatus.getClosePrice(), 
					maxPriceValue, priceRange);
			// X falls as the index rises. With 100 entries and perWidth 7, index 0 lands at 700 −
			// 140 − 3.5 = 556.5 and index 79 at 3.5, the left edge; higher indices go below zero.
			// The size comes from hisStatusList, which equals contentList in the init path.
			position.positionX = perWidth*(hisStatusList.size()-i) - KLINE_START_POINT*perWidth - perWidth/2;
			// Scales volume to the volume area: 250,000 out of a 1,000,000 maximum in a 200 px
			// area gives 50 px. The product is formed in double before narrowing.
			position.totalAmountY = (float) ((double)hisStatus.totalAmount * (double)mountAreaHeight / (double)maxTotalAmount);
			drawPositionList.add(position);
		}
	}
	/**
	 * 格式化坐标刻度值
	 */
	private String formatScale(float value){
		BigDecimal bigValue = new BigDecimal(value);
		// new BigDecimal(float) keeps the float's exact binary value before half-up rounding to
		// two places; 10.125f is exact and gives "10.13".
		bigValue = bigValue.setScale(2, BigDecimal.ROUND_HALF_UP); //四舍五入
		return bigValue.toPlainString();
	}
	
	/**
	 * 获得k线图Y的坐标
	 * @param price 价格
	 * @param maxPriceValue 最大价格
	 * @param priceRange 价格区间
	 * @return
	 */
	private float getPriceYPosition(float price, float maxPriceValue, float
			priceRange) {
		// Maps max to 0 and min to priceAreaHeight, linearly between: max 12, min 10 and height
		// 400 put price 11 at 200. Y grows downward, so higher prices sit higher.
		return (maxPriceValue-price)*priceAreaHeight/priceRange;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Height 600 gives a 200 px volume area under a 400 px price area; with 601, one pixel at
		// the bottom is left unused.
		mountAreaHeight = h/3;
		priceAreaHeight = mountAreaHeight*2;
		// Positions depend on these heights and on the width, so existing data is remapped on each
		// resize.
		if(hasData()){
			cutOutDisplayContent4Init();
		}
	}

	/**
	 * 画均线
	 * @param canvas
	 */
	private void drawAverageLine(Canvas canvas) {
		if(drawPositionList == null || drawPositionList.size()==0){
			return ;
		}
		//ma20
		paint.reset();
		paint.setColor(COLOR_STOCK_MA20);
		paint.setAntiAlias(true);
		
		int size = drawPositionList.size();
	    // Starts at the leftmost drawn candle and walks right, joining each point to the newer one
	    // at i-1. Whenever the end point has an average the start has one too, as more entries
	    // follow it, so testing the end alone is enough.
	    int m1 = size - 1 - KLINE_START_POINT;
	    for(int i=m1;i>0; i--){
	    	KLinePointStatus startPosition = drawPositionList.get(i-1);
			KLinePointStatus endPosition = drawPositionList.get(i);
			if(endPosition.average20Y < 0){
				continue;
			}
			canvas.drawLine(startPosition.positionX, startPosition.average20Y, 
					endPosition.positionX, endPosition.average20Y, paint);
	    }		
		
	    //ma10
	    paint.reset();
		paint.setColor(COLOR_STOCK_MA10);
		paint.setAntiAlias(true);
		m1 = size - 1 - KLINE_START_POINT;
	    for(int i=m1;i>0; i--){
	    	KLinePointStatus startPosition = drawPositionList.get(i-1);
			KLinePointStatus endPosition = drawPositionList.get(i);
			if(endPosition.average10Y < 0){
				continue;
			}
			canvas.drawLine(startPosition.positionX, startPosition.average10Y, 
					endPosition.positionX, endPosition.average10Y, paint);
	    }	
	    
	    //ma5
	    paint.reset();
		paint.setColor(COLOR_STOCK_MA5);
		paint.setAntiAlias(true);
		
	    m1 = size - 1 - KLINE_START_POINT;
	    for(int i=m1;i>0; i--){
	    	KLinePointStatus startPosition = drawPositionList.get(i-1);
			KLinePointStatus endPosition = drawPositionList.get(i);
			if(endPosition.average5Y < 0){
				continue;
			}
			canvas.drawLine(startPosition.positionX, startPosition.average5Y, 
					endPosition.positionX, endPosition.average5Y, paint);
	    }	
		
	}

	/**
	 * 画蜡烛线
	 * @param canvas
	 */
	private void drawCandles(Canvas canvas) {
		if(drawPositionList == null || drawPositionList.size()==0){
			return ;
		}
		
		paint.reset();
		paint.setColor(COLOR_STOCK_UP);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		int size = drawPositionList.size();
        // Rising candles first: Y grows downward, so closePriceY not above openPriceY means the
        // close is at or over the open. The stroke style gives them hollow red bodies.
        int i = size - 1 - KLINE_START_POINT;
        for(int j=i; j>=0; j--){
        	KLinePointStatus position = drawPositionList.get(j);
        	if(position.closePriceY > position.openPriceY){
				continue;
			}
			// The wick is drawn in two pieces, high to close and open to low, so it doesn't cross
			// the hollow body.
			HisStatus hisStatus = contentList.get(j);
			//画线
			canvas.drawLine(position.positionX, position.highPriceY, 
					position.positionX, position.closePriceY, paint);
			canvas.drawLine(position.positionX, position.openPriceY, 
					position.positionX, position.lowPriceY, paint);
			//画柱
			canvas.drawRect(position.positionX - perWidth/2+perWidth/10, position.closePriceY, position.positionX +perWidth/2-perWidth/10, position.openPriceY, paint);
			// The body spans the slot minus a tenth on each side (7 px slot → 5.6 px). A flat
			// candle passes both loops' tests; its horizontal body line is drawn in red when
			// upDown is zero or positive and in cyan when negative.
			if(position.closePriceY == position.openPriceY){
				if(j < contentList.size() && contentList.get(j).upDown>=0.0f){
					canvas.drawLine(position.positionX - perWidth/2+perWidth/10, position.closePriceY, position.positionX +perWidth/2-perWidth/10, position.openPriceY, paint);
				}
			}
        }
        
		// Falling candles follow; after reset the paint uses the default fill style, so their
		// bodies are solid cyan with one wick from high to low.
		paint.reset();
		paint.setColor(COLOR_STOCK_DOWN);
		paint.setAntiAlias(true);
        i = size - 1 - KLINE_START_POINT;
        for(int j=i; j>=0; j--){
        	KLinePointStatus position = drawPositionList.get(j);
        	if(position.closePriceY < position.openPriceY){
				continue;
			}
			HisStatus hisStatus = contentList.get(j);
			//画线
			canvas.drawLine(position.positionX, position.highPriceY, 
					position.positionX, position.lowPriceY, paint);
			//画柱
			canvas.drawRect(position.positionX - perWidth/2+perWidth/10, position.closePriceY, position.positionX +perWidth/2-perWidth/10, position.openPriceY, paint);
			if(position.closePriceY == position.openPriceY){
				if(contentList.get(j).upDown<0.0f){
					canvas.drawLine(position.positionX - perWidth/2+perWidth/10, position.closePriceY, position.positionX +perWidth/2-perWidth/10, position.openPriceY, paint);
				}
			}
        }
		
	}

	/**
	 * 画成交量
	 * @param canvas
	 */
	private void drawUpDown(Canvas canvas) {
		if(drawPositionList == null || drawPositionList.size()==0){
			return ;
		}
		paint.reset();
		paint.setColor(COLOR_STOCK_UP);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		int size = drawPositionList.size();
		if(curShowIndex >= 0){
			int showIndex = curShowIndex;
		}
		// Volume bars reuse the candle split and colours and rise from the bottom of the volume
		// area by totalAmountY.
		int i = size - 1 - KLINE_START_POINT;
		for(int j=i; j>=0; j--){
			KLinePointStatus position = drawPositionList.get(j);
			if(position.closePriceY > position.openPriceY){
				continue;
			}
			// A flat candle's bar is drawn once, in red when upDown is zero or positive and in
			// cyan when negative.
			if(position.closePriceY == position.openPriceY){
				if(contentList.get(j).upDown>=0.0f){
					canvas.drawRect(position.positionX - perWidth/2+perWidth/10, priceAreaHeight+mountAreaHeight-position.totalAmountY, position.positionX +perWidth/2-perWidth/10, priceAreaHeight+mountAreaHeight, paint);
				}
			}else{canvas.drawRect(position.positionX - perWidth/2+perWidth/10, priceAreaHeight+mountAreaHeight-position.totalAmountY, position.positionX +perWidth/2-perWidth/10, priceAreaHeight+mountAreaHeight, paint);}
			}
		paint.reset();
		paint.setColor(COLOR_STOCK_DOWN);
		paint.setAntiAlias(true);
		i = size - 1 - KLINE_START_POINT;
		for(int j=i; j>=0; j--){
			KLinePointStatus position = drawPositionList.get(j);
			if(position.closePriceY < position.openPriceY){
				continue;
			}
			if(position.closePriceY == position.openPriceY){
				if(contentList.get(j).upDown<0.0f){
					canvas.drawRect(position.positionX - perWidth/2+perWidth/10, priceAreaHeight+mountAreaHeight-position.totalAmountY, position.positionX +perWidth/2-perWidth/10, priceAreaHeight+mountAreaHeight, paint);
				}
			}else{canvas.drawRect(position.positionX - perWidth/2+perWidth/10, priceAreaHeight+mountAreaHeight-position.totalAmountY, position.positionX +perWidth/2-perWidth/10, priceAreaHeight+mountAreaHeight, paint);}
		}
	}

	//显示成交量坐标轴
	private void drawBackground(Canvas canvas) {
		paint.reset();
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		//价格的边框
		canvas.drawLine(0, priceAreaHeight, getWidth(), priceAreaHeight, paint);
		canvas.drawLine(0, priceAreaHeight+mountAreaHeight, getWidth(), priceAreaHeight+mountAreaHeight, paint);
		
		//价格面板的横线
		paint.setPathEffect(MinuteView.DEFAULT_DASH_EFFECT);
		// Dashed rules at a quarter, a half and three quarters of the price area;
		// mountAreaHeight*3/2 is three quarters because priceAreaHeight is twice mountAreaHeight.
		canvas.drawLine(0, priceAreaHeight/4, getWidth(), priceAreaHeight/4, paint);
		canvas.drawLine(0, priceAreaHeight/2, getWidth(), priceAreaHeight/2, paint);
		canvas.drawLine(0, mountAreaHeight*3/2, getWidth(), mountAreaHeight*3/2, paint);
		canvas.drawLine(0, priceAreaHeight, getWidth(), priceAreaHeight, paint);
		
		if(!(StringUtil.isEmpty(scale1) || StringUtil.isEmpty(scale2) ||
				StringUtil.isEmpty(scale3) || StringUtil.isEmpty(scale4)
				|| StringUtil.isEmpty(scale5))){
			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setTextSize(16);
		}
	}
	/***
	 *当前索引
	 */
	private  int  curShowIndex;
	/**
	 * Index of the last position, refreshed on each init pass; caps curShowIndex on the first
	 * pass.
	 */
	private  int  allItems;
	
	public int getCurShowIndex(){
		return curShowIndex;
	}
	
	public void setCurShowIndex(int curItem){
		// Negative values are stored as 0.
		curShowIndex = curItem<0?0:curItem;
	}
	

	/**
	 * Cleared after the first init pass, so needShowIndex seeds curShowIndex only once and later
	 * loads or resizes leave it alone.
	 */
	boolean first = true;
	private void cutOutDisplayContent4Init(){
		if(startIndex > hisStatusList.size()){
			Assert.asserTrue("开始索引越界", false);
		}
		perWidth = (float)getWidth()/totalNum;
		// Unlike cutOutDisplayContent, this keeps the whole list, so every entry gets a position.
		contentList = hisStatusList;
		updateDrawListData();
		allItems = drawPositionList.size()-1;
		if(first){
			curShowIndex = needShowIndex ;
			// Capped at the last index: needShowIndex 120 with 100 positions gives 99.
			curShowIndex = needShowIndex > allItems ? allItems : needShowIndex ;
			first = false;
		}
		upDateDrawCandleXY();
		postInvalidate();
	}
	
	/**
	 * Recomputes positions and marker points from the current fields, then posts a redraw.
	 */
	public void update() {
		updateDrawListData();
		upDateDrawCandleXY();
		postInvalidate();
	}
	
	public void showNextKLineIncrement(int nextKLine){
		// Advances by the given step but never past size − 10: with 100 entries, curShowIndex 85
		// and step 10 give 90.
		curShowIndex = Math.min(nextKLine+curShowIndex, hisStatusList.size()-10);
		update();
	}
	
	public void upDateDrawCandleXY() {
		List<Round> rList = ((Game4NetActivity) mContext).getLastRounds();
		if(rList == null || rList.size() == 0){
			return;
		}
		int size = drawPositionList.size();
		int last = rList.size() -1;
		int offsetIndex;
		for(int i= last; i>=0 ; i--){
			Round obj = rList.get(i);
			if(obj == null) continue;
			// The newest round maps to candle 0 and each earlier round lies 5 candles further
			// back: with three rounds, indices 0, 5 and 10. There must be at least 5 × (rounds −
			// 1) + 1 positions, or the lookup throws.
			offsetIndex = 5 * (last - i);
			obj.index = offsetIndex;
			int dL = (int)drawPositionList.get(obj.index).positionX;
			int t = (int)drawPositionList.get(obj.index).openPriceY;
			int de = (int)drawPositionList.get(obj.index).closePriceY;
			int dD;
			// The larger Y of open and close is the lower edge of the body on screen, which the
			// icon is placed above.
			if(t > de){
				dD = t;
			}else{
				dD = de;
			}
			Point p = new Point(dL,dD);
			obj.point = p;
			obj.hasGuess = true;
		}
	}
	
	protected void drawTouchLine(Canvas canvas) {
		if(drawPositionList == null || drawPositionList.size()==0){
			Log4JHSS.e(TAG, "没有分时数据");
			return;
		}
		if(isDisplayTouchLine == true && touchIndex >= 0){
			
			// Recomputes the candle under the current touch x; outside the candle span nothing is
			// drawn.
			int touchIndex = getTouchIndex(touchX);
			if(touchIndex == -1) return;
			// The listener hears only of a change, when the picked candle differs from the last
			// one.
			if(this.touchIndex != touchIndex && onSelectChangeListener != null && touchIndex != -1){
				onSelectChangeListener.onSelectChange(hisStatusList.get(touchIndex));
			}
			this.touchIndex = touchIndex;
			//竖线
			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			// The vertical line runs through the price and volume areas at the candle's x; the
			// horizontal one crosses the full width at its close.
			canvas.drawLine(drawPositionList.get(touchIndex).positionX, 0
					, drawPositionList.get(touchIndex).positionX
					, priceAreaHeight+mountAreaHeight, paint);
			//横线
			canvas.drawLine(0
					, drawPositionList.get(touchIndex).closePriceY,
					getWidth()
					, drawPositionList.get(touchIndex).closePriceY
					, paint);
			//当前值的展示
			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setColor(COLOR_PROMPT_BG);
			paint.setTextSize(16);
			HisStatus currentStatus = contentList.get(touchIndex);
			float width = paint.measureText(currentStatus.closePriceStr);
			// Background box as wide as the close-price text and 20 px tall, centred on the close
			// line; the text baseline goes 8 px below that line.
			rectF.set(0, drawPositionList.get(touchIndex).closePriceY-10,
					width, drawPositionList.get(touchIndex).closePriceY+10);
			canvas.drawRoundRect(rectF, 2, 2, paint);
			
			float left = 0;
			float right = 0;
			float timeWidth = paint.measureText(currentStatus.timeStr);
			if(drawPositionList.get(touchIndex).positionX > timeWidth/2
					&& drawPositionList.get(touchIndex).positionX < getWidth()-timeWidth/2){
				left = drawPositionList.get(touchIndex).positionX - timeWidth/2;
				right = drawPositionList.get(touchIndex).positionX + timeWidth/2;
			}else if(!(drawPositionList.get(touchIndex).positionX < timeWidth/2)
					&& drawPositionList.get(touchIndex).positionX > getWidth()-timeWidth/2){
				left = getWidth()-timeWidth;
				right = getWidth();
			}
			
			paint.setColor(COLOR_PROMPT_TEXT);
			canvas.drawText(currentStatus.closePriceStr, 
					0, drawPositionList.get(touchIndex).closePriceY+10-2, 
					paint);
		}
	}
	
	/**
	 * 根据点击的X坐标获取K线索引
	 * @param touchX
	 */
	protected int getTouchIndex(float touchX){
		// X falls as the index rises, so each pair brackets the gap between candle i on the left
		// and i-1 on the right. Returns the nearer one, i-1 on a tie: X(i-1) 556.5, X(i) 549.5 and
		// a touch at 552 give i. Touches beyond either end return -1.
		for (int i = 1; i < drawPositionList.size(); i++) {
			float leftX = drawPositionList.get(i-1).positionX;
			float rightX = drawPositionList.get(i).positionX;
			if(touchX < leftX && touchX >= rightX){
				if(touchX - rightX < leftX - touchX){
					return i;
				}else{
					return i-1;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Reused by drawTouchLine for each prompt box.
	 */
	private final RectF rectF = new RectF();
	class DrawXY{
		//当前绘制的点
		Point point;
		//x的增加
		boolean inc;
		//y的增加
		boolean right;
	}
	/**
	 * Notified from drawTouchLine with the newly touched entry.
	 */
	private onSelectChangeListener onSelectChangeListener;
	public void setOnSelectChangeListener(onSelectChangeListener onSelectChangeListener){
		this.onSelectChangeListener = onSelectChangeListener;
	}
	public void setActivity(Activity activity){
		// Must be a Game4NetActivity, as the marker methods cast it.
		this.mContext = activity;
	}
}

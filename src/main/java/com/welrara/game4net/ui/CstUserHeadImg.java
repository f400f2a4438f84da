package com.welrara.game4net.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welrara.lorrodor.util.BitmapUtil;

/**
 * 对决中玩家头像外的倒计时圆环：进度从139倒数到0，圆环随之缩短
 */
public class CstUserHeadImg extends View
{
	/** 倒计时的最大进度 */
	private static final int MAX_PROGRESS = 139;

	private Paint mBgPaint;
	private Paint mProgressPaint;
	private RectF mOval = new RectF();

	private int mProgress = 0;
	private int mCircleWidth = 4;
	private int mWidth = 0;

	public CstUserHeadImg(Context context)
	{
		super(context);
		init();
	}

	public CstUserHeadImg(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setStyle(Paint.Style.STROKE);
		mBgPaint.setColor(Color.GRAY);
		mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setColor(Color.YELLOW);
	}

	/** 设置倒计时进度(0..139) */
	public void setProgress(int progress)
	{
		mProgress = progress;
		invalidate();
	}

	/** 按屏幕宽度(像素)设置圆环的粗细 */
	public void setCircleWidth(int screenWidth)
	{
		mCircleWidth = Math.max(1, screenWidth / 160);
		invalidate();
	}

	/** 设置圆环的直径(头像区域的宽度)，0 时按视图大小 */
	public void setWidth(int width)
	{
		mWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int size = Math.min(getWidth(), getHeight());
		if (mWidth > 0 && mWidth < size)
		{
			size = mWidth;
		}
		float half = mCircleWidth / 2f;
		float left = (getWidth() - size) / 2f + half;
		float top = (getHeight() - size) / 2f + half;
		mOval.set(left, top, left + size - mCircleWidth, top + size - mCircleWidth);

		mBgPaint.setStrokeWidth(mCircleWidth);
		mProgressPaint.setStrokeWidth(mCircleWidth);
		canvas.drawArc(mOval, 0, 360, false, mBgPaint);
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX_PROGRESS, false, mProgressPaint);
	}

	/** 把头像裁成圆形 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap)
	{
		return BitmapUtil.roundCorners(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f);
	}
}

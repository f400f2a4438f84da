/*
 * Draws an on/off switch from three bitmaps and lets the user drag or tap the knob.
 * setImageResource must run before layout, since onMeasure sizes the view to the "on" background
 * and onDraw reads all three bitmaps. The view listens to its own touches: down records x, move
 * sets drag mode and tracks x, and up or cancel picks the state from which half of the background
 * the finger is in, notifying the listener only when the state changes. onDraw chooses the
 * background from the last touch x and places the knob at the finger while dragging, or at the
 * on/off rectangle otherwise.
 */
package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

public class SlipButton extends View implements OnTouchListener {
	Paint paint;
	Matrix matrix;

	private boolean isSwitchOn = false;
	private boolean isSlipping = false;
	private OnSwitchListener onSwitchListener = null;
	private float currentX;
	private float previousX;
	private Bitmap switch_on_Bkg;
	private Bitmap switch_off_Bkg;
	private Bitmap slip_Btn;
	private Rect on_Rect;
	private Rect off_Rect;

	public SlipButton(Context context) {
		super(context);
		matrix = new Matrix();
		paint = new Paint();
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		paint = new Paint();
		init();
	}

	private void init() {
		setOnTouchListener(this);
	}

	public boolean getSwitchState() {
		return isSwitchOn;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float x = 0;

		// Background follows the last touch x, not isSwitchOn, so it flips as the drag crosses the
		// midpoint.
		if (currentX < (switch_on_Bkg.getWidth() / 2)) {
			canvas.drawBitmap(switch_off_Bkg, matrix, paint);
		} else {
			canvas.drawBitmap(switch_on_Bkg, matrix, paint);
		}

		if (isSlipping) {
			if (currentX > switch_on_Bkg.getWidth()) {
				x = switch_on_Bkg.getWidth() - slip_Btn.getWidth();
			} else {
				// Centres the knob on the finger; with a 100px background and 40px knob, x 10
				// gives -10 and x 90 gives 70, both clamped below to 0 and 60.
				x = currentX - (slip_Btn.getWidth() / 2);
			}
		} else {
			if (isSwitchOn) {
				x = on_Rect.left;
			} else {
				x = off_Rect.left;
			}
		}
		if (x < 0) {
			x = 0;
		} else if (x > (switch_on_Bkg.getWidth() - slip_Btn.getWidth())) {
			x = (switch_on_Bkg.getWidth() - slip_Btn.getWidth());
		}

		canvas.drawBitmap(slip_Btn, x, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(switch_on_Bkg.getWidth(), switch_on_Bkg.getHeight());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isOnTouch = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isSlipping = false;
			// A press outside the background leaves currentX unchanged; the event is still
			// consumed.
			if (event.getX() > switch_on_Bkg.getWidth() || event.getY() > switch_on_Bkg.getHeight()) {
				isOnTouch = true;
			} else {
				previousX = event.getX();
				currentX = previousX;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			isSlipping = true;
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			isSlipping = false;
			boolean lastState = isSwitchOn;
			// Decided by the release x alone, so a tap on the right half turns the switch on even
			// without dragging.
			if (event.getX() >= (switch_on_Bkg.getWidth() / 2)) {
				isSwitchOn = true;
			} else {
				isSwitchOn = false;
			}
			if (onSwitchListener != null) {
				if (lastState != isSwitchOn) {
					onSwitchListener.onSwitched(isSwitchOn);
				}
			}
			break;
		default:
			break;
		}
		invalidate();
		return isOnTouch;
	}

	protected void updateSwitchState(boolean checkState) {
		isSwitchOn = checkState;
		invalidate();
	}

	public void setImageResource(int switch_on, int switch_off, int slip) {
		this.switch_on_Bkg = BitmapFactory.decodeResource(getResources(), switch_on);
		this.switch_off_Bkg = BitmapFactory.decodeResource(getResources(), switch_off);
		this.slip_Btn = BitmapFactory.decodeResource(getResources(), slip);
		// The "on" knob position is flush with the right edge, the "off" one with the left edge.
		on_Rect = new Rect(switch_off_Bkg.getWidth() - slip_Btn.getWidth(), 0, switch_off_Bkg.getWidth(), slip_Btn.getHeight());
		off_Rect = new Rect(0, 0, slip_Btn.getWidth(), slip_Btn.getHeight());
	}

	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener = onSwitchListener;
	}

	/**
	 * Unlike updateSwitchState, it does not redraw; neither notifies the listener.
	 */
	public void setSwitchState(boolean checkState) {
		isSwitchOn = checkState;
	}

	public interface OnSwitchListener {
		abstract void onSwitched(boolean isSwitchOn);
	}
}

/*
 * ListView that lets the user drag a row by a handle view, whose id is set with setDraggerId, and
 * drop it elsewhere in the list. On touch down, onInterceptTouchEvent finds the row, snapshots it
 * as a bitmap and shows it in a floating window through startDrag. onTouchEvent then routes MOVE
 * to onDrag, which moves the image, tracks the target row and scrolls near the edges. UP calls
 * stopDrag and then onDrop, which moves the item with DragAdapter.remove and insert. The adapter
 * must be a DragAdapter, since it is cast without a check.
 */
package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

public class DragListView extends ListView {
	/**
	 * Id of the view inside each row that acts as the drag handle.
	 */
	private int draggerId = -1; //可拖动图标的id

	// 屏幕 触摸点垂直位置
	private int dragPoint;
	// 与 屏幕顶端 距离
	private int dragOffset;

	// 窗体
	private WindowManager windowManager;
	// 窗体 设置
	private WindowManager.LayoutParams windowParams;
	private ImageView dragImageView;

	private int scaledTouchSlop;

	/**
	 * dragSrcPosition is the row where the drag began; dragPosition is the target row, updated
	 * while the finger moves.
	 */
	private int dragSrcPosition;
	private int dragPosition;

	/**
	 * These are y limits in view coordinates: above upScrollBounce or below downScrollBounce, each
	 * move event scrolls the list.
	 */
	private int upScrollBounce;
	private int downScrollBounce;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void onDrag(int y) {
		int tempPosition;

		if (dragImageView != null) {
			windowParams.alpha = 0.8f;
			// Converts the view-local y to the screen: subtracting dragPoint keeps the finger at
			// the same spot in the image, and adding dragOffset adds the list's screen offset. For
			// example, a touch at y=250 on a row whose top is 200 gives dragPoint 50; with rawY
			// 400, dragOffset is 150. Moving to y=300 then gives 300-50+150=400.
			windowParams.y = y - dragPoint + dragOffset;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
		// Over a gap or divider, pointToPosition returns INVALID_POSITION, so the last valid
		// target is kept.
		tempPosition = pointToPosition(0, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}

        int scrollHeight = 0;
		if (y < upScrollBounce) {
            scrollHeight = 8;
        } else if (y > downScrollBounce) {
            scrollHeight = -8;
        }

        if (scrollHeight != 0) {
            // The child index is the adapter position minus the first visible position, because
            // only visible rows are children.
            View child = getChildAt(dragPosition - getFirstVisiblePosition());
            if (child != null) {
                setSelectionFromTop(dragPosition, child.getTop() + scrollHeight);
            }
        }
	}

	public void onDrop(int y) {
		int tempPosition = 0;
		if(getChildCount() == 1){//拖动的是最后一个
			DragAdapter adapter;
			adapter = (DragAdapter) (getAdapter());
			Object item = adapter.getItem(dragSrcPosition);
			adapter.remove(dragSrcPosition);
			adapter.insert(dragPosition, item);
			return;
		} else {
			tempPosition = pointToPosition(0, y);
		}	
		
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}

		// Dropping above the first child or below the last one clamps the target to the first or
		// last adapter position.
		if (y < getChildAt(0).getTop()) {
			// 拖动到最顶端
			dragPosition = 0;
		} else if (y > getChildAt(getChildCount() - 1).getBottom()) {
			// 拖动到最底端
			dragPosition = getAdapter().getCount() - 1;
		}
		if (dragPosition < 0 || dragPosition >= getAdapter().getCount()) {
			return;
		}
		DragAdapter adapter;
		adapter = (DragAdapter) (getAdapter());
		// The item is read before remove so it can be reinserted at the target.
		Object item = adapter.getItem(dragSrcPosition);
		adapter.remove(dragSrcPosition);
		adapter.insert(dragPosition, item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			dragSrcPosition = dragPosition = pointToPosition(x, y);

			// We can't drag an empty view
			if (dragPosition == INVALID_POSITION) {
				return super.onInterceptTouchEvent(event);
			}

			// Rows must be ViewGroups, or this cast throws.
			ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

			// dragPoint is the finger's distance from the row top; dragOffset is the gap between
			// view and screen coordinates.
			dragPoint = y - item.getTop();
			dragOffset = (int) (event.getRawY() - y);

			View dragHandle = item.findViewById(draggerId);
			// Only x is tested, and the hit area reaches 20 px left and 10 px right of the handle.
			if (dragHandle != null && x > dragHandle.getLeft() - 20
					&& x < dragHandle.getRight() + 10) {
				// For example, with height 900, y=100 and slop 16, up becomes min(84, 300)=84 and
				// down becomes max(116, 600)=600.
				upScrollBounce = Math.min(y - scaledTouchSlop, getHeight() / 3);
				downScrollBounce = Math.max(y + scaledTouchSlop,
						getHeight() * 2 / 3);

				DragAdapter adapter = (DragAdapter) getAdapter();
				// The row is rebound after beforeDrag so the snapshot shows any change the adapter
				// makes for dragging.
				adapter.beforeDrag(dragPosition);
				adapter.getView(dragPosition, item, this);

				item.setDrawingCacheEnabled(true);

				// 创建镜像
				Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
				startDrag(bitmap, y);
			}
			// The down event is left to the rows; the drag is then driven from onTouchEvent while
			// dragImageView is set.
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int y = (int) event.getY();
				stopDrag();
				onDrop(y);
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				onDrag(tempY);
				break;
			default:
				break;
			}
			// Events are consumed during a drag so ListView does not scroll on its own.
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	public void setDraggerId(int draggerId){
		this.draggerId = draggerId;
	}
	
	public void startDrag(Bitmap dragBitmap, int y) {
		// Any earlier overlay is removed first, so at most one drag image is attached.
		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = y - dragPoint + dragOffset;

		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The not-focusable and not-touchable flags keep input flowing to the list underneath the
		// image.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(dragBitmap);

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(imageView, windowParams);
		dragImageView = imageView;
	}

	public void stopDrag() {
		if (dragImageView != null) {
			// Clearing the field ends drag handling in onTouchEvent.
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
}

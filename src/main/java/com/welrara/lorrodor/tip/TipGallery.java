package com.welrara.lorrodor.tip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery subclass whose constructors pass straight to Gallery, so it can be inflated from XML.
 */
public class TipGallery extends Gallery {

	public TipGallery(Context context) {
		super(context);
	}
	
	public TipGallery(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public TipGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	};
	
	// Flinging is disabled so the gallery moves only one page at a time
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	};

}

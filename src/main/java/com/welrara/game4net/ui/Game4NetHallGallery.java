package com.welrara.game4net.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 对决大厅的房间画廊
 */
@SuppressWarnings("deprecation")
public class Game4NetHallGallery extends Gallery
{
	public Game4NetHallGallery(Context context)
	{
		super(context);
	}

	public Game4NetHallGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}

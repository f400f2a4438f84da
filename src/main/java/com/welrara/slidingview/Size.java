package com.welrara.slidingview;

/**
 * 宽高尺寸
 */
public class Size
{
	public int width;
	public int height;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}

package com.welrara.lorrodor.ui.base;

/**
 * 侧滑菜单布局，这里只保留打开菜单的回调接口
 */
public class FlipperLayout
{
	/** 打开左侧菜单 */
	public interface OnOpenListener
	{
		public void open();
	}
}

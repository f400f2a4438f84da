package com.welrara.game4net.dataobj;

import android.graphics.Point;

import com.welrara.lorrodor.pojo.HisStatus;

/**
 * 每一局
 */
public class Round{
	/**
	 * 第几轮
	 */
	public int index;
	/**
	 * 是否已经猜过了
	 */
	public boolean hasGuess = false;
	/**
	 * 当局积分浮动 正为上  负为下
	 */
	public int guessZD;
	/**
	 * 猜中了几个
	 */
	public int guessSucc = 0;
	/**
	 * 当局股票信息
	 */
	public HisStatus stockInfo ;
	/**
	 * Public and unset by default, so it is null until assigned.
	 */
	public Point point;
}

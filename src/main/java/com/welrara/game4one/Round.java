/*
 * Per-round record: a stock history snapshot, guess values, a guessed flag, a screen point and an
 * index.
 */
package com.welrara.game4one;

import android.graphics.Point;

import com.welrara.lorrodor.pojo.HisStatus;

public class Round {
	public HisStatus stockInfo;
	public int guessZD = 0;
	public int guessSucc = 0;
	public boolean hasGuess = false;
	public Point point;
	public int index = 0;
}

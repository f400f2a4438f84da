package com.welrara.lorrodor;

import android.content.Context;

import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.UserInfoUtil;

/**
 * 行为统计：记录用户的操作编号
 */
public class UploadAction {
	private static final String TAG = "UploadAction";

	public static void sendRecord(int actionId, Context context) {
		Log4JHSS.i(TAG, "action " + actionId + " user " + UserInfoUtil.getInstanse(context).getUserId() + " at "
				+ System.currentTimeMillis());
	}
}

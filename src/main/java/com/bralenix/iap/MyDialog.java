/*
 * Builds Android dialogs and shows each one at once from its constructor. The five-argument
 * constructor with an int type shows a non-cancelable alert with one confirm button. For types 1,
 * 2 and 3 that button posts a message to the handler with what 6, 11 or 12. The constructor taking
 * a second string shows a dialog with a red tip line that closes itself after 10 seconds unless
 * confirmed first. The two-argument constructor shows only a ProgressDialog, which stopMyDialog,
 * startDialog and setProgressText then control. The dialog field holds the alert so that
 * stopShowDialog and the timeout task can reach it.
 */
package com.bralenix.iap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义弹出框 类
 */
public class MyDialog {
	/**
	 * 定义上下句
	 */
	private Context mContext;
	/**
	 * 声明弹出框对象
	 */
	private Dialog dialog = null;
	/**
	 * 定义handler对象
	 */
	private Handler mHandler = null;

	/**
	 * 定义定时器
	 */
	private Timer timerOut;
	
	/**
	 * 定义progressDialog
	 */
	public ProgressDialog progressDialog;
	
	/**
	 * 定义Drawable
	 */
	private Drawable mDrawable;
	/**
	 * 弹出框构造函数
	 * 
	 * @param context
	 *            上下句
	 * @param handler 处理显示后回调
	 * @param tipText 显示文字
	 * @param drawableId 显示图标
	 * @param type 弹出框类型
	 */
	public MyDialog(Context context, Handler handler, String tipText, int drawableId, int type) {
		// Stored before any dialog is built because the confirm listeners of types 1–3 read
		// mHandler only when clicked.
		this.mHandler = handler;
		this.mContext = context;
		switch (type) {
		case 0:
			// 单查看状态无确认的直接进行弹出框;
			NDialog( context, tipText, drawableId);
			break;
		case 1:
			// 显示单个确认框
			SureDialog(context, tipText, drawableId);
			break;
		case 2:
			// 查看回调结果;
			vDialog(context, tipText, drawableId);
			break;
		case 3:
			// 获取重发验证码;
			RDialog(context, tipText, drawableId);
			break;
		// Any other type builds nothing, so dialog stays null and stopShowDialog does nothing.
		default:
			break;
		}
	}
	
	/**
	 * @param context 上下句
	 * @param handler 处理显示后回调
	 * @param tipText 显示文字
	 * @param tips  输入框框字符
	 * @param drawableId 显示图标
	 */
	public  MyDialog(Context context, Handler handler, String tipText, String tips, int drawableId) {
		this.mHandler = handler;
		this.mContext = context;
		SureCodeDialog(context, tipText, tips, drawableId);
	}
	/**
	 * MyDialog构造函数,用于显示LoadingDialog
	 * @param context 上下句
	 * @param mesString 显示信息
	 */
	public MyDialog(Context context, String mesString) {
		// Only this constructor sets progressDialog. After the other constructors it is null, so
		// the three progress methods return without effect.
		initProgressDialog(context, mesString);
	}

	
	/**
	 * 初始化参数
	 * @param context
	 * @param mesString
	 */
	private void initProgressDialog(Context context, String mesString) {
		// 创建ProgressDialog对象
		progressDialog = new ProgressDialog(context);
		// 设置ProgressDialog 提示信息
		progressDialog.setMessage(mesString);
		// 设置ProgressDialog模态
		progressDialog.setCancelable(false);
		// 让ProgressDialog显示
		progressDialog.show();

	}

	/**
	 * 查看弹出框; 只有确认按钮的
	 * 
	 * @param context
	 *            上下句
	 * @param text
	 *            显示文字
	 * @param drawableId
	 *            弹出款图标
	 */
	private void NDialog(final Context context, String text, int drawableId) {
		// Because setCancelable is false, the back key does not close this dialog; only the
		// confirm button does. Its cancleClick listener posts no handler message.
		dialog = new AlertDialog.Builder(context).setIcon(17301527).setMessage(text)
				.setIcon(drawableId).setTitle("提示：")
				 .setCancelable(false).setPositiveButton ("确定",
				new cancleClick()).create();
		dialog.show();
	}

	/**
	 * 确认否弹出框
	 * 
	 * @param context
	 *            上下句
	 * @param text
	 *            显示文字
	 * @param drawableId
	 *            弹出款图标
	 */
	private void SureDialog(final Context context, String text, int drawableId) {
		dialog = new AlertDialog.Builder(context).setIcon(17301527).setMessage(text)
				.setIcon(drawableId).setTitle("提示：")
				 .setCancelable(false).setPositiveButton ("确定",
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Posts what=6 with an empty string as obj before closing, so the handler
						// learns that the user confirmed.
						sendHander(mHandler, "", 6);
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 接收验证码时的弹出框
	 * 
	 * @param context
	 *            上下句
	 * @param text
	 *            显示文字
	 * @param tips
	 *            提示文字
	 * @param drawableId
	 *            弹出款图标
	 */
	private void SureCodeDialog(final Context context, String text, String tips, int drawableId) {
		LinearLayout mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView mTextCode = new TextView(context);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 
		mTextCode.setTextColor(Color.RED);
		mTextCode.setText(tips);
		// Margins are 10dp left and right and 5dp at the bottom, converted for the screen density.
		// At density 2.0 they become 20, 0, 20 and 10 px.
		mLayoutParams.setMargins(convertDIP2PX(context, 10), 0, convertDIP2PX(context, 10), convertDIP2PX(context, 5));
		mLayout.addView(mTextCode, mLayoutParams);
		// The timer starts before the dialog is built. Its task reads the dialog field only when
		// it fires 10 s later, by which time the field has been assigned.
		timerOutStart();
		dialog = new AlertDialog.Builder(context).setIcon(17301527)
				.setMessage(text).setIcon(drawableId).setTitle("提示：")
				.setView(mLayout)
				 .setCancelable(false).setPositiveButton ("确定",
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Stops the pending auto-close so the timer task does not run
								// after the user has already closed the dialog.
								if (timerOut !=null) {
									timerOut.cancel();
								}
								dialog.cancel();
							}
						}).create();
		dialog.show();
	}
	
	/**
	 * 查看回调结果的弹出框
	 * 
     * @param context
     * @param text
     * @param drawableId
     */
    private void vDialog(final Context context, String text, int drawableId) {
        dialog = new AlertDialog.Builder(context).setIcon(17301527).setMessage(text)
                .setIcon(drawableId).setTitle("提示：")
                 .setCancelable(false).setPositiveButton ("确定",
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming this dialog posts what=11 to the handler.
                        sendHander(mHandler, "", 11);
                        dialog.cancel();
                    }
                }).create();
        dialog.show();
    }
    
	/**
	 * 接收验证码时的弹出框
	 * @param context 上下句
	 * @param text	显示文字
	 * @param drawableId 弹出款图标
	 */
	private void RDialog(final Context context, String text, int drawableId) {
		dialog = new AlertDialog.Builder(context).setIcon(17301527).setMessage(text)
				.setIcon(drawableId).setTitle("提示：")
				 .setCancelable(false).setPositiveButton ("确定",
				new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming this dialog posts what=12 to the handler.
						sendHander(mHandler, "", 12);
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}
	/**
	 * Listener used by the type-0 dialog. It only closes the dialog and sends nothing to the
	 * handler.
	 */
	class cancleClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}


	/**
	 * 根据手机分辨率从DIP(像素) 转成PX(px)
	 */
	public static int convertDIP2PX(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero because the cast truncates toward zero. For example, 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.0, which is 5, and -3dp gives -4.5 - 0.5 = -5.0, which
		// is -5.
		int px = (int) (dip * scale + (dip >= 0 ? 0.5f : -0.5f));
		return px;
	}

	public static int pxToDip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, which rounds to the nearest value for non-negative input.
		// For example, 45px at density 3.0 gives 15.5, which becomes 15.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 发送message 给 对应的handler
	 * 
	 * @param mHandler
	 * @param tip
	 * @param arg1
	 */
	private void sendHander(Handler mHandler, String tip, int arg1) {
		Message msg = new Message();
		// obj is set only for a non-null tip. Every caller in this class passes an empty string.
		if (tip != null)
			msg.obj = tip;
		msg.what = arg1;
		mHandler.sendMessage(msg);
	}

	/**
	 * 10秒定时器接口
	 * 
	 */
	private void timerOutStart() {
		// Creates a new Timer on each call. After 10 000 ms its task cancels whatever dialog the
		// field then holds.
		timerOut = new Timer();
		timerOut.schedule(new TimerTask() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.cancel();
				}
			}

		}, 10 * 1000);
	}
	
	/**
	 * 卸载对话框
	 */
	public void stopMyDialog(){
		if(progressDialog!=null)
			progressDialog.dismiss();
	} 
	
	/**
	 * 启动对话框
	 */
	public void startDialog(){
		if (progressDialog != null)
			progressDialog.show();
	}
	/**
	 * 重新设置progressDialog内容
	 * 
	 * @param content
	 */
	public void setProgressText(String content) {
		// Ignores a missing progress dialog or null text. Otherwise it updates the message and
		// shows the dialog again, which reopens it if it had been dismissed.
		if (progressDialog == null||content==null) {
			return;
		}
		progressDialog.setMessage(content);
		progressDialog.show();
	}
	
	/**
	 * 停止Dialog的显示
	 */
	public void stopShowDialog() {
		// Dismisses only the alert-style dialog; the progress dialog is closed by stopMyDialog.
		if (dialog != null)
			dialog.dismiss();
	}


}

/*
 * Non-cancelable dialog, built with a fixed theme id and 0.8 window alpha, whose content is a
 * full-size layout holding a centered progress bar from ProgressOverlay. Its owner activity is the
 * context it was built with, and dismiss does nothing once AppInfo's context is a different
 * activity.
 */
package mm.purchasesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import mm.purchasesdk.util.AppInfo;

/**
 * 弹出不可取消的半透明Dialog
 */
public class OverlayDialog extends Dialog {
	
	private LinearLayout contentLayout;
	
	/** 显示的内容 */
	private ProgressOverlay progressOverlay;
	
	/** 透明窗体所属Window Type */
	private int windowType = 1003;
	
	public OverlayDialog(Context paramContext) {
		super(paramContext, 16973829);
		// The context must be an Activity; the owner set here is what DialogManager and dismiss
		// compare with AppInfo's context.
		setOwnerActivity((Activity) paramContext);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.alpha = 0.8f; // 透明度
		getWindow().setAttributes(localLayoutParams);
	}
	
	/**
	 * 设置页面内容
	 */
	private View buildContent() {
		contentLayout = new LinearLayout(AppInfo.getContext());
		android.widget.LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(localLayoutParams1);
		progressOverlay = new ProgressOverlay();
		contentLayout.addView(progressOverlay.getView());
		return contentLayout;
		
	}
	
	@Override
	public void dismiss() {
		// 所属Activity已不是当前上下文时不关闭
		if (getOwnerActivity() != AppInfo.getContext())
			return;
		super.dismiss();
	}
	
	@Override
	public void show() {
		// Content is rebuilt on every show, so each showing gets a new progress view.
		setContentView(buildContent());
		setCancelable(false);
		super.show();
	}
	
}

/*
 * Builds, once at construction and with AppInfo's context, a full-size RelativeLayout holding a
 * centered progress bar. getView returns that same view on each call, so one instance's view can
 * sit in only one parent.
 */
package mm.purchasesdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import mm.purchasesdk.util.AppInfo;

/**
 * 生成带居中进度条的遮盖视图
 */
public class ProgressOverlay {
	
	/** 要显示的内容 */
	private View view;
	
	public ProgressOverlay() {
		view = buildView();
	}
	
	/**
	 * 生成要显示的内容，进度条居中显示
	 */
	private View buildView() {
		RelativeLayout localLinearLayout = new RelativeLayout(AppInfo.getContext());
		localLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		// 进度条
		ProgressBar progress = new ProgressBar(AppInfo.getContext());
		RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT with a wrap-content size keeps the bar at its natural size in the
		// middle.
		progressParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		progress.setLayoutParams(progressParam);
		
		localLinearLayout.addView(progress);
		
		return localLinearLayout;
	}
	
	public View getView() {
		return view;
	}
	
}

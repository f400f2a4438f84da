package com.welrara.slidingview;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrara.lorrodor.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理桌面中的各ViewController：左侧为菜单，内容页显示当前ViewController的视图
 */
public class ViewControllerManager
{
	private BaseActivity mContext;
	private UISlideView mSlideView;
	private ViewController mCurrentController;

	/** 已创建的ViewController */
	public List<ViewController> controllerList = new ArrayList<ViewController>();

	public ViewControllerManager(BaseActivity context)
	{
		mContext = context;
		mSlideView = new UISlideView(context);
	}

	/** 设置首个ViewController并显示其视图 */
	public void setRootController(ViewController controller)
	{
		addController(controller);
		mCurrentController = controller;
		showView(controller);
	}

	public ViewGroup getLeftView()
	{
		return mSlideView.getLeftMenu();
	}

	public UISlideView getRootView()
	{
		return mSlideView;
	}

	public ViewController getCurrentViewController()
	{
		return mCurrentController;
	}

	/**
	 * 先将内容页滑开，再换成指定的ViewController，然后滑回
	 * 
	 * @param recreate
	 *            true 时不复用已有的实例，重新创建
	 */
	public void startViewControllerBeforeSliding(Class<? extends ViewController> clazz, UISlideView slideView, boolean recreate)
	{
		final ViewController controller = getController(clazz, recreate);
		if (mCurrentController != null && mCurrentController != controller)
		{
			mCurrentController.onStop();
		}
		mCurrentController = controller;
		slideView.startViewSwitcher(UISlideView.Direction_PushLeft, new Runnable()
		{
			@Override
			public void run()
			{
				showView(controller);
			}
		});
	}

	/** 直接换成指定的ViewController */
	public void startViewController(Class<? extends ViewController> clazz, boolean recreate)
	{
		ViewController controller = getController(clazz, recreate);
		if (mCurrentController != null && mCurrentController != controller)
		{
			mCurrentController.onStop();
		}
		mCurrentController = controller;
		showView(controller);
		controller.onStart();
	}

	/** 当前ViewController的视图已显示 */
	public void viewDidLoad()
	{
		if (mCurrentController != null)
		{
			mCurrentController.onStart();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (mCurrentController != null)
		{
			return mCurrentController.onKeyDown(keyCode, event);
		}
		return false;
	}

	/** 将消息交给目标ViewController；targetViewControllerFlag为1时先切换到目标 */
	public void dispatchMessagebox(MessageBox msg)
	{
		ViewController target = findController(msg.getWhereClazz());
		if (msg.targetViewControllerFlag == 1 && msg.getWhereClazz() != null)
		{
			if (target != mCurrentController)
			{
				startViewController(msg.getWhereClazz(), false);
			}
			target = mCurrentController;
		}
		if (target != null)
		{
			target.handleMessageBox(msg);
		}
	}

	private ViewController findController(Class<? extends ViewController> clazz)
	{
		for (ViewController controller : controllerList)
		{
			if (controller.getClass().equals(clazz))
			{
				return controller;
			}
		}
		return null;
	}

	private ViewController getController(Class<? extends ViewController> clazz, boolean recreate)
	{
		ViewController controller = findController(clazz);
		if (controller != null && !recreate)
		{
			return controller;
		}
		if (controller != null)
		{
			controllerList.remove(controller);
		}
		try
		{
			controller = clazz.getConstructor(BaseActivity.class).newInstance(mContext);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		addController(controller);
		return controller;
	}

	private void addController(ViewController controller)
	{
		controller.controllerManager = this;
		controllerList.add(controller);
	}

	private void showView(ViewController controller)
	{
		FrameLayout content = mSlideView.getMainView();
		content.removeAllViews();
		content.addView(controller.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}

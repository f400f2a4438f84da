/*
 * Main screen with a sliding side menu. A ViewControllerManager gets Simulation as its root
 * controller and a Desktop menu in its left view, and its root UISlideView becomes the content
 * view. Menu selections map ViewUtil constants to controller classes, which are started on that
 * slide view. onCreate publishes the static profit maps, slideView and manager for other classes,
 * and onDestroy clears only the two maps. The back key goes first to the manager, then opens the
 * menu, and finally finishes the activity.
 */
package com.welrara.lorrodor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.welrara.slidingview.AppHelper;
import com.welrara.slidingview.Size;
import com.welrara.slidingview.UISlideView;
import com.welrara.slidingview.ViewController;
import com.welrara.slidingview.ViewControllerManager;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.PollingService;
import com.welrara.lorrodor.friend.StockFriend;
import com.welrara.lorrodor.market.Market;
import com.welrara.lorrodor.menu.Desktop;
import com.welrara.lorrodor.mystock.CustomStock;
import com.welrara.lorrodor.pojo.ProfitInfoBean;
import com.welrara.lorrodor.pojo.ProfitRankBean;
import com.welrara.lorrodor.set.Set;
import com.welrara.lorrodor.simulation.SellView;
import com.welrara.lorrodor.simulation.Simulation;
import com.welrara.lorrodor.superman.SuperMan;
import com.welrara.lorrodor.ui.base.FlipperLayout;
import com.welrara.lorrodor.util.ViewUtil;

import java.util.HashMap;

public class DesktopActivity extends BaseActivity implements FlipperLayout.OnOpenListener {
	@SuppressWarnings("unused")
	private final String TAG = getClass().getSimpleName();

	/**
	 * These maps are rebuilt empty on each onCreate and set to null in onDestroy, so code reading
	 * them outside that window sees null.
	 */
	public static HashMap<String, ProfitInfoBean> profitInfoMap;
	public static HashMap<String, ProfitRankBean> profitRankMap;
	
	private BaseApplication mApplication;
	/**
	 * Static, so other classes can reach the slide view; it is assigned in onCreate once the
	 * manager has built it.
	 */
	public static UISlideView slideView;
	private ViewControllerManager navigationController;

	// 各ViewController类对象
	private Simulation mSimulation;
	private Market mMarket;
	private StockFriend mStockFriend;
	private SuperMan mSuperMan;
	private CustomStock mCustomStock;
	private Set mSettings;

	// 菜单项主类ViewController
	private Desktop mDesktop;
	public static ViewControllerManager manager;

	private FlipperLayout mRoot;
	private ListView menuListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView. The repeated request below also
		// comes before setContentView, so it is still accepted.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mApplication = (BaseApplication) getApplication();

		profitInfoMap = new HashMap<String, ProfitInfoBean>();
		profitRankMap = new HashMap<String, ProfitRankBean>();
		mApplication.startRequestStockIndex();

		// startService is called on every onCreate; if PollingService is already running, it just
		// receives another start command.
		Intent intent_service = new Intent(DesktopActivity.this, PollingService.class);
		startService(intent_service);

		AppHelper.initAppInfo(DesktopActivity.this);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		navigationController = new ViewControllerManager(DesktopActivity.this);

		mSimulation = new Simulation(DesktopActivity.this);
		// Being the root controller, Simulation is the first content shown.
		navigationController.setRootController(mSimulation);

		mDesktop = new Desktop(mApplication, DesktopActivity.this);
		navigationController.getLeftView().addView(mDesktop.getmDesktop());
		menuListView = mDesktop.getListView();

		// The root view is read only after the root controller and the left menu are in place,
		// then used as content and stored in the static fields.
		slideView = navigationController.getRootView();
		manager = navigationController;

		this.setContentView(slideView);
		AppHelper.setViewControllerManager(navigationController);

		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		profitInfoMap = null;
		profitRankMap = null;
	}

	private void setListener() {
		mDesktop.setOnChangeViewListener(new Desktop.onChangeViewListener() {

			@Override
			public void onChangeView(int menu_item) {
				// Each known menu id starts its controller class on the slide view. An unknown id
				// starts nothing, but viewDidLoad below still runs.
				switch (menu_item) {
				case ViewUtil.Simulation:
					navigationController.startViewControllerBeforeSliding(Simulation.class,
							slideView, false);
					break;
				case ViewUtil.SuperMan:
					navigationController.startViewControllerBeforeSliding(SuperMan.class,
							slideView, false);
					break;
				case ViewUtil.MyFriend:
					navigationController.startViewControllerBeforeSliding(
							StockFriend.class, slideView, false);
					break;
				case ViewUtil.MyStock:
					navigationController.startViewControllerBeforeSliding(
							CustomStock.class, slideView, false);
					break;
				case ViewUtil.Market:
					navigationController.startViewControllerBeforeSliding(Market.class,
							slideView, false);
					break;
				case ViewUtil.AppSet:
					navigationController.startViewControllerBeforeSliding(Set.class,
							slideView, false);
					break;

				default:
					break;
				}
				navigationController.viewDidLoad();
			}

		});
	}

	/**
	 * Opens a controller the same way the menu does, on slideView; directChangeContent starts it
	 * through startViewController without passing the slide view.
	 */
	public void changeContent(Class<? extends ViewController> viewController) {
		navigationController.startViewControllerBeforeSliding(viewController, slideView,
				false);
	}
	
	public void directChangeContent(Class<? extends ViewController> viewController) {
		navigationController.startViewController(viewController, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the SellView dropdown is dismissed and the manager gets the first chance. If
		// the manager does not handle it and the menu is hidden, the menu is shown and the key
		// consumed. If the menu is already showing, finish() runs and the key still falls through
		// to super. Other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SellView.dismissDropdownView();
			boolean flag = navigationController.onKeyDown(keyCode, event);
			if (!flag) {
				if (!slideView.isShowMenu()) {
					slideView.transRightShow();
					return true;
				} else {
					finish();
				}
			}
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the newest one.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// viewDidLoad runs on every resume, as well as after each menu change.
		navigationController.viewDidLoad();

		Size winSizepx = AppHelper.winSizepx;
		System.out.println("|Screen Height|: " + winSizepx.height + " |Screen Width|: "+ winSizepx.width);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The current controller is stopped along with the activity, and the slide view's shown
		// state is reset.
		navigationController.getCurrentViewController().onStop();
		slideView.resetShow();
	}

	@Override
	public void open() {
		// Called through FlipperLayout.OnOpenListener; slides the view with transLeftShow and
		// refreshes the menu contents.
		slideView.transLeftShow();
		mDesktop.update();
	}

}

package com.welrara.lorrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrara.game4net.service.NIOConnNetLocalService;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric as the app's host: starts the stand-in backend, the manifest's application and launcher, binds the
 * service the application binds, runs the main looper, opens each activity and starts each service that the app
 * starts, and closes the activities that finish, handing each one's result to the activity that started it for one.
 * Each screen is printed (class, visible texts) and saved as a PNG under target/screens/. Tests that use it run with
 * @LazyApplication(ON), so the binding is registered before the application starts binding.
 */
public class Host {

	private static final long STEP = 50;

	public final StandInServer server;
	public final Application app;
	/** The activities open, the top last. */
	public final List<Activity> stack = new ArrayList<Activity>();
	/** The class names of the screens in the order they opened. */
	public final List<String> opened = new ArrayList<String>();
	/** The intents for other apps (installer, browser, another app's screen), which the system would handle. */
	public final List<Intent> external = new ArrayList<Intent>();
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
	/** For each open activity, the one that started it for a result, or null. */
	private final List<Activity> callers = new ArrayList<Activity>();
	private final Map<Activity, String> printed = new HashMap<Activity, String>();
	private ComponentName bound;
	private String lastToast;
	private Dialog lastDialog;
	private static int shots;

	/** The app's static singletons and flags, which a new process starts without. */
	private static final String[][] STATICS = {
		{"com.welrara.lorrodor.util.UserInfoUtil", "userInfoUtil"},
		{"com.welrara.lorrodor.dao.StockDBManager", "stockDBManager"},
		{"com.welrara.lorrodor.dao.PersonalStockDBManager", "personalStockDBManager"},
		{"com.welrara.lorrodor.dao.HistoryDBManager", "manager"},
		{"com.welrara.lorrodor.dao.HistoryDBManager", "db"},
		{"com.welrara.lorrodor.dao.HistoryDBManager", "helper"},
		{"com.welrara.lorrodor.util.ImageDownloader", "instance"},
		{"com.welrara.lorrodor.LoadActivity", "hasLogin"},
		{"com.welrara.mall.util.MallUtils", "FLAG"},
		{"com.welrara.lorrodor.simulation.Simulation", "curAccoIsFreeze"},
		{"com.welrara.lorrodor.simulation.BuyView", "StockCode"},
		{"com.welrara.lorrodor.simulation.SellView", "StockCode"},
		{"com.welrara.lorrodor.simulation.SellView", "ComeFrom"},
		{"com.welrara.game4one.LessonActivity", "isLessoning"},
		{"com.welrara.lorrodor.http.HttpDownloader", "isDownloading"},
	};

	public Host() throws Exception {
		// what an earlier test's requests answered late belongs to that test's process
		awaitRequests();
		ShadowPausedLooper.resetLoopers();
		for (String[] name : STATICS) {
			java.lang.reflect.Field field = Class.forName(name[0]).getDeclaredField(name[1]);
			field.setAccessible(true);
			field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
		}
		server = StandInServer.start();
		Intent bind = new Intent();
		bind.setClassName("com.welrara.lorrodor", NIOConnNetLocalService.class.getName());
		NIOConnNetLocalService service = new NIOConnNetLocalService();
		service.onCreate();
		IBinder binder = service.onBind(bind);
		Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		Method register = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindService",
				ComponentName.class, IBinder.class);
		register.setAccessible(true);
		register.invoke(instrumentation, bind.getComponent(), binder);
		bound = bind.getComponent();
		app = RuntimeEnvironment.getApplication();
		// the device's network: connected Wi-Fi, named as a device names it
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(network, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		ServiceController.of(service, bind);
	}

	/** Opens the launcher activity, as a tap on the app's icon does. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(intent, null);
		return top();
	}

	/**
	 * Stores what a returning user's earlier runs left in "longin_db": the first-run guide seen, this version; with
	 * guideSeen also the simulated-trading screen's guide closed.
	 */
	public void returning(boolean guideSeen) {
		String version;
		try {
			version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		app.getSharedPreferences("longin_db", 0).edit().putBoolean("first", true).putString("versionName", version)
				.putBoolean("isShowGuide", !guideSeen).commit();
	}

	/** Launches the app as a returning user (see returning) and waits for the main hub. */
	public GameMainActivity openHub(boolean guideSeen) {
		returning(guideSeen);
		launch();
		return runUntil(GameMainActivity.class, 15000);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** Runs the program for the given time of its clock, doing the host's part at each step. */
	public void run(long millis) {
		for (long t = 0; t < millis; t += STEP) {
			try {
				Thread.sleep(2);
				awaitRequests();
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(STEP, TimeUnit.MILLISECONDS);
			hostWork();
		}
	}

	/** Lets the app's HTTP request pool finish what it is doing (at most a second of real time), as a device's network would meanwhile. */
	private static void awaitRequests() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) GalHttpRequest.getThreadPool();
		for (int i = 0; i < 200 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
			Thread.sleep(5);
		}
	}

	/** Runs until an activity of the given class is on top, for at most the given time. */
	public <T extends Activity> T runUntil(Class<T> c, long millis) {
		for (long t = 0; t < millis && !c.isInstance(top()); t += STEP) {
			run(STEP);
		}
		if (!c.isInstance(top())) {
			throw new AssertionError("expected " + c.getSimpleName() + " on top, found " + top());
		}
		return c.cast(top());
	}

	private void hostWork() {
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
			shadowOf(app).getNextStartedActivity();
			Intent next = started.intent;
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				open(next, started.requestCode >= 0 ? top() : null);
			} else {
				external.add(next);
				System.out.println("intent: " + next);
			}
		}
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			if (!next.getComponent().equals(bound)) {
				startService(next);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).isFinishing()) {
				Activity done = stack.get(i);
				boolean wasTop = i == stack.size() - 1;
				show(done);
				controllers.get(i).pause().stop().destroy();
				stack.remove(i);
				controllers.remove(i);
				Activity caller = callers.remove(i);
				ActivityController<? extends Activity> under = wasTop && !stack.isEmpty() ? controllers.get(stack.size() - 1) : null;
				if (under != null) {
					under.restart().start();
				}
				// the result goes back to the activity that started this one for it, if that is still under it
				if (caller != null && i > 0 && stack.get(i - 1) == caller) {
					shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				if (under != null) {
					under.resume();
				}
			}
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			lastToast = toast;
			System.out.println("  toast: " + toast);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, Activity caller) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				show(top());
				controllers.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
			controllers.add(controller);
			stack.add(controller.get());
			callers.add(caller);
			opened.add(c.getSimpleName());
			System.out.println("open: " + c.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(c, intent).create().startCommand(0, 1);
			System.out.println("service: " + c.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Prints the screen (class and visible texts) and saves a PNG of it. */
	public void show(Activity activity) {
		View root = activity.getWindow().getDecorView();
		String screen = activity.getClass().getSimpleName() + " " + texts(root);
		if (screen.equals(printed.put(activity, screen))) {
			return;
		}
		System.out.println("screen: " + screen);
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(new File(dir,
						String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName())));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				System.out.println("  (no picture: " + e + ")");
			}
		}
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Closes the program's activities, as leaving it does. */
	public void close() {
		while (!stack.isEmpty()) {
			int i = stack.size() - 1;
			controllers.get(i).pause().stop().destroy();
			stack.remove(i);
			controllers.remove(i);
			callers.remove(i);
		}
	}
}

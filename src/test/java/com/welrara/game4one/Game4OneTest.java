package com.welrara.game4one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.HttpDownloader;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.KLineView4Game;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The single-player guess game (猜涨跌单机版) from the main hub and the side menu: the tutorial, ten rounds
 * judged by the K-line file's closes, the record, the help and the menu's ways back, the data packs.
 * The game's timers run on the wall clock, so the rounds take real seconds.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Game4OneTest {

	private Host host;
	private GameMainActivity hub;
	private File card;

	@Before
	public void openHub() throws Exception {
		host = new Host();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		card = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(card, 1 << 16, 1 << 15, 1 << 15);
		hub = host.openHub(false);
	}

	@Test
	public void tutorialComesFirstUntilItIsDoneThenTheGame() throws Exception {
		offline();
		hub.findViewById(R.id.btn_go_game).performClick();
		LessonActivity lesson = host.runUntil(LessonActivity.class, 3000);
		lesson.findViewById(R.id.text_main).performClick();
		ViewGroup content = (ViewGroup) lesson.findViewById(android.R.id.content);
		View overlay = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		overlay.performClick();
		Game4OneActivity game = host.runUntil(Game4OneActivity.class, 3000);
		assertTrue(UserInfoUtil.getLearned(game));
		assertFalse(LessonActivity.isLessoning);

		leave(game);
		host.runUntil(GameMainActivity.class, 3000).findViewById(R.id.btn_go_game).performClick();
		game = host.runUntil(Game4OneActivity.class, 3000);
		assertEquals(1, Collections.frequency(host.opened, "LessonActivity"));
		// with no K-line files on the card the game plays one of the app's own
		until(chartLoaded(game), 3000);
		List<String> codes = new ArrayList<String>();
		for (String name : game.getAssets().list("stocks")) {
			codes.add(name.substring(2, 8));
		}
		assertTrue(codes.contains(HisStatus.curShowStockCode));
		leave(game);
	}

	/** Rounds: 涨, 涨, 跌, none, 跌, 涨, 涨, 跌, 跌, 跌 on a known file; the closes decide each round. */
	@Test
	public void tenRoundsEndWithTheWinsAndLossesThatTheFilesClosesGive() throws Exception {
		String name = "11600000[20090302-20090806]";
		File stocks = new File(card, "jhss/stocks");
		stocks.mkdirs();
		Files.copy(new File("src/main/assets/stocks/" + name).toPath(), new File(stocks, name).toPath());
		UserInfoUtil.setLearned(host.app, true);
		offline();
		hub.findViewById(R.id.btn_go_game).performClick();
		Game4OneActivity game = host.runUntil(Game4OneActivity.class, 3000);
		drawFrames(game);
		until(chartLoaded(game), 3000);
		game.findViewById(R.id.btn_kline_pause).performClick();

		int[] guesses = {1, 1, -1, 0, -1, 1, 1, -1, -1, -1};
		float[] closes = closes(new File(stocks, name));
		int wins = 0, streak = 0, run = 0;
		for (int round = 0; round < 10; round++) {
			// the chart opens on the 56th day of the file and moves on five days a round
			float move = closes[60 + 5 * round] - closes[55 + 5 * round];
			boolean won = guesses[round] == 1 && move > 0 || guesses[round] == -1 && move < 0;
			wins += won ? 1 : 0;
			run = won ? run + 1 : 0;
			streak = Math.max(streak, run);
			if (guesses[round] == 0) {
				// 战绩 stops the round's clock; back from it, the clock runs again and the round times out
				game.findViewById(R.id.btn_kline_record).performClick();
				host.runUntil(FightRecordActivity.class, 3000).findViewById(R.id.btn_back).performClick();
				host.runUntil(Game4OneActivity.class, 3000);
			}
			guess(game, round, guesses[round]);
			assertEquals("round " + (round + 1), wins, Integer.parseInt(text(game, R.id.tv_kline_win)));
			assertEquals("round " + (round + 1), round + 1 - wins, Integer.parseInt(text(game, R.id.tv_kline_lost)));
		}
		Dialog result = resultDialog(game);
		assertEquals(wins + "胜" + (10 - wins) + "负" + (streak < 2 ? "" : "\t    " + streak + "连胜"), text(result, R.id.tv_win_lose));
		assertEquals("股票:浦发银行(600000)", text(result, R.id.tv_gup_code));
		assertTrue(text(result, R.id.tv_hangqin_time), text(result, R.id.tv_hangqin_time).endsWith("至2009-08-06"));
		assertEquals(wins, UserInfoUtil.getWinCount(game));
		assertEquals(10 - wins, UserInfoUtil.getLostCount(game));
		assertEquals(streak, UserInfoUtil.getContinuationCount(game));

		// 再来一局 with one file on the card plays it again (it ran one past the last file and crashed)
		result.findViewById(R.id.btn_oncemore).performClick();
		host.run(200);
		until(chartLoaded(game), 3000);
		assertEquals("1", text(game, R.id.tv_kline_time));
		assertEquals("0", text(game, R.id.tv_kline_win));
		assertEquals("浦发银行", HisStatus.curShowStockName);
		leave(game);
	}

	@Test
	public void recordShowsGamesWinRateWinsLossesAndBestStreak() {
		UserInfoUtil.setWinCount(host.app, 7);
		UserInfoUtil.setLostCount(host.app, 4);
		UserInfoUtil.setContinuationCount(host.app, 3);
		UserInfoUtil.setLearned(host.app, true);
		offline();
		hub.findViewById(R.id.btn_go_game).performClick();
		Game4OneActivity game = host.runUntil(Game4OneActivity.class, 3000);
		game.findViewById(R.id.btn_kline_record).performClick();
		FightRecordActivity record = host.runUntil(FightRecordActivity.class, 3000);
		assertEquals(Arrays.asList("11", "63%", "7", "4", "3"), Arrays.asList(text(record, R.id.txv_play_count),
				text(record, R.id.txv_win_rate), text(record, R.id.txv_win_count), text(record, R.id.txv_lost_count),
				text(record, R.id.txv_continuation_win_count)));
		record.findViewById(R.id.btn_back).performClick();
		assertEquals(game, host.runUntil(Game4OneActivity.class, 3000));
		leave(game);
	}

	@Test
	public void helpAndTheMenusWaysBackToTradingAndToTheHub() {
		UserInfoUtil.setLearned(host.app, true);
		Person visitor = new Person(host);
		visitor.login(null, null);
		Game4OneActivity game = fromSideMenu(visitor);

		menu(game, R.id.btn_game_help);
		host.runUntil(GameHelpInfoActivity.class, 3000).findViewById(R.id.btn_quit).performClick();
		assertEquals(game, host.runUntil(Game4OneActivity.class, 3000));

		menu(game, R.id.btn_game_mncg);
		Intent login = shadowOf(host.app).peekNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(UserInfoUtil.getInstanse(game).getUsername(), login.getStringExtra("name"));
		assertEquals(UserInfoUtil.getInstanse(game).getPassword(), login.getStringExtra("pwd"));
		host.runUntil(DesktopActivity.class, 10000);
		game = fromSideMenu(visitor);

		menu(game, R.id.btn_game_back);
		host.runUntil(GameMainActivity.class, 3000);
		assertTrue(game.isDestroyed());
	}

	@Test
	public void newerPacksAreDownloadedAndUnpackedOntoTheCardAndPlayed() throws Exception {
		UserInfoUtil.setLearned(host.app, true);
		Game4OneActivity game = download();
		for (String name : host.server.packs.files("1")) {
			assertArrayEquals(name, Files.readAllBytes(new File("stubs/server/packs/1", name).toPath()),
					Files.readAllBytes(new File(card, "jhss/stocks/" + name).toPath()));
		}
		assertEquals("1", UserInfoUtil.getLocalStockDataVersion(game));

		leave(game);
		host.runUntil(GameMainActivity.class, 3000).findViewById(R.id.btn_go_game).performClick();
		game = host.runUntil(Game4OneActivity.class, 3000);
		until(chartLoaded(game), 3000);
		assertTrue(HisStatus.curShowStockName, Arrays.asList("贵州茅台", "平安银行").contains(HisStatus.curShowStockName));
		leave(game);
	}

	@Test
	public void anInterruptedDownloadGoesOnFromWhatIsOnTheCard() throws Exception {
		byte[] zip = host.server.packs.zip("1");
		new File(card, "jhss").mkdirs();
		FileOutputStream part = new FileOutputStream(new File(card, "jhss/stocks_1.zip.tmp"));
		part.write(zip, 0, 1500);
		part.close();
		int asked = host.server.packs.rangesAsked.size();
		UserInfoUtil.setLearned(host.app, true);
		leave(download());
		assertEquals("500-" + (zip.length - 1), host.server.packs.rangesAsked.get(asked));
		assertArrayEquals(zip, Files.readAllBytes(new File(card, "jhss/stocks_1.zip").toPath()));
		assertEquals(host.server.packs.files("1").length, new File(card, "jhss/stocks").list().length);
	}

	@Test
	public void openingTheGameReportsThePlaySinceTheLastReport() {
		UserInfoUtil.setWinCount(host.app, 7);
		UserInfoUtil.setLostCount(host.app, 4);
		UserInfoUtil.setLearned(host.app, true);
		int reports = host.server.playStats.reports.size();
		final Game4OneActivity game = laterFromHub(hub);
		until(reported(reports + 1), 3000);
		assertEquals(11, host.server.playStats.reports.get(reports)[0]);
		assertEquals(7, host.server.playStats.reports.get(reports)[1]);
		until(new Condition() {
			public boolean met() {
				return UserInfoUtil.getAllpart(game) == 11 && UserInfoUtil.getWinpart(game) == 7;
			}
		}, 3000);
		leave(game);

		laterFromHub(host.runUntil(GameMainActivity.class, 3000));
		until(reported(reports + 2), 3000);
		assertEquals(0, host.server.playStats.reports.get(reports + 1)[0]);
		assertEquals(0, host.server.playStats.reports.get(reports + 1)[1]);
		leave(host.top());
	}

	/** 猜涨跌 on the hub with newer packs offered: 立即下载, then the game opens while the pack comes. */
	private Game4OneActivity download() {
		hub.findViewById(R.id.btn_go_game).performClick();
		until(offered(), 3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game4OneActivity game = host.runUntil(Game4OneActivity.class, 3000);
		until(new Condition() {
			public boolean met() {
				return !HttpDownloader.isDownloading && "下载完成!".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
		return game;
	}

	/** 猜涨跌 on the hub, 稍后再说 to the packs offered. */
	private Game4OneActivity laterFromHub(GameMainActivity hub) {
		hub.findViewById(R.id.btn_go_game).performClick();
		until(offered(), 3000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return host.runUntil(Game4OneActivity.class, 3000);
	}

	private Condition offered() {
		return new Condition() {
			public boolean met() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().equals("立即下载");
			}
		};
	}

	private Condition reported(final int reports) {
		return new Condition() {
			public boolean met() {
				return host.server.playStats.reports.size() >= reports;
			}
		};
	}

	/** The side menu's item 5, 猜涨跌单机版. */
	private Game4OneActivity fromSideMenu(Person visitor) {
		visitor.menu(5);
		return host.runUntil(Game4OneActivity.class, 3000);
	}

	/** 菜单, then one of its buttons. */
	private void menu(Game4OneActivity game, int button) {
		game.findViewById(R.id.btn_kline_menu).performClick();
		PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
	}

	/** The back key, 是 in the exit dialog. */
	private void leave(Activity game) {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(200);
	}

	/** One round: 涨 (1) or 跌 (-1) once the round's clock runs, or no press (0) until the round times out. */
	private void guess(final Game4OneActivity game, final int round, int guess) {
		final ProgressBar clock = (ProgressBar) game.findViewById(R.id.game_progressbar);
		until(new Condition() {
			public boolean met() {
				return text(game, R.id.tv_kline_time).equals(String.valueOf(round + 1))
						&& game.findViewById(R.id.btn_kline_rise).isEnabled() && clock.getProgress() > 2 && clock.getProgress() < 15;
			}
		}, 5000);
		if (guess != 0) {
			game.findViewById(guess == 1 ? R.id.btn_kline_rise : R.id.btn_kline_down).performClick();
		}
		until(new Condition() {
			public boolean met() {
				return Integer.parseInt(text(game, R.id.tv_kline_win)) + Integer.parseInt(text(game, R.id.tv_kline_lost)) == round + 1;
			}
		}, 20000);
	}

	private Dialog resultDialog(final Game4OneActivity game) {
		until(new Condition() {
			public boolean met() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_win_lose) != null;
			}
		}, 5000);
		return ShadowDialog.getLatestDialog();
	}

	private Condition chartLoaded(final Game4OneActivity game) {
		return new Condition() {
			public boolean met() {
				KLineView4Game chart = (KLineView4Game) game.findViewById(R.id.kLineView);
				return chart.hasData() && chart.getCurShowIndex() == 40;
			}
		};
	}

	/** The device's part: at each frame the window is drawn (the round is judged while the chart draws). */
	private static void drawFrames(final Activity activity) {
		final View window = activity.getWindow().getDecorView();
		window.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			private Bitmap screen;

			public boolean onPreDraw() {
				if (screen == null || screen.getWidth() != window.getWidth() || screen.getHeight() != window.getHeight()) {
					screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
				}
				window.draw(new Canvas(screen));
				return true;
			}
		});
	}

	/** The closes of the days the game reads from a K-line file (name, then 36-byte daily records). */
	private static float[] closes(File file) throws Exception {
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.skipBytes(in.readInt());
			float[] closes = new float[110];
			for (int i = 0; i < closes.length; i++) {
				in.readInt();
				in.readFloat();
				in.readFloat();
				in.readFloat();
				closes[i] = in.readFloat();
				in.readDouble();
				in.readLong();
			}
			return closes;
		} finally {
			in.close();
		}
	}

	private void offline() {
		ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	interface Condition {
		boolean met();
	}

	/** Runs the program until the condition holds, for at most the given wall-clock time: the game's timers are real. */
	private void until(Condition condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out on " + host.top());
			}
			host.run(50);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

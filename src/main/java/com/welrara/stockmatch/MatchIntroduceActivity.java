/*
 * Shows one match event's details, last week's and last month's winners, and sign-up state for a
 * real-account match and a simulated match, and sends taps to the apply, entry and web leaderboard
 * screens. onCreate binds the rank blocks into RankViewHolder and WinnerViewHolder groups, then
 * renders from a per-user SharedPreferences cache if it is recent enough, and asks the server only
 * when it is not. requestEventDetail fetches the detail for the first event in the application's
 * eventList, retries when the result is null, and on success renders through initViewData and
 * rewrites the cache. initViewData is the only place that stores eventDetailInfo, which onClick
 * reads later to build its intents. Apply taps also register refreshTask, which re-runs the
 * request, with the application under a named key.
 */
package com.welrara.stockmatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrara.mall.activity.WebViewUI;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.http.JsonParser;
import com.welrara.lorrodor.pojo.EventBean;
import com.welrara.lorrodor.pojo.EventDetailInfo;
import com.welrara.lorrodor.pojo.EventMatchInfo;
import com.welrara.lorrodor.pojo.EventRankBean;
import com.welrara.lorrodor.pojo.EventUserBean;
import com.welrara.lorrodor.ui.FailedPayDialog;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class MatchIntroduceActivity extends Activity implements OnClickListener {

	/**
	 * Counts extra attempts after the first one. times starts at 0 and a retry happens while times
	 * < 3, so at most 4 requests are sent before the no-network toast appears.
	 */
	private static final int MAX_RETRY_TIMES = 3;

	public static final String TAG = "MatchIntroduceActivity";

	/**
	 * Intent extra key. Its value, TASK_REFRESH_MATCH_ENTRY, is also the key the apply clicks use
	 * to store refreshTask in the application, so both name the same task.
	 */
	static final String TODO_TASK_NAME = "todo_task_on_finish_apply";
	static final String TASK_REFRESH_MATCH_ENTRY = "refresh_match_entry";

	/**
	 * Re-fetches starting from attempt 0. It is kept as a field so that this same instance can be
	 * handed to BaseApplication.putTodoTask whenever an apply screen is opened.
	 */
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			requestEventDetail(0);
		}
	};

	private Button actual_match_entry, mimic_match_entry;

	private ImageView match_flipper_return, refresh, successful_image;

	private TextView event_title, awards_setting_info, competition_rules_info;

	private TextView actual_match_times, mimic_match_times;

	private Button actual_match_apply, mimic_match_apply;

	private TextView tvRealMatchRank, tvSimuMatchRank;

	RankViewHolder actualRankViewHolder, simuRankViewHolder;

	private ProgressBar refreshBar;

	/**
	 * Holds the data rendered last, and only initViewData sets it. It stays null when no cache was
	 * loaded and no request has succeeded; in that state every match-related click case does
	 * nothing.
	 */
	private EventDetailInfo eventDetailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_flipper_layout);

		event_title = (TextView) findViewById(R.id.event_title);
		successful_image = (ImageView) findViewById(R.id.successful_image);
		int width = ((BaseApplication) getApplication()).getScreenWidth();
		LayoutParams layoutParams = successful_image.getLayoutParams();
		// Keeps the banner at a 480:162 ratio across the screen width; for example, width 720
		// gives height 720*162/480 = 243. initViewData later reads these layout params to size the
		// placeholder bitmap.
		layoutParams.height = width * 162 / 480;
		layoutParams.width = width;
		match_flipper_return = (ImageView) findViewById(R.id.match_flipper_return);
		awards_setting_info = (TextView) findViewById(R.id.awards_setting_info);
		competition_rules_info = (TextView) findViewById(R.id.competition_rules_info);
		actual_match_times = (TextView) findViewById(R.id.actual_match_times);
		mimic_match_times = (TextView) findViewById(R.id.mimic_match_times);
		actual_match_apply = (Button) findViewById(R.id.actual_match_apply);
		mimic_match_apply = (Button) findViewById(R.id.mimic_match_apply);
		mimic_match_entry = (Button) findViewById(R.id.mimic_match_entry);
		actual_match_entry = (Button) findViewById(R.id.actual_match_entry);

		tvRealMatchRank = (TextView) findViewById(R.id.tv_real_match_rank);
		tvSimuMatchRank = (TextView) findViewById(R.id.tv_simu_match_rank);
		tvRealMatchRank.setOnClickListener(this);
		tvSimuMatchRank.setOnClickListener(this);
		// The span is built from the text the layout already set and covers its current length, so
		// these calls must follow the findViewById calls above.
		setTextUnderLine(tvSimuMatchRank);
		setTextUnderLine(tvRealMatchRank);


		match_flipper_return.setOnClickListener(this);
		mimic_match_entry.setOnClickListener(this);
		actual_match_entry.setOnClickListener(this);
		actual_match_apply.setOnClickListener(this);
		mimic_match_apply.setOnClickListener(this);
		findViewById(R.id.actual_more).setOnClickListener(this);		

		// Each holder's parent must be set before matchView runs, because matchView looks up the
		// week and month rank blocks inside parent.
		simuRankViewHolder = new RankViewHolder();
		simuRankViewHolder.parent = findViewById(R.id.time_simulation_container);
		matchView(simuRankViewHolder, R.id.simulation_rank_week, true);
		matchView(simuRankViewHolder, R.id.simulation_rank_month, false);
		simuRankViewHolder.viewMore = findViewById(R.id.simulation_more);
		simuRankViewHolder.viewMore.setOnClickListener(this);
		actualRankViewHolder = new RankViewHolder();
		actualRankViewHolder.parent = findViewById(R.id.time_actualcombat_container);
		matchView(actualRankViewHolder, R.id.actual_rank_week, true);
		matchView(actualRankViewHolder, R.id.actual_rank_month, false);

		actualRankViewHolder.viewMore = findViewById(R.id.actual_more);
		actualRankViewHolder.viewMore.setOnClickListener(this);

		refresh = (ImageView) findViewById(R.id.title_refresh);
		refreshBar = (ProgressBar) findViewById(R.id.refresh_progress);
		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A manual refresh always starts a new retry cycle at attempt 0.
				requestEventDetail(0);
			}
		});
		// init
		EventDetailInfo eventDetailInfo = loadMatchInfo();
		// Rendering runs even when the cache returned null, so that every match section, button
		// and text starts hidden or empty. The local variable shadows the field; initViewData
		// assigns the field.
		initViewData(eventDetailInfo);
		// The spinner is off at rest. requestEventDetail turns it on only after it has confirmed
		// there is an event to ask for.
		setRefreshStatus(false);
		// Only a missing, expired or unreadable cache triggers a network load; a fresh cache is
		// shown without contacting the server.
		if (eventDetailInfo == null) {
			requestEventDetail(0);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static SimulationPlateActivity.FROM to an empty string each time this page is
		// destroyed.
		SimulationPlateActivity.FROM = "";
	}

	/**
	 * Binds one rank block, found by id inside rankViewHolder.parent, into the week or month
	 * WinnerViewHolder and sets that block's fixed left and right captions. The holder objects
	 * already exist from the RankViewHolder constructor, so only their fields are filled here.
	 */
	public void matchView(RankViewHolder rankViewHolder, int id, boolean isWeek) {
		WinnerViewHolder holder = null;
		if (isWeek) {
			holder = rankViewHolder.weekWinnerViewHolder;
		} else {
			holder = rankViewHolder.monthWinnerViewHolder;
		}
		View actualWeekRank01 = rankViewHolder.parent.findViewById(id);
		holder.tlRankContainer = actualWeekRank01;
		holder.user1 = (TextView) actualWeekRank01.findViewById(R.id.tagUserImage1);
		holder.user2 = (TextView) actualWeekRank01.findViewById(R.id.tagUserImage2);
		holder.user3 = (TextView) actualWeekRank01.findViewById(R.id.tagUserImage3);
		holder.userProfit1 = (TextView) actualWeekRank01.findViewById(R.id.tagUserImage1_profit);
		holder.userProfit2 = (TextView) actualWeekRank01.findViewById(R.id.tagUserImage2_profit);
		holder.userProfit3 = (TextView) actualWeekRank01.findViewById(R.id.tagUserImage3_profit);
		TextView left = (TextView) actualWeekRank01.findViewById(R.id.tag_text1);
		TextView right = (TextView) actualWeekRank01.findViewById(R.id.tag_text2);
		if (isWeek) {
			left.setText(R.string.match_week_rank_left_text);
			right.setText(R.string.match_week_rank_right_text);
		} else {
			left.setText(R.string.match_month_rank_left_text);
			right.setText(R.string.match_month_rank_right_text);
		}
	}

	@Override
	public void onClick(View v) {
		// Match info is read from the field at tap time, so taps that come before any data has
		// arrived fail the null checks and do nothing.
		EventMatchInfo real = eventDetailInfo == null ? null : eventDetailInfo.getActualMatch();
		EventMatchInfo simu = eventDetailInfo == null ? null : eventDetailInfo.getSimuMatch();
		switch (v.getId()) {
		// 模拟盘比赛按钮
		case R.id.mimic_match_apply:
			if (simu != null) {
				Intent intent = new Intent(this, MimicApply.class);
				intent.putExtra("matchid", simu.getId());
				intent.putExtra("matchname", simu.getName());
				intent.putExtra("match_pic", simu.getPic());
				// The extra and the putTodoTask call use the same key, so the apply screen and the
				// application both refer to the one stored refreshTask.
				intent.putExtra(TODO_TASK_NAME, TASK_REFRESH_MATCH_ENTRY);
				startActivity(intent);
				BaseApplication app = (BaseApplication) getApplication();
				app.putTodoTask(TASK_REFRESH_MATCH_ENTRY, refreshTask);
			}
			break;
		// 模拟盘入场按钮
		case R.id.mimic_match_entry:
			if (simu != null) {
				Intent intent = new Intent(this, SimulationPlateActivity.class);
				intent.putExtra("matchid", simu.getId());
				intent.putExtra("matchname", simu.getName());
				startActivity(intent);
			}
			break;

		case R.id.match_flipper_return:
			finish(); // 跳转前一个页面
			break;
			
		/**
		 * 点击之后打开排行榜网页
		 */
		case R.id.actual_more:
		// Both the viewMore link and the underlined rank text open the same leaderboard page, with
		// the event title as the page title.
		case R.id.tv_real_match_rank:
			if (real != null) {
				Intent intent = new Intent(this, WebViewUI.class);
				intent.putExtra("title", event_title.getText());
				intent.putExtra("url", real.getRankurl());
				startActivity(intent);
			}
			break;
		
			
		case R.id.tv_simu_match_rank:
		case R.id.simulation_more:
			if (simu != null) {
				Intent intent = new Intent(this, WebViewUI.class);
				intent.putExtra("title", event_title.getText());
				intent.putExtra("url", simu.getRankurl());
				startActivity(intent);
			}
			break;

		/**
		 * 点击之后进行实盘跳转
		 */
		case R.id.actual_match_apply:
			if (real != null) {
				Intent intent = new Intent(this, ActualApply.class);
				intent.putExtra("matchid", real.getId());
				intent.putExtra("matchname", real.getName());
				intent.putExtra("match_pic", real.getPic());
				intent.putExtra(TODO_TASK_NAME, TASK_REFRESH_MATCH_ENTRY);
				startActivity(intent);
				BaseApplication app = (BaseApplication) getApplication();
				app.putTodoTask(TASK_REFRESH_MATCH_ENTRY, refreshTask);
			}
			break;
		}
	}

	/**
	 * Stores the data and redraws every section from it; a null argument hides both match areas
	 * and clears the texts. The simulated and real blocks follow the same rules. A week or month
	 * winner row appears only when its list has exactly three entries, so two or four entries hide
	 * it. The viewMore link and the rank text appear only when the rank URL is non-empty. The
	 * whole block is hidden when neither row qualifies.
	 */
	private void initViewData(EventDetailInfo eventDetailInfo) {
		this.eventDetailInfo = eventDetailInfo;
		EventMatchInfo real = eventDetailInfo == null ? null : eventDetailInfo.getActualMatch();
		EventMatchInfo simu = eventDetailInfo == null ? null : eventDetailInfo.getSimuMatch();

		EventUserBean actual = eventDetailInfo == null ? null : eventDetailInfo.getActualEventUserBean();
		EventUserBean simulation = eventDetailInfo == null ? null : eventDetailInfo.getSimuEventUserBean();

		// 模拟盘
		if (simu == null) {
			// With no simulated match, both the rank area and its link text disappear; the apply
			// button and the description are handled further down.
			simuRankViewHolder.parent.setVisibility(View.GONE);
			tvSimuMatchRank.setVisibility(View.GONE);
		} else {
			simuRankViewHolder.parent.setVisibility(View.VISIBLE);
			List<EventRankBean> lastweekRank = simu.getLastweek();
			WinnerViewHolder holder = simuRankViewHolder.weekWinnerViewHolder;
			// Exactly three winners are required because the row has three fixed name and profit
			// slots, filled from list indices 0 to 2.
			boolean hasWeekWinner = lastweekRank != null && lastweekRank.size() == 3;
			if (hasWeekWinner) {
				holder.tlRankContainer.setVisibility(View.VISIBLE);
				holder.user1.setText(lastweekRank.get(0).getNickname());
				holder.user2.setText(lastweekRank.get(1).getNickname());
				holder.user3.setText(lastweekRank.get(2).getNickname());
				holder.userProfit1.setText(lastweekRank.get(0).getYll());
				holder.userProfit2.setText(lastweekRank.get(1).getYll());
				holder.userProfit3.setText(lastweekRank.get(2).getYll());
			} else {
				holder.tlRankContainer.setVisibility(View.GONE);
			}

			List<EventRankBean> lastMonthRank = simu.getLastmonth();
			holder = simuRankViewHolder.monthWinnerViewHolder;
			boolean hasMonthWinner = lastMonthRank != null && lastMonthRank.size() == 3;
			if (hasMonthWinner) {
				simuRankViewHolder.parent.findViewById(R.id.simulation_headlines2).setVisibility(View.VISIBLE);
				holder.tlRankContainer.setVisibility(View.VISIBLE);
				holder.user1.setText(lastMonthRank.get(0).getNickname());
				holder.user2.setText(lastMonthRank.get(1).getNickname());
				holder.user3.setText(lastMonthRank.get(2).getNickname());
				holder.userProfit1.setText(lastMonthRank.get(0).getYll());
				holder.userProfit2.setText(lastMonthRank.get(1).getYll());
				holder.userProfit3.setText(lastMonthRank.get(2).getYll());
			} else {
				simuRankViewHolder.parent.findViewById(R.id.simulation_headlines2).setVisibility(View.GONE);
				holder.tlRankContainer.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(simu.getRankurl())) {
				simuRankViewHolder.viewMore.setVisibility(View.GONE);
				tvSimuMatchRank.setVisibility(View.GONE);
			} else {
				simuRankViewHolder.viewMore.setVisibility(View.VISIBLE);
				tvSimuMatchRank.setVisibility(View.VISIBLE);
			}
			// This check runs after the URL check, so the rank link text can stay visible while
			// the winner area itself is hidden.
			if (!hasMonthWinner && ! hasWeekWinner) {
				simuRankViewHolder.parent.setVisibility(View.GONE);
			}
		}
		// 模拟盘

		// 实盘
		if (real == null) {
			actualRankViewHolder.parent.setVisibility(View.GONE);
			tvRealMatchRank.setVisibility(View.GONE);
		} else {
			actualRankViewHolder.parent.setVisibility(View.VISIBLE);
			List<EventRankBean> lastweekRank = real.getLastweek();
			WinnerViewHolder holder = actualRankViewHolder.weekWinnerViewHolder;
			boolean hasWeekWinner = lastweekRank != null && lastweekRank.size() == 3;
			if (hasWeekWinner) {
				holder.tlRankContainer.setVisibility(View.VISIBLE);
				holder.user1.setText(lastweekRank.get(0).getNickname());
				holder.user2.setText(lastweekRank.get(1).getNickname());
				holder.user3.setText(lastweekRank.get(2).getNickname());
				holder.userProfit1.setText(lastweekRank.get(0).getYll());
				holder.userProfit2.setText(lastweekRank.get(1).getYll());
				holder.userProfit3.setText(lastweekRank.get(2).getYll());
			} else {
				holder.tlRankContainer.setVisibility(View.GONE);
			}

			List<EventRankBean> lastMonthRank = real.getLastmonth();
			holder = actualRankViewHolder.monthWinnerViewHolder;
			boolean hasMonthWinner = lastMonthRank != null && lastMonthRank.size() == 3;
			if (hasMonthWinner) {
				holder.tlRankContainer.setVisibility(View.VISIBLE);
				// Unlike the week row, the month row also toggles its own headline view along with
				// its container.
				actualRankViewHolder.parent.findViewById(R.id.actual_headlines2).setVisibility(View.VISIBLE);
				holder.user1.setText(lastMonthRank.get(0).getNickname());
				holder.user2.setText(lastMonthRank.get(1).getNickname());
				holder.user3.setText(lastMonthRank.get(2).getNickname());
				holder.userProfit1.setText(lastMonthRank.get(0).getYll());
				holder.userProfit2.setText(lastMonthRank.get(1).getYll());
				holder.userProfit3.setText(lastMonthRank.get(2).getYll());
			} else {
				holder.tlRankContainer.setVisibility(View.GONE);
				actualRankViewHolder.parent.findViewById(R.id.actual_headlines2).setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(real.getRankurl())) {
				actualRankViewHolder.viewMore.setVisibility(View.GONE);
				tvRealMatchRank.setVisibility(View.GONE);
			} else {
				actualRankViewHolder.viewMore.setVisibility(View.VISIBLE);
				tvRealMatchRank.setVisibility(View.VISIBLE);
			}
			//隐藏
			if (!hasMonthWinner && ! hasWeekWinner) {
				actualRankViewHolder.parent.setVisibility(View.GONE);
			}
		}
		// --实盘

		if (eventDetailInfo == null) {
			event_title.setText("");
			awards_setting_info.setText("");
			competition_rules_info.setText("");
		} else {
			event_title.setText(eventDetailInfo.getName());
			// The banner download is skipped for a null or empty pic URL, leaving whatever image
			// the view already shows.
			if (eventDetailInfo.getPic() != null && !(("").equals(eventDetailInfo.getPic()))) {
				int w = successful_image.getLayoutParams().width;
				int h = successful_image.getLayoutParams().height;
				// The placeholder is a solid-colour bitmap whose size comes from the width and
				// height set in onCreate; it is passed to the downloader together with the URL.
				Bitmap bitmap = getMatchBgBitmap(this, w, h);
				ImageDownloader.getInstance(this).download(eventDetailInfo.getPic(), successful_image, false, bitmap);
			}
			awards_setting_info.setText(eventDetailInfo.getReward());
			competition_rules_info.setText(eventDetailInfo.getRule());
		}

		// ----------------实盘--------------------
		if (real == null) {
			actual_match_times.setVisibility(View.GONE);
			actual_match_apply.setVisibility(View.GONE);
		} else {
			actual_match_times.setVisibility(View.VISIBLE);
			actual_match_times.setText(real.getDes());
			// 实盘比赛报名
			actual_match_apply.setVisibility(View.VISIBLE);
			// The status string decides which of the two buttons is shown and whether it is
			// enabled. A status outside 0 to 4 leaves both buttons as the previous render left
			// them.
			if (actual.getStatus().equals("0")) {// "未报名",
				actual_match_entry.setVisibility(View.GONE);
				actual_match_apply.setText("实盘比赛报名");
				setButtonStatus(actual_match_apply, true);
			} else if (actual.getStatus().equals("1")) {// "审核中",
				actual_match_entry.setVisibility(View.GONE);
				actual_match_apply.setText("实盘赛审核中");
				setButtonStatus(actual_match_apply, false);
			} else if (actual.getStatus().equals("2")) {// "等待开赛",
				actual_match_entry.setVisibility(View.GONE);
				actual_match_apply.setText("实盘赛等待开赛");
				setButtonStatus(actual_match_apply, false);
			} else if (actual.getStatus().equals("3")) {// "比赛中",
				actual_match_apply.setVisibility(View.GONE);
				actual_match_entry.setText("实盘赛审核成功");
				actual_match_entry.setVisibility(View.VISIBLE);
				setButtonStatus(actual_match_entry, true);
				// This listener replaces the activity-wide one set in onCreate. onClick has no
				// case for actual_match_entry anyway, so this dialog is the button's only action.
				actual_match_entry.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						FailedPayDialog dialog = new FailedPayDialog(MatchIntroduceActivity.this, R.layout.popup_window_actual_match_success);
						dialog.show();
					}
				});
			} else if (actual.getStatus().equals("4")) {
				actual_match_entry.setVisibility(View.GONE);
				actual_match_apply.setText("比赛已结束");
				setButtonStatus(actual_match_apply, false);
			}

		}

		// ----------------模拟盘----------------
		if (simu == null) {
			mimic_match_times.setVisibility(View.GONE);
			mimic_match_apply.setVisibility(View.GONE);
		} else {
			mimic_match_times.setVisibility(View.VISIBLE);
			mimic_match_times.setText(simu.getDes());
			mimic_match_apply.setVisibility(View.VISIBLE);
			// Same mapping as the real match, except that status 3 keeps the entry button on the
			// activity listener, which opens SimulationPlateActivity.
			if (simulation.getStatus().equals("0")) {// "未报名",
				mimic_match_entry.setVisibility(View.GONE);
				mimic_match_apply.setText("模拟盘比赛报名");
				setButtonStatus(mimic_match_apply, true);
			} else if (simulation.getStatus().equals("1")) {// "审核中",
				mimic_match_entry.setVisibility(View.GONE);
				mimic_match_apply.setText("已报名，待审核");
				setButtonStatus(mimic_match_apply, false);
			} else if (simulation.getStatus().equals("2")) {// "等待开赛",
				mimic_match_entry.setVisibility(View.GONE);
				mimic_match_apply.setText("等待模拟盘开赛");
				setButtonStatus(mimic_match_apply, false);
			} else if (simulation.getStatus().equals("3")) {// "比赛中",
				mimic_match_apply.setVisibility(View.GONE);
				mimic_match_entry.setVisibility(View.VISIBLE);
				setButtonStatus(mimic_match_entry, true);
			} else if (simulation.getStatus().equals("4")) {// "比赛结束"
				mimic_match_entry.setVisibility(View.GONE);
				mimic_match_apply.setText("模拟盘比赛已结束");
				setButtonStatus(mimic_match_apply, false);
			}
		}
	}

	/**
	 * Loads EventDetailInfo for the first event in the application's eventList; times counts the
	 * attempts that have already failed. With no events it returns before showing the spinner, so
	 * a tap on refresh then has no visible effect.
	 */
	private void requestEventDetail(final int times) {
		List<EventBean> eventList = ((BaseApplication) getApplication()).eventList;
		if (eventList == null || eventList.size() == 0) {
			return;
		}

		setRefreshStatus(true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sessionid", UserInfoUtil.getInstanse(this).getSessionId());
		map.put("eventid", eventList.get(0).getId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, UrlStatic.matchtime, map, new NameValuePair[0]);
		request.startAsynRequestObject(EventDetailInfo.class, new GalHttpLoadObjectCallBack() {
			// Holds the raw text most recently delivered to cacheResponse; after a non-null
			// result, objectLoaded writes it to SharedPreferences.
			String cacheText;

			@Override
			public void cacheResponse(String text) {
				cacheText = text;
			}

			@Override
			public void objectLoaded(Object responsObject) {
				// The spinner is cleared before any retry, and the retry turns it back on, so the
				// icon and the progress bar swap between attempts.
				setRefreshStatus(false);
				if (responsObject != null) {
					EventDetailInfo eventDetailInfo = (EventDetailInfo) responsObject;
					initViewData(eventDetailInfo);
					cacheMatchInfo(cacheText);
				} else if (times < MAX_RETRY_TIMES) {
					requestEventDetail(times + 1);
				} else{				
					ToastUtil.show(getApplicationContext(), getString(R.string.no_net));
				}
			}
		});
	}

	/**
	 * Enabled means clickable with the apply text colour and background. Disabled means not
	 * clickable with gray4 text and the grey background; either way the button stays visible.
	 */
	public static void setButtonStatus(Button button, boolean clickable) {
		if (clickable) {
			button.setClickable(true);
			button.setTextColor(button.getContext().getResources().getColor(R.color.apply_text_color));
			button.setBackgroundResource(R.drawable.apply_button_style);
		} else {
			button.setClickable(false);
			button.setTextColor(button.getContext().getResources().getColor(R.color.gray4));
			button.setBackgroundResource(R.drawable.grey_btn_style);
		}
	}

	/**
	 * Stores the raw response per user in a preferences file named "cache_" plus the user id. It
	 * also stores the write time, which loadMatchInfo compares against. commit writes
	 * synchronously before it returns.
	 */
	protected void cacheMatchInfo(String matchInfo) {
		String userId = UserInfoUtil.getInstanse(getApplicationContext()).getUserId();
		String cache_file_name = "cache_" + userId;
		SharedPreferences sp = getSharedPreferences(cache_file_name, MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("match_info", matchInfo);
		editor.putLong("cache_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Returns the cached detail only when text exists and was written less than 1,800,000 ms ago.
	 * For example, a cache written 10 minutes ago (600,000 ms) is parsed, while one from 40
	 * minutes ago gives null. Any exception while reading or parsing also gives null, which
	 * onCreate treats as a reason to fetch from the server.
	 */
	public EventDetailInfo loadMatchInfo() {
		EventDetailInfo eventDetailInfo = null;
		try {
			String userId = UserInfoUtil.getInstanse(getApplicationContext()).getUserId();
			String cache_file_name = "cache_" + userId;
			SharedPreferences sp = getSharedPreferences(cache_file_name, MODE_PRIVATE);
			String match_info = sp.getString("match_info", null);
			long cacheTime = sp.getLong("cache_time", -1);
			if (match_info != null && (System.currentTimeMillis() - cacheTime) < 1800000)// 30min
			{
				eventDetailInfo = JsonParser.json2Object(match_info, EventDetailInfo.class);
			}
		} catch (Exception e) {
		}
		return eventDetailInfo;
	}

	/**
	 * Swaps the refresh icon for the progress bar and back; each branch shows exactly one of the
	 * two.
	 */
	private void setRefreshStatus(boolean isRefresh) {
		if (isRefresh) {
			refresh.setVisibility(View.GONE);
			refreshBar.setVisibility(View.VISIBLE);
		} else {
			refresh.setVisibility(View.VISIBLE);
			refreshBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Wraps the current text in a SpannableString with one UnderlineSpan over its whole length.
	 * Because it rebuilds from toString(), any spans already on the text are dropped.
	 */
	private void setTextUnderLine(TextView tv) {
		SpannableString spanString = new SpannableString(tv.getText().toString());
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		tv.setText(spanString);
	}
	
	/**
	 * Creates an ARGB_8888 bitmap of the given size filled with the pic_color resource, which
	 * serves as the banner placeholder. Width and height must be positive, or Bitmap.createBitmap
	 * throws IllegalArgumentException.
	 */
	public static Bitmap getMatchBgBitmap(Context context, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		int color = context.getResources().getColor(R.color.pic_color);

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		canvas.drawRect(0, 0, width, height, paint);
		return output;
	}

	/**
	 * Groups one match type's week and month winner rows with its container and its viewMore link.
	 * The constructor creates both winner holders so that matchView can fill their fields
	 * directly.
	 */
	static class RankViewHolder {
		WinnerViewHolder weekWinnerViewHolder;
		WinnerViewHolder monthWinnerViewHolder;
		View viewMore;
		View parent;

		RankViewHolder() {
			weekWinnerViewHolder = new WinnerViewHolder();
			monthWinnerViewHolder = new WinnerViewHolder();
		}
	}

	/**
	 * View references for one three-place winner row. user1 to user3 show the nicknames and
	 * userProfit1 to userProfit3 the matching yll values, for ranks 0 to 2 of the list.
	 */
	static class WinnerViewHolder {
		View tlRankContainer;
		TextView user1;
		TextView user2;
		TextView user3;
		TextView userProfit1;
		TextView userProfit2;
		TextView userProfit3;
		int type;
	}
}

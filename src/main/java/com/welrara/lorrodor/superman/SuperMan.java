package com.welrara.lorrodor.superman;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrara.slidingview.ViewController;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.GeniusExplainRank;
import com.welrara.lorrodor.pojo.SupermanRankDataBean;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 炒股牛人：解盘牛人榜、收益牛人榜
 */
public class SuperMan extends ViewController {

	/**
	 * 榜单下标，也是排行榜接口的type：0 解盘牛人，1 收益牛人
	 */
	public static final int RANK_EXPLAIN = 0;
	public static final int RANK_PROFIT = 1;
	private static final String PAGE_SIZE = "30";

	private ImageView mImgFlip;
	private ImageView mImgRefresh;
	private ProgressBar mBarRefresh;
	private RadioGroup mRankGroup;
	private RadioButton mRbExplain;
	private RadioButton mRbProfit;
	private ListView mRankList;
	private TextView mTextEmpty;
	private ExplainRangAdapter mExplainAdapter;
	private ProfitRankListAdapter mProfitAdapter;
	private int rankListIndex;

	public SuperMan(BaseActivity context) {
		super(context);
	}

	@Override
	public void onCreate() {
		setContentView(R.layout.superman_rank_layout);
		mImgFlip = (ImageView) findViewById(R.id.superman_flip);
		mImgRefresh = (ImageView) findViewById(R.id.superman_refresh);
		mBarRefresh = (ProgressBar) findViewById(R.id.superman_refresh_bar);
		mRankGroup = (RadioGroup) findViewById(R.id.superman_rank_group);
		mRbExplain = (RadioButton) findViewById(R.id.superman_rank_explain);
		mRbProfit = (RadioButton) findViewById(R.id.superman_rank_profit);
		mRankList = (ListView) findViewById(R.id.superman_rank_list);
		mTextEmpty = (TextView) findViewById(R.id.superman_rank_empty);
		mExplainAdapter = new ExplainRangAdapter(mContext, new ArrayList<GeniusExplainRank>());
		mProfitAdapter = new ProfitRankListAdapter(mContext, new ArrayList<SupermanRankDataBean>());

		mImgFlip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((DesktopActivity) mContext).open();
			}
		});
		mImgRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestRank(rankListIndex);
			}
		});
		mRankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mContext.generateResumeTime();
				if (checkedId == R.id.superman_rank_profit) {
					rankListIndex = RANK_PROFIT;
					mRankList.setAdapter(mProfitAdapter);
				} else {
					rankListIndex = RANK_EXPLAIN;
					mRankList.setAdapter(mExplainAdapter);
				}
				requestRank(rankListIndex);
			}
		});
	}

	/**
	 * 显示时按传来的rankListIndex选中榜单（股友页“更多”按钮放在DesktopActivity的intent里），没有传时留在当前榜单
	 */
	@Override
	public void onStart() {
		super.onStart();
		Intent intent = mContext.getIntent();
		int index = rankListIndex;
		if (intent != null && intent.hasExtra("rankListIndex")) {
			index = intent.getIntExtra("rankListIndex", RANK_EXPLAIN);
			intent.removeExtra("rankListIndex");
		}
		RadioButton target = index == RANK_PROFIT ? mRbProfit : mRbExplain;
		if (target.isChecked()) {
			requestRank(index);
		} else {
			target.setChecked(true);
		}
	}

	/**
	 * 请求排行榜，用户当前账户所在的比赛
	 */
	private void requestRank(final int index) {
		String matchId = UserInfoUtil.getInstanse(mContext).getMatchId();
		if (StringUtil.isEmpty(matchId)) {
			matchId = "1";
		}
		// 进入牛人主页时按这个比赛显示持仓
		UserInfoUtil.getInstanse(mContext).setRankMatchId(matchId);
		BaseApplication.curMatchID = Integer.parseInt(matchId);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("matchid", matchId);
		params.put("type", String.valueOf(index));
		params.put("page", "1");
		params.put("size", PAGE_SIZE);
		setRefreshing(true);
		Class<?> beanClass = index == RANK_PROFIT ? SupermanRankDataBean.class : GeniusExplainRank.class;
		GalHttpRequest.requestWithURL(mContext, UrlStatic.getRank, params).startAsynRequestList(beanClass,
				new GalHttpRequest.GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List list) {
						setRefreshing(false);
						if (index != rankListIndex) {
							return;
						}
						if (list == null) {
							ToastUtil.show(mContext, "本地网络不畅通，请检查网络！");
							list = new ArrayList();
						}
						if (index == RANK_PROFIT) {
							mProfitAdapter.setList((List<SupermanRankDataBean>) list);
						} else {
							mExplainAdapter.setList((List<GeniusExplainRank>) list);
						}
						mTextEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
					}
				});
	}

	private void setRefreshing(boolean refreshing) {
		mImgRefresh.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		mBarRefresh.setVisibility(refreshing ? View.VISIBLE : View.GONE);
	}
}

/*
 * Shows a paged leaderboard from the server for one board type (RANK_TYPE) and one time range
 * (SORT_ORDER). Each click on a board button or range label resets paging and requests the first
 * window. onCreate clicks the gold-board button to load the first page. Scrolling onto the footer
 * asks requestWinsData for the next window. Its callback appends rows, rebinds the adapter,
 * advances rankStart and drops the footer once no more pages are expected. RANK_TYPE and
 * SORT_ORDER are static, so all instances share them.
 */
package com.welrara.game4net;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.game4net.dataobj.WinsRank;
import com.welrara.game4net.dataobj.WinsRankList;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class WinsRankNetActivity extends BaseActivity implements OnClickListener,
		OnScrollListener {
	/** 榜单类型：0赚金榜 1胜场榜 */
	public static String RANK_TYPE = "0";
	/** 统计范围：0总榜 1今日 2本周 */
	public static String SORT_ORDER = "0";
	/** 步长 */
	public static int step=19;
	/** 开始展示的榜位 */
	private int rankStart = 0;
	/** 榜位的最大值 */
	private int rankMax = 99;
	/** 返回 */
	private Button returnBtn;
	/** 赚金榜 */
	private Button winsGoldRankBtn;
	/** 胜场榜 */
	private Button winsNumRankBtn;
	/** 总榜 */
	private TextView winsTotal;
	/** 周榜 */
	private TextView winsWeek;
	/** 日榜 */
	private TextView winsToday;
	/** 显示记录内容 */
	private ListView recordList;
	
	/**
	 * Footer row that enables paging: onScrollStateChanged loads more only while it is attached,
	 * so removing it ends paging.
	 */
	private View moreView;
	
	private WinsRankAdapter listAdapter;
	
	private ImageView selTotal;
	private ImageView selWeek;
	private ImageView selToday;
	
	private TextView tv_more;
	/**
	 * Set while a request is in flight so requestWinsData ignores further calls; every path of the
	 * callback clears it again.
	 */
	private boolean requesting = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_rank_layout);
		findViewById();
		setListener();
		// Runs onClick with the gold-board id, loading board type 0 with the current SORT_ORDER.
		winsGoldRankBtn.performClick();
	}

	private void findViewById() {
		returnBtn = (Button) findViewById(R.id.win_rank_return_btn);
		winsGoldRankBtn = (Button) findViewById(R.id.wins_gold_rank_btn);
		winsNumRankBtn = (Button) findViewById(R.id.wins_num_rank_btn);
		winsTotal = (TextView) findViewById(R.id.tv_total);
		winsWeek = (TextView) findViewById(R.id.tv_week);
		winsToday = (TextView) findViewById(R.id.tv_today);
		recordList = (ListView) findViewById(R.id.wins_rank_list);
		selTotal = (ImageView) findViewById(R.id.sel_total);
		selWeek = (ImageView) findViewById(R.id.sel_week);
		selToday = (ImageView) findViewById(R.id.sel_today);
		recordList.setDivider(null);
		recordList.setOnScrollListener(this);   
		// The adapter is created here but is attached to the list only when the first response
		// arrives.
		listAdapter = new WinsRankAdapter(this);

	}

	private void initFootView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		moreView = inflater.inflate(R.layout.foot, null);
		// The footer sits after all data rows, so its position equals result.size();
		// onScrollStateChanged relies on this.
		recordList.addFooterView(moreView);
	}

	private void setListener() {
		returnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		winsGoldRankBtn.setOnClickListener(this);
		winsNumRankBtn.setOnClickListener(this);
		winsTotal.setOnClickListener(this);
		winsWeek.setOnClickListener(this);
		winsToday.setOnClickListener(this);
		
	}

	/**
	 * 1 marks the total label, 2 the week label and 3 the today label; any other value leaves the
	 * images as they are.
	 */
	private void setSelectedImg(int num){
		if(num==1){
			selTotal.setImageResource(R.drawable.check_fix);
			selWeek.setImageResource(R.drawable.check);
			selToday.setImageResource(R.drawable.check);
		}else if(num==2){
			selWeek.setImageResource(R.drawable.check_fix);
			selTotal.setImageResource(R.drawable.check);
			selToday.setImageResource(R.drawable.check);
		}else if(num==3){
			selToday.setImageResource(R.drawable.check_fix);
			selWeek.setImageResource(R.drawable.check);
			selTotal.setImageResource(R.drawable.check);
		}
	}
	@Override
	public void onClick(View v) {
		rankStart = 0;
		// Re-adds the footer if an earlier load removed it, so a new board or range can page
		// again; the check keeps at most one footer.
		if(recordList.getFooterViewsCount()<1){
			initFootView();
		}
		if (result!=null && result.size()>0){
			result = null;
		}
		// A fresh empty list sends the next response into the replace branch of the callback
		// instead of appending to the previous board.
		result = new ArrayList<WinsRank>();
		switch (v.getId()) {
		case R.id.wins_gold_rank_btn:// 赚金榜
			RANK_TYPE = "0";
			System.out.println("请求的是赚金榜");
			break;
		case R.id.wins_num_rank_btn:// 胜场榜
			RANK_TYPE = "1";
			System.out.println("请求的是胜场榜数据");
			break;
		case R.id.tv_total:// 总数据
			SORT_ORDER = "0";
			setSelectedImg(1);
			System.out.println("请求的是所有的数据");
			break;
		case R.id.tv_week:// 本周数据
			SORT_ORDER = "2";
			setSelectedImg(2);
			System.out.println("请求的是本周的数据");
			break;
		case R.id.tv_today:// 今天的数据
			SORT_ORDER = "1";
			setSelectedImg(3);
			System.out.println("请求的是今天的数据");
			break;
		default:
			
			break;
		}
		
		getProgressDialog().setCancelable(false);
		showDialog("", "正在处理");
		// The first window is start 0 to end 19 (step 19); the callback then sets rankStart to 20.
		requestWinsData(RANK_TYPE, SORT_ORDER, rankStart + "", (rankStart+step) + "");
	}

	List<WinsRank>result;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static choices outlive the activity, so they are reset to the gold board and the
		// total range.
		RANK_TYPE = "0";
		SORT_ORDER = "0";
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Loads only when scrolling stops with the footer visible last: with 20 rows, the footer is at
	 * position 20, which equals result.size().
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断是否是在最后一页,是最后一页才能加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& result != null
				&& (view.getLastVisiblePosition() == (result.size()))
				&& result.size()!=0
				&& recordList.getFooterViewsCount()==1) {
			showDialog("", "正在处理");
			// Uses rankStart as advanced by the last response, e.g. start 20 and end 39 for the
			// second page.
			requestWinsData(RANK_TYPE, SORT_ORDER, rankStart + "", (rankStart+step) + "");
		}
	}
	
	@SuppressWarnings("unchecked")
	public void requestWinsData(String rankType,String sortOrder,String start,String end){
		if (requesting) {
			return;
		}
		requesting = true;
		
		NameValuePair[] params = null;
		// 拼出url串 参数规则；
		HashMap requestMap = new HashMap();
		requestMap.put("rankType", rankType);
		requestMap.put("sortOrder", sortOrder);
		requestMap.put("start",start);
		requestMap.put("end",end);
		// Gives the map to GalHttpRequest for UrlStatic.winsRank and asks for a WinsRankList
		// asynchronously; objectLoaded gets the parsed object or null.
		GalHttpRequest.requestWithURL(this, UrlStatic.winsRank, requestMap, params).startAsynRequestObject(WinsRankList.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
			@Override
			public void objectLoaded(Object obj) {
				dismissProgressDialog();
				// A null object counts as a failed load: only a toast is shown, and requesting is
				// cleared at the end.
				if(obj == null)
				{
					ToastUtil.show(getApplicationContext(), "获取数据失败，请稍后再试！");
				}else{
					WinsRankList winsRankList = (WinsRankList)obj;
					
					// An empty page means the board has no more rows, so the footer is removed to
					// stop further scroll loads.
					if(winsRankList.getResult().size()==0){
						recordList.removeFooterView(moreView);
						ToastUtil.show(getApplicationContext(), "数据全部加载完成，没有更多数据！");
						requesting = false;
						return;
					}
					// Later pages are appended; once 100 rows are held the footer is removed, so
					// no further page is requested.
					if(result.size()>0){
							result.addAll(winsRankList.getResult()); 
							if(result.size()>=100){
								recordList.removeFooterView(moreView);
							}
					}else{
							result = winsRankList.getResult();
					}
						
						listAdapter.setData(result);
						listAdapter.setRankType(Integer.valueOf(rankType));
						// Setting the adapter again rebuilds the list, which is why setSelection
						// follows.
						recordList.setAdapter(listAdapter);
						// Fewer rows than step (19) means the board has ended, so the footer goes.
						if(winsRankList.getResult().size()<step){
							if(recordList.getFooterViewsCount()>0){
								recordList.removeFooterView(moreView);
							}
							// A board smaller than one page returns here without a toast and
							// without advancing rankStart.
							if(result.size()<step){
								requesting = false;
								return;
							}else{
								ToastUtil.show(getApplicationContext(), "数据全部加载完成，没有更多数据！");
							}
						}
							
							
							// rankStart still holds this page's start, so the first newly loaded
							// row is scrolled to the top.
							recordList.setSelection(rankStart);
							// The next window starts after this one's end: end 19 gives rankStart
							// 20.
							rankStart = Integer.valueOf(end) + 1;
							System.out.println("rankStart"+rankStart);
				}
				requesting = false;
	        }
	    });
	}
	
}

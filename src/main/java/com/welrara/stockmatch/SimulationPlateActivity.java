/*
 * Shows a stock-simulation contest screen. On creation it saves the user's stored match id,
 * replaces it with the id from the launching Intent, and writes the saved id back in onDestroy. A
 * radio group of five tabs drives the FragmentManager, which puts one fragment at a time into the
 * container. Static fields are shared with the fragments, which read them through this class: the
 * two profit caches, the contest name, the trade "type" argument and the last resume time. The
 * caches are allocated in onCreate and set to null in onDestroy.
 */
package com.welrara.stockmatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.welrara.stockmatch.fragment.AccountFragment;
import com.welrara.stockmatch.fragment.PositionFragment;
import com.welrara.stockmatch.fragment.RevokeFragment;
import com.welrara.stockmatch.fragment.SearchFragment;
import com.welrara.stockmatch.fragment.TradeFragment;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.ProfitInfoBean;
import com.welrara.lorrodor.pojo.ProfitRankBean;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;

/**
 * 模拟炒股页面
 */
public class SimulationPlateActivity extends FragmentActivity implements OnCheckedChangeListener {
	/**
	 * Set in initFragment, which must run before initView: checking the first tab there calls
	 * onCheckedChanged at once, and that method uses fm.
	 */
	private FragmentManager fm=null;
	/**
	 * A committed transaction cannot be reused, so onCheckedChanged sets this to null after each
	 * commit and begins a new one when it finds null.
	 */
	private  FragmentTransaction transaction;
	
	private AccountFragment account;
	private PositionFragment position;
	private TradeFragment trade;
	private RevokeFragment revoke;
	private SearchFragment search;
	/**
	 * Match id that was stored before this screen opened; onDestroy writes it back.
	 */
	private String matchid = "";
	private UserInfoUtil instanse;
	private LinearLayout ll_stockmatch_container;
	private RadioGroup rg_stockmatch;
	private RadioButton rb_stockmatch_account;
	private RadioButton rb_stockmatch_position;
	public RadioButton rb_stockmatch_trade;
	private RadioButton rb_stockmatch_search;
	private RadioButton rb_stockmatch_revoke;
	private Intent intent;
	
	/**
	 * 标记这是从那个界面跳转过来的
	 */
	public static String FROM="match";
	/**
	 * Caches keyed by match id and filled by AccountFragment, so a recreated account tab reuses
	 * the data instead of requesting it again; both are null before onCreate and after onDestroy.
	 */
	public static HashMap<String, ProfitInfoBean> profitInfoMap;
	public static HashMap<String, ProfitRankBean> profitRankMap;
	public static String ACTIVITY_NAME="示例模拟炒股大赛";
	/**
	 * Passed to the trade fragment only when it is neither null nor empty.
	 */
	public static String str_bundle= "";//交易页面的"type"参数
	/**
	 * Stays -1 until the first onCreate; after that it holds the epoch milliseconds of the latest
	 * onCreate or onResume.
	 */
	public static long onResumeTime = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simulation_plate);
		intent=getIntent();
		
		profitInfoMap = new HashMap<String, ProfitInfoBean>();
		profitRankMap = new HashMap<String, ProfitRankBean>();
		instanse=UserInfoUtil.getInstanse(this);
		// The read must come before setMatchId below, or the saved value would already be the new
		// id.
		matchid = instanse.getMatchId();//取出之前比赛id
		// If the Intent has no "matchname" extra this becomes null, and AccountFragment uses it as
		// its title.
		ACTIVITY_NAME=intent.getStringExtra("matchname");
		instanse.setMatchId(intent.getStringExtra("matchid"));//设置新比赛id
		generateResumeTime();
		// Order matters: initView checks the account button, which fires onCheckedChanged, and
		// that needs fm and transaction to be ready.
		initFragment();
		initView();
	}
	
	private void initFragment(){
		fm = getSupportFragmentManager();
		transaction = fm.beginTransaction();
	}
	
	private void initView() {
		ll_stockmatch_container = (LinearLayout) findViewById(R.id.ll_stockmatch_container);
		rg_stockmatch = (RadioGroup) findViewById(R.id.rg_stockmatch);
		rb_stockmatch_account = (RadioButton) findViewById(R.id.rb_stockmatch_account);
		rb_stockmatch_position = (RadioButton) findViewById(R.id.rb_stockmatch_position);
		rb_stockmatch_trade = (RadioButton) findViewById(R.id.rb_stockmatch_trade);	
		rb_stockmatch_search = (RadioButton) findViewById(R.id.rb_stockmatch_search);
		rb_stockmatch_revoke = (RadioButton) findViewById(R.id.rb_stockmatch_revoke);
		setTextSize(rb_stockmatch_account);
		setTextSize(rb_stockmatch_position);
		setTextSize(rb_stockmatch_trade);
		setTextSize(rb_stockmatch_search);
		setTextSize(rb_stockmatch_revoke);
		rg_stockmatch.setOnCheckedChangeListener(this);
		// Checking this button fires the listener, which makes AccountFragment the first tab
		// shown.
		rb_stockmatch_account.setChecked(true);
	}
	
	/**
	 * 修改标题文字大小
	 * @param rb
	 */
	private void setTextSize(final RadioButton rb) {
		// Makes the first three characters of the label bold and sets them to textSize16 in pixels
		// (dip=false means the size is in px). The label needs at least three characters, because
		// setSpan throws for an end beyond the text.
		int textSizePx = getResources().getDimensionPixelSize(R.dimen.textSize16);
		CharSequence mText = rb.getText();
        StyleSpan textBold = new StyleSpan(android.graphics.Typeface.BOLD);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSizePx, false);
        SpannableStringBuilder builder = new SpannableStringBuilder(mText);
        builder.setSpan(textBold, 0, 3,Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
        builder.setSpan(sizeSpan, 0, 3,Spanned.SPAN_INCLUSIVE_INCLUSIVE);         
        rb.setText(builder);
	}
	
	/**
	 * Called by the back key and by AccountFragment's back arrow.
	 */
	public void exitMatch(){
		finish();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instanse.setMatchId(matchid);//此页面关闭时恢复之前的比赛id
		// Clearing the caches makes the next launch request fresh data; onCreate allocates new
		// maps.
		profitInfoMap = null;
		profitRankMap = null;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity; every key, back included, returns false, so the
		// event is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitMatch();
		}
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The first call uses the transaction opened in initFragment; later calls begin a new one,
		// because each branch nulls it after commit.
		if(transaction==null){
			transaction = fm.beginTransaction();
		}
		// Dropping trade means a new TradeFragment is built each time the trade tab is chosen, so
		// the current str_bundle reaches it as arguments; the other tabs keep reusing their
		// instances.
		trade=null;
		
		switch(checkedId){
		case R.id.rb_stockmatch_account:
			if(account==null){
				account = new AccountFragment();
			}
			transaction.replace(R.id.ll_stockmatch_container, account);
			transaction.commit();
			transaction = null;
			break;
		case R.id.rb_stockmatch_position:
			if(position==null){
				position = new PositionFragment();
			}
			transaction.replace(R.id.ll_stockmatch_container, position);
			transaction.commit();
			transaction = null;
			break;
		case R.id.rb_stockmatch_trade:
			if (trade == null) {
				trade = new TradeFragment();
			}			
			// Example: str_bundle "1" gives arguments {type: "1"}; a null or empty value leaves
			// the fragment without arguments.
			if(str_bundle != null && !"".equals(str_bundle)){
				Bundle bundle=new Bundle();
				bundle.putString("type", str_bundle);
				trade.setArguments(bundle);
			}
						
			transaction.replace(R.id.ll_stockmatch_container, trade);
			transaction.commit();
			transaction = null;
			break;
		case R.id.rb_stockmatch_revoke:
			if (revoke == null) {
				revoke = new RevokeFragment();
			}
			transaction.replace(R.id.ll_stockmatch_container, revoke);
			transaction.commit();
			transaction = null;
			break;
		case R.id.rb_stockmatch_search:
			if(search==null){
				search = new SearchFragment();
			}
			transaction.replace(R.id.ll_stockmatch_container, search);
			transaction.commit();
			transaction = null;
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		generateResumeTime();
	}
	
	public void generateResumeTime() {
		// Called from both onCreate and onResume, so the static value tracks the latest time this
		// screen came to the front.
		SimulationPlateActivity.onResumeTime = System.currentTimeMillis();
	}
}

/*
 * Shows the player's network-game record. onCreate binds the views, shows a progress dialog, then
 * asks the server for the record using the user's id. The asynchronous callback first calls
 * dismissProgressDialog. A null result gives a toast, and a MyRecord4Net with status "0000" fills
 * the eighteen text views. Today, this week and all time each get win count, coins won, both ranks
 * and win rate, plus total games played and the two longest streaks.
 */
package com.welrara.game4net;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.game4net.dataobj.MyRecord4Net;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.util.DialogUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;

/**
 * 
 * 我的战绩
 *
 */
public class MyRecordNetActivity extends BaseActivity
{
    /**
     * Closes this screen when tapped.
     */
    private Button btn_return ;
    
    /**
     * Each period has five views (count, coins, count rank, coins rank, rate), and setTextViews
     * fills each from the matching getter.
     */
    private TextView tv_today_win_count;
    private TextView tv_today_win_coins;
    private TextView tv_today_win_count_rank;
    private TextView tv_today_win_coins_rank;
    private TextView tv_today_winning;
    private TextView tv_week_win_count;
    private TextView tv_week_win_coins;
    private TextView tv_week_win_count_rank;
    private TextView tv_week_win_coins_rank;
    private TextView tv_week_winning;
    private TextView tv_total_win_count;
    private TextView tv_total_win_coins;
    private TextView tv_total_win_count_rank;
    private TextView tv_total_win_coins_rank;
    private TextView tv_total_winning;
    /**
     * These last three belong to no period: total games played and the two longest winning runs.
     */
    private TextView tv_total_played;
    private TextView tv_successive_rounds;
    private TextView tv_successive_games;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.game_recent_records_h5);
        // Views are bound before the request starts, so the fields are set by the time the
        // callback writes to them.
        initView();
        // Shown before the request; every callback path calls dismissProgressDialog first.
        DialogUtil.showReadingDataProgressDialog(this);
        requestMyrecordData();
    }
    
    private void initView(){
        
        tv_today_win_count = (TextView) findViewById(R.id.tv_today_win_count);
        tv_today_win_coins = (TextView) findViewById(R.id.tv_today_win_coins);
        tv_today_win_count_rank = (TextView) findViewById(R.id.tv_today_win_count_rank);
        tv_today_win_coins_rank = (TextView) findViewById(R.id.tv_today_win_coins_rank);
        tv_today_winning = (TextView) findViewById(R.id.tv_today_winning);
        
        tv_week_win_count = (TextView) findViewById(R.id.tv_week_win_count);
        tv_week_win_coins = (TextView) findViewById(R.id.tv_week_win_coins);
        tv_week_win_count_rank = (TextView) findViewById(R.id.tv_week_win_count_rank);
        tv_week_win_coins_rank = (TextView) findViewById(R.id.tv_week_win_coins_rank);
        tv_week_winning = (TextView) findViewById(R.id.tv_week_winning);
        
        tv_total_win_count = (TextView) findViewById(R.id.tv_total_win_count);
        tv_total_win_coins = (TextView) findViewById(R.id.tv_total_win_coins);
        tv_total_win_count_rank = (TextView) findViewById(R.id.tv_total_win_count_rank);
        tv_total_win_coins_rank = (TextView) findViewById(R.id.tv_total_win_coins_rank);
        tv_total_winning = (TextView) findViewById(R.id.tv_total_winning);
        
        tv_total_played = (TextView) findViewById(R.id.tv_total_played);
        tv_successive_rounds = (TextView) findViewById(R.id.tv_successive_rounds);
        tv_successive_games = (TextView) findViewById(R.id.tv_successive_games);
        
        btn_return = (Button) findViewById(R.id.btn_return);
        
        btn_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish closes this Activity and goes back to the previous screen.
				finish();					
			}
		});
    }
    
    /**
     * 请求服务器，得到数据
     */
    private void requestMyrecordData(){ 
    	HashMap<String, String> parameter = new HashMap<String, String>();
        // The only request parameter is user_id, read from UserInfoUtil.
        parameter.put("user_id", UserInfoUtil.getInstanse(this).getUserId());
        
    	// The request runs asynchronously, parses the response as MyRecord4Net, and hands the
    	// callback either null or that object.
    	GalHttpRequest
		.requestWithURL(this, UrlStatic.reqMyRecord, parameter).startAsynRequestObject(
						MyRecord4Net.class,new GalHttpLoadObjectCallBack() {
							@Override
							public void objectLoaded(Object obj) {
								dismissProgressDialog();
								// On null the user is asked to retry later, and the views keep
								// their layout text.
								if (obj == null) {
									Toast.makeText(MyRecordNetActivity.this, "获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
								} else {
									MyRecord4Net v = (MyRecord4Net) obj;
									// Calling equals on the literal also handles a null status;
									// any status other than "0000" leaves the views unchanged and
									// shows no message.
									if ("0000".equals(v.getStatus())) {
										setTextViews(v);
									} 
								}
							} 
						});
    }

    /**
     * 设置TextView
     * @param net
     */
	private void setTextViews(MyRecord4Net net) {

		// The today row: game wins, coin wins, their two ranks and the win rate, in that order.
		tv_today_win_count.setText(net.getDayWinGames());
		tv_today_win_coins.setText(net.getDayWinCoins());
		tv_today_win_count_rank.setText(net.getDayWinGameRank());
		tv_today_win_coins_rank.setText(net.getDayWinCoinsRank());
		tv_today_winning.setText(net.getDayWinRate());

		tv_week_win_count.setText(net.getWeekWinGames());
		tv_week_win_coins.setText(net.getWeekWinCoins());
		tv_week_win_count_rank.setText(net.getWeekWinGameRank());
		tv_week_win_coins_rank.setText(net.getWeekWinCoinsRank());
		tv_week_winning.setText(net.getWeekWinRate());

		tv_total_win_count.setText(net.getTotalWinGames());
		tv_total_win_coins.setText(net.getTotalWinCoins());
		tv_total_win_count_rank.setText(net.getTotalWinGameRank());
		tv_total_win_coins_rank.setText(net.getTotalWinCoinsRank());
		tv_total_winning.setText(net.getTotalWinRate());

		tv_total_played.setText(net.getTotalGames());
		// maxWinRounds feeds the successive-rounds view and maxWinStreaks the successive-games
		// view.
		tv_successive_rounds.setText(net.getMaxWinRounds());
		tv_successive_games.setText(net.getMaxWinStreaks());
	}
 
}

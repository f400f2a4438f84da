/*
 * Shows the player's local game record. loadData reads the win, loss and streak counts through
 * UserInfoUtil, then derives the number of games and the win percentage. initView then copies
 * those fields into the text views. onCreate must call loadData before initView, because initView
 * only reads the fields, which otherwise still hold zero. The back button returns result code 120
 * and closes the screen.
 */
package com.welrara.game4one;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.UserInfoUtil;

public class FightRecordActivity extends Activity implements OnClickListener {
    private int playCount = 0;
    private int winCount = 0;
    private int lostCount = 0;
    private int winRate = 0;
    private int conWinCount = 0;

    private Button btnBack;
    private TextView txvPlayCount, txvWinRate, txvWinCount, txvLostCount, txvConWinCount;

    /**
     * Looks up the views, wires the back button, and displays the fields as strings.
     */
    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_back);

        txvPlayCount = (TextView) findViewById(R.id.txv_play_count);
        txvConWinCount = (TextView) findViewById(R.id.txv_continuation_win_count);
        txvLostCount = (TextView) findViewById(R.id.txv_lost_count);
        txvWinRate = (TextView) findViewById(R.id.txv_win_rate);
        txvWinCount = (TextView) findViewById(R.id.txv_win_count);

        btnBack.setOnClickListener(this);

        txvPlayCount.setText(playCount + "");
        txvConWinCount.setText(conWinCount + "");
        txvLostCount.setText(lostCount + "");
        // The percent sign is appended here, so winRate itself stays a whole number from 0 to 100.
        txvWinRate.setText(winRate + "%");
        txvWinCount.setText(winCount + "");
    }

    private void loadData() {
        winCount = UserInfoUtil.getWinCount(this);
        lostCount = UserInfoUtil.getLostCount(this);
        playCount = winCount + lostCount;
        // With no games played, this branch avoids a division by zero.
        if (playCount == 0) {
            winRate = 0;
        } else {
            // Integer division truncates. For example, 2 wins of 3 games gives 200 / 3 = 66.
            winRate = winCount * 100 / playCount;
        }
        conWinCount = UserInfoUtil.getContinuationCount(this);

    }

    @Override
    public void onClick(View v) {
        // Result code 120 is the same value GameHelpInfoActivity returns when it closes.
        setResult(120);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fight_record_layout);
        loadData();
        initView();
    }

}

/*
 * Shows the help layout; its quit button returns result code 120 to the caller and closes, the
 * same result FightRecordActivity returns from its back button.
 */
package com.welrara.game4one;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welrara.lorrodor.R;

public class GameHelpInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_help_info);
        findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GameHelpInfoActivity.this.setResult(120);
                GameHelpInfoActivity.this.finish();
            }
        });
    }
}

package com.welrara.game4one;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welrara.lorrodor.R;

public class GameHelpInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_help_info);
        ((Button) findViewById(R.id.btn_quit)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GameHelpInfoActivity.this.setResult(120);
                GameHelpInfoActivity.this.finish();
            }
        });
    }
}

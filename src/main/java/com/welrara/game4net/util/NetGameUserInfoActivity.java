/*
 * Screen that only inflates the net_game_user_info layout on creation and adds no further
 * behaviour.
 */
package com.welrara.game4net.util;

import android.app.Activity;
import android.os.Bundle;

import com.welrara.lorrodor.R;

public class NetGameUserInfoActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any view lookup could succeed.
        setContentView(R.layout.net_game_user_info);
    }
}

/*
 * Pass-through screen with no title bar and no layout: onCreate at once starts SplashActivity and
 * finishes itself, so back navigation does not return here.
 */
package com.welrara.lorrodor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.welrara.lorrodor.util.Log4JHSS;

public class LoadImageActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    private void gotoNext() {
        Log4JHSS.v(TAG, "跳转下个页面");

        Intent intent = new Intent(LoadImageActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        gotoNext();
    }

}

/*
 * Two-step beginner tutorial. onCreate sets the static isLessoning flag and makes the line image
 * and both texts clickable. Every tap, whether it arrives as a touch-up or a click, calls
 * execEvent, which acts on the current step. Step 0 lays a full-screen tutorial image over the
 * content. Step 1 clears isLessoning, stores the learned flag through UserInfoUtil, opens
 * Game4OneActivity and finishes, so the tutorial leaves the back stack.
 */
package com.welrara.game4one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.UserInfoUtil;

public class LessonActivity extends Activity implements OnClickListener {
    /**
     * @Field: isLessoning true:新手引导页显示 false:新手引导退出
     */
    public static boolean isLessoning = false;
    private ImageView img_line;
    private TextView text_main, text_title;
    private int screenWidth;
    private int screenHeight;
    /**
     * Step is 0 before the overlay and 1 after it; case 1 finishes the activity, so no higher
     * value is acted on.
     */
    private int step = 0;
    public static final String FILE_NAME = "21000635[20090817-20100129]";

    /**
     * Both the start and end alpha are 0.5 and the repeat count is -1 (infinite), so the view is
     * held at half opacity.
     */
    void setAlpha(View img) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.5f);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setDuration(1000);
        img.setAnimation(alphaAnimation);
        img.startAnimation(alphaAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLessoning = true;
        setContentView(R.layout.activity_lesson);

        // The display size is captured here so that the step-0 overlay can be sized to cover the
        // whole screen.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        img_line = (ImageView) findViewById(R.id.img_line);
        text_main = (TextView) findViewById(R.id.text_main);
        text_title = (TextView) findViewById(R.id.text_title);

        img_line.setOnClickListener(this);
        text_main.setOnClickListener(this);
        text_title.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP advances, so one tap moves one step instead of firing on down and move
        // too; returning true consumes every event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            execEvent();
        }
        return true;
    }

    void execEvent() {
        switch (step) {
        case 0:
            FrameLayout fl = new FrameLayout(LessonActivity.this);
            addContentView(fl, new LayoutParams(screenWidth, screenHeight));
            ImageView img1 = new ImageView(LessonActivity.this);
            img1.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiaocheng1));
            // The overlay image forwards its clicks to onClick, so tapping the overlay reaches
            // step 1.
            img1.setOnClickListener(LessonActivity.this);
            fl.addView(img1);
            // Advancing here keeps a second tap from stacking another overlay.
            step++;
            break;
        case 1:
            isLessoning = false;
            UserInfoUtil.setLearned(this, true);
            Intent i = new Intent();
            i.setClass(this, Game4OneActivity.class);
            startActivity(i);
            // Finishing keeps the back button from returning to the tutorial.
            finish();

            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        execEvent();
    }
}

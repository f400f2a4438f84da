/*
 * Shows the network-game tutorial and advances one step per tap on its views or per finished
 * touch. The first tap lays a full-screen background image over the layout. The second marks the
 * user as having learned, opens Game4NetActivity and closes this screen.
 */
package com.welrara.game4net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.UserInfoUtil;

/**
 * 网络游戏新手教学界面
 */
public class LessonActivity extends Activity implements OnClickListener{

	public static final String FILE_NAME = "21000635[20090817-20100129]";

	private ImageView img_line;
	private TextView text_main,text_title;
	
	/**
	 * Step 0 means no overlay yet; step 1 means the overlay is showing. Only execEvent changes it.
	 */
	private int step = 0;
	/**
	 * Static so other classes can read it; it is true from onCreate until the lesson ends.
	 */
	public static boolean isLessoning = false;
	
	private int screenWidth;
	private int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isLessoning = true;

		setContentView(R.layout.game_lesson);
		
		// The display size in pixels, used to size the overlay in execEvent.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
		img_line = (ImageView)findViewById(R.id.game_lesson_img_line);
		text_main = (TextView)findViewById(R.id.game_lesson_text_main);
		text_title = (TextView)findViewById(R.id.game_lesson_text_title);
		
		// All three views share this listener, so a tap on any of them counts as a step.
		img_line.setOnClickListener(this);
		text_main.setOnClickListener(this);
		text_title.setOnClickListener(this);
	}
	
	void execEvent(){
		
		switch(step){
		case 0:
			FrameLayout layout = new FrameLayout(this);
			// addContentView places the new layout on top of the existing content.
			this.addContentView(layout, new LayoutParams(
					screenWidth, screenHeight));
			ImageView img_bg = new ImageView(this);
			img_bg.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.game_lesson_bg));
			// The overlay image also listens, so tapping it moves on to step 1.
			img_bg.setOnClickListener(this);
			
			layout.addView(img_bg);
			step++;
			break;
		case 1:
			//结束引导 
			isLessoning = false;
			// The learned flag is stored before the game screen starts.
			UserInfoUtil.setLearned(this,true);
			
			Intent intent = new Intent();
			intent.setClass(this, Game4NetActivity.class);
			startActivity(intent);
			this.finish();
			break;
			
		} // switch
		
	} // execEvent
	

	@Override
	public void onClick(View v) {
		execEvent();

	} // onClick

	
	@Override
	public boolean onTouchEvent(MotionEvent event) { 

		int action = event.getAction();
		
		// Only ACTION_UP advances, so one down/up gesture moves one step. Returning true for every
		// action keeps the rest of the gesture coming here.
		if(action == MotionEvent.ACTION_UP)
			execEvent();
		
		return true;

	} // onTouchEvent

	
	
	/* 设置View的透明度的动态效果 */
	void setAlpha(View view) {
		Animation a = new AlphaAnimation(0.5f, 0.5f);// 创建一个AlphaAnimation对象，透明度固定为0.5
		a.setRepeatCount(Animation.INFINITE);// 设置重复次数
		a.setDuration(1000);// 动画的执行时间
		view.setAnimation(a);// view对象启动AlphaAnimation动画
		view.startAnimation(a);
	}

}

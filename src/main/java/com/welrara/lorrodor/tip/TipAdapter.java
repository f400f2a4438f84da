/*
 * Supplies one gallery page per drawable in resoruceId. Every page but the last uses layout five.
 * The last uses layout six with a touch listener that writes a "first" flag into the "longin_db"
 * preferences, starts GameMainActivity and finishes the hosting activity, which must therefore be
 * an Activity. Inflated pages keep their ImageViews in a Holder stored as the view tag, so a
 * recycled convertView skips the lookups. The login field keeps repeated touch events from
 * launching the main screen more than once.
 */
package com.welrara.lorrodor.tip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.R;

import java.util.ArrayList;

public class TipAdapter extends BaseAdapter {

	/**
	 * The page count follows this array's length. With three entries, positions 0 and 1 get the
	 * plain page and position 2 gets the final page.
	 */
	int[] resoruceId = {
		R.drawable.img_01,
		R.drawable.img_02,
		R.drawable.img_03,
	};
	
	ArrayList<View> viewList = new ArrayList<View>();
	
	Context context;
	
	/**
	 * A single gesture calls onTouch several times (down, moves, up), so this flag lets only the
	 * first call start GameMainActivity.
	 */
	private boolean login = false;
	
	
	public TipAdapter(Context context)
	{
		this.context = context;
	}
	
	
	@Override
	public int getCount() {
		return resoruceId.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; pages are identified only by position, which getItemId
		// returns.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		RelativeLayout layout = (RelativeLayout)convertView;
		
		if(null == layout)
		{
			// With length 3 the bound is 1, so positions 0 and 1 take this branch and position 2
			// takes the else branch.
			if(position <= (resoruceId.length - 2))
			{
				holder = new Holder();
				layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.five, null, false);
				holder.image = (ImageView) layout.findViewById(R.id.image);
				layout.setTag(holder);
			}
			else
			{
				// The last page finishes the tips and opens the main screen on touch
				holder = new Holder();
				layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.six, null, false);
				holder.image = (ImageView) layout.findViewById(R.id.image);
				
				holder.button = (ImageView) layout.findViewById(R.id.login);
				
				// The login image is hidden, so the listener on the whole page is what ends the
				// tips.
				holder.button.setVisibility(View.GONE);
				
				
				layout.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Every touch event rewrites "first" as true with a synchronous commit,
						// even after login is set.
						SharedPreferences mSharedPreferences = context.getSharedPreferences("longin_db",Context.MODE_PRIVATE);
						Editor mEditor = mSharedPreferences.edit();
						
						mEditor.putBoolean("first", true);
						mEditor.commit();
						
						if(!login)
						{
							
							Intent i = new Intent(context, GameMainActivity.class);
							context.startActivity(i);
							login = true;
							((Activity)context).finish();
						}
						
						// Returning true consumes the event, so this page keeps receiving the rest
						// of the gesture.
						return true;
					}
				});
				
				layout.setTag(holder);
			}
		}
		else
		{
			// A recycled page brings its Holder from the tag; its image is reset below for the new
			// position.
			holder = (Holder) layout.getTag();
		}
		
		// This runs for new and recycled pages alike, so each page shows the drawable at its own
		// position.
		holder.image.setBackgroundDrawable(context.getResources().getDrawable(resoruceId[position]));
		
		return layout;
	}
	
	class Holder
	{
		ImageView image;
		ImageView button;
	}
}

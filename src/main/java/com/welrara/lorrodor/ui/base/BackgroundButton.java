/*
 * Button that swaps its background resource while touched: the pressed image on touch down and the
 * normal image on release or cancel. Both resource ids come from setBackground(int, int), which
 * should be called before the first touch. Every event is still passed to Button, so clicks work
 * as usual.
 */
package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class BackgroundButton extends Button
{
    private int pressedPng;
    private int normalPng;

    public BackgroundButton(Context context)
    {
        super(context);
    }

    public BackgroundButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BackgroundButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setBackgroundResource(pressedPng);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(normalPng);
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * This overload takes resource ids and is separate from View.setBackground(Drawable); it only
     * stores the ids, which onTouchEvent applies on the next touch.
     */
    public void setBackground(int normal, int pressed){
        this.normalPng = normal;
        this.pressedPng = pressed;
    }
}

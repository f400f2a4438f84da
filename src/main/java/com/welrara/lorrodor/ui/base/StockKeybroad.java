/*
 * Shows a custom on-screen keyboard in a PopupWindow for typing into an EditText. init parses a
 * number layout and a letter layout from XML assets and turns each into rows of ImageView keys
 * with createContentView. It then puts one of the two layouts into the popup. Each key carries its
 * Key as the view tag, so onClick can read the key's value: values starting with "%" run commands,
 * and any other value is typed at the cursor. show hides TradeView's static radio group, and
 * dismissing the popup makes it visible again.
 */
package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.welrara.slidingview.AppHelper;
import com.welrara.stockmatch.fragment.TradeFragment;
import com.welrara.lorrodor.Constant;
import com.welrara.lorrodor.pojo.keyboard.Key;
import com.welrara.lorrodor.pojo.keyboard.Keyboard;
import com.welrara.lorrodor.pojo.keyboard.Row;
import com.welrara.lorrodor.simulation.TradeView;
import com.welrara.lorrodor.util.Assert;
import com.welrara.lorrodor.util.BitmapUtil;
import com.welrara.lorrodor.util.Log4JHSS;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

//--@formatter:off

/**
 *股票软键盘 ，这个类仅适用与 股票模拟交易和真实交易系统 中的股票软键盘 
 * 	
 * 	其他地方需要使用请另建类
 */
public class StockKeybroad implements OnClickListener
{
	private final String TAG = getClass().getSimpleName();

	/**
	 * Any key value starting with this prefix is treated as a command, never as text; a prefixed
	 * value that matches none of the FUNCTION constants does nothing.
	 */
	private final String HEAR_VALUE_FUNCTION_KEY = "%";

	/**
	 * Holds the bitmaps loaded by loadBitmap, keyed by asset path; relaseKeyboardRes recycles and
	 * empties it.
	 */
	private HashMap<String, Bitmap> bitmapCache;

	private PopupWindow popupWindow = null;

	/**
	 * When this is "buy", the dismiss listener also closes mCurrStock's drop-down.
	 */
	private String type = "";

	private EditText editText;

	private LinearLayout contentView;

	private final String KEYBORAD_NUMBER = "number_keyboard.xml";

	private final String KEYBORAD_QWERTY = "letter_keyboard.xml";

	private final String FUNCTION_SWITCH_NUMBER = "%number%";

	private final String FUNCTION_SWITCH_QWERT = "%qwert%";

	private final String FUNCTION_CONFIRM = "%confirm%";

	private final String FUNCTION_CLEAN = "%clean%";

	private final String FUNCTION_DELETE = "%delete%";

	private final String FUNCTION_DISMISS = "%dismiss%";

	/**
	 * Used as the 100% base by getWidth and getHeight; init takes it from Constant.WIDTH, or from
	 * the window size when that is 0.
	 */
	private int SCREEN_WIDTH = 0;//dp

	private int SCREEN_HEIGHT = 0;//dp

	// 数字键盘和字母键盘布局
	private LinearLayout numView;

	private LinearLayout qwertView;

	private AutoCompleteTextView mCurrStock;
	
	private Context context;

	/**
	 * 0 shows the number layout first; any other value shows the letter layout first.
	 */
	private int keyboradType = 0;
	
	public StockKeybroad(Context context, EditText editText)
	{
		this.context = context;
		this.editText = editText;
		init();
	}
	
	public StockKeybroad(Context context, EditText editText,int keyboradType)
	{
		this.context = context;
		this.editText = editText;
		this.keyboradType = keyboradType;
		init();
	}
	
	/**
	 * Only this constructor sets mCurrStock, and only it can set type to "buy", so the dismiss
	 * listener never touches a null mCurrStock.
	 */
	public StockKeybroad(Context context, AutoCompleteTextView editText,String type )
	{
		this.context = context;
		this.editText = editText;
		this.mCurrStock=editText;
		init();
		// Must come after init(), because init() resets type to "".
		this.type = type;
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		type = "";
		
		SCREEN_WIDTH = (Constant.WIDTH == 0) ? AppHelper.winSizepx.width : Constant.WIDTH;
		SCREEN_HEIGHT = (Constant.HEIGHT == 0) ? AppHelper.winSizepx.height : Constant.HEIGHT;
		
		bitmapCache = new HashMap<String, Bitmap>();

		// Both layouts are built once here, so switching layouts later only swaps views. If an XML
		// file fails to parse, the null Keyboard trips the assertion in createContentView.
		numView = createContentView(parseKeyboardXml(KEYBORAD_NUMBER));

		qwertView = createContentView(parseKeyboardXml(KEYBORAD_QWERTY));

		contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		
		// Fixed at two fifths of the screen height; for example, 1920 px gives 768 px.
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, 2 * SCREEN_HEIGHT / 5));
		contentView.removeAllViews();
		
		if (keyboradType ==0)
		{
			contentView.addView(numView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}else
		{
			contentView.addView(qwertView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// Gives the popup a background drawable, which older PopupWindow versions need before an
		// outside touch or the back key can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Runs on every dismissal, including outside touches, so the TradeView radio group comes
		// back even when dismiss() is not called; TradeFragment's group is restored only by
		// dismiss().
		popupWindow.setOnDismissListener(new OnDismissListener()
		{
			public void onDismiss()
			{
				if (TradeView.rg_trade_operate != null) {
					TradeView.rg_trade_operate.setVisibility(View.VISIBLE);
				}
				
				if (!"".equals(type)&&"buy".equals(type)) {
					mCurrStock.dismissDropDown();
				}
				
			}
		});
		
	}
	

	/** 动态create初始化布局 */
	private LinearLayout createContentView(Keyboard keyboard)
	{
		Assert.asserTrue("keyboard is nulll", keyboard != null);

		LinearLayout keyboardLineLayout = new LinearLayout(context);
		keyboardLineLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, getHeight(keyboard.getHeight()));
		keyboardLineLayout.setLayoutParams(lineParams);

		// 设置背景..........
		int backgroundID = context.getResources().getIdentifier(keyboard.getBackground(), "drawable",
				context.getPackageName());

		keyboardLineLayout.setBackgroundResource(backgroundID);
		keyboardLineLayout.setPadding(0, 5, 0, 0);
		List<Row> rows = keyboard.getRowList();
		for (Row row : rows)
		{

			// 装配keyboard 中的每一行 。。。
			LinearLayout rowLineLayout = new LinearLayout(context);
			rowLineLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLineLayout.setGravity(Gravity.CENTER);

			rowLineLayout.setLayoutParams(new LinearLayout.LayoutParams(
					getWidth(row.getWidth()), getHeight(row.getHeight())));

			// 装配row行中的 每一个 Key 。。。
			List<Key> keys = row.getKeyList();
			for (Key key : keys)
			{

				// 加载key 图片资源
				ImageView imageView = new ImageView(context);
				imageView.setOnClickListener(this);

				// 背景
				int normalBGID = context.getResources().getIdentifier(key.getBackgroundNormal(), "drawable",
						context.getPackageName());
				final int pressBGID = context.getResources().getIdentifier(key.getBackgroundPressed(), "drawable",
						context.getPackageName());

				// A key with no normal background gets no background at all; when the normal
				// background exists, the pressed background is assumed to exist as well.
				if (normalBGID != 0)
				{
					StateListDrawable bgStateList = new StateListDrawable();
					// The pressed state is added first because StateListDrawable uses the first
					// state that matches.
					bgStateList.addState(new int[]
					{ android.R.attr.state_pressed }, context.getResources().getDrawable(pressBGID));
					bgStateList.addState(new int[]
					{ -android.R.attr.state_pressed }, context.getResources().getDrawable(normalBGID));
					imageView.setBackgroundDrawable(bgStateList);
				}

				int drawaleID = context.getResources().getIdentifier(key.getDrawableNormal(), "drawable",
						context.getPackageName());
				final int downDrawableID = context.getResources().getIdentifier(key.getDrawalbePressed(), "drawable",
						context.getPackageName());

				Log4JHSS.v(TAG, key.getDrawableNormal());

				// If the normal drawable is missing, the key keeps an empty StateListDrawable and
				// shows no image.
				StateListDrawable drawableStateList = new StateListDrawable();
				if (drawaleID != 0)
				{
					drawableStateList.addState(new int[]
					{ android.R.attr.state_pressed }, context.getResources().getDrawable(downDrawableID));
					drawableStateList.addState(new int[]
					{ -android.R.attr.state_pressed }, context.getResources().getDrawable(drawaleID));
				}
				imageView.setImageDrawable(drawableStateList);
				imageView.setScaleType(ScaleType.CENTER);

				// 每个key间隙 。。。
				LinearLayout.LayoutParams keyImageViewPrarms = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				keyImageViewPrarms.leftMargin = 1;
				keyImageViewPrarms.rightMargin = 1;
				keyImageViewPrarms.topMargin = 1;
				keyImageViewPrarms.bottomMargin = 1;
				keyImageViewPrarms.width = getWidth(key.getWidth());
				keyImageViewPrarms.height = getHeight(key.getHeight());
				// onClick reads this tag to find out which key was pressed.
				imageView.setTag(key);
				rowLineLayout.addView(imageView, keyImageViewPrarms);
			}
			keyboardLineLayout.addView(rowLineLayout);

		}

		return keyboardLineLayout;
	}

	// 高度 --尺寸转化
	private int getHeight(int dpHeight/*百分比:0--100*/)
	{
		// Takes a percentage of SCREEN_HEIGHT minus 2 px, which matches the 1 px margins on each
		// side of a key; for example, 10 with 800 gives -2 + 8000/100 = 78.
		return -2 + dpHeight * SCREEN_HEIGHT / 100;
	}

	// 宽度 --尺寸转化
	private int getWidth(int dpWidth)
	{
		return -2 + dpWidth * SCREEN_WIDTH / 100;
	}

	// 暂时用不到！
	private Bitmap loadBitmap(final String location)
	{
		// A cache hit returns the same Bitmap object; a failed open returns null and caches
		// nothing.
		if (bitmapCache.containsKey(location)) { return bitmapCache.get(location); }

		AssetManager assetManager = context.getAssets();
		InputStream is = null;
		try
		{
			is = assetManager.open(location);
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}

		Bitmap bitmap = BitmapUtil.getBitmap(is);
		bitmapCache.put(location, bitmap);

		return bitmap;
	}

	/** XML 解析 */
	private Keyboard parseKeyboardXml(String path)
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			InputStream is = context.getResources().getAssets().open(path);

			SAXParser parser = factory.newSAXParser();
			KeyboardXmlHandler handler = new KeyboardXmlHandler();

			// The handler builds the Keyboard while it parses; any exception is printed and the
			// method returns null.
			parser.parse(is, handler);

			return handler.getKeyboard();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	public void dismiss()
	{
		// Besides closing the popup, this also restores TradeFragment's radio group, which the
		// dismiss listener does not do.
		popupWindow.dismiss();
		
		if(TradeView.rg_trade_operate != null){
			TradeView.rg_trade_operate.setVisibility(View.VISIBLE);
		}
		
		if (TradeFragment.rg_trade_operate!=null) {
			TradeFragment.rg_trade_operate.setVisibility(View.VISIBLE);
		}
	}

	public boolean isShowing()
	{
		return popupWindow.isShowing();
	}

	/** 软键盘中的所有点击操作 */
	@Override
	public void onClick(View view)
	{
		Key key = (Key) view.getTag();
		key.printInfo();
		String value = key.getValue();

		Log4JHSS.v(TAG,"key value : " + value);
		
		// getSelectionStart returns -1 when there is no cursor; the typing branch below appends
		// text in that case.
		int cursorIndex = editText.getSelectionStart();
		Editable editable = editText.getEditableText();
		if (value.startsWith(HEAR_VALUE_FUNCTION_KEY))
		{
			if (value.equals(FUNCTION_SWITCH_NUMBER))
			{
				contentView.removeAllViews();
				contentView.addView(numView, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			} else if (value.equals(FUNCTION_SWITCH_QWERT))
			{
				contentView.removeAllViews();
				contentView.addView(qwertView, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			} else if (value.equals(FUNCTION_CLEAN))
			{
				editable.clear();
			} else if (value.equals(FUNCTION_CONFIRM))
			{
				dismiss();
			} else if (value.equals(FUNCTION_DELETE))
			{
				// Deletes the character just before the cursor; at position 0 nothing happens.
				if (cursorIndex > 0 && cursorIndex <= editable.length()) editable.delete(
						cursorIndex - 1, cursorIndex);

			} else if (value.equals(FUNCTION_DISMISS))
			{
				dismiss();
			}
		} else
		{
			// Inserts at the cursor when it sits inside the text; for example, "60" with the
			// cursor at 1 plus "1" gives "610". A cursor at the end or at -1 appends instead.
			if (cursorIndex >= 0 && cursorIndex < editable.length())
			{
				editable.insert(cursorIndex, key.getValue());
			} else
			{
				editable.append(key.getValue());
			}
		}
	}

	// 在activity onStop 或onPause 中需要剔除这些缓存！
	public void relaseKeyboardRes()
	{
		Collection<Bitmap> collection = bitmapCache.values();
		for (Bitmap bitmap : collection)
		{
			bitmap.recycle();
		}
		// Clearing the values view also empties the map; bitmapCache.clear() then runs on a map
		// that is already empty.
		collection.clear();
		bitmapCache.clear();
	}
	
	public void show(View view)
	{
		// The popup is anchored at the bottom centre of the window that holds the given view, and
		// TradeView's radio group stays hidden while it shows.
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		if (TradeView.rg_trade_operate !=null) {
			TradeView.rg_trade_operate.setVisibility(View.GONE);
		}
	}

}

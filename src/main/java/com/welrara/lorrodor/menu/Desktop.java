/*
 * Builds the side menu view and routes taps on its rows. The constructor inflates the desktop_menu
 * layout, turns the parallel name and icon arrays into ten MenuItem rows shown by MenuAdapter in a
 * ListView, then attaches the click listener. A tap is handled by row position: some rows report a
 * ViewUtil index through onChangeViewListener, others start an activity directly, and the last
 * finishes the host. The context is cast to DesktopActivity in several paths, so it must be one.
 * An extra entry icon is shown only while the application's event list is non-empty.
 */
package com.welrara.lorrodor.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.game4one.Game4OneActivity;
import com.welrara.game4one.LessonActivity;
import com.welrara.mall.activity.MallListActivity;
import com.welrara.mall.activity.MallLoginActivity;
import com.welrara.stockmatch.MatchIntroduceActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.welrara.lorrodor.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Desktop {
	private ListView mDisplay;
	private final Context mContext;
	/**
	 * Group maps built by getGroupList; mChild holds one list of child maps per group, each with
	 * the keys icon, name and click.
	 */
	private final List<Map<String, Object>> mGroup = new ArrayList<Map<String, Object>>();
	private final List<List<Map<String, Object>>> mChild = new ArrayList<List<Map<String, Object>>>();
	public List<MenuItem> menuItems;// 菜单项
	/**
	 * Nine entries, index-aligned with the first nine childName entries; getChildList loops over
	 * this array's length.
	 */
	private final int[] childIcon = new int[] { R.drawable.menu_icon_simulation,// 模拟炒股
			R.drawable.menu_icon_superman_normal,// 炒股牛人
			R.drawable.menu_icon_stockfriend_normal,// 我的股友
			R.drawable.menu_icon_customstock_normal,// 自选股
			R.drawable.menu_icon_market_normal,// 行情
			R.drawable.menu_icon_game4one_normal,// 猜涨跌
			R.drawable.menu_icon_game4net_normal,// 猜涨跌
			R.drawable.menu_icon_mall_normal,//商城
			R.drawable.menu_icon_set_normal//设置
	};
	/**
	 * Ten entries, one per childName entry; getMenuItems indexes this array by childName position,
	 * so both arrays must keep the same length or it throws ArrayIndexOutOfBoundsException.
	 */
	private final int[] childSelectedIcon = new int[] {
			R.drawable.menu_icon_simulation,// 模拟炒股
			R.drawable.menu_icon_superman,// 炒股牛人
			R.drawable.menu_icon_stockfriend,// 我的股友
			R.drawable.menu_icon_customstock,// 自选股
			R.drawable.menu_icon_market,// 行情
			R.drawable.menu_icon_game4one,// 猜涨跌
			R.drawable.menu_icon_game4net,//猜涨跌
			R.drawable.menu_icon_mall,//商城
			R.drawable.menu_icon_set,//设置
			R.drawable.menu_icon_home//返回主页
	};
	/**
	 * The order here fixes each row's position, and the switch in setListener maps those positions
	 * to actions, so reordering names means changing both.
	 */
	private final String[] childName = new String[] { "模拟炒股", "炒股牛人", "我的股友",
			"自选股", "行情", "猜涨跌单机版", "猜涨跌网络版","商城","设置","返回主页"};
	private final String[] groupName = new String[] { "模拟炒股", };
	private MenuAdapter menuAdapter;
	private BaseApplication mApplication;
	private final View mDesktop;
	private String name, pwd, nickname, user_id;
	private ImageView entry_icon;
	
	private onChangeViewListener mOnChangeViewListener;

	/**
	 * The context must be a DesktopActivity, because update and several click branches cast it.
	 */
	public Desktop(BaseApplication application, Context context) {
		this.mApplication = application;
		this.mContext = context;
		mDesktop = LayoutInflater.from(mContext).inflate(R.layout.desktop_menu,
				null);
		// init builds the ListView that setListener attaches to, so it must run first.
		init();
		setListener();
	}

	private void init() {
		// menuItems is created here, and the adapter below wraps that same list, so data must be
		// built before the adapter.
		initData();
		mDisplay = (ListView) mDesktop.findViewById(R.id.desk_view);
		entry_icon=(ImageView) mDesktop.findViewById(R.id.entry_icon);
		entry_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, MatchIntroduceActivity.class);
				mContext.startActivity(intent);			
			}
		});
		menuAdapter = new MenuAdapter(mContext, menuItems);
		mDisplay.setAdapter(menuAdapter);
		
		// update needs entry_icon, which is looked up above.
		update();
	}

	private void initData() {
		getMenuItems();
		getGroupList();
		getChildList();
	}

	private void getMenuItems() {
		menuItems = new ArrayList<MenuItem>();
		// Walks all ten names, e.g. i = 9 pairs the last name with the last selected icon.
		for (int i = 0; i < childName.length; i++) {
			MenuItem item = new MenuItem();
			item.itemBg = mContext.getResources().getDrawable(
					childSelectedIcon[i]);
			item.itemName = childName[i];
			menuItems.add(item);
		}
	}

	private void getGroupList() {
		for (int i = 0; i < groupName.length; i++) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("name", groupName[i]);
			mGroup.add(temp);
		}
	}

	private void getChildList() {
		// Only j == 0 builds children, and with one group name mChild ends with exactly one list
		// of nine maps.
		for (int j = 0; j < groupName.length; j++) { // 组数,每组下有很多子项
			if (j == 0) {
				List<Map<String, Object>> temp2 = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < childIcon.length; i++) {
					Map<String, Object> temp = new HashMap<String, Object>();
					temp.put("icon", childIcon[i]);
					temp.put("name", childName[i]);
					temp.put("click", false);
					temp2.add(temp);
				}
				mChild.add(temp2);
				temp2 = null;
			}
		}
		// Replaces the first child with a copy whose click flag is true, so the first entry starts
		// as the selected one.
		Map<String, Object> temp = new HashMap<String, Object>();
		temp.put("icon", childIcon[0]);
		temp.put("name", childName[0]);
		temp.put("click", true);
		mChild.get(0).set(0, temp);
	}

	private void setListener() {
		mDisplay.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When no listener is set, every row does nothing, including rows that start
				// activities directly.
				if (mOnChangeViewListener != null) {
					switch (position) {
					case 0:
						mOnChangeViewListener.onChangeView(ViewUtil.Simulation);
						break;
					case 1:
						mOnChangeViewListener.onChangeView(ViewUtil.SuperMan);
						break;
					case 2:
						// Sets the shared static match id to 1 before switching to the friend
						// view.
						BaseApplication.curMatchID = 1;
						mOnChangeViewListener.onChangeView(ViewUtil.MyFriend);
						break;
					case 3:
						mOnChangeViewListener.onChangeView(ViewUtil.MyStock);
						break;
					case 4:
						mOnChangeViewListener.onChangeView(ViewUtil.Market);
						break;
					case 5:
						Intent it = new Intent(mContext, Game4OneActivity.class);
						// Sends the user to LessonActivity until UserInfoUtil reports the lesson
						// as learned.
						boolean flag = UserInfoUtil.getLearned(mContext);
						if (!flag) {
							it.setClass(mContext, LessonActivity.class);
						} else {
							it.setClass(mContext, Game4OneActivity.class);
						}
						mContext.startActivity(it);
						break;
					case 6:
						// Refreshes the credential fields first, because getLocalResult reads
						// them.
						getUserInfo();
						// When the network check fails, the tap is ignored.
						if(PhoneUtils.getNetIsVali((DesktopActivity) mContext)){
							if (getLocalResult()) {
								BaseApplication.checkCurrentUserGameAccount(user_id,
										nickname, (DesktopActivity) mContext);
							} else {
								Intent intent2 = new Intent();
								intent2.setClass((DesktopActivity) mContext,
										MallLoginActivity.class);
								// The login screen gets login=Game4Net as an extra.
								intent2.putExtra("login", "Game4Net");
								((DesktopActivity) mContext)
										.startActivity(intent2);
							}
						}
						
						break;
					case 7:
						Intent intent = new Intent(mContext, MallListActivity.class);
						mContext.startActivity(intent);
						break;
					case 8:
						mOnChangeViewListener.onChangeView(ViewUtil.AppSet);
						break;
					case 9:
						((DesktopActivity) mContext).finish();
						break;
					default:
						break;
					}
				}
				return;
			}
		});
	}
	
	/**
	 * True only when getUserInfo last stored a non-null name and password.
	 */
	private boolean getLocalResult() {
		if (name != null && pwd != null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		UserInfoUtil userInfo = UserInfoUtil
				.createInstanse((DesktopActivity) mContext);

		// If either stored value is blank after trimming, all four fields are reset to null, so
		// the user counts as logged out.
		if (!"".equals(userInfo.getUsername().trim())
				&& !"".equals(userInfo.getPassword().trim())) {
			name = userInfo.getUsername();
			pwd = userInfo.getPassword();
			user_id = userInfo.getUserId();
			nickname = userInfo.getNickName();
		} else {
			name = null;
			pwd = null;
			user_id = null;
			nickname = null;
		}
	}

	public ListView getListView() {
		return mDisplay;
	}

	public void setOnChangeViewListener(
			onChangeViewListener mOnChangeViewListener) {
		this.mOnChangeViewListener = mOnChangeViewListener;
	}

	public static int mChooesId = 0;

	public View getmDesktop() {
		return mDesktop;
	}

	/**
	 * Shows the list passed in by reference, one row per MenuItem, with the position used as the
	 * row id.
	 */
	class MenuAdapter extends BaseAdapter {
		private final Context mContext;
		private final List<MenuItem> locMenuName;

		private MenuAdapter(Context context, List<MenuItem> menuName) {
			locMenuName = menuName;
			mContext = context;
		}

		public int getCount() {
			return locMenuName.size();
		}

		public Object getItem(int position) {
			return locMenuName.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and caches its two child views in a ViewHolder only when no recycled
			// view is supplied.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.desktop_menu_item, null);
				holder.menuIcon = (ImageView) convertView
						.findViewById(R.id.menu_item_icon);
				holder.menuTitle = (TextView) convertView
						.findViewById(R.id.menu_item_name);
				convertView.setTag(holder);
			}
			// Both new and recycled rows read their holder back from the tag.
			holder = (ViewHolder) convertView.getTag();
			TextView menuTitle = holder.menuTitle;
			ImageView menuIcon = holder.menuIcon;

			menuTitle.setText(locMenuName.get(position).itemName);
			menuIcon.setImageDrawable(locMenuName.get(position).itemBg);
			return convertView;
		}

		class ViewHolder {
			TextView menuTitle;
			ImageView menuIcon;
		}
	}

	/**
	 * 菜单项
	 */
	class MenuItem {
		public Drawable itemBg;
		public String itemName;

	}

	/**
	 * Public so it can be called again later: while eventList is null it requests events and hides
	 * the icon; otherwise the icon is visible exactly when the list has entries.
	 */
	public void update() {
		List<?> eventGroup = mApplication.eventList;
		if (eventGroup == null) {
			BaseApplication.requestEvent((DesktopActivity) mContext, 0);
			entry_icon.setVisibility(View.GONE);
		} else {			
			if (eventGroup.size() > 0) {
				entry_icon.setVisibility(View.VISIBLE);
			} else {
				entry_icon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The index is one of the ViewUtil constants passed in setListener.
	 */
	public interface onChangeViewListener {
		public void onChangeView(int index);
	}

}

/*
 * Provides a full-screen search for other users by nickname. A button click sends the trimmed
 * nickname and the current user id to the find-friend URL, and the asynchronous callback fills the
 * list after dropping the user's own entry. The inner adapter draws each result with a name
 * colour, a coloured return value and an attention toggle that posts to the attention URL, and
 * tapping a row opens that user's homepage. Leaving through the back layout posts a MessageBox to
 * StockFriend, so it returns to its attention tab, before this activity finishes.
 */
package com.welrara.lorrodor.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welrara.slidingview.MessageBox;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.pojo.StockFrendObject;
import com.welrara.lorrodor.pojo.StockFrendObjectInnerObject;
import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.lorrodor.ui.base.StockKeybroad;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索股友页面
 * 
 */
public class StockFriendQueryActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout returnRela;
	private Button ib_stock_friend_query;
	private EditText stockFriendName;
	private StockKeybroad keyBoard;

	private ListView listView;// 列表
	private LinearLayout ll_stock_friend_no_friend;// 没有搜索结果显示的layout
	private ImageView img_stock_query_back;
	/**
	 * First handed to the adapter empty; a successful search replaces this reference with the
	 * server's list and passes it on through setData.
	 */
	private List<StockFrendObjectInnerObject> stockFrendListData;
	private StockFriendListAdapter stockFriendAdapter;
	private final String TAG = getClass().getSimpleName();

	private void initView() {
		((RelativeLayout) findViewById(R.id.title_layout))
				.setVisibility(View.VISIBLE);
		stockFriendName = (EditText) this
				.findViewById(R.id.stock_friend_query_name);
		returnRela = (RelativeLayout) this
				.findViewById(R.id.stock_friend_query_back); // 返回按钮
		img_stock_query_back = (ImageView) findViewById(R.id.stock_friend_query_img);
		ib_stock_friend_query = (Button) this
				.findViewById(R.id.stock_friend_query_btn);
		ll_stock_friend_no_friend = (LinearLayout) this
				.findViewById(R.id.stock_friend_query_result_none);
		listView = (ListView) this.findViewById(R.id.stock_friend_query_result);

		// Starting empty makes getCount return 0 until a search succeeds.
		stockFrendListData = new ArrayList<StockFrendObjectInnerObject>();
		stockFriendAdapter = new StockFriendListAdapter(this,
				stockFrendListData);
		listView.setAdapter(stockFriendAdapter);
	}

	private void initViewEvent() {
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state hides the keyboard so it does not cover the results.
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(stockFriendName.getWindowToken(), 0);
			}

		});
		stockFriendName.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL is the action id reported for an Enter key press; consuming it only
				// hides the keyboard and does not start a search.
				if (actionId == EditorInfo.IME_NULL) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							stockFriendName.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		returnRela.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(stockFriendName.getWindowToken(), 0);
				/**
				 * 通知StockFriend切回我的关注
				 */
				MessageBox msgBox = MessageBox.obtain();
				// These fields address the message to StockFriend, whose handleMessageBox checks
				// what == 0 and fromClass; the post happens before finish so the page is reset on
				// return.
				msgBox.targetViewControllerFlag = 1;
				msgBox.what = 0;
				msgBox.fromClass = StockFriendQueryActivity.class;
				msgBox.targetClass = StockFriend.class;
				msgBox.post();
				finish();
			}
		});
		ib_stock_friend_query.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(stockFriendName.getWindowToken(), 0);
				// Empty text stops here with a toast; text made only of spaces passes this check
				// and is sent as an empty nickname after trim.
				if (stockFriendName.getText().length() == 0) {
					ToastUtil.show(getApplicationContext(), "搜索股友的名字不能为空");
					return;
				}
				// The callback closes this dialog first, whatever the outcome.
				showReadingDataProgressDialog();
				// 这里发送根据名字查找朋友的东西
				HashMap<String, String> params = new HashMap<String, String>();
				// trim is called on getUserId, so the stored user id must be non-null here.
				params.put("userid",
						UserInfoUtil.getInstanse(StockFriendQueryActivity.this)
								.getUserId().trim());
				params.put("nickname", stockFriendName.getText()
						.toString().trim());
				GalHttpRequest.requestWithURL(StockFriendQueryActivity.this,
						UrlStatic.findFriendByNickName, params)
						.startAsynRequestObject(StockFrendObject.class,
								new GalHttpLoadObjectCallBack() {
									@Override
									public void objectLoaded(Object result) {
										dismissProgressDialog(); // 取消对话框 dismis
										// A null result hides the list and shows the no-result
										// layout.
										if (result == null) {
											listView.setVisibility(View.GONE);
											ll_stock_friend_no_friend
													.setVisibility(View.VISIBLE);
										} else {
											StockFrendObject stockFrendObject = (StockFrendObject) result;
											// An empty result list only shows a toast and returns,
											// leaving the earlier results and visibility as they
											// were; a null list skips this check.
											if (stockFrendObject.getResult() != null
													&& stockFrendObject
															.getResult().size() == 0) {
												ToastUtil
														.show(getApplicationContext(),
																"没有查找到 "
																		+ stockFriendName
																				.getText()
																				.toString()
																		+ " 的信息!");
												return;
											}
											listView.setVisibility(View.VISIBLE);
											ll_stock_friend_no_friend
													.setVisibility(View.GONE);
											String id = UserInfoUtil
													.getInstanse(
															StockFriendQueryActivity.this)
													.getUserId();
											// Only status 0000 replaces the data; any other status
											// still makes the list visible with whatever it held
											// before.
											if ("0000"
													.equals(stockFrendObject
															.getStatus())) {
												stockFrendListData = stockFrendObject
														.getResult();
												// 从结果中去掉自己
												Iterator<StockFrendObjectInnerObject> iterator = stockFrendListData
														.iterator();
												// Removes each entry whose id equals the current
												// user id ignoring case, editing the server's list
												// in place; every entry's id must be non-null for
												// equalsIgnoreCase.
												while (iterator.hasNext()) {
													if (iterator.next()
															.getId()
															.equalsIgnoreCase(
																	id)) {
														iterator.remove();
													}
												}
												// setData alone does not redraw;
												// notifyDataSetChanged makes the ListView ask again
												// for getCount and getView.
												stockFriendAdapter
														.setData(stockFrendListData);
												stockFriendAdapter
														.notifyDataSetChanged();
											}
										}
									}
								});
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it is placed ahead of
		// super.onCreate as well.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_friend_query);
		initView();
		initViewEvent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press first dismisses keyBoard if one is set, then falls through to the default
		// handling.
		if (keyBoard != null) {
			keyBoard.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 股友列表适配类
	 * 
	 */
	private class StockFriendListAdapter extends BaseAdapter {
		/**
		 * 股友信息集合
		 */
		private List<StockFrendObjectInnerObject> mPeople;

		/**
		 * Context对象
		 */
		private Context mContext;
		/**
		 * 收益率的显示类型，当前固定为2
		 */
		private int iFlag;

		public StockFriendListAdapter(Context context,
				List<StockFrendObjectInnerObject> data) {
			mPeople = data;
			mContext = context;
			// Nothing in this adapter changes iFlag afterwards, so getView takes only the iFlag ==
			// 2 branch.
			iFlag = 2;
		}

		@Override
		public int getCount() {
			// Counts whichever list was set last, after the user's own entry has been removed.
			return mPeople.size();
		}

		@Override
		public Object getItem(int position) {
			return mPeople.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids shift whenever the list is replaced.
			return position;
		}

		/**
		 * 关注或取消关注
		 * 
		 * @param id 对方用户id
		 * @param type 0关注，1取消关注
		 */
		private void requestGeniusList(String id, int type) {
			// type is sent as text, so 0 becomes "0" and 1 becomes "1"; the callback ignores the
			// reply, closes the dialog and redraws with the isAttention flag the click handler
			// already flipped.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("attentionid", id);
			params.put("attentiontype", type + "");
			GalHttpRequest.requestWithURL(mContext, UrlStatic.doattention,
					params).startAsynRequestObject(RootPojo.class,
					new GalHttpLoadObjectCallBack() {

						public void objectLoaded(Object result) {
							dismissProgressDialog();
							notifyDataSetChanged();
						}
					});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a new row is inflated, and its three child views are cached in an Item tag;
			// recycled rows reuse that tag, so each bind must set every colour, text and listener
			// again.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.stock_friend_list_item, null);
				Item child = new Item();
				child.tv_name = (TextView) convertView
						.findViewById(R.id.stock_friend_list_item_name);
				child.tv_value = (TextView) convertView
						.findViewById(R.id.stock_friend_list_item_value);
				child.btn_add = (Button) convertView
						.findViewById(R.id.stock_friend_list_item_btn);
				convertView.setTag(child);
			}
			Item child = (Item) convertView.getTag();
			final StockFrendObjectInnerObject people = this.mPeople
					.get(position);
			// Match ids 2 or 3 colour the name with the positive-value colour, and any other id
			// gives the common user-name colour; getMatchId must be non-null for equals.
			if (people.getMatchId().equals("2")
					|| people.getMatchId().equals("3")) {
				child.tv_name.setTextColor(mContext.getResources().getColor(
						R.color.friend_tv_value_positive));
			} else {
				child.tv_name.setTextColor(mContext.getResources().getColor(
						R.color.explain_content_common_user_name));
			}
			child.tv_name.setText(people.getNickname());

			if (iFlag == 0) {
				child.tv_value.setText(people.getZyl());
				if (people.getZyl().startsWith("-")) {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.friend_tv_value_nagtive));
				} else if (people.getZyl().equals("0.00%")
						|| people.getZyl().equals("0.0%")
						|| people.getZyl().equals("0%")) {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.explain_content_common_user_name));
				} else {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.friend_tv_value_positive));
				}
			} else if (iFlag == 1) {
				child.tv_value.setText(people.getZyl());
				if (people.getZyl().startsWith("-")) {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.friend_tv_value_nagtive));
				} else if (people.getZyl().equals("0.00%")
						|| people.getZyl().equals("0.0%")
						|| people.getZyl().equals("0%")) {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.explain_content_common_user_name));
				} else {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.friend_tv_value_positive));
				}
			} else if (iFlag == 2) {
				// The colour follows the zyl text: a leading minus is negative, exactly 0.00%,
				// 0.0% or 0% is neutral, and anything else is positive. For example, -1.5% is
				// negative, 0.00% is neutral, and 0.000% is positive because it matches none of
				// the three strings.
				child.tv_value.setText(people.getZyl());
				if (people.getZyl().startsWith("-")) {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.friend_tv_value_nagtive));
				} else if (people.getZyl().equals("0.00%")
						|| people.getZyl().equals("0.0%")
						|| people.getZyl().equals("0%")) {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.explain_content_common_user_name));
				} else {
					child.tv_value.setTextColor(getResources().getColor(
							R.color.friend_tv_value_positive));
				}
			}
			// An isAttention of "1" shows the pressed add button; any other value shows the normal
			// one.
			if (people.getIsAttention().equals("1")) {
				child.btn_add
						.setBackgroundResource(R.drawable.stock_friend_item_add_btn_press);
			} else {
				child.btn_add
						.setBackgroundResource(R.drawable.stock_friend_item_add_btn);
			}

			// A new listener is set on each bind and captures this row's people. The flag flips as
			// soon as the request is sent, not when the reply arrives: "0" sends type 0 and
			// becomes "1", and any other value sends type 1 and becomes "0".
			child.btn_add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog("温馨提示", "正在处理");
					if (people.getIsAttention().equals("0")) {
						requestGeniusList(people.getId(), 0);
						people.setIsAttention("1");
					} else {
						requestGeniusList(people.getId(), 1);
						people.setIsAttention("0");
					}
				}
			});
			// Kept on the tag so the row click below reads the item bound now, even after the view
			// is recycled.
			child.friendInnerObject = people;

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// v is this convertView, so its tag is the Item set in this method.
					Item child = (Item) v.getTag();
					StockFrendObjectInnerObject friendInnerObject = child.friendInnerObject;
					Intent intent = new Intent(StockFriendQueryActivity.this,
							HomepageViewActivity.class);
					// Passes the tapped user's id, attention flag and nickname, along with a fixed
					// homepage type and this class name as the origin.
					intent.putExtra("aid",
							friendInnerObject.getId());
					intent.putExtra("homepageType", "trade");
					intent.putExtra("attention",
							friendInnerObject.getIsAttention());
					intent.putExtra("nickName",
							friendInnerObject.getNickname());
					intent.putExtra("COME_FROM",
							StockFriendQueryActivity.class.getName());
					StockFriendQueryActivity.this.startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Only the list reference is swapped; the caller must then call notifyDataSetChanged.
		 */
		public void setData(List<StockFrendObjectInnerObject> data) {
			this.mPeople = data;
		}

		/**
		 * Holder stored in each row's tag, so recycled rows can skip findViewById.
		 */
		class Item {
			/**
			 * 名字
			 */
			TextView tv_name;
			/**
			 * 总益损
			 */
			TextView tv_value;
			/**
			 * 加号
			 */
			Button btn_add;
			/**
			 * 好友数据类
			 */
			StockFrendObjectInnerObject friendInnerObject;
		}
	}
}

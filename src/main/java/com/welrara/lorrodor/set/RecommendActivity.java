package com.welrara.lorrodor.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.CheckBoxInfo;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneContacts;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "RecommendActivity";
	private Context mContext;
	private ImageView returnBtn;
	private Button importPhoneNum,send;
	private EditText MobileNum;
	List<PhoneContacts> contacts;
	AlertDialog.Builder builder;
	private AddressBookAdapter adapter;
	private int checkNum;
	private static final String[] PHONES_PROJECTION = new String[] {
		"display_name", "data1", "photo_id", "contact_id" };
	
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private final String SENT_SMS_ACTION = "LORRODOR_SENT_SMS_ACTION";
	private final String DELIVERED_SMS_ACTION = "LORRODOR_DELIVERED_SMS_ACTION";

	// SMS相关代码
	private void initNumberEdit() { // 更新号码
		List<CheckBoxInfo> checkboxInfo = AddressBookAdapter.getCheckboxInfo();
		if (checkboxInfo != null) {
			String phoneNum = "";
			LinkedHashSet<String> checked = new LinkedHashSet<String>(); // 按勾选记录的先后，最后的状态为准
			for (int i = 0, j = checkboxInfo.size(); i < j; i++) {
				checked.remove(checkboxInfo.get(i).getPhoneNum());
				if (checkboxInfo.get(i).isCheckBoxStatu()) {
					checked.add(checkboxInfo.get(i).getPhoneNum());
				}
			}
			for (String num : checked) {
				phoneNum += num + ";";
			}
			MobileNum.setText(phoneNum);
		}

	}

	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		Log4JHSS.v(TAG, m.matches() + "---");
		return m.matches();
	}

	public void AccessAddressBookTip() {
		// dialog参数设置
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("此操作将会访问你的通讯录,是否允许此操作?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								addView();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setTitle("提示").create().show();
	}

	public void TipProduceTariff() {
		// dialog参数设置
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("发送短信将会产生通话费用,你是否继续继续发送?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								sendMessage();
								ToastUtil.show(getApplicationContext(), "信息发送成功!");
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setTitle("提示").create().show();
	}

	// 通讯录选择对话框
	public void addView() {
		builder = new AlertDialog.Builder(RecommendActivity.this); // 显示View
		LayoutInflater factory = LayoutInflater.from(this);
		View ConfirmPassword = factory.inflate(R.layout.ui_message_confirm,
				null);
		ListView myList = (ListView) ConfirmPassword
				.findViewById(R.id.listview);
		final AddressBookAdapter adapter = new AddressBookAdapter(this, PhoneContacts.getPhoneContacts(this));
		myList.setAdapter(adapter);
		MobileNum.setText("");
		adapter.setAllDisSelected();
		     
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String NumStr = "";

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// 在每次获取点击的item时将对于的checkbox状态改变，同时修改map的值
				try {
					AddressBookAdapter.ViewHolder holder = (AddressBookAdapter.ViewHolder) v.getTag();
					holder.checkbox.toggle();

					if (holder.checkbox.isChecked()) {
						adapter.itemSelected(position);
					}
				} catch (ClassCastException e) {
					// 非通讯录条目，忽略
				}
			}
		});
		builder.setTitle("通讯录").setView(ConfirmPassword)
				.setPositiveButton("全选", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						adapter.setAllSelected();
						adapter.notifyDataSetInvalidated();
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为false，表示对话框已关闭
							try {
								field.set(dialog, false);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}
					}
				})
				.setNeutralButton("全不选", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						adapter.setAllDisSelected();
						adapter.notifyDataSetInvalidated();
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为false，表示对话框已关闭
							try {
								field.set(dialog, false);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						} catch (SecurityException e) {

							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						initNumberEdit();// 更新号码
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，让对话框可以正常关闭
							try {
								field.set(dialog, true);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}
					}
				}).create().show();
	}

	public void dataChanged() {
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				RecommendActivity.this);
		switch (v.getId()) {
		case R.id.message_importphone_number: // 打开通讯录添加手机号码
			AccessAddressBookTip();
			break;
		case R.id.message_send: // 发送短信

			builder.setTitle("资费提示")
					.setMessage("发送短信将会产生正常的短信资费,你是否继续发送!")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									String[] list = null;
									String string = MobileNum.getText()
											.toString();
									if (StringUtil.isEmpty(string)) {
										ToastUtil.show(getApplicationContext(),
														"请输入好友的手机号！");
										return;
									}
							
									list = string.split(";");
									if (list != null&&list.length==1){
										phoneJudgment();
									}else{
										sendMessage();
									}
									
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									MobileNum.setText("");
								}
							}).create().show();

			break;
		case R.id.return_btn: // 返回
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_recommend);
		returnBtn = (ImageView) this.findViewById(R.id.return_btn);
		importPhoneNum = (Button) this.findViewById(R.id.message_importphone_number);
		send = (Button) this.findViewById(R.id.message_send);
		MobileNum = (EditText) this.findViewById(R.id.message_mobile_number);

		returnBtn.setOnClickListener(this);
		importPhoneNum.setOnClickListener(this);
		send.setOnClickListener(this);
		// 注册广播接收器，接收短信发送成功
		registerReceiver(sendMessage,
				new IntentFilter(SENT_SMS_ACTION));
		// 注册广播接收器，接收短信送达
		registerReceiver(receiver, new IntentFilter(DELIVERED_SMS_ACTION));

	}
	
	/**
	 * 单号短信提示
	 */
	public void phoneJudgment() {
		AlertDialog.Builder builder = new AlertDialog.Builder(RecommendActivity.this);
		String phone = MobileNum.getText().toString().trim();
		if (phone.endsWith(";")) {
			phone = phone.substring(0, phone.indexOf(";"));
		}
		if (isMobileNO(phone)) {
			sendMessage();
		
			return;
		} else {
			builder.setMessage("手机号必须是以'1'开头的11位有效数字!")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									return;
								}
							}).create().show();
		}
		return;
	}

	private BroadcastReceiver sendMessage = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// 表示对短信服务所采取的具体动作
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				// 信息发送成功
				Log4JHSS.i(TAG, "sms is send on right");
				dismissProgressDialog();
				ToastUtil.show(getApplicationContext(), "短信发送成功!");
				MobileNum.setText("");
				break;
			default:
				// a normal fail code
				Log4JHSS.i(TAG, "sms is send  bad");
				dismissProgressDialog();
				ToastUtil.show(getApplicationContext(),"发送失败!");
				break;

			}

		}

	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// 短信送达回执，暂不处理
		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}

	};

	@Override
	protected void onDestroy() {
		if (sendMessage != null) {
			unregisterReceiver(sendMessage);
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	public class SendMessageAsyncTask extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			return sendMessage();
		}

		@Override
		protected void onPostExecute(Integer result) {
		}
	}

	/**
	 * 发送短信到好友
	 *
	 * @return 1 发送成功
	 * @return 0 发送失败
	 */
	public int sendMessage() {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// 创建发送短信
			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
					new Intent(SENT_SMS_ACTION), 0);
			PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,
					new Intent(DELIVERED_SMS_ACTION), 0);

			String string = null;
			String[] list = null;

			string = MobileNum.getText().toString();

			if (string.length() > 0) {
				list = string.split(";");
			}

			// 发送到好友收件箱
			if (list != null && list.length > 0) {
				showDialog("友情提示", "正在发送短信给好友");
				int dialognum = list.length;
				for(int i=0;i<dialognum;i++){
					String num=list[i];
				if (num != null && num.trim().length() > 0) {
					smsManager.sendTextMessage(num, null, "好友向您推荐一款炒股软件（模拟家--模拟炒股），安装地址http://www.stockapp.example/download/mncg.apk", sentPI, deliverPI);
					Log4JHSS.i(TAG, "smsmassage" + num);
				  }
				}
				return 1;
			}

			return 1;
		} catch (Exception e) {
			dismissProgressDialog();
			return 0;

		}
	}

}

/*
 * Runs a questionnaire fetched from the server one question at a time, stores each answer under
 * its question id, and posts them all back once the count of answered questions reaches the total
 * the server reports. onCreate builds the views and requests the questionnaire; only a non-null
 * response attaches the listeners, creates the answer map and shows question 1 through
 * setQuestContent. Radio questions take their value and an optional jump target (referto) from the
 * checked button. Select questions accept only text that equals a bond's full name from the
 * bundled qs.xml, with a filtered suggestion list under the input. After a "0000" reply the
 * thank-you view replaces the form and the same button closes the screen.
 */
package com.welrara.lorrodor.Questionnaire;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.Answer;
import com.welrara.lorrodor.pojo.AnswerJson;
import com.welrara.lorrodor.pojo.Bond;
import com.welrara.lorrodor.pojo.Questionnaire;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.util.PullBondUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuestionnaireActivity extends BaseActivity {
	private TextView tv_quest_title, tv_quest_count;
	private Button btn_quest_next;
	private RadioGroup rg_quest;
	private EditText et_quest;
	private LinearLayout ll_quest_input, quest_final_thank;
	private RelativeLayout quest_answer_view;
	private ListView lv_quest;
	private RadioButton rg_quest_1, rg_quest_2, rg_quest_3, rg_quest_4;
	private String name, type, id, referto;
	private List<Bond> list;
	/**
	 * curnum is the 1-based position in the questionnaire list of the question on screen; referto
	 * jumps can move it ahead, so it can differ from curHasAns.
	 */
	private int curnum = 1;	private AnswerJson ans;
	/**
	 * Maps question id to the chosen answer value; answering the same id again overwrites the
	 * entry. It is created only after the questionnaire loads.
	 */
	private HashMap<String, String> ansMap;
	private String curRadioAns;
	/**
	 * Suggestions for the current input text, rebuilt from scratch on every edit.
	 */
	private List<Bond> result;
	/**
	 * Set by showThankView; afterwards the next button only finishes the activity.
	 */
	private boolean canClose;
	/**
	 * Count of questions answered, including the one on screen; it drives the "n." and "n/total"
	 * labels and the submit decision.
	 */
	private int curHasAns = 1;
	private String curAns;

	/**
	 * 读取证券列表
	 * 
	 * @throws Exception
	 */
	private void getQS() throws Exception {
		// Replaces list with a freshly parsed copy of the asset each time a select question is
		// shown.
		list = PullBondUtil.getBond(getResources().getAssets()
				.open("qs.xml"));
		System.out.println(list.size());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaire);
		initView();
		// Listeners are not attached here; initViewEvent runs only after the response arrives, so
		// the handlers always see a loaded ans.
		requestQuestionInfo();
	}

	/**
	 * 实例化View
	 */
	private void initView() {
		tv_quest_title = (TextView) findViewById(R.id.tv_quest_title);
		tv_quest_count = (TextView) findViewById(R.id.tv_quest_count);
		btn_quest_next = (Button) findViewById(R.id.btn_quest_next);
		rg_quest = (RadioGroup) findViewById(R.id.rg_quest);
		et_quest = (EditText) findViewById(R.id.et_quest);
		ll_quest_input = (LinearLayout) findViewById(R.id.ll_quest_input);
		lv_quest = (ListView) findViewById(R.id.lv_quest);
		rg_quest_1 = (RadioButton) findViewById(R.id.rg_quest_1);
		rg_quest_2 = (RadioButton) findViewById(R.id.rg_quest_2);
		rg_quest_3 = (RadioButton) findViewById(R.id.rg_quest_3);
		rg_quest_4 = (RadioButton) findViewById(R.id.rg_quest_4);
		quest_final_thank = (LinearLayout) findViewById(R.id.quest_final_thank);
		quest_answer_view = (RelativeLayout) findViewById(R.id.quest_answer_view);
		// The form starts visible and the thank-you panel stays hidden until a submit succeeds.
		quest_final_thank.setVisibility(View.GONE);
		quest_answer_view.setVisibility(View.VISIBLE);
	}

	/**
	 * 实例化点击事件
	 */
	private void initViewEvent() {
		btn_quest_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canClose) {
					finish();
				} else {
					if ("select".equals(type)) {
						curAns = et_quest.getText().toString().trim();
						// The match is exact and case-sensitive against getAllName, so text that
						// only starts a bond's name is rejected.
						boolean isQSExist = false;
						 Iterator<Bond> it = list.iterator();
						 while(it.hasNext()){
							 Bond b = it.next();
							 if(b.getAllName().equals(curAns)){
								 isQSExist =true;
								 break;
							 }
						 }
						 if(!isQSExist){
							 ToastUtil.show(getApplicationContext(),"该券商不存在!");
							 return;
						 }
					} else if ("radio".equals(type)) {
						curAns = curRadioAns;
					}
					if (curAns == null || "".equals(curAns)) {
						ToastUtil.show(getApplicationContext(), "您还没有输入答案!");
						return;
					}
					ansMap.put(id, curAns);
					// Submits when curHasAns equals the server's question total, parsed from a
					// string. Example: with total "5", the fifth accepted answer sends; earlier
					// answers advance to the next question.
					if (curHasAns == Integer.parseInt(ans.getResult()
							.getQuestions())) {
						System.out.println(ansMap);
						sendAnswer(ansMap);
					} else {
						curnum += 1;
						curHasAns += 1;
						// referto comes from the last checked radio option and names a 1-based
						// position to jump to. Example: answering position 2 with referto "5"
						// moves curnum to 3, then to 5, skipping 3 and 4 while curHasAns only goes
						// from 2 to 3.
						if (referto != null && !"".equals(referto)) {
							if (curnum == Integer.valueOf(referto)) {
								setQuestContent(curnum);
							} else {
								curnum = Integer.valueOf(referto);
								setQuestContent(curnum);
							}
							// Cleared after use so the next question advances one step unless a
							// new option sets a jump.
							referto = "";
						} else {
							setQuestContent(curnum);
						}
					}
				}

			}
		});
		// Button n reads answer index n-1 of the current question, and the question id is used as
		// a 1-based index into the questionnaire list. Example: id "3" reads get(2).
		rg_quest.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rg_quest_1:
					curRadioAns = ans
							.getResult()
							.getQuestionnaire()
							.get(Integer.valueOf(id) - 1).getAnswer().get(0)
							.getValue();
					referto = ans
					.getResult()
					.getQuestionnaire()
					.get(Integer.valueOf(id) - 1).getAnswer().get(0)
					.getReferto();
					break;
				case R.id.rg_quest_2:
					curRadioAns = ans
							.getResult()
							.getQuestionnaire()
							.get(Integer.valueOf(id) - 1).getAnswer().get(1)
							.getValue();
					referto = ans
					.getResult()
					.getQuestionnaire()
					.get(Integer.valueOf(id) - 1).getAnswer().get(1)
					.getReferto();
					break;
				case R.id.rg_quest_3:
					curRadioAns = ans
							.getResult()
							.getQuestionnaire()
							.get(Integer.valueOf(id) - 1).getAnswer().get(2)
							.getValue();
					referto = ans
					.getResult()
					.getQuestionnaire()
					.get(Integer.valueOf(id) - 1).getAnswer().get(2)
					.getReferto();
					break;
				case R.id.rg_quest_4:
					curRadioAns = ans
							.getResult()
							.getQuestionnaire()
							.get(Integer.valueOf(id) - 1).getAnswer().get(3)
							.getValue();
					referto = ans
					.getResult()
					.getQuestionnaire()
					.get(Integer.valueOf(id) - 1).getAnswer().get(3)
					.getReferto();
					break;
				}
			}
		});
		et_quest.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Iterator<Bond> it = list.iterator();
				while (it.hasNext()) {
					Bond bond = it.next();
					bond.getAllName();
					// Prefix match on getFirstName against the upper-cased input, so typing "ab"
					// lists bonds whose first name starts with "AB".
					if (bond.getFirstName().startsWith(
							s.toString().toUpperCase())) {
						result.add(bond);
					}
				}
				// With no matches the list stays hidden, since beforeTextChanged already hid it.
				if (result.size() > 0) {
					lv_quest.setVisibility(View.VISIBLE);
					lv_quest.setAdapter(new CstQSAdapter(
							QuestionnaireActivity.this, result));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs before every change, giving onTextChanged an empty list to fill and hiding
				// stale suggestions.
				result = new ArrayList<Bond>();
				lv_quest.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	/**
	 * 获取问卷信息
	 */
	private void requestQuestionInfo() {
		showReadingDataProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		// The session id is the only parameter of the fetch.
		params.put("sessionid",
				UserInfoUtil.getInstanse(this).getSessionId());
		GalHttpRequest
				.requestWithURL(this, UrlStatic.questionInfo, params)
				.startAsynRequestObject(AnswerJson.class,
						new GalHttpRequest.GalHttpLoadObjectCallBack() {

							@Override
							public void objectLoaded(Object arg0) {
								dismissProgressDialog();
								// A null response leaves the button without a listener, so the
								// screen shows nothing to answer.
								if (arg0 == null) {
									ToastUtil.show(getApplicationContext(),
											"获取数据失败!");
									return;
								}
								ans = (AnswerJson) arg0;
								// The map is created before the first question is shown, so it
								// exists before any answer can be stored.
								initViewEvent();
								ansMap = new HashMap<String, String>();
								setQuestContent(curnum);

							}
						});
	}

	/**
	 * 发送答案到服务器
	 */
	private void sendAnswer(HashMap<String, String> map) {
		showReadingDataProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		String sessionId = UserInfoUtil.getInstanse(QuestionnaireActivity.this)
				.getSessionId();
		String uid = UserInfoUtil.getInstanse(QuestionnaireActivity.this)
				.getUserId();
		String questionnaireId = ans.getResult().getId();
		params.put("sessionid", sessionId);
		params.put("uid", uid);
		params.put("questionnaireid", questionnaireId);
		// Each answer becomes a name-value pair named by its question id, sent next to the fixed
		// session, user and questionnaire parameters. The array is sized to the map and filled in
		// HashMap key order.
		NameValuePair[] pars = new BasicNameValuePair[map.size()];
		int index = 0;
		Set<String> set = map.keySet();
		for (String key : set) {
			NameValuePair pair = new BasicNameValuePair(key, map
					.get(key));
			pars[index++] = pair;
		}
		GalHttpRequest
				.requestWithURL(this, UrlStatic.doquestion, params, pars)
				.startAsynRequestObject(RootPojo.class,
						new GalHttpRequest.GalHttpLoadObjectCallBack() {

							@Override
							public void objectLoaded(Object arg0) {
								dismissProgressDialog();
								if (arg0 == null) {
									ToastUtil.show(getApplicationContext(),
											"提交失败!");
									return;
								}
								// Only status "0000" shows the thanks view; any other status just
								// closes the dialog and leaves the form, so pressing the button
								// again resends the same map.
								if ("0000".equals(((RootPojo) arg0)
										.getStatus())) {
									ToastUtil.show(getApplicationContext(),
											"提交成功!");
									showThankView();
								}
							}
						});
	}

	/**
	 * 设置问卷内容
	 * 
	 * @param num
	 */
	private void setQuestContent(int num) {
		try {
			// num is 1-based, hence the num - 1 index into the questionnaire list.
			id = ans.getResult().getQuestionnaire().get(num - 1).getId();
			name = ans.getResult().getQuestionnaire().get(num - 1).getName();
			type = ans.getResult().getQuestionnaire().get(num - 1).getType();
			List<Answer> answer = ans.getResult().getQuestionnaire()
					.get(num - 1).getAnswer();
			// Labels use curHasAns rather than num, so numbering stays consecutive after a jump.
			tv_quest_title.setText(String.valueOf(curHasAns) + "." + name);
			tv_quest_count.setText(String.valueOf(curHasAns) + "/"
					+ ans.getResult().getQuestions());
			// The button reads "完成" when num is the last position in the list, independent of the
			// server's question total.
			if (num == ans.getResult().getQuestionnaire().size()) {
				btn_quest_next.setText("完成");
			}
			if ("select".equals(type)) {
				// A select question reloads the bond list and shows every bond until the user
				// types.
				getQS();
				ll_quest_input.setVisibility(View.VISIBLE);
				lv_quest.setVisibility(View.VISIBLE);
				lv_quest.setAdapter(new CstQSAdapter(this, list));
				rg_quest.setVisibility(View.GONE);
			} else if ("radio".equals(type)) {
				rg_quest.setVisibility(View.VISIBLE);
				ll_quest_input.setVisibility(View.GONE);
				// Clears the previous question's choice; curRadioAns is reset below so an old
				// value cannot be submitted.
				if (rg_quest_1.isChecked()) {
					rg_quest_1.setChecked(false);
				}
				if (rg_quest_2.isChecked()) {
					rg_quest_2.setChecked(false);
				}
				if (rg_quest_3.isChecked()) {
					rg_quest_3.setChecked(false);
				}
				if (rg_quest_4.isChecked()) {
					rg_quest_4.setChecked(false);
				}
				curRadioAns = null;
			}
			// A null answer list leaves the option buttons as the previous question left them.
			if (answer == null) {
				return;
			}
			// Sizes 1 to 4 show that many buttons with the answer names; any other size changes no
			// button.
			switch (answer.size()) {
			case 1:
				rg_quest_1.setVisibility(View.VISIBLE);
				rg_quest_2.setVisibility(View.GONE);
				rg_quest_3.setVisibility(View.GONE);
				rg_quest_4.setVisibility(View.GONE);
				rg_quest_1.setText(answer.get(0).getName());
				break;
			case 2:
				rg_quest_1.setVisibility(View.VISIBLE);
				rg_quest_2.setVisibility(View.VISIBLE);
				rg_quest_3.setVisibility(View.GONE);
				rg_quest_4.setVisibility(View.GONE);
				rg_quest_1.setText(answer.get(0).getName());
				rg_quest_2.setText(answer.get(1).getName());
				break;
			case 3:
				rg_quest_1.setVisibility(View.VISIBLE);
				rg_quest_2.setVisibility(View.VISIBLE);
				rg_quest_3.setVisibility(View.VISIBLE);
				rg_quest_4.setVisibility(View.GONE);
				rg_quest_1.setText(answer.get(0).getName());
				rg_quest_2.setText(answer.get(1).getName());
				rg_quest_3.setText(answer.get(2).getName());
				break;
			case 4:
				rg_quest_1.setVisibility(View.VISIBLE);
				rg_quest_2.setVisibility(View.VISIBLE);
				rg_quest_3.setVisibility(View.VISIBLE);
				rg_quest_4.setVisibility(View.VISIBLE);
				rg_quest_1.setText(answer.get(0).getName());
				rg_quest_2.setText(answer.get(1).getName());
				rg_quest_3.setText(answer.get(2).getName());
				rg_quest_4.setText(answer.get(3).getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示最后一页
	 */
	private void showThankView() {
		quest_final_thank.setVisibility(View.VISIBLE);
		quest_answer_view.setVisibility(View.GONE);
		btn_quest_next.setText("关闭");
		// Makes the next button's handler finish the activity instead of reading answers.
		canClose = true;
	}

	/**
	 * Lists bonds by full name; tapping a row copies that name into the input and hides the list.
	 */
	class CstQSAdapter extends BaseAdapter {
		private List<Bond> list;
		private Context mContext;

		public CstQSAdapter(Context mContext, List<Bond> list) {
			this.list = list;
			this.mContext = mContext;
			System.out.println(list.size());
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.qs_cst_item, null);
			}
			TextView qs_cst_item = (TextView) convertView
					.findViewById(R.id.qs_cst_item);
			qs_cst_item.setText(list.get(position).getAllName());
			// The listener is set on every bind because convertView is reused, so the click must
			// capture the current position.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// setText fires the TextWatcher, which can show the list again; hiding it
					// afterwards keeps it closed once a bond is picked.
					et_quest.setText(list.get(position).getAllName());
					lv_quest.setVisibility(View.GONE);
				}
			});
			return convertView;
		}

	}
}

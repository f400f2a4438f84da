package com.welrara.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ui.FailedPayDialog;
import com.welrara.lorrodor.ui.PayProgressDialog;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.pay.alipay.unionpay.UnionPayTool;

/**
 * 提交订单：显示所购商品，选择支付方式后向支付服务器下单并交给银联支付
 */
public class SubmitOrderActivity extends BaseActivity implements OnClickListener {
	/** 等待支付结果的最长秒数 */
	private static final int MAX_WAITING_SECOND = 30;
	private ImageView returnBtn;
	private TextView tv_goods_name, tv_goods_price, tv_goods_count, tv_username;
	private RadioGroup rg_pay_type;
	private Button btn_submit;
	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_order);
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goods_id");

		returnBtn = (ImageView) findViewById(R.id.raw_backbtn);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
		tv_username = (TextView) findViewById(R.id.tv_order_username);
		rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
		btn_submit = (Button) findViewById(R.id.btn_submit_order);

		tv_goods_name.setText(intent.getStringExtra("goods_name"));
		tv_goods_price.setText("￥" + intent.getStringExtra("goods_price") + "元");
		tv_goods_count.setText(intent.getStringExtra("goods_count"));
		tv_username.setText(intent.getStringExtra("username"));
		// 商品支持的支付方式, 以逗号分隔
		String[] payTypes = intent.getStringExtra("goods_pay_type").split(",");
		for (int i = 0; i < payTypes.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i + 1);
			rb.setText(payTypes[i].trim());
			rb.setTag(payTypes[i].trim());
			rg_pay_type.addView(rb);
		}
		rg_pay_type.check(1);

		returnBtn.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.raw_backbtn:
			finish();
			break;
		case R.id.btn_submit_order:
			View checked = rg_pay_type.findViewById(rg_pay_type.getCheckedRadioButtonId());
			if (checked == null) {
				ToastUtil.show(getApplicationContext(), "请选择支付方式!");
				return;
			}
			requestOrder((String) checked.getTag());
			break;
		}
	}

	// 下单并交给银联支付，然后等待支付结果，超时则提示支付未成功
	private void requestOrder(String payType) {
		new UnionPayTool(this).requestOrderInfo(this, goodsId, payType, BaseApplication.getPayIp());
		new PayProgressDialog(this, MAX_WAITING_SECOND, new Runnable() {
			@Override
			public void run() {
				new FailedPayDialog(SubmitOrderActivity.this).show();
			}
		}).show(true);
	}
}

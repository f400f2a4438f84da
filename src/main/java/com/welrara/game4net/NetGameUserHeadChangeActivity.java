/*
 * Shows a grid of head pictures fetched from the server and passes the tapped picture's URL back
 * through the static AppGame4NetHelper.currentPicPath before closing. onCreate shows a progress
 * dialog, wires the back button and then starts an asynchronous request. The grid is built only in
 * that request's callback, after a "0000" status, so result is filled before initGridView or the
 * click listener read it. The calling screen picks up the shared URL in its own onResume once this
 * activity finishes.
 */
package com.welrara.game4net;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrara.game4net.dataobj.SubSystemHead;
import com.welrara.game4net.dataobj.SystemHead;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  点击(系统头像)进入该页面
 *
 */
public class NetGameUserHeadChangeActivity extends BaseActivity {

	private GridView netgame_changehead_gv;
	private Button netgame_changehead_btn_back;
	private static final int COLUMN_CNT = 5;
	private int disp_rows = 2;//显示行数
	/**
	 * Holds the list from the last successful response. The grid adapter and the click listener
	 * both index into this same list, so a position means the same item in both.
	 */
	private List<SubSystemHead> result;//返回的imgurl

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netgame_changehead);
		// The dialog is closed at the top of the request callback, whatever the response turns out
		// to be.
		showReadingDataProgressDialog();//进度条
		initView();
		initEvent();
		reqSysHead();
	}
	/*
	 * 界面控件事件监听 
	 * */
	private void initEvent() {
		netgame_changehead_btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/*
	 * 获取界面控件 
	 * */
	private void initView() {
		netgame_changehead_btn_back = (Button) findViewById(R.id.netgame_changehead_btn_back);
	}
	/*
	 * 请求系统头像
	 * */
	private void reqSysHead() {
		Map map = new HashMap();
		map.put("sessionid", UserInfoUtil.getInstanse(NetGameUserHeadChangeActivity.this)
				.getSessionId());
		GalHttpRequest.requestWithURL(NetGameUserHeadChangeActivity.this, UrlStatic.sysUserHead, map)
				.startAsynRequestObject(SystemHead.class, new GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object statusBase) {
                            // Dismissing first means the dialog closes on a good status, a failed
                            // status and a null response alike.
                            dismissProgressDialog();
						if (statusBase != null) {
							SystemHead obj = (SystemHead) statusBase;
							// A status other than "0000" leaves the grid unbuilt and shows no
							// message. Only a null response shows the failure notice.
							if ("0000".equals(obj.getStatus())) {
								result = obj.getResult();
								initGridView();
							}
						} else {
							MallUtils.mallNoticeMsg(NetGameUserHeadChangeActivity.this, "请求数据失败");
						}
					}
				});
	}

	private void initGridView() {
		// The grid is looked up here rather than in initView, so it is touched only once data has
		// arrived.
		netgame_changehead_gv = (GridView) findViewById(R.id.netgame_changehead_gv);
		netgame_changehead_gv.setAdapter(new MyGridAdapter(NetGameUserHeadChangeActivity.this, result));
		netgame_changehead_gv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The shared static field is the only channel back to the caller; finishing right
				// after lets the caller's onResume read the new value.
				AppGame4NetHelper.currentPicPath = result.get(position).getUrl();
				System.out.println("我设置的"+AppGame4NetHelper.currentPicPath);
				finish();
			}
		});
	}

	class MyGridAdapter extends BaseAdapter {

		Context mContext;
		private List<SubSystemHead> list ;

		public MyGridAdapter(Context mContext, List<SubSystemHead> resulsts) {
			list = resulsts;
			this.mContext = mContext;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView mIcon = null;
			// A new row is inflated only when no recycled view is offered. A recycled row keeps
			// its old ImageView, which is found again and given the new url so it does not show
			// the previous picture.
			if (convertView == null) {
				convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_sysheadimg, null);
			}
			mIcon = (ImageView) convertView
					.findViewById(R.id.item_sysheadimg_iv_headpic);
			String url = list.get(position).getUrl();
			ImageDownloader.getInstance(mContext).headDownload(url, mIcon, false);

			return convertView;
		}
	}
}

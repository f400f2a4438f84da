/*
 * Shows a grid of system avatar images fetched from the sysUserHead endpoint and lets the user
 * pick one. onCreate shows a progress dialog, wires the back button and starts the request. The
 * callback dismisses the dialog and, on status "0000", stores the list in the static result field
 * and builds the grid. Picking a cell writes its position and image URL into static fields of
 * AlterPersonInfoActivity and closes this screen, so that activity reads the choice from those
 * fields.
 */
package com.welrara.lorrodor.set;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrara.game4net.dataobj.SubSystemHead;
import com.welrara.game4net.dataobj.SystemHead;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeUserHeadActivity extends BaseActivity {

	private ImageView	btn_back;
	private GridView	gv_system_head;
	/**
	 * Static, so it outlives this activity and is shared by the adapter and the click handler;
	 * only a successful response fills it.
	 */
	public static ArrayList<SubSystemHead> result;

	
	private void initGridView() {
		GvAdapter adapter=new GvAdapter(result, this);
		gv_system_head.setAdapter(adapter);
		gv_system_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The choice is handed back through static fields rather than a result intent, so
				// the caller must read them after this activity finishes.
				AlterPersonInfoActivity.position=position;
				AlterPersonInfoActivity.picPath=result.get(position).getUrl();
				finish();
			}
		});

	}
	
	private void initView() {
		btn_back=(ImageView)findViewById(R.id.raw_backbtn);
		gv_system_head=(GridView)findViewById(R.id.gv_system_head);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	class GvAdapter extends BaseAdapter {
		private ArrayList<SubSystemHead> list;
		private Context context;

		public GvAdapter(ArrayList<SubSystemHead> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * getItem returns null and getItemId returns 0; the click handler looks up result by
		 * position instead.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.gridview_system_item, null);
			}
			ImageView iv_item = (ImageView) view.findViewById(R.id.iv_item);
			LinearLayout ll_img_shadow=(LinearLayout) view.findViewById(R.id.ll_img_shadow);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
			// Reads the full display width on each bind; at a width of 1080 pixels, each cell side
			// becomes (int)(1080/3.1) = 348.
			int width = wm.getDefaultDisplay().getWidth();
			
			// roughly three cells per screen row
			LayoutParams layoutParams=ll_img_shadow.getLayoutParams();
			layoutParams.width=(int)(width/3.1);
			layoutParams.height=(int)(width/3.1);
			
			ll_img_shadow.setLayoutParams(layoutParams);
			String url = list.get(pos).getUrl();
			ImageDownloader.getInstance(context).headDownload(url, iv_item, false);
			return view;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_user_head);
		showReadingDataProgressDialog();
		initView();
		reqSysHead();
	}
	private void reqSysHead() {
		HashMap <String,String>params=new HashMap<String, String>();
		params.put("sessionid", UserInfoUtil.getInstanse(this).getSessionId());
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, UrlStatic.sysUserHead, params);
		httpRequest.startAsynRequestObject(SystemHead.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
			@Override
			public void objectLoaded(Object mObject) {
				dismissProgressDialog();
				// A null object shows a failure notice; a status other than "0000" does nothing,
				// so no adapter is set and the grid stays empty.
				if (mObject == null) {
					MallUtils.mallNoticeMsg(ChangeUserHeadActivity.this, "请求数据失败");
				} else {
					SystemHead delivery = (SystemHead) mObject;
					if ("0000".equals(delivery.getStatus())) {
						result=(ArrayList<SubSystemHead>)delivery.getResult();
						initGridView();	
					} 
				}
			}
		});
	}
	
}

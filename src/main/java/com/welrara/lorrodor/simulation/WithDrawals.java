/*
 * Builds the order-cancellation screen. It loads cancellable entries from the query endpoint into
 * a table backed by the static `Stockrevokeadapter`. The cancel button posts the adapter's
 * selected commission id to the cancel endpoint. A reply with status "0000" reloads the list.
 * `getWithDrawalView` starts an `isclear` check, which itself loads the list on status "0000", and
 * also starts a direct load, so the list can be requested twice.
 */
package com.welrara.lorrodor.simulation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.RevokeInfo;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.pojo.StockpositionInfo;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithDrawals implements OnItemClickListener,OnClickListener {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Used as a `BaseActivity` for dialogs and cast to `DesktopActivity` for the back icon, so it
	 * must be both.
	 */
	private BaseActivity mContext;
	private ImageView mFlip;
	/**
	 * Static and reassigned by each constructor, so the most recent instance owns the table.
	 */
	public static HorTitleTableView horTitleTableView; 
	private View withDrawalView;
	private Button formSingleBtn;
	private ProgressBar progressbar;
	/**
	 * Replaced wholesale by each non-null list reply.
	 */
	List<StockpositionInfo> wtList=new ArrayList<StockpositionInfo>();
	/**
	 * Static, shared the same way as the table view.
	 */
	public static Stockrevokeadapter stockrevokeadapter;
	
	public WithDrawals(BaseActivity context){
		mContext = context;
		withDrawalView=LayoutInflater.from(context).inflate(R.layout.r_query_withdrawals, null);
		opeartor();
	}
	
	/**
	 * 撤单
	 */
	@SuppressWarnings("unchecked")
	private void doCancel() {
		
		Log4JHSS.v(TAG, "[撤单]");

		HashMap<String, Object> hashmap = new HashMap<String, Object>();
		
		// The id comes from the adapter's current selection; with none selected a toast is shown
		// and no request is sent.
		String commissionId = stockrevokeadapter.getCommissionId();
		
		if(commissionId==null){
			ToastUtil.show(mContext, "请选择您想撤销的委托");
			return;
		}
		
		// The dialog is dismissed first thing in the callback, whatever the reply.
		mContext.showDialog("", "正在撤单中...");
		hashmap.put("commissionid",commissionId);

		GalHttpRequest request = GalHttpRequest.requestWithURL(mContext, UrlStatic.docancel, hashmap);
		request.startAsynRequestObject(RevokeInfo.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object obj) {
				mContext.dismissProgressDialog();
				// Only status "0000" gives the toast and reload; any other reply, or a null one,
				// is silent.
				if (obj != null && "0000".equals(((RevokeInfo) obj).getStatus())) {
					ToastUtil.show(mContext, "撤单成功！");
					refresh();
				}
			}
		});

	}
	
	private void opeartor() {
		mFlip=(ImageView) withDrawalView.findViewById(R.id.iv_draw_back);
		formSingleBtn=(Button) withDrawalView.findViewById(R.id.iv_sell_single);
		progressbar=(ProgressBar) withDrawalView.findViewById(R.id.progress_query);
		// The table starts with an empty list until the first load arrives.
		stockrevokeadapter=new Stockrevokeadapter(mContext,new ArrayList<StockpositionInfo>());
		horTitleTableView=(HorTitleTableView) withDrawalView.findViewById(R.id.htv_query_withdrawals);
		horTitleTableView.setAdapter(stockrevokeadapter);
		horTitleTableView.setTitleBackground(R.drawable.r_with_drawals);
		
		horTitleTableView.setOnItemClickListener(this);
		
		mFlip.setOnClickListener(this);
		formSingleBtn.setOnClickListener(this);
		
	}
	
	private void refresh(){
		showCancelList();
	}
	
	private void showCancelList() {
		progressbar.setVisibility(View.VISIBLE);
		Log4JHSS.v(TAG, "[撤单查询]");
		
		Log4JHSS.i(TAG, "list-------------------" + wtList.size());
		HashMap<String, Object> hashmap=new HashMap<String, Object>();
		// The request parameters are fixed: type "3", page "1", size "30", and the same
		// placeholder for both dates.
		hashmap.put("type", "3");
		hashmap.put("page", "1");
		hashmap.put("size", "30");
		hashmap.put("sdate", "0000-00-00");
		hashmap.put("edate", "0000-00-00");
		
		try {
			GalHttpRequest request = GalHttpRequest.requestWithURL(mContext, UrlStatic.doquery, hashmap);
			request.startAsynRequestList(StockpositionInfo.class,new GalHttpRequest.GalHttpLoadListCallBack() {

				@Override
				public void listLoaded(List objectList) {
					progressbar.setVisibility(View.GONE);
					// A null reply leaves the table and button as they were; the progress bar is
					// already hidden.
					if (objectList == null)
						return;
					
					wtList = objectList;
					Log4JHSS.i(TAG, "listnew-------------------" + wtList.size());
					// Both branches refresh the table. A non-empty list also dismisses the dialog
					// and shows the cancel button. An empty list hides the button with
					// `INVISIBLE`, which keeps its layout space.
					if (wtList != null && wtList.size() > 0) {
						mContext.dismissProgressDialog();
						formSingleBtn.setVisibility(View.VISIBLE);
						stockrevokeadapter.setList(wtList);
						horTitleTableView.notifyDataChange();
					} else {
						formSingleBtn.setVisibility(View.INVISIBLE);
						stockrevokeadapter.setList(wtList);
						horTitleTableView.notifyDataChange();
					}
				}
			});
		} catch (Exception e) {
			// This catches exceptions thrown while the request is built or started.
			Log4JHSS.e("[撤单异常]:", e.getMessage());
		}

	}
	
	public void checkStockIsClear() {
		progressbar.setVisibility(View.VISIBLE);
		// The clear check sends no parameters.
		GalHttpRequest request = GalHttpRequest.requestWithURL(mContext, UrlStatic.isclear, null, null);
		request.startAsynRequestObject(RootPojo.class,new GalHttpRequest.GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object obj) {
						progressbar.setVisibility(View.GONE);
						if (obj != null) {
							RootPojo ou = (RootPojo) obj;
							if ("0000".equals(ou.getStatus())) {
								showCancelList();
							} else {
								String message = ou.getMessage();
								// A null or blank message gives no toast.
								if (message == null || "".equals(message.trim())) 
									return;
								ToastUtil.show(mContext, message);
							}
						}
					}
				});
	}
	
	public View getWithDrawalView(){
		// The clear check and the direct load both start before the view is returned, and their
		// replies arrive later.
		checkStockIsClear();
		refresh();
		return withDrawalView;
	}

	public void onItemClick(AdapterView<?> pare, View convertview, int arg2,long arg3) {
		
	}

	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_draw_back:
				final DesktopActivity activity = (DesktopActivity) mContext;
				if (activity != null)
					activity.open();
				break;
			case R.id.iv_sell_single:
				doCancel();
				// The selected id has already been read inside `doCancel` before the async request
				// starts, so clearing the list here does not change the id sent.
				stockrevokeadapter.clearIdList();
				break;
		}
		
	}
}

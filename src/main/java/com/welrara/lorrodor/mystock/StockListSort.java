/*
 * Sorts quote rows by the column a title button stands for and fetches fresh quote lists from the
 * server. sortList sorts the given list in place; its comparator parses close and current prices
 * from strings on every comparison, so each row's prices must be numeric text. upDropRange posts a
 * paged query asynchronously and copies the result into the caller's list inside the callback.
 */
package com.welrara.lorrodor.mystock;

import android.content.Context;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.market.MarketAdapter;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.CurStatusForCount;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class StockListSort {//排序类
	
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * 数据列表排序
	 * 
	 * @param list
	 * @param sortClos_temp
	 * @param sortType_temp
	 *            0：升序；其他：降序
	 */
	public void sortList(List<CurStatus> list,
			final int sortClos_temp, final int sortType_temp) {

		Collections.sort(list, new Comparator<CurStatus>() {
			@Override
			public int compare(CurStatus object1, CurStatus object2) {//object1表示列表的前一个对象，object2表示列表的后一个对象
				// Descending is the default: every branch compares object2 against object1, so
				// larger values come first.
				int result = -1;
				double closePrice1 = Double.parseDouble(object1.getClosePrice());
				double closePrice2 = Double.parseDouble(object2.getClosePrice());
				double curPrice1 = Double.parseDouble(object1.getCurPrice());
				double curPrice2 = Double.parseDouble(object2.getCurPrice());
				
				if (sortClos_temp == R.id.id_rt_dw_right_cur_price) {
					result = Double.compare(curPrice2, curPrice1);
				} else if (sortClos_temp == R.id.id_rt_dw_right_up_drop_range) {
					// Change rate is (cur - close) / close, or 0 when either price is 0: close 10,
					// cur 11 gives 0.1 and ranks ahead of close 10, cur 9 at -0.1.
					double i1 = (closePrice1 == 0 || curPrice1 == 0.0) ? 0
							: (curPrice1 - closePrice1) / closePrice1;
					double i2 = (curPrice2 != 0.0 && closePrice2 != 0.0) ? (curPrice2 - closePrice2)
							/ closePrice2
							: 0;
					result = Double.compare(i2, i1);
				} else if (sortClos_temp == R.id.id_rt_dw_right_volume) {// 成交量
					result = Long.compare(object2.getTotalAmountValue(),
							object1.getTotalAmountValue());
				} else if (sortClos_temp == R.id.id_rt_dw_right_turnover) {// 成交额
					result = Double.compare(object2.getTotalMoneyValue(),
							object1.getTotalMoneyValue());
				} else if (sortClos_temp == R.id.id_rt_dw_right_amplitude) {// 振幅
					result = Double.compare(object2.amplitudeValue,
							object1.amplitudeValue);
				} else if (sortClos_temp == R.id.id_rt_dw_right_up_drop_value) {
					// A current price of 0 counts as no change, so a row with cur 0 and close 12
					// sorts as 0 rather than -12.
					double i1 = (curPrice1 == 0.0 ? 0 : (curPrice1 - closePrice1));
					double i2 = (curPrice2 == 0.0 ? 0 : (curPrice2 - closePrice2));
					result = Double.compare(i2, i1);
				}
				// Negating reverses the order, so 0 gives ascending and every other value keeps
				// descending.
				if (sortType_temp == 0) {// 反转为升序
					result = -result;
				}
				return result;
			}
		});
	}
	
	/**
	 * 从服务器请求最新行情数据
	 * @param ha
	 * @param list_temp
	 * @param context
	 * @param type
	 * @param orderRow
	 * @param orderType
	 * @param returnCount
	 * @param pageIndex
	 */
	public void upDropRange(final MarketAdapter ha, final List<CurStatus> list_temp, Context context,
			String type, String orderRow, String orderType, String returnCount, String pageIndex) {
		// Marks the refresh button busy; listLoaded clears it again.
		ha.market.setRefreshButton(true);
		
		// Uses the context argument, not the stored field.
		HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", type); //行情类型
        param.put("orderrow", orderRow); //排序字段
        param.put("ordertype",orderType); //排序规则
        param.put("returncount", returnCount); //返还条数
        param.put("pageindex", pageIndex); //页码
        // Page size is fixed at 20 regardless of returnCount.
        param.put("pageSize", "20");
        GalHttpRequest.requestWithURL(context,
        		UrlStatic.querycurstatusbytypenew,param).startAsynRequestListWithStream(CurStatusForCount.class,
                    new GalHttpRequest.GalHttpLoadListCallBack() {
                        @Override
                        public void listLoaded(List list) {
                            ha.market.setRefreshButton(false);
                            //有数据获得
                            if (list != null)
                            {
                                // Clears and refills list_temp in place, so any adapter holding
                                // this same list sees the new rows; a null result leaves the old
                                // rows. setSelectFirst(0, 0) is then called on the title table
                                // view if it is present.
                                list_temp.clear();
                                list_temp.addAll(list);
                                if (ha.horTitleTableView != null) {
                					ha.horTitleTableView.setSelectFirst(0,
                							0);
                				}
                            }
                        }
                    });
   
	}
}

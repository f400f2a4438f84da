/*
 * Shows a list of CurStatus quotes as a two-pane table: a fixed left column with name and code,
 * and a wider right side with price fields, each pane with its own header. Row views are reused
 * through holders kept in each view's tag. Text colors are resource ids stored on each CurStatus,
 * resolved through the Resources cached in init. The right header connects six sort buttons to a
 * SortButtonManager. A click records the column and direction, shows the flag image on every other
 * column, stores paging and order on the Market, and asks StockListSort to reload for the current
 * plateType.
 */
package com.welrara.lorrodor.market;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.mystock.StockListSort;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.ui.base.ButtonData;
import com.welrara.lorrodor.ui.base.HorTableAdapter;
import com.welrara.lorrodor.ui.base.SortButtonManager;

import java.util.List;

public class MarketAdapter extends HorTableAdapter {
	private BaseActivity context;

	/**
	 * Both panes index this same list, so row i on the left and right shows the same quote; it may
	 * be null, which the count treats as zero rows.
	 */
	private List<CurStatus> GrailData;
	private Resources res;
	private StockListSort stockListSort;
	/**
	 * Passed to every sort reload; stays null until setPlateType is called.
	 */
	private String plateType;
	public int tag = 0;
	/**
	 * Null when the two-argument constructor is used; the sort click handler creates one the first
	 * time it runs.
	 */
	public Market market;
	/**
	 * Id of the last clicked sort button, -1 until any sort click.
	 */
	private int sortViewId = -1;

	public List<CurStatus> getGrailData() {
		return GrailData;
	}

	/**
	 * Last sort direction reported by SortButtonManager, -1 until a click; it goes to the reload
	 * as a string.
	 */
	private int sortType = -1;

	public MarketAdapter(BaseActivity context, Market market, List<CurStatus> GrailData) {
		this.context = context;
		this.GrailData = GrailData;
		this.stockListSort = new StockListSort();
		this.market = market;
		init(context);
	}

	/**
	 * Leaves market null, so the first sort click must create it.
	 */
	public MarketAdapter(BaseActivity context, List<CurStatus> GrailData) {
		this.context = context;
		this.GrailData = GrailData;
		this.stockListSort = new StockListSort();
		init(context);
	}

	private void init(Context context) {

		// Cached once so row binding can turn color ids into colors without fetching Resources on
		// every row.
		res = context.getResources();
	}
	
	
	/** 
	* 列表中项目的总数 
	*/ 
	@Override
	public int getListCount() {
		// A null list counts as an empty table rather than throwing.
		return GrailData == null ? 0 : GrailData.size();
	}

	@Override
	public Object getListItem(int index) {
		// Returns null for a null list or an out-of-range index instead of throwing.
		if (GrailData != null && index >= 0 && index < GrailData.size())
			return GrailData.get(index);
		else
			return null;
	}

	@Override
	public long getListItemId(int index) {
		// The id is the position, so after a sort or a list swap the same id can point to a
		// different quote.
		return index;
	}

	/**
	 * 左边ListView的每一行
	 */
	@Override
	public View getListLeftView(int index, View convertView,
			ViewGroup parentView) {
		CurStatus curStatus = GrailData.get(index);
		LeftRowViewHolder holder;
		// Inflates and looks up child views only when nothing is recycled; later calls take the
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vertical_stock_list_left_row, null, false);

			holder = new LeftRowViewHolder();
			holder.stockName = (TextView) convertView
					.findViewById(R.id.item_stock_name);
			holder.stockCode = (TextView) convertView
					.findViewById(R.id.item_stock_no);

			convertView
					.setBackgroundResource(R.drawable.bg_stock_list_item_selector);
			convertView.setTag(holder);
		} else {
			holder = (LeftRowViewHolder) convertView.getTag();
		}

		// Keeps the bound quote on the holder so code holding the row view can reach its data
		// through the tag.
		holder.curStatus = curStatus;

		holder.stockName.setText(curStatus.getName());
		holder.stockCode.setText(curStatus.getStockCode());

		return convertView;

	}

	/**
	 * 右边ListView的每一行
	 */
	@Override
	public View getListRightView(int index, View convertView,
			ViewGroup parentView) {
		RightRowViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vertical_stock_list_right_row, null, false);
			holder = new RightRowViewHolder();

			holder.curPrice = (TextView) convertView
					.findViewById(R.id.item_now_price);
			holder.upDropRange = (TextView) convertView
					.findViewById(R.id.item_up_drop_present);
			holder.upDropValue = (TextView) convertView
					.findViewById(R.id.item_up_drop_money);
			holder.volume = (TextView) convertView
					.findViewById(R.id.item_deal_present);
			holder.turnOver = (TextView) convertView
					.findViewById(R.id.item_turnover);
			holder.openPrice = (TextView) convertView
					.findViewById(R.id.item_today_start_price);
			holder.yesClosePrice = (TextView) convertView
					.findViewById(R.id.item_yesterday_end_price);
			holder.highestPrice = (TextView) convertView
					.findViewById(R.id.item_highest_price);
			holder.lowestPrice = (TextView) convertView
					.findViewById(R.id.item_lowest_price);
			holder.amplitude = (TextView) convertView
					.findViewById(R.id.item_amplitude);

			convertView
					.setBackgroundResource(R.drawable.bg_stock_list_item_selector);
			convertView.setTag(holder);
		} else {
			holder = (RightRowViewHolder) convertView.getTag();
		}

		CurStatus curStatus = GrailData.get(index);
		holder.curStatus = curStatus;

		// One color id drives current price, change rate and change value, so all three take the
		// same color.
		int priceColor = curStatus.curPriceColor;

		holder.curPrice.setTextColor(res.getColor(priceColor));
		holder.curPrice.setText(curStatus.curPriceStr);
		holder.upDropRange.setTextColor(res.getColor(priceColor));
		holder.upDropRange.setText(curStatus.upDropRate);
		holder.upDropValue.setTextColor(res.getColor(priceColor));
		holder.upDropValue.setText(curStatus.upDropValue);
		// Volume and turnover get no color here and keep the layout's text color.
		holder.volume.setText(curStatus.getTotalAmount());
		holder.turnOver.setText(curStatus.getTotalMoney());

		holder.openPrice.setTextColor(res.getColor(curStatus.openPriceColor));
		holder.openPrice.setText(curStatus.openPriceStr);

		holder.yesClosePrice.setText(curStatus.closePriceStr);

		holder.highestPrice.setText(curStatus.highPrice);
		holder.highestPrice.setTextColor(res
				.getColor(curStatus.highestPriceColor));
		holder.lowestPrice.setText(curStatus.lowPrice);
		holder.lowestPrice.setTextColor(res
				.getColor(curStatus.lowestPriceColor));

		holder.amplitude.setText(curStatus.amplitude);
		// Amplitude is always gray, whatever the quote's direction.
		holder.amplitude.setTextColor(res.getColor(R.color.gray_1));

		return convertView;

	}

	/** 
	* 左上角的列表项 
	*/ 
	@Override
	public View getTitleLeftView() {
		// Inflated fresh on each call; this header keeps no state.
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.vertical_stock_list_left_title, null, false);

		return convertView;

	}

	/**
	 * 右上角的列表项
	 */
	@Override
	public View getTitleRightView() {
		// Each call inflates a new header and a new SortButtonManager, so no flag state carries
		// over from an earlier header.
		LinearLayout convertView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.vertical_stock_list_right_title, null, false);
		Button sortCurPrice = (Button) convertView
				.findViewById(R.id.sort_curPrice);
		Button sortUpDropRate = (Button) convertView
				.findViewById(R.id.sort_upDropRate);
		Button sortTurnOver = (Button) convertView
				.findViewById(R.id.sort_turnOver);
		Button sortVolume = (Button) convertView
				.findViewById(R.id.sort_volume);
		Button sortAmplitude = (Button) convertView
				.findViewById(R.id.sort_amplitude);
		Button sortUpDropValue = (Button) convertView
				.findViewById(R.id.sort_upDropValue);
		final ImageView imgCurPrice = (ImageView) convertView
				.findViewById(R.id.img_cur_price_flag);
		final ImageView imgUpRange = (ImageView) convertView
				.findViewById(R.id.img_up_range);
		final ImageView imgMoney = (ImageView) convertView
				.findViewById(R.id.img_money);
		final ImageView imgAmount = (ImageView) convertView
				.findViewById(R.id.img_amount);
		final ImageView imgAmplitude = (ImageView) convertView
				.findViewById(R.id.img_amplitude);
		final ImageView imgUpValue = (ImageView) convertView
				.findViewById(R.id.img_up_value);
				
		SortButtonManager sbm = new SortButtonManager() {
			@Override
			public void dealClick(View v, int sort) {
				sortViewId = v.getId();
				sortType = sort;
				// Column codes: current price "1", change rate "2", volume "3", turnover "4",
				// amplitude "5", change value "6". For example, clicking sort_volume sends row
				// "3"; any other id keeps "2".
				String row = "2";
				if(market == null){
					market = new Market(context);
				}
				// Each case hides the flag image of the clicked column and shows the other five,
				// so exactly one column is left without its flag.
				switch (v.getId()) {
					case R.id.sort_curPrice:
						row = "1";
						imgUpRange.setVisibility(ImageView.VISIBLE);
						imgCurPrice.setVisibility(ImageView.GONE);
						imgMoney.setVisibility(ImageView.VISIBLE);
						imgAmount.setVisibility(ImageView.VISIBLE);
						imgAmplitude.setVisibility(ImageView.VISIBLE);
						imgUpValue.setVisibility(ImageView.VISIBLE);
						break;
					case R.id.sort_upDropRate:
						row = "2";
						imgUpRange.setVisibility(ImageView.GONE);	
						imgCurPrice.setVisibility(ImageView.VISIBLE);
						imgMoney.setVisibility(ImageView.VISIBLE);
						imgAmount.setVisibility(ImageView.VISIBLE);
						imgAmplitude.setVisibility(ImageView.VISIBLE);
						imgUpValue.setVisibility(ImageView.VISIBLE);
						break;
					case R.id.sort_turnOver:
						row = "4";
						imgUpRange.setVisibility(ImageView.VISIBLE);	
						imgCurPrice.setVisibility(ImageView.VISIBLE);
						imgMoney.setVisibility(ImageView.GONE);
						imgAmount.setVisibility(ImageView.VISIBLE);
						imgAmplitude.setVisibility(ImageView.VISIBLE);
						imgUpValue.setVisibility(ImageView.VISIBLE);
						break;
					case R.id.sort_volume:
						row = "3";
						imgUpRange.setVisibility(ImageView.VISIBLE);	
						imgCurPrice.setVisibility(ImageView.VISIBLE);
						imgMoney.setVisibility(ImageView.VISIBLE);
						imgAmount.setVisibility(ImageView.GONE);
						imgAmplitude.setVisibility(ImageView.VISIBLE);
						imgUpValue.setVisibility(ImageView.VISIBLE);
						break;
					case R.id.sort_amplitude:
						row = "5";
						imgUpRange.setVisibility(ImageView.VISIBLE);	
						imgCurPrice.setVisibility(ImageView.VISIBLE);
						imgMoney.setVisibility(ImageView.VISIBLE);
						imgAmount.setVisibility(ImageView.VISIBLE);
						imgAmplitude.setVisibility(ImageView.GONE);
						imgUpValue.setVisibility(ImageView.VISIBLE);
						break;
					case R.id.sort_upDropValue:
						row = "6";
						imgUpRange.setVisibility(ImageView.VISIBLE);	
						imgCurPrice.setVisibility(ImageView.VISIBLE);
						imgMoney.setVisibility(ImageView.VISIBLE);
						imgAmount.setVisibility(ImageView.VISIBLE);
						imgAmplitude.setVisibility(ImageView.VISIBLE);
						imgUpValue.setVisibility(ImageView.GONE);
						break;
				}
				// Page goes back to 0 so the new order starts from the first page; the direction
				// is stored as text, so sort 1 becomes "1".
				market.setPage(0);
				market.setOrderType(sort + "");
				market.setOrderRow(row);
				market.setOrderId(v.getId());
				// Reloads through a new StockListSort, handing over this adapter, the current list
				// field, plateType, the column code, the direction and the fixed arguments "0" and
				// "1".
				new StockListSort().upDropRange(MarketAdapter.this, GrailData,
						context, plateType, row, String.valueOf(sortType),
						"0", "1");
			}

			
		};
		// All six buttons are registered in the NO_SORT state.
		sbm.addButtonData(new ButtonData(sortCurPrice, SortButtonManager.NO_SORT));
		sbm.addButtonData(new ButtonData(sortUpDropRate, SortButtonManager.NO_SORT));
		sbm.addButtonData(new ButtonData(sortUpDropValue, SortButtonManager.NO_SORT));
		sbm.addButtonData(new ButtonData(sortVolume, SortButtonManager.NO_SORT));
		sbm.addButtonData(new ButtonData(sortTurnOver, SortButtonManager.NO_SORT));
		sbm.addButtonData(new ButtonData(sortAmplitude, SortButtonManager.NO_SORT));

		return convertView;
	}

	/**
	 * Cached in a left-row view's tag and refilled on every bind.
	 */
	public static class LeftRowViewHolder {
		public CurStatus curStatus;
		public TextView stockName;
		public TextView stockCode;
	}

	/**
	 * Cached in a right-row view's tag and refilled on every bind.
	 */
	public static class RightRowViewHolder {
		public CurStatus curStatus;
		public TextView curPrice;// 当前价格
		public TextView upDropRange;
		public TextView upDropValue;
		public TextView volume;
		public TextView turnOver;

		public TextView openPrice;
		public TextView yesClosePrice;
		public TextView highestPrice;
		public TextView lowestPrice;
		public TextView amplitude;
	}

	public void initButtonState() {
	}

	/**
	 * Must be called before a sort click for the reload to receive a plate type.
	 */
	public void setPlateType(String plateType) {
		this.plateType = plateType;
	}
	
	/**
	 * Swaps the list by reference; the sort handler reads the field when clicked, so later clicks
	 * reload into the new list.
	 */
	public void setGrailData(List<CurStatus> GrailData) {
	    this.GrailData = GrailData;
	}

}

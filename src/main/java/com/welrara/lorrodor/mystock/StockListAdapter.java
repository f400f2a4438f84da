/*
 * Supplies a two-part quote table to HorTableAdapter: a fixed left column with each stock's name
 * and code, and a right part with price, change, volume, turnover, open, previous close, high, low
 * and amplitude. Both row views use the view holder pattern and store the bound CurStatus in the
 * holder on every bind. The right title row holds sortable column buttons; a click sorts GrailData
 * in place through StockListSort, records the column and direction, hides that column's image and
 * asks horTitleTableView to refresh. setGrailData reapplies the recorded sort to each new list, so
 * the chosen order survives data refreshes.
 */
package com.welrara.lorrodor.mystock;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.market.MarketAdapter;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.ui.base.ButtonData;
import com.welrara.lorrodor.ui.base.HorTableAdapter;
import com.welrara.lorrodor.ui.base.SortButtonManager;

import java.util.List;

public class StockListAdapter extends HorTableAdapter {
    private Context context;
    /**
     * Rows for both panes; this one list is sorted in place, so left and right rows stay aligned
     * by index.
     */
    private List<CurStatus> GrailData;
    private Resources res = null;

    public StockListAdapter(Context context, List<CurStatus> list) {
        this.context = context;
        GrailData = list;
        // Assigned here rather than at its declaration; field initializers run before the
        // constructor body and sls has none, so this assignment is kept.
        sls = new StockListSort();
        this.init(context);
    }

    private void init(Context context) {
        // Kept to resolve the color resource ids that CurStatus carries for each price field.
        res = context.getResources();
    }

    @Override
    public int getListCount() {
        return GrailData.size();
    }

    @Override
    public Object getListItem(int position) {
        return GrailData.get(position);
    }

    @Override
    public long getListItemId(int position) {
        return position;
    }

    @Override
    public View getListLeftView(int position, View view, ViewGroup arg2) {

        CurStatus curStatus = GrailData.get(position);

        MarketAdapter.LeftRowViewHolder holder;
        // Background and holder are set only when inflating; recycled views reuse both and only
        // the texts change.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rt_dw_left_listitem, null, false);

            holder = new MarketAdapter.LeftRowViewHolder();
            holder.stockName = (TextView) view.findViewById(R.id.id_rt_dw_left_stock_name);
            holder.stockCode = (TextView) view.findViewById(R.id.id_rt_dw_left_stock_code);

            view.setBackgroundResource(R.drawable.grzx_item_list_bg);
            view.setTag(holder);
        } else {
            holder = (MarketAdapter.LeftRowViewHolder) view.getTag();
        }

        // Updated on every bind so a recycled view's holder refers to the row it now shows, not
        // the one it was created for.
        holder.curStatus = curStatus;

        holder.stockName.setText(curStatus.getName());
        holder.stockCode.setText(curStatus.getStockCode());

        return view;
    }

    @Override
    public View getListRightView(int position, View view, ViewGroup arg2) {

        MarketAdapter.RightRowViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rt_dw_right_listitem, null, false);
            holder = new MarketAdapter.RightRowViewHolder();
            holder.curPrice = (TextView) view.findViewById(R.id.rt_dw_right_cur_price);
            holder.upDropRange = (TextView) view.findViewById(R.id.rt_dw_right_up_drop_range);
            holder.upDropValue = (TextView) view.findViewById(R.id.rt_dw_right_up_drop_value);

            holder.volume = (TextView) view.findViewById(R.id.rt_dw_right_volume);
            holder.turnOver = (TextView) view.findViewById(R.id.rt_dw_right_turnover);

            holder.openPrice = (TextView) view.findViewById(R.id.rt_dw_right_open_price);
            holder.yesClosePrice = (TextView) view.findViewById(R.id.rt_dw_right_close_price);

            holder.highestPrice = (TextView) view.findViewById(R.id.rt_dw_right_high_price);
            holder.lowestPrice = (TextView) view.findViewById(R.id.rt_dw_right_low_price);
            holder.amplitude = (TextView) view.findViewById(R.id.rt_dw_right_amplitude);

            view.setBackgroundResource(R.drawable.grzx_item_list_bg);
            view.setTag(holder);
        } else {
            holder = (MarketAdapter.RightRowViewHolder) view.getTag();
        }

        CurStatus curStatus = GrailData.get(position);

        holder.curStatus = curStatus;

        // curPriceColor is a color resource id shared by price, change rate and change value, so
        // those three always share one color; amplitude is always white.
        int colorid = curStatus.curPriceColor;
        holder.curPrice.setTextColor(res.getColor(colorid));
        holder.curPrice.setText(curStatus.curPriceStr);
        holder.upDropRange.setTextColor(res.getColor(colorid));
        holder.upDropRange.setText(curStatus.upDropRate);
        holder.upDropValue.setTextColor(res.getColor(colorid));
        holder.upDropValue.setText(curStatus.upDropValue);
        // Volume and turnover show the formatted getters, while sorting uses the numeric
        // getTotalAmountValue and getTotalMoneyValue.
        holder.volume.setText(curStatus.getTotalAmount());
        holder.turnOver.setText(curStatus.getTotalMoney());
        holder.openPrice.setTextColor(res.getColor(curStatus.openPriceColor));
        holder.openPrice.setText(curStatus.openPriceStr);
        holder.yesClosePrice.setText(curStatus.closePriceStr);
        holder.highestPrice.setText(curStatus.highPrice);
        holder.highestPrice.setTextColor(res.getColor(curStatus.highestPriceColor));
        holder.lowestPrice.setText(curStatus.lowPrice);
        holder.lowestPrice.setTextColor(res.getColor(curStatus.lowestPriceColor));
        holder.amplitude.setText(curStatus.amplitude);
        holder.amplitude.setTextColor(res.getColor(R.color.price_white));

        return view;
    }

    @Override
    public View getTitleLeftView() {
        // A new title view is inflated on every call; nothing is cached.
        View view = LayoutInflater.from(context).inflate(R.layout.rt_dw_left_title, null, false);

        return view;
    }

    @Override
    public View getTitleRightView() {
        View view = LayoutInflater.from(context).inflate(R.layout.rt_dw_right_title, null, false);

        // Only the six buttons looked up here are registered with the sort manager below.
        final Button cur_price = (Button) view.findViewById(R.id.id_rt_dw_right_cur_price);
        final Button upDropRange = (Button) view.findViewById(R.id.id_rt_dw_right_up_drop_range);
        final Button upDrop = (Button) view.findViewById(R.id.id_rt_dw_right_up_drop_value);

        final Button volume = (Button) view.findViewById(R.id.id_rt_dw_right_volume);
        final Button turnOver = (Button) view.findViewById(R.id.id_rt_dw_right_turnover);

        final Button amplitude = (Button) view.findViewById(R.id.id_rt_dw_right_amplitude);

        // Each image pairs with one button: cur price, up range, turnover (money), volume
        // (amount), amplitude and up value; a click hides the clicked column's image and shows the
        // other five.
        final ImageView imgCurPrice = (ImageView) view.findViewById(R.id.id_cur_price);
        final ImageView imgUpRange = (ImageView) view.findViewById(R.id.id_up_range);
        final ImageView imgMoney = (ImageView) view.findViewById(R.id.id_money);
        final ImageView imgAmount = (ImageView) view.findViewById(R.id.id_amount);
        final ImageView imgAmplitude = (ImageView) view.findViewById(R.id.id_amplitude);
        final ImageView imgUpValue = (ImageView) view.findViewById(R.id.id_up_value);

        SortButtonManager buttonManager = new SortButtonManager() {

            @Override
            public void dealClick(View v, int sortType) {
                // Sorts the list first, then stores the column id and direction so setGrailData
                // can repeat the same sort; StockListSort treats direction 0 as ascending.
                sls.sortList(GrailData, v.getId(), sortType);
                sortViewId = v.getId();
                StockListAdapter.this.sortType = sortType;

                // When horTitleTableView is null the list is still sorted, but no refresh is
                // requested here.
                if (horTitleTableView != null) {
                    horTitleTableView.notifyDataChange();
                }

                // Each case hides exactly one image, e.g. a click on the volume button hides
                // imgAmount and shows the rest; an id outside these cases leaves the images as
                // they were.
                switch (v.getId()) {
                    case R.id.id_rt_dw_right_cur_price:
                        imgUpRange.setVisibility(View.VISIBLE);
                        imgCurPrice.setVisibility(View.GONE);
                        imgMoney.setVisibility(View.VISIBLE);
                        imgAmount.setVisibility(View.VISIBLE);
                        imgAmplitude.setVisibility(View.VISIBLE);
                        imgUpValue.setVisibility(View.VISIBLE);
                        break;
                    case R.id.id_rt_dw_right_up_drop_range:
                        imgUpRange.setVisibility(View.GONE);
                        imgCurPrice.setVisibility(View.VISIBLE);
                        imgMoney.setVisibility(View.VISIBLE);
                        imgAmount.setVisibility(View.VISIBLE);
                        imgAmplitude.setVisibility(View.VISIBLE);
                        imgUpValue.setVisibility(View.VISIBLE);
                        break;
                    case R.id.id_rt_dw_right_up_drop_value:
                        imgUpRange.setVisibility(View.VISIBLE);
                        imgCurPrice.setVisibility(View.VISIBLE);
                        imgMoney.setVisibility(View.VISIBLE);
                        imgAmount.setVisibility(View.VISIBLE);
                        imgAmplitude.setVisibility(View.VISIBLE);
                        imgUpValue.setVisibility(View.GONE);
                        break;
                    case R.id.id_rt_dw_right_volume:
                        imgUpRange.setVisibility(View.VISIBLE);
                        imgCurPrice.setVisibility(View.VISIBLE);
                        imgMoney.setVisibility(View.VISIBLE);
                        imgAmount.setVisibility(View.GONE);
                        imgAmplitude.setVisibility(View.VISIBLE);
                        imgUpValue.setVisibility(View.VISIBLE);
                        break;
                    case R.id.id_rt_dw_right_turnover:
                        imgUpRange.setVisibility(View.VISIBLE);
                        imgCurPrice.setVisibility(View.VISIBLE);
                        imgMoney.setVisibility(View.GONE);
                        imgAmount.setVisibility(View.VISIBLE);
                        imgAmplitude.setVisibility(View.VISIBLE);
                        imgUpValue.setVisibility(View.VISIBLE);
                        break;

                    case R.id.id_rt_dw_right_amplitude:
                        imgUpRange.setVisibility(View.VISIBLE);
                        imgCurPrice.setVisibility(View.VISIBLE);
                        imgMoney.setVisibility(View.VISIBLE);
                        imgAmount.setVisibility(View.VISIBLE);
                        imgAmplitude.setVisibility(View.GONE);
                        imgUpValue.setVisibility(View.VISIBLE);
                        break;

                }
            }
        };
        // All six buttons start at NO_SORT; dealClick above is the manager's callback for them.
        buttonManager.addButtonData(new ButtonData(cur_price, SortButtonManager.NO_SORT));
        buttonManager.addButtonData(new ButtonData(upDropRange, SortButtonManager.NO_SORT));
        buttonManager.addButtonData(new ButtonData(upDrop, SortButtonManager.NO_SORT));
        buttonManager.addButtonData(new ButtonData(volume, SortButtonManager.NO_SORT));
        buttonManager.addButtonData(new ButtonData(turnOver, SortButtonManager.NO_SORT));
        buttonManager.addButtonData(new ButtonData(amplitude, SortButtonManager.NO_SORT));
        return view;
    }


    /**
     * Stays -1 until a sort button is clicked; setGrailData re-sorts only when both this and
     * sortType are non-negative.
     */
    private int sortViewId = -1;// 表示当前排序按钮控件id标示
    /**
     * Direction passed to StockListSort: 0 ascending, any other value descending; -1 means none
     * recorded.
     */
    private int sortType = -1;// 表示当前排序按钮的排序状态
    private StockListSort sls;

    public void setGrailData(List<CurStatus> listData) {
        // Replaces the list reference, not its contents; e.g. after sorting turnover ascending
        // (sortType 0), new data arrives unsorted and is sorted by turnover ascending before the
        // refresh.
        GrailData = listData;
        if (sortViewId >= 0 && sortType >= 0) {
            sls.sortList(GrailData, sortViewId, sortType);
        }
        if (horTitleTableView != null) {
            horTitleTableView.notifyDataChange();
        }
    }

}

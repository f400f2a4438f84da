/*
 * Supplies the views for a two-part holdings table: a left part showing each holding's name and
 * code, and a right part showing its figures, with some values colored by sign. Count, item and id
 * all read the same mList, and setList swaps in a whole new list. Row views are reused when
 * convertView is non-null, so every text and color on a row is set again on each bind; leaving one
 * out would show values from an earlier row.
 */
package com.welrara.lorrodor.superman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.HomepageHoldsDetailsBean;
import com.welrara.lorrodor.ui.base.HorTableAdapter;

import java.util.ArrayList;

/**
 * 牛人主页的持仓界面适配器
 */
public class HomepageHoldsAdapter extends HorTableAdapter {
    private Context mContext;
    /**
     * Public and shared with callers: the list passed in is stored by reference, not copied, and
     * must be non-null before any count or item is asked for.
     */
    public ArrayList<HomepageHoldsDetailsBean> mList;

    public HomepageHoldsAdapter(Context context,
            ArrayList<HomepageHoldsDetailsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getListCount() {
        // Throws NullPointerException if mList was set to null by the constructor or setList.
        return mList.size();
    }

    @Override
    public Object getListItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getListItemId(int position) {
        // The id is just the row position, so ids shift whenever the list changes.
        return position;
    }

    /**
     * 表格标题的第一列控件
     */
    public View getTitleLeftView() {
        return LayoutInflater.from(mContext).inflate(
                R.layout.homepage_holds_title_list, null);
    }

    /**
     * 表格标题的中间剩余的列控件
     */
    public View getTitleRightView() {
        return LayoutInflater.from(mContext).inflate(
                R.layout.superman_homepage_title_item_right, null);
    }

    /**
     * 表格内容第一列 控件
     */
    public View getListLeftView(int position, View convertView, ViewGroup parent) {
        // A recycled view already holds the name and code TextViews, so inflation only happens for
        // new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.homepage_holds_item_list, null);
        }
        // The cast assumes every entry of mList is a HomepageHoldsDetailsBean.
        HomepageHoldsDetailsBean bean = (HomepageHoldsDetailsBean) getListItem(position);

        TextView textHoldsName = (TextView) convertView
                .findViewById(R.id.text_holds_name);
        TextView textHoldsCode = (TextView) convertView
                .findViewById(R.id.text_holds_code);
        textHoldsName.setText(bean.getStockname());
        textHoldsCode.setText(bean.getStockcode());
        return convertView;
    }

    /**
     * 表格内容剩余的列控件
     */
    public View getListRightView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.superman_homepage_holds_item_right, null);
        }
        // Tags the row with its bean so code holding only the view can get back to the data for
        // that row.
        convertView.setTag(mList.get(position));
        TextView textItemProfitRatio = (TextView) convertView
                .findViewById(R.id.text_progit_ratio);
        TextView textMarkUp = (TextView) convertView
                .findViewById(R.id.text_markup);
        TextView textAvailableCapacity = (TextView) convertView
                .findViewById(R.id.text_available_capacity);
        TextView textLatestPrice = (TextView) convertView
                .findViewById(R.id.text_latest_price);
        TextView textCostPrice = (TextView) convertView
                .findViewById(R.id.text_cost_price);
        TextView textCurrentCost = (TextView) convertView
                .findViewById(R.id.text_current_cost);
        TextView textLatestMarketValue = (TextView) convertView
                .findViewById(R.id.text_latest_market_value);
        TextView textProfit = (TextView) convertView
                .findViewById(R.id.text_profit);
        TextView textLatestCapacity = (TextView) convertView
                .findViewById(R.id.text_latest_capacity);
        TextView textAverageSellingPrice = (TextView) convertView
                .findViewById(R.id.text_average_selling_price);
        TextView textRetainSeveralDays = (TextView) convertView
                .findViewById(R.id.text_retain_several_days);

        // lastPrice, costPrice and profitrloss later go through Float.parseFloat, so they must be
        // numeric strings; anything else throws NumberFormatException while the row is drawn.
        HomepageHoldsDetailsBean bean = (HomepageHoldsDetailsBean) getListItem(position);
        String profitRatio = bean.getYkl();
        String markUp = bean.getMarkUp();
        String lastPrice = bean.getZxj();
        String costPrice = bean.getCbj();
        String profitrloss = bean.getYk();

        // 判断盈亏比例的涨跌幅度显示
        if (profitRatio.indexOf("-") > -1) {
            // A minus sign anywhere gives green, e.g. "-3.2%"; only the four listed zero spellings
            // give yellow; anything else, e.g. "5.1%", gives red.
            textItemProfitRatio.setTextColor(mContext.getResources().getColor(
                    R.color.green));
        } else if (profitRatio.equals("0%") ||
        		profitRatio.equals("0.0%")||
        		profitRatio.equals("0.00%")||
        		profitRatio.equals("0")) {
            textItemProfitRatio.setTextColor(mContext.getResources().getColor(
                    R.color.yellow));
        } else {
            textItemProfitRatio.setTextColor(mContext.getResources().getColor(
                    R.color.red));
        }
        textItemProfitRatio.setText(profitRatio);

        // 判断今日涨幅的涨跌幅度显示
        if (markUp.indexOf("-") > -1) {
            // Same three-way coloring as the ratio above: minus sign green, listed zero spellings
            // yellow, otherwise red.
            textMarkUp.setTextColor(mContext.getResources()
                            .getColor(R.color.green));
        } else if (markUp.equals("0%") ||
         		markUp.equals("0.0%")||
         		markUp.equals("0.00%")||
         		markUp.equals("0")) {
            textMarkUp.setTextColor(mContext.getResources()
                            .getColor(R.color.yellow));
        } else {
            textMarkUp.setTextColor(mContext.getResources().getColor(
                    R.color.red));
        }
        textMarkUp.setText(markUp);

        // 判断最新价的涨跌幅度显示
        if (Float.parseFloat(lastPrice) < Float.parseFloat(costPrice)) {
            // The lower-than test is numeric, e.g. 9.5 < 10.0 gives green, but the yellow test
            // compares the raw strings, so it needs both texts to be identical; any other price
            // that is not lower is red.
            textLatestPrice.setTextColor(mContext.getResources().getColor(
                    R.color.green));
        } else if (lastPrice.equals(costPrice)) {
            textLatestPrice.setTextColor(mContext.getResources().getColor(
                    R.color.yellow));
        } else {
            textLatestPrice.setTextColor(mContext.getResources().getColor(
                    R.color.red));
        }
        textLatestPrice.setText(lastPrice);

        // 判断盈亏的涨跌幅度显示
        if (Float.parseFloat(profitrloss) < 0) {
            // Compared as a number, so "-12.5" is green, "0" or "0.00" parse to zero and are
            // yellow, and "8" is red.
            textProfit.setTextColor(mContext.getResources().getColor(
                    R.color.green));
        } else {
            if (Float.parseFloat(profitrloss) == 0) {
                textProfit.setTextColor(mContext.getResources().getColor(
                        R.color.yellow));
            } else {
                textProfit.setTextColor(mContext.getResources().getColor(
                        R.color.red));
            }
        }
        textProfit.setText(profitrloss);

        // The remaining columns are shown as plain text with no coloring.
        textAvailableCapacity.setText(bean.getKygf());
        textCostPrice.setText(costPrice);
        textCurrentCost.setText(bean.getDqcb());
        textLatestMarketValue.setText(bean.getZxsz());
        textLatestCapacity.setText(bean.getGfye());
        textAverageSellingPrice.setText(bean.getDjs());
        textRetainSeveralDays.setText(bean.getZts());
        return convertView;
    }

    /**
     * Only replaces the reference; nothing here redraws the table, so the caller has to trigger a
     * refresh.
     */
    public void setList(ArrayList<HomepageHoldsDetailsBean> list) {
        this.mList = list;
    }
}

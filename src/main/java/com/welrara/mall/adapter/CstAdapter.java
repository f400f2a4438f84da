/*
 * Supplies list rows for mall products: each row shows a SubMallObject's name, description, price
 * and picture, with a buy button and a detail button. getView fills a ViewHolder cached in each
 * recycled row, then binds click handlers for the row's position. Buy either forwards the product
 * to SubmitOrderActivity when MallUtils.FLAG is set, or sends the user to MallLoginActivity.
 * Detail shows the product detail text in a dialog that the adapter keeps in mDialog and reuses.
 * The type string given at construction decides which widgets are visible and how the name is
 * formatted.
 */
package com.welrara.mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.mall.activity.MallLoginActivity;
import com.welrara.mall.activity.SubmitOrderActivity;
import com.welrara.mall.pojo.SubMallObject;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.List;

public class CstAdapter extends BaseAdapter {
    protected static final String TAG = "CstAdapter";
    Context context = null;
    /**
     * Holder of the row most recently bound; getView reassigns it on every call, so it only refers
     * to the current row within one getView pass.
     */
    ViewHolder holder = null;
    List<SubMallObject> list = null;
    /**
     * Category label that getView compares with the literals "钱箱" and "VIP"; equals is called on
     * it, so it must not be null.
     */
    String type = null;
    /**
     * Detail dialog, built on the first detail click and reused for later clicks through
     * getDialog.
     */
    Dialog mDialog = null;
    /**
     * Handed unchanged to SubmitOrderActivity as the "from" extra.
     */
    String from = "";

    public CstAdapter(Context context, List<SubMallObject> list, String type,
            String from) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.from = from;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Row ids are simply positions, so an id does not follow an item when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so cst_item is inflated and its
        // widgets are looked up once and stored in the tag; otherwise the holder stored in the tag
        // is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.cst_item, null);
            holder.img_toolsIcon = (ImageView) convertView
                    .findViewById(R.id.img_boxicon);
            holder.tv_box_cost = (TextView) convertView
                    .findViewById(R.id.tv_boxcost);
            holder.tv_toolsDis = (TextView) convertView
                    .findViewById(R.id.tv_boxdis3);
            holder.iv_detail_shadow = (ImageView) convertView
                    .findViewById(R.id.iv_detail_shadow);
            holder.tv_toolsName = (TextView) convertView
                    .findViewById(R.id.tv_boxdis1);
            holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
            holder.btn_detail = (Button) convertView
                    .findViewById(R.id.btn_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row keeps whatever a previous
        // position set.
        if (type.equals("钱箱")) {
            holder.btn_detail.setVisibility(View.INVISIBLE);
            holder.iv_detail_shadow.setVisibility(View.INVISIBLE);
        } else {
            holder.btn_detail.setVisibility(View.VISIBLE);
            holder.iv_detail_shadow.setVisibility(View.VISIBLE);
        }

        // For VIP items the price unit is appended to the name with no separator, e.g. name "X"
        // and unit "Y" give "XY".
        if (type.equals("VIP")) {
            holder.tv_toolsName.setText(list.get(position).getName()
                    + list.get(position).getPriceUnit());
        } else {
            holder.tv_toolsName.setText(list.get(position).getName());
        }
        holder.tv_toolsDis.setText(list.get(position).getDescription());
        // The price is wrapped in currency text, e.g. a price of 10 shows as "￥10元".
        holder.tv_box_cost.setText("￥" + list.get(position).getPrice() + "元");
        String imgurl = list.get(position).getProductPic();
        System.out.println("商城--------------------" + imgurl);
        ImageDownloader.getInstance(context).download(imgurl,
                holder.img_toolsIcon, false);

        // Listeners are set again on each bind so that a recycled button acts on its current
        // position, which the handlers capture through the final parameter.
        holder.btn_buy.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // When MallUtils.FLAG is set, the order screen receives the product name, id,
                // price and pay types, a fixed count of "1", the stored username and the from
                // value.
                if (MallUtils.FLAG) {
                    final Intent mIntent = new Intent();
                    mIntent.setClass(context, SubmitOrderActivity.class);
                    mIntent.putExtra("goods_name", list.get(position)
                            .getName());
                    mIntent.putExtra("goods_id", list.get(position)
                            .getProductId());
                    mIntent.putExtra("goods_price", list
                            .get(position).getPrice());
                    mIntent.putExtra("goods_pay_type", list
                            .get(position).getPayTypes());
                    list.get(position).getPayTypes();
                    Log.i(TAG, "返回方式----------------------"
                            + list.get(position).getPayTypes());
                    mIntent.putExtra("goods_count", "1");
                    mIntent.putExtra("username", UserInfoUtil.getInstanse(
                            context).getUsername());
                    mIntent.putExtra("from", from);

                    context.startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(context,
                            MallLoginActivity.class);
                    // The "login" extra tells the login screen that the request came from this
                    // adapter.
                    mIntent.putExtra("login", "CstAdapter");
                    context.startActivity(mIntent);
                }

            }
        });

        holder.btn_detail.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Storing the result in mDialog is what lets getDialog reuse it, so only one
                // detail dialog exists per adapter.
                mDialog = getDialog(list.get(position).getDetail());
                mDialog.show();
            }

        });

        return convertView;
    }

    /**
     * On first use, builds a dialog from normal_dialog whose close icon dismisses it. Once mDialog
     * is set, it only replaces the tvDialogContent text and returns the cached dialog.
     */
    private Dialog getDialog(String content) {
        if (mDialog != null) {
            TextView text = (TextView) mDialog
                    .findViewById(R.id.tvDialogContent);
            text.setText(content);
            return mDialog;
        }

        final Dialog dialog = new Dialog(context, R.style.quick_option_dialog);
        dialog.setContentView(R.layout.normal_dialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.ivCloseButton);
        TextView text = (TextView) dialog.findViewById(R.id.tvDialogContent);
        text.setText(content);
        close.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    class ViewHolder {
        private Button btn_buy;
        private Button btn_detail;
        private TextView tv_toolsName;
        private TextView tv_toolsDis;
        private TextView tv_box_cost;
        private ImageView img_toolsIcon;
        private ImageView iv_detail_shadow;
    }
}

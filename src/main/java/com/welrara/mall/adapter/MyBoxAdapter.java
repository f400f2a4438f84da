/*
 * Lists the items a user owns (SubMyBox) inside MyBoxActivity and lets each one be used through
 * the server. Clicking a row's use button stores the user and item in fields and shows the
 * activity's progress dialog. For item names containing "重置" it then fetches the user's accounts
 * to offer a reset dialog; for other items it sends a use request with a tier chosen from the
 * name. The reset dialog's buttons are handled by this adapter's own onClick, which sends the same
 * use request with a fixed tier and relies on the userID and pboxID stored by the earlier row
 * click. Successful results go back to the activity as messages on its mHandler.
 */
package com.welrara.mall.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.mall.activity.MyBoxActivity;
import com.welrara.mall.pojo.BoxUsed;
import com.welrara.mall.pojo.SubMyBox;
import com.welrara.mall.pojo.SubUseCard;
import com.welrara.mall.pojo.UseCardBean;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.List;

public class MyBoxAdapter extends BaseAdapter implements OnClickListener {
    /**
     * The owning activity; besides serving as the Context, it provides the progress dialog and the
     * handler that receives results.
     */
    MyBoxActivity context;
    List<SubMyBox> mList;
    /**
     * Buttons of the reset dialog, rebound each time useCardDialog builds a new dialog.
     */
    Button btn_large;
    Button btn_middle;
    Button btn_normal;
    Button btn_cancel;

    /**
     * Set by the last row click and read later by useBoxReq, including when the reset dialog
     * buttons call it.
     */
    String userID;
    String pboxID;
    String pboxName;
    String userName;

    BoxUsed boxUse = null;

    Dialog useCardDialog;

    public MyBoxAdapter(MyBoxActivity context) {
        this.context = context;
    }

    public MyBoxAdapter(MyBoxActivity context, List<SubMyBox> list, String title) {
        this.context = context;
        this.mList = list;

    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    ViewHolder holder = null;

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so mybox_item is inflated and its
        // widgets are cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.mybox_item, null);
            holder.btn_box_use = (Button) convertView.findViewById(R.id.btn_use);
            holder.tv_box_count = (TextView) convertView.findViewById(R.id.tv_numbox);
            holder.tv_box_name = (TextView) convertView.findViewById(R.id.tv_namebox);
            holder.img_box_icon = (ImageView) convertView.findViewById(R.id.imgBox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_box_count.setText(mList.get(position).getPboxtotal());
        holder.tv_box_name.setText(mList.get(position).getPboxName());
        String imgUrl = mList.get(position).getPboxPic();
        ImageDownloader.getInstance(context).download(imgUrl, holder.img_box_icon, false);

        // A listener is bound on every call so a recycled button acts on the position it currently
        // shows.
        holder.btn_box_use.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                final HashMap<String, String> req = new HashMap<String, String>();
                userID = UserInfoUtil.getInstanse(context).getUserId();
                userName = UserInfoUtil.getInstanse(context).getUsername();
                pboxID = mList.get(position).getPboxId();
                pboxName = mList.get(position).getPboxName();
                // The progress dialog is shown before either request, and each request's callback
                // dismisses it.
                showCommonDialog();
                // Reset items take a separate path: the account list is fetched first so the user
                // can choose which account tier to reset.
                if (pboxName.contains("重置")) {
                    requestUseCard(userID);
                    return;
                }
                // 1 普通，2 中户，3 大户
                String str = "1";
                if (pboxName.contains("大户")) {
                    str = "3";
                }
                if (pboxName.contains("中户")) {
                    str = "2";
                }
                // req is an empty map passed as the request parameters.
                useBoxReq(req, str);
            }
        });

        return convertView;
    }

    /**
     * Closes the activity's progress dialog and, if it exists and is showing, the reset dialog.
     */
    private void dismissAllDialog() {
        context.dismissProgressDialog();
        if (useCardDialog != null && useCardDialog.isShowing()) {
            useCardDialog.dismiss();
        }
    }

    /**
     * Appends the given user id to UseAccountlistUrl, sends no parameters, and builds a fresh
     * reset dialog from the result. The middle and large buttons start unclickable and are
     * enabled, with login_button_bg as background, only for an account entry with matchId "2" or
     * "3" and at least one VIP valid day. For example, an entry with matchId "3" and vipValidDays
     * "5" enables the large button. A null result shows a failure toast instead of the dialog.
     */
    private void requestUseCard(String param) {
        showCommonDialog();
        GalHttpRequest.requestWithURL(context,
                UrlStatic.UseAccountlistUrl + param, (HashMap<String, String>) null)
                .startAsynRequestObject(UseCardBean.class,
                        new GalHttpRequest.GalHttpLoadObjectCallBack() {

                            public void objectLoaded(Object obj) {
                                dismissAllDialog();
                                if (obj != null) {
                                    UseCardBean resultInfo = (UseCardBean) obj;
                                    dismissAllDialog();
                                    // useCardDialog assigns btn_middle and btn_large, so it must
                                    // run before those buttons are touched below.
                                    useCardDialog = useCardDialog();
                                    btn_middle.setClickable(false);
                                    btn_large.setClickable(false);

                                    for (int i = 0; i < resultInfo.getAccountlist()
                                            .size(); i++) {
                                        String matchId = ((SubUseCard) resultInfo
                                                .getAccountlist().get(i)).getMatchId();
                                        String vipValidDays = ((SubUseCard) resultInfo
                                                .getAccountlist().get(i))
                                                .getVipValidDays();
                                        if ("2".equals(matchId)
                                                && Integer.valueOf(vipValidDays) >= 1) {
                                            btn_middle
                                                    .setBackgroundResource(R.drawable.login_button_bg);
                                            btn_middle.setClickable(true);
                                        }
                                        if ("3".equals(matchId)
                                                && Integer.valueOf(vipValidDays) >= 1) {
                                            btn_large
                                                    .setBackgroundResource(R.drawable.login_button_bg);
                                            btn_large.setClickable(true);
                                        }
                                    }
                                    useCardDialog.show();

                                } else {
                                    ToastUtil.show(context, "获取数据失败!");
                                }
                            }
                        });
    }

    /**
     * Hides a visible reset dialog before showing the progress dialog, so the two are never on
     * screen together.
     */
    private void showCommonDialog() {
        if (useCardDialog != null && useCardDialog.isShowing()) {
            useCardDialog.dismiss();
        }
        context.showDialog("", "正在处理");
    }

    // 使用道具请求
    private void useBoxReq(HashMap<String, String> param, final String matchid) {
        showCommonDialog();
        GalHttpRequest.requestWithURL(context,
                UrlStatic.UseGoodsUrl + userID + "/" + pboxID + "/" + matchid,
                param).startAsynRequestObject(BoxUsed.class,
                new GalHttpRequest.GalHttpLoadObjectCallBack() {

                    public void objectLoaded(Object obj) {
                        dismissAllDialog();
                        if (obj != null) {
                            BoxUsed used = (BoxUsed) obj;
                            // Any status other than "0000" counts as failure, and the server's
                            // message is shown as a toast.
                            if (!"0000".equals(used.getStatus())) {
                                ToastUtil.show(context, used.getMessage());
                                return;
                            }

                            // Tier "1" reports completion with message code 1193046 and stops
                            // here. Other tiers go on to a toast and then message code 4548489
                            // with the tier as arg1, e.g. "3" gives arg1 3.
                            if ("1".equals(matchid)) {
                                Message msg = new Message();
                                msg.what = 1193046;
                                context.mHandler.sendMessage(msg);
                                return;
                            }

                            // Substrings of pboxID choose which success toast appears; an id
                            // matching neither shows no toast but still sends the message.
                            if (pboxID.contains("L020100")) {
                                ToastUtil.show(context, "VIP中户开通成功！");
                            }
                            if (pboxID.contains("L020200")) {
                                ToastUtil.show(context, "VIP大户开通成功！");
                            }
                            Message msg = new Message();
                            msg.what = 4548489;
                            msg.arg1 = Integer.valueOf(matchid);
                            context.mHandler.sendMessage(msg);


                        } else {
                            System.out.println("使用道具失败！");
                        }
                    }
                });
    }

    static class ViewHolder {
        private Button btn_box_use;
        private ImageView img_box_icon;
        private TextView tv_box_count;
        private TextView tv_box_name;
    }

    /**
     * Handles the reset dialog buttons. Each reset button shows a toast and sends useBoxReq with a
     * fixed tier and null parameters, cancel closes the dialogs, and other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            dismissAllDialog();
            break;
        case R.id.btn_resetnormal:
            ToastUtil.show(context, "重置普通帐户！");
            useBoxReq(null, "1");
            break;
        case R.id.btn_resetmiddle:
            ToastUtil.show(context, "重置VIP中户!");
            useBoxReq(null, "2");
            break;
        case R.id.btn_resetlarge:
            ToastUtil.show(context, "重置VIP大户！");
            useBoxReq(null, "3");
            break;

        default:
            break;
        }
    }

    /**
     * Creates a new reset_card dialog on each call and rebinds the four button fields to its
     * views, with this adapter as their click listener.
     */
    private Dialog useCardDialog() {
        Dialog dialog = new Dialog(context, R.style.quick_option_dialog);
        dialog.setContentView(R.layout.reset_card);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_normal = (Button) dialog.findViewById(R.id.btn_resetnormal);
        btn_middle = (Button) dialog.findViewById(R.id.btn_resetmiddle);
        btn_large = (Button) dialog.findViewById(R.id.btn_resetlarge);
        btn_large.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_normal.setOnClickListener(this);
        btn_middle.setOnClickListener(this);
        return dialog;
    }
}

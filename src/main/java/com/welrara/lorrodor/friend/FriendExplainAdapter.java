/*
 * Binds friends' post beans to rows that show a nickname, a formatted time and the text, and opens
 * a homepage activity for the post's author when a row is tapped. The list it holds is the one
 * passed in, or the one given to setList, without copying, so changes made by the owner to that
 * list show after setList or notifyDataSetChanged.
 */
package com.welrara.lorrodor.friend;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.FriendExplainDetailBean;
import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.lorrodor.superman.SuperRankListViewBase;
import com.welrara.lorrodor.util.TimeUtil;

import java.util.List;

/**
 * 好友盘点的适配器
 * */
public class FriendExplainAdapter extends BaseAdapter {
    private Context context;
    private List<FriendExplainDetailBean> list;
    
    public FriendExplainAdapter(Context context,
            List<FriendExplainDetailBean> list) {
        super();
        this.context = context;
        this.list = list;
    }
    
    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
        return list.size();
    }
    
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids change when the list is replaced or reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheView holder;
        // Rows are reused: the three TextViews are looked up once, kept in the tag, and read back
        // when a recycled view comes in.
        if (convertView == null) {
            holder = new CacheView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.x_friend_central_item, null);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.x_friend_central_item_name);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.x_friend_central_item_time);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.x_friend_central_item_content);
            convertView.setTag(holder);
        } else {
            holder = (CacheView) convertView.getTag();
        }
        // Final so the click listener below keeps the bean for this position.
        final FriendExplainDetailBean mBean = (FriendExplainDetailBean) getItem(position);
        holder.tv_name.setText(mBean.getNickname());
        holder.tv_time.setText(TimeUtil.parserTimeToMinute(mBean.getTime()));
        holder.tv_content.setText(mBean.getText());
        // A new listener is set on every bind, so a recycled row opens the post it currently shows
        // and not one it showed before.
        convertView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The static selection is set before the activity starts.
                SuperRankListViewBase.ListViewSelectedView = StockFriend.mReash;
                Intent i = new Intent(context, HomepageViewActivity.class);
                i.putExtra("aid", mBean.getUid());
                i.putExtra("homepageType", "explain");
                i.putExtra("attention", "1");
                i.putExtra("nickName", mBean.getNickname());
                i.putExtra("OPER", "guyoujiepan");
                context.startActivity(i);
            }
        });
        return convertView;
    }
    
    /**
     * 缓存视图
     */
    class CacheView {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        
    }
    
    public void setList(List<FriendExplainDetailBean> list) {
        // Replaces the reference and redraws; passing the same list after changing it also
        // refreshes the rows.
        this.list = list;
        this.notifyDataSetChanged();
    }
}

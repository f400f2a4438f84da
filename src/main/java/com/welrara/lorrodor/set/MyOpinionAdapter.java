/*
 * Binds question-and-answer entries to rows of the q_a_ui layout, caching each row's views in a
 * ViewHolder stored as the row's tag. Each row hides the question or answer block when its text is
 * empty. It loads the asker's head picture through ImageDownloader, falling back to a default
 * drawable. The backing list can be swapped through setList.
 */
package com.welrara.lorrodor.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.MyOpinionBean;
import com.welrara.lorrodor.util.ImageDownloader;

import java.util.List;

public class MyOpinionAdapter extends BaseAdapter
{
	private Context mContext;
	private List<MyOpinionBean> list;

	public MyOpinionAdapter(Context context, List<MyOpinionBean> list)
	{
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		// New rows get a holder filled once; recycled rows fetch it back from the tag, which skips
		// the findViewById calls.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.q_a_ui, null);
			holder.question = (TextView) convertView.findViewById(R.id.question);
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			holder.question_icon = (ImageView) convertView.findViewById(R.id.question_icon);
			holder.answer_icon = (ImageView) convertView.findViewById(R.id.answer_icon);
			holder.question_rela = (RelativeLayout) convertView.findViewById(R.id.layout1);
			holder.answer_rela = (RelativeLayout) convertView.findViewById(R.id.layout2);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both blocks are reset to visible first, because a recycled row may have been hidden for
		// an earlier entry.
		holder.question_rela.setVisibility(View.VISIBLE);

		holder.answer_rela.setVisibility(View.VISIBLE);
		// Only the exact empty string hides a block.
		if ("".equals(list.get(position).getQ()))
		{
			holder.question_rela.setVisibility(View.GONE);
		}
		else
		{
			holder.question.setText(list.get(position).getQ());
		}
		if ("".equals(list.get(position).getA()))
		{
			holder.answer_rela.setVisibility(View.GONE);
		}
		else
		{
			holder.answer.setText(list.get(position).getA());
		}
		String url = list.get(position).getHeadpic();
		// Null, empty or the literal UNKOWN all mean there is no picture; e.g. a missing headpic
		// gives default_user_head.
		if (url == null || "".equals(url) || "UNKOWN".equals(url))
		{
			holder.question_icon.setImageResource(R.drawable.default_user_head);
		}
		else
		{
			ImageDownloader downloader = ImageDownloader.getInstance(mContext);
			downloader.headDownload(url, holder.question_icon, false);
		}

		return convertView;
	}

	private class ViewHolder
	{
		TextView question, answer;
		ImageView question_icon, answer_icon;
		RelativeLayout question_rela, answer_rela;

	}

	public Context getmContext()
	{
		return mContext;
	}

	public void setmContext(Context mContext)
	{
		this.mContext = mContext;
	}

	/**
	 * Replaces the reference only; the rows change once the adapter is notified or redrawn.
	 */
	public void setList(List<MyOpinionBean> list)
	{
		this.list = list;
	}

	public List<MyOpinionBean> getList()
	{
		return list;
	}
	

}

/*
 * Binds a list of recommended apps to rows that each show a name, a description, an icon and one
 * action button whose label depends on the device. Each row is built once per position and kept in
 * viewMap, so getView ignores convertView and rebinding reuses that row and its HolderView. The
 * button offers download, upgrade or open, based on whether PhoneUtils reports the package as
 * installed and the listed version as newer. Download and upgrade replace the button with a
 * progress bar and hand the work to RecommendAppListActivity.uploadNewVersion together with the
 * row position.
 */
package com.welrara.lorrodor.set;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.RecommendApp;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.StringUtil;

import java.util.List;

public class RecommendAppListAdapter extends BaseAdapter {

	private Context context;
	private List<RecommendApp> list;
	private LayoutInflater layoutInflater;
	/**
	 * Rows are keyed by list position, and a built row stays here, so a position always gets back
	 * the same view, including its progress bar state.
	 */
	SparseArray<View> viewMap = new SparseArray<View>();
	View[] views;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since no stable id is taken from RecommendApp.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = viewMap.get(position);
		final HolderView holderView;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.recommend_app_item_layout, null);
			holderView = new HolderView();
			holderView.btnLoadApp = (Button) view.findViewById(R.id.btn_loadapp);
			holderView.txtAppname = (TextView) view.findViewById(R.id.txt_appname);
			holderView.txtContent = (TextView) view.findViewById(R.id.txt_apopcontent);
			holderView.imgIcon = (ImageView) view.findViewById(R.id.img_appicon);
			holderView.progressBar = (ProgressBar) view.findViewById(R.id.appload_progress);
			holderView.txtProgress = (TextView) view.findViewById(R.id.txt_load_progress);
			// Progress text starts at 0% only when the row is first built; a reused row keeps
			// whatever text it last showed.
			holderView.txtProgress.setText("0%");
			view.setTag(holderView);
			viewMap.put(position, view);
		} else {
			holderView = (HolderView) view.getTag();
		}
		final RecommendApp recommendApp = list.get(position);
		holderView.txtAppname.setText(recommendApp.name);
		holderView.txtContent.setText(recommendApp.desc);
		holderView.imgIcon.setTag(recommendApp.logo_url);
		final String pagename = recommendApp.namespace;
		// The install state is read once per bind and captured by the click listener below, while
		// the update check is run again on click.
		final boolean isIntallApk = PhoneUtils.isInstallByread(context, pagename);
		// There are three cases: not installed gives download, installed with a newer listed
		// version gives upgrade, and installed and current gives open; download and upgrade share
		// one background and text color.
		if (isIntallApk) {
			boolean b = PhoneUtils.isUpdateApp(context, pagename, recommendApp.version);
			if (b) {
				holderView.btnLoadApp.setBackgroundResource(R.drawable.btn_applist_upgrade);
				holderView.btnLoadApp.setText("升 级");
				holderView.btnLoadApp.setTextColor(0xFFD0D9E9);
			} else {
				holderView.btnLoadApp.setBackgroundResource(R.drawable.btn_applist_open);
				holderView.btnLoadApp.setText("打 开");
				holderView.btnLoadApp.setTextColor(0xFF332F23);
			}
		} else {
			holderView.btnLoadApp.setBackgroundResource(R.drawable.btn_applist_upgrade);
			holderView.btnLoadApp.setText("下 载");
			holderView.btnLoadApp.setTextColor(0xFFD0D9E9);
		}

		holderView.btnLoadApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isIntallApk) {
					boolean b = PhoneUtils.isUpdateApp(context, pagename, recommendApp.version);
					if (b) {
						// The progress bar takes the button's measured width and height so it
						// fills the slot the hidden button leaves, and clicks are switched off so
						// this button cannot start the download twice.
						view.setVisibility(View.GONE);
						holderView.progressBar.setVisibility(View.VISIBLE);
						LayoutParams param = holderView.progressBar.getLayoutParams();
						param.width = view.getMeasuredWidth();
						param.height = view.getMeasuredHeight();
						holderView.progressBar.setLayoutParams(param);
						view.setClickable(false);
						String url = StringUtil.getEncodeUrl(recommendApp.apk_url);
						Button btnLoadApp = (Button) view;
						RecommendAppListActivity.uploadNewVersion(context, url, recommendApp.name,
								holderView.progressBar, btnLoadApp, holderView.txtProgress, position);
					} else {
						PackageManager packageManager = context.getPackageManager();
						// If the package has no launch intent, the click does nothing.
						Intent intent2 = packageManager.getLaunchIntentForPackage(pagename);
						if (intent2 != null) {
							context.startActivity(intent2);
							return;
						}
					}
				} else {
					// These are the same steps as the upgrade branch: hide the button, size the
					// progress bar to it and start the download through the activity.
					view.setVisibility(View.GONE);
					holderView.progressBar.setVisibility(View.VISIBLE);
					LayoutParams param = holderView.progressBar.getLayoutParams();
					param.width = view.getMeasuredWidth();
					param.height = view.getMeasuredHeight();
					holderView.progressBar.setLayoutParams(param);
					view.setClickable(false);
					String url = StringUtil.getEncodeUrl(recommendApp.apk_url);
					Button btnLoadApp = (Button) view;
					RecommendAppListActivity.uploadNewVersion(context, url, recommendApp.name,
							holderView.progressBar, btnLoadApp, holderView.txtProgress, position);
				}
			}
		});

		// The placeholder icon is shown first, then ImageDownloader is asked to load the logo URL
		// into the same view that was tagged with that URL above.
		holderView.imgIcon.setImageResource(R.drawable.my_icon_checknew);
		ImageDownloader.getInstance(context).download(recommendApp.logo_url, holderView.imgIcon, false);
		return view;
	}

	public RecommendAppListAdapter(Context context, List<RecommendApp> dataList) {
		this.context = context;
		list = dataList;
		layoutInflater = LayoutInflater.from(context);
		views = new View[dataList.size()];
	}

	/**
	 * Swaps the data list and redraws the list; rows already in viewMap are reused for their
	 * positions.
	 */
	public void setList(List<RecommendApp> dataList) {
		list = dataList;
		views = new View[dataList.size()];
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the widgets of one row as the row's tag, so a rebind skips findViewById.
	 */
	class HolderView {
		ImageView imgIcon;
		TextView txtAppname;
		TextView txtContent;
		Button btnLoadApp;
		ProgressBar progressBar;
		TextView txtProgress;
	}
}

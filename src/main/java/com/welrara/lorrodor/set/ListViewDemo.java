/*
 * Shows a list of auto-refresh choices built from two parallel array resources, displayed through
 * MyAdapter. Tapping an entry toasts it and closes the screen.
 */
package com.welrara.lorrodor.set;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.ToastUtil;

import java.util.ArrayList;

/** 
 * 自动刷新
 */
public class ListViewDemo extends Activity {

	ListView lv;
	Context context;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.autorefresh_layout);
		lv = (ListView) findViewById(R.id.auto_refresh_lv);
		String[] autosecond = getResources().getStringArray(R.array.auto_refresh_string); //获取字符串数组资源
		int[] autoscond = getResources().getIntArray(R.array.auto_refresh_int); //获取整型数组资源
		ArrayList<AutoRefreshBean> list = new ArrayList<AutoRefreshBean>();
		// The loop bound comes from the int array, so the string array must hold at least as many
		// entries. Pair i takes label i and flag i.
		for(int i =0;i<autoscond.length;i++){
			AutoRefreshBean auto = new AutoRefreshBean();
			auto.setAutosecond(autosecond[i]);
			auto.setIscheck(autoscond[i]);
			list.add(auto);
		}

		// The adapter marks the entry that matches the stored setting.
		lv.setAdapter(new MyAdapter(ListViewDemo.this, list)); //给listview设置适配器
		lv.setOnItemClickListener(new OnItemClickListener() {   //给listview设置单击监听器

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {                                                //parent:代表父类的listview lv
				// view:代表当前所点击的view
				// position:代表当前点击的位置
				// id:代表当前位置所对应的id
				AutoRefreshBean auto = (AutoRefreshBean) parent.getItemAtPosition(position); //编写刷新页面代码时候，可以直接通过位置获取对应的数据
				ToastUtil.show(getApplicationContext(), auto.toString());
				// Closes right after a choice; the toast uses the application context, so it
				// outlives the activity.
				finish();
			}
		});

	}


}

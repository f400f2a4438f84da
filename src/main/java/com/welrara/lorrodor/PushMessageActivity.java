/*
 * Shows the deal messages carried by PollingService's notification in a list. On creation it
 * clears that notification using the same id the service posted it with. It then reads the message
 * list from the PUSH_MESSAGE extra and gives it to PushMessageAdapter for the list view.
 */
package com.welrara.lorrodor;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrara.lorrodor.pojo.StockDetail_data;

import java.util.ArrayList;

public class PushMessageActivity extends BaseActivity
{
    private NotificationManager notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_message);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(R.id.tv_sort_make_time);
        // The list already holds the rewritten sentences and display times set by the service.
        ArrayList<StockDetail_data> list = getIntent().getParcelableArrayListExtra(PollingService.PUSH_MESSAGE);
        ListView listView = (ListView) findViewById(R.id.lv_push_message);
        PushMessageAdapter adapter = new PushMessageAdapter(this, list);
        listView.setAdapter(adapter);
        
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_push_headbar);
        
        
    }
    
}

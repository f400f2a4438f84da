/*
 * Polls the server for a logged-in user's deal messages and posts them as one notification. A
 * start command runs requestDealMessage at once through the handler, and each finished request
 * schedules the next one five minutes later, so the loop keeps going on the handler until the
 * service is destroyed or no user id is found. The time of the newest message received is kept in
 * private shared preferences and sent as the date of the next request. addNotifycation rewrites
 * each message's text into a readable sentence and hands the whole list to PushMessageActivity
 * through the notification's intent.
 */
package com.welrara.lorrodor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.StockDetail_data;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.TimeUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollingService extends Service
{
    private final String TAG = getClass().getSimpleName();
    private final int MSG_REQUEST = 1;

    /**
     * Delay between polls in milliseconds: 5 * 60 * 1000 = 300000, which is five minutes.
     */
    private final int DELAY_TIME = 5 * 60 * 1000;

    /**
     * Name of the shared-preferences file, which holds only the last request time.
     */
    private final String GET_DEAL_REQUEST_TIME = "get_deal_request_time";
    private final String KEY_REQUEST_TIME = "key_request_time";
    /**
     * Intent extra key shared with PushMessageActivity, which reads the message list under it.
     */
    public static final String PUSH_MESSAGE = "push_message";

    private SharedPreferences sharedPreferences;

    /**
     * Built without a looper, so it runs on the thread that creates the service, the main thread.
     * Every poll starts here, and removing MSG_REQUEST before each send keeps at most one poll
     * pending.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
            case MSG_REQUEST:
                requestDealMessage();
                break;
            }

        }
    };

    @Override
    public IBinder onBind(Intent arg0)
    {
        Log4JHSS.v(TAG, "onBind");
        // Returns null, so clients cannot bind and the service is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log4JHSS.v(TAG, "onCreate");
        sharedPreferences = getSharedPreferences(GET_DEAL_REQUEST_TIME, MODE_PRIVATE);
    }

    @Override
    public void onDestroy()
    {
        Log4JHSS.v(TAG, "onDestroy");
        // Drops any scheduled poll still waiting in the queue.
        handler.removeMessages(MSG_REQUEST);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log4JHSS.v(TAG, "onStartCommand");
        // Clearing the pending poll first means repeated starts give one immediate request instead
        // of stacking extra loops.
        handler.removeMessages(MSG_REQUEST);
        handler.sendEmptyMessage(MSG_REQUEST);
        return super.onStartCommand(intent, flags, startId);
    }

    public void requestDealMessage()
    {
        Log4JHSS.v(TAG, "requestDealMessage");

        // Makes sure the user info instance exists before its user id is read.
        UserInfoUtil.createInstanse(this);
        final String userid = UserInfoUtil.getInstanse(this).getUserId();
        if(StringUtil.isEmpty(userid))
        {
            // Returns without rescheduling, so polling stops until the next start command.
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        // The first run gets the default "-1". Later runs get the time of the first item from the
        // last non-empty response, which Long.parseLong on the next line requires to be numeric.
        String requestTime = getLatestRequestTime();
        Log4JHSS.printTime(TAG, Long.parseLong(requestTime));
        Log4JHSS.v(TAG, "Userid : " + userid);

        map.put("aid", userid);
        // Asks for types 1, 2 and 3, the same types addNotifycation turns into text, with ten
        // items starting from the first.
        map.put("type", "1,2,3");
        map.put("date", requestTime);
        map.put("pagesize", "10");
        map.put("startnum", "1");
        GalHttpRequest.requestWithURL(this, UrlStatic.findactionlistbytime, map, null).startAsynRequestList(
            StockDetail_data.class, new GalHttpRequest.GalHttpLoadListCallBack()
            {
                @Override
                public void listLoaded(List list)
                {
                    if(list != null)
                    {
                        // Each item's raw time is turned into a display string before the list
                        // reaches the notification.
                        for(StockDetail_data stockDetail_data : ((List<StockDetail_data>) list))
                        {
                            stockDetail_data.setTimeStr(TimeUtil.parserTime(stockDetail_data.getTime()));
                            Log4JHSS.v(TAG, "time : " + stockDetail_data.getTimeStr());
                        }

                        addNotifycation(list);
                    }

                    // Reached on every response, including a null list, so polling goes on every
                    // five minutes.
                    handler.removeMessages(MSG_REQUEST);
                    handler.sendEmptyMessageDelayed(MSG_REQUEST, DELAY_TIME);// 5分钟
                }
            });

    }

    @SuppressWarnings("unchecked")
    private void addNotifycation(List list)
    {
        // A null or empty list posts nothing and leaves the stored request time unchanged.
        if(null != list && list.size() > 0)
        {
            // The first item's time becomes the next request date, so the first item is treated as
            // the newest.
            setLatestRequestTime(((StockDetail_data) list.get(0)).getTime());// 把最近
            // 的
            // 接
            // 收
            // 时
            // 间
            // 纪
            // 录
            // 一
            // 下

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            notification.icon = R.drawable.ic_app;
            for(StockDetail_data stockDetail_data : ((List<StockDetail_data>) list))
            {
                // The text must hold six comma-separated fields: "a,b,c,d,e,f" splits into str[0]
                // to str[5].
                int type = Integer.parseInt(stockDetail_data.getType());
                String msgContent = "";
                String[] str = stockDetail_data.getText().split(",");
                if(str.length != 6)
                {
                    // Items with any other field count keep their original text.
                    continue;
                }
                // Types 1 and 2 build the filled-order sentence from all six fields, and type 3
                // builds the cancellation sentence from the first five. Any other type leaves
                // msgContent empty, so that item's text is cleared.
                switch(type)
                {
                case 1:
                case 2:
                    msgContent = "        您好，您的" + str[0] + "委托已经成交，" + str[0] + "股票：" + str[1] + "(" + str[2]
                        + ")" + ",成交数量 ：" + str[3] + "股," + "成交价格：" + str[4] + "元," + "成交金额：" + str[5] + "元。";
                    break;
                case 3:
                    msgContent = "        您好，您的撤单委托已执行，委托内容为\"" + str[0] + "股票：" + str[1] + "(" + str[2] + ")" + ","
                        + str[0] + "数量 ：" + str[3] + "股," + str[0] + "价格：" + str[4] + "元\"";
                    break;
                }
                stockDetail_data.setText(msgContent);

            }
            // The ticker and content text show only the last item, while the activity shows all of
            // them.
            notification.tickerText = ((StockDetail_data) list.get(list.size() - 1)).getText();
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.audioStreamType = -1;

            Intent intent = new Intent(this, PushMessageActivity.class);
            intent.putParcelableArrayListExtra(PUSH_MESSAGE, (ArrayList<StockDetail_data>) list);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent, so a tap
            // opens the latest list.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this,
                "内容提示：",
                ((StockDetail_data) list.get(list.size() - 1)).getText(),
                contentIntent);
            // A fixed id means each poll replaces the previous notification instead of adding one.
            // PushMessageActivity cancels it with the same id.
            notificationManager.notify(R.id.tv_sort_make_time, notification);
        }
    }


    private String getLatestRequestTime()
    {
        // Returns "-1" when no message time has been saved yet.
        return sharedPreferences.getString(KEY_REQUEST_TIME, "-1");
    }

    private void setLatestRequestTime(String requestTime)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REQUEST_TIME, requestTime);
        // commit writes synchronously, so the new time is stored before the notification is built.
        editor.commit();
    }
}

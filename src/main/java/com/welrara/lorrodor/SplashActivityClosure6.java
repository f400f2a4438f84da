package com.welrara.lorrodor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welrara.mall.pojo.LoginMall;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.UserInfoUtil;

class SplashActivityClosure6 extends GalHttpRequest.GalHttpLoadObjectCallBack
{
    private final Context context;

    private final String userName;

    private final String password;

    SplashActivityClosure6(Context context, String user, String pass)
    {
        this.context = context;
        this.userName = user;
        this.password = pass;
    }

    @Override
    public void objectLoaded(Object object)
    {
        LoginMall loginMall = (LoginMall) object;

        if(loginMall == null)
        {
            SplashActivity.alertDialog.setTitle("友情提示!");
            SplashActivity.alertDialog.setMessage("账户或密码错误!");
            SplashActivity.alertDialog.setButton("确定", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Intent intent = new Intent(context, GameMainActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
            SplashActivity.alertDialog.show();
            return;
        }

        if("0000".equals(loginMall.getStatus()))
        {
            UserInfoUtil.getInstanse(context).setUserId(loginMall.getUserid());
            UserInfoUtil.getInstanse(context).setSessionId(loginMall.getSessionid());
            UserInfoUtil.getInstanse(context).setNickName(loginMall.getNickname());
            UserInfoUtil.getInstanse(context).setUserName(userName);
            UserInfoUtil.getInstanse(context).setPassword(password);

            Intent intent = new Intent(context, DesktopActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        else
        {
            SplashActivity.alertDialog.setTitle("友情提示!");
            SplashActivity.alertDialog.setMessage(loginMall.getMessage());
            SplashActivity.alertDialog.setButton("重试", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            SplashActivity.alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "退出", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    System.exit(0);
                }
            });
            SplashActivity.alertDialog.show();
        }
    }
}

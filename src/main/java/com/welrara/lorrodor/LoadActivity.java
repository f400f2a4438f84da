/*
 * Drives the login screen. It fills the user name and password fields from saved credentials or
 * launching intent extras, posts them asynchronously to the mall login endpoint and, on status
 * "0000", stores the returned ids in UserInfoUtil and opens DesktopActivity. A drop-down popup
 * lists the accounts the server returns for this device's IMEI. getPw builds it once that list
 * arrives, and touching the area beside the name field toggles it, with isShowPopWindow and the
 * toggle button's background kept in step. A visitor path registers the device automatically and
 * then logs in with the credentials it is issued. The static hasLogin flag, set after a successful
 * login, makes later launches skip the layout and log in straight from intent extras.
 */
package com.welrara.lorrodor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.mall.pojo.LoginMall;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadListCallBack;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.http.HttpDownloader;
import com.welrara.lorrodor.pojo.RegisterData;
import com.welrara.lorrodor.pojo.User;
import com.welrara.lorrodor.set.ForgetActivity;
import com.welrara.lorrodor.set.RegisterActivity;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.LogoRelativeLayout;
import com.welrara.lorrodor.ui.base.LogoRelativeLayout.DownListener;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class LoadActivity extends BaseActivity implements OnClickListener {
    /**
     * Static, so it keeps its value across instances of this activity within the process; once
     * true, onCreate takes the headless login path and a failed login finishes the activity.
     */
    public static boolean hasLogin = false;// 没有登陆的时候是false
    private final String TAG = getClass().getSimpleName();
    private Button login, register, vis_bro, forget;
    private EditText usreName, userPwd;
    private ImageButton btnShowPopWindow;
    private PopupWindow pw;
    /**
     * Created only in versionOpeartion; the positive button of gotoUpdate's dialog calls into it,
     * so versionOpeartion must run first.
     */
    private HttpDownloader downloader;
    /**
     * Assigned by newHandler; what values 1, 2 and 3 select the network-problem, wrong-credentials
     * and success toasts, and any other value is ignored.
     */
    public Handler updateNow;
    private LogoRelativeLayout parentLay;

    /**
     * Mirrors whether the popup is showing; each place that changes it also swaps the toggle
     * button between its up and down backgrounds.
     */
    boolean isShowPopWindow = false;
    /**
     * Holds the credentials that the last requestLogin actually posted, so its success callback
     * persists exactly those values even if the fields change meanwhile.
     */
    private String userNameStr;
    private String userPwdStr;

    InputMethodManager imm; // 输入法controler.
    private UserAdapter userAdapter;
    /**
     * Read from the "intentFrom" extra in onCreate; invotoDesktop consults it for the "login"
     * label and then clears it.
     */
    private String intentFrom; // where it is from
    private ListView lv;
    /**
     * Account passed to ForgetActivity as "USER_ID"; onCreate seeds it from the stored id and
     * name, and picking a row in the drop-down replaces it.
     */
    private User user;

    /**
     * Builds the popup over a ListView of accounts. Width is the name field's parent width plus 12
     * px and height is one name-field height per user, so 3 users with a 40 px field give 120 px.
     * This relies on the layout having been measured, since getWidth and getHeight return 0 before
     * that.
     */
    private void getPw(List<User> userList) {
        lv = new ListView(this);
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The row's tag is the TextView cached by UserAdapter.getView, and that TextView's
                // own tag is the User, so this lookup depends on both tags being set there.
                TextView tv = (TextView) arg1.getTag();
                usreName.setText(tv.getText());
                // Puts the cursor after the chosen name.
                usreName.setSelection(tv.getText().length());
                user = (User) tv.getTag();
                isShowPopWindow = false;
                btnShowPopWindow.setBackgroundResource(R.drawable.togglebuttonbackground_down);
                // Once show() has attached its dismiss listener, dismissing also runs it, which
                // repeats the two resets above.
                pw.dismiss();
            }

        });
        // A transparent cache hint keeps the list from drawing its default solid colour over the
        // custom background while scrolling.
        lv.setCacheColorHint(Color.TRANSPARENT);

        lv.setBackgroundResource(R.drawable.background_register);
        // Opaque light grey ARGB colour for the 2 px dividers.
        lv.setDivider(new ColorDrawable(0xffb0b0b0));
        lv.setDividerHeight(2);

        userAdapter = new UserAdapter(this, userList);

        lv.setAdapter(userAdapter);

        int width = ((RelativeLayout) usreName.getParent()).getWidth() + 12;
        int height = userList.size() * usreName.getHeight();

        // Focusable, so the popup receives touches and key events while open.
        pw = new PopupWindow(lv, width, height, true);
        // 设置窗口内产生的软键盘的模式
        pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // 设置该弹窗产生的软键盘模式
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A non-null background drawable is what lets the popup close on an outside touch or the
        // back key.
        pw.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Returns the installed versionName. Flags 0 request no extra package data, and a failed
     * lookup falls through to null.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 跳转到桌面页面
     */
    private void invotoDesktop(String urlFrom) {
        // For the "login" label, only the three named callers open DesktopActivity; any other
        // intentFrom, including null, just finishes and so returns to the activity below. Any
        // other label, such as null from auto login or "visitor", opens the desktop. Example: a
        // button login reached from "MallActivity" opens the desktop, while one with no intentFrom
        // only closes this screen.
        if ("login".equals(urlFrom)) {
            if ("MallActivity".equals(intentFrom)) {
                Intent intent = new Intent(this, DesktopActivity.class);
                startActivity(intent);
            }
            if ("Game4OneActivity".equals(intentFrom)) {
                Intent intent = new Intent(this, DesktopActivity.class);
                startActivity(intent);
            }
            if ("GameMainActivity".equals(intentFrom)) {
                Intent intent = new Intent(this, DesktopActivity.class);
                startActivity(intent);
            }
            // Cleared so a later login in this instance can't reuse a stale caller.
            intentFrom = null; // clean up intent string.
            finish();

        } else {
            Intent intent = new Intent(this, DesktopActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void newHandler() {
        // Each call replaces the previous Handler.
        updateNow = new Handler() {// 创建handle

            @Override
            public void handleMessage(android.os.Message msg) {// 处理消息
                switch (msg.what) {
                case 1:
                    ToastUtil.show(getApplicationContext(), "您当前网络不给力哦");
                    break;
                case 2:
                    ToastUtil.show(getApplicationContext(), "登录失败，您输入的用户名或密码不正确!");
                    break;
                case 3:
                    ToastUtil.show(getApplicationContext(), "登录成功!");
                    break;
                }
            };
        };
    }

    private void show() {
        // The first call fetches the account list for this IMEI and builds the popup; later calls
        // reuse the existing one without a new request.
        if (pw == null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("imei", PhoneUtils.getPhoneImei(LoadActivity.this));
            GalHttpRequest.requestWithURL(LoadActivity.this, UrlStatic.queryAllUser, map).startAsynRequestList(User.class,
                    new GalHttpLoadListCallBack() {

                        @Override
                        public void listLoaded(List ul) {
                            // The callback hands over a raw List; its elements are Users because
                            // User.class was passed to startAsynRequestList.
                            List<User> userList = (List<User>) ul;
                            if (userList != null && userList.size() > 0) {
                                // getPw runs inside the callback, after the screen is laid out, so
                                // the field sizes it reads are real.
                                getPw(userList);
                                RelativeLayout layout = (RelativeLayout) usreName.getParent();
                                isShowPopWindow = true;
                                pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        isShowPopWindow = false;
                                        btnShowPopWindow.setBackgroundResource(R.drawable.togglebuttonbackground_down);
                                    }

                                });
                                btnShowPopWindow.setBackgroundResource(R.drawable.togglebuttonbackground_up);

                                // The x offset is minus the parent's left padding minus 6, so with
                                // 10 px padding the popup starts 16 px left of the name field, and
                                // it sits 2 px below it.
                                pw.showAsDropDown(usreName, -layout.getPaddingLeft() - 6, 2);
                            } else {
                                // With no accounts there is nothing to recover or pick, so the
                                // forget button and the toggle are hidden and the popup stays
                                // unbuilt; a later touch therefore requests the list again.
                                forget.setVisibility(View.GONE);
                                btnShowPopWindow.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            RelativeLayout layout = (RelativeLayout) usreName.getParent();
            isShowPopWindow = true;
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    isShowPopWindow = false;
                    btnShowPopWindow.setBackgroundResource(R.drawable.togglebuttonbackground_down);
                }

            });
            btnShowPopWindow.setBackgroundResource(R.drawable.togglebuttonbackground_up);

            pw.showAsDropDown(usreName, -layout.getPaddingLeft() - 6, 2);
        }

    }

    /**
     * Puts any saved name into the field. If both a saved name and a saved password exist, it logs
     * in at once with a null label, which on success always opens the desktop. Otherwise it
     * preloads the account list so the popup is ready, hiding the forget button when the list is
     * empty.
     */
    public void autoLogin() {
        String userNameTmp = UserInfoUtil.loadUserName(this);
        String userPwdTmp = UserInfoUtil.loadUserPwd(this);

        if (userNameTmp != null) {
            usreName.setText(userNameTmp);
            usreName.setSelection(userNameTmp.length());
        }

        if (userNameTmp != null && userPwdTmp != null) {
            usreName.setText(userNameTmp);
            userPwd.setText(userPwdTmp);
            // Both arguments are null, so requestLogin reads the two fields just filled. Unlike
            // the button path, no progress dialog is opened first.
            requestLogin(null, null, null);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("imei", PhoneUtils.getPhoneImei(LoadActivity.this));
            GalHttpRequest.requestWithURL(LoadActivity.this, UrlStatic.queryAllUser, map).startAsynRequestList(User.class,
                    new GalHttpLoadListCallBack() {

                        @Override
                        public void listLoaded(List ul) {
                            List<User> userList = (List<User>) ul;
                            if (userList != null && userList.size() > 0) {
                                getPw(userList);
                            } else {
                                forget.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * 自动注册，成功后以游客身份登录
     */
    public void automaticRegistration() {

        // The failure branches below dismiss this dialog; on the login path requestLogin's
        // callback dismisses it.
        showDialog("", "正在登录");

        // 获取手机型号
        String ua = Build.MODEL;
        // A null model becomes "NAN"; any other model has its spaces stripped, so "A B 1" is sent
        // as "AB1".
        if (ua == null) {
            ua = "NAN";
        }
        if (!"NAN".equals(ua)) {
            ua = ua.replaceAll(" ", "");
        }
        // 获取手机串号

        String imei = PhoneUtils.getPhoneImei(getApplicationContext());
        // 拼装map
        Map<String, String> map = new HashMap<String, String>();

        map.put("ua", ua);
        map.put("imei", imei);

        // ping 机器内部值
        String sizeStr = PhoneUtils.getScreenSize(this);
        String screenSize = sizeStr;
        String sdkCode = PhoneUtils.getSdkCode();
        String network = PhoneUtils.getNetType(getApplicationContext());
        String operators = PhoneUtils.getNetExtraInfo(getApplicationContext());

        // add it to parameters
        map.put("ua", ua);
        map.put("imei", imei);
        map.put("size", screenSize);
        map.put("os", sdkCode);
        map.put("network", network);
        map.put("operators", operators);

        // The reply is parsed as RegisterData; status "0000" means success, as with login.
        GalHttpRequest.requestWithURL(LoadActivity.this, UrlStatic.doautoregister, map).startAsynRequestObject(RegisterData.class,
                new GalHttpLoadObjectCallBack() {

                    @Override
                    public void objectLoaded(Object ro) {
                        RegisterData registerData = (RegisterData) ro;
                        if (null == registerData) {
                            dismissProgressDialog();
                            ToastUtil.show(getApplicationContext(), "游客登录失败,请检查网络!");
                            return;
                        }
                        if (!"0000".equals(registerData.getStatus())) {
                            dismissProgressDialog();
                            // Shows the server message with the status in brackets, e.g.
                            // "message[1001]".
                            ToastUtil.show(getApplicationContext(), registerData.getMessage() + "[" + registerData.getStatus()
                                    + "]");
                            return;
                        }
                        if (registerData.getUsername() != null && registerData.getUserpwd() != null) {
                            usreName.setText(registerData.getUsername());
                            userPwd.setText(registerData.getUserpwd());
                            // Logs in with the issued credentials from the fields; "visitor" is
                            // not "login", so success always opens DesktopActivity.
                            requestLogin(null, null, "visitor");
                        }
                    }
                });

    }

    public boolean checkInputs() {

        // Trimmed for this check, so a whitespace-only entry counts as empty.
        String username = usreName.getText().toString().trim();
        String password = userPwd.getText().toString().trim();

        // 不能为空
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(getApplicationContext(), "请输入用户名!");
            usreName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            userPwd.requestFocus();
            ToastUtil.show(getApplicationContext(), "请输入密码!");
            return false;
        }

        // Local lookup that shadows the imm field; the keyboard is hidden only when both inputs
        // pass.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userPwd.getWindowToken(), 0);
        return true;

    }

    public boolean checkNetwork() {
        // Returns false and toasts when PhoneUtils reports no usable network.
        if (!PhoneUtils.getNetIsVali(this)) {
            ToastUtil.show(getApplicationContext(), "您当前网络不给力哦");
            return false;
        }
        return true;
    }

    public void gotoUpdate() {
        // Positive button downloads the update package through downloader. Negative button refills
        // the fields from the "username" and "pwd" extras and runs autoLogin only when neither
        // extra is present.
        new AlertDialog.Builder(LoadActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("软件升级")
                .setMessage("系统检测出有新版本的软件，是否现在升级？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Log4JHSS.v(TAG, downloader.getSDPath().getAbsolutePath());
                            // A false return means the download failed; an exception from the path
                            // lookup or the download shows the connection toast instead.
                            if (!downloader.DownloadAPK("http://www.appvendor.example/update.apk")) {
                                ToastUtil.show(getApplicationContext(), "下载失败!");
                            }
                        } catch (Exception e) {
                            ToastUtil.show(getApplicationContext(), "无法连接网络！");
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getIntent();
                        boolean isUserOrPwdNull = true;
                        if (intent.getStringExtra("username") != null) {
                            usreName.setText(intent.getStringExtra("username"));
                            isUserOrPwdNull = false;
                        }
                        if (intent.getStringExtra("pwd") != null) {
                            userPwd.setText(intent.getStringExtra("pwd"));
                            isUserOrPwdNull = false;
                        }
                        if (isUserOrPwdNull == true) {
                            autoLogin();
                        }
                    }
                }).create().show();
    }

    /**
     * True only when the trimmed name equals the trimmed user name of some account in the
     * adapter's list, so " bob " matches "bob". With no list loaded (adapter null or list empty)
     * it returns false without a toast.
     */
    public boolean isCheckExistUsername() {
        String username = usreName.getText().toString().trim();
        // Reads the inner adapter's private list, which the enclosing class may access directly.
        List<User> listUserName = userAdapter == null ? null : userAdapter.mUsers;
        if (username == null || "".equals(username)) {
            ToastUtil.show(getApplicationContext(), "请选择列表中的用户名!");
            usreName.requestFocus();
            return false;
        } else {
            if (listUserName != null && listUserName.size() > 0) {

                boolean flag = false;
                for (User userName : listUserName) {
                    if (username.equals(userName.getUserName().trim())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    usreName.requestFocus();
                    ToastUtil.show(getApplicationContext(), "请输入列表中存在的用户名!");
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Request code 1024 is the register screen started from onClick; result code 10 from it also
     * finishes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1024 && resultCode == 10)
            finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 按钮点击事件
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.loads_btn_Login: // 登录按钮
            // Short-circuit: the network is checked only after both inputs pass, and each check
            // shows its own toast.
            if (checkInputs() && checkNetwork()) {
                showDialog("", "正在登录");
                // The "login" label makes invotoDesktop route by intentFrom.
                requestLogin(null, null, "login");
            }
            break;
        case R.id.loads_btn_Register: // 注册按钮
            Intent intent_register = new Intent(LoadActivity.this, RegisterActivity.class);
            // 1024 is the request code onActivityResult checks.
            startActivityForResult(intent_register, 1024);
            finish();
            break;
        case R.id.loads_btn_vis_bro:
            if (checkNetwork())
                automaticRegistration();
            break;

        case R.id.loads_btn_forget:
            // Sends the account picked from the drop-down, or the stored one set in onCreate when
            // none was picked.
            if (isCheckExistUsername()) {
                Intent intent = new Intent(LoadActivity.this, ForgetActivity.class);
                intent.putExtra("USER_ID", user);
                startActivity(intent);
            }
            break;

        }
    }

    /**
     * Has two modes: with hasLogin set it shows no layout and logs in from the "name" and "pwd"
     * extras, finishing if there is no network; otherwise it builds the form. requestWindowFeature
     * has to come before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (hasLogin) {
            // This path reads "name", while the form path below reads "username"; both read "pwd".
            String userName = getIntent().getStringExtra("name");

            String userPwd = getIntent().getStringExtra("pwd");
            if (PhoneUtils.getNetIsVali(this)) {
                showDialog("", "正在登录");
                requestLogin(userName, userPwd, null); // 通过ＵＲＬ连接查看登录信息
            } else {
                ToastUtil.show(getApplicationContext(), "您当前网络不给力哦");
                finish();
            }
            // Returning here skips setContentView, so the view fields stay unset on this path.
            return;
        }
        intentFrom = getIntent().getStringExtra("intentFrom");

        // 显示内容页
        setContentView(R.layout.loads_activity);

        // "input_method" is the value of INPUT_METHOD_SERVICE.
        imm = (InputMethodManager) getSystemService("input_method");

        login = (Button) findViewById(R.id.loads_btn_Login);
        register = (Button) findViewById(R.id.loads_btn_Register);
        vis_bro = (Button) findViewById(R.id.loads_btn_vis_bro);
        forget = (Button) findViewById(R.id.loads_btn_forget);
        LinearLayout downLay = (LinearLayout) findViewById(R.id.show_list);
        btnShowPopWindow = (ImageButton) findViewById(R.id.show_popup_window);
        usreName = (EditText) findViewById(R.id.loads_userName_et);
        userPwd = (EditText) findViewById(R.id.loads_userPwd_et);
        parentLay = (LogoRelativeLayout) findViewById(R.id.loads_layout);
        // Default account built from the stored id and name, used by the forget button when
        // nothing is picked.
        user = new User();
        user.setUserID(UserInfoUtil.getInstanse(LoadActivity.this).getUserId());
        user.setUserNamae(UserInfoUtil.getInstanse(LoadActivity.this).getUsername());
        Intent logOut = getIntent();
        if (logOut.getStringExtra("username") != null) {
            usreName.setText(logOut.getStringExtra("username"));
        }
        // When both extras are present the fields are filled and no login starts. Otherwise
        // "isResLogon" equal to "is" starts a login with the current field contents and then runs
        // autoLogin as well; any other value runs only autoLogin. Example: only "username" set
        // fills the name, and autoLogin may then replace it with the saved name.
        if (logOut.getStringExtra("pwd") != null && logOut.getStringExtra("username") != null) {
            userPwd.setText(logOut.getStringExtra("pwd"));
            usreName.setText(logOut.getStringExtra("username"));
        } else {
            if ("is".equals(logOut.getStringExtra("isResLogon"))) {
                requestLogin(null, null, null);
                autoLogin();
            } else {
                autoLogin();
            }
        }

        login.setOnClickListener(this);
        register.setOnClickListener(this);
        vis_bro.setOnClickListener(this);
        forget.setOnClickListener(this);

        // Closes the popup when LogoRelativeLayout reports a down event on the screen.
        parentLay.setDownListener(new DownListener() {

            @Override
            public void down() {
                if (pw != null) {
                    isShowPopWindow = false;
                    btnShowPopWindow.setBackgroundResource(R.drawable.togglebuttonbackground_down);
                    pw.dismiss();
                }
            }
        });
        // Returning false leaves the touch event unconsumed, so the layout still gets it after
        // show() runs.
        downLay.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show();
                return false;
            }
        });

        // 获取当前设备宽度、高度
        Display display = getWindowManager().getDefaultDisplay();
        // Stores the display size in the static Constant fields.
        Constant.WIDTH = display.getWidth();
        Constant.HEIGHT = display.getHeight();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 请求登录
    public void requestLogin(String userNames, String userPwda, final String label_Button) {
        // Posts the two explicit arguments when both are non-null, otherwise the raw field texts.
        // The third argument is the label passed on to invotoDesktop after success; the extra
        // pairs are null.
        NameValuePair[] nameValuePairs = null;
        // reset values.
        if (userNames != null && userPwda != null) {
            this.userNameStr = userNames;
            this.userPwdStr = userPwda;
        } else {
            this.userNameStr = usreName.getText().toString();
            this.userPwdStr = userPwd.getText().toString();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("username", this.userNameStr);
        map.put("userpwd", this.userPwdStr);

        GalHttpRequest.requestWithURL(LoadActivity.this, UrlStatic.dologonmall, map, nameValuePairs).startAsynRequestObject(
                LoginMall.class, new GalHttpLoadObjectCallBack() {

                    @Override
                    public void objectLoaded(Object ro) {
                        // Runs first, so the login dialog closes whatever the outcome.
                        dismissProgressDialog();
                        LoginMall login = (LoginMall) ro;

                        if (login == null) {
                            Log4JHSS.v(TAG, " login is null ");
                            ToastUtil.show(getApplicationContext(), "登录失败，请重试！");
                            // A null reply on the headless path finishes the activity; a
                            // non-"0000" status only shows the server's message.
                            if (hasLogin) {// 无登录界面的自动登录
                                finish();
                            }
                        } else if (!"0000".equals(login.getStatus())) {
                            ToastUtil.show(getApplicationContext(), login.getMessage());
                        } else {
                            UserInfoUtil.getInstanse(LoadActivity.this).setUserId(login.getUserid());
                            UserInfoUtil.getInstanse(LoadActivity.this).setSessionId(login.getSessionid());
                            UserInfoUtil.getInstanse(LoadActivity.this).setNickName(login.getNickname());
                            // Stores the posted values saved above, not the current field
                            // contents.
                            UserInfoUtil.getInstanse(LoadActivity.this).setUserName(userNameStr);
                            UserInfoUtil.getInstanse(LoadActivity.this).setPassword(userPwdStr);
                            MallUtils.FLAG = true;
                            // From now on, new instances of this activity log in headlessly.
                            hasLogin = true;
                            invotoDesktop(label_Button); // 跳转到桌面页面
                        }
                    }
                });
    }

    // 版本更新操作
    public void versionOpeartion() {
        // Also creates the Handler through newHandler before fetching.
        downloader = new HttpDownloader();
        newHandler();
        String latestVersion = "";
        try {
            // Any exception leaves latestVersion empty, so no dialog appears.
            latestVersion = downloader.curl("http://www.appvendor.example/v.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (latestVersion == null || latestVersion.equals("")) {// 获取不到版本号
        } else {
            // Plain String.compareTo, so the order is character by character: "1.2" against "1.3"
            // is negative and opens the update dialog.
            if (getVersionName().compareTo(latestVersion) < 0) {
                // 显示更新弹出框
                gotoUpdate();
            }
        }

    }

    /**
     * 用户名下拉列表使用的adapter
     */
    public class UserAdapter extends BaseAdapter {
        /**
         * Keeps the list it was given; isCheckExistUsername also reads it. The constructor is
         * private, yet the enclosing activity can still call it.
         */
        private final List<User> mUsers;
        private final Context mContext;

        private UserAdapter(Context context, List<User> users) {
            mUsers = users;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mUsers.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position doubles as the id.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View view = arg1;
            TextView tvUserName = null;
            // A new row is inflated only when there is no recycled view; its TextView is cached as
            // the row tag, and recycled rows reuse that tag.
            if (arg1 == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.down_list_item, null);
                tvUserName = (TextView) view.findViewById(R.id.down_list_item_tv);
                view.setTag(tvUserName);
            }

            tvUserName = (TextView) view.getTag();
            tvUserName.setText(mUsers.get(arg0).getUserName());
            // Attaches the User to the TextView so the item click in getPw can recover it.
            tvUserName.setTag(mUsers.get(arg0));
            return view;
        }

    }
}

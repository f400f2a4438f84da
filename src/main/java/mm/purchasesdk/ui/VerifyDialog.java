/*
 * Shows a full-screen, untitled dialog with a title bar above a JavaScript-enabled WebView that
 * loads a URL-decoded address. Back and finish clicks go to ButtonClickListener, which reads
 * payCallback, payType, extraParams and resultHandler from this dialog. WebPageClient shows or
 * hides the loading spinner through the package-visible rootLayout and progressBar fields. The
 * view tree is built in show(), not in the constructor, so every show rebuilds the layout and
 * reloads the page.
 */
package mm.purchasesdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import mm.purchasesdk.PurchaseInfo;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

public class VerifyDialog extends DialogBase{

    private final String TAG="WebViewLayout";

    private ImageView leftImage = null;

    private ImageView rightImage = null;

    private final int backButtonId = 1;

    private final int finishButtonId = 2;
    /**
     * Package-visible so that WebPageClient and ButtonClickListener can reach these views and
     * values directly.
     */
    RelativeLayout rootLayout;
    WebView webView;
    ProgressBar progressBar;

    /**
     * The listener holds this dialog and reads its fields only when a click happens, so creating
     * it during field initialization is fine.
     */
    private View.OnClickListener clickListener = new ButtonClickListener (this);

    private Drawable backgroundDrawable;
    private String url;
    PurchaseInfo payCallback;
    Handler resultHandler;
    int payType;
    HashMap extraParams;
    /**
     * Stored from the constructor's payHandler, which is kept apart from resultHandler, the
     * handler that ButtonClickListener posts to.
     */
    private Handler messageHandler;

    public VerifyDialog(final Context activityCntx,
            final PurchaseInfo payInfo, final Handler mainHandler,
            final Handler payHandler, final String url, final int payType,
            final HashMap extraParams) {

        // The numeric value is a theme resource id passed through to DialogBase.
        super(activityCntx, 16973829);

        // activityCntx must be an Activity, because the cast here throws otherwise.
        setOwnerActivity((Activity)activityCntx);
        // Android allows requestFeature only before content is set, which holds here because
        // setContentView runs later in show().
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final Context context = AppInfo.getContext();
        // 全局Context为空或不是调用方的Activity时，设置为调用方的Context
        if (context == null || (Activity) context != getOwnerActivity()) {
            // Later calls to AppInfo.getContext() resolve to this activity. These include the
            // asset loads, the finishing check in ButtonClickListener and the ProgressBar that
            // WebPageClient creates.
            AppInfo.setContext(activityCntx);// 显示的全局Activiy为调用activity
        }

        this.resultHandler = mainHandler;

        this.messageHandler = payHandler;

        this.payCallback = payInfo;

        String murl = url;
        try {
            // Decoding turns escapes such as %2F into / and + into a space. If decoding throws,
            // the raw url is kept.
            murl = URLDecoder.decode(url, "utf-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.url = murl;
        Logger.info(TAG, "murl =" + this.url);

        this.payType = payType;
        this.extraParams = extraParams;

        // The dialog is new at this point, so the asset is always loaded. The drawable stays null
        // if the image can't be read.
        if (backgroundDrawable == null) {
            final Bitmap bg = UiResources.getImage(AppInfo.getContext(),
                    "mmiap/image/vertical/bg.png");
            if (bg != null) {
                backgroundDrawable = new BitmapDrawable(bg);
            }
        }
    }

    public View createTitleBar(final Context context,
            final ImageView leftImageView, final ImageView rightImageView,
            final View.OnClickListener onClickListener) {
        // 1.绘制标题背景
        final RelativeLayout titleBarLayout = new RelativeLayout(context);
        final RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleBarLayout.setPadding(0, UiResources.layoutPaddingTop, 0,
                UiResources.layoutPaddingBottom);
        titleBarLayout.setLayoutParams(titleBarParams);
        // titleBackground, backBitmap and finishBitmap are fields inherited from DialogBase.
        titleBarLayout.setBackgroundDrawable(titleBackground);

        // 2.绘制标题栏左部图标—返回
        final ImageView backImageView = new ImageView(context);
        backImageView.setTag(Integer.valueOf(0));
        // Ids 1 and 2 are the cases that ButtonClickListener switches on, so changing either id
        // means changing that switch too.
        backImageView.setId(backButtonId);
        final RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backImageView.setScaleType(ScaleType.CENTER_INSIDE);
        backImageView.setBackgroundColor(0x00000000);
        backImageView.setImageBitmap(backBitmap);
        backImageView.setPadding(5, 0, 0, 0);
        backImageView.setOnClickListener(onClickListener);
        titleBarLayout.addView(backImageView, backParams);

        // 3.绘制标题栏中部图标
        RelativeLayout.LayoutParams layoutParams = null;
        // 240 / 160 is integer division and yields 1, so the fixed 110x40 box applies only when
        // densityScale is below 1.0. Otherwise the logo wraps its content.
        if (AppInfo.densityScale < 240 / 160) {
            layoutParams = new RelativeLayout.LayoutParams(110, 40);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        final ImageView centerImageView = new ImageView(context);
        centerImageView.setScaleType(ScaleType.CENTER_INSIDE);

        // 获取移动icon
        final Bitmap mmImage = UiResources.loadImageFromAssets(
                AppInfo.getContext(), "mmiap/image/vertical/logo1.png");
        centerImageView.setImageBitmap(mmImage);
        titleBarLayout.addView(centerImageView, layoutParams);

        // 4.绘制标题栏右部图标—完成
        final ImageView finishImageView = new ImageView(context);
        finishImageView.setTag(Integer.valueOf(1));
        final RelativeLayout.LayoutParams finishParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        finishParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        finishParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);

        finishImageView.setScaleType(ScaleType.CENTER_INSIDE);
        finishImageView.setId(finishButtonId);
        finishImageView.setBackgroundColor(0x00000000);
        finishImageView.setImageBitmap(finishBitmap);
        finishImageView.setPadding(0, 0, 5, 0);
        finishImageView.setOnClickListener(onClickListener);
        titleBarLayout.addView(finishImageView, finishParams);
        return titleBarLayout;

    }

    @Override
    public void dismiss() {
        // DialogManager is told first, and the window is closed afterwards by super.dismiss().
        DialogManager.getInstance().dismissPurchase();
        super.dismiss();
    }

    public View createContentView(final Context context) {

        rootLayout = new RelativeLayout(context);
        final LinearLayout.LayoutParams rootparams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootparams);

        final RelativeLayout.LayoutParams toptitleParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        toptitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);

        // 设置标题背景
        final View titleBar = createTitleBar(context, leftImage,
                rightImage, clickListener);
        // The id must match the BELOW rule in bodyparams so that the WebView sits under the title
        // bar.
        titleBar.setId(10001);
        rootLayout.addView(titleBar, toptitleParams);

        final RelativeLayout.LayoutParams bodyparams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        bodyparams.addRule(RelativeLayout.BELOW, 10001);

        webView = new WebView(context);
        webView.setBackgroundColor(0xFFFFFFFF);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        // addView with bodyparams replaces any layout params set earlier on the WebView.
        rootLayout.addView(webView, bodyparams);

        progressBar = new ProgressBar(context);
        final RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The ProgressBar is added after the WebView, and RelativeLayout draws children in order,
        // so the spinner appears on top of the page.
        rootLayout.addView(progressBar, progressParams);

        // progressParams is handed over so that spinners WebPageClient recreates later sit in the
        // same centered spot.
        webView.setWebViewClient(new WebPageClient(this, progressParams));

        webView.setWebChromeClient(new WebChromeHandler(this));

        try {
            webView.loadUrl(url);
        } catch (final Exception e) {
            Logger.warn("webview", "error" + e);
        }
        return rootLayout;
    }

    @Override
    public void show() {
        // Content is built with the global context set in the constructor rather than the dialog's
        // own context.
        setContentView(createContentView(AppInfo.getContext()));
        // Not cancelable, so the back key and outside touches do not dismiss the dialog.
        setCancelable(false);
        super.show();
    }

}

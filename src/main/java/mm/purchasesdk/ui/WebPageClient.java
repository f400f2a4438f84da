/*
 * Keeps the verify dialog's loading spinner in step with page loads. A null progressBar field
 * means no spinner is shown. onPageStarted adds a centered one if none exists, and onPageFinished
 * removes it and nulls the field. Every link navigation is loaded back into the dialog's own
 * WebView.
 */
package mm.purchasesdk.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

class WebPageClient extends WebViewClient {
    final VerifyDialog owner;
    /**
     * These are the same params as the spinner first added by createContentView, so any
     * replacement spinner lands in the same place.
     */
    final RelativeLayout.LayoutParams progressParams;

    /**
     * @param progressParams2 进度条的布局参数
     */
    WebPageClient (final VerifyDialog o, final RelativeLayout.LayoutParams progressParams2) {
        super();
        owner = o;
        progressParams = progressParams2;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        Logger.info("WebViewLayout", "Finished loading URL: " + url);
        owner.rootLayout.removeView(owner.progressBar);
        owner.progressBar = null;
    }

    @Override
    public void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {
        // On the first load, the spinner added by createContentView still exists, so no second one
        // is created.
        if (owner.progressBar == null) {
            owner.progressBar = new ProgressBar(AppInfo.getContext());
            owner.rootLayout.addView(owner.progressBar, progressParams);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning true after loading here keeps every navigation inside this WebView.
        owner.webView.loadUrl(url);
        return true;
    }
}

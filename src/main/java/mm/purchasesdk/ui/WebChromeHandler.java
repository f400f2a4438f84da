/*
 * Logs each WebView load-progress value for the verify dialog, then lets the default
 * WebChromeClient handling run.
 */
package mm.purchasesdk.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import mm.purchasesdk.util.Logger;

class WebChromeHandler extends WebChromeClient {
    final VerifyDialog owner;

    WebChromeHandler (final VerifyDialog o) {
        super();
        owner = o;
    }

    @Override
    public void onProgressChanged(final WebView view, final int progress) {
        Logger.info("WebViewLayout", "progress =" + progress);
        super.onProgressChanged(view, progress);
    }

}

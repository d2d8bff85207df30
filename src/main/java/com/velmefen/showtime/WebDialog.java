/*
 * Shows a URL in a dialog whose whole content is one WebView, set up with JavaScript on and the
 * package's page and chrome clients, which starts loading as soon as the dialog is constructed.
 */
package com.velmefen.showtime;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class WebDialog extends Dialog {
    public WebDialog(Context context, String url, int themeResId) {
        super(context, themeResId);

        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());
        webView.loadUrl(url);
        setContentView(webView);
    }
}

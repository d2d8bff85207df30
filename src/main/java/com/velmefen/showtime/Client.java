/*
 * After each page finishes loading, sends that URL's cookie string, if any, to the Unity "Ads"
 * object's CookieCallback before the default handling runs.
 */
package com.velmefen.showtime;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class Client extends WebViewClient {
    public void onPageFinished(WebView view, String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        if(cookie != null) UnityPlayer.UnitySendMessage("Ads", "CookieCallback", cookie);
        super.onPageFinished(view, url);
    }
}

/*
 * Bridges Unity to Android: Initialize sends the device advertising ID to the Unity object "Ads",
 * and Showtime opens a full-screen WebDialog for a URL on the UI thread.
 */
package com.velmefen.showtime;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

public class AdManager {
    public void Initialize() {
        try {
            UnityPlayer.UnitySendMessage("Ads", "IdCallback", AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity).getId());
        }
        catch(Exception e) {
            // Any failure still answers the callback, with an empty string.
            UnityPlayer.UnitySendMessage("Ads", "IdCallback", "");
        }
    }

    public void Showtime(final String url) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebDialog dialog = new WebDialog(UnityPlayer.currentActivity , url, android.R.style.Theme_Holo_NoActionBar);
                dialog.show();
            }
        });
    }
}

/*
 * Stands in for a Unity host: it sets an activity as UnityPlayer.currentActivity, calls Initialize
 * and then Showtime, and prints the address the dialog's WebView loaded.
 */
package com.velmefen.showtime;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// Plays the Unity game's part; README starts it.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Sends log output to the console, including the stub player's "Unity" messages.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = new AdManager();
        ads.Initialize();
        // The address comes from the url system property and defaults to example.com.
        ads.Showtime(System.getProperty("url", "https://example.com/"));
        idleMainLooper();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        System.out.println("dialog shows " + shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}

/*
 * Robolectric tests that drive AdManager through UnityPlayer.currentActivity and read its replies
 * to the game from log tag "Unity", where the stub player writes them. show() opens the dialog and
 * returns its WebView, and the tests then call that WebView's page and chrome clients directly.
 * answer() replies to the oldest request the code started for a result.
 */
package com.velmefen.showtime;

import static android.Manifest.permission.CAMERA;
import static android.app.Activity.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.*;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdManagerTest.ShadowParams.class)
public class AdManagerTest {
    /**
     * The load check compares this exact string, and cookies are set for it.
     */
    private static final String URL = "https://example.com/";

    // Robolectric has no WebView provider to parse a picker's result.
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowParams {
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent data) {
            // On RESULT_OK this wraps the intent's data URI in a one-element array, and a
            // cancelled pick gives null.
            return resultCode == RESULT_OK ? new Uri[] { data.getData() } : null;
        }
    }

    static class Request extends PermissionRequest {
        /**
         * Stays null until grant or deny is called, so a test can tell a denial (false) apart from
         * no answer at all.
         */
        Boolean granted;
        public Uri getOrigin() { return null; }
        public String[] getResources() { return null; }
        public void grant(String[] resources) { granted = true; }
        public void deny() { granted = false; }
    }

    private final WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return null; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        // Each call gives a fresh GET_CONTENT intent, and nothing in Robolectric resolves it,
        // which the last chooser check depends on.
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
    };

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    private static List<String> sent() {
        // The stub logs each message as "object.method: message".
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }

    private WebView show() {
        new AdManager().Showtime(URL);
        idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // WebDialog sets the WebView as its content view, so the WebView is the first child of the
        // content frame.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    private void answer(int resultCode, Intent data) {
        idleMainLooper();
        // Takes the oldest started request, replies to its intent so the result matches that
        // request, then runs the looper again so the result is delivered.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        idleMainLooper();
    }

    @Test
    public void initializeSendsAdIdOrEmptyWithoutActivity() throws Exception {
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        new AdManager().Initialize();
        // With no activity the stub cannot give an id, and an empty id is still sent.
        UnityPlayer.currentActivity = null;
        new AdManager().Initialize();
        assertEquals(List.of("Ads.IdCallback: " + id, "Ads.IdCallback: "), sent());
    }

    @Test
    public void showtimeLoadsUrlInDialog() {
        assertEquals(URL, shadowOf(show()).getLastLoadedUrl());
    }

    @Test
    public void finishedPageSendsItsCookiesOnly() {
        WebView webView = show();
        CookieManager.getInstance().setCookie(URL, "session=42");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        // A finished page at another address sends nothing, even though a cookie exists for URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://other.example/");
        assertEquals(List.of("Ads.CookieCallback: session=42"), sent());
    }

    @Test
    public void fileChooserHandsPickedFileToPage() {
        WebView webView = show();
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        List<Uri[]> got = new ArrayList<>();
        Uri file = Uri.parse("content://files/1");
        assertTrue(client.onShowFileChooser(webView, got::add, params));
        assertTrue(client.onShowFileChooser(webView, got::add, params));
        // Dropping the first call's request makes the answer go to the second. The expected order
        // shows the first callback got null before the second got the file, and the third call's
        // cancel also gives null.
        shadowOf(activity).getNextStartedActivityForResult();
        answer(RESULT_OK, new Intent().setData(file));
        assertTrue(client.onShowFileChooser(webView, got::add, params));
        answer(RESULT_CANCELED, null);
        assertEquals(Arrays.asList(null, file, null), Arrays.asList(got.get(0), got.get(1)[0], got.get(2)));

        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, and the chooser then reports false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(client.onShowFileChooser(webView, got::add, params));
    }

    @Test
    public void cameraRequestGrantedOnlyWhenAllowed() {
        WebChromeClient client = shadowOf(show()).getWebChromeClient();
        Request denied = new Request(), allowed = new Request(), granted = new Request();
        client.onPermissionRequest(denied);
        // The camera is not held, so the request opens the permission prompt; deny must actually
        // be called, not just left unanswered.
        answerCamera(PERMISSION_DENIED);
        client.onPermissionRequest(allowed);
        answerCamera(PERMISSION_GRANTED);
        assertEquals(false, denied.granted);
        assertTrue(allowed.granted);

        // Once the permission is held, the request is granted and no prompt is started.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        client.onPermissionRequest(granted);
        idleMainLooper();
        assertTrue(granted.granted);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Builds the prompt's reply as parallel name and result arrays, each with one CAMERA entry.
     */
    private void answerCamera(int result) {
        answer(RESULT_OK, new Intent()
            .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] { CAMERA })
            .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result }));
    }
}

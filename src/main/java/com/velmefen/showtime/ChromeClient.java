/*
 * Handles file-chooser and camera-permission requests from a WebView shown over a Unity activity.
 * The client is not an activity, so at construction it adds a headless ChromeFragment, which hands
 * results back through IResult. A file chooser's callback waits in uploadMessage until
 * onActivityResult delivers the chosen URIs. A camera request waits in cameraRequest until
 * onPermissionResult grants or denies it. Only one of each is kept at a time.
 */
package com.velmefen.showtime;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

public class ChromeClient extends WebChromeClient implements IResult {

    private final int requestSelectFile;
    private final int requestPermission;
    private final ChromeFragment chromeFragment;

    private ValueCallback<Uri[]> uploadMessage;
    private PermissionRequest cameraRequest;

    public ChromeClient() {
        requestSelectFile = 1;
        requestPermission = 2;

        // Headless fragment that receives activity and permission results on our behalf
        chromeFragment = new ChromeFragment();
        chromeFragment.Initialize(this);
        // Container id 0 gives the fragment no view, and it must be attached before any result can
        // arrive.
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(0, chromeFragment).commit();
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still waiting is cancelled with null, since only one callback is kept.
        if (uploadMessage != null)
            uploadMessage.onReceiveValue(null);

        uploadMessage = filePathCallback;

        Intent intent = fileChooserParams.createIntent();

        try {
            chromeFragment.startActivityForResult(intent, requestSelectFile);
        } catch (ActivityNotFoundException e) {
            uploadMessage = null;
            // Returning false tells WebView that no chooser was shown.
            return false;
        }

        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != requestSelectFile || uploadMessage == null)
            return;

        // parseResult gives null for a cancelled result, which the page sees as no file chosen.
        uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        uploadMessage = null;
    }

    private boolean permissionRequest(PermissionRequest permissionRequest) {
        if (UnityPlayer.currentActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraRequest = permissionRequest;
            chromeFragment.requestPermissions(new String[] { Manifest.permission.CAMERA }, requestPermission);
            // Returning false defers the grant to onPermissionResult, while true lets the caller
            // grant every requested resource at once.
            return false;
        }

        return true;
    }

    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        new Handler(Looper.getMainLooper()).post(
            new Runnable() {
                @Override
                public void run() {
                    if (permissionRequest(permissionRequest))
                        permissionRequest.grant(permissionRequest.getResources());
                }
            });
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != requestPermission)
            return;

        // Only the first grant result is read, matching the single camera permission requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && cameraRequest != null) {
            new Handler(Looper.getMainLooper()).post(
            new Runnable() {
                @Override
                public void run() {
                    cameraRequest.grant(cameraRequest.getResources());
                }
            });
        } else if (cameraRequest != null)
            cameraRequest.deny();
    }
}

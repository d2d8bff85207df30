/*
 * Callback contract through which ChromeFragment hands activity and permission results to
 * ChromeClient.
 */
package com.velmefen.showtime;

import android.content.Intent;

public interface IResult {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}

/*
 * Headless fragment that forwards activity results and permission results to the IResult set by
 * Initialize, which must be called before either callback arrives.
 */
package com.velmefen.showtime;

import android.app.Fragment;
import android.content.Intent;

public class ChromeFragment extends Fragment {

    private IResult result;

    public void Initialize(IResult result) {
        this.result = result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        result.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        result.onPermissionResult(requestCode, permissions, grantResults);
    }
}

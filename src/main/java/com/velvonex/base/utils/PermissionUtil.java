/*
 * One instance per owner holds at most one pending listener between requestPermissions and the
 * forwarded result. Only permissions not yet granted are asked for, and the result is matched by
 * REQUEST_CODE, so other requests of the same activity are ignored. The listener is cleared before
 * it is called, so each request is answered once.
 */
package com.velvonex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.velvonex.base.callback.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. What is already granted is answered at once; the rest is asked
 * of the activity, and its onRequestPermissionsResult must be forwarded here.
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 0x4A48;
    private PermissionListener mPermissionListener;

    public void requestPermissions(Context context, String[] permissions, PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission on a Context needs API 23.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        // A non-activity context can't show the system prompt, so every missing permission is
        // reported as denied at once.
        if (!(context instanceof Activity)) {
            listener.onDenied(denied);
            return;
        }
        mPermissionListener = listener;
        ((Activity) context).requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionListener == null) {
            return;
        }
        // Taken and cleared first, so a repeated or late result finds no listener and returns.
        PermissionListener listener = mPermissionListener;
        mPermissionListener = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A result array shorter than the names, as when the prompt is interrupted, counts the
            // missing entries as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}

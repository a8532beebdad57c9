package com.velvonex.base.callback;

import java.util.List;

/**
 * Answer to a runtime permission request.
 */
public interface PermissionListener {
    void onGranted();

    /**
     * PermissionUtil calls this only with a non-empty list of the permissions still missing.
     */
    void onDenied(List<String> deniedPermissions);
}

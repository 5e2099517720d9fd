package com.raltafen.lutfidriver.utils;

/**
 * Result of BaseActivity.requestPermissions for one request code.
 */
public interface PermissionListner {
    void onPermissionSucced(int requestCode);

    void onPermissionDenied(int requestCode);
}

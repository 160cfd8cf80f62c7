/*
 * PermissionManager.onRequestPermissionsResult passes onResult the first result as granted or
 * refused, with its request code.
 */
package com.velbelor.cesar.easytimelapse.Interfaces;

/**
 * Implemented by the screens that ask for permissions through PermissionManager.
 */
public interface PermissionTracker {
    void verifyPermission(String permission);

    void onResult(boolean result, int requestCode);

    void checkIfpermissionChanged();
}

/*
 * GSPermission calls one of these for a request, either at once from requestPermissions or later
 * from onRequestPermissionsResult.
 */
package com.fenletix.plugin.permisson;

/**
 * Result of one GSPermission request.
 */
public interface IPermissionResultListener {
    /** Some permissions were refused; deniedForever holds those the system will not ask for again. */
    void onPermissionFailed(String[] deniedPermissions, String[] deniedForeverPermissions, String[] grantedPermissions);

    /**
     * Also called when nothing needed asking.
     */
    void onPermissionSuccess(String[] grantedPermissions);

    /** The system dialog was interrupted before the user answered. */
    void onPermissionCanceled();
}

/*
 * GSAutoPermission maps a cancelled system dialog onto the failed callback, so implementers see
 * only these two outcomes.
 */
package com.fenletix.plugin.permisson;

/**
 * Result of GSAutoPermission's request for the app's dangerous permissions.
 */
public interface IAutoPermissionListener {
    void onAutoPermissionFailed(String[] deniedPermissions, String[] deniedForeverPermissions, String[] grantedPermissions);

    void onAutoPermissionSuccess(String[] grantedPermissions);
}

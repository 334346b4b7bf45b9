/*
 * init reads the manifest's requested permissions once and keeps those whose base protection level
 * is dangerous. requestDangerousPermissions then passes that array to GSPermission under one
 * request code and maps its three outcomes onto IAutoPermissionListener. init has to run first:
 * before it the array is empty, and GSPermission then reports success at once with nothing asked.
 */
package com.fenletix.plugin.permisson;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.fenletix.plugin.permisson.utils.PermissionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests, in one go, the dangerous (runtime) permissions the app declares in its manifest.
 */
public class GSAutoPermission {

    /**
     * The pending listener fires only when the host activity passes the system's answer for this
     * code to GSPermission.onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1024;

    private static GSAutoPermission instance;

    /**
     * Empty until init runs; each init call replaces it.
     */
    private String[] dangerousPermissions = new String[0];

    public static GSAutoPermission getInstance() {
        if (instance == null) {
            instance = new GSAutoPermission();
        }
        return instance;
    }

    /**
     * Collects the declared permissions whose protection level is dangerous.
     */
    public void init(Activity activity) {
        List<String> dangerous = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, which leaves the array
            // empty.
            if (packageInfo.requestedPermissions != null) {
                for (String permission : packageInfo.requestedPermissions) {
                    if (isDangerous(packageManager, permission)) {
                        dangerous.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            PermissionLog.print(e);
        }
        dangerousPermissions = dangerous.toArray(new String[0]);
    }

    private boolean isDangerous(PackageManager packageManager, String permission) {
        try {
            PermissionInfo info = packageManager.getPermissionInfo(permission, 0);
            // Masking with PROTECTION_MASK_BASE drops extra flag bits, so a dangerous permission
            // that also carries flags still matches.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system does not know is treated as not dangerous and left out.
            return false;
        }
    }

    public void requestDangerousPermissions(Activity activity, final IAutoPermissionListener listener) {
        GSPermission.getInstance().requestPermissions(activity, REQUEST_CODE, dangerousPermissions, new IPermissionResultListener() {
            @Override
            public void onPermissionFailed(String[] deniedPermissions, String[] deniedForeverPermissions, String[] grantedPermissions) {
                listener.onAutoPermissionFailed(deniedPermissions, deniedForeverPermissions, grantedPermissions);
            }

            @Override
            public void onPermissionSuccess(String[] grantedPermissions) {
                listener.onAutoPermissionSuccess(grantedPermissions);
            }

            @Override
            public void onPermissionCanceled() {
                // A cancelled dialog is passed on as a failure that lists every dangerous
                // permission as denied, none as denied for ever and none as granted.
                listener.onAutoPermissionFailed(dangerousPermissions, new String[0], new String[0]);
            }
        });
    }
}

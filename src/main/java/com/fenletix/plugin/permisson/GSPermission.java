/*
 * requestPermissions asks the system only for the permissions not yet granted, and it parks the
 * full asked array and its listener under the request code. onRequestPermissionsResult, which the
 * host activity has to call with the system's answer, takes both out and sorts every asked
 * permission. Only one request per code can be pending: asking again with the same code before the
 * answer replaces the earlier listener, which then never hears back.
 */
package com.fenletix.plugin.permisson;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenletix.plugin.permisson.utils.PermissionLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The permission-request engine: asks the system for the permissions not granted yet and sorts
 * its answer into granted, denied and denied for ever for the listener of that request code.
 */
public class GSPermission {

    private static GSPermission instance;

    /** Request code to the permissions asked and the listener waiting for them. */
    private final Map<Integer, String[]> pendingPermissions = new HashMap<>();
    private final Map<Integer, IPermissionResultListener> pendingListeners = new HashMap<>();

    public static GSPermission getInstance() {
        if (instance == null) {
            instance = new GSPermission();
        }
        return instance;
    }

    /**
     * Permissions already granted are not asked again; when none is missing (or below API 23,
     * where permissions are granted at install) the listener hears success at once.
     */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, IPermissionResultListener listener) {
        // Activity.checkSelfPermission and requestPermissions exist only from API 23, so older
        // systems report every permission granted without checking.
        if (Build.VERSION.SDK_INT < 23) {
            listener.onPermissionSuccess(permissions);
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        PermissionLog.print("requestPermissions " + requestCode + ", missing: " + missing);
        if (missing.isEmpty()) {
            listener.onPermissionSuccess(permissions);
            return;
        }
        // The whole asked array is kept, not just the missing ones, so the result can list earlier
        // grants as granted.
        pendingPermissions.put(requestCode, permissions);
        pendingListeners.put(requestCode, listener);
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * An empty answer means the system dialog was interrupted. A denied permission whose
     * rationale the system would no longer show is denied for ever.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Both entries are removed first, so each code is answered once; an answer with no pending
        // listener, such as a repeat, is ignored.
        String[] asked = pendingPermissions.remove(requestCode);
        IPermissionResultListener listener = pendingListeners.remove(requestCode);
        if (listener == null) {
            return;
        }
        if (permissions == null || permissions.length == 0) {
            listener.onPermissionCanceled();
            return;
        }
        List<String> answered = Arrays.asList(permissions);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        // For example, asked CAMERA and RECORD_AUDIO with CAMERA granted earlier: only
        // RECORD_AUDIO was sent, so CAMERA's index is -1 and it counts as granted, while
        // RECORD_AUDIO follows its grant result.
        for (String permission : asked) {
            int index = answered.indexOf(permission);
            // Permissions left out of the system request were granted before it.
            if (index < 0 || grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                // Every refused permission lands in denied, so deniedForever is always a subset of
                // denied.
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        PermissionLog.print("onRequestPermissionsResult " + requestCode + ", granted: " + granted + ", denied: " + denied);
        // With nothing denied, granted holds every asked permission.
        if (denied.isEmpty()) {
            listener.onPermissionSuccess(granted.toArray(new String[0]));
        } else {
            listener.onPermissionFailed(denied.toArray(new String[0]), deniedForever.toArray(new String[0]), granted.toArray(new String[0]));
        }
    }
}

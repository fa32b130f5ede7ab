/*
 * Stand-in for the XXPermissions library (no registry serves it as a jar). A request checks each
 * permission for real: the overlay permission with Settings.canDrawOverlays (when it is missing,
 * the system's overlay settings page is opened for the user), any other with checkSelfPermission.
 * It answers onGranted for the granted ones (allGranted when all are) and onDenied for the rest.
 */
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        mPermissions.add(permission);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            boolean ok;
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                ok = Settings.canDrawOverlays(mContext);
                if (!ok) {
                    mContext.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + mContext.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                // A permission not yet granted counts as denied without asking the user;
                // XXPermissions would show the system request dialog first.
                ok = mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            (ok ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            // neverAskAgain is always false here, unlike XXPermissions, which sets it for
            // permissions denied for good.
            callback.onDenied(denied, false);
        }
    }
}

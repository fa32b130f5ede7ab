/*
 * Stand-in for the XXPermissions library (no registry serves it as a jar): the answer to a
 * permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean neverAskAgain) {
    }
}

/*
 * Stand-in for the XXPermissions library (no registry serves it as a jar): a hook into a
 * permission request; the stand-in's request asks nothing of it.
 */
package com.hjq.permissions;

public interface OnPermissionInterceptor {
}

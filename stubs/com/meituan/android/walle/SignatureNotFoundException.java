/*
 * Stand-in for the walle library (no registry serves it as a jar): raised when an APK has no
 * APK Signing Block to write a channel into.
 */
package com.meituan.android.walle;

public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the NotchFit library (no registry serves it as a jar): told the notch once the
 * window knows it.
 */
package com.wcl.notchfit.core;

import com.wcl.notchfit.args.NotchProperty;

public interface OnNotchCallBack {
    void onNotchReady(NotchProperty property);
}

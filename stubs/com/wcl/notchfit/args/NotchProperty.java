/*
 * Stand-in for the NotchFit library (no registry serves it as a jar): the size of the notch in
 * pixels, 0 by 0 when there is none.
 */
package com.wcl.notchfit.args;

public class NotchProperty {
    private final int notchWidth;
    private final int notchHeight;

    public NotchProperty(int notchWidth, int notchHeight) {
        this.notchWidth = notchWidth;
        this.notchHeight = notchHeight;
    }

    public int getNotchWidth() {
        return notchWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }
}

/*
 * Stand-in for the NotchFit library (no registry serves it as a jar): how the game's screen uses
 * the notch area.
 */
package com.wcl.notchfit.args;

public enum NotchScreenType {
    FULL_SCREEN
}

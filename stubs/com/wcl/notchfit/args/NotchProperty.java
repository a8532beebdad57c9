/*
 * Stand-in for the NotchFit library (outside code that is not part of this program): it reads the
 * activity's display cutout and answers whether there is a notch and its size.
 */
package com.wcl.notchfit.args;

/** Whether the screen has a notch, and its size in px. */
public class NotchProperty {
    private final boolean notchEnable;
    private final int notchWidth;
    private final int notchHeight;

    public NotchProperty(boolean notchEnable, int notchWidth, int notchHeight) {
        this.notchEnable = notchEnable;
        this.notchWidth = notchWidth;
        this.notchHeight = notchHeight;
    }

    public boolean isNotchEnable() {
        return notchEnable;
    }

    public int getNotchWidth() {
        return notchWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }
}

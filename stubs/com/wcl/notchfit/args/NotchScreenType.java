/*
 * Stand-in for the NotchFit library (outside code that is not part of this program): it reads the
 * activity's display cutout and answers whether there is a notch and its size.
 */
package com.wcl.notchfit.args;

/** How the activity is laid out around the notch. */
public enum NotchScreenType {
    FULL_SCREEN
}

/*
 * Stand-in for the NotchFit library (outside code that is not part of this program): it reads the
 * activity's display cutout and answers whether there is a notch and its size.
 */
package com.wcl.notchfit.core;

import com.wcl.notchfit.args.NotchProperty;

public interface OnNotchCallBack {
    void onNotchReady(NotchProperty notchProperty);
}

/*
 * Stand-in for the NotchFit library (outside code that is not part of this program): it reads the
 * activity's display cutout and answers whether there is a notch and its size.
 */
package com.wcl.notchfit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

public class NotchFit {

    /**
     * Lays the activity out into the cutout area, then, once its window is attached, answers the
     * cutout's size: the width and height of its first bounding rect, none without a cutout.
     */
    public static void fit(final Activity activity, NotchScreenType type, final OnNotchCallBack callBack) {
        if (Build.VERSION.SDK_INT >= 28 && type == NotchScreenType.FULL_SCREEN) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                callBack.onNotchReady(read(decorView));
            }
        });
    }

    private static NotchProperty read(View decorView) {
        if (Build.VERSION.SDK_INT < 28) {
            return new NotchProperty(false, 0, 0);
        }
        WindowInsets insets = decorView.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null || cutout.getBoundingRects().isEmpty()) {
            return new NotchProperty(false, 0, 0);
        }
        Rect rect = cutout.getBoundingRects().get(0);
        return new NotchProperty(true, rect.width(), rect.height());
    }
}

/*
 * Shows short or long toasts through one shared Toast built from the application context, closing
 * the soft keyboard first. getInstance must run before either show method, because it creates the
 * singleton and records the context that the keyboard step uses. Each getInstance call replaces
 * that recorded context, so the most recent caller's context is the one used.
 */
package com.velvonex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class ToastUtil {

    private static Toast mToast;
    private static ToastUtil mToastUtils;
    private static Context mContext;

    /**
     * The Toast is created only once; later constructions keep the existing one.
     */
    private ToastUtil(Context context) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
        }
    }

    public static ToastUtil getInstance(Context context) {
        mContext = context;
        if (mToastUtils == null) {
            mToastUtils = new ToastUtil(context.getApplicationContext());
        }
        return mToastUtils;
    }

    public void showShortToast(String text) {
        if (mToast == null) {
            return;
        }
        hideKeyboard();
        mToast.setText(text);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showLongToast(String text) {
        if (mToast == null) {
            return;
        }
        hideKeyboard();
        mToast.setText(text);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Acts only when the last context passed to getInstance is an Activity; with an application
     * context it does nothing. It hides the keyboard using that Activity's decor view window
     * token.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mContext instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) mContext).getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}

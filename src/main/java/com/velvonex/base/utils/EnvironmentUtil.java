package com.velvonex.base.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.velvonex.base.url.RequestUrl;

/**
 * 配置环境工具类
 */
public class EnvironmentUtil {

    /**
     * From Android P on, each process gets its own WebView data directory suffix, so several processes of
     * this app can use WebView without sharing one directory.
     */
    public static void initEnvironment(Context context){
        Log.getLogLevel(context);
        RequestUrl.init(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            WebView.setDataDirectorySuffix(processName);
        }
    }
}

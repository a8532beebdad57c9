/*
 * Sets up each process the app starts. Environment setup and push pre-initialisation run in every
 * process, while channel, project and preset plugin setup run only in the main process.
 */
package com.velvonex.project.application;

import android.app.Application;
import android.content.Context;

import com.lormetra.djsdk.push.PushHelper;
import com.velvonex.base.utils.EnvironmentUtil;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.ProcessUtil;
import com.velvonex.core.parse.init.InitManager;

public class ProjectApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EnvironmentUtil.initEnvironment(this);
        // Push must be pre-initialised here, before the game activity calls PushHelper.init.
        PushHelper.preInit(this);
        // Only the process whose name equals the package name, which is the main one, passes this
        // check, so any other process of the app skips the three init calls below.
        if (PackageInfo.getApkPackageName(this).equals(ProcessUtil.getCurrentProcessName(this))) {
            Log.d("middleware sdk application init");
            //初始化渠道包信息
            InitManager.getInstance().initChannel(this);
            //初始化项目信息
            InitManager.getInstance().initProject(this);
            //初始化项目预制 sdk
            InitManager.getInstance().initPluginInit(this);
        }
    }
}

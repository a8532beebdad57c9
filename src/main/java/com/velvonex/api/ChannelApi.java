/*
 * Forwards lifecycle callbacks and SDK actions from the game's activity to a single Project
 * obtained from ProjectManager. Lifecycle methods and the id getters run on the caller's thread.
 * Init, login, logout, pay, exit, role upload and privacy are wrapped in runOnUiThread.
 * runOnUiThread runs the call at once when already on the main thread and otherwise queues it
 * there. init is the only method that stores an activity, and setLogoutListener posts through that
 * stored activity, so init must be called first.
 */
package com.velvonex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.NotchScreenUtil;
import com.velvonex.core.callback.ExitListener;
import com.velvonex.core.callback.InitListener;
import com.velvonex.core.callback.LoginListener;
import com.velvonex.core.callback.LogoutListener;
import com.velvonex.core.callback.PayListener;
import com.velvonex.core.parse.project.Project;
import com.velvonex.core.parse.project.ProjectManager;

/**
 * Every method delegates, so the behaviour seen by the game depends on which Project the
 * ProjectManager supplies.
 */
public class ChannelApi {
    /**
     * Created by the first getInstance call; later calls return this same object.
     */
    private static ChannelApi mChannelApi;
    /**
     * Looked up once, when the singleton is constructed, so every forwarded call reaches the same
     * Project for the life of the process.
     */
    private final Project mProject = ProjectManager.getInstance().getProject();
    /**
     * Assigned only in init and read only by setLogoutListener, which has no activity parameter of
     * its own.
     */
    private Activity mActivity;

    public static ChannelApi getInstance() {
        if (mChannelApi == null) {
            mChannelApi = new ChannelApi();
        }
        return mChannelApi;
    }

    public void onCreate(Activity activity) {
        mProject.onCreate(activity);
    }

    /**
     * Ignores savedInstanceState and forwards exactly as the one-argument onCreate does.
     */
    @Deprecated
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mProject.onCreate(activity);
    }

    public void onStart(Activity activity) {
        mProject.onStart(activity);
    }

    public void onResume(Activity activity) {
        mProject.onResume(activity);
    }

    public void onPause(Activity activity) {
        mProject.onPause(activity);
    }

    public void onStop(Activity activity) {
        mProject.onStop(activity);
    }

    public void onRestart(Activity activity) {
        mProject.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        mProject.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mProject.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mProject.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mProject.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mProject.onConfigurationChanged(activity, newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        mProject.onWindowFocusChanged(activity, hasFocus);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mProject.onSaveInstanceState(activity, outState);
    }

    /**
     * The activity is stored synchronously, before the posted init runs, so setLogoutListener can
     * be called right after init returns.
     */
    public void init(final Activity activity, final InitListener initListener) {
        mActivity = activity;
        // Because the call is posted, initListener may be called back after init has already
        // returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.init(activity, initListener);
            }
        });
    }

    public void login(final Activity activity, final LoginListener loginListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.login(activity, loginListener);
            }
        });
    }

    public void onLoginResponse(final Activity activity, final UserInfo userInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.onLoginResponse(activity, userInfo);
            }
        });
    }

    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.logout(activity);
            }
        });
    }

    public void pay(final Activity activity, final Order order, final PayListener payListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.pay(activity, order, payListener);
            }
        });
    }

    public void exit(final Activity activity, final ExitListener exitListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.exit(activity, exitListener);
            }
        });
    }

    /**
     * Posts through the activity saved by init, so the listener is handed over on the main thread
     * like the other actions.
     */
    public void setLogoutListener(final LogoutListener logoutListener) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.setLogoutListener(logoutListener);
            }
        });
    }

    /**
     * Both receivers get the same role and actionType inside one posted Runnable on the main
     * thread.
     */
    public void uploadRoleInfo(final Activity activity, final Role role, final int actionType) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Project is updated first; PluginManager is called second and only after the
                // Project call returns without throwing.
                mProject.uploadRoleInfo(activity, role, actionType);
                PluginManager.getInstance().uploadRoleInfo(activity, role, actionType);
            }
        });
    }

    public void showPrivacy(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProject.showPrivacy(activity);
            }
        });
    }

    /**
     * Unlike the actions, this and the other getters return synchronously on the caller's thread.
     */
    public String getAppId(Context context) {
        return mProject.getAppId(context);
    }

    public String getChannelId(Context context) {
        return mProject.getChannelId(context);
    }

    /**
     * Reads the notch height from NotchScreenUtil directly instead of going through the Project.
     */
    public int getNotchScreenHeight(Context context) {
        return NotchScreenUtil.getNotchScreenHeight(context);
    }


    public String getPackageId(Context context) {
        return mProject.getPackageId(context);
    }
}

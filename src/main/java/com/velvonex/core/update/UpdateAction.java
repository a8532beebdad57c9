/*
 * Decides which update screen, if any, to show, based on update info saved in shared preferences
 * and the current download status. checkUpdate stores the context and listener in a lazily created
 * singleton, and the update activities read them back later through the getters. A forced update
 * always opens a screen: install, progress or tip. A soft update opens the install or tip screen,
 * or calls updateFinish at once when the user has opted out or a download is already running. If
 * no update info is stored, or the info says there is no update, updateFinish is also called
 * directly.
 */
package com.velvonex.core.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;

/**
 * 更新action
 */

public class UpdateAction {

    /**
     * Keeps a Context in a static field, hence the suppressed lint warning; the context stays
     * reachable for as long as the class is loaded.
     */
    @SuppressLint("StaticFieldLeak")
    private static UpdateAction action;

    private Context mContext;
    private ConfigInfo.UpdateApkInfo mUpdateApkInfo;
    private UpdateListener mUpdateListener;

    /**
     * Created on the first call; later calls return the same instance, along with the context and
     * listener it holds.
     */
    public static UpdateAction getInstance() {
        if (action == null) {
            action = new UpdateAction();
        }
        return action;
    }

    /**
     * Must run before any update activity uses the getters, since they return what this method
     * stores; each call replaces the previous context and listener.
     */
    public void checkUpdate(Context context, UpdateListener updateListener) {
        mContext = context;
        mUpdateListener = updateListener;
        // Reads the update info stored under its class; null means nothing is stored, which is
        // handled like having no update.
        mUpdateApkInfo = SharedPreferencesHelper.getObject(mContext, ConfigInfo.UpdateApkInfo.class);
        if (mUpdateApkInfo != null && mUpdateApkInfo.isUpdate()) {
            if (mUpdateApkInfo.isForceUpdate()) {
                forceUpdate(mUpdateApkInfo);
            } else {
                softUpdate(mUpdateApkInfo);
            }
        } else {
            updateListener.updateFinish();
        }
    }

    private void forceUpdate(ConfigInfo.UpdateApkInfo updateApkInfo) {
        Intent intent = new Intent();
        // The status is queried on every check, so each start resumes at the right step: a
        // finished package goes to install, a running download to progress, and anything else to
        // the tip screen.
        int status = DownLoadManager.getInstance(mContext).checkStatus(mContext);
        if (status == DownLoadManager.DOWNLOAD_SUCCESS) {
            intent.setClass(mContext, InstallTipActivity.class);
        } else if (status == DownLoadManager.DOWNLOAD_PROCESS) {
            // The progress screen gets only the size; it reads the download id itself from
            // preferences.
            intent.putExtra(ForceUpdateProcessActivity.PACKAGE_SIZE, updateApkInfo.getPackageSize());
            intent.setClass(mContext, ForceUpdateProcessActivity.class);
        } else {
            intent.putExtra(ForceUpdateTipActivity.PACKAGE_URL, updateApkInfo.getPackageUrl());
            intent.putExtra(ForceUpdateTipActivity.PACKAGE_SIZE, updateApkInfo.getPackageSize());
            intent.setClass(mContext, ForceUpdateTipActivity.class);
        }
        // No branch here calls updateFinish, so the caller's flow continues only through the
        // screens that were opened.
        mContext.startActivity(intent);
    }

    private void softUpdate(ConfigInfo.UpdateApkInfo updateApkInfo) {
        // A user who opted out skips the soft prompt entirely, even when a package has finished
        // downloading.
        if (SharedPreferencesHelper.getBoolean(mContext, SharedPreferencesKey.SOFT_UPDATE_NOTIFY)) {
            mUpdateListener.updateFinish();
            return;
        }
        Intent intent = new Intent();
        int status = DownLoadManager.getInstance(mContext).checkStatus(mContext);
        if (status == DownLoadManager.DOWNLOAD_SUCCESS) {
            intent.setClass(mContext, InstallTipActivity.class);
            mContext.startActivity(intent);
        } else if (status == DownLoadManager.DOWNLOAD_PROCESS) {
            // A running background download is left alone, and the caller continues at once.
            mUpdateListener.updateFinish();
        } else {
            intent.putExtra(SoftUpdateTipActivity.PACKAGE_URL, updateApkInfo.getPackageUrl());
            intent.putExtra(SoftUpdateTipActivity.PACKAGE_SIZE, updateApkInfo.getPackageSize());
            intent.setClass(mContext, SoftUpdateTipActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns the context from the latest checkUpdate; InstallTipActivity casts it to Activity.
     */
    public Context getContext() {
        return mContext;
    }

    public ConfigInfo.UpdateApkInfo getUpdateApkInfo() {
        return mUpdateApkInfo;
    }

    /**
     * Null until checkUpdate runs; SoftUpdateTipActivity calls updateFinish on the value returned
     * here.
     */
    public UpdateListener getUpdateListener() {
        return mUpdateListener;
    }
}

/*
 * Opens the real-name certification dialogs from one process-wide object. Each show method logs
 * its arguments, builds a new builder for that dialog and calls its showDialog. The builders for
 * the limit prompt and the result prompt are kept in fields so the matching dismiss method can
 * close the latest one. The info-entry and tips builders are not kept, so nothing here closes
 * those dialogs.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.utils.Log;

/**
 * 文件说明: <br>
 * 实名认证弹窗
 */
public class CertificationDialogManager {

    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static CertificationDialogManager dialogManager;

    /**
     * Each field holds only the builder from the latest show call. A new show replaces it, so the
     * dismiss methods act on that latest dialog.
     */
    private CertificationLimitTipDialogBuilder certificationLimitTipDialogBuilder;
    private CertificationResultDialogBuilder certificationResultDialogBuilder;

    private CertificationDialogManager() {
    }

    public static CertificationDialogManager getInstance() {
        if (dialogManager == null) {
            dialogManager = new CertificationDialogManager();
        }
        return dialogManager;
    }

    public void showCertificationLimitDialog(Context context, String scene, int strictLevel, CertificationListener certificationListener) {
        Log.s("时长和支付限制弹窗, scene:" + scene + ", strictLevel:" + strictLevel);
        // Overwrites any earlier builder so dismissCertificationLimitDialog reaches the prompt
        // opened here.
        certificationLimitTipDialogBuilder = new CertificationLimitTipDialogBuilder(context, scene, strictLevel, certificationListener);
        certificationLimitTipDialogBuilder.showDialog();
    }

    /**
     * Does nothing if no limit prompt has been shown through this manager yet.
     */
    public void dismissCertificationLimitDialog() {
        if (certificationLimitTipDialogBuilder != null) {
            certificationLimitTipDialogBuilder.dismissDialog();
        }
    }

    /**
     * The limit and result prompts also call this from their centre button, passing their own
     * origin constant as fromWhere and leaving their prompt open underneath.
     */
    public void showCertificationDialog(Context context, String fromWhere, int strictLevel, CertificationListener certificationListener) {
        Log.s("实名信息填写弹窗, fromWhere:" + fromWhere + ", strictLevel:" + strictLevel);
        CertificationDialogBuilder certificationDialogBuilder = new CertificationDialogBuilder(context, fromWhere, strictLevel, certificationListener);
        certificationDialogBuilder.showDialog();
    }

    public void showCertificateTipsDialog(Context context, String scene, int strictLevel, boolean isAdult, CertificationListener certificationListener) {
        Log.s("实名提示弹窗, scene:" + scene + ", strictLevel:" + strictLevel);
        new CertificationTipsDialogBuilder(context, scene, strictLevel, isAdult, certificationListener).showDialog();
    }

    public void showCertificateResultDialog(Context context, int failTimes, int strictLevel, CertificationListener certificationListener) {
        Log.s("实名结果弹窗, failTimes:" + failTimes + ", strictLevel:" + strictLevel);
        // Kept so dismissCertificateResultDialog can later close this prompt.
        certificationResultDialogBuilder = new CertificationResultDialogBuilder(context, failTimes, strictLevel, certificationListener);
        certificationResultDialogBuilder.showDialog();
    }

    /**
     * Does nothing until showCertificateResultDialog has run at least once.
     */
    public void dismissCertificateResultDialog() {
        if (certificationResultDialogBuilder != null) {
            certificationResultDialogBuilder.dismissDialog();
        }
    }
}

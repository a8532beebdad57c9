/*
 * Picks the content and button texts of the certification result prompt from the number of failed
 * attempts and wires its buttons. showDialog chooses a state from failTimes, fills the texts,
 * fetches the shared CertificationResultDialog, applies the texts and a listener, and shows it.
 * The centre button reopens the info-entry dialog through CertificationDialogManager. The left
 * button dismisses and logs out, and the right button opens a CustomerContactDialog.
 */
package com.velvonex.core.certification;

import android.content.Context;

/**
 * 文件说明: <br>
 * 实名认证结果弹窗
 */
public class CertificationResultDialogBuilder {

    /**
     * 有客服
     */
    private static final int SHOW_CUSTOMER = 2;
    /**
     * 无客服
     */
    private static final int NO_SHOW_CUSTOMER = 1;

    private final Context mContext;
    private final CertificationListener mCertificationListener;
    private final int strictLevel;
    /**
     * 失败次数
     */
    private final int failTimes;
    /**
     * Assigned in showDialog. dismissDialog and the callbacks rely on it, so showDialog must run
     * first.
     */
    private CertificationResultDialog mDialog;

    private String content, leftButtonText, rightButtonText;

    /**
     * Stays 0 until getAccountState sets NO_SHOW_CUSTOMER or SHOW_CUSTOMER.
     */
    private int currentState = 0;

    public CertificationResultDialogBuilder(Context context, int failTimes, int strictLevel, CertificationListener certificationListener) {
        this.mContext = context;
        this.mCertificationListener = certificationListener;
        this.strictLevel = strictLevel;
        this.failTimes = failTimes;
    }

    //得到账户的当前状态
    private void getAccountState() {
        // The threshold is 3. For example, failTimes 2 gives NO_SHOW_CUSTOMER with an empty right
        // text, while 3 or more, say 5, gives SHOW_CUSTOMER with "联系客服". Zero and negative counts
        // also fall in the first branch.
        if (failTimes < 3) {
            currentState = NO_SHOW_CUSTOMER;
        } else {
            currentState = SHOW_CUSTOMER;
        }
    }

    private void setDialogContent() {
        getAccountState();
        switch (currentState) {
            case NO_SHOW_CUSTOMER:
                leftButtonText = "切换账号";
                // refreshView skips "", so in this state the dialog keeps the text its right
                // button already has.
                rightButtonText = "";
                content = "请检查您的身份信息后重新录入。";
                break;
            case SHOW_CUSTOMER:
                leftButtonText = "切换账号";
                rightButtonText = "联系客服";
                content = "请检查您的身份信息，已为您开通绿色通道，您可点击右下方【联系客服】协助完成实名认证。";
                break;
            default:
                break;
        }
    }

    public void showDialog() {
        setDialogContent();
        mDialog = CertificationResultDialog.getInstance(mContext);
        mDialog.setContent(content)
                .setLeftButtonText(leftButtonText)
                .setRightButtonText(rightButtonText)
                .setOnClickListener(new CertificationResultDialog.OnClickListener() {
                    @Override
                    public void onCentreButtonClick() {
                        // The result prompt is not dismissed, so it stays beneath the info-entry
                        // dialog until its left button or dismissCertificateResultDialog closes
                        // it.
                        CertificationDialogManager.getInstance().showCertificationDialog(mContext,
                                CertificationDialogBuilder.CERTIFICATION_RESULT_DIALOG, strictLevel, mCertificationListener);
                    }

                    @Override
                    public void onLeftButtonClick() {
                        mDialog.dismiss();
                        // Both states set leftButtonText to this value, so onLogout follows the
                        // dismiss in either case.
                        if ("切换账号".equals(leftButtonText)) {
                            mCertificationListener.onLogout();
                        }
                    }

                    @Override
                    public void onRightButtonClick() {
                        // Each click creates a new contact dialog over the result prompt, which
                        // stays open.
                        CustomerContactDialog contactDialog = new CustomerContactDialog(mContext);
                        contactDialog.show();
                    }
                });
        mDialog.show();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }
}

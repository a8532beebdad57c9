/*
 * Shows the shared CertificationDialog for a context and reacts to its result. The constructor
 * records which dialog opened the form (fromWhere), the strict level and the listener to pass on.
 * showDialog attaches a listener that closes the form and the dialog that opened it, copies the
 * new status into CertificationAction's stored record, then acts on that status.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.bean.User;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.core.heartbeat.GameTimeHeartbeatTask;

/**<pre>
 *     class  : com.velvonex.core.certification.CertificationDialogBuilder
 *     explain：CertificationDialog构建类
 * </pre>
 */

public class CertificationDialogBuilder{

    private final Context mContext;
    private CertificationDialog mDialog;
    private final CertificationListener mCertificationListener;
    private final int strictLevel;
    private final String fromWhere;

    /**
     * Values for fromWhere; any other value leaves the opening dialog untouched.
     */
    public static final String CERTIFICATION_LIMIT_TIP_DIALOG = "CertificationLimitTipDialog";
    public static final String CERTIFICATION_RESULT_DIALOG = "CertificationResultDialog";

    public CertificationDialogBuilder(Context context, String fromWhere, int strictLevel, CertificationListener certificationListener) {
        mContext = context;
        mCertificationListener = certificationListener;
        this.strictLevel = strictLevel;
        this.fromWhere  = fromWhere;
    }

    public void showDialog() {
        mDialog = CertificationDialog.getInstance(mContext);
        // The listener is set again on each showDialog call, replacing one left by an earlier
        // builder on the same reused dialog.
        mDialog.setOnClickListener(new CertificationDialog.OnClickListener() {
            @Override
            public void onCloseButtonClick() {
                mDialog.dismiss();
            }

            @Override
            public void onConfirmButtonClick(User user) {
                // A null user keeps the form open with nothing changed.
                if (user == null) {
                    return;
                }
                mDialog.dismiss();
                if(CERTIFICATION_RESULT_DIALOG.equals(fromWhere)){
                    CertificationDialogManager.getInstance().dismissCertificateResultDialog();
                }else if(CERTIFICATION_LIMIT_TIP_DIALOG.equals(fromWhere)){
                    CertificationDialogManager.getInstance().dismissCertificationLimitDialog();
                }
                // Depends on a record fetched earlier by CertificationAction; the status is
                // written before branching, so later checks against that record see it.
                CertificationAction.getInstance().getCertificationInfo().setCertificationStatus(user.getCertificationStatus());
                if (user.getCertificationStatus() == CertificationAction.CERTIFICATION_SUCCEED) {
                    ToastUtil.getInstance(mContext).showLongToast("实名认证成功");
                    // Only minors start the game-time heartbeat, with the same -1 arguments that
                    // CertificationAction uses.
                    if(!user.isAdult()){
                        GameTimeHeartbeatTask.getInstance().startGameTimeHeartBeat(mContext, CertificationAction.getInstance().getUserInfo(), -1, -1, CertificationAction.getInstance().getGameTimeHeartbeatListener());
                    }
                    CertificationAction.getInstance().getCertificationInfo().setPi(user.getPi());
                    // The success callback goes to the listener registered with
                    // CertificationAction, not to the one given to this builder.
                    CertificationAction.getInstance().getCertificationListener().onCertified();
                } else if (user.getCertificationStatus() == CertificationAction.IN_CERTIFICATION) {
                    CertificationDialogManager.getInstance().showCertificateTipsDialog(mContext, CertificationAction.LOGIN,strictLevel, user.isAdult(), mCertificationListener);
                } else if (user.getCertificationStatus() == CertificationAction.CERTIFICATION_FAILED) {
                    // A failure stores its time in the record, shows the server's failure text,
                    // then opens the result dialog again.
                    CertificationAction.getInstance().getCertificationInfo().setCertificationFailureTime(user.getCertificationFailureTime());
                    ToastUtil.getInstance(mContext).showLongToast(user.getCertificationFailureContent());
                    CertificationDialogManager.getInstance().showCertificateResultDialog(mContext, user.getCertificationFailureTime(), strictLevel, mCertificationListener);
                }
            }
        });
        mDialog.show();
    }
}

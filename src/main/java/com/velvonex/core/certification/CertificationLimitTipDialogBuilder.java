/*
 * Turns a scene string and a strictness level into the texts of the unverified-user limit prompt
 * and wires its buttons. showDialog resolves the scene to a game-time or payment state and fills
 * the title, content and right-button text from it. It then fetches the shared
 * CertificationLimitTipDialog for the context, applies the texts and listener, and shows it. The
 * centre button chains into the info-entry dialog through CertificationDialogManager, the left
 * button dismisses and logs out, and the right button only dismisses.
 */
package com.velvonex.core.certification;

import android.content.Context;

/**
 * 文件说明: <br>
 * 限制提示弹窗
 */
public class CertificationLimitTipDialogBuilder {

    public static final String GAME_TIME_LIMIT = "game_time_limit";
    public static final String PAY_LIMIT = "pay_limit";

    /**
     * 游戏时长受限制
     */
    private static final int GAME_LIMITED = 1;
    /**
     * 支付受限制
     */
    private static final int PAY_LIMITED = 3;

    private final String scene;
    private final int strictLevel;

    private final Context mContext;
    private final CertificationListener mCertificationListener;

    /**
     * Set by showDialog. dismissDialog and the button callbacks read it, so showDialog must run
     * before either.
     */
    private CertificationLimitTipDialog mDialog;

    private String title, content, rightButtonText;

    /**
     * Stays 0 until getAccountState runs, then holds either GAME_LIMITED or PAY_LIMITED.
     */
    private int currentState = 0;

    public CertificationLimitTipDialogBuilder(final Context context, final String scene, final int strictLevel, CertificationListener certificationListener) {
        this.mContext = context;
        this.mCertificationListener = certificationListener;
        this.scene = scene;
        this.strictLevel = strictLevel;
    }

    //得到账户的当前状态
    private void getAccountState() {
        // Because equals is called on the constant, a null scene takes the else branch. Like any
        // scene other than GAME_TIME_LIMIT, it is treated as a payment limit.
        if (GAME_TIME_LIMIT.equals(scene)) {
            currentState = GAME_LIMITED;
        } else {
            currentState = PAY_LIMITED;
        }
    }

    /**
     * Only CERTIFICATION_REGISTER gets the "继续游戏" right button. Any other level passes "", which
     * refreshView skips, so the layout's own right-button text stays.
     */
    private void setDialogContent() {
        getAccountState();
        switch (currentState) {
            case GAME_LIMITED:
                setGameLimitView();
                if (strictLevel == CertificationAction.CERTIFICATION_REGISTER) {
                    rightButtonText = "继续游戏";
                } else {
                    rightButtonText = "";
                }
                break;
            case PAY_LIMITED:
                setPayLimitView();
                if (strictLevel == CertificationAction.CERTIFICATION_REGISTER) {
                    rightButtonText = "继续游戏";
                } else {
                    rightButtonText = "";
                }
                break;
            default:
                break;
        }
    }

    // 充值限制
    private void setPayLimitView() {
        title = "充值消费提醒";
        content = "根据国家相关法规要求，游客账号无法在游戏中进行支付。"
                + "\n请尽快完成实名认证，升级为正式账号后即可体验完整游戏内容。";
    }

    // 游戏时间限制
    private void setGameLimitView() {
        title = "实名认证提醒";
        content = "根据国家相关法规要求，所有网络游戏用户必须使用真实有效身份信息进行游戏账号注册并登录网络游戏，请您完成实名注册。";
    }

    public void showDialog() {
        setDialogContent();
        // Returns the dialog already held for this context, so a repeated call replaces its texts
        // and listener instead of opening a second prompt.
        mDialog = CertificationLimitTipDialog.getInstance(mContext);
        mDialog.setTitle(title)
                .setContent(content)
                .setRightButtonText(rightButtonText)
                .setOnClickListener(new CertificationLimitTipDialog.OnClickListener() {
                    @Override
                    public void onCentreButtonClick() {
                        // The prompt is not dismissed here. It stays beneath the info-entry dialog
                        // until dismissCertificationLimitDialog or one of its side buttons closes
                        // it.
                        CertificationDialogManager.getInstance().showCertificationDialog(mContext, CertificationDialogBuilder.CERTIFICATION_LIMIT_TIP_DIALOG, strictLevel, mCertificationListener);
                    }

                    @Override
                    public void onLeftButtonClick() {
                        // Dismissing first removes the prompt and clears its shared instance
                        // before onLogout runs.
                        mDialog.dismiss();
                        mCertificationListener.onLogout();
                    }

                    @Override
                    public void onRightButtonClick() {
                        mDialog.dismiss();
                    }
                });
        mDialog.show();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }
}

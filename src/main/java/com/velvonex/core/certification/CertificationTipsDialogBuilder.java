/*
 * Works out the text for the real-name certification notice from the scene, the strictness level
 * and the adult flag, then shows it in the shared CertificationTipsDialog and wires its buttons.
 * showDialog maps the scene to a state, picks the fixed login or payment body text and a centre
 * label of continue or exit, and passes both to the dialog. When the centre button is tapped, its
 * handler reads the label back from the dialog to choose between closing the dialog and ending the
 * process.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.utils.Log;

/**
 * 防沉迷当前进行什么操作的Dialog
 * */

public class CertificationTipsDialogBuilder {
    private static final int LOGIN = 1;
    private static final int PAY = 3;
    /**
     * Stays 0 when the scene matches neither constant; setDialogContent then sets nothing, so
     * content and the centre label stay null and the dialog keeps its layout text.
     */
    private int currentState = 0;
    private final Context mContext;
    private CertificationTipsDialog mDialog;
    private String content;
    private String centreButtonText;
    private final String scene;
    private final CertificationListener mCertificationListener;
    private boolean isAdult;
    private final int strictLevel;

    public CertificationTipsDialogBuilder(Context context, String scene, int strictLevel, boolean isAdult, CertificationListener certificationListener) {
        mContext = context;
        this.mCertificationListener = certificationListener;
        this.isAdult = isAdult;
        this.scene = scene;
        this.strictLevel = strictLevel;
    }

    /**
     * A scene that matches neither LOGIN nor PAY leaves currentState unchanged.
     */
    private void getAccountState() {
        if (CertificationAction.LOGIN.equals(scene)) {
            currentState = LOGIN;
        } else if (CertificationAction.PAY.equals(scene)) {
            currentState = PAY;
        }
    }

    /**
     * 登录界面数据设置
     */
    private void setLoginViewContent() {
        content = "根据国家相关法规要求，所有网络游戏用户必须使用真实有效身份信息进行游戏账号注册并登录网络游戏。\n\n您已成功提交实名认证信息，认证结果将在48小时内返回，请耐心等待认证结果返回。";
    }

    /**
     * 充值界面数据设置
     */
    private void setPayViewContent() {
        content = "为了保护您的财产安全，系统已为您开启保护模式，请耐心等待【实名信息】验证通过后再进行充值。认证结果将在48小时内返回。";
    }

    /**
     * 根据当前状态显示不同Dialog + 按钮显示逻辑
     */
    private void setDialogContent() {
        getAccountState();
        switch (currentState) {
            case LOGIN:
                setLoginViewContent();
                // Only an adult under country certification may continue; every other combination offers
                // only exit.
                if (strictLevel == CertificationAction.COUNTRY_CERTIFICATION && isAdult) {
                    centreButtonText = "继续游戏";
                } else {
                    centreButtonText = "退出游戏";
                }
                break;
            case PAY:
                setPayViewContent();
                // Same rule as for login: only an adult under country certification gets the
                // continue label.
                if (strictLevel == CertificationAction.COUNTRY_CERTIFICATION && isAdult) {
                    centreButtonText = "继续游戏";
                } else {
                    centreButtonText = "退出游戏";
                }
                break;
            default:
        }
    }

    /**
     * 防沉迷弹框
     */
    public void showDialog() {
        setDialogContent();
        // The instance may be one already shown for this context; the setters below then replace
        // its texts, and show copies them into the views.
        mDialog = CertificationTipsDialog.getInstance(mContext);
        mDialog.setContent(content)
               .setCentreButtonText(centreButtonText)
               .setOnClickListener(new CertificationTipsDialog.OnClickListener() {
            @Override
            public void onLeftButtonClick() {
                // Closes the dialog before telling the listener to log out.
                mDialog.dismiss();
                mCertificationListener.onLogout();
            }

            @Override
            public void onRightButtonClick() {
                Log.d("onRightButtonClick");
            }

            @Override
            public void onCentreButtonClick() {
                // The label decides the action. For example, an adult under country certification
                // gets "继续游戏", so the tap only dismisses. Any other case gets "退出游戏", which ends
                // the process through System.exit(0) without calling the listener. A null label
                // matches neither branch, so the dialog stays open.
                if ("退出游戏".equals(mDialog.getCentreButtonText())) {
                    System.exit(0);
                } else if ("继续游戏".equals(mDialog.getCentreButtonText())) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }
}

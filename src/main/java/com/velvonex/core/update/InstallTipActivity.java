/*
 * Offers to install an update package that has finished downloading. Cancel finishes the activity
 * that UpdateAction holds as its context, then ends the process. Confirm requests storage
 * permission and, once granted, hands the install to DownLoadManager.installApk. A denial shows
 * the same retry-or-exit dialog as the other update screens.
 */
package com.velvonex.core.update;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.core.base.BaseActivity;

import java.util.List;

/**
 * 安装提示
 */

public class InstallTipActivity extends BaseActivity {

    private TextView mInstallTip;
    private Button mCancel;
    private Button mConfirm;

    @Override
    public void initVariable() {
        mInstallTip = (TextView) findViewById(ResourceUtils.getId(this, "jh_install_tip"));
        mCancel = (Button) findViewById(ResourceUtils.getId(this, "jh_cancel"));
        mConfirm = (Button) findViewById(ResourceUtils.getId(this, "jh_confirm"));
    }

    @Override
    public void initListener() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The app name comes from PackageInfo and not from the intent, so this screen needs no
        // extras; UpdateAction opens it with a bare intent.
        mInstallTip.setText(String.format("%s下载已完成，是否安装?", PackageInfo.getApkName(this)));
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first; the click is then routed by comparing its view id with the
        // two buttons' ids.
        super.onClick(view);
        if (view.getId() == mCancel.getId()) {
            exitGame();
        } else if (view.getId() == mConfirm.getId()) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            // This activity is not finished here, so it is still open if the user
                            // leaves the installer without installing.
                            DownLoadManager.getInstance(InstallTipActivity.this).installApk(InstallTipActivity.this);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            final CommonDialog dialog = CommonDialog.getInstance(InstallTipActivity.this);
                            dialog.setTitle("授权提示")
                                    .setMessage("更新功能需要获取存储权限，请开启权限后重试")
                                    .setSingle(false)
                                    .setNegative("退出游戏")
                                    .setPositive("进行授权")
                                    .setOnClickListener(new CommonDialog.OnClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Only dismisses the dialog; the user retries by
                                            // tapping confirm again.
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                            System.exit(0);
                                        }
                                    })
                                    .show();
                        }
                    });
        }
    }

    /**
     * 点击取消退出游戏
     */
    private void exitGame() {
        ((Activity) UpdateAction.getInstance().getContext()).finish();
        // Runs after the activity held by UpdateAction is finished; the cast above throws unless
        // checkUpdate was given an Activity.
        System.exit(0);
    }

    @Override
    public int getContentView() {
        // The layout is resolved by name at run time through ResourceUtils.
        return ResourceUtils.getLayoutId(this, "jh_activity_install_tip");
    }
}

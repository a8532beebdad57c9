/*
 * Asks the user to start a forced update, and starts the download once storage permission is
 * granted. The confirm button is the only view wired to the listener. On grant it starts the
 * download with the package URL from the intent, passes the size text on to
 * ForceUpdateProcessActivity and finishes itself. On denial it shows a dialog whose positive
 * button only dismisses it, so the user can tap confirm again, and whose negative button exits the
 * process.
 */
package com.velvonex.core.update;

import android.Manifest;
import android.content.Intent;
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
 * 强制更新
 */

public class ForceUpdateTipActivity extends BaseActivity {

    /**
     * Extra keys read from the starting intent; UpdateAction.forceUpdate fills both of them.
     */
    public static final String PACKAGE_URL = "PACKAGE_URL";
    public static final String PACKAGE_SIZE = "PACKAGE_SIZE";
    private Button mConfirm;
    private TextView mPackageSize;
    private String mPackageUrl;

    @Override
    public void initVariable() {
        mConfirm = (Button) findViewById(ResourceUtils.getId(this, "jh_confirm"));
        mPackageSize = (TextView) findViewById(ResourceUtils.getId(this, "jh_package_size"));
        // Read once here and used later in onGranted; a starting intent without extras would throw
        // here.
        mPackageUrl = getIntent().getExtras().getString(PACKAGE_URL);
    }

    @Override
    public void initListener() {
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void initView() {
        mPackageSize.setText(getIntent().getExtras().getString(PACKAGE_SIZE));
    }

    @Override
    public void onClick(View v) {
        // No view id check is needed: only the confirm button gets this listener, so every click
        // starts the permission request.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        // The download starts before the progress screen opens, so that screen has
                        // a running download to poll.
                        DownLoadManager.getInstance(mContext).startDownload(mContext, PackageInfo.getApkPackageName(mContext), mPackageUrl);
                        Intent intent = new Intent();
                        intent.putExtra(ForceUpdateProcessActivity.PACKAGE_SIZE, getIntent().getExtras().getString(PACKAGE_SIZE));
                        intent.setClass(mContext, ForceUpdateProcessActivity.class);
                        startActivity(intent);
                        // Finishing takes this tip screen off the back stack, so pressing back on
                        // the progress screen does not return here.
                        finish();
                    }

                    @Override
                    public void onDenied(final List<String> deniedPermissions) {
                        final CommonDialog dialog = CommonDialog.getInstance(ForceUpdateTipActivity.this);
                        dialog.setTitle("授权提示")
                                .setMessage("更新功能需要获取存储权限，请开启权限后重试")
                                .setSingle(false)
                                .setNegative("退出游戏")
                                .setPositive("进行授权")
                                .setOnClickListener(new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // Only dismisses the dialog and opens no settings screen;
                                        // to retry, the user taps confirm again.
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

    @Override
    public int getContentView() {
        // The layout is resolved by name at run time through ResourceUtils.
        return ResourceUtils.getLayoutId(this, "jh_activity_force_update_tip");
    }
}

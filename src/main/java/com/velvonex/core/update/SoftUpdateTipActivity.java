/*
 * Offers an optional background download of an update, then hands control back to the caller
 * through the UpdateAction listener. The update button requests storage permission; on grant it
 * starts the download, calls updateFinish and closes without waiting for the download to end. The
 * no-notice link saves SOFT_UPDATE_NOTIFY so that UpdateAction.softUpdate skips this prompt later,
 * and next-time simply continues. Each of these three paths calls updateFinish once before finish.
 * A permission denial calls neither, and leaves the user on this screen with the dialog.
 */
package com.velvonex.core.update;

import android.Manifest;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.core.base.BaseActivity;

import java.util.List;

/**
 * 非强制更新，启用SDK后台下载更新包
 */

public class SoftUpdateTipActivity extends BaseActivity {

    /**
     * Extra keys filled by UpdateAction.softUpdate.
     */
    public static final String PACKAGE_SIZE = "PACKAGE_SIZE";
    public static final String PACKAGE_URL = "PACKAGE_URL";
    private TextView mTvUpdateTips;
    private TextView mTvNoNotice;
    private Button mConfirm;
    private Button mNextTime;
    private String mPackageUrl;

    @Override
    public void initVariable() {
        mTvUpdateTips = (TextView) findViewById(ResourceUtils.getId(this, "tv_update_tips"));
        mConfirm = (Button) findViewById(ResourceUtils.getId(this, "btn_update"));
        mNextTime = (Button) findViewById(ResourceUtils.getId(this, "btn_next_time"));
        mTvNoNotice = (TextView) findViewById(ResourceUtils.getId(this, "tv_no_notice"));
        // getExtras() is used without a null check, so the starting intent must carry extras.
        mPackageUrl = getIntent().getExtras().getString(PACKAGE_URL);
    }

    @Override
    public void initListener() {
        mTvUpdateTips.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mNextTime.setOnClickListener(this);
        mTvNoNotice.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The size string is inserted into the message, and the line breaks are part of the text
        // shown.
        mTvUpdateTips.setText(String.format("检测到游戏有更新，本次包大小约%s，\n是否开启后台更新？\n下载完成后下次进入游戏安装.", getIntent().getExtras().getString(PACKAGE_SIZE)));
        // Adds the underline flag to the paint flags this view already has.
        mTvNoNotice.getPaint().setFlags(mTvNoNotice.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);//文字下加下划线
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing view ids; a click on any view that matches none of the
        // branches does nothing.
        if (v.getId() == mConfirm.getId()) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            DownLoadManager.getInstance(mContext).startDownload(mContext, PackageInfo.getApkPackageName(mContext), mPackageUrl);
                            // The listener comes from the singleton, so this reaches the listener
                            // passed to the latest checkUpdate. It runs right after the download
                            // starts, not when the download ends.
                            UpdateAction.getInstance().getUpdateListener().updateFinish();
                            finish();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            final CommonDialog dialog = CommonDialog.getInstance(SoftUpdateTipActivity.this);
                            dialog.setTitle("授权提示")
                                    .setMessage("更新功能需要获取存储权限，请开启权限后重试")
                                    .setSingle(false)
                                    .setNegative("退出游戏")
                                    .setPositive("进行授权")
                                    .setOnClickListener(new CommonDialog.OnClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            // Only dismisses the dialog; the user can tap update
                                            // again to retry.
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
        } else if (v.getId() == mTvNoNotice.getId()) {
            // Saved as true; softUpdate checks this key first and returns early, so later checks
            // skip this prompt.
            SharedPreferencesHelper.save(mContext, SharedPreferencesKey.SOFT_UPDATE_NOTIFY, true);
            UpdateAction.getInstance().getUpdateListener().updateFinish();
            finish();
        } else if (v.getId() == mNextTime.getId()) {
            // Nothing is saved, so the next checkUpdate shows this prompt again if checkStatus
            // reports neither a finished nor a running download.
            UpdateAction.getInstance().getUpdateListener().updateFinish();
            finish();
        }
    }

    @Override
    public int getContentView() {
        // The layout is resolved by name at run time through ResourceUtils.
        return ResourceUtils.getLayoutId(this, "jh_activity_soft_update_tip");
    }
}

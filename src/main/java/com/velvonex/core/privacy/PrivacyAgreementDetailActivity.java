/*
 * Shows the privacy agreement page: a WebView loads the privacy URL from stored config, and three
 * buttons decide what happens next. Agreeing saves IS_PRIVACY_AGREED and hands on to
 * PrivacyAction.showUserProtocol. Closing opens the warning page instead of declining. Disagreeing
 * ends the whole process.
 */
package com.velvonex.core.privacy;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;
import com.velvonex.core.base.BaseActivity;

public class PrivacyAgreementDetailActivity extends BaseActivity {
    private ImageView mClose;
    private Button mAgree;
    private Button mDisagree;
    private WebView mWebView;

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_privacy_agreement_detail");
    }

    @Override
    public void initVariable() {
        mClose = findViewById(ResourceUtils.getId(this, "jh_close"));
        mAgree = findViewById(ResourceUtils.getId(this, "jh_agree"));
        mDisagree = findViewById(ResourceUtils.getId(this, "jh_disagree"));
        mWebView = findViewById(ResourceUtils.getId(this, "jh_privacy_agreement_detail"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 文字缩放固定为 100%，不随系统字体大小变化
        mWebView.getSettings().setTextZoom(100);
    }


    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
        mAgree.setOnClickListener(this);
        mDisagree.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // mWebView must already have been found in initVariable before this runs. The URL comes
        // from the UrlInfo object saved in shared preferences.
        mWebView.loadUrl(SharedPreferencesHelper.getObject(mContext, ConfigInfo.UrlInfo.class).getPrivacyUrl());
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so any handling in BaseActivity happens before the button
        // dispatch.
        super.onClick(v);
        int id = v.getId();
        if (id == mClose.getId()) {
            close();
        } else if (id == mAgree.getId()) {
            agree();
        } else if (id == mDisagree.getId()) {
            // Declining ends the whole process, not only this page. No disagree callback reaches
            // the caller's listener.
            finish();
            System.exit(0);
        }
    }


    private void close() {
        // Closing is not declining: the user is sent to the warning page, which can lead back
        // here, agree or exit.
        startActivity(new Intent(this, PrivacyAgreementWarningActivity.class));
        finish();
    }

    /**
     * The flag is saved before showUserProtocol, so a later normal showPrivacy goes straight to
     * the protocol step. This activity serves as the context that starts the protocol page, and it
     * is finished only after that.
     */
    private void agree() {
        // 已阅读隐私页面，将相关标识修改
        SharedPreferencesHelper.save(mContext, SharedPreferencesKey.IS_PRIVACY_AGREED, true);
        // 弹出用户协议页
        PrivacyAction.getInstance().showUserProtocol(this);
        finish();
    }
}

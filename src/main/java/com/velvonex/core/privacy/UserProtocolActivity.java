/*
 * Shows the user protocol page, loading the register URL from stored config into a WebView.
 * Agreeing saves SHOW_USER_PROTOCOL, so later normal runs skip this page, and reports agree
 * through PrivacyAction's inner listener. Disagreeing only reports disagree to that listener and
 * leaves the page open.
 */
package com.velvonex.core.privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;
import com.velvonex.core.base.BaseActivity;

public class UserProtocolActivity extends BaseActivity {
    private Button mAgree;
    private Button mDisagree;
    private WebView mWebView;

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_user_protocol");
    }

    @Override
    public void initVariable() {
        mAgree = findViewById(ResourceUtils.getId(this, "jh_agree"));
        mDisagree = findViewById(ResourceUtils.getId(this, "jh_disagree"));
        mWebView = findViewById(ResourceUtils.getId(this, "jh_user_protocol"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 文字缩放固定为 100%，不随系统字体大小变化
        mWebView.getSettings().setTextZoom(100);
    }


    @Override
    public void initListener() {
        mAgree.setOnClickListener(this);
        mDisagree.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // This page loads getRegisterUrl, not the privacy URL that the detail page loads.
        mWebView.loadUrl(SharedPreferencesHelper.getObject(mContext, ConfigInfo.UrlInfo.class).getRegisterUrl());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == mAgree.getId()) {
            agree();
        } else if (v.getId() == mDisagree.getId()) {
            disagree();
        }
    }

    /**
     * The flag is saved before the agree callback, so code reacting to agree already sees the
     * protocol as read. The page finishes after the callback returns.
     */
    private void agree() {
        //标记用户已经阅读该页面，不再弹出
        SharedPreferencesHelper.save(this, SharedPreferencesKey.SHOW_USER_PROTOCOL, true);
        //告知外部用户已同意协议
        PrivacyAction.getInstance().getInnerListener().agree();
        finish();
    }

    /**
     * Unlike the privacy pages, this neither exits nor finishes; what happens next is left to the
     * caller's listener.
     */
    private void disagree() {
        //告知外部，用户不同意协议
        PrivacyAction.getInstance().getInnerListener().disagree();
    }
}

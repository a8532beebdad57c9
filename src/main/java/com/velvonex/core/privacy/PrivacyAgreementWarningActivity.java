/*
 * Offers a second chance after the privacy detail page is closed: the user can reopen the detail
 * page, agree directly, or leave. Agree repeats the detail page's steps, saving IS_PRIVACY_AGREED
 * and then continuing to PrivacyAction.showUserProtocol. Disagree ends the process without telling
 * the caller's listener.
 */
package com.velvonex.core.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;
import com.velvonex.core.base.BaseActivity;

public class PrivacyAgreementWarningActivity extends BaseActivity {
    private Button mAgree;
    private TextView mPrivacyAgreementDetail;
    private Button mDisagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_privacy_agreement_warning");
    }

    @Override
    public void initVariable() {
        mAgree = findViewById(ResourceUtils.getId(this, "jh_agree"));
        mPrivacyAgreementDetail = findViewById(ResourceUtils.getId(this, "jh_privacy_agreement_detail"));
        mDisagree = findViewById(ResourceUtils.getId(this, "jh_disagree"));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The detail text is clickable and acts as a link back to the full privacy page.
        mPrivacyAgreementDetail.setOnClickListener(this);
        mAgree.setOnClickListener(this);
        mDisagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == mPrivacyAgreementDetail.getId()) {
            privacyAgreementDetail();
        } else if (id == mAgree.getId()) {
            agree();
        } else if (id == mDisagree.getId()) {
            disagree();
        }
    }

    /**
     * This page finishes as the detail page opens, and the detail page's close starts a fresh
     * warning page, so the user moves back and forth between the two.
     */
    private void privacyAgreementDetail() {
        Intent intent = new Intent(this, PrivacyAgreementDetailActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * These are the same steps as the detail page's agree. The flag must be saved before
     * showUserProtocol runs, and this activity is the context that starts the protocol page.
     */
    private void agree() {
        // 已阅读隐私页面，将相关标识修改
        SharedPreferencesHelper.save(mContext, SharedPreferencesKey.IS_PRIVACY_AGREED, true);
        // 弹出用户协议页
        PrivacyAction.getInstance().showUserProtocol(this);
        finish();
    }

    /**
     * This exits the process without calling the caller's disagree callback, unlike the protocol
     * page's disagree.
     */
    private void disagree() {
        finish();
        System.exit(0);
    }
}

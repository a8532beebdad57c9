/*
 * Shows a dialog holding a WebView with JavaScript turned on, which loads the customer-service URL
 * read from the stored ConfigInfo.UrlInfo. The back key is consumed and outside touches are
 * ignored, so only the close image dismisses it. Dismissing then destroys the WebView.
 */
package com.velvonex.core.certification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;

/**
 * 防沉迷在线客服弹框
 * */

public class CustomerContactDialog extends Dialog {
    private final Context mContext;
    private WebView customerContact;

    public CustomerContactDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context,"jh_core_dialog_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext,"jh_dialog_customer_contact"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true swallows the back key, so the dialog does not close on back.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // This icon's click is the only path to dismiss in this class.
        ImageView ivClose = findViewById(ResourceUtils.getId(mContext,"jh_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        customerContact = findViewById(ResourceUtils.getId(mContext,"wv_customer_contact"));
        WebSettings settings = customerContact.getSettings();
        settings.setJavaScriptEnabled(true);
        // The URL is read from saved preferences each time the dialog is created, so it follows
        // the latest stored config.
        String certificationCustomerUrl = SharedPreferencesHelper.getObject(mContext, ConfigInfo.UrlInfo.class).getCertificationCustomerUrl();
        customerContact.loadUrl(certificationCustomerUrl);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Each dialog is shown once, so its WebView is destroyed when it closes.
        customerContact.destroy();
        customerContact = null;
    }
}

/*
 * Modal prompt for a failed real-name check, with title, tips and content texts, a centre button
 * and left and right text buttons. Chained setters store the texts, onCreate inflates the layout
 * and binds the views, show re-applies the texts, and button clicks go to an OnClickListener. One
 * static instance is handed out until dismiss clears it. Cancel, taps outside and the back key are
 * all blocked.
 */
package com.velvonex.core.certification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;

/**
 * 文件说明: <br>
 * 实名认证结果弹窗
 */
public class CertificationResultDialog extends Dialog {

    private final Context mContext;
    private TextView tvTitle;
    private TextView tvTips;
    private TextView tvContent;
    private Button btnCentre;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Shared instance. dismiss sets it back to null so the next getInstance creates a new dialog.
     */
    private static CertificationResultDialog mCertificationResultDialog;

    /**
     * A null or empty value leaves the layout's own text. CertificationResultDialogBuilder sets
     * only the content and the left and right texts, so with that builder the title, tips and
     * centre text keep the layout's defaults.
     */
    private String title, tips, content, centreButtonText, leftButtonText, rightButtonText;

    private OnClickListener onClickListener;

    /**
     * Private, so getInstance is the only way to obtain a dialog.
     */
    private CertificationResultDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        this.mContext = context;
    }

    /**
     * While an instance exists, it is returned whatever context is passed. The dialog uses the
     * context from the first call after the last dismiss.
     */
    public static CertificationResultDialog getInstance(Context context) {
        if (mCertificationResultDialog == null) {
            mCertificationResultDialog = new CertificationResultDialog(context);
        }
        return mCertificationResultDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_dialog_certification_result"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run before refreshView and initEvent, which both read the bound view
        // fields.
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_title"));
        tvTips = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_tips"));
        tvContent = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_content"));
        btnCentre = (Button) findViewById(ResourceUtils.getId(mContext, "btn_centre"));
        tvLeft = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_left"));
        tvRight = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_right"));
    }

    /**
     * Each text is applied only when non-empty. For example, content "请检查…" replaces tv_content,
     * while a right text of "" leaves tv_right as it was.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(centreButtonText)) {
            btnCentre.setText(centreButtonText);
        }
        if (!TextUtils.isEmpty(leftButtonText)) {
            tvLeft.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            tvRight.setText(rightButtonText);
        }
    }

    private void initEvent() {
        // The dialog never closes itself on a click. Each handler only forwards to the listener,
        // if one is set.
        btnCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null) {
                    onClickListener.onCentreButtonClick();
                }
            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null) {
                    onClickListener.onLeftButtonClick();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null) {
                    onClickListener.onRightButtonClick();
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK with true keeps the back key from cancelling or
                // dismissing. Any other key returns false.
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void show() {
        // The first show runs onCreate inside super.show. The refreshView after it pushes texts
        // set on an instance that was already created when it is shown again.
        super.show();
        refreshView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After this, getInstance builds a new dialog instead of returning the dismissed one.
        mCertificationResultDialog = null;
    }

    /**
     * This String overload is chosen over Dialog.setTitle(CharSequence) for String arguments. It
     * stores the text for tv_title and returns this for chaining.
     */
    public CertificationResultDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CertificationResultDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public CertificationResultDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CertificationResultDialog setCentreButtonText(String centreButtonText) {
        this.centreButtonText = centreButtonText;
        return this;
    }

    public CertificationResultDialog setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public CertificationResultDialog setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    /**
     * Callbacks for btn_centre, tv_left and tv_right, in that order.
     */
    public interface OnClickListener {

        void onCentreButtonClick();

        void onLeftButtonClick();

        void onRightButtonClick();
    }
}

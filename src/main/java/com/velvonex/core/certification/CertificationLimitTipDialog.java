/*
 * Modal prompt that tells an unverified user about a limit, with a title, body text, a centre
 * button and left and right text buttons. Callers store texts with chained setters, set a click
 * listener, then call show. onCreate inflates the layout and binds the views, and show re-applies
 * the texts so values set after creation also appear. getInstance shares one instance per context
 * until dismiss clears it. Cancel, taps outside and the back key are all blocked, so only the
 * buttons or an explicit dismiss close it.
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
 * 未实名用户限制提示类
 */
public class CertificationLimitTipDialog extends Dialog {

    private final Context mContext;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCentre;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Shared instance handed out by getInstance. dismiss resets it to null, so the next
     * getInstance builds a new dialog.
     */
    private static CertificationLimitTipDialog mCertificationLimitTipDialog;

    /**
     * Texts are held here until refreshView copies them into the views. A null or empty value
     * leaves the layout's own text in place.
     */
    private String title, content, centreButtonText, leftButtonText, rightButtonText;

    /**
     * Receives the three button clicks. While it is null, clicks do nothing.
     */
    private OnClickListener onClickListener;

    public CertificationLimitTipDialog(Context context) {
        // The style, layout and view ids are all looked up by resource name through ResourceUtils.
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        this.mContext = context;
    }

    /**
     * Later calls with the same context reuse the existing dialog until dismiss clears the
     * instance; another context, such as a recreated screen, gets a new dialog.
     */
    public static CertificationLimitTipDialog getInstance(Context context) {
        if (mCertificationLimitTipDialog == null || mCertificationLimitTipDialog.mContext != context) {
            mCertificationLimitTipDialog = new CertificationLimitTipDialog(context);
        }
        return mCertificationLimitTipDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_dialog_no_certification_limit_tips"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run first, because refreshView and initEvent read the view fields it
        // fills.
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_title"));
        tvContent = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_content"));
        btnCentre = (Button) findViewById(ResourceUtils.getId(mContext, "btn_centre"));
        tvLeft = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_left"));
        tvRight = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_right"));
    }

    /**
     * Each stored text replaces the view's text only when it is non-empty. For example, a
     * right-button text of "" keeps the label the right button already shows.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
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
        // None of the handlers dismisses the dialog, so the listener decides whether a click
        // closes it.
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
                // Returning true for KEYCODE_BACK consumes the back key, so it neither cancels nor
                // dismisses. Other keys return false and get normal handling.
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, which binds the views. refreshView runs
        // after it so that new texts set on an instance that was already created still reach the
        // views when it is shown again.
        super.show();
        refreshView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static instance means getInstance never returns a dismissed dialog. The
        // texts and listener stored on it are dropped with it.
        mCertificationLimitTipDialog = null;
    }

    /**
     * For String arguments Java picks this overload over Dialog.setTitle(CharSequence), so the
     * text goes to tv_title and not to the window title. Like the other setters, it only stores
     * the value and returns this for chaining.
     */
    public CertificationLimitTipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CertificationLimitTipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CertificationLimitTipDialog setCentreButtonText(String centreButtonText) {
        this.centreButtonText = centreButtonText;
        return this;
    }

    public CertificationLimitTipDialog setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public CertificationLimitTipDialog setRightButtonText(String rightButtonText) {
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

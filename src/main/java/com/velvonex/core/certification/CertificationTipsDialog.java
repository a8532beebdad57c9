/*
 * Shows a dialog that neither the back key nor an outside touch can close, with a title, a body
 * and left, right and centre buttons. Chained setters only store strings, and refreshView copies
 * the non-empty ones into the views in onCreate and again after every show. A static field caches
 * one instance per context, which getInstance reuses until dismiss clears it. Taps on the three
 * buttons go to the one registered OnClickListener, so only its handlers decide when the dialog
 * closes.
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
 * 防沉迷弹框
 */

public class CertificationTipsDialog extends Dialog {

    /**
     * Shared by every caller of getInstance; dismiss sets it back to null, so the next getInstance
     * after a dismiss builds a fresh dialog.
     */
    private static CertificationTipsDialog mCertificationTipsDialog;
    /**
     * Compared by reference in getInstance to decide whether the cached dialog can be reused; also
     * used to resolve the style, layout and view ids by name.
     */
    private final Context mContext;

    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCentre;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * These texts are set before the views exist, so they wait here until refreshView; a null or
     * empty value leaves the layout's own text in place.
     */
    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private String centreButtonText;

    /**
     * Stays null until setOnClickListener is called; each click handler checks for null, so taps
     * before that do nothing.
     */
    private OnClickListener onClickListener;

    private CertificationTipsDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context,"jh_core_dialog_style"));
        mContext = context;
    }

    /**
     * Returns the cached dialog while one exists for this context; a new dialog is created after
     * dismiss has cleared the cached one, or for another context, such as a recreated screen.
     */
    public static CertificationTipsDialog getInstance(Context context) {
        if (mCertificationTipsDialog == null || mCertificationTipsDialog.mContext != context) {
            mCertificationTipsDialog = new CertificationTipsDialog(context);
        }
        return mCertificationTipsDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this call, so initView, refreshView and initEvent must run
        // after it in this order.
        setContentView(ResourceUtils.getLayoutId(mContext,"jh_dialog_certification_tips"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        tvTitle = findViewById(ResourceUtils.getId(mContext,"tv_title"));
        tvContent = findViewById(ResourceUtils.getId(mContext,"tv_content"));
        btnCentre = findViewById(ResourceUtils.getId(mContext,"btn_centre"));
        tvLeft = findViewById(ResourceUtils.getId(mContext,"tv_left"));
        tvRight = findViewById(ResourceUtils.getId(mContext,"tv_right"));
    }

    private void refreshView() {

        // Empty values are skipped rather than written, so clearing a setter back to "" does not
        // blank text that was already shown.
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
        btnCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onCentreButtonClick();
                }
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onLeftButtonClick();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onRightButtonClick();
                }
            }
        });

        // Returning true for the back key consumes it, so the dialog stays open; every other key
        // returns false and gets the default handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, which already refreshes; the second refresh
        // matters for a reused dialog whose setters changed after its views were built.
        super.show();
        refreshView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the cache here is what makes getInstance build a new dialog next time.
        mCertificationTipsDialog = null;
    }

    /**
     * Takes a String, so a String argument picks this overload over Dialog.setTitle(CharSequence);
     * the text goes to tvTitle, not to the window title.
     */
    public CertificationTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CertificationTipsDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CertificationTipsDialog setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public CertificationTipsDialog setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    public CertificationTipsDialog setCentreButtonText(String centreButtonText) {
        this.centreButtonText = centreButtonText;
        return this;
    }

    public interface OnClickListener {

        /**
         * 左侧按钮点击事件
         */
        void onLeftButtonClick();

        /**
         * 右侧按钮点击事件
         */
        void onRightButtonClick();

        /**
         * 中间按钮点击事件（单独按钮显示时的点击事件）
         */
        void onCentreButtonClick();
    }

    /**
     * Read back by the caller's centre-button handler to decide which action the label stands for.
     */
    public String getCentreButtonText() {
        return centreButtonText;
    }
}

/*
 * getInstance reuses the dialog only for the same Context, and dismiss forgets it, so a caller
 * chains the setters and then calls show. The setters only store text. refreshView copies it into
 * the views, both at the end of onCreate and after every show, so values set while the dialog is
 * hidden appear on the next show.
 */
package com.velvonex.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;

/**
 * Singleton dialog that cannot be cancelled, with a title, a message and one or two buttons; the
 * buttons only report to the listener, which decides whether to dismiss.
 */
public class CommonDialog extends Dialog {

    /**
     * Last dialog handed out; dismiss resets it only while it is still this instance.
     */
    private static CommonDialog commonDialog;
    private final Context mContext;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnPositive;
    private Button btnNegative;

    private OnClickListener onClickListener;

    /**
     * Kept as plain fields because the views exist only after onCreate.
     */
    private String title, message, positive, negative;
    private boolean isSingle;

    private CommonDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        this.mContext = context;
    }

    /**
     * Returns the dialog being shown for the same Context; otherwise a new one.
     */
    public static CommonDialog getInstance(Context context) {
        // Compared by identity: another Context gets a new dialog, and the old one is left showing
        // as it is.
        if (null == commonDialog || commonDialog.mContext != context) {
            commonDialog = new CommonDialog(context);
        }
        return commonDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_dialog_common"));
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it; only a dismiss call does.
        setCancelable(false);
        tvTitle = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_title"));
        tvMsg = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_message"));
        btnPositive = (Button) findViewById(ResourceUtils.getId(mContext, "btn_positive"));
        btnNegative = (Button) findViewById(ResourceUtils.getId(mContext, "btn_negative"));
        // Without a listener the buttons do nothing and the dialog stays open.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onPositiveClick();
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onNegativeClick();
                }
            }
        });
        // onCreate runs inside the first show, so the views exist by the time show calls
        // refreshView again.
        refreshView();
    }

    /**
     * An empty title hides the title view; button texts left unset keep the layout's words.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // An empty message keeps the text the view already has, from the layout or an earlier show
        // of the same dialog.
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }
        if (!TextUtils.isEmpty(positive)) {
            btnPositive.setText(positive);
        }
        if (!TextUtils.isEmpty(negative)) {
            btnNegative.setText(negative);
        }
        // Single mode hides the negative button; the positive button always stays visible.
        btnNegative.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show, because on the first show the views are found only inside it.
        refreshView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A newer dialog for another Context may have replaced this one; that one is not cleared.
        if (commonDialog == this) {
            commonDialog = null;
        }
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        this.isSingle = single;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegative(String negative) {
        this.negative = negative;
        return this;
    }

    public CommonDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Clicks are passed on as they come; back presses reach neither method, since the dialog
     * ignores them.
     */
    public interface OnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}

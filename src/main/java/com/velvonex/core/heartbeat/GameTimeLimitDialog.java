/*
 * Shows a dialog with a title, a message and three buttons that can't be cancelled, kept as one
 * shared instance until dismissed. Callers set the title, message and click listener through
 * chained setters, then call show. onCreate, run on the first show, binds the views and wires each
 * button to the listener, and every show reapplies the stored texts. dismiss drops the shared
 * instance so the next getInstance builds a fresh dialog with the caller's context.
 */
package com.velvonex.core.heartbeat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;

public class GameTimeLimitDialog extends Dialog {

    /**
     * Cleared in dismiss; until then, getInstance ignores the context it is given and returns this
     * instance.
     */
    private static GameTimeLimitDialog gameTimeLimitDialog;
    private final Context mContext;
    private Button btnCentre;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTitle;
    private TextView tvMsg;

    private OnClickListener onClickListener;

    private String title, message;

    private GameTimeLimitDialog(Context context) {
        // The theme is looked up by resource name at runtime.
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        this.mContext = context;
    }

    public static GameTimeLimitDialog getInstance(Context context) {
        if (null == gameTimeLimitDialog) {
            gameTimeLimitDialog = new GameTimeLimitDialog(context);
        }
        return gameTimeLimitDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_dialog_game_time_limit"));
        // Back presses and outside touches cannot close it, so one of the buttons is the only way
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        // Fills the views with any title and message set before the first show.
        refreshView();
        initEvent();
    }

    private void initEvent() {
        btnCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener is read at click time, so one set after creation still gets clicks;
                // with none set, a click does nothing.
                if (onClickListener != null) {
                    onClickListener.onCentreButtonClick();
                }
            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onClickListener != null) {
                    onClickListener.onLeftButtonClick();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (onClickListener != null) {
                    onClickListener.onRightButtonClick();
                }
            }
        });
    }

    private void refreshView() {

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            // An empty or null title hides the title view entirely.
            tvTitle.setVisibility(View.GONE);
        }


        // An empty message leaves whatever text the view already held.
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        // Needed for later shows: onCreate runs only once, so texts set on the reused dialog would
        // not appear otherwise.
        refreshView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the static reference makes the next getInstance create a new dialog.
        gameTimeLimitDialog = null;
    }

    private void initView() {
        btnCentre = (Button) findViewById(ResourceUtils.getId(mContext, "btn_centre"));
        tvLeft = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_left"));
        tvRight = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_right"));

        tvTitle = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_title"));
        tvMsg = (TextView) findViewById(ResourceUtils.getId(mContext, "tv_message"));
    }

    /**
     * The views exist only after onCreate, so this must be called after show.
     */
    public void setBottomBtnGone() {
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }

    /**
     * Setters only store values; they reach the views on the next show.
     */
    public GameTimeLimitDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public GameTimeLimitDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public GameTimeLimitDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface OnClickListener {
        void onCentreButtonClick();

        void onLeftButtonClick();

        void onRightButtonClick();
    }
}

/*
 * Modal form where the user enters a name and ID card number for real-name certification. onCreate
 * loads the layout and finds the views by resource name; the delete icons clear their field and
 * show only while it has text, a link opens CustomerContactDialog, and the back key is swallowed.
 * Confirm sends both values with the access token held by CertificationAction and hands the
 * returned user to the registered OnClickListener, which decides what happens next.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.base.bean.User;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.ToastUtil;
import com.velvonex.base.widget.MyTextWatcher;

/**<pre>
 *     class  : com.velvonex.core.certification.CertificationDialog
 * </pre>
 */

public class CertificationDialog extends Dialog implements View.OnClickListener {

    /**
     * The context the dialog was built with; getInstance compares it by identity to decide whether
     * to reuse this instance.
     */
    private Context mContext;
    private ImageView mClose;
    private EditText mName, mIdCardNumber;
    private ImageView mNameDelete, mIdCardNumberDelete;
    private Button mConfirm;
    private TextView mCustomerContact;
    private static CertificationDialog mCertificationDialog;
    /**
     * Receives close and confirm results; when it is null, close and a successful confirm do
     * nothing, and only error toasts still appear.
     */
    private CertificationDialog.OnClickListener onClickListener;

    private CertificationDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        mContext = context;
    }

    /**
     * Later calls with the same context reuse the instance; another context, such as a recreated
     * screen, gets a new one.
     */
    public static CertificationDialog getInstance(Context context) {
        if (mCertificationDialog == null || mCertificationDialog.mContext != context) {
            mCertificationDialog = new CertificationDialog(context);
        }
        return mCertificationDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_dialog_certification"));
        // Outside touches and cancelling are both turned off, so the user cannot dismiss the form
        // by tapping beside it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run before initEvent, which attaches listeners to the views that initView
        // finds.
        initView();
        initEvent();
    }

    private void initView() {
        mClose = findViewById(ResourceUtils.getId(mContext, "jh_close"));
        mName = findViewById(ResourceUtils.getId(mContext, "jh_edit_name"));
        mNameDelete = findViewById(ResourceUtils.getId(mContext, "jh_name_delete"));
        mIdCardNumber = findViewById(ResourceUtils.getId(mContext, "jh_edit_id_card_number"));
        mIdCardNumberDelete = findViewById(ResourceUtils.getId(mContext, "jh_id_card_number_delete"));
        mConfirm = findViewById(ResourceUtils.getId(mContext, "jh_confirm"));
        mCustomerContact = findViewById(ResourceUtils.getId(mContext, "tv_customer_contact"));
    }

    private void initEvent() {
        mNameDelete.setOnClickListener(this);
        mIdCardNumberDelete.setOnClickListener(this);
        mCustomerContact.setOnClickListener(this);
        // Close does not dismiss the dialog by itself; the listener has to do it, and with none
        // set the button does nothing.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onCloseButtonClick();
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        mName.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the field's current text rather than the callback arguments, so the icon
                // is hidden exactly when the field is empty.
                mNameDelete.setVisibility(mName.getText().toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        });
        mIdCardNumber.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mIdCardNumberDelete.setVisibility(mIdCardNumber.getText().toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes every back-key event, so back never reaches the dialog's
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnClickListener(CertificationDialog.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Handles the two delete icons and the contact link by view id; close and confirm have their
     * own listeners.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == mNameDelete.getId()) {
            deleteName();
        } else if (id == mIdCardNumberDelete.getId()) {
            deleteIdCardNumber();
        } else if (id == mCustomerContact.getId()) { // 联系客服
            contactCustomer();
        }
    }

    private void contactCustomer() {
        // A new contact dialog is created and shown on each click.
        CustomerContactDialog dialog = new CustomerContactDialog(mContext);
        dialog.show();
    }

    private void deleteName() {
        mName.setText("");
    }

    private void deleteIdCardNumber() {
        mIdCardNumber.setText("");
    }

    private void confirm() {
        // Both values are trimmed, so input of only spaces counts as empty and gets the prompt
        // toast instead of a request.
        String name = mName.getText().toString().trim();
        String idCardNumber = mIdCardNumber.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.getInstance(mContext).showShortToast("请输入完整的认证信息");
            return;
        }
        // Needs CertificationAction to hold user info already, since the token comes from there.
        HttpHelperUtils.certification(mContext, CertificationAction.getInstance().getUserInfo().getAccessToken(), name, idCardNumber, new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> responseResult) {
                // On success the listener gets the returned user even when it is null, and the
                // builder checks for that. Any other status shows the server message as a long
                // toast and leaves the form open.
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    if (onClickListener != null) {
                        onClickListener.onConfirmButtonClick(responseResult.getData());
                    }
                } else {
                    ToastUtil.getInstance(mContext).showLongToast(responseResult.getMessage());
                }
            }
        });
    }

    /**
     * Callbacks that the owner sets through setOnClickListener to handle closing and the
     * certification result.
     */
    public interface OnClickListener {
        void onCloseButtonClick();

        void onConfirmButtonClick(User user);
    }
}

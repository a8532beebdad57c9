/*
 * A static singleton dialog: getInstance returns the same one until dismiss clears it. The setters
 * must all be called before show, since onCreate loads mBoxUrl and the bridge reads the other
 * fields. The JavaScript calls arrive on a WebView thread and are posted to the main looper before
 * they touch the dialog. isResent decides whether dismiss delivers the stored result or leaves the
 * answer to the resent request.
 */
package com.velvonex.base.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ResourceUtils;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Shows the server's box page (a verification step) for a request whose answer carried one. The
 * page talks back through the JavaScript object "VelvonexBox": validate(value) resends the stored
 * request with the response code and that value as the Code and Validation headers, and the
 * callback gets the new answer; close() closes the dialog. Closed without a resend, the callback
 * gets the stored result when the code was "200", else status 0.
 */
public class BoxWebDialog extends Dialog {

    public static final String JS_NAME = "VelvonexBox";
    /**
     * Cleared in dismiss; until then the first Context passed is kept and later ones are ignored.
     */
    private static BoxWebDialog boxWebDialog;
    private final Context mContext;
    /**
     * Main-thread handler, because bridge methods run on a WebView background thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mBoxUrl;
    private String mUrl;
    private TreeMap<String, Object> mTreeMap;
    private String mResponseCode;
    private ResponseResult<JSONObject> mResponseResult;
    private HttpCallBack<JSONObject> mHttpCallBack;
    /**
     * Set only by validate just before its dismiss, so dismiss skips the direct callback and the
     * resent request answers instead.
     */
    private boolean isResent;

    private BoxWebDialog(Context context) {
        // Style looked up by name; a missing style gives id 0, and Dialog then uses its default
        // theme.
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        mContext = context;
    }

    public static BoxWebDialog getInstance(Context context) {
        if (null == boxWebDialog) {
            boxWebDialog = new BoxWebDialog(context);
        }
        return boxWebDialog;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an outside touch is blocked; the back key still cancels, which also goes through
        // dismiss and delivers the stored result.
        setCanceledOnTouchOutside(false);
        WebView webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new BoxBridge(), JS_NAME);
        setContentView(webView);
        Log.d("BoxWebDialog load " + mBoxUrl);
        webView.loadUrl(mBoxUrl);
    }

    private class BoxBridge {
        @JavascriptInterface
        public void validate(final String validation) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    isResent = true;
                    // dismiss runs with isResent already true, so the stored result is not
                    // delivered; then the stored url and params are sent again.
                    dismiss();
                    HttpHelperUtils.postRequest(mContext, mUrl, mTreeMap, mResponseCode, validation, mHttpCallBack);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared on every dismiss, the resend path included, so the next getInstance builds a
        // fresh dialog.
        boxWebDialog = null;
        if (isResent || mHttpCallBack == null) {
            return;
        }
        // Any code but "200", e.g. "403", turns the stored result into StatusCode.FAIL before it
        // is delivered.
        if (!"200".equals(mResponseCode)) {
            mResponseResult.setStatusCode(StatusCode.FAIL);
        }
        // mResponseResult must be set whenever a callback is, or this line throws.
        mHttpCallBack.onFinished(mResponseResult);
    }

    public BoxWebDialog setBoxUrl(String boxUrl) {
        mBoxUrl = boxUrl;
        return this;
    }

    public BoxWebDialog setUrl(String url) {
        mUrl = url;
        return this;
    }

    public BoxWebDialog setTreeMap(TreeMap<String, Object> treeMap) {
        mTreeMap = treeMap;
        return this;
    }

    public BoxWebDialog setResponseCode(String responseCode) {
        mResponseCode = responseCode;
        return this;
    }

    public BoxWebDialog setResponseResult(ResponseResult<JSONObject> responseResult) {
        mResponseResult = responseResult;
        return this;
    }

    public BoxWebDialog setHttpCallBack(HttpCallBack<JSONObject> httpCallBack) {
        mHttpCallBack = httpCallBack;
        return this;
    }
}

package com.velvonex.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.utils.PermissionUtil;

/**
 * Base of the SDK's own screens: sets the layout from getContentView, then runs initVariable,
 * initListener and initView in that order. Clicks arrive at onClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Context mContext;
    private final PermissionUtil mPermissionUtil = new PermissionUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so the init steps can use it.
        mContext = this;
        // The layout is set before the init steps, so they can find its views.
        setContentView(getContentView());
        initVariable();
        initListener();
        initView();
    }

    public abstract int getContentView();

    public abstract void initVariable();

    public abstract void initListener();

    public abstract void initView();

    @Override
    public void onClick(View v) {
    }

    /**
     * Granted at once when all are already granted; otherwise asked of the person.
     */
    public void requestPermissions(String[] permissions, PermissionListener permissionListener) {
        mPermissionUtil.requestPermissions(this, permissions, permissionListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, a listener given to requestPermissions never hears back.
        // Subclasses that override this method must call super.
        mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Stand-in for the Tencent COS client (cloud object storage, which can't be had here): it does the
 * real work on local storage, a folder per bucket in the app's files. See com.tencent.cos.COSClient.
 */
package com.tencent.cos.model;

import com.tencent.cos.task.listener.ICmdTaskListener;

public class CreateDirRequest extends COSRequest {
    private String bizAttr;
    private ICmdTaskListener listener;

    public void setBizAttr(String bizAttr) {
        this.bizAttr = bizAttr;
    }

    public ICmdTaskListener getListener() {
        return listener;
    }

    public void setListener(ICmdTaskListener listener) {
        this.listener = listener;
    }
}

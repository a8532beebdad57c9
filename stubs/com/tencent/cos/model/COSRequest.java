/*
 * Stand-in for the Tencent COS client (cloud object storage, which can't be had here): it does the
 * real work on local storage, a folder per bucket in the app's files. See com.tencent.cos.COSClient.
 */
package com.tencent.cos.model;

/** Bucket, path in the bucket and the signature that every request carries. */
public class COSRequest {
    private String bucket;
    private String cosPath;
    private String sign;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

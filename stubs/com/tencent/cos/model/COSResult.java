/*
 * Stand-in for the Tencent COS client (cloud object storage, which can't be had here): it does the
 * real work on local storage, a folder per bucket in the app's files. See com.tencent.cos.COSClient.
 */
package com.tencent.cos.model;

/** code 0 is success; any other code comes with msg saying why. */
public class COSResult {
    public int code;
    public String msg;
}

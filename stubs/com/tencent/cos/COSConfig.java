/*
 * Stand-in for the Tencent COS client (cloud object storage, which can't be had here): it does the
 * real work on local storage, a folder per bucket in the app's files. See com.tencent.cos.COSClient.
 */
package com.tencent.cos;

public class COSConfig {
    String endPoint;
    String httpProtocol = "http://";

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setHttpProtocol(String httpProtocol) {
        this.httpProtocol = httpProtocol;
    }
}

/*
 * Base holder for the fields every result shares: the RequestContent that produced it, and the
 * HTTP status code.
 */
package com.velvonex.base.network.base;

public abstract class ResponseResult {
    private RequestContent requestContent;
    /**
     * -1 when no response code was read. On the failure path it can also hold a real non-200 code.
     */
    private int statusCode;
    //子类继承该类，添加数据内容的实际类型，是JSONObject，还是失败信息String

    public void setRequestContent(RequestContent requestContent) {
        this.requestContent = requestContent;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    public RequestContent getRequestContent() {
        return requestContent;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

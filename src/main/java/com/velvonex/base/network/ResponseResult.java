/*
 * Plain mutable holder with a setter and getter per field and a toString for logs; nothing here
 * checks or converts the values.
 */
package com.velvonex.base.network;

/**
 * What HttpHelperUtils hands its callers: StatusCode.SUCCESS or FAIL, the server's
 * message, and the typed data.
 */
public class ResponseResult<T> {
    /**
     * Stays 0 until setStatusCode is called.
     */
    private int statusCode;
    /**
     * Starts as "" so getMessage gives non-null until a caller sets null.
     */
    private String message = "";
    private T data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseResult{" +
                "statusCode=" + statusCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

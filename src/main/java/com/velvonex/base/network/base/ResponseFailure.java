package com.velvonex.base.network.base;

/**
 * Given to onFail for every status but 200, with the reason as text.
 */
public class ResponseFailure extends ResponseResult {

    /**
     * The reason for this failure, kept here and shown by toString next to the status code.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "ResponseFailure{statusCode=" + getStatusCode() + ", message='" + message + "'}";
    }
}

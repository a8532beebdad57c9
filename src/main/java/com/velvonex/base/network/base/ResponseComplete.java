/*
 * Carries a finished request's parsed JSON body and message from doInBackground to onPostExecute,
 * where it is split into a success or failure result.
 */
package com.velvonex.base.network.base;

import org.json.JSONObject;

class ResponseComplete extends ResponseResult{

    private JSONObject responseContent;
    /**
     * Set on every path. On success it is the HTTP reason phrase; otherwise it is the error text
     * chosen in RequestTask.
     */
    private String message;

    public void setResponseContent(JSONObject responseContent) {
        this.responseContent = responseContent;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getResponseContent() {
        return responseContent;
    }
}

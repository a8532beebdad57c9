/*
 * The result handed to CallBack.onSuccess, holding the parsed JSON body of a 200 response.
 */
package com.velvonex.base.network.base;

import org.json.JSONObject;

public class ResponseSuccess extends ResponseResult {

    private JSONObject responseContent;

    public void setResponseContent(JSONObject responseContent) {
        this.responseContent = responseContent;
    }

    public JSONObject getResponseContent() {
        return responseContent;
    }

    /**
     * RequestTask always sets a non-null body here, an empty JSONObject when parsing failed, so
     * this prints at least {}.
     */
    public String toString(){
        return responseContent.toString();
    }
}

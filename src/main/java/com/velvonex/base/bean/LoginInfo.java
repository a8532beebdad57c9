/*
 * Holds an authorization code string and a JSONObject of login parameters, each null until its
 * setter runs.
 */
package com.velvonex.base.bean;

import org.json.JSONObject;

public class LoginInfo {
    private String authorizeCode;
    /**
     * The JSONObject reference is stored and returned as given, so changes made through either
     * reference show up in the other.
     */
    private JSONObject loginParams;

    public void setLoginParams(JSONObject loginParams) {
        this.loginParams = loginParams;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public JSONObject getLoginParams() {
        return loginParams;
    }
}

package com.velvonex.base.bean;

import org.json.JSONObject;

/**
 * Holds an authorisation code and extra login parameters; both stay null until set.
 */
public class LoginInfo {
    private String authorizeCode;
    private JSONObject loginParams;

    public void setLoginParams(JSONObject loginParam) {
        this.loginParams = loginParam;
    }

    public void setAuthorizeCode(String authorizeCodes) {
        this.authorizeCode = authorizeCodes;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public JSONObject getLoginParams() {
        return loginParams;
    }
}

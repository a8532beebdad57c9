/*
 * Holds a third-party account's user id, access token and integer account type, all set and read
 * through plain setters and getters.
 */
package com.velvonex.base.bean;

public class ThirdAccountInfo {
    private String userId;
    private String accessToken;
    /**
     * Defaults to 0 until setAccountType runs; this class attaches no meaning to the value.
     */
    private int accountType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // The label reads ThirdChannelAccountInfo, not the class name, and the access token is
        // printed in full.
        return "ThirdChannelAccountInfo{" +
                "userId='" + userId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", accountType=" + accountType +
                '}';
    }
}

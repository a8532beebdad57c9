package com.velvonex.base.bean;

import com.velvonex.base.utils.TimeUtil;

/**
 * The logged-in user as the game hands it back after its server checked the login. The login time
 * is taken when the object is made, in unix seconds.
 */
public class UserInfo {
    /**
     * userId starts as "" but the other strings start as null, so callers must check each field
     * its own way.
     */
    private String userId = "";
    private String uniqueId;
    private String accessToken;
    private String extraData;
    /**
     * Fixed when the object is made and never changed, so it records creation time, not a later
     * login.
     */
    private final int loginTime = TimeUtil.unixTime();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public int getLoginTime() {
        return loginTime;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", extraData='" + extraData + '\'' +
                ", loginTime=" + loginTime +
                '}';
    }
}

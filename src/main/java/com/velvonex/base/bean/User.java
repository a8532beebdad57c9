/*
 * Mutable holder for one user's account, token, contact and real-name certification data, with a
 * setter and getter for each field and no logic between them. Fields stay at Java defaults (null,
 * 0, false) until a setter runs, and nothing keeps related fields in step, such as age and the
 * adult flag. The class is Serializable, and toString renders the whole object as JSON through
 * Gson.
 */
package com.velvonex.base.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class User implements Serializable {

    private String userId;

    private String userName;

    private String password;

    private String phoneNumber;

    private String accessToken;

    /**
     * Plain int with no range check; isAdult is a separate flag and is never derived from this
     * value.
     */
    private int age;

    private String authorizeCode;

    private String realName;

    private String idCard;

    private int certificationStatus;

    private String pi;

    /** 认证失败记录次数 */
    private int certificationFailureTime;

    /** 认证失败提示内容 */
    private String certificationFailureContent;

    /** 时间间隔 */
    private int interval;

    /** 是否为注册用户 */
    private boolean isRegister = false;

    /** 是否成年 */
    private boolean isAdult = false;

    /** 用户类型 */
    private int userType;

    /**
     * Values for userType. A new User has userType 0, which matches none of these until
     * setUserType is called.
     */
    public static class UserType {

        /** 账户登录 */
        public static final int ACCOUNT = 1;

        /** 手机号登录 */
        public static final int PHONE = 2;

        /** 一键登录 */
        public static final int ONE_KEY_PHONE = 3;

    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setCertificationFailureTime(int certificationFailureTime) {
        this.certificationFailureTime = certificationFailureTime;
    }

    public void setCertificationFailureContent(String certificationFailureContent) {
        this.certificationFailureContent = certificationFailureContent;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Writes the isRegister field, whose getter is isRegister(); both boolean flags start false.
     */
    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getAge() {
        return age;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getCertificationFailureContent() {
        return certificationFailureContent;
    }

    public int getCertificationFailureTime() {
        return certificationFailureTime;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getInterval() {
        return interval;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPi() {
        return pi;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isRegister() {
        return isRegister;
    }

    /**
     * Gson reads the fields directly by their declared names, so the JSON keys are userId,
     * isRegister, isAdult and so on, and code reading the JSON back must use those names. Gson
     * leaves out null fields by default, so an unset String is missing from the output while an
     * unset int shows as 0.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}

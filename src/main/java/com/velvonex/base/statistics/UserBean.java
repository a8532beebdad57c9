/*
 * Write-only bean filled through setters and turned into JSON by toString. Every field is a
 * String, age included, so the JSON carries the age as a string.
 */
package com.velvonex.base.statistics;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the user part of the statistics payload; the SerializedName values fix the JSON
 * keys.
 */
public class UserBean {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("open_id")
    private String openId;
    @SerializedName("gender")
    private String gender;
    @SerializedName("birth")
    private String birth;
    @SerializedName("age")
    private String age;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        // A new Gson on each call; by default Gson leaves out fields that are still null, so unset
        // keys are absent from the JSON.
        return new Gson().toJson(this);
    }
}

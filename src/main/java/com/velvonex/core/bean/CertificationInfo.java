/*
 * Holds a user's age, adult flag and real-name status with plain setters and getters; toString
 * serializes the object to JSON with Gson, so the output keys follow the field names.
 */
package com.velvonex.core.bean;

import com.google.gson.Gson;

public class CertificationInfo {

    private int age;
    private boolean isAdult;
    private boolean realNameAuthentication;

    public void setAge(int age) {
        this.age = age;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public void setRealNameAuthentication(boolean realNameAuthentication) {
        this.realNameAuthentication = realNameAuthentication;
    }

    public int getAge() {
        return age;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isRealNameAuthentication() {
        return realNameAuthentication;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

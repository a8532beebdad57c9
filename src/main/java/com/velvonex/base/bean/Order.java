/*
 * Carries a payment request between the game and the payment flow as plain fields with setters and
 * getters. It offers two text forms: a partial, unquoted one for the game side and a full Gson
 * JSON one.
 */
package com.velvonex.base.bean;

import com.google.gson.Gson;

/**
 * Every field starts at its Java default, 0, false or null, until a setter runs.
 */
public class Order {
    private int money;
    private String cpOrderId;
    private String payType;
    private String productId;
    private String productName;
    private String productDescription;
    private int productCount;
    private String notifyUrl;
    private String velvonexOrderId;
    private String payExtraData;
    /**
     * False until setArrived(true) is called.
     */
    private boolean isArrived;
    /**
     * Starts at 0 and is changed only through setRetryTime; nothing in this class increments it.
     */
    private int retryTime;

    public void setMoney(int money) {
        this.money = money;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setVelvonexOrderId(String velvonexOrderId) {
        this.velvonexOrderId = velvonexOrderId;
    }

    public void setPayExtraData(String payExtraData) {
        this.payExtraData = payExtraData;
    }

    /**
     * setArrived writes the field isArrived, and the getter for it is isArrived().
     */
    public void setArrived(boolean arrived) {
        isArrived = arrived;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getVelvonexOrderId() {
        return velvonexOrderId;
    }

    public int getMoney() {
        return money;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPayExtraData() {
        return payExtraData;
    }

    public String getPayType() {
        return payType;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public boolean isArrived() {
        return isArrived;
    }

    /**
     * Hand-built text for the game side; it leaves out payType, the velvonex order id, isArrived and
     * retryTime and does not quote values, so it is not valid JSON.
     */
    public String showToCpString() {
        // Fields that were never set are printed as the word null, for example "cpOrderId:null".
        return "{" +
                "money:" + money +
                ", cpOrderId:" + cpOrderId +
                ", productId:" + productId +
                ", productName:" + productName +
                ", productCount:" + productCount +
                ", productDescription:" + productDescription +
                ", notifyUrl:" + notifyUrl +
                ", payExtraData:" + payExtraData +
                "}";
    }

    @Override
    public String toString() {
        // Gson serializes every field, including velvonexOrderId, isArrived and retryTime, and
        // leaves out fields that are null.
        return new Gson().toJson(this);
    }
}

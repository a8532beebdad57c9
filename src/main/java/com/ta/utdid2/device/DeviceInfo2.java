/*
 * Holds one device's identifiers and timestamps as plain fields that default to empty strings and
 * zero.
 */
package com.ta.utdid2.device;

/**
 * 设备信息
 *
 */
public class DeviceInfo2 {
	/**
	 * 设备标识
	 */
    private String utdid = "";
    /**
     * Timestamps are set only by same-package code; only createTime has a getter, and that getter
     * is also package-private.
     */
    private long createTime = 0;
    private long updateTime = 0;
	/**
	 * 设备号
	 */
    private String deviceId = "";
    /**
     * 国际移动设备识别码
     */
    private String imei = "";
    /**
     * 国际移动用户识别码, 唯一识别移动电话用户的号码
     */
    private String imsi = "";

    /**
     * Setters are package-private, so only code in this package fills a record, while the
     * identifiers are readable from anywhere.
     */
    void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    void setImei(String imei) {
        this.imei = imei;
    }

    void setImsi(String imsi) {
        this.imsi = imsi;
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    void setUtdid(String utdid) {
        this.utdid = utdid;
    }
    
    long getCreateTime() {
    	return this.createTime;
    }
    
    public String getDeviceId() {
    	return this.deviceId;
    }
    
    public String getImei() {
    	return this.imei;
    }
    
    public String getImsi() {
    	return this.imsi;
    }
    
    public String getUtdid() {
    	return this.utdid;
    }
    
}

/*
 * Describes one statistics payload: a user, a list of click events, and string fields for the
 * event name, test flag, data version, client and server time zone and timestamp, client IP and
 * location. Gson maps each field to the snake_case key in its @SerializedName. The class only
 * stores values through plain setters and getters, with no checks or defaults, so every field
 * stays null until a caller sets it. Its toString is a hand-written debug string, unlike
 * EventBean's JSON output.
 */
package com.velvonex.base.statistics;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatisticsModelBean {
    @SerializedName("user")
    private UserBean user;
    @SerializedName("clicks")
    private List<EventBean> clicks;
    @SerializedName("event")
    private String event;
    @SerializedName("is_test")
    private String isTest;
    @SerializedName("data_ver")
    private String dataVer;
    @SerializedName("client_time_zone")
    private String clientTimeZone;
    @SerializedName("client_ts")
    private String clientTs;
    @SerializedName("server_time_zone")
    private String serverTimeZone;
    @SerializedName("server_ts")
    private String serverTs;
    @SerializedName("client_ip")
    private String clientIp;
    @SerializedName("country")
    private String country;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("area_code")
    private String areaCode;

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setClicks(List<EventBean> clicks) {
        this.clicks = clicks;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setDataVer(String dataVer) {
        this.dataVer = dataVer;
    }

    public void setClientTimeZone(String clientTimeZone) {
        this.clientTimeZone = clientTimeZone;
    }

    public void setClientTs(String clientTs) {
        this.clientTs = clientTs;
    }

    public void setServerTimeZone(String serverTimeZone) {
        this.serverTimeZone = serverTimeZone;
    }

    public void setServerTs(String serverTs) {
        this.serverTs = serverTs;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCity() {
        return city;
    }

    public List<EventBean> getClicks() {
        return clicks;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getClientTimeZone() {
        return clientTimeZone;
    }

    public String getClientTs() {
        return clientTs;
    }

    public String getCountry() {
        return country;
    }

    public String getDataVer() {
        return dataVer;
    }

    public String getEvent() {
        return event;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getProvince() {
        return province;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }

    public String getServerTs() {
        return serverTs;
    }

    public UserBean getUser() {
        return user;
    }

    @Override
    public String toString() {
        // The output is not JSON: string fields are wrapped in single quotes, and a null field
        // prints as the text null inside them, e.g. event='null'. The clicks list is printed by
        // its own toString, so with a standard List each EventBean shows as its Gson JSON inside
        // square brackets.
        return "StatisticsModelBean{" +
                "user=" + user +
                ", clicks=" + clicks +
                ", event='" + event + '\'' +
                ", isTest='" + isTest + '\'' +
                ", dataVer='" + dataVer + '\'' +
                ", clientTimeZone='" + clientTimeZone + '\'' +
                ", clientTs='" + clientTs + '\'' +
                ", serverTimeZone='" + serverTimeZone + '\'' +
                ", serverTs='" + serverTs + '\'' +
                ", clientIp='" + clientIp + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", areaCode='" + areaCode + '\'' +
                '}';
    }
}

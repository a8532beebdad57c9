/*
 * Plain holder for an app's configuration strings: app, channel, game and package ids, the app
 * name, a rate, and the app key and secret. Each field has a matching getter and setter with no
 * checks, so any value, including null, is stored as given.
 */
package com.velvonex.core.bean;

public class ParamsConfig{
    /**应用id
     * 
     */
    private String appId;

    /**接入渠道id
     * 
     */
    private String channelId;

    /**汇率
     * 
     */
    private String rate;

    /**应用名字
     * 
     */
    private String appName;

    /**游戏id
     * 
     */
    private String gameId;

    private String appSecret;

    private String packageId;

    private String appKey;

    public void setAppId(String appId){
        this.appId = appId;
    }
    public String getAppId(){
        return appId;
    }
    public void setChannelId(String channelId){
        this.channelId = channelId;
    }
    public String getChannelId(){
        return channelId;
    }
    /**
     * The rate is kept as text; nothing here parses it or checks that it is a number.
     */
    public void setRate(String rate){
        this.rate = rate;
    }
    public String getRate(){
        return rate;
    }
    public void setAppName(String appName){
        this.appName = appName;
    }
    public String getAppName(){
        return appName;
    }
    public void setGameId(String gameId){
        this.gameId = gameId;
    }
    public String getGameId(){
        return gameId;
    }
    public void setAppSecret(String appSecret){
        this.appSecret = appSecret;
    }
    public String getAppSecret(){
        return appSecret;
    }
    public void setPackageId(String packageId){
        this.packageId = packageId;
    }
    public String getPackageId(){
        return packageId;
    }
    public void setAppKey(String appKey){
        this.appKey = appKey;
    }
    public String getAppKey(){
        return appKey;
    }
}

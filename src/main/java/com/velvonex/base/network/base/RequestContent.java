package com.velvonex.base.network.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvonex.base.utils.Base64;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.PackageInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.TimeUtil;

import java.util.Map;

public class RequestContent {

    /**
     * Static and replaced by every build, so each request reads device data from the latest
     * Context.
     */
    private static Context mContext;
    private final String mRequestUrl;
    private final Map<String, Object> mParams;
    private final String mCodeHeader;
    private final String mValidationHeader;
    private String encodeClientJson;


    private RequestContent(RequestContentBuilder builder) {
        mContext = builder.mContext;
        mRequestUrl = builder.mRequestUrl;
        mParams = builder.mParams;
        mCodeHeader = builder.mCodeHeader;
        mValidationHeader = builder.mValidationHeader;
    }

    /**
     * Must run before getAuthorizationParams, which signs the encodeClientJson cached here.
     */
    public String getClientParams() {

        JsonObject Client = new JsonObject();
        String appId = MetaInfo.getAppId(mContext);
        // Integer.valueOf throws NumberFormatException if appId is not numeric.
        if (!appId.isEmpty()){
            Client.addProperty("appid", Integer.valueOf(appId));
        }
        Client.addProperty("clientid", DeviceInfo.getClientId(mContext));
        Client.addProperty("os", "2");
        Client.addProperty("sdkversion", PackageInfo.getSDKVersion(mContext));
        Client.addProperty("adid", PackageInfo.getAdId(mContext));
        // The init call sends only appid, clientid, os, sdkversion and adid; all other calls add
        // the full device profile.
        if (!isInitInterface()) {
            Client.addProperty("timestamp", TimeUtil.unixTime());
            Client.addProperty("packagename", PackageInfo.getApkPackageName(mContext));
            Client.addProperty("brand", DeviceInfo.getBrand());
            Client.addProperty("devicename", DeviceInfo.getDeviceName());
            Client.addProperty("systemversion", DeviceInfo.getSystemVersion());
            Client.addProperty("appversion", PackageInfo.getGameVersionCode(mContext));
            Client.addProperty("middlewareversion", PackageInfo.getMiddlewareVersion(mContext));
            // Sent as width|height, e.g. "1080|2340".
            Client.addProperty("screensize",
                    DeviceInfo.getScreenWidth(mContext) + "|" + DeviceInfo.getScreenHeight(mContext));
            Client.addProperty("op", DeviceInfo.getNetworkOperatorName(mContext));
            Client.addProperty("net", DeviceInfo.getNetType(mContext));
            Client.addProperty("wn", DeviceInfo.getCurrentWifiName(mContext));
            Client.addProperty("ua", DeviceInfo.getUserAgent(mContext));
            Client.addProperty("emulator", DeviceInfo.checkIsEmulator(mContext));
            Client.addProperty("idfv", "");
            Client.addProperty("androidid", DeviceInfo.getAndroidId(mContext));
            Client.addProperty("imei", DeviceInfo.getIMEI(mContext));
            Client.addProperty("oaid", SharedPreferencesHelper.getString(mContext,"android_oaid"));
            Client.addProperty("vaid", SharedPreferencesHelper.getString(mContext,"android_vaid"));
            Client.addProperty("aaid", SharedPreferencesHelper.getString(mContext,"android_aaid"));
            Client.addProperty("udid", DeviceInfo.getUd(mContext));
            Client.addProperty("cpu_model", DeviceInfo.getCpuModel());
            Client.addProperty("cpu_amount", Runtime.getRuntime().availableProcessors() + "");
            Client.addProperty("rom_size", DeviceInfo.getRomSize());
            Client.addProperty("ram_size", DeviceInfo.getRamSize(mContext));
        }

        // Base64 of the JSON text, using the platform default charset, becomes the Client header
        // value.
        encodeClientJson = Base64.encode(Client.toString().getBytes());
        return encodeClientJson;
    }


    /**
     * MD5 of the params JSON, then the Base64 client string, then the app key, joined in that
     * order. The server must join them the same way.
     */
    public String getAuthorizationParams() {
        String jsonParams = getMapToJsonString(mParams);
        // Null if getClientParams has not run yet, and the string "null" then goes into the hash.
        String client = encodeClientJson;
        String connectWord = MetaInfo.getAppKey(mContext);
        return MD5Util.md5(jsonParams + client + connectWord);
    }

    public static String getMapToJsonString(Map<String, Object> map) {
        return new Gson().toJson(map);
    }


    /**
     * Substring match, so any URL holding "/app/init" counts.
     */
    private boolean isInitInterface(){
        return mRequestUrl.contains("/app/init");
    }

    public String getLastTimeResponseCode() {
        return this.mCodeHeader;
    }

    public Map<String, Object> getParams() {
        return this.mParams;
    }

    public String getRequestUrl() {
        return this.mRequestUrl;
    }

    public String getValidationCode() {
        return this.mValidationHeader;
    }

    public static class RequestContentBuilder {
        private String mRequestUrl;
        private String mCodeHeader;
        private String mValidationHeader;
        private Map<String, Object> mParams;
        private Context mContext;

        RequestContentBuilder addContext(Context context) {
            this.mContext = context;
            return this;
        }

        public RequestContentBuilder addCodeHeader(String code) {
            mCodeHeader = code;
            return this;
        }

        public RequestContentBuilder addValidationHeader(String validation) {
            mValidationHeader = validation;
            return this;
        }

        public RequestContentBuilder addParams(Map<String, Object> params) {
            mParams = params;
            return this;
        }

        RequestContentBuilder requestUrl(String requestUrl) {
            mRequestUrl = requestUrl;
            return this;
        }

        public RequestContent build() {
            return new RequestContent(this);
        }
    }
}

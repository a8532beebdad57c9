/*
 * Holds one request's URL, params and optional headers, and builds the two signed headers
 * RequestTask sends. getClientParams gathers app and device data into a JSON object,
 * Base64-encodes it and caches the result. getAuthorizationParams then hashes the params JSON,
 * that cached string and the app key with MD5. The two methods must be called in that order. The
 * context is a static field shared by all instances.
 */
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
     * Static, so every construction overwrites it. All instances read device data through the
     * context of the most recently built request.
     */
    private static Context mContext;
    private final String mRequestUrl;
    private final Map<String, Object> mParams;
    private final String mCodeHeader;
    private final String mValidationHeader;
    /**
     * Written only by getClientParams. If getAuthorizationParams runs first, string concatenation
     * puts the text "null" into the hash input.
     */
    private String encodeClientJson;


    private RequestContent(RequestContentBuilder builder) {
        mContext = builder.mContext;
        mRequestUrl = builder.mRequestUrl;
        mParams = builder.mParams;
        mCodeHeader = builder.mCodeHeader;
        mValidationHeader = builder.mValidationHeader;
    }

    public String getClientParams() {

        JsonObject client = new JsonObject();
        String appId = MetaInfo.getAppId(mContext);
        // An empty app id is left out. A non-empty one must be numeric, or Integer.valueOf throws
        // NumberFormatException.
        if (!appId.isEmpty()){
            client.addProperty("appid", Integer.valueOf(appId));
        }
        client.addProperty("clientid", DeviceInfo.getClientId(mContext));
        client.addProperty("os", "2");
        client.addProperty("sdkversion", PackageInfo.getSDKVersion(mContext));
        client.addProperty("adid", PackageInfo.getAdId(mContext));
        // The init request carries only appid, clientid, os, sdkversion and adid. Every other
        // request adds a timestamp and the full device, network and hardware details.
        if (!isInitInterface()) {
            client.addProperty("timestamp", TimeUtil.unixTime());
            client.addProperty("packagename", PackageInfo.getApkPackageName(mContext));
            client.addProperty("brand", DeviceInfo.getBrand());
            client.addProperty("devicename", DeviceInfo.getDeviceName());
            client.addProperty("systemversion", DeviceInfo.getSystemVersion());
            client.addProperty("appversion", PackageInfo.getGameVersionCode(mContext));
            client.addProperty("middlewareversion", PackageInfo.getMiddlewareVersion(mContext));
            client.addProperty("screensize",
                    DeviceInfo.getScreenWidth(mContext) + "|" + DeviceInfo.getScreenHeight(mContext));
            client.addProperty("op", DeviceInfo.getNetworkOperatorName(mContext));
            client.addProperty("net", DeviceInfo.getNetType(mContext));
            client.addProperty("wn", DeviceInfo.getCurrentWifiName(mContext));
            client.addProperty("ua", DeviceInfo.getUserAgent(mContext));
            client.addProperty("emulator", DeviceInfo.checkIsEmulator(mContext));
            client.addProperty("idfv", "");
            client.addProperty("androidid", DeviceInfo.getAndroidId(mContext));
            client.addProperty("imei", DeviceInfo.getIMEI(mContext));
            client.addProperty("oaid", SharedPreferencesHelper.getString(mContext,"android_oaid"));
            client.addProperty("vaid", SharedPreferencesHelper.getString(mContext,"android_vaid"));
            client.addProperty("aaid", SharedPreferencesHelper.getString(mContext,"android_aaid"));
            client.addProperty("udid", DeviceInfo.getUd(mContext));
            client.addProperty("cpu_model", DeviceInfo.getCpuModel());
            client.addProperty("cpu_amount", Runtime.getRuntime().availableProcessors() + "");
            client.addProperty("rom_size", DeviceInfo.getRomSize());
            client.addProperty("ram_size", DeviceInfo.getRamSize(mContext));
        }

        // getBytes() without a charset uses the platform default charset. The Base64 result
        // becomes the Client header and an input to the signature.
        encodeClientJson = Base64.encode(client.toString().getBytes());
        return encodeClientJson;
    }


    /**
     * Hashes the concatenation of params JSON, encoded client string and app key. For params
     * {"a":1}, the input is the text {"a":1}, followed directly by the Base64 client string and
     * the key. RequestTask serializes the request body with the same Gson call, so the signed text
     * matches the body.
     */
    public String getAuthorizationParams() {
        String jsonParams = getMapToJsonString(mParams);
        String client = encodeClientJson;
        String connectWord = MetaInfo.getAppKey(mContext);
        return MD5Util.md5(jsonParams + client + connectWord);
    }

    /**
     * Gson serializes a null map to the text "null".
     */
    public static String getMapToJsonString(Map<String, Object> map) {
        return new Gson().toJson(map);
    }


    private boolean isInitInterface(){
        // A plain substring test, so any URL containing /app/init gets the short client block.
        return mRequestUrl.contains("/app/init");
    }

    /**
     * Returns the code header value set through the builder. RequestTask sends it only when the
     * validation value is also non-empty.
     */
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

        /**
         * Package-private, like requestUrl below. Only classes in this package can set the context
         * and URL, and HttpRequest does so.
         */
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

        /**
         * Checks nothing. HttpRequest has already rejected a null context, URL or params before
         * calling this.
         */
        public RequestContent build() {
            return new RequestContent(this);
        }
    }
}

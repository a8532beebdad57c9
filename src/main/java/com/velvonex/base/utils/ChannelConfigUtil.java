/*
 * Reads JSON config files from the xc_jh_sdk folder in the app's assets and caches what it needs
 * in static fields shared by all callers. getConfigJson does the reading and, on a read or parse
 * error, logs it and returns an empty JSONObject instead of throwing. The two version getters
 * reload whenever their cached string is empty, so a file with no version key is read again on
 * every call. The params config is cached as soon as it is non-null, so an empty result from a
 * failed read is kept for the life of the process.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.velvonex.base.channel.ChannelConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:获取渠道配置.
 */
public class ChannelConfigUtil {
    /**
     * Asset paths are relative to the assets root, so this prefix gives paths such as
     * xc_jh_sdk/params_config.json.
     */
    private static final String CONFIG_FILE_DIR = "xc_jh_sdk" + File.separator;
    private static String mMiddlewareVersion;
    private static String mChannelVersion;
    private static JSONObject mParamsConfig;

    /**
     * 获取assets资产目录下的配置文件内容
     *
     * @param filePath 文件路径
     */
    private static JSONObject getConfigJson(Context context, String filePath) {
        // Declared outside the try so the finally block can close it even when open or readLine
        // fails.
        BufferedReader br = null;
        try {
            StringBuilder builder = new StringBuilder();
            AssetManager assetManager = context.getAssets();
            br = new BufferedReader(new InputStreamReader(assetManager.open(filePath)));
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, which still parses because newlines are
                // only whitespace between JSON tokens.
                builder.append(line);
            }
            // The finally block closes the reader again, and closing an already closed
            // BufferedReader does nothing.
            br.close();
            return new JSONObject(builder.toString());
        } catch (JSONException e) {
            Log.e("getConfigJson, JSONException. error=" + e.getMessage());
        } catch (IOException e) {
            Log.e("getConfigJson, IOException. error=" + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, so callers can call opt methods on the result without a
        // null check.
        return new JSONObject();
    }

    /**
     * 获取渠道中间件的版本号
     */
    public static String getMiddlewareVersion(Context context) {
        if (StrUtil.isEmpty(mMiddlewareVersion)) {
            JSONObject jsonObject = getConfigJson(context, CONFIG_FILE_DIR + "mkt_middleware_info.json");
            // optString returns "" when the key is missing, which leaves the cache empty and
            // triggers a reload next time.
            mMiddlewareVersion = jsonObject.optString("version");
        }
        return mMiddlewareVersion;
    }

    /**
     * 获取渠道的版本号
     */
    public static String getChannelVersion(Context context) {
        if (StrUtil.isEmpty(mChannelVersion)) {
            JSONObject jsonObject;
            // The xc channel id or the IS_USE_XC_LOGIN flag selects the xc config file instead of
            // the default one.
            if (ChannelConfig.XC_CHANNEL_ID.equals(MetaInfo.getChannelId(context)) || SharedPreferencesHelper.getBoolean(context, SharedPreferencesKey.IS_USE_XC_LOGIN)) {
                // Once a non-empty version is cached, this choice is fixed, so later changes to
                // the channel id or flag do not switch files.
                jsonObject = getConfigJson(context, CONFIG_FILE_DIR + "xc_channel_config.json");
            } else {
                jsonObject = getConfigJson(context, CONFIG_FILE_DIR + "channel_config.json");
            }

            mChannelVersion = jsonObject.optString("version");
        }
        return mChannelVersion;
    }

    /**
     * 获取请求参数配置
     */
    public static JSONObject getParamsConfig(Context context) {
        if (mParamsConfig == null) {
            // The file is read once and the same JSONObject is shared, so a caller that changes it
            // changes it for every later caller.
            mParamsConfig = getConfigJson(context, CONFIG_FILE_DIR + "params_config.json");
        }
        return mParamsConfig;
    }

}

/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Keeps the ACCS configs by tag. */
public class ACCSClient {
    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    public static synchronized void init(Context context, AccsClientConfig config) {
        if (config.appKey == null || config.appKey.isEmpty()) {
            throw new IllegalArgumentException("appKey is empty");
        }
        CONFIGS.put(config.tag, config);
    }

    public static synchronized boolean hasConfig(String tag) {
        return CONFIGS.containsKey(tag);
    }
}

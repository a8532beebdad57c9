/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.ACCSClient;

/** Chooses the ACCS config that Agoo registers with. */
public class TaobaoRegister {
    private static String sTag;

    public static void setAccsConfigTag(Context context, String tag) {
        if (!ACCSClient.hasConfig(tag)) {
            throw new IllegalStateException("no ACCS config for tag " + tag);
        }
        sTag = tag;
    }
}

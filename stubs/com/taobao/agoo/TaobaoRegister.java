/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package com.taobao.agoo;

import android.content.Context;

import com.taobao.accs.ACCSClient;

/** Checks that the ACCS config Agoo registers with was set up. */
public class TaobaoRegister {
    public static void setAccsConfigTag(Context context, String tag) {
        if (!ACCSClient.hasConfig(tag)) {
            throw new IllegalStateException("no ACCS config for tag " + tag);
        }
    }
}

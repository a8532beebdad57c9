/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Handles what the push server delivers: notifications and custom messages. */
public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage uMessage) {
        return new Notification.Builder(context)
                .setContentTitle(uMessage.title)
                .setContentText(uMessage.text)
                .build();
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}

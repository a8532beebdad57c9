/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package com.umeng.message.entity;

import java.util.Map;

/** A pushed message: a notification with its extras, or a custom message's text. */
public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra;
    public String custom;
}

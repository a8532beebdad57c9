/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package com.umeng.message.common.inter;

public interface ITagManager {
    /** The outcome of a tag call. */
    class Result {
        public final String status;

        public Result(String status) {
            this.status = status;
        }
    }
}

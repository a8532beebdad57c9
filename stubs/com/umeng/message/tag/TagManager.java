/*
 * Stand-in for the push SDKs (Umeng push over Alibaba ACCS/Agoo, with the Xiaomi and Meizu
 * channels): a push service is not part of this program. See com.umeng.message.PushAgent.
 */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Keeps the device's tags and weighted tags; each call answers from what is kept. */
public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    public interface WeightedTagListCallBack {
        void onMessage(boolean isSuccess, Hashtable<String, Integer> result);
    }

    private final Set<String> mTags = new LinkedHashSet<>();
    private final Hashtable<String, Integer> mWeightedTags = new Hashtable<>();

    /**
     * This stub keeps tags only in memory for the life of the object and calls the callback at
     * once on the caller's thread, unlike Umeng's TagManager, which sends tags to the push server
     * and answers asynchronously.
     */
    public synchronized void addTags(TCallBack callBack, String... tags) {
        for (String tag : tags) {
            mTags.add(tag);
        }
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public synchronized void deleteTags(TCallBack callBack, String... tags) {
        boolean found = true;
        for (String tag : tags) {
            found &= mTags.remove(tag);
        }
        callBack.onMessage(found, new ITagManager.Result(found ? "ok" : "tag not found"));
    }

    public synchronized void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(mTags));
    }

    public synchronized void addWeightedTags(TCallBack callBack, Hashtable<String, Integer> tags) {
        mWeightedTags.putAll(tags);
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public synchronized void deleteWeightedTags(TCallBack callBack, String... tags) {
        boolean found = true;
        for (String tag : tags) {
            found &= mWeightedTags.remove(tag) != null;
        }
        callBack.onMessage(found, new ITagManager.Result(found ? "ok" : "tag not found"));
    }

    public synchronized void getWeightedTags(WeightedTagListCallBack callBack) {
        callBack.onMessage(true, new Hashtable<>(mWeightedTags));
    }
}

package com.velvonex.core.parse.channel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.exception.VelvonexRuntimeException;

/**
 * The channel config read from assets: the Channel class to load.
 */
public class ChannelBean {

    /**
     * Name of the Channel class to load; invokeGetInstance instantiates it by reflection.
     */
    @SerializedName("class_name")
    private String className;

    /**
     * Uses reflection, so the named class needs a public no-argument constructor.
     */
    Channel invokeGetInstance() {
        // A missing or empty class_name stops here with a clear message, before Class.forName
        // would throw on null.
        if (TextUtils.isEmpty(className)) {
            throw new VelvonexRuntimeException("invokeGetInstance: the class_name is blank");
        }
        Class<?> clz;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new VelvonexRuntimeException("invokeGetInstance: not found " + className);
        }
        try {
            // The cast is not caught, so a named class that is not a Channel fails with
            // ClassCastException.
            return (Channel) clz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new VelvonexRuntimeException("new Channel Instance error");
        }
    }
}

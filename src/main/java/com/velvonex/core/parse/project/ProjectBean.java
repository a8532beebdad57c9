/*
 * Gson maps the class_name field of the project config JSON into this class. invokeGetInstance
 * loads that class by name and calls its no-argument constructor. A blank name, a missing class
 * and a failed construction each become a VelvonexRuntimeException, so the result is never null.
 */
package com.velvonex.core.parse.project;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.exception.VelvonexRuntimeException;

public class ProjectBean {

    @SerializedName("class_name")
    private String className;

    Project invokeGetInstance() {

        // A null or empty name fails before any reflection.
        if (TextUtils.isEmpty(className)) {
            throw new VelvonexRuntimeException("invokeGetInstance: the class_name is blank");
        }

        Class<?> clz;
        try {
            // The name must be fully qualified and present in the app, or the runtime exception
            // below is thrown.
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new VelvonexRuntimeException("invokeGetInstance: not found " + className);
        }

        try {
            // Needs an accessible no-argument constructor on a concrete class. A loaded class that
            // is not a Project throws ClassCastException, which is not caught here.
            return (Project) clz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new VelvonexRuntimeException("new Project Instance error");
        }
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}

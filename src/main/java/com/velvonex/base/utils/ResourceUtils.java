package com.velvonex.base.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK's code needs no R class.
 */
public class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // Looks in the running app's package, and gives 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getRawId(Context context, String name) {
        return getIdentifier(context, name, "raw");
    }
}

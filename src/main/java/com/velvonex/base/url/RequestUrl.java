/*
 * Holds the base API address, which init switches to an alternate host when the app's company tag
 * equals one specific value.
 */
package com.velvonex.base.url;

import android.content.Context;

import com.velvonex.base.utils.MetaInfo;

public class RequestUrl {
    public static String BASE_URL = "https://api2.primary-service.example";

    public static void init(Context context) {
        String companyTag = MetaInfo.getCompanyTag(context);
        if ("yinli".equals(companyTag))
            BASE_URL = "https://api2.alternate-service.example";
    }
}

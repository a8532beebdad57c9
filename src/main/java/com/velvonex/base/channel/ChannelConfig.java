/*
 * Holds two fixed channel id strings as public constants.
 */
package com.velvonex.base.channel;

public class ChannelConfig {

    public static final String XC_CHANNEL_ID = "800";

    public static final String HUAWEI_CHANNEL_ID = "807";

}

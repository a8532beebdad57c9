package cn.uc.paysdk.common;

import android.content.Context;

/**
 * Values the library's caller sets before Logger.init: the context, the game and the device. The
 * log records and the system proxy read them from here.
 */
public class CommonVars {
    /**
     * ModuleChecksumStore reads this without a null check, so it must be set before any checksum
     * is saved or loaded.
     */
    public static Context context;
    public static boolean debugMode = false;
    /**
     * 1: records carry the game id, falling back to GAME_ID when an event has none.
     */
    public static int INTEGRATION_MODE = 1;

    /**
     * Every value starts as "" rather than null, so records built before the caller sets a value
     * carry an empty string.
     */
    public static String GAME_ID = "";
    public static String GAME_BIZ_ID = "";
    public static String CHANNEL_ID = "";
    public static String USER_ID = "";
    public static String UCID = "";
    public static String UTDID = "";
    public static String SDK_VERSION = "";
    public static String GAME_SDK_VER = "";
    public static String GAME_SDK_CI = "";
    public static String EQUIPMENT_MODEL = "";
    public static String EQUIPMENT_OS_NAME = "";
    public static String EQUIPMENT_OS = "";
    public static String EQUIPMENT_IMEI = "";
    public static String EQUIPMENT_MAC = "";
    public static String NETWORK_TYPE = "";
    public static String PHONE_IMSI = "";
    public static String PHONE_NUMBER = "";
    public static String SIM_OPERATOR = "";
    public static String SIM_ICCID = "";
}

/*
 * Sends events to Unity as a JSON string {"event": name, "data": payload} through
 * UnityPlayer.UnitySendMessage. By default it targets object "AppRoot" and method
 * "OnPlatformMessage"; the setters change that target for all later calls through the short
 * overloads.
 */
package com.lormetra.djsdk.common;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityEventManager {

    private static String _className = "AppRoot";
    private static String _methodName = "OnPlatformMessage";

    public static void setClassName(String className) {
        _className = className;
    }

    public static void setMethodName(String methodName) {
        _methodName = methodName;
    }

    public static void dispatchEvent(String obj, String method, String event, JSONObject eventData) {
        try {
            JSONObject data = new JSONObject();
            data.put("event", event);
            // A null payload leaves out the "data" key, while the one-argument overload sends an
            // empty object, giving {"event":"x","data":{}}.
            if (eventData != null) data.put("data", eventData);
            UnityPlayer.UnitySendMessage(obj, method, data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void dispatchEvent(String event, JSONObject eventData) {
        dispatchEvent(_className, _methodName, event, eventData);
    }

    public static void dispatchEvent(String event) {
        JSONObject data = new JSONObject();
        dispatchEvent(_className, _methodName, event, data);
    }
}

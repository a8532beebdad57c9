/*
 * Stand-in for Unity's player view (the engine is not part of this program): an empty view that
 * stands where the game renders, and UnitySendMessage, which prints each message the app sends to
 * the game's scripts, so a run shows what the app tells the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public View getView() {
        return this;
    }

    /**
     * Prints only; Unity calls that GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}

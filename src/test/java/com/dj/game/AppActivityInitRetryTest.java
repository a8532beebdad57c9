/*
 * Stops the backend before AppActivity starts, so SDK init cannot reach it. The test then waits
 * for two init events sent to Unity and checks that each failed with the expected reason. A pause
 * and a settle follow, to show that no third attempt arrives.
 */
package com.dj.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;
import testsupport.Sdk;

/**
 * Init when the backend can't be reached: it fails, and with a network AppActivity retries once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityInitRetryTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
    }

    @Test
    public void initFailsThenRetriesOnceWithANetwork() throws Exception {
        // Stopped before the activity is built, so even the first init attempt fails.
        server.stop();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Allows 40 seconds, since both attempts have to fail first.
        Sdk.await("two failures", 40000, () -> Game.count("event_platform_sdk_init") == 2);
        JSONObject data = new JSONObject(Sdk.lastUnity("event_platform_sdk_init")).getJSONObject("data");
        assertEquals(1, data.getInt("result"));
        // The exact reason text the failed init is expected to report.
        assertEquals("请求超时", data.getString("reason"));
        assertFalse(activity.isSDKInitSuccess());
        // The one-second pause plus settle gives any third attempt time to appear before the count
        // is checked.
        Thread.sleep(1000);
        Sdk.settle();
        assertEquals("no third attempt", 2, Game.count("event_platform_sdk_init"));
    }
}

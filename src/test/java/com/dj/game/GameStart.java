package com.dj.game;

import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import cn.uc.gamesdk.UCGameSdk;

import com.velvonex.project.splash.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Game;
import testsupport.Person;
import testsupport.Sdk;

/**
 * The start command (README): runs the app in Robolectric, its host here, from the launcher as
 * Android does, with the backend stand-in on loopback. The person agrees on the privacy pages and
 * grants the permissions; the game's scripts call AppActivity in a game's order, and the game's
 * server checks the login. Every message the app sends to Unity is printed as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
        System.out.println("backend stand-in at " + server.getBaseUrl());
    }

    @Test
    public void play() throws Exception {
        // Splash first, as from the launcher; the AppActivity is opened after it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppActivity activity = Person.opens(AppActivity.class);
        Sdk.await("init", () -> {
            // Acting as the person on every poll answers each page and permission request as it
            // appears, until init reports.
            Game.actAsPerson(activity, true);
            return Game.count("event_platform_sdk_init") > 0;
        });
        activity.showLoginView();
        Sdk.await("login", () -> Game.count("event_platform_sdk_login") > 0);
        String authCode = new org.json.JSONObject(Sdk.lastUnity("event_platform_sdk_login"))
                .getJSONObject("data").getString("authCode");
        // The game server's check of the auth code yields the message loginResponse expects.
        activity.loginResponse(Game.checkLogin(authCode));
        activity.sendExtendData("login", Game.ROLE);
        Sdk.await("role", () -> !server.requests("/log/role").isEmpty());
        // Without this the charge ends unpaid and no pay event comes.
        UCGameSdk.defaultSdk().letNextPayThrough();
        activity.showChargeView("{\"cpOrderId\":\"cp-1\",\"extra\":\"start\",\"amount\":600,\"productId\":\"p6\","
                + "\"productName\":\"60 gems\",\"productCount\":1,\"productDes\":\"gems\",\"callbackUrl\":\"\"}");
        Sdk.await("pay", () -> Game.count("event_platform_sdk_pay") > 0);
        activity.showlogoutView();
        Sdk.await("logout", () -> Game.count("event_platform_sdk_logout") > 0);
        System.out.println("getSDKVersion: " + activity.getSDKVersion() + ", getAppId: " + activity.getAppId()
                + ", getChannelId: " + activity.getChannelId() + ", getPackageId: " + activity.getPackageId()
                + ", getAndroidId: " + activity.getAndroidId() + ", getAndroidOaid: " + activity.getAndroidOaid()
                + ", getNotchScreenHeight: " + activity.getNotchScreenHeight());
        activity.showExitView();
        Sdk.await("exit", activity::isFinishing);
        System.out.println("messages sent to Unity, in order:");
        for (String message : Sdk.unityMessages()) {
            System.out.println("  " + message);
        }
        // The run's output is the printed message list. This only asserts that init reported.
        assertTrue(Game.count("event_platform_sdk_init") > 0);
        server.stop();
    }
}

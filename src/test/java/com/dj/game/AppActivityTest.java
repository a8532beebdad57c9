/*
 * Drives AppActivity's public methods against the BackendServer from Sdk.backend() and checks two
 * outputs: the messages sent to Unity, read by event name through Sdk and Game, and the requests
 * the server recorded under each path. Most tests take a count of events or requests before acting
 * and wait for it to rise, so traffic left on the shared server by earlier tests does not disturb
 * them. In the events checked here, result 0 marks success and 1 marks failure.
 */
package com.dj.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendServer;
import cn.uc.gamesdk.UCGameSdk;

import com.velvonex.base.db.OrderDao;
import com.velvonex.core.privacy.PrivacyAgreementDetailActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import testsupport.Game;
import testsupport.Sdk;

import static org.robolectric.Shadows.shadowOf;

/**
 * AppActivity's jobs through the real chain: AppActivity, ChannelApi, JuHeProject,
 * JiuyouChannelAPI, the UC stand-in and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Charge JSON whose %s fills the cpOrderId suffix. The amount 1999 is in the smallest unit and
     * shows up as "19.99" in the order's extend field.
     */
    private static final String CHARGE = "{\"cpOrderId\":\"cp-%s\",\"extra\":\"x\",\"amount\":1999,\"productId\":\"p6\","
            + "\"productName\":\"60 gems\",\"productCount\":1,\"productDes\":\"gems\",\"callbackUrl\":\"http://127.0.0.1/cb\"}";
    /**
     * One server for the whole class, started once, so the tests compare request counts rather
     * than expect an empty log.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
    }

    /**
     * The data object of the last message sent to Unity for this event.
     */
    private static JSONObject data(String event) throws Exception {
        return new JSONObject(Sdk.lastUnity(event)).getJSONObject("data");
    }

    @Test
    public void initSendsSuccessToUnity() throws Exception {
        AppActivity activity = Game.launch();
        assertEquals(0, data("event_platform_sdk_init").getInt("result"));
        assertTrue(activity.isSDKInitSuccess());
    }

    @Test
    public void loginSendsTheAuthorizeCodeTheBackendIssued() throws Exception {
        AppActivity activity = Game.launch();
        int logins = Game.count("event_platform_sdk_login");
        // Makes the next login fail, so the first login event carries result 1 before the
        // successful Game.login.
        UCGameSdk.defaultSdk().cancelNextLogin();
        activity.showLoginView();
        Sdk.await("failed login event", () -> Game.count("event_platform_sdk_login") > logins);
        assertEquals(1, data("event_platform_sdk_login").getInt("result"));

        String authCode = Game.login(activity);
        assertFalse(authCode.isEmpty());
        assertEquals(0, data("event_platform_sdk_login").getInt("result"));
        // The successful login is expected to have reached the server's /account/thirdLogin path.
        assertFalse(server.requests("/account/thirdLogin").isEmpty());
    }

    @Test
    public void loginResponseReportsTheUserOnlineAndNeedsAllKeys() throws Exception {
        AppActivity activity = Game.launch();
        String message = Game.checkLogin(Game.login(activity));
        int events = server.requests("/log/event").size();
        // A response with only userId and uniqueId must send nothing to /log/event.
        activity.loginResponse("{\"userId\":\"1\",\"uniqueId\":\"1\"}");
        Sdk.settle();
        assertEquals(events, server.requests("/log/event").size());

        activity.loginResponse(message);
        Sdk.await("online log", () -> server.requests("/log/event").size() > events);
        // Index events is the first request after the count taken earlier, i.e. the online report,
        // with action 1.
        JSONObject online = new JSONObject(server.requests("/log/event").get(events).body);
        assertEquals(1, online.getInt("action"));
    }

    @Test
    public void sendExtendDataUploadsLoginCreateAndLevelupButNotOtherTypes() throws Exception {
        AppActivity activity = Game.loggedIn(server);
        int before = server.requests("/log/role").size();
        // The create and LevelUp type strings, as given, each upload one /log/role request.
        activity.sendExtendData("create", Game.ROLE);
        activity.sendExtendData("LevelUp", Game.ROLE);
        Sdk.await("role uploads", () -> server.requests("/log/role").size() == before + 2);
        // A TreeSet sorts the two actions, so the check holds whatever order the uploads arrive
        // in.
        java.util.Set<Integer> actions = new java.util.TreeSet<>();
        for (BackendServer.Request request : server.requests("/log/role").subList(before, before + 2)) {
            actions.add(request.params().get("action").getAsInt());
        }
        assertEquals("[2, 3]", actions.toString());
        // The role is also submitted to UCGameSdk, and r100 is the roleId from Game.ROLE.
        assertEquals("r100", UCGameSdk.defaultSdk().getSubmittedRole().get("roleId"));

        // A logout type must upload nothing, so the count stays at before plus 2.
        activity.sendExtendData("logout", Game.ROLE);
        Sdk.settle();
        assertEquals(before + 2, server.requests("/log/role").size());
    }

    @Test
    public void chargePaidOnTheChannelEndsInThePayEventAndAnOrderRow() throws Exception {
        AppActivity activity = Game.loggedIn(server);
        int pays = Game.count("event_platform_sdk_pay");
        int places = server.requests("/go/place").size();

        // Without letNextPayThrough this order is placed on the server but ends with no pay event.
        activity.showChargeView(String.format(CHARGE, "unpaid"));
        Sdk.await("order placed", () -> server.requests("/go/place").size() > places);
        Sdk.settle();
        assertEquals("the player left the pay screen", pays, Game.count("event_platform_sdk_pay"));

        UCGameSdk.defaultSdk().letNextPayThrough();
        activity.showChargeView(String.format(CHARGE, "paid"));
        Sdk.await("pay event", () -> Game.count("event_platform_sdk_pay") > pays);
        assertEquals(0, data("event_platform_sdk_pay").getInt("result"));
        // The order number is read from the latest /go/place request and must find a stored
        // OrderDao row of 1999.
        String number = server.requests("/go/place").get(server.requests("/go/place").size() - 1).params().get("number").getAsString();
        assertNotNull(OrderDao.getInstance(activity).getOrder(number));
        assertEquals(1999, OrderDao.getInstance(activity).getOrder(number).getMoney());
        String extend = server.requests("/go/place").get(server.requests("/go/place").size() - 1).params().get("extend").getAsString();
        // extend is Base64 of JSON whose amount reads "19.99", which is 1999 divided by 100.
        assertEquals("19.99", new JSONObject(new String(android.util.Base64.decode(extend, 0))).getString("amount"));
    }

    @Test
    public void logoutSendsTheLogoutEvent() throws Exception {
        AppActivity activity = Game.loggedIn(server);
        int before = Game.count("event_platform_sdk_logout");
        activity.showlogoutView();
        Sdk.await("logout event", () -> Game.count("event_platform_sdk_logout") > before);
        assertEquals(0, data("event_platform_sdk_logout").getInt("result"));
    }

    @Test
    public void exitEndsTheGameUnlessThePlayerCancels() throws Exception {
        AppActivity activity = Game.launch();
        // The cancelled exit leaves the activity running; the second call finishes it and kills
        // the process.
        UCGameSdk.defaultSdk().cancelNextExit();
        activity.showExitView();
        Sdk.settle();
        assertFalse(activity.isFinishing());

        activity.showExitView();
        Sdk.await("exit", activity::isFinishing);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void showPrivacyOpensThePrivacyPageAgain() {
        AppActivity activity = Game.launch();
        Game.otherScreens.clear();
        activity.showPrivacy();
        Sdk.settle();
        // The next activity started must be the privacy detail page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(PrivacyAgreementDetailActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void gettersAnswerFromTheManifestAssetsAndDevice() {
        AppActivity activity = Game.launch();
        // Expected values come from the manifest and assets. The version joins two parts with "#".
        assertEquals("2.3.1#9.6.2", activity.getSDKVersion());
        assertEquals("1001", activity.getAppId());
        assertEquals("9", activity.getChannelId());
        assertEquals("1", activity.getPackageId());
        assertEquals(0, activity.getNotchScreenHeight());
        assertNotNull(activity.getAndroidId());
        String oaid = activity.getAndroidOaid();
        // The OAID is 32 characters and repeats unchanged on a second call.
        assertEquals(32, oaid.length());
        assertEquals(oaid, activity.getAndroidOaid());
    }
}

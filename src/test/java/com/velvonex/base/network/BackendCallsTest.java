/*
 * Drives each group of HttpHelperUtils calls against one BackendServer that Sdk.backend() starts
 * once for the whole class. Every request goes through call(), which passes a callback that stores
 * the ResponseResult in an AtomicReference and waits with Sdk.await until the answer arrives, so
 * the tests read like sequential code. Tests that need an account create a fresh one with
 * newUserToken, so they do not share users even though they share the server. A test that changes
 * a server switch (update, certification, popover) sets it back before it ends, because later
 * tests see the same server.
 */
package com.velvonex.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.BackendServer;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.User;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import testsupport.Sdk;

/**
 * Each group of the backend's calls through HttpHelperUtils, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {
    /**
     * Shared by every test in the class and set once in startBackend.
     */
    private static BackendServer server;
    /**
     * Counter that, together with System.nanoTime, keeps each registered user name distinct.
     */
    private static int names;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The callback is result::set, so the request's single callback method receives the
     * ResponseResult; the method returns whatever was stored once Sdk.await sees a non-null value.
     */
    private static <T> ResponseResult<T> call(Consumer<HttpCallBack<T>> request) {
        AtomicReference<ResponseResult<T>> result = new AtomicReference<>();
        request.accept(result::set);
        Sdk.await("answer", () -> result.get() != null);
        return result.get();
    }

    /** Registers a new account and checks its login as the game's server does: its access token. */
    private static String newUserToken() {
        String name = "player" + (++names) + System.nanoTime();
        User user = BackendCallsTest.<User>call(cb -> HttpHelperUtils.accountRegister(app(), name, "pass1234", cb)).getData();
        // A fixed time string is enough; the server checks only that the signature matches the
        // values sent.
        String time = "1700000000";
        // The signature is MD5 of authorize code + "1001" + time + Sdk.APP_KEY, the same fields
        // passed to tokenVerify, in that order.
        JSONObject token = BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.tokenVerify(app(), user.getAuthorizeCode(), 1001, time,
                MD5Util.md5(user.getAuthorizeCode() + "1001" + time + Sdk.APP_KEY), cb)).getData();
        // optString yields "" when the answer has no access_token.
        return token.optString("access_token");
    }

    /**
     * Builds the same role fixture each time it is called, for the order, float-menu and log
     * calls.
     */
    private static Role role() {
        Role role = new Role();
        role.setServerId("s1");
        role.setServerName("One");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel(10);
        return role;
    }

    @Test
    public void initActiveAndStatisticsStoreTheirConfig() throws Exception {
        // Status 1 means the server accepted the call.
        assertEquals(1, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getStatisticsInfo(app(), cb)).getStatusCode());
        assertEquals(1, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.deviceActive(app(), null, cb)).getStatusCode());
        // deviceActive stores the pay config in SharedPreferencesHelper under its class, and it
        // must carry a positive polling interval.
        ConfigInfo.PayConfigInfo pay = SharedPreferencesHelper.getObject(app(), ConfigInfo.PayConfigInfo.class);
        assertTrue(pay.getOrderPollingInterval() > 0);
        assertFalse(SharedPreferencesHelper.getObject(app(), ConfigInfo.UpdateApkInfo.class).isUpdate());
        server.setUpdate(true, true);
        BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.deviceActive(app(), null, cb));
        ConfigInfo.UpdateApkInfo update = SharedPreferencesHelper.getObject(app(), ConfigInfo.UpdateApkInfo.class);
        assertTrue(update.isUpdate() && update.isForceUpdate());
        assertTrue(update.getPackageUrl().startsWith(server.getBaseUrl()));
        server.setUpdate(false, false);
        // The Client header is Base64-encoded JSON; every /app/active request recorded so far,
        // whichever test sent it, must carry adid "0", since deviceActive is given null for the ad
        // id.
        for (BackendServer.Request request : server.requests("/app/active")) {
            JSONObject client = new JSONObject(new String(android.util.Base64.decode(request.headers.get("Client"), 0)));
            assertEquals("no ad id is sent as 0 each time", "0", client.getString("adid"));
        }
    }

    @Test
    public void signInCallsIssueCodesAndRefuseWhatTheyMust() {
        // Quick sign-up answers status 6 with a user already marked as registered.
        ResponseResult<User> quick = call(cb -> HttpHelperUtils.quickAccount(app(), cb));
        assertEquals(6, quick.getStatusCode());
        User user = quick.getData();
        assertTrue(user.isRegister());
        // Logging in with the quick account's name and password is expected to give status 4.
        assertEquals(4, BackendCallsTest.<User>call(cb -> HttpHelperUtils.accountLogin(app(), HttpHelperUtils.ACCOUNT_LOGIN,
                user.getUserName(), "", user.getPassword(), cb)).getStatusCode());
        // Registering a name that is already taken gives status 3.
        assertEquals(3, BackendCallsTest.<User>call(cb -> HttpHelperUtils.accountRegister(app(), user.getUserName(), "x", cb)).getStatusCode());

        // autoLogin with the authorize code returns a new non-empty string; a second call with the
        // same old code is refused with 5.
        String renewed = BackendCallsTest.<String>call(cb -> HttpHelperUtils.autoLogin(app(), user.getAuthorizeCode(), cb)).getData();
        assertFalse(renewed.isEmpty());
        assertEquals(5, BackendCallsTest.<String>call(cb -> HttpHelperUtils.autoLogin(app(), user.getAuthorizeCode(), cb)).getStatusCode());

        String phone = "13800138000";
        // The code sent for PHONE_LOGIN is read back from the server; a wrong code gives 5 and the
        // right one gives 2.
        assertEquals(1, BackendCallsTest.<String>call(cb -> HttpHelperUtils.sendCode(app(), phone, HttpHelperUtils.PHONE_LOGIN, "", cb)).getStatusCode());
        assertEquals(5, BackendCallsTest.<String>call(cb -> HttpHelperUtils.phoneLogin(app(), phone, "000000x", cb)).getStatusCode());
        assertEquals(2, BackendCallsTest.<String>call(cb -> HttpHelperUtils.phoneLogin(app(), phone, server.smsCode(phone), cb)).getStatusCode());
        // The first one-key login with a carrier token gives 2 and a repeat with the same token
        // gives 4.
        assertEquals(2, BackendCallsTest.<User>call(cb -> HttpHelperUtils.oneKeyLogin(app(), "carrier-token", cb)).getStatusCode());
        assertEquals(4, BackendCallsTest.<User>call(cb -> HttpHelperUtils.oneKeyLogin(app(), "carrier-token", cb)).getStatusCode());

        // The oauth login payload is Base64 JSON with an "sid"; the first call reports is_first 1
        // and the repeat 0 together with an authorize code.
        String login = android.util.Base64.encodeToString("{\"sid\":\"s-1\"}".getBytes(), android.util.Base64.NO_WRAP);
        assertEquals(1, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.oauth(app(), login, cb)).getData().optInt("is_first"));
        JSONObject again = BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.oauth(app(), login, cb)).getData();
        assertEquals(0, again.optInt("is_first"));
        String code = again.optString("authorize_code");
        // A sign that does not match fails with status 0, while the MD5 of code + "1001" + "1" +
        // APP_KEY returns an access token.
        ResponseResult<JSONObject> token = call(cb -> HttpHelperUtils.tokenVerify(app(), code, 1001, "1", "bad-sign", cb));
        assertEquals(0, token.getStatusCode());
        JSONObject checked = BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.tokenVerify(app(), code, 1001, "1",
                MD5Util.md5(code + "1001" + "1" + Sdk.APP_KEY), cb)).getData();
        assertFalse(checked.optString("access_token").isEmpty());
    }

    @Test
    public void smsBindsThePhoneAndPasswordsChangeWithProof() {
        String token = newUserToken();
        String phone = "13900139000";
        // The result of sendCode is ignored; the test reads the real code from the server with
        // smsCode.
        BackendCallsTest.<String>call(cb -> HttpHelperUtils.sendCode(app(), phone, HttpHelperUtils.BIND_PHONE, token, cb));
        assertEquals(0, BackendCallsTest.<String>call(cb -> HttpHelperUtils.checkCode(app(), token, phone, "wrong", HttpHelperUtils.BIND_PHONE, cb)).getStatusCode());
        assertEquals(1, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.bindPhone(app(), token, phone, server.smsCode(phone), cb)).getStatusCode());

        // The old password must match: "pass1234" is the one newUserToken registered, and a wrong
        // one gives 0.
        assertEquals(0, BackendCallsTest.<String>call(cb -> HttpHelperUtils.changePassword(app(), token, "wrong", "newpass1", cb)).getStatusCode());
        assertEquals(1, BackendCallsTest.<String>call(cb -> HttpHelperUtils.changePassword(app(), token, "pass1234", "newpass1", cb)).getStatusCode());
        BackendCallsTest.<String>call(cb -> HttpHelperUtils.sendCode(app(), phone, HttpHelperUtils.FORGET_PASSWORD, "", cb));
        // The reset through FORGET_PASSWORD takes no token; the new password then works for a
        // login by phone, with the phone given in the third place and the user name left empty.
        assertEquals(1, BackendCallsTest.<String>call(cb -> HttpHelperUtils.forgetPassword(app(), "", phone, server.smsCode(phone), "again123", cb)).getStatusCode());
        assertEquals(4, BackendCallsTest.<User>call(cb -> HttpHelperUtils.accountLogin(app(), HttpHelperUtils.PHONE_LOGIN, "", phone, "again123", cb)).getStatusCode());
    }

    @Test
    public void profileAndCertificationFollowTheIdCard() {
        String token = newUserToken();
        // An unknown token gives status 0.
        assertEquals(0, BackendCallsTest.<User>call(cb -> HttpHelperUtils.getUserInfo(app(), "unknown", cb)).getStatusCode());
        User user = BackendCallsTest.<User>call(cb -> HttpHelperUtils.getUserInfo(app(), token, cb)).getData();
        // A new user starts with certification status -1 and a positive interval.
        assertEquals(-1, user.getCertificationStatus());
        assertTrue(user.getInterval() > 0);
        // Setting the server's first certification value to 1 makes the switch report forced
        // certification; it is set back to 0 right after.
        server.setCertification(1, false, false);
        assertTrue(BackendCallsTest.<com.velvonex.base.bean.CertificationSwitch>call(cb -> HttpHelperUtils.getCertificationSwitch(app(), token, cb))
                .getData().isForceCertification());
        server.setCertification(0, false, false);

        // The first ID number is refused with certification status 2 and the second accepted with
        // 0 and an adult flag; getCertificationInfo then reports the same 0.
        User failed = BackendCallsTest.<User>call(cb -> HttpHelperUtils.certification(app(), token, "张三", "110101199003071234", cb)).getData();
        assertEquals(2, failed.getCertificationStatus());
        User done = BackendCallsTest.<User>call(cb -> HttpHelperUtils.certification(app(), token, "张三", "11010119900307803X", cb)).getData();
        assertEquals(0, done.getCertificationStatus());
        assertTrue(done.isAdult());
        assertEquals(0, BackendCallsTest.<User>call(cb -> HttpHelperUtils.getCertificationInfo(app(), token, cb)).getData().getCertificationStatus());
    }

    @Test
    public void ordersArePlacedSignedPolledAndVerified() {
        String token = newUserToken();
        Order order = new Order();
        order.setCpOrderId("cp-9");
        order.setMoney(600);
        // initOrder returns the new order's number inside a "go" object.
        JSONObject go = BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.initOrder(app(), order, role(), -1, token, cb))
                .getData().optJSONObject("go");
        String number = go.optString("number");
        String sign = BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getOrder(app(), token, 0, number, -1, "e", cb))
                .getData().optJSONObject("place_code").optString("sign");
        assertEquals(32, sign.length());
        // An order number the server does not know gives status 0.
        assertEquals(0, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getOrder(app(), token, 0, "nope", -1, cb)).getStatusCode());

        // Before the server marks the order paid, notifySendProduct gives 0 and the status list
        // reports completed 0; after markPaid both turn to 1.
        assertEquals(0, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.notifySendProduct(app(), token, number, sign, cb)).getStatusCode());
        JSONArray status = BackendCallsTest.<JSONArray>call(cb -> HttpHelperUtils.getOrderStatus(app(), token, Arrays.asList(number), cb)).getData();
        assertEquals(0, status.optJSONObject(0).optInt("completed"));
        server.markPaid(number);
        assertEquals(1, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.notifySendProduct(app(), token, number, sign, cb)).getStatusCode());
        status = BackendCallsTest.<JSONArray>call(cb -> HttpHelperUtils.getOrderStatus(app(), token, Arrays.asList(number), cb)).getData();
        assertEquals(1, status.optJSONObject(0).optInt("completed"));
    }

    @Test
    public void couponsAndFloatMenuArePerUser() {
        String token = newUserToken();
        // The last argument marks AUTO1 as auto-received, so only it appears in the auto list,
        // while the full list holds both coupons after WELCOME is claimed.
        server.addCoupon("WELCOME", "welcome", 100, false);
        server.addCoupon("AUTO1", "auto", 50, true);
        // An unknown code gives 0, the first claim of WELCOME gives 1, and claiming it again gives
        // 0.
        assertEquals(0, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getCoupon(app(), token, "NOPE", cb)).getStatusCode());
        assertEquals(1, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getCoupon(app(), token, "WELCOME", cb)).getStatusCode());
        assertEquals(0, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getCoupon(app(), token, "WELCOME", cb)).getStatusCode());
        assertEquals(1, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getAutoReceivedCouponList(app(), token, cb))
                .getData().optJSONArray("list").length());
        assertEquals(2, BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getCouponList(app(), token, cb))
                .getData().optJSONArray("list").length());
        // The float menu's coupon count matches the two coupons this user holds.
        JSONObject menu = BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.getFloatMenuItem(app(), role(), token, cb)).getData().optJSONObject("menu");
        assertEquals(2, menu.optInt("coupons"));
    }

    @Test
    public void logsAreRecordedAndAnswerAPopoverWhenSet() throws Exception {
        String token = newUserToken();
        User user = new User();
        user.setAccessToken(token);
        user.setInterval(60);
        // The up/down log with action 1 must reach /log/event with that action in the body of its
        // latest request.
        assertEquals(1, BackendCallsTest.<String>call(cb -> HttpHelperUtils.uploadUserUpDownLog(app(), user, 1, "si", cb)).getStatusCode());
        assertEquals(1, new JSONObject(server.requests("/log/event").get(server.requests("/log/event").size() - 1).body).getInt("action"));
        assertNotNull(BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.sendHeartbeat(app(), user, "si", 0, 30, cb)).getData());
        // With a popover set on /log/role, the role upload answers with that popover and its limit
        // 1; the next line clears it for other tests.
        server.setPopover("/log/role", "防沉迷", "今日游戏时间已到", 1);
        JSONObject popover = BackendCallsTest.<JSONObject>call(cb -> HttpHelperUtils.uploadPlayerData(app(), 1, token, role(), cb))
                .getData().optJSONObject("popover");
        assertEquals(1, popover.optInt("limit"));
        server.setPopover("/log/role", null, null, 0);
        Role withExtra = role();
        // Java serialization of a Role must keep its extra JSON params, so the copy still reads
        // "guild".
        withExtra.setRoleExtraParams(new JSONObject().put("guild", "g1"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(withExtra);
        Role copy = (Role) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("g1", copy.getRoleExtraParams().getString("guild"));
        // uploadMediaLog takes no callback, so the test counts /log/app requests before the call
        // and waits for a new one; the new request is at index apps, and its "context" param holds
        // the raw string.
        int apps = server.requests("/log/app").size();
        HttpHelperUtils.uploadMediaLog(app(), "{\"action\":\"Init\"}");
        Sdk.await("app log", () -> server.requests("/log/app").size() > apps);
        assertEquals("{\"action\":\"Init\"}", server.requests("/log/app").get(apps).params().get("context").getAsString());
    }
}

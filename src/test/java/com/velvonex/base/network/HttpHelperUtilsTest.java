/*
 * Checks how HttpHelperUtils builds requests and maps their answers, against the shared
 * BackendServer that Sdk.backend() starts. The server records every request, so the tests inspect
 * the body and the headers the client sent, not only the ResponseResult given to the callback.
 * They cover the signed Client/Authorization headers, the shorter client profile sent to
 * /app/init, a refusal turned into a failure status, and the box page flow, where a WebView dialog
 * either resends the request with a validation value or ends it when the dialog is closed.
 */
package com.velvonex.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonex.base.bean.Announcement;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.utils.DeviceInfo;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.webview.BoxWebDialog;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Sdk;

/**
 * Requests as RequestTask and RequestContent send them, and postRequest's mapping of the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperUtilsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
    }

    /**
     * Waits with Sdk.await until the callback has stored an answer and then returns it.
     */
    private static <T> ResponseResult<T> await(AtomicReference<ResponseResult<T>> result) {
        Sdk.await("answer", () -> result.get() != null);
        return result.get();
    }

    @Test
    public void requestCarriesItsBodyClientAndAuthorizationAndMapsTheData() {
        Application app = RuntimeEnvironment.getApplication();
        server.setNotice("维护公告", "今晚维护");
        AtomicReference<ResponseResult<Announcement>> result = new AtomicReference<>();
        HttpHelperUtils.getAnnouncement(app, result::set);
        ResponseResult<Announcement> answer = await(result);
        assertEquals(1, answer.getStatusCode());
        assertEquals("维护公告", answer.getData().getTitle());
        assertEquals("今晚维护", answer.getData().getContent());

        BackendServer.Request request = server.requests("/app/notice").get(server.requests("/app/notice").size() - 1);
        // getAnnouncement sends an empty JSON object as its body.
        assertEquals("{}", request.body);
        String client = request.headers.get("Client");
        // Authorization must equal the MD5 of the body, then the Client header as sent, then
        // Sdk.APP_KEY.
        assertEquals(MD5Util.md5(request.body + client + Sdk.APP_KEY), request.headers.get("Authorization"));
        // The Client header is Base64 of a UTF-8 JSON profile holding appid 1001, the device's
        // client id and, on this path, a timestamp.
        JsonObject clientJson = JsonParser.parseString(new String(Base64.getDecoder().decode(client), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(1001, clientJson.get("appid").getAsInt());
        assertEquals(DeviceInfo.getClientId(app), clientJson.get("clientid").getAsString());
        assertTrue("a full profile outside /app/init", clientJson.has("timestamp"));
        server.setNotice("", "");
    }

    @Test
    public void initSendsTheShortClientAndStoresTheConfig() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<ResponseResult<JSONObject>> result = new AtomicReference<>();
        HttpHelperUtils.getSDKConfigInfo(app, result::set);
        assertEquals(1, await(result).getStatusCode());
        String client = server.requests("/app/init").get(server.requests("/app/init").size() - 1).headers.get("Client");
        JsonObject clientJson = JsonParser.parseString(new String(Base64.getDecoder().decode(client), StandardCharsets.UTF_8)).getAsJsonObject();
        // The /app/init request sends a shorter profile with no timestamp.
        assertFalse(clientJson.has("timestamp"));
        // The init answer is stored under its config classes, here the privacy URL taken from the
        // server's base URL and the privacy switch.
        assertEquals(server.getBaseUrl() + "/page/privacy", SharedPreferencesHelper.getObject(app, ConfigInfo.UrlInfo.class).getPrivacyUrl());
        assertTrue(SharedPreferencesHelper.getObject(app, ConfigInfo.SwitchInfo.class).isShowPrivacy());
    }

    @Test
    public void refusalBecomesFailureStatusWithTheServersMessage() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<ResponseResult<User>> result = new AtomicReference<>();
        HttpHelperUtils.accountLogin(app, HttpHelperUtils.ACCOUNT_LOGIN, "nobody", "", "secret", result::set);
        ResponseResult<User> answer = await(result);
        // A refused login becomes status 5 with the server's message and no data.
        assertEquals(5, answer.getStatusCode());
        assertEquals("账号或密码错误", answer.getMessage());
        assertEquals(null, answer.getData());
    }

    @Test
    public void boxPageResendsWithCodeAndValidationOrDeliversOnClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.setNotice("T", "C");
        // The next /app/notice answer is a box page with code 201, which makes postRequest show a
        // BoxWebDialog instead of returning at once.
        server.boxNext("/app/notice", 201);
        AtomicReference<ResponseResult<JSONObject>> result = new AtomicReference<>();
        HttpHelperUtils.postRequest(app, server.getBaseUrl() + "/app/notice", new java.util.TreeMap<>(), "", "", result::set);
        Sdk.await("box dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's WebView exposes a JavaScript bridge under BoxWebDialog.JS_NAME, and calling
        // its validate method stands in for the page's script.
        Object bridge = shadowOf(findWebView(ShadowDialog.getLatestDialog())).getJavascriptInterface(BoxWebDialog.JS_NAME);
        Method validate = bridge.getClass().getMethod("validate", String.class);
        // setAccessible lets invoke succeed even if the bridge's class is not public.
        validate.setAccessible(true);
        validate.invoke(bridge, "v-123");
        // After validate, the request is sent again with Code "201" and Validation "v-123", and
        // its normal answer reaches the callback with status 1.
        ResponseResult<JSONObject> answer = await(result);
        assertEquals(1, answer.getStatusCode());
        assertEquals("T", answer.getData().getString("title"));
        BackendServer.Request resent = server.requests("/app/notice").get(server.requests("/app/notice").size() - 1);
        assertEquals("201", resent.headers.get("Code"));
        assertEquals("v-123", resent.headers.get("Validation"));

        server.boxNext("/app/notice", 202);
        AtomicReference<ResponseResult<JSONObject>> closed = new AtomicReference<>();
        HttpHelperUtils.postRequest(app, server.getBaseUrl() + "/app/notice", new java.util.TreeMap<>(), "", "", closed::set);
        Sdk.await("second box dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the dialog for a 202 box page ends the request with status 0 and no resend.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(0, await(closed).getStatusCode());
        server.setNotice("", "");
    }

    /**
     * Takes the WebView to be the first child of the dialog's content view.
     */
    private static WebView findWebView(Dialog dialog) {
        android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }
}

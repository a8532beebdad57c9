package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.dj.game.AppActivity;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.TimeUtil;
import com.velvonex.core.privacy.PrivacyAgreementDetailActivity;
import com.velvonex.core.privacy.UserProtocolActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Plays the game's part as its Unity scripts and its server do, and the person's part on the SDK's
 * screens: start AppActivity through init, log in, check the login at the backend.
 */
public final class Game {
    /**
     * The role that loggedIn and the tests send as extend data.
     */
    public static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r100\",\"roleName\":\"Hero\","
            + "\"roleLevel\":12,\"rebirthLevel\":0,\"vipLevel\":3,\"userMoney\":500,\"partyName\":\"Guild\","
            + "\"roleCTime\":1700000000,\"roleLevelMTime\":1700000500,\"specificServerId\":\"1\","
            + "\"serverStartTime\":1690000000,\"power\":12345}";

    /** Screens that were started and not handled here, for the test to look at. */
    public static final List<Intent> otherScreens = new ArrayList<>();

    private Game() {
    }

    /**
     * Counts every Unity message so far that carries this event. Messages pile up across tests, so
     * callers compare against a count taken beforehand.
     */
    public static int count(String event) {
        int n = 0;
        for (String message : Sdk.unityMessages()) {
            if (message.contains("\"event\":\"" + event + "\"")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Starts AppActivity as the launcher does and waits for the init event, agreeing on the privacy
     * pages and granting the permissions on the way.
     */
    public static AppActivity launch() {
        return launch(true);
    }

    public static AppActivity launch(boolean grant) {
        // Taken before the activity is built, so an init from an earlier launch is not mistaken
        // for this one.
        final int before = count("event_platform_sdk_init");
        final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The person acts inside the wait, because privacy pages and permission requests appear
        // only as init proceeds.
        Sdk.await("init event", () -> {
            actAsPerson(activity, grant);
            return count("event_platform_sdk_init") > before;
        });
        return activity;
    }

    /** Acts as the person until a screen of this class is started; answers its Intent. */
    public static Intent until(Activity activity, Class<? extends Activity> screen) {
        // An array, so that the lambda can set it.
        final Intent[] found = new Intent[1];
        Sdk.await(screen.getSimpleName(), () -> {
            actAsPerson(activity, true);
            // If several Intents match, the last one is kept.
            for (Intent intent : otherScreens) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // Removed so that a later call for the same class waits for a new start.
        otherScreens.remove(found[0]);
        return found[0];
    }

    /** Agrees on a privacy page that was started and answers a pending permission request. */
    public static void actAsPerson(Activity activity, boolean grant) {
        Intent intent;
        // Drains every started screen. Each one is returned only once, so screens not handled here
        // are kept in otherScreens.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An Intent without a component gets an empty name and goes to otherScreens.
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(PrivacyAgreementDetailActivity.class.getName())) {
                Person.press(Robolectric.buildActivity(PrivacyAgreementDetailActivity.class, intent).setup().get(), "jh_agree");
            } else if (name.equals(UserProtocolActivity.class.getName())) {
                Person.press(Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get(), "jh_agree");
            } else {
                otherScreens.add(intent);
            }
        }
        if (Person.isAsked(activity)) {
            Person.answersPermissions(activity, grant);
        }
    }

    /** showLoginView, then the authorize code of the login event. */
    public static String login(AppActivity activity) throws Exception {
        final int before = count("event_platform_sdk_login");
        activity.showLoginView();
        Sdk.await("login event", () -> count("event_platform_sdk_login") > before);
        return new JSONObject(Sdk.lastUnity("event_platform_sdk_login")).getJSONObject("data").getString("authCode");
    }

    /**
     * What the game's server does after a login: turns the authorize code into the user id and
     * access token at the backend. Answers the loginResponse message for AppActivity.
     */
    public static String checkLogin(String authCode) {
        final AtomicReference<ResponseResult<JSONObject>> result = new AtomicReference<>();
        // The signature is the md5 of authCode, appId, time and APP_KEY joined in that order, so
        // the same appId string must feed both the call and the hash.
        String appId = "1001";
        String time = String.valueOf(TimeUtil.unixTime());
        HttpHelperUtils.tokenVerify(RuntimeEnvironment.getApplication(), authCode, Integer.parseInt(appId), time,
                MD5Util.md5(authCode + appId + time + Sdk.APP_KEY), result::set);
        Sdk.await("token", () -> result.get() != null);
        JSONObject data = result.get().getData();
        // Null data fails with the whole result in the message.
        assertNotNull(result.get().toString(), data);
        return "{\"userId\":\"" + data.optString("user_id") + "\",\"uniqueId\":\"" + data.optString("unique_id")
                + "\",\"accessToken\":\"" + data.optString("access_token") + "\"}";
    }

    /** Launch, log in, check the login and hand it to AppActivity, then send the role. */
    public static AppActivity loggedIn(BackendServer server) throws Exception {
        AppActivity activity = launch();
        String message = checkLogin(login(activity));
        // Taken before the role is sent, so the wait sees this upload.
        final int roles = server.requests("/log/role").size();
        // The checked login reaches AppActivity before the role is sent.
        activity.loginResponse(message);
        activity.sendExtendData("login", ROLE);
        Sdk.await("role upload", () -> server.requests("/log/role").size() > roles);
        return activity;
    }
}

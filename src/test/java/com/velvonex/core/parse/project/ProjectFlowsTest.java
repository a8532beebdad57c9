/*
 * Runs four SDK flows against the shared local backend: init after the permission request is
 * denied or granted, an announcement that holds login until it is closed, order status polling
 * after two pays, and the popover returned by the role upload. lastAppLog scans /log/app requests
 * for the latest result of one action. The order test reads /go/place and /go/status bodies to
 * follow each order number. Tests that reach System.exit trap it through Exits, and tearDown
 * releases the trap after every test so no later test inherits it.
 */
package com.velvonex.core.parse.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;
import cn.uc.gamesdk.UCGameSdk;

import com.dj.game.AppActivity;
import com.velvonex.base.db.OrderDao;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.widget.CommonDialog;
import com.velvonex.core.announcement.AnnouncementActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.IntSupplier;

import testsupport.Exits;
import testsupport.Game;
import testsupport.Person;
import testsupport.Sdk;

/**
 * Project's flows after the first start: permissions, the announcement before login, order
 * polling after a pay, and the role upload's popover.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectFlowsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
    }

    @After
    public void tearDown() {
        Exits.release();
    }

    /**
     * Parses each /log/app request's context parameter as JSON and keeps the result of the last
     * entry whose action matches, so newer logs override older ones. It returns null when no entry
     * matches, and throws JSONException if a context has no action or result.
     */
    private static String lastAppLog(String action) throws Exception {
        String found = null;
        for (BackendServer.Request request : server.requests("/log/app")) {
            JSONObject log = new JSONObject(request.params().get("context").getAsString());
            if (action.equals(log.getString("action"))) {
                found = log.getString("result");
            }
        }
        return found;
    }

    @Test
    public void permissionsDeniedStillInitAndEachAnswerIsLogged() throws Exception {
        // The first launch denies permissions; init must still report result 0 while the
        // permissions log reads failed. The JSONException is rethrown unchecked so the lambda can
        // be handed to the wait.
        Game.launch(false);
        Sdk.await("permissions log", () -> {
            try {
                return "failed".equals(lastAppLog("Permissions"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(Sdk.lastUnity("event_platform_sdk_init").contains("\"result\":0"));
        // A second launch that grants must log succeed, which shows that each answer is logged and
        // not only the first.
        Game.launch(true);
        Sdk.await("permissions log", () -> {
            try {
                return "succeed".equals(lastAppLog("Permissions"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void anAnnouncementIsShownBeforeLoginAndClosingItGoesOn() throws Exception {
        server.setNotice("停服公告", "今晚十点维护");
        AppActivity activity = Game.launch();
        int logins = Game.count("event_platform_sdk_login");
        activity.showLoginView();
        // showLoginView starts AnnouncementActivity instead of logging in; the notice is cleared
        // at once so later logins in this class meet none.
        Intent intent = Game.until(activity, AnnouncementActivity.class);
        server.setNotice("", "");
        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class, intent).setup().get();
        assertEquals("今晚十点维护", ((TextView) screen.findViewById(ResourceUtils.getId(screen, "jh_announcement_content"))).getText().toString());
        // While the announcement is open there is no login event yet; jh_close must send the login
        // on and finish the screen.
        assertEquals(logins, Game.count("event_platform_sdk_login"));
        Person.press(screen, "jh_close");
        Sdk.await("login", () -> Game.count("event_platform_sdk_login") > logins);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orderPollingMarksAPaidOrderArrivedAndGivesUpOnAnUnpaidOne() throws Exception {
        AppActivity activity = Game.loggedIn(server);
        int pays = Game.count("event_platform_sdk_pay");
        UCGameSdk.defaultSdk().letNextPayThrough();
        activity.showChargeView("{\"cpOrderId\":\"cp-p1\",\"extra\":\"\",\"amount\":600,\"productId\":\"p6\",\"productName\":\"60\","
                + "\"productCount\":1,\"productDes\":\"gems\",\"callbackUrl\":\"\"}");
        // Each pay is preceded by letNextPayThrough and waited on through a rise in the pay event
        // count.
        Sdk.await("first pay", () -> Game.count("event_platform_sdk_pay") > pays);
        UCGameSdk.defaultSdk().letNextPayThrough();
        activity.showChargeView("{\"cpOrderId\":\"cp-p2\",\"extra\":\"\",\"amount\":300,\"productId\":\"p3\",\"productName\":\"30\","
                + "\"productCount\":1,\"productDes\":\"gems\",\"callbackUrl\":\"\"}");
        Sdk.await("second pay", () -> Game.count("event_platform_sdk_pay") > pays + 1);
        // The last two /go/place requests hold the two order numbers in pay order: the first is
        // marked paid and the second stays unpaid.
        String paid = server.requests("/go/place").get(server.requests("/go/place").size() - 2).params().get("number").getAsString();
        String unpaid = server.requests("/go/place").get(server.requests("/go/place").size() - 1).params().get("number").getAsString();
        server.markPaid(paid);
        int afterPaid = server.requests("/go/status").size();
        // Returns the index of the first /go/status request after markPaid whose body names the
        // paid order, or -1; starting at afterPaid ignores polls sent before the order was paid.
        IntSupplier paidPoll = () -> {
            List<BackendServer.Request> polls = server.requests("/go/status");
            for (int i = afterPaid; i < polls.size(); i++) {
                if (polls.get(i).body.contains(paid)) {
                    return i;
                }
            }
            return -1;
        };
        // Waits for one more status poll after that one. That next poll must leave out the paid
        // order yet still name the unpaid one, so a paid answer removes only its own order from
        // polling.
        Sdk.await("the poll after the paid order's first paid poll", () -> paidPoll.getAsInt() >= 0
                && server.requests("/go/status").size() > paidPoll.getAsInt() + 1);
        BackendServer.Request next = server.requests("/go/status").get(paidPoll.getAsInt() + 1);
        assertFalse("the paid order is marked arrived", next.body.contains(paid));
        assertTrue("the unpaid order still polls", next.body.contains(unpaid));

        OrderDao orders = OrderDao.getInstance(activity);
        // The not-arrived list empties once the paid order is marked arrived and the unpaid one
        // has run out of polls.
        Sdk.await("paid order arrives and the unpaid one runs out of polls", () -> orders.getNoArrivedOrder().isEmpty());
        // Every poll from here on, through the settle and 1500 ms more, must leave out the unpaid
        // order, which shows its polling has stopped rather than paused.
        int polls = server.requests("/go/status").size();
        Sdk.settle();
        Thread.sleep(1500);
        for (BackendServer.Request request : server.requests("/go/status").subList(polls, server.requests("/go/status").size())) {
            assertTrue(!request.body.contains(unpaid));
        }
    }

    @Test
    public void aRolePopoverShowsATipOrEndsTheGame() throws Exception {
        AppActivity activity = Game.loggedIn(server);
        // With a last argument of 0, the role upload's popover is a CommonDialog that btn_positive
        // closes.
        server.setPopover("/log/role", "提示", "新区开放", 0);
        int roles = server.requests("/log/role").size();
        activity.sendExtendData("levelup", Game.ROLE);
        Sdk.await("tip", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        CommonDialog tip = (CommonDialog) ShadowDialog.getLatestDialog();
        tip.findViewById(ResourceUtils.getId(activity, "btn_positive")).performClick();
        assertTrue(!tip.isShowing());

        // With 1, the next upload brings a different dialog whose btn_positive ends the game.
        server.setPopover("/log/role", "提示", "今日游戏时间已用完", 1);
        activity.sendExtendData("levelup", Game.ROLE);
        Sdk.await("exit dialog", () -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing());
        server.setPopover("/log/role", null, null, 0);
        // trap turns System.exit into Exits.Trapped, caught below; lastStatus then holds the
        // status that was asked for.
        Exits.trap();
        try {
            ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(activity, "btn_positive")).performClick();
        } catch (Exits.Trapped expected) {
            // the game ends here
        }
        assertEquals(Integer.valueOf(0), Exits.lastStatus());
        // Both levelup sends since the count must have reached /log/role.
        assertTrue(server.requests("/log/role").size() >= roles + 2);
    }
}

/*
 * Walks one player, against a local backend with the certification setting switched on for the
 * whole class, from a blocked login and pay through the certification form's answers to a
 * certified session whose orders and heartbeat go through. The helpers find views by resource id
 * name, and submit counts /profile/auth requests so it can wait for the backend's answer. The
 * second test checks that the dialog manager builds new dialogs for a new activity. Both tests
 * share the static server, whose request lists keep growing, so each check compares counts taken
 * just before.
 */
package com.velvonex.core.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.dj.game.AppActivity;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.core.heartbeat.GameTimeHeartbeatTask;
import com.velvonex.core.heartbeat.GameTimeLimitDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Game;
import testsupport.Sdk;

/**
 * Real-name certification under forced certification: the login and pay gates, the dialog's
 * submit and its answers, and the game-time heartbeat of a certified minor.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * A pay request as the game sends it; comparing /go/init counts around showChargeView(CHARGE)
     * tells whether an order was placed.
     */
    private static final String CHARGE = "{\"cpOrderId\":\"cp-c\",\"extra\":\"x\",\"amount\":600,\"productId\":\"p6\","
            + "\"productName\":\"60 gems\",\"productCount\":1,\"productDes\":\"gems\",\"callbackUrl\":\"\"}";
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
        // Set once in @BeforeClass, so the second test runs under the same certification setting.
        server.setCertification(1, false, false);
    }

    /**
     * Throws NullPointerException if the dialog has no tv_title view, which turns a wrong dialog
     * into a failure.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(ResourceUtils.getId(dialog.getContext(), "tv_title"))).getText().toString();
    }

    private static void press(Dialog dialog, String id) {
        dialog.findViewById(ResourceUtils.getId(dialog.getContext(), id)).performClick();
    }

    private static int auths() {
        return server.requests("/profile/auth").size();
    }

    /**
     * Skips the wait when either field is empty, because that case ends in a toast with no
     * request; otherwise it holds until one more /profile/auth request arrives, so the assertions
     * that follow see what the answer opened.
     */
    private static void submit(Dialog dialog, String name, String idCard) {
        ((EditText) dialog.findViewById(ResourceUtils.getId(dialog.getContext(), "jh_edit_name"))).setText(name);
        ((EditText) dialog.findViewById(ResourceUtils.getId(dialog.getContext(), "jh_edit_id_card_number"))).setText(idCard);
        // Counted before the press so that a request sent by the click itself still counts as new.
        int before = auths();
        press(dialog, "jh_confirm");
        if (!name.isEmpty() && !idCard.isEmpty()) {
            Sdk.await("auth answer", () -> auths() > before);
            Sdk.settle();
        }
    }

    @Test
    public void anUncertifiedPlayerIsHeldAtLoginAndPayUntilTheDialogCertifiesThem() throws Exception {
        AppActivity activity = Game.loggedIn(server);
        Sdk.await("login limit dialog", () -> ShadowDialog.getLatestDialog() instanceof CertificationLimitTipDialog);
        CertificationLimitTipDialog limit = (CertificationLimitTipDialog) ShadowDialog.getLatestDialog();
        assertEquals("实名认证提醒", title(limit));

        // While uncertified, a pay must open the pay-limit dialog and place no order, so the
        // /go/init count must not change.
        int orders = server.requests("/go/init").size();
        activity.showChargeView(CHARGE);
        Sdk.await("pay limit dialog", () -> "充值消费提醒".equals(title(ShadowDialog.getLatestDialog())));
        assertEquals(orders, server.requests("/go/init").size());

        press(ShadowDialog.getLatestDialog(), "btn_centre");
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof CertificationDialog);
        // The same form object is reused for both submits; the empty ID number only raises a
        // toast.
        submit(form, "张三", "");
        assertEquals("请输入完整的认证信息", ShadowToast.getTextOfLatestToast());

        // A full number reaches the backend, and its rejection shows as a toast and a result
        // dialog.
        submit(form, "张三", "110101199003071234");
        assertEquals("身份证号码无效", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CertificationResultDialog);

        // With an in-review answer queued, the form is reopened on a fresh dialog, and this submit
        // ends at the tips dialog.
        server.setNextAuthInReview();
        CertificationDialogManager.getInstance().showCertificationDialog(activity, "CertificationResultDialog", 3, null);
        submit(ShadowDialog.getLatestDialog(), "张三", "11010119900307803X");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CertificationTipsDialog);

        // Queued before the successful submit so that the next /log/online answer carries it; it
        // is cleared afterwards so later heartbeats return none.
        server.setPopover("/log/online", "防沉迷提醒", "未成年人今日还可游戏30分钟", 0);
        CertificationDialogManager.getInstance().showCertificationDialog(activity, "CertificationResultDialog", 3, null);
        submit(ShadowDialog.getLatestDialog(), "李四", "11010120150307123X");
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        Sdk.await("heartbeat popover", () -> ShadowDialog.getLatestDialog() instanceof GameTimeLimitDialog);
        assertEquals("防沉迷提醒", title(ShadowDialog.getLatestDialog()));
        server.setPopover("/log/online", null, null, 0);

        int placed = server.requests("/go/init").size();
        activity.showChargeView(CHARGE);
        Sdk.await("order after certification", () -> server.requests("/go/init").size() > placed);

        // Stopped first so the counts below start from a quiet state.
        GameTimeHeartbeatTask heartbeat = GameTimeHeartbeatTask.getInstance();
        heartbeat.stopGameTimeHeartbeat();
        int details = server.requests("/profile/detail").size();
        int beats = server.requests("/log/online").size();
        // Two back-to-back starts must each fetch /profile/detail but together send just one
        // /log/online within the settled window.
        heartbeat.startGameTimeHeartBeat(activity, CertificationAction.getInstance().getUserInfo(), -1, -1, null);
        heartbeat.startGameTimeHeartBeat(activity, CertificationAction.getInstance().getUserInfo(), -1, -1, null);
        Sdk.await("both starts' user info", () -> server.requests("/profile/detail").size() >= details + 2);
        Sdk.await("heartbeat", () -> server.requests("/log/online").size() > beats);
        Sdk.settle();
        assertEquals("one heartbeat for two starts", beats + 1, server.requests("/log/online").size());
        // Stopped so the heartbeat does not keep posting into the other test, which shares the
        // server.
        heartbeat.stopGameTimeHeartbeat();
    }

    @Test
    public void certificationDialogsShownAgainBelongToTheNewScreen() {
        // Each dialog kind is shown on an activity that is then destroyed; showing the same kinds
        // on a second activity must give different Dialog objects.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        CertificationDialogManager dialogs = CertificationDialogManager.getInstance();
        dialogs.showCertificationLimitDialog(first.get(), "game_time_limit", 3, null);
        Dialog limit = ShadowDialog.getLatestDialog();
        dialogs.showCertificationDialog(first.get(), "CertificationLimitTipDialog", 3, null);
        Dialog form = ShadowDialog.getLatestDialog();
        dialogs.showCertificateTipsDialog(first.get(), "login", 3, true, null);
        Dialog tips = ShadowDialog.getLatestDialog();
        first.destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        dialogs.showCertificationLimitDialog(second, "game_time_limit", 3, null);
        assertNotSame(limit, ShadowDialog.getLatestDialog());
        dialogs.showCertificationDialog(second, "CertificationLimitTipDialog", 3, null);
        assertNotSame(form, ShadowDialog.getLatestDialog());
        dialogs.showCertificateTipsDialog(second, "login", 3, true, null);
        assertNotSame(tips, ShadowDialog.getLatestDialog());
    }
}

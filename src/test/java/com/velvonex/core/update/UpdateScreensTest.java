/*
 * Starts AppActivity while the local backend offers an update, soft or forced by setUpdate's
 * flags, and presses the buttons on the screens the update check opens. Game.until plays the
 * person on the privacy and permission screens until the wanted update screen's Intent is started,
 * and the test then builds that screen itself. Downloads are counted through Robolectric's shadow
 * DownloadManager. tearDown turns the update offer off and releases any exit trap.
 */
package com.velvonex.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import backend.BackendServer;

import com.dj.game.AppActivity;
import com.velvonex.base.utils.ResourceUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Exits;
import testsupport.Game;
import testsupport.Person;
import testsupport.Sdk;

/**
 * The update screens that the update check opens when the backend offers a new package, and
 * their buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateScreensTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
    }

    @After
    public void tearDown() {
        server.setUpdate(false, false);
        Exits.release();
    }

    /**
     * Counts the requests enqueued on the shadow DownloadManager; a rise after a press means a
     * download was started.
     */
    private static int downloads() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(dm).getRequestCount();
    }

    @Test
    public void softUpdateNextTimeGoesOnToInitAndUpdateStartsTheDownload() {
        // (true, false) offers the soft update, which leads to SoftUpdateTipActivity.
        server.setUpdate(true, false);
        int inits = Game.count("event_platform_sdk_init");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent tip = Game.until(activity, SoftUpdateTipActivity.class);
        assertEquals("64KB", tip.getStringExtra(SoftUpdateTipActivity.PACKAGE_SIZE));
        // Next time must let init go on, seen as a rise in the init event count.
        Person.press(Robolectric.buildActivity(SoftUpdateTipActivity.class, tip).setup().get(), "btn_next_time");
        Sdk.await("init", () -> Game.count("event_platform_sdk_init") > inits);

        // A second launch meets the tip again; with storage write granted, update must enqueue
        // exactly one download and init must still follow.
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent second = Game.until(again, SoftUpdateTipActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = downloads();
        Person.press(Robolectric.buildActivity(SoftUpdateTipActivity.class, second).setup().get(), "btn_update");
        assertEquals(before + 1, downloads());
        Sdk.await("init", () -> Game.count("event_platform_sdk_init") > inits + 1);
    }

    @Test
    public void forceUpdateDownloadsWithPermissionAndAsksAgainWithout() {
        server.setUpdate(true, true);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent tip = Game.until(activity, ForceUpdateTipActivity.class);
        ForceUpdateTipActivity screen = Robolectric.buildActivity(ForceUpdateTipActivity.class, tip).setup().get();
        // Denied first: confirm asks for the permission, and the denial leaves a showing dialog
        // with btn_positive.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Person.press(screen, "jh_confirm");
        Person.answersPermissions(screen, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getId(screen, "btn_positive")));

        // Confirmed again and granted, the screen starts ForceUpdateProcessActivity, which shows
        // the package size and a progress bar whose max is 100.
        Person.press(screen, "jh_confirm");
        Person.answersPermissions(screen, true);
        Intent process = shadowOf(screen).getNextStartedActivity();
        assertEquals(ForceUpdateProcessActivity.class.getName(), process.getComponent().getClassName());
        ForceUpdateProcessActivity download = Robolectric.buildActivity(ForceUpdateProcessActivity.class, process).setup().get();
        assertEquals("更新包大小：64KB", ((TextView) download.findViewById(ResourceUtils.getId(download, "jh_package_size"))).getText().toString());
        assertEquals(100, ((ProgressBar) download.findViewById(ResourceUtils.getId(download, "jh_download_process"))).getMax());
    }

    @Test
    public void installTipCancelEndsTheGame() {
        AppActivity activity = Game.launch();
        // checkUpdate is called directly with an empty callback, and InstallTipActivity is built
        // without an Intent.
        UpdateAction.getInstance().checkUpdate(activity, () -> { });
        InstallTipActivity tip = Robolectric.buildActivity(InstallTipActivity.class).setup().get();
        // Cancel must ask for System.exit(0), trapped through Exits, and leave the game activity
        // finishing.
        Exits.trap();
        try {
            Person.press(tip, "jh_cancel");
        } catch (Exits.Trapped expected) {
            // the game ends here
        }
        assertEquals(Integer.valueOf(0), Exits.lastStatus());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the helpers that Unity scripts call besides AppActivity: layout and back-key forwarding,
 * push, cloud files, image picking, network state and the splash view. Each test first sets up an
 * AppActivity under Robolectric. Outcomes are read as the data of the last message sent to Unity
 * for an event, usually after waiting for that event's count to rise past a value taken before the
 * action. Cloud calls sign their requests against the BackendServer from Sdk.backend().
 */
package com.lormetra.djsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import backend.BackendServer;

import com.dj.game.AppActivity;
import com.lormetra.djsdk.cloud.CloudHelper;
import com.lormetra.djsdk.common.SplashManager;
import com.lormetra.djsdk.net.NetStateManager;
import com.lormetra.djsdk.photo.ImagePicker;
import com.lormetra.djsdk.push.PushHelper;
import com.lormetra.djsdk.utils.SystemUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import testsupport.Game;
import testsupport.Sdk;

/**
 * The game side that Unity's scripts call besides AppActivity, with AppActivity standing where
 * Unity's activity stands.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSideTest {
    /**
     * Shared by every test in the class, but used only as the signing URL for the cloud calls.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
    }

    /**
     * Fails and names the event when no message for it was ever sent, instead of failing inside
     * the JSON parse.
     */
    private static JSONObject data(String event) throws Exception {
        String message = Sdk.lastUnity(event);
        assertNotNull(event, message);
        return new JSONObject(message).getJSONObject("data");
    }

    /**
     * Waits until more events of this name have been sent than the count taken before the action.
     */
    private static void awaitEvent(String event, int before) {
        Sdk.await(event, () -> Game.count(event) > before);
    }

    @Test
    public void baseActivityKeepsTheNotchValuesAndForwardsLayoutAndBackKey() {
        // These values are set before the activity exists and are expected to be overwritten
        // during setup.
        SystemUtils.setNotchEnable(true);
        SystemUtils.setNotchHeight(99);
        int layouts = Game.count("event_platform_global_layout");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Sdk.settle();
        // With no cutout on this screen, setup turns the flag off and sets the height to 0,
        // whatever was set above.
        assertFalse("no cutout on this screen", SystemUtils.isNotchEnable());
        assertEquals(0, SystemUtils.getNotchHeight());
        // Setup sends at least one global layout event to Unity.
        assertTrue(Game.count("event_platform_global_layout") > layouts);

        int backs = Game.count("event_platform_key_back");
        // The back key is consumed: onKeyUp returns true, one back event is sent, and the activity
        // stays open.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(backs + 1, Game.count("event_platform_key_back"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pushRegistersDeliversMessagesAndAnswersAliasAndTagCalls() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        int registers = Game.count("event_platform_push_register");
        // Registration reports result 0 and leaves a 32-character device token.
        activity.initPushActivity();
        awaitEvent("event_platform_push_register", registers);
        assertEquals(0, data("event_platform_push_register").getInt("result"));
        assertEquals(32, PushHelper.getDeviceToken().length());

        UMessage notification = new UMessage();
        notification.title = "活动";
        notification.extra = Collections.singletonMap("page", "shop");
        // Delivery returns true here. The notification's extra map is forwarded, so its page key
        // shows up in the event data.
        assertTrue(PushAgent.getInstance(activity).deliver(notification));
        assertEquals("shop", data("event_platform_push_notification").getString("page"));
        UMessage custom = new UMessage();
        // A message with only custom set goes out as a text-message event instead of a
        // notification.
        custom.custom = "reload";
        int texts = Game.count("event_platform_push_text_message");
        PushAgent.getInstance(activity).deliver(custom);
        awaitEvent("event_platform_push_text_message", texts);
        assertEquals("reload", data("event_platform_push_text_message").getString("custom"));

        PushHelper.setAlias("u1", "uid");
        // setAlias is expected to report result 1, while deleteAlias reports 0.
        assertEquals(1, data("event_platform_push_set_alias").getInt("result"));
        PushHelper.deleteAlias("u2", "uid");
        assertEquals(0, data("event_platform_push_delete_alias").getInt("result"));
        PushHelper.addTag("vip");
        // Tags are answered through an event, and the tag added just before is the first entry.
        PushHelper.getTags();
        assertEquals("vip", data("event_platform_push_get_tag").getJSONArray("tags").getString(0));
        PushHelper.addWeightedTag("level", 30);
        PushHelper.getWeightedTags();
        // Each weighted tag is sent as an object, and the weight given to addWeightedTag, 30,
        // reads back as weighted.
        assertEquals(30, data("event_platform_push_get_weighted_tag").getJSONArray("tags").getJSONObject(0).getInt("weighted"));
        PushHelper.disable();
        assertEquals(0, data("event_platform_push_disable").getInt("result"));
        // After disable, delivering the same custom message returns false.
        assertFalse(PushAgent.getInstance(activity).deliver(custom));
    }

    @Test
    public void cloudFilesAreUploadedDeletedAndFoldersMade() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // DJSDKManager gets the activity before any cloud call is made.
        DJSDKManager.init(activity);
        CloudHelper.initCloudClient("1250000000", "ap-guangzhou.myqcloud.com", "saves", "cred", true);
        File local = new File(activity.getFilesDir(), "save.dat");
        try (FileOutputStream out = new FileOutputStream(local)) {
            // 40 KiB, so the upload sends progress events, the last of which reads 100.
            out.write(new byte[40 * 1024]);
        }
        // Signing requests go to the local server, with the remote path as a query parameter.
        String signUrl = server.getBaseUrl() + "/cos/sign?path=/u1/save.dat";
        int progress = Game.count("event_platform_upload_file_progress");
        int uploads = Game.count("event_platform_upload_file_success");
        CloudHelper.uploadFile("/u1/save.dat", local.getPath(), signUrl, true);
        awaitEvent("event_platform_upload_file_success", uploads);
        assertTrue(Game.count("event_platform_upload_file_progress") > progress);
        assertEquals(100, data("event_platform_upload_file_progress").getInt("progress"));
        // The upload is expected under files/cos, then the "saves" name given to initCloudClient,
        // then the remote path. Only the length is compared.
        File stored = new File(activity.getFilesDir(), "cos/saves/u1/save.dat");
        assertEquals(local.length(), stored.length());

        int deletes = Game.count("event_platform_delete_file_success");
        CloudHelper.deleteFile("/u1/save.dat", signUrl);
        awaitEvent("event_platform_delete_file_success", deletes);
        assertFalse(stored.exists());

        int dirs = Game.count("event_platform_create_dir_success");
        // A new folder's event carries a ctime above zero.
        CloudHelper.createDir("/u2/", signUrl);
        awaitEvent("event_platform_create_dir_success", dirs);
        assertTrue(data("event_platform_create_dir_success").getLong("ctime") > 0);

        int failures = Game.count("event_platform_upload_file_failed");
        // A local file that does not exist gives a failed event with a non-zero code. This call
        // uses the three-argument form.
        CloudHelper.uploadFile("/u1/none.dat", new File(activity.getFilesDir(), "none.dat").getPath(), signUrl);
        awaitEvent("event_platform_upload_file_failed", failures);
        assertTrue(data("event_platform_upload_file_failed").getInt("code") != 0);
    }

    @Test
    public void imagePickerCropsAndScalesThePickedImageOrReportsTheCancel() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        DJSDKManager.init(activity);
        File target = new File(activity.getFilesDir(), "avatar.png");
        // sourceType 0 starts an ACTION_PICK intent, and the image picked from it is then sent to
        // a crop intent.
        ImagePicker.pick("{\"sourceType\":0,\"savePath\":\"" + target.getPath() + "\",\"width\":64,\"height\":48,\"format\":\"png\"}");
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = new File(activity.getFilesDir(), "picked.png");
        // The picked image is 200x100 and is delivered as a file Uri.
        writeImage(picked.getPath(), 200, 100);
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The test writes the crop result itself, 100x100, at the EXTRA_OUTPUT path the picker
        // asked for.
        writeImage(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 100, 100);
        int finishes = Game.count("event_platform_pick_image_finish");
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(finishes + 1, Game.count("event_platform_pick_image_finish"));
        // The finish event reports the savePath from the request, and the file there is non-empty.
        assertEquals(target.getPath(), data("event_platform_pick_image_finish").getString("savePath"));
        assertTrue(target.length() > 0);

        File photo = new File(activity.getFilesDir(), "pics/photo.jpg");
        photo.getParentFile().mkdirs();
        // sourceType 1 starts ACTION_IMAGE_CAPTURE, and the picker supplies the output Uri for the
        // photo.
        ImagePicker.pick("{\"sourceType\":1,\"savePath\":\"" + photo.getPath() + "\",\"width\":64,\"height\":64,\"format\":\"jpg\"}");
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 300x200 photo written where the camera intent says to put it.
        writeImage(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 300, 200);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadow.getNextStartedActivityForResult();
        // The crop intent's data must point at a readable image, the photo just taken.
        assertNotNull("the crop reads the photo", BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(crop.intent.getData())));
        writeImage(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 100, 100);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(finishes + 2, Game.count("event_platform_pick_image_finish"));
        assertEquals(photo.getPath(), data("event_platform_pick_image_finish").getString("savePath"));
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(64, saved.getWidth());
        // The saved image is 64x64, the requested size, even though the crop wrote 100x100.
        assertEquals(64, saved.getHeight());

        ImagePicker.pick("{\"sourceType\":0,\"savePath\":\"" + target.getPath() + "\",\"width\":64,\"height\":48}");
        int cancels = Game.count("event_platform_pick_image_cancel");
        // A cancelled album pick sends one cancel event and no finish event.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(cancels + 1, Game.count("event_platform_pick_image_cancel"));

        ImagePicker.pick("{\"sourceType\":0,\"savePath\":\"" + target.getPath() + "\",\"width\":64,\"height\":48}");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // A crop that returns OK but wrote nothing at its output counts as a second cancel.
        assertEquals("a crop that wrote no image", cancels + 2, Game.count("event_platform_pick_image_cancel"));
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG, playing the part of the album,
     * camera or crop output.
     */
    private static void writeImage(String path, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void netStateReportsTheTypeAndItsChanges() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, which the first report is expected to give as type 5.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Starting the broadcast reports the current type at once, with no wait.
        NetStateManager.startBroadCast();
        assertEquals(5, data("event_platform_net_type_change").getInt("type"));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, the connectivity broadcast leads to type 0 once the looper
        // settles.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Sdk.settle();
        assertEquals(0, data("event_platform_net_type_change").getInt("type"));
        assertEquals(0, NetStateManager.getNetType());
        NetStateManager.stopBroadCast();
        // After stopBroadCast, getNetType answers -1 instead of the last known type.
        assertEquals(-1, NetStateManager.getNetType());
    }

    @Test
    public void splashShowsOverTheGameViewAndHides() {
        Robolectric.buildActivity(AppActivity.class).setup();
        FrameLayout player = (FrameLayout) UnityPlayer.currentActivity.findViewById(android.R.id.content);
        // The UnityPlayer is the first child of the content view, and the splash is added to it.
        UnityPlayer unityPlayer = (UnityPlayer) player.getChildAt(0);
        SplashManager.init(unityPlayer);
        int views = unityPlayer.getChildCount();
        SplashManager.show();
        assertEquals(views + 1, unityPlayer.getChildCount());
        // show adds exactly one child with a background, at the end of the child list.
        assertNotNull(unityPlayer.getChildAt(views).getBackground());
        SplashManager.hide();
        // The removal is checked only after settling, because it is not visible straight after
        // hide.
        Sdk.settle();
        assertEquals(views, unityPlayer.getChildCount());
    }
}

/*
 * Checks local storage and two UI helpers under Robolectric: the order and account DAOs that sit
 * on DBHelper's database, SharedPreferencesHelper's store of objects keyed by their class,
 * PermissionUtil's flow of requests and results, and the CommonDialog builder. The DAO test goes
 * through each DAO's getInstance(app), and a final raw query on the account table checks what is
 * written to disk. The permission test grants one permission on the shadow application, so one
 * request can be answered at once and the other must wait for onRequestPermissionsResult.
 */
package com.velvonex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.db.AccountDao;
import com.velvonex.base.db.DBHelper;
import com.velvonex.base.db.OrderDao;
import com.velvonex.base.widget.CommonDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

/**
 * Storage (the DAOs through DBManager, SharedPreferencesHelper's objects), PermissionUtil and
 * CommonDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageAndWidgetsTest {

    /**
     * Only the side effects of starting the backend are needed here; the returned server is not
     * kept.
     */
    @BeforeClass
    public static void startBackend() {
        Sdk.backend();
    }

    @Test
    public void daosKeepTheirRowsThroughDBManager() {
        Application app = RuntimeEnvironment.getApplication();
        Order order = new Order();
        order.setVelvonexOrderId("GO-1");
        order.setMoney(600);
        order.setPayType("unknown");
        order.setProductId("p6");
        order.setProductName("60 gems");
        order.setProductDescription("gems");
        OrderDao.getInstance(app).addOrder(order);
        assertEquals("60 gems", OrderDao.getInstance(app).getOrder("GO-1").getProductName());
        // An order just added has not arrived, so it is the one pending entry.
        assertEquals(1, OrderDao.getInstance(app).getNoArrivedOrder().size());
        // updateOrderRetryTime returns 1 for the single row it changes.
        assertEquals(1, OrderDao.getInstance(app).updateOrderRetryTime("GO-1"));
        // Once marked arrived, the order leaves the not-arrived list.
        OrderDao.getInstance(app).setOrderArrived("GO-1");
        assertTrue(OrderDao.getInstance(app).getNoArrivedOrder().isEmpty());

        assertFalse(AccountDao.getInstance(app).hasThirdAccountInfo("u1"));
        AccountDao.getInstance(app).saveThirdAccountInfo("u1", "t1", 2);
        assertTrue(AccountDao.getInstance(app).hasThirdAccountInfo("u1"));
        // The update replaces the token of the existing row instead of adding one, so the first
        // row now reads "t2".
        AccountDao.getInstance(app).updateThirdAccountInfo("u1", "t2");
        assertEquals("t2", AccountDao.getInstance(app).queryAllThirdAccountInfo().get(0).getAccessToken());
        // A second user id adds a second row, which the query returns after the first.
        AccountDao.getInstance(app).saveThirdAccountInfo("u2", "t3", 2);
        assertEquals("every saved account", 2, AccountDao.getInstance(app).queryAllThirdAccountInfo().size());
        assertEquals("t3", AccountDao.getInstance(app).queryAllThirdAccountInfo().get(1).getAccessToken());

        AccountDao.getInstance(app).saveXingChenAccountInfo("g1", "secret1");
        // Reads the stored column straight from the database to check that the saved password is
        // not kept as the plain "secret1".
        try (Cursor cursor = DBHelper.getInstance(app).getReadableDatabase().rawQuery("select password from account", null)) {
            assertTrue(cursor.moveToFirst());
            assertFalse("no plain password is stored", cursor.getString(0).contains("secret1"));
        }
    }

    @Test
    public void sharedPreferencesHelperStoresObjectsByClass() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigInfo.UrlInfo urls = new ConfigInfo.UrlInfo();
        urls.setPrivacyUrl("http://127.0.0.1/privacy");
        SharedPreferencesHelper.putObject(app, urls);
        // putObject and getObject are keyed by class, so the same class brings the stored URL
        // back.
        assertEquals("http://127.0.0.1/privacy", SharedPreferencesHelper.getObject(app, ConfigInfo.UrlInfo.class).getPrivacyUrl());
        SharedPreferencesHelper.removeObject(app, ConfigInfo.UrlInfo.class);
        // After removeObject, getObject still returns an object whose privacy URL is "".
        assertEquals("", SharedPreferencesHelper.getObject(app, ConfigInfo.UrlInfo.class).getPrivacyUrl());
    }

    @Test
    public void permissionUtilAnswersGrantedAtOnceAndDeniedFromTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                answers.add("denied " + deniedPermissions);
            }
        };
        PermissionUtil util = new PermissionUtil();
        // With the permission already granted, requestPermissions calls onGranted at once, with no
        // request to the system.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        util.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, listener);
        assertEquals("granted", answers.get(0));

        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only the permission not yet granted goes to the system request, hence one requested
        // permission.
        util.requestPermissions(activity, asked, listener);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestedPermissions.length);
        // Feeding back a denied result makes onDenied report just WRITE_EXTERNAL_STORAGE.
        util.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied [" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", answers.get(1));
    }

    @Test
    public void commonDialogReportsEachButtonAndHidesTheSecondWhenSingle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CommonDialog dialog = CommonDialog.getInstance(activity);
        // The setters chain and show() displays the dialog; the buttons are then found by resource
        // name through ResourceUtils.
        dialog.setTitle("授权提示").setMessage("m").setSingle(false).setPositive("进行授权").setNegative("退出游戏")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        clicks.add("positive");
                    }

                    @Override
                    public void onNegativeClick() {
                        clicks.add("negative");
                    }
                }).show();
        View positive = dialog.findViewById(ResourceUtils.getId(activity, "btn_positive"));
        View negative = dialog.findViewById(ResourceUtils.getId(activity, "btn_negative"));
        assertEquals("进行授权", ((android.widget.Button) positive).getText().toString());
        negative.performClick();
        positive.performClick();
        // Each button reports its own callback, in click order.
        assertEquals("[negative, positive]", clicks.toString());
        dialog.dismiss();

        CommonDialog single = CommonDialog.getInstance(activity);
        // In single mode the negative button is hidden with GONE.
        single.setSingle(true).setPositive("关闭").show();
        assertEquals(View.GONE, single.findViewById(ResourceUtils.getId(activity, "btn_negative")).getVisibility());
    }
}

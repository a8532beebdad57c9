package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.core.privacy.PrivacyAgreementDetailActivity;
import com.velvonex.core.privacy.UserProtocolActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * What a person does on the SDK's screens: open the screen that was started, press its buttons,
 * answer the permission dialog.
 */
public final class Person {
    private Person() {
    }

    /** Waits for an activity of this class to be started and shows it. */
    public static <T extends Activity> T opens(Class<T> activityClass) {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-slot array carries the intent out of the lambda, which may only capture
        // effectively final locals.
        final Intent[] found = new Intent[1];
        Sdk.await(activityClass.getSimpleName() + " started", () -> {
            Intent intent;
            // Each call takes the intent off the list, so intents for other classes are dropped
            // here and a later opens() for one of them will not find it.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activityClass.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // setup() runs create, start and resume, so the views exist before press() looks them up.
        return Robolectric.buildActivity(activityClass, found[0]).setup().get();
    }

    /** Presses the view with this id name. */
    public static void press(Activity activity, String idName) {
        View view = activity.findViewById(ResourceUtils.getId(activity, idName));
        assertNotNull(idName, view);
        view.performClick();
    }

    /** Agrees on the privacy page and then on the user protocol, as a first start shows them. */
    public static void agreesPrivacy() {
        press(opens(PrivacyAgreementDetailActivity.class), "jh_agree");
        press(opens(UserProtocolActivity.class), "jh_agree");
    }

    /**
     * getLastRequestedPermission keeps returning a request after it is answered, so the answered
     * one is kept to tell it from a new one; it is static and outlives the activity.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** Whether the activity has a permission request that was not answered yet. */
    public static boolean isAsked(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request != null && request != answered;
    }

    /** Answers the permission dialog the activity opened: all granted, or all denied. */
    public static void answersPermissions(Activity activity, boolean grant) {
        ShadowActivity shadow = shadowOf(activity);
        Sdk.await("permission request", () -> shadow.getLastRequestedPermission() != null
                && shadow.getLastRequestedPermission() != answered);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting at the application before the callback lets permission checks made inside
            // it see the grant; a denial does not withdraw earlier grants.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}

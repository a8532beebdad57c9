/*
 * Shows a launch splash and then starts the game's real main activity, whose class name comes from
 * this activity's meta-data. onCreate goes fullscreen, drops a repeat launcher start, reads that
 * class name and then picks a mode from the application meta-data. With no mode it hands off at
 * once, the image mode cycles frames from assets, and the video modes give the screen to
 * SplashVideoManager. The modes end by calling onTimeout, which starts the main activity and
 * finishes this one.
 */
package com.velvonex.project.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {
    /**
     * Values of the JH_SPLASH_TYPE application meta-data. A value matching none of these and not
     * "NONE" reaches playVideo's default branch and hands off at once.
     */
    private static final String CUSTOMIZE_VIDEO = "CUSTOMIZE_VIDEO";
    private static final String BLACK_VIDEO = "BLACK_VIDEO";
    private static final String WHITE_VIDEO = "WHITE_VIDEO";
    private static final String IMAGE = "IMAGE";

    /**
     * Fully qualified class name of the activity to start after the splash; onCreate throws if it
     * is still null after the lookup.
     */
    private String mMainActivity;
    private String splashType = "NONE";
    private String[] mImages;
    /**
     * Position of the next name in mImages to open; getImageDrawableList advances it once per
     * file.
     */
    private int mImageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android 9 and later the window draws into the display cutout and lays out behind the
        // status bar, so the splash fills the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        hideVirtualButton();
        // When the app already has a task and the launcher starts it again, this instance finishes
        // at once, so a second splash is not put over the running task.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        try {
            ActivityInfo app = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            if (app.metaData != null) {
                mMainActivity = app.metaData.getString("prj.chameleon.intent.main");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SplashScreenActivity Fail to get activity");
            e.printStackTrace();
        }
        // A missing entry and a failed lookup both leave this null, and then nothing could be
        // started, so the activity stops here with an exception.
        if (mMainActivity == null) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }
        splashType = getSplashType();
        if ("NONE".equals(splashType)) {
            onTimeout();
        } else if (splashType.equals(IMAGE)) {
            playImage();
        } else {
            playVideo();
        }
    }

    /**
     * Hides the navigation bar in sticky immersive mode on Android 4.4 and later. The new flags
     * are OR-ed into the current ones, so the fullscreen flags set in onCreate stay.
     */
    private void hideVirtualButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = getWindow().getDecorView().getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Returns the splash mode from the application's meta-data. With no meta-data bundle the
     * lookup throws and "NONE" is returned. With a bundle that lacks the key, String.valueOf(null)
     * gives "null", which matches no mode and ends in playVideo's default hand-off.
     */
    public String getSplashType() {
        try {
            ApplicationInfo applicationInfo =
                    this.getPackageManager().getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            return String.valueOf(applicationInfo.metaData.get("JH_SPLASH_TYPE"));
        } catch (Exception e) {
            return "NONE";
        }
    }

    /**
     * This is the hand-off point for the splash modes. The extra finish also closes this activity
     * when the main class cannot be loaded.
     */
    private void onTimeout() {
        Log.d("SplashActivity on timeout");
        startRealMainAndKillSelf();
        this.finish();
    }

    private void startRealMainAndKillSelf() {
        Intent intent = new Intent();
        try {
            // Class.forName resolves the name taken from meta-data. A missing class is only
            // logged, so no activity is started.
            intent.setClass(getApplicationContext(), Class.forName(mMainActivity));
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            Log.e(e.toString());
        }
    }


    private void playImage() {
        try {
            // list returns the file names in that assets folder. An IO failure leaves mImages
            // null, which sends playImage to the zero-delay branch below.
            mImages = getAssets().list("xc_jh_sdk/splash");
        } catch (IOException e) {
            Log.e(e.toString());
        }

        if (mImages != null && mImages.length > 0) {
            Drawable[] imageDrawableList = getImageDrawableList();
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.setOneShot(false);
            //加入动画，每帧 1.5 秒
            for (Drawable drawable : imageDrawableList) {
                // An image that could not be read is left out.
                if (drawable != null) {
                    // Each readable image becomes one frame; for example, three images give a
                    // looping animation of 4.5 seconds.
                    animationDrawable.addFrame(drawable, 1500);
                }
            }
            // If no image could be read, no view is set, and the screen stays as it is until the
            // hand-off.
            if (animationDrawable.getNumberOfFrames() > 0) {
                ImageView imgView = new ImageView(this);
                setContentView(imgView);
                imgView.setImageDrawable(animationDrawable);
                imgView.getRootView().setBackgroundColor(getResources().getColor(android.R.color.white));
            }

            Handler handler = new Handler();
            // The hand-off fires 1500 ms later, the length of one frame, however many frames were
            // added.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            }, 1500);

        } else {
            Handler handler = new Handler();
            // The hand-off is posted rather than called directly, so it runs only after onCreate
            // has returned.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }

            }, 0);
        }
    }

    private Drawable[] getImageDrawableList() {
        // The array has one slot per name in mImages, filled in order.
        Drawable[] drawables = new Drawable[mImages.length];
        for (int i = 0; i < mImages.length; i++) {
            InputStream is = null;
            try {
                is = getAssets().open("xc_jh_sdk/splash/" + mImages[mImageIndex++]);
                drawables[i] = Drawable.createFromStream(is, null);
            } catch (IOException e) {
                // An unreadable file leaves its entry null, which playImage skips.
                Log.e(e.toString());
            } finally {
                // The stream is closed whether or not decoding succeeded; a failure to close is
                // only printed.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return drawables;
    }

    private void playVideo() {
        int videoResId;
        boolean isVideoBackgroundBlack;
        // Each video mode maps to a raw resource name and a backdrop colour, which is black only
        // for BLACK_VIDEO.
        switch (splashType) {
            case CUSTOMIZE_VIDEO:
                videoResId = ResourceUtils.getRawId(SplashActivity.this, "velvonex_splash");
                isVideoBackgroundBlack = false;
                break;
            case BLACK_VIDEO:
                videoResId = ResourceUtils.getRawId(SplashActivity.this, "velvonex_splash_black");
                isVideoBackgroundBlack = true;
                break;
            case WHITE_VIDEO:
                videoResId = ResourceUtils.getRawId(SplashActivity.this, "velvonex_splash_white");
                isVideoBackgroundBlack = false;
                break;
            default:
                onTimeout();
                return;
        }
        // An id of 0 is taken to mean there is no such raw resource, so the splash is skipped
        // instead of waiting on a player.
        if (videoResId == 0) {
            onTimeout();
            return;
        }
        // The manager replaces this activity's content view in its constructor; play then waits
        // for the surface before loading the video.
        SplashVideoManager splashVideoManager = new SplashVideoManager(SplashActivity.this, videoResId, isVideoBackgroundBlack);
        splashVideoManager.play(new SplashVideoManager.OnCompletionListener() {
            @Override
            public void onCompletion() {
                onTimeout();
            }
        });

    }

}

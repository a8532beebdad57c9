/*
 * Plays a raw video resource in an activity over a black or white backdrop and reports when
 * playback ends. The constructor builds the layout and makes it the activity's content, so the
 * context must be an Activity. play hooks into the surface's lifecycle: the first surface creation
 * loads and starts the MediaPlayer, and each size change refits the view. When the surface is
 * destroyed, the player is released if the activity is finishing. The listener is called on
 * completion or on a playback error.
 */
package com.velvonex.project.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvonex.base.utils.Log;

import java.io.IOException;

public class SplashVideoManager {

    private final Context mContext;
    private final MediaPlayer mMediaPlayer;
    private final SurfaceView mSurfaceView;
    private final int mVideoResId;
    /**
     * Becomes true on the first surfaceCreated and stays true, because MediaPlayer accepts
     * setDataSource only once from its idle state.
     */
    private boolean mSourceSet;


    public SplashVideoManager(Context context, int videoResId, boolean isVideoBackgroundBlack) {
        this.mContext = context;
        this.mVideoResId = videoResId;
        this.mMediaPlayer = new MediaPlayer();
        this.mSurfaceView = new SurfaceView(mContext);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // This full-size backdrop is drawn under the video, and its colour fills the bars left
        // where the video's shape differs from the screen's.
        View view = new View(mContext);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (isVideoBackgroundBlack) {
            view.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }
        // The surface is placed above the window with a transparent format, so the video shows
        // over the backdrop instead of behind it.
        mSurfaceView.setZOrderOnTop(true);
        mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        relativeLayout.addView(view);
        relativeLayout.addView(mSurfaceView);
        ((Activity) mContext).setContentView(relativeLayout);
    }

    /**
     * Sizes the surface to the largest 16:9 box in landscape, or 9:16 box in portrait, that fits
     * the screen, and centres it. For a 1080x2400 portrait screen, 0.45 < 0.5625, so the width is
     * 1080 and the height is 1080 / 0.5625 = 1920. For a 2400x1080 landscape screen, 2.22 ≥ 1.78,
     * so the height is 1080 and the width is 1920.
     */
    private void changeVideoSize() {
        int videoWidth, videoHeight;
        int deviceWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        float devicePercent, videoPercent;
        if (isScreenOrientationLandscape()) {
            devicePercent = (float) deviceWidth / deviceHeight;
            videoPercent = 16f / 9f;
        } else {
            devicePercent = (float) deviceWidth / deviceHeight;
            videoPercent = 9f / 16f;
        }
        // A screen narrower than the video's shape gets the full width and a shorter height;
        // otherwise the video takes the full height.
        if (devicePercent < videoPercent) {
            videoWidth = deviceWidth;
            videoHeight = (int) (videoWidth / videoPercent);
        } else {
            videoHeight = deviceHeight;
            videoWidth = (int) (videoHeight * videoPercent);
        }
        Log.d("deviceWidth is " + deviceWidth);
        Log.d("deviceHeight is " + deviceHeight);
        Log.d("devicePercent is " + devicePercent);
        Log.d("videoWidth is " + videoWidth);
        Log.d("videoHeight is " + videoHeight);
        Log.d("videoPercent is " + videoPercent);
        // These are RelativeLayout params because the surface was added to a RelativeLayout, which
        // is what makes the cast below hold.
        ViewGroup.LayoutParams layoutParams = this.mSurfaceView.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        this.mSurfaceView.setLayoutParams(layoutParams);
    }


    public void play(final OnCompletionListener onCompletionListener) {
        SurfaceHolder holder = this.mSurfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                // A surface made again, after the screen comes back, only takes over the display.
                if (mSourceSet) {
                    mMediaPlayer.setDisplay(holder);
                    return;
                }
                mSourceSet = true;
                AssetFileDescriptor afd = null;
                try {
                    // The raw file sits inside the APK, so its offset and length are passed along
                    // with the descriptor and only that slice is read.
                    afd = mContext.getResources().openRawResourceFd(mVideoResId);
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mMediaPlayer.setDisplay(holder);
                    // Preparation runs in the background, and playback starts in onPrepared below.
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The player is released before the hand-off, so it is not used again
                            // after completion.
                            mMediaPlayer.release();
                            onCompletionListener.onCompletion();
                        }
                    });
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mMediaPlayer.start();
                        }
                    });

                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // A playback error hands off just as completion does, so the splash
                            // does not stay on screen waiting.
                            onCompletionListener.onCompletion();
                            // Handled here, so the completion listener does not hand off again.
                            return true;
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The descriptor may be closed once setDataSource has returned, because the
                    // player keeps its own reference.
                    if (afd != null) {
                        try {
                            afd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
                // This runs after creation and after each size change, so the box is recomputed
                // when the orientation flips.
                changeVideoSize();
            }

            @Override
            public void surfaceDestroyed(final SurfaceHolder holder) {
                // The player goes with a screen that is closing; one that only stops keeps it.
                if (((Activity) mContext).isFinishing()) {
                    mMediaPlayer.release();
                }
            }
        });


    }

    interface OnCompletionListener {
        void onCompletion();
    }

    /**
     * Only landscape counts as landscape; any other orientation value, including undefined, gets
     * the 9:16 portrait box.
     */
    private boolean isScreenOrientationLandscape() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


}

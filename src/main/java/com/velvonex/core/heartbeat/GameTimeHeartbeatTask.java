/*
 * Runs a periodic playtime heartbeat for a logged-in user and turns server replies into a blocking
 * limit dialog. startGameTimeHeartBeat stores the session values in the singleton's fields and
 * fetches the user's profile. On success, the profile decides whether schedule starts a daemon
 * timer that posts a heartbeat each tick. When a reply carries a popover with both a title and
 * content, showTipsDialog shows it through the shared GameTimeLimitDialog, whose buttons exit the
 * process, hand logout to the listener or open a contact dialog. stopGameTimeHeartbeat cancels the
 * timer and clears the started flag so a later start can schedule again.
 */
package com.velvonex.core.heartbeat;

import android.content.Context;

import com.velvonex.base.bean.User;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.core.certification.CustomerContactDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GameTimeHeartbeatTask {

    private static GameTimeHeartbeatTask mGameTimeHeartbeatTask = null;

    private Timer mTimer;

    /**
     * Set only in schedule and cleared only in stopGameTimeHeartbeat; while it is true, start
     * calls return without touching the stored session fields.
     */
    private boolean isHeartbeatStarted = false;

    private Context mContext;
    private GameTimeHeartbeatListener mGameTimeHeartbeatListener;
    private String mAccessToken;
    /**
     * Login time from UserInfo, used only as the suffix of the heartbeat signature.
     */
    private int mTime;
    private int mIsAdult;
    private int mPlayerDuration;

    private GameTimeHeartbeatTask() {
    }

    public static GameTimeHeartbeatTask getInstance() {
        if (mGameTimeHeartbeatTask == null) {
            mGameTimeHeartbeatTask = new GameTimeHeartbeatTask();
        }
        return mGameTimeHeartbeatTask;
    }

    public void startGameTimeHeartBeat(Context context, UserInfo userInfo, int isAdult, int playerDuration, GameTimeHeartbeatListener gameTimeHeartbeatListener) {
        Log.d("GameTimeHeartbeatTask startGameTimeHeartbeat");
        //防止多次登陆触发启动多个定时器
        if (isHeartbeatStarted) {
            return;
        }
        mGameTimeHeartbeatListener = gameTimeHeartbeatListener;
        mContext = context;
        mAccessToken = userInfo.getAccessToken();
        mTime = userInfo.getLoginTime();
        mIsAdult = isAdult;
        mPlayerDuration = playerDuration;
        // No timer starts here; whether one starts depends on the profile returned, so a failed
        // request leaves the heartbeat off with only an error logged.
        getUserInfo();
    }

    private void getUserInfo() {
        HttpHelperUtils.getUserInfo(mContext, mAccessToken, new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> responseResult) {

                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    User user = responseResult.getData();
                    // The profile from the server is stamped with the session token, and this same
                    // object is sent with every heartbeat.
                    user.setAccessToken(mAccessToken);

                    // An isAdult of 0 schedules for every user; any other value schedules only
                    // when the profile age is under 18, so an adult then gets no heartbeat at all.
                    if (mIsAdult == 0) {
                        schedule(user);
                    } else {
                        if (user.getAge() < 18) {//18岁以下才开启心跳包
                            schedule(user);
                        }
                    }
                } else {
                    Log.e("获取用户信息失败, 无法开启心跳包");
                }
            }
        });
    }

    /**
     * Sets the started flag before creating the timer; the first heartbeat fires at once, then
     * every user.getInterval() seconds, e.g. 60 gives 60000 ms. A heartbeat already running, from
     * a start whose user info came back first, is kept and no second timer is made.
     */
    private void schedule(final User user) {
        if (isHeartbeatStarted) {
            return;
        }

        Log.d("GameTimeHeartbeatTask schedule");
        isHeartbeatStarted = true;
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task reads the fields at each tick rather than capturing them, so the
                // signature is the MD5 of the token followed by the login time as decimal text,
                // e.g. token abc and time 1700 hash the string abc1700.
                HttpHelperUtils.sendHeartbeat(mContext, user,
                        MD5Util.md5(mAccessToken + mTime),
                        mIsAdult, mPlayerDuration, new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {

                        // Only an explicit FAIL status is dropped; any other status goes on to
                        // read the popover from the data.
                        if (responseResult.getStatusCode() == StatusCode.FAIL) {
                            return;
                        }

                        JSONObject popover = responseResult.getData().optJSONObject("popover");
                        if (popover == null) {
                            return;
                        }

                        String title = popover.optString("title");
                        String content = popover.optString("content");
                        // optString gives an empty string for a missing key, so a popover lacking
                        // either text shows nothing.
                        if (title.isEmpty() || content.isEmpty()) {
                            return;
                        }

                        showTipsDialog(title, content);
                    }
                });
            }
        }, 0L, user.getInterval() * 1000L);
    }

    private void showTipsDialog(String title, String content) {
        final GameTimeLimitDialog dialog = GameTimeLimitDialog.getInstance(mContext);
        dialog.setTitle(title).setMessage(content).setOnClickListener(new GameTimeLimitDialog.OnClickListener() {
            @Override
            public void onCentreButtonClick() {
                dialog.dismiss();
                // Ends the whole process, not only the dialog.
                System.exit(0);
            }

            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
                if (mGameTimeHeartbeatListener != null) {
                    mGameTimeHeartbeatListener.onLogout();
                }
            }

            @Override
            public void onRightButtonClick() {
                CustomerContactDialog customerContactDialog = new CustomerContactDialog(mContext);
                customerContactDialog.show();
            }
        }).show();

        if (mGameTimeHeartbeatListener == null) {   //没有回调，那就无法退出登录了，隐藏底部两个按钮
            // Has to run after show(), because the dialog binds its views in onCreate, which the
            // first show triggers; before that, the button views are null.
            dialog.setBottomBtnGone();
        }
    }


    /**
     * 停止心跳
     */
    public void stopGameTimeHeartbeat() {
        // Acts only when a timer exists; the flag is reset here so the next start can schedule
        // again.
        if (mTimer != null) {
            Log.d("GameTimeHeartbeatTask stopHeartbeat");
            mTimer.cancel();
            mTimer = null;
            isHeartbeatStarted = false;
        }
    }
}

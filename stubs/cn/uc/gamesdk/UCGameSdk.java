/*
 * Stand-in for the UC game SDK (a channel sign-in and billing service that is not part of this
 * program), with only what com.velvonex.jy.JiuyouChannelAPI uses. Each call answers with an event
 * delivered, after the call returns, on the main thread to the @Subscribe methods of the
 * registered receivers: initSdk 1 (2 without a game id), login 4 with a session id (5 once the
 * player is set to close the login screen), logout 13, exit 15 (16 once the player is set to
 * cancel), pay 8 (the player left the pay screen: nothing is paid) unless letNextPayThrough was
 * called, then 7 with the order. submitRoleData keeps the role. letNextPayThrough,
 * cancelNextLogin and cancelNextExit are what a person does on the SDK's own screens.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {

    private static final String TAG = "UCGameSdk";
    private static final String[] PAY_PARAMS = {"amount", "notifyUrl", "cpOrderId", "accountId", "signType", "sign"};
    private static UCGameSdk sdk;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<SDKEventReceiver> mReceivers = new ArrayList<>();
    private boolean mInitialized;
    private String mSid;
    private boolean mNextPayThrough;
    private boolean mCancelNextExit;
    private boolean mCancelNextLogin;
    private SDKParams mRole;

    public static synchronized UCGameSdk defaultSdk() {
        if (sdk == null) {
            sdk = new UCGameSdk();
        }
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!mReceivers.contains(receiver)) {
            mReceivers.add(receiver);
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        Object gameParams = params == null ? null : params.get("gameParams");
        if (!(gameParams instanceof ParamInfo) || ((ParamInfo) gameParams).getGameId() <= 0) {
            post(2, "game id is missing");
            return;
        }
        mInitialized = true;
        post(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        if (mCancelNextLogin) {
            mCancelNextLogin = false;
            post(5, "the player closed the login screen");
            return;
        }
        if (mSid == null) {
            mSid = "ssh" + UUID.randomUUID().toString().replace("-", "");
        }
        post(4, mSid);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        mSid = null;
        post(13);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        OrderInfo orderInfo = new OrderInfo();
        for (String name : PAY_PARAMS) {
            Object value = params == null ? null : params.get(name);
            if (value == null || String.valueOf(value).isEmpty()) {
                Log.e(TAG, "pay: missing " + name);
                post(8, orderInfo);
                return;
            }
        }
        if (!"MD5".equals(params.get("signType")) || mSid == null) {
            Log.e(TAG, "pay: bad signType or not logged in");
            post(8, orderInfo);
            return;
        }
        boolean through = mNextPayThrough;
        mNextPayThrough = false;
        post(through ? 7 : 8, orderInfo);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        mRole = params;
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        boolean cancel = mCancelNextExit;
        mCancelNextExit = false;
        post(cancel ? 16 : 15);
    }

    /** The person pays on the SDK's pay screen the next time it opens. */
    public void letNextPayThrough() {
        mNextPayThrough = true;
    }

    /** The person closes the SDK's login screen the next time it opens. */
    public void cancelNextLogin() {
        mCancelNextLogin = true;
    }

    /** The person cancels the SDK's exit screen the next time it opens. */
    public void cancelNextExit() {
        mCancelNextExit = true;
    }

    /** The role last handed to submitRoleData. */
    public SDKParams getSubmittedRole() {
        return mRole;
    }

    private static void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (!mInitialized) {
            throw new AliNotInitException("initSdk has not succeeded");
        }
    }

    private void post(final int event, final Object... args) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(mReceivers)) {
                    deliver(receiver, event, args);
                }
            }
        });
    }

    private static void deliver(SDKEventReceiver receiver, int event, Object[] args) {
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || subscribe.event() != event) {
                continue;
            }
            Object[] callArgs = new Object[method.getParameterTypes().length];
            System.arraycopy(args, 0, callArgs, 0, Math.min(args.length, callArgs.length));
            try {
                method.setAccessible(true);
                method.invoke(receiver, callArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("event " + event + " handler failed", e);
            }
        }
    }
}

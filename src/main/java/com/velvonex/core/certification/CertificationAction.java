/*
 * Drives real-name certification for the logged-in user. startToCalculateGameTime stores the user
 * and heartbeat listener, then asks the server for the certification switch; if certification is
 * on, it ranks the switch into strictLevel and fetches the user's record, which starts the
 * game-time heartbeat, shows a result dialog or goes to showDialog for the login scene.
 * hasPayLimit runs the same two requests before a payment and calls onCertified on the given
 * listener when payment may go ahead. The shared instance keeps the user info, last record and
 * listeners that this package's dialog classes read back.
 */
package com.velvonex.core.certification;

import android.content.Context;

import com.velvonex.base.bean.CertificationSwitch;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.core.heartbeat.GameTimeHeartbeatListener;
import com.velvonex.core.heartbeat.GameTimeHeartbeatTask;

/**<pre>
 *     class  : com.velvonex.core.certification.CertificationAction
 *     explain：实名认证逻辑
 * </pre>
 */

public class CertificationAction {

    /**
     * Certification status codes compared with User.getCertificationStatus().
     */
    public static final int NO_CERTIFICATION = -1;
    public static final int CERTIFICATION_SUCCEED = 0;
    public static final int IN_CERTIFICATION = 1;
    public static final int CERTIFICATION_FAILED = 2;

    public static final String LOGIN = "login";
    public static final String PAY = "pay";
    private static CertificationAction mInstance;

    private CertificationListener mCertificationListener;
    private GameTimeHeartbeatListener mGameTimeHeartbeatListener;
    private UserInfo mUserInfo;
    private User user;//玩家用户信息
    private CertificationListener mFloatCertificationListener;
    /**
     * Strictness levels stored in strictLevel; their order matters because showDialog compares
     * them with >=. For example, COUNTRY_CERTIFICATION (3) passes a >= FORCE_CERTIFICATION (2)
     * check.
     */
    public static final int COUNTRY_CERTIFICATION = 3;//实名认证
    public static final int FORCE_CERTIFICATION = 2;//强制实名
    public static final int CERTIFICATION_REGISTER = 1;
    public static final int STRICT_CUSTOMER = 4;

    /**
     * Stays 0 until a switch response with certification enabled arrives; setStrictLevel then sets
     * it, and nothing resets it to 0 afterwards.
     */
    private int strictLevel = 0;//记录最高等级，0代表没有实名认证功能

    public static CertificationAction getInstance() {
        if (mInstance == null) {
            mInstance = new CertificationAction();
        }
        return mInstance;
    }

    /**
     * Must run before hasPayLimit, which reads the access token from the mUserInfo set here.
     */
    public void startToCalculateGameTime(Context context, UserInfo userInfo,
                                         GameTimeHeartbeatListener gameTimeHeartbeatListener) {
        mUserInfo = userInfo;
        mGameTimeHeartbeatListener = gameTimeHeartbeatListener;
        getCertificationSwitchStatus(context);
    }

    private CertificationSwitch certificationSwitch;

    private void getCertificationSwitchStatus(final Context context) {
        HttpHelperUtils.getCertificationSwitch(context, mUserInfo.getAccessToken(), new HttpCallBack<CertificationSwitch>() {
            @Override
            public void onFinished(ResponseResult<CertificationSwitch> responseResult) {
                // On a failed request nothing is stored and no listener is told.
                if (responseResult.getStatusCode() == StatusCode.FAIL) {
                    return;
                }
                certificationSwitch = responseResult.getData();
                if (!certificationSwitch.isCertificationRegister()) {//未开启实名认证
                    return;
                }
                setStrictLevel();
                getCertificationInfo(context);
            }
        });
    }

    /**
     * Picks the strictest flag that is on, testing strict tourist, then country, then force; with
     * none on, the level is CERTIFICATION_REGISTER. For example, a switch with both country and
     * force on gives COUNTRY_CERTIFICATION (3).
     */
    private void setStrictLevel(){
        if(certificationSwitch.isStrictTourist()){
            strictLevel = STRICT_CUSTOMER;
        }
        else if(certificationSwitch.isCountryCertification()){
            strictLevel = COUNTRY_CERTIFICATION;
        }
        else if(certificationSwitch.isForceCertification()){
            strictLevel = FORCE_CERTIFICATION;
        }else{
            strictLevel = CERTIFICATION_REGISTER;
        }

    }

    private void getCertificationInfo(final Context context) {
        HttpHelperUtils.getCertificationInfo(context, mUserInfo.getAccessToken(), new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> responseResult) {
                if (responseResult.getStatusCode() == StatusCode.FAIL) {
                    return;
                }
                user = responseResult.getData();
                //已实名成功
                if (user.getCertificationStatus() == CERTIFICATION_SUCCEED) {
                    // A certified user gets the heartbeat only if the stored log switch asks for
                    // heartbeats and the user is not an adult; either way the login check ends
                    // here.
                    if(SharedPreferencesHelper.getObject(context, ConfigInfo.LogSwitchInfo.class)
                            .whetherSendHeartbeat() && !user.isAdult()){
                        GameTimeHeartbeatTask.getInstance().startGameTimeHeartBeat(context, mUserInfo, -1, -1, mGameTimeHeartbeatListener);
                    }
                    return;
                } else if (user.getCertificationStatus() == CERTIFICATION_FAILED) {
                    // A failed record shows the result dialog with its failure time whatever
                    // strictLevel is, whereas showDialog needs at least FORCE_CERTIFICATION for
                    // that.
                    CertificationDialogManager.getInstance().showCertificateResultDialog(context, user.getCertificationFailureTime(), strictLevel, mFloatCertificationListener);
                    return;
                }
                // The remaining statuses, such as NO_CERTIFICATION or IN_CERTIFICATION, are
                // handled for the login scene.
                showDialog(context, user, LOGIN);
            }
        });
    }

    /**
     * Chooses the outcome from status and scene. NO_CERTIFICATION shows the limit dialog keyed by
     * scene; SUCCEED lets a payment proceed; IN_CERTIFICATION at COUNTRY level or above lets a
     * payment proceed or shows the tips dialog on login; FAILED at FORCE level or above shows the
     * result dialog; every other case lets a payment proceed and does nothing on login. For
     * example, IN_CERTIFICATION with strictLevel 2 falls through to the last branch.
     */
    private void showDialog(Context context, User user, String scene) {
        Log.s("showDialog certificationInfo:" + user.toString() + ", scene:" + scene);
        int certificationStatus = user.getCertificationStatus();
        if (certificationStatus == NO_CERTIFICATION) {
            if (LOGIN.equals(scene)) {
                CertificationDialogManager.getInstance().showCertificationLimitDialog(context, "game_time_limit",strictLevel, mFloatCertificationListener);
            } else if (PAY.equals(scene)) {
                CertificationDialogManager.getInstance().showCertificationLimitDialog(context, "pay_limit", strictLevel, mFloatCertificationListener);
            }
        } else if (certificationStatus == CERTIFICATION_SUCCEED) {
            Log.d("用户已实名");
            if (scene.equals(PAY)) {
                mCertificationListener.onCertified();
            }
        } else if (certificationStatus == IN_CERTIFICATION && strictLevel >= COUNTRY_CERTIFICATION) {
            if (scene.equals(PAY)) {
                mCertificationListener.onCertified();
            } else {
                CertificationDialogManager.getInstance().showCertificateTipsDialog(context, scene, strictLevel, user.isAdult(), mFloatCertificationListener);
            }
        } else if (certificationStatus == CERTIFICATION_FAILED && strictLevel >= FORCE_CERTIFICATION) {
            CertificationDialogManager.getInstance().showCertificateResultDialog(context, user.getCertificationFailureTime(),strictLevel, mFloatCertificationListener);
        } else {
            if (scene.equals(PAY)) {
                mCertificationListener.onCertified();
            }
        }
    }

    public void hasPayLimit(final Context context, final CertificationListener certificationListener) {
        Log.d("CertificationAction hasPayLimit");
        // With certification switched off the payment goes ahead at once; a failed request calls
        // no listener at all.
        HttpHelperUtils.getCertificationSwitch(context, mUserInfo.getAccessToken(), new HttpCallBack<CertificationSwitch>() {
            @Override
            public void onFinished(ResponseResult<CertificationSwitch> responseResult) {
                if (responseResult.getStatusCode() == StatusCode.FAIL) {
                    return;
                }
                if (!responseResult.getData().isCertificationRegister()) {//未开启实名认证
                    certificationListener.onCertified();
                    return;
                }
                getPayLimitCertificationInfo(context, certificationListener);
            }
        });
    }

    private void getPayLimitCertificationInfo(final Context context, final CertificationListener certificationListener) {
        Log.d("CertificationAction getPayLimitCertificationInfo");
        // Saved so that showDialog can call onCertified on this listener in the pay scene.
        mCertificationListener = certificationListener;
        HttpHelperUtils.getCertificationInfo(context, mUserInfo.getAccessToken(), new HttpCallBack<User>() {
            @Override
            public void onFinished(ResponseResult<User> responseResult) {
                if (responseResult.getStatusCode() == StatusCode.FAIL) {
                    return;
                }
                user = responseResult.getData();
                // Only at FORCE_CERTIFICATION or stricter is an uncertified user checked further;
                // at level 1, at 0 when no switch response enabled it, or with a null record, the
                // payment proceeds.
                if (strictLevel >= FORCE_CERTIFICATION &&  user != null && user.getCertificationStatus() != CERTIFICATION_SUCCEED) {
                    showDialog(context, user, PAY);
                } else {
                    certificationListener.onCertified();
                }

            }
        });
    }

    /**
     * The listener set here is the one passed to every dialog and returned by
     * getCertificationListener.
     */
    public void addCertificationListener(CertificationListener certificationListener) {
        mFloatCertificationListener = certificationListener;
    }

    /**
     * Holds the last record from either certification request; the builder edits this same object
     * after a new submission.
     */
    User getCertificationInfo() {
        return user;
    }

    CertificationListener getCertificationListener() {
        return mFloatCertificationListener;
    }

    public GameTimeHeartbeatListener getGameTimeHeartbeatListener() {
        return mGameTimeHeartbeatListener;
    }

    UserInfo getUserInfo() {
        return mUserInfo;
    }
}

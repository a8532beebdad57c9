/*
 * Static request helpers for a game SDK backend: init configuration, device activation, account,
 * phone, one-key and automatic login, verification codes, real-name certification, heartbeats and
 * role logs, coupons and orders. Most endpoint methods put their fields into a TreeMap, so keys go
 * out in alphabetical order, and then call postRequest. postRequest maps the server's JSON "code"
 * to SUCCESS or FAIL and keeps the "data" object, and each endpoint's own callback then reshapes
 * that into a typed ResponseResult for the caller. Several methods also store parsed settings
 * through SharedPreferencesHelper or AccountDao before the caller's callback runs. When a response
 * carries a "box" URL, postRequest hands the result and the caller's callback to BoxWebDialog
 * instead of finishing the request itself; notifySendProduct and uploadMediaLog skip postRequest
 * and use the request builder directly.
 */
package com.velvonex.base.network;

import android.content.Context;

import com.velvonex.base.bean.Announcement;
import com.velvonex.base.bean.CertificationSwitch;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.db.AccountDao;
import com.velvonex.base.network.base.CallBack;
import com.velvonex.base.network.base.HttpRequest;
import com.velvonex.base.network.base.ResponseFailure;
import com.velvonex.base.network.base.ResponseSuccess;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;
import com.velvonex.base.webview.BoxWebDialog;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a static helper around postRequest. Each endpoint method builds its sorted TreeMap
 * params and turns the SUCCESS/FAIL status into its own StatusCode results and types. The login
 * family reuses REGISTER_SUCCESS and LOGIN_SUCCESS for success and LOGIN_FAIL for failure.
 */
public class HttpHelperUtils {

    /**
     * Type values used by sendCode and bindPhone. sendCode adds "access_token" to its params only
     * when the type is one of these two; bindPhone always sends BIND_PHONE.
     */
    public static final int BIND_PHONE = 1;
    public static final int REBIND_PHONE = 2;

    /**
     * Values for accountLogin's "type" field. They share numbers 1 and 2 with BIND_PHONE and
     * REBIND_PHONE but belong to a separate field. accountLogin puts "username" only for 1 and
     * "phone" only for 2. Values 3 and 4 match the find-password and phone login-register codes in
     * the type list above sendCode.
     */
    public static final int ACCOUNT_LOGIN = 1;
    public static final int PHONE_LOGIN = 2;
    public static final int FORGET_PASSWORD = 3;
    public static final int PHONE_LOGIN_AND_REGISTER = 4;

    public static final int MINOR = 0;

    /**
     * Private so the class is used only through its static methods and never instantiated.
     */
    private HttpHelperUtils() {
    }

    /**
     * Posts to the init endpoint with no params and keeps only the "sdk" object, stored as an
     * SDKStatisticsInfo through SharedPreferencesHelper. getSDKConfigInfo posts to the same
     * Url.BY_INIT, so each method makes its own round trip and reads a different part of the same
     * payload. The caller gets SUCCESS with no data, or FAIL with the server message.
     */
    public static void getStatisticsInfo(final Context context,
                                         final HttpCallBack<JSONObject> httpCallBack) {
        // Final so the anonymous callback can fill it. The caller receives this new object, not
        // the one postRequest built.
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_INIT, new TreeMap<String, Object>(), "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getStatisticsInfo responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            // The opt getters below return 0 or an empty string for missing keys,
                            // so an absent flag reads as disabled and an absent amount reads as
                            // zero.
                            JSONObject jsonObject = responseResult.getData().optJSONObject("sdk");
                            ConfigInfo.SDKStatisticsInfo sdkStatisticsInfo = new ConfigInfo.SDKStatisticsInfo();
                            // Reporting is on only when "enable" is exactly 1. The org.json opt
                            // getters also convert a numeric string, so "1" counts as on, while 0,
                            // 2 or a missing key leave it off.
                            sdkStatisticsInfo
                                    .setWhetherUseSdkReport(jsonObject.optInt("enable") == 1);
                            sdkStatisticsInfo.setYybId(jsonObject.optString("id"));
                            sdkStatisticsInfo.setYybSecret(jsonObject.optString("secret"));
                            sdkStatisticsInfo.setYybDiscount(jsonObject.optInt("discount"));
                            sdkStatisticsInfo
                                    .setActiveReportDeduction(jsonObject.optInt("active_rm"));
                            sdkStatisticsInfo
                                    .setRegisterReportDeduction(jsonObject.optInt("register_rm"));
                            sdkStatisticsInfo.setPayReportDeduction(jsonObject.optInt("pay_rm"));
                            // The settings are stored before the caller's callback runs, so the
                            // write is issued before the caller hears about success.
                            SharedPreferencesHelper.putObject(context, sdkStatisticsInfo);

                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setStatusCode(StatusCode.FAIL);
                            result.setMessage(responseResult.getMessage());
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Reads the "url", "switch" and "switch_param" objects from the init payload and stores them
     * as a UrlInfo and a SwitchInfo. The mapping is not one-to-one by name: "go_url" becomes the
     * pay URL. The caller gets SUCCESS with no data, or FAIL with the server message.
     */
    public static void getSDKConfigInfo(final Context context,
                                        final HttpCallBack<JSONObject> httpCallBack) {
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_INIT, new TreeMap<String, Object>(), "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getSDKConfigInfo responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            JSONObject jsonObject = responseResult.getData();
                            JSONObject urlObject = jsonObject.optJSONObject("url");
                            ConfigInfo.UrlInfo urlInfo = new ConfigInfo.UrlInfo();
                            urlInfo.setRegisterUrl(urlObject.optString("register_agreement_url"));
                            urlInfo.setPrivacyUrl(urlObject.optString("privacy_agreement_url"));
                            urlInfo.setPayUrl(urlObject.optString("go_url"));
                            urlInfo.setCertificationCustomerUrl(
                                    urlObject.optString("certification_customer_url"));
                            urlInfo.setCouponDescUrl(urlObject.optString("coupon_desc_url"));
                            SharedPreferencesHelper.putObject(context, urlInfo);

                            // The flags come from "switch", but the one-key app id comes from the
                            // separate "switch_param" object, so both must be read.
                            JSONObject switchObject = jsonObject.optJSONObject("switch");
                            JSONObject switchParamObject = jsonObject.optJSONObject("switch_param");
                            ConfigInfo.SwitchInfo switchInfo = new ConfigInfo.SwitchInfo();
                            // Each switch is shown only when its value is exactly 1. For example,
                            // "onekey": 2 or a missing key both give false.
                            switchInfo.setShowOneKeyLogin(switchObject.optInt("onekey") == 1);
                            switchInfo.setShowPrivacy(
                                    switchObject.optInt("privacy_agreement") == 1);
                            switchInfo.setShowUserProtocol(
                                    switchObject.optInt("register_agreement") == 1);
                            switchInfo.setOneKeyAppId(switchParamObject.optString("onekey_appid"));
                            SharedPreferencesHelper.putObject(context, switchInfo);

                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setStatusCode(StatusCode.FAIL);
                            result.setMessage(responseResult.getMessage());
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Activates the device, sending any third-party accounts, and on success stores seven groups
     * of settings from the response: the login flag and account list, log switches, contact info,
     * package update info, login tips and order polling. The caller gets SUCCESS with no data once
     * all of them are stored, or FAIL with the server message.
     */
    public static void deviceActive(final Context context, List<ThirdAccountInfo> thirdInfoList,
                                    final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        TreeMap<String, Object> usersParam = new TreeMap<>();
        // A null list leaves "users" as an empty map, so the "users" key is always sent and only
        // "list" inside it is omitted.
        if (thirdInfoList != null) {
            usersParam.put("list", thirdInfoList.toArray());
        }
        params.put("users", usersParam);
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_DEVICE_ACTIVE, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("deviceActive responseResult:" + responseResult);
                        // Only FAIL is treated as failure here. postRequest only ever sets FAIL or
                        // SUCCESS, so any other value falls through to parsing.
                        if (responseResult.getStatusCode() == StatusCode.FAIL) {
                            result.setStatusCode(StatusCode.FAIL);
                            result.setMessage(responseResult.getMessage());
                            httpCallBack.onFinished(result);
                            return;
                        }

                        // From here on each response section is read and stored in turn. The
                        // caller's callback is called only after the last section is stored.
                        JSONObject jsonObject = responseResult.getData();

                        // 解析星辰登录返回数据并保存
                        JSONObject userJsonObject = jsonObject.optJSONObject("users");
                        // Only an "enable" of 1 stores true under IS_USE_XC_LOGIN. Any other value
                        // stores false, so an earlier true is overwritten.
                        boolean isUseXcLogin = userJsonObject.optInt("enable") == 1;
                        SharedPreferencesHelper.save(context, SharedPreferencesKey.IS_USE_XC_LOGIN, isUseXcLogin);
                        JSONArray jsonArray = userJsonObject.optJSONArray("list");
                        // Each returned entry is saved through AccountDao.saveXingChenAccountInfo.
                        // The store is written one entry at a time, so entries saved before a bad
                        // one stay saved.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                                // A missing username or password is saved as an empty string.
                                String xcUserName = obj.optString("username", "");
                                String xcPassword = obj.optString("password", "");
                                AccountDao.getInstance(context).saveXingChenAccountInfo(xcUserName, xcPassword);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // 解析日志开关
                        JSONObject logJsonObject = jsonObject.optJSONObject("log");
                        ConfigInfo.LogSwitchInfo logSwitchInfo = new ConfigInfo.LogSwitchInfo();
                        // Key mapping for the log switches: "online" drives heartbeats, "role"
                        // drives role info, "event" drives user events and "app" drives app logs.
                        // Each is on only at exactly 1.
                        logSwitchInfo.setWhetherSendHeartbeat(logJsonObject.optInt("online") == 1);
                        logSwitchInfo.setWhetherSendRoleInfo(logJsonObject.optInt("role") == 1);
                        logSwitchInfo.setWhetherSendUserEvent(logJsonObject.optInt("event") == 1);
                        logSwitchInfo.setWhetherSendAppLog(logJsonObject.optInt("app") == 1);
                        SharedPreferencesHelper.putObject(context, logSwitchInfo);

                        // 解析联系方式
                        JSONObject contactJsonObject = jsonObject.optJSONObject("contact");
                        ConfigInfo.ContactInfo contactInfo = new ConfigInfo.ContactInfo();
                        // "mp" is stored as the GongZhongHao value and "mp_key" as the game short
                        // name, as plain strings.
                        contactInfo.setGongZhongHao(contactJsonObject.optString("mp"));
                        contactInfo.setGameShortName(contactJsonObject.optString("mp_key"));
                        SharedPreferencesHelper.putObject(context, contactInfo);

                        // 解析安装包更新信息
                        JSONObject apkJsonObject = jsonObject.optJSONObject("up");
                        ConfigInfo.UpdateApkInfo updateApkInfo = new ConfigInfo.UpdateApkInfo();
                        // Update and forced update are separate flags, each true only at 1. The
                        // package size is kept as the string the server sent, not as a number.
                        updateApkInfo.setUpdate(apkJsonObject.optInt("enable") == 1);
                        updateApkInfo.setForceUpdate(apkJsonObject.optInt("force") == 1);
                        updateApkInfo.setPackageUrl(apkJsonObject.optString("url"));
                        updateApkInfo.setPackageSize(apkJsonObject.optString("size"));
                        SharedPreferencesHelper.putObject(context, updateApkInfo);

                        // 解析登录提示弹窗设置数据
                        JSONObject loginTipsJson = jsonObject.optJSONObject("login_prompt");
                        ConfigInfo.TipsInfo tipsInfo = new ConfigInfo.TipsInfo();
                        tipsInfo.setShowLoginTips(loginTipsJson.optInt("enable") == 1);
                        // "times" is read as an int and defaults to 0 when absent. "content" is
                        // the tip text, an empty string if missing.
                        tipsInfo.setLoginTimes(loginTipsJson.optInt("times"));
                        tipsInfo.setLoginTipsContent(loginTipsJson.optString("content"));
                        SharedPreferencesHelper.putObject(context, tipsInfo);

                        // 解析订单轮询设置
                        JSONObject orderPollingJsonObject = jsonObject.optJSONObject("order_polling");
                        ConfigInfo.PayConfigInfo payConfigInfo = new ConfigInfo.PayConfigInfo();
                        // Polling count and interval are stored as raw ints, with no unit
                        // conversion here. Missing keys give 0 for both.
                        payConfigInfo.setOrderPollingTimes(orderPollingJsonObject.optInt("times"));
                        payConfigInfo.setOrderPollingInterval(orderPollingJsonObject.optInt("interval"));
                        SharedPreferencesHelper.putObject(context, payConfigInfo);

                        result.setStatusCode(StatusCode.SUCCESS);
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Posts with no params. On success it builds an Announcement from "title" and "content", each
     * an empty string when absent. Otherwise it returns FAIL with the server message.
     */
    public static void getAnnouncement(final Context context,
                                       final HttpCallBack<Announcement> httpCallBack) {
        final ResponseResult<Announcement> result = new ResponseResult<>();
        postRequest(context, Url.BY_NOTICE, new TreeMap<String, Object>(), "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getAnnouncement responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            Announcement announcement = new Announcement();
                            announcement.setTitle(responseResult.getData().optString("title"));
                            announcement.setContent(responseResult.getData().optString("content"));

                            result.setData(announcement);
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setStatusCode(StatusCode.FAIL);
                            result.setMessage(responseResult.getMessage());
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Sends the access token and the role's server and role fields, then passes the server's
     * "data" object through unchanged on success.
     */
    public static void getFloatMenuItem(final Context context, Role roleInfo, String accessToken,
                                        final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        // The value's type depends on the input. A null or empty specific server id sends the
        // Integer 0, while "s12" is sent as the string "s12".
        params.put("specific_server_id", roleInfo.getSpecificServerId() == null ||
                roleInfo.getSpecificServerId().isEmpty() ? 0 : roleInfo.getSpecificServerId());
        params.put("server_id", roleInfo.getServerId());
        params.put("server_name", roleInfo.getServerName());
        params.put("server_at", roleInfo.getServerStartTime());
        params.put("role_id", roleInfo.getRoleId());
        params.put("role_name", roleInfo.getRoleName());
        params.put("role_level", roleInfo.getRoleLevel());
        params.put("role_created_at", roleInfo.getRoleCreateTime());

        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_FLOAT_WINDOW, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getFloatMenuItem responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            // No parsing here. The raw "data" object is handed to the caller.
                            result.setData(responseResult.getData());
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setStatusCode(StatusCode.FAIL);
                            result.setMessage(responseResult.getMessage());
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    // type : 1-绑定手机号 2-换绑手机号 3-找回密码 4-手机号登录注册
    public static void sendCode(final Context context, String phoneNum, final int type, String accessToken,
                                final HttpCallBack<String> httpCallBack) {
        // Asks the server to send a verification code. The caller gets SUCCESS with no data or
        // message, or FAIL with the server message. This callback has no log line, unlike its
        // neighbours.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phone", phoneNum);
        params.put("type", type);
        // For types 3 and 4 the token is not sent even when the caller passes one. For example,
        // type 3 sends only "phone" and "type".
        if (type == BIND_PHONE || type == REBIND_PHONE) {
            params.put("access_token", accessToken);
        }
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_SEND_CODE, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setStatusCode(StatusCode.FAIL);
                            result.setMessage(responseResult.getMessage());
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    // type : 1-绑定手机号 2-换绑手机号 3-找回密码 4-手机号登录注册
    public static void checkCode(final Context context, String accessToken, String phoneNum, String code,
                                 final int type, final HttpCallBack<String> httpCallBack) {
        // Unlike sendCode, access_token is always added, whatever the type, so for types 3 and 4
        // the map holds whatever token the caller passed, possibly null.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("phone", phoneNum);
        params.put("code", code);
        params.put("type", type);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_CHECK_CODE, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("checkCode responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setStatusCode(StatusCode.FAIL);
                            result.setMessage(responseResult.getMessage());
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Result codes are specific to this flow: QUICK_LOGIN_SUCCESS and QUICK_LOGIN_FAIL, not the
     * SUCCESS and FAIL used by most calls here. Callers switch on these values.
     */
    public static void quickAccount(final Context context, final HttpCallBack<User> httpCallBack) {
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_QUICK_LOGIN, new TreeMap<String, Object>(), "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("quickLogin responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            // Besides the authorize code, the account's username and password are
                            // kept on the user, so the caller can show or store the generated
                            // credentials.
                            User user = new User();
                            user.setAuthorizeCode(
                                    responseResult.getData().optString("authorize_code"));
                            user.setUserName(responseResult.getData().optString("username"));
                            user.setPassword(responseResult.getData().optString("password"));
                            // An "is_first" of 1 marks a newly created account. Any other value,
                            // or a missing key, leaves the register flag false.
                            user.setRegister(responseResult.getData().optInt("is_first") == 1);
                            // A quick account is always marked as an account user.
                            user.setUserType(User.UserType.ACCOUNT);
                            result.setData(user);
                            result.setStatusCode(StatusCode.QUICK_LOGIN_SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.QUICK_LOGIN_FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Register reports REGISTER_SUCCESS or REGISTER_FAIL. It stores "login_token" as the access token,
     * which the login calls do not do.
     */
    public static void accountRegister(final Context context, String userName, String password,
                                       final HttpCallBack<User> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("username", userName);
        params.put("password", password);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_ACCOUNT_REGISTER, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("accountRegister responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            // The user built here carries no username or password. It holds only
                            // the authorize code, the "login_token" value and the first-time flag.
                            User user = new User();
                            user.setAuthorizeCode(
                                    responseResult.getData().optString("authorize_code"));
                            user.setAccessToken(
                                    responseResult.getData().optString("login_token"));
                            user.setRegister(responseResult.getData().optInt("is_first") == 1);
                            result.setData(user);
                            result.setStatusCode(StatusCode.REGISTER_SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.REGISTER_FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    // type: 1-账号登录 2-手机登录
    public static void accountLogin(final Context context, int type, String userName, String phoneNum, String password,
                                    final HttpCallBack<User> httpCallBack) {
        // Example of the sent keys, in TreeMap order: type 1 sends password, type, username; type
        // 2 sends password, phone, type; any other type sends only password and type.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("type", type);
        if (type == ACCOUNT_LOGIN) {
            params.put("username", userName);
        }
        if (type == PHONE_LOGIN) {
            params.put("phone", phoneNum);
        }
        params.put("password", password);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_ACCOUNT_LOGIN, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("accountLogin responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            // Only the authorize code and username are set. Unlike oneKeyLogin,
                            // the register flag is not read here.
                            User user = new User();
                            user.setAuthorizeCode(
                                    responseResult.getData().optString("authorize_code"));
                            user.setUserName(responseResult.getData().optString("username"));
                            result.setData(user);
                            // Login reports LOGIN_SUCCESS or LOGIN_FAIL, the same codes that
                            // phoneLogin, oneKeyLogin and autoLogin use.
                            result.setStatusCode(StatusCode.LOGIN_SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.LOGIN_FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * The result holds only the authorize code string. The first-login flag is encoded in the
     * status instead: REGISTER_SUCCESS (as in accountRegister) versus LOGIN_SUCCESS.
     */
    public static void phoneLogin(final Context context, String phoneNum, String code,
                                  final HttpCallBack<String> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("phone", phoneNum);
        params.put("code", code);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_PHONE_LOGIN, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("phoneLogin responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            JSONObject jsonObject = responseResult.getData();
                            // Example: "is_first": 1 gives REGISTER_SUCCESS, while 0 or a missing
                            // key gives LOGIN_SUCCESS. Both cases carry the authorize code as the
                            // data.
                            if (jsonObject.optInt("is_first") == 1) {
                                result.setStatusCode(StatusCode.REGISTER_SUCCESS);
                            } else {
                                result.setStatusCode(StatusCode.LOGIN_SUCCESS);
                            }
                            result.setData(jsonObject.optString("authorize_code"));
                        } else {
                            // A failure always reports LOGIN_FAIL, even though this flow can also
                            // end in REGISTER_SUCCESS, so callers have no REGISTER_FAIL case to
                            // handle here.
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.LOGIN_FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * The type is always sent as 1. As with phoneLogin, "is_first" picks REGISTER_SUCCESS or
     * LOGIN_SUCCESS, and it also sets the register flag on the user.
     */
    public static void oneKeyLogin(final Context context, String token,
                                   final HttpCallBack<User> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("token", token);
        params.put("type", 1);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_ONE_KEY_LOGIN, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("oneKeyLogin responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            JSONObject jsonObject = responseResult.getData();
                            User user = new User();
                            user.setAuthorizeCode(jsonObject.optString("authorize_code"));
                            user.setUserName(jsonObject.optString("username"));
                            user.setRegister(jsonObject.optInt("is_first") == 1);
                            // "is_first" is read a second time here with the same test, so the
                            // user's register flag and the status code always agree.
                            if (jsonObject.optInt("is_first") == 1) {
                                result.setStatusCode(StatusCode.REGISTER_SUCCESS);
                            } else {
                                result.setStatusCode(StatusCode.LOGIN_SUCCESS);
                            }
                            result.setData(user);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            // A failure has no user data, only the server message and LOGIN_FAIL.
                            result.setStatusCode(StatusCode.LOGIN_FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Trades a stored authorize code for a new one. The returned code replaces the old one in the
     * result, with LOGIN_SUCCESS or LOGIN_FAIL.
     */
    public static void autoLogin(final Context context, String authorizeCode,
                                 final HttpCallBack<String> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("authorize_code", authorizeCode);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_AUTO_LOGIN, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("autoLogin responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            // A successful reply without "authorize_code" still reports
                            // LOGIN_SUCCESS, carrying an empty string as the data.
                            result.setData(responseResult.getData().optString("authorize_code"));
                            result.setStatusCode(StatusCode.LOGIN_SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.LOGIN_FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Passes the raw postRequest result straight through, so the caller sees SUCCESS and FAIL with
     * the server "data" and "message" untouched.
     */
    public static void tokenVerify(final Context context, String authorizeCode, int appId,
                                   String time, String sign, final HttpCallBack<JSONObject> httpCallBack) {
        // The keys go out in the order app_id, authorize_code, sign, time. The sign and time are
        // taken from the caller as given and are not computed here.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("authorize_code", authorizeCode);
        params.put("app_id", appId);
        params.put("time", time);
        params.put("sign", sign);
        postRequest(context, Url.BY_CHANGE_TOKEN, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("tokenVerify responseResult:" + responseResult);
                        httpCallBack.onFinished(responseResult);
                    }
                });
    }

    /**
     * Reads two objects from the user detail response: "user" for profile fields and
     * "certification" for real-name status. Both go into one User for the caller.
     */
    public static void getUserInfo(final Context context, String accessToken,
                                   final HttpCallBack<User> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_USER_INFO_DETAIL, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getUserInfo responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            JSONObject userObject =
                                    responseResult.getData().optJSONObject("user");
                            User user = new User();
                            user.setUserName(userObject.optString("username"));
                            user.setPhoneNumber(userObject.optString("phone"));
                            user.setRealName(userObject.optString("real_name"));
                            user.setIdCard(userObject.optString("id_card"));
                            user.setInterval(userObject.optInt("interval"));
                            user.setAge(userObject.optInt("age"));
                            // optBoolean is true only for a JSON boolean true or the string
                            // "true". A numeric 1 for "is_adult" reads as false.
                            user.setAdult(userObject.optBoolean("is_adult"));

                            JSONObject certificationObject =
                                    responseResult.getData().optJSONObject("certification");
                            // The certification fields come from the "certification" object, not
                            // from "user". The failure time is read as an int, 0 when absent.
                            user.setCertificationStatus(
                                    certificationObject.optInt("certification_status"));
                            user.setPi(certificationObject.optString("certification_pi"));
                            user.setCertificationFailureTime(
                                    certificationObject.optInt("certification_failure_time"));
                            user.setCertificationFailureContent(
                                    certificationObject.optString("certification_failure_content"));

                            result.setData(user);
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Same endpoint and request as getUserInfo, but it keeps only the adult flag and the
     * certification fields, so the returned User has no username, phone or id card.
     */
    public static void getCertificationInfo(final Context context, String accessToken,
                                            final HttpCallBack<User> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_USER_INFO_DETAIL, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getCertificationInfo responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            JSONObject certificationObject =
                                    responseResult.getData().optJSONObject("certification");
                            JSONObject userObject =
                                    responseResult.getData().optJSONObject("user");
                            User user = new User();
                            user.setAdult(userObject.optBoolean("is_adult"));
                            user.setCertificationStatus(
                                    certificationObject.optInt("certification_status"));
                            user.setPi(certificationObject.optString("certification_pi"));
                            user.setCertificationFailureTime(
                                    certificationObject.optInt("certification_failure_time"));
                            user.setCertificationFailureContent(
                                    certificationObject.optString("certification_failure_content"));

                            result.setData(user);
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Also posts to the user detail endpoint, but turns the "certification" object into a
     * CertificationSwitch of four flags.
     */
    public static void getCertificationSwitch(final Context context, String accessToken,
                                              final HttpCallBack<CertificationSwitch> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        final ResponseResult<CertificationSwitch> result = new ResponseResult<>();
        postRequest(context, Url.BY_USER_INFO_DETAIL, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getCertificationSwitch responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            JSONObject jsonObject =
                                    responseResult.getData().optJSONObject("certification");
                            CertificationSwitch certificationSwitch = new CertificationSwitch();
                            int authIdentity = jsonObject.optInt("auth_identity");
                            int countryCertification = jsonObject.optInt("country_certification");
                            int strictModeValue = jsonObject.optInt("strict_tourist_mode");
                            // Mapping: 0 means no certification at register and none forced; 1
                            // means certification at register and forced; 2 means at register but
                            // not forced. Any other value matches no branch, so neither setter
                            // runs and the object keeps its defaults.
                            if (authIdentity == 0) {
                                certificationSwitch.setCertificationRegister(false);
                                certificationSwitch.setForceCertification(false);
                            } else if (authIdentity == 1) {
                                certificationSwitch.setCertificationRegister(true);
                                certificationSwitch.setForceCertification(true);
                            } else if (authIdentity == 2) {
                                certificationSwitch.setCertificationRegister(true);
                                certificationSwitch.setForceCertification(false);
                            }
                            // Any non-zero value counts as on, unlike the "== 1" checks elsewhere
                            // in this class. For example, 2 gives true here but would give false
                            // there.
                            certificationSwitch.setCountryCertification(countryCertification != 0);
                            certificationSwitch.setStrictTourist(strictModeValue != 0);
                            result.setData(certificationSwitch);
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Submits a real name and id card. Unlike getUserInfo, the certification fields are read from
     * the top level of "data", not from a nested "certification" object.
     */
    public static void certification(final Context context, String accessToken,
                                     String realName, String idCard,
                                     final HttpCallBack<User> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("real_name", realName);
        params.put("id_card", idCard);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_CERTIFICATION, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("certification responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            JSONObject jsonObject = responseResult.getData();
                            User user = new User();
                            user.setAdult(jsonObject.optBoolean("is_adult"));
                            user.setCertificationStatus(
                                    jsonObject.optInt("certification_status"));
                            user.setPi(jsonObject.optString("certification_pi"));
                            user.setCertificationFailureTime(
                                    jsonObject.optInt("certification_failure_time"));
                            user.setCertificationFailureContent(
                                    jsonObject.optString("certification_failure_content"));

                            result.setData(user);
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * On success the data is an empty string rather than null. The caller gets no other payload.
     */
    public static void changePassword(final Context context, String accessToken,
                                      String password, String newPassword,
                                      final HttpCallBack<String> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("password", password);
        params.put("new_password", newPassword);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_CHANGE_PASSWORD, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("changePassword responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setData("");
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Sends the access token together with phone, code and the new password. On success no data is
     * set, unlike changePassword.
     */
    public static void forgetPassword(final Context context, String accessToken,
                                      String phoneNum, String code, String password,
                                      final HttpCallBack<String> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("phone", phoneNum);
        params.put("code", code);
        params.put("password", password);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_FORGET_PASSWORD, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("forgetPassword responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Heartbeat log lines use the tag "getGameTimeHeartbeatRate", not the method's name. The raw
     * "data" object is passed back on success.
     */
    public static void sendHeartbeat(final Context context, User user, String childSi, int isAdult,
                                     int totalDuration,
                                     final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", user.getAccessToken());
        params.put("interval", user.getInterval());
        params.put("si", childSi);
        // Only two values are sent: 0 stays 0, and any other status becomes 2. For example, 1 or 3
        // are both sent as 2.
        params.put("certification_status",
                user.getCertificationStatus() == 0 ? 0 : 2);
        params.put("certification_pi", user.getPi());
        // -1 is the "not given" value for both isAdult and totalDuration. It omits the key
        // entirely instead of sending -1.
        if (isAdult != -1) {
            params.put("is_adult", isAdult);
        }
        if (totalDuration != -1) {
            params.put("total_duration", totalDuration);
        }
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_HEARTBEAT, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getGameTimeHeartbeatRate responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setData(responseResult.getData());
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Role report keys differ from the float-menu request: the creation time goes out as
     * "role_create_time" here but as "role_created_at" in getFloatMenuItem, and no specific server
     * id is sent.
     */
    public static void uploadPlayerData(final Context context, int actionIdentifier,
                                        String accessToken, Role roleInfo,
                                        final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("action", actionIdentifier);
        params.put("server_id", roleInfo.getServerId());
        params.put("server_name", roleInfo.getServerName());
        params.put("role_id", roleInfo.getRoleId());
        params.put("role_name", roleInfo.getRoleName());
        params.put("role_level", roleInfo.getRoleLevel());
        params.put("vip_level", roleInfo.getVipLevel());
        params.put("balance", roleInfo.getBalance());
        params.put("party_name", roleInfo.getPartyName());
        params.put("role_create_time", roleInfo.getRoleCreateTime());
        params.put("role_update_time", roleInfo.getRoleUpdateTime());
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_ROLE_LOG, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("uploadPlayerData responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setData(responseResult.getData());
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Reports an up or down action with the same certification mapping as sendHeartbeat, where any
     * non-zero status is sent as 2. The caller gets no data.
     */
    public static void uploadUserUpDownLog(final Context context, User user, int action,
                                           String childSi,
                                           final HttpCallBack<String> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", user.getAccessToken());
        params.put("action", action);
        params.put("si", childSi);
        params.put("certification_status",
                user.getCertificationStatus() == 0 ? 0 : 2);
        params.put("certification_pi", user.getPi());
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_UPLOAD_USER_UP_DOWN_LOG, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("uploadUserUpDownLog responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Sends the same request as checkCode with type BIND_PHONE to the check-code endpoint, and
     * logs under the "checkCode" tag. The caller's callback receives postRequest's own result, so
     * it sees that result's data and message.
     */
    public static void bindPhone(final Context context, String accessToken, String phoneNum,
                                 String code, final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("phone", phoneNum);
        params.put("code", code);
        params.put("type", BIND_PHONE);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_CHECK_CODE, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("checkCode responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setData("");
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(responseResult);
                    }
                });
    }

    /**
     * The order numbers are put into the params as the List itself. On success the data is the
     * "go" array, or null when that key is missing or not an array.
     */
    public static void getOrderStatus(final Context context, String accessToken, List<String> orders,
                                      final HttpCallBack<JSONArray> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("numbers", orders);

        final ResponseResult<JSONArray> result = new ResponseResult<>();
        postRequest(context, Url.BY_ORDER_QUERY, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getOrderStatus responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            JSONObject jsonObject = responseResult.getData();
                            result.setData(jsonObject.optJSONArray("go"));
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Fetches the coupon list for the token and passes the raw "data" object through on success.
     */
    public static void getCouponList(final Context context, String accessToken,
                                     final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);

        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_COUPON_LIST, params, "", "",
                new HttpCallBack<JSONObject>() {
                    @Override
                    public void onFinished(ResponseResult<JSONObject> responseResult) {
                        Log.s("getCouponList responseResult:" + responseResult);
                        if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                            result.setData(responseResult.getData());
                            result.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            result.setMessage(responseResult.getMessage());
                            result.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(result);
                    }
                });
    }

    /**
     * Claims one coupon, sent under "code". This is the coupon code, not a verification code. The
     * raw "data" object is returned on success.
     */
    public static void getCoupon(final Context context, String accessToken, String couponCode,
                                 final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("code", couponCode);

        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_GET_COUPON, params, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getCoupon responseResult:" + responseResult);
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(StatusCode.SUCCESS);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(StatusCode.FAIL);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * Fetches the list of coupons received automatically. Apart from the endpoint it works the
     * same way as getCouponList.
     */
    public static void getAutoReceivedCouponList(final Context context, String accessToken,
                                                 final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);

        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_AUTO_GET_COUPON, params, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getAutoReceivedCouponList responseResult:" + responseResult);
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(StatusCode.SUCCESS);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(StatusCode.FAIL);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * Overload without the extend field. It passes an empty string, which the full version treats
     * as "omit".
     */
    public static void getOrder(final Context context, String accessToken, int orderType,
                                String orderId, int subType,
                                final HttpCallBack<JSONObject> httpCallBack) {
        getOrder(context, accessToken, orderType, orderId, subType, "", httpCallBack);
    }

    public static void getOrder(final Context context, String accessToken, int orderType,
                                String orderId, int subType, String extend,
                                final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("type", orderType);
        params.put("number", orderId);
        // -1 means no subtype, so the key is omitted.
        if (subType != -1) {
            params.put("subtype", subType);
        }
        // Only the empty string omits "extend". A null extend is not equal to "", so it is put
        // into the map as a null value.
        if (!"".equals(extend)) {
            params.put("extend", extend);
        }
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_ORDER, params, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getOrder responseResult:" + responseResult);
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(StatusCode.SUCCESS);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(StatusCode.FAIL);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * Exchanges a login code. It is the only field sent, with no access token, and the raw "data"
     * object is returned.
     */
    public static void oauth(final Context context, String loginCode,
                             final HttpCallBack<JSONObject> httpCallBack) {

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("login_code", loginCode);

        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_OAUTH, params, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("oauth responseResult:" + responseResult);
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(StatusCode.SUCCESS);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(StatusCode.FAIL);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    public static void initOrder(final Context context, Order orderInfo, Role roleInfo, int age,
                                 String accessToken, final HttpCallBack<JSONObject> httpCallBack) {
        // Several keys are renamed from the Order and Role getters: the CP order id goes out as
        // "out_number", the money as "total", the role level as "level" and the pay extra data as
        // "extend". An age of -1 omits "age".
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("out_number", orderInfo.getCpOrderId());
        params.put("total", orderInfo.getMoney());
        params.put("server_id", roleInfo.getServerId());
        params.put("server_name", roleInfo.getServerName());
        params.put("role_id", roleInfo.getRoleId());
        params.put("role_name", roleInfo.getRoleName());
        params.put("level", roleInfo.getRoleLevel());
        params.put("vip_level", roleInfo.getVipLevel());
        params.put("product_id", orderInfo.getProductId());
        params.put("product_name", orderInfo.getProductName());
        params.put("notify", orderInfo.getNotifyUrl());
        params.put("extend", orderInfo.getPayExtraData());
        if (age != -1) {
            params.put("age", age);
        }
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_GET_ORDER, params, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("initOrder responseResult:" + responseResult);
                if (responseResult.getStatusCode() == StatusCode.SUCCESS) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(StatusCode.SUCCESS);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(StatusCode.FAIL);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * Bypasses postRequest, so a "box" URL in the reply is never handled and no server message or
     * data reaches the caller, only SUCCESS or FAIL.
     */
    public static void notifySendProduct(final Context context, String accessToken,
                                         String orderId, String verifyCode,
                                         final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("access_token", accessToken);
        params.put("number", orderId);
        params.put("verify_code", verifyCode);

        final ResponseResult<JSONObject> responseResult = new ResponseResult<>();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.addContext(context).addUrl(Url.BY_SEND_PAY_PROOF).addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        Log.s("notifySendProduct result:" + result);
                        // Content that is missing counts as a failure, as any other code does.
                        JSONObject jsonObject = result.getResponseContent();
                        // Only a "code" of exactly 200 counts as success. For example, 201 or 202
                        // are reported as FAIL here, whereas postRequest may hand them to the box
                        // dialog.
                        if (jsonObject != null && jsonObject.optInt("code") == 200) {
                            responseResult.setStatusCode(StatusCode.SUCCESS);
                        } else {
                            responseResult.setStatusCode(StatusCode.FAIL);
                        }
                        httpCallBack.onFinished(responseResult);
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        // On a transport failure no message is copied, unlike postRequest's
                        // onFail.
                        responseResult.setStatusCode(StatusCode.FAIL);
                        httpCallBack.onFinished(responseResult);
                    }
                });

    }

    /**
     * Sends log text under the key "context" and gives the caller no callback. Success and failure
     * are only written to the local log.
     */
    public static void uploadMediaLog(final Context context, String logData) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("context", logData);

        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        builder.addContext(context).addUrl(Url.BY_LOG_APP).addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        Log.s("uploadMediaLog result:" + result);
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        Log.e("uploadMediaLog result:" + result);
                    }
                });
    }

    /**
     * Every request goes through here. A "code" of 200 becomes SUCCESS and copies "data"; any
     * other code becomes FAIL with the server's "message". If the response carries a non-empty
     * "box" URL on 200, 201 or 202, the callback is not called here; it is handed to the box
     * dialog, which owns finishing the request.
     */
    public static void postRequest(final Context context, final String url,
                                   final TreeMap<String, Object> params,
                                   final String statusCode,
                                   final String additionalValidation,
                                   final HttpCallBack<JSONObject> httpCallBack) {
        // One ResponseResult per call. It is the object passed to the caller's callback or handed
        // to the box dialog.
        final ResponseResult<JSONObject> responseResult = new ResponseResult<>();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder();
        // statusCode and additionalValidation become request headers. Every caller in this class
        // passes empty strings for both. This statusCode is a header value, separate from the
        // response code string that dealBoxUrl receives.
        builder.addContext(context)
                .addUrl(url)
                .addParams(params)
                .addCodeHeader(statusCode)
                .addValidationHeader(additionalValidation)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        // A null result or a body that does not parse is reported as a failure.
                        if (result == null) {
                            responseResult.setStatusCode(StatusCode.FAIL);
                            httpCallBack.onFinished(responseResult);
                            return;
                        }
                        JSONObject jsonObject = result.getResponseContent();
                        if (jsonObject == null) {
                            responseResult.setStatusCode(StatusCode.FAIL);
                            httpCallBack.onFinished(responseResult);
                            return;
                        }
                        // optString returns an empty string when "box" is absent, so the isEmpty
                        // checks below mean "no box page".
                        String boxUrl = jsonObject.optString("box");
                        // Example traces: code 200 with data gives SUCCESS with that data; 201
                        // with a box goes to the dialog; 201 without a box gives FAIL with the
                        // message; 500 gives FAIL with its message. A missing "code" reads as 0,
                        // which is FAIL.
                        if (jsonObject.optInt("code") == 200) {
                            responseResult.setStatusCode(StatusCode.SUCCESS);
                            responseResult.setData(jsonObject.optJSONObject("data"));
                            // On success with a box, the result is already marked SUCCESS and
                            // holds the data before it goes to the dialog, so the dialog can
                            // deliver it unchanged once the page is done.
                            if (!boxUrl.isEmpty()) {
                                dealBoxUrl(context, boxUrl, url, params,
                                        String.valueOf(jsonObject.optInt("code")), responseResult, httpCallBack);
                                return;
                            }
                            httpCallBack.onFinished(responseResult);
                            return;
                        }
                        // 201/202 may carry a box page that must be shown before continuing
                        if (jsonObject.optInt("code") == 201 || jsonObject.optInt("code") == 202) {
                            // For 201 or 202 with a box, the result handed to the dialog has no
                            // status, data or message set. The code is passed to it as a string
                            // such as "202".
                            if (!boxUrl.isEmpty()) {
                                dealBoxUrl(context, boxUrl, url, params,
                                        String.valueOf(jsonObject.optInt("code")), responseResult, httpCallBack);
                                return;
                            }
                            // 201 or 202 without a box page fall back to the same FAIL handling as
                            // any other code.
                            responseResult.setStatusCode(StatusCode.FAIL);
                            responseResult.setMessage(jsonObject.optString("message"));
                            httpCallBack.onFinished(responseResult);
                            return;
                        }
                        responseResult.setStatusCode(StatusCode.FAIL);
                        responseResult.setMessage(jsonObject.optString("message"));
                        httpCallBack.onFinished(responseResult);
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        // Transport failures keep the failure's own message, so the caller can
                        // show it like a server message.
                        responseResult.setStatusCode(StatusCode.FAIL);
                        responseResult.setMessage(result.getMessage());
                        httpCallBack.onFinished(responseResult);
                    }
                });
    }

    /**
     * Configures the dialog from BoxWebDialog.getInstance with the box page, the original endpoint
     * and params, the response code string, the partly filled result and the caller's callback,
     * then shows it. After this, postRequest makes no further call to the callback for this
     * request.
     */
    private static void dealBoxUrl(final Context context, String boxUrl, String url, TreeMap<String, Object> params,
                                   String statusCode, ResponseResult<JSONObject> responseResult,
                                   HttpCallBack<JSONObject> httpCallBack) {
        BoxWebDialog boxWebDialog = BoxWebDialog.getInstance(context);
        boxWebDialog.setBoxUrl(boxUrl).setUrl(url)
                .setTreeMap(params).setResponseCode(statusCode)
                .setResponseResult(responseResult).setHttpCallBack(httpCallBack);
        boxWebDialog.show();
    }
}

/*
 * Reports a player's role action to the server when the stored log switch allows it, then shows
 * any notice the server sends back. The response may carry a popover object with limit, title and
 * content. A limit of 0 shows a tip with a close button, a limit of 1 shows a dialog whose only
 * button ends the process, and any other value shows nothing. Each dialog comes from
 * CommonDialog.getInstance with the caller's context.
 */
package com.velvonex.core.role;

import android.content.Context;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Role;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.widget.CommonDialog;

import org.json.JSONObject;

public class UploadRoleAction {
    private static UploadRoleAction uploadRoleAction;


    private UploadRoleAction() {
    }

    public static UploadRoleAction getInstance() {
        if (uploadRoleAction == null) {
            uploadRoleAction = new UploadRoleAction();
        }
        return uploadRoleAction;
    }

    /**
     * actionType, accessToken and role are passed unchanged to HttpHelperUtils.uploadPlayerData.
     * The method returns before the response arrives.
     */
    public void uploadPlayerData(final Context context, int actionType, String accessToken, Role role) {
        ConfigInfo.LogSwitchInfo logSwitchInfo = SharedPreferencesHelper.getObject(context, ConfigInfo.LogSwitchInfo.class);
        // log 开关控制是否需要上传游戏内角色信息
        if (!logSwitchInfo.whetherSendRoleInfo()) {
            return;
        }
        HttpHelperUtils.uploadPlayerData(context, actionType, accessToken, role, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {

                int statusCode = result.getStatusCode();
                // Only FAIL is filtered out; any other status code goes on to read the data.
                if (statusCode == StatusCode.FAIL) {
                    return;
                }
                JSONObject resultData = result.getData();

                // optJSONObject returns null when popover is missing or is not an object, and that
                // ends the callback silently.
                JSONObject popover = resultData.optJSONObject("popover");
                if (popover == null) {
                    return;
                }
                // optInt gives 0 when limit is missing, so a popover without a limit is shown as a
                // plain tip.
                int limit = popover.optInt("limit");
                String title = popover.optString("title");
                String content = popover.optString("content");
                // optString gives an empty string for a missing key, so both title and content
                // must be present and non-empty.
                if (title.isEmpty() || content.isEmpty()) {
                    return;
                }

                // Example: {limit: 1, title: "A", content: "B"} leads to showExitDialog, while
                // limit 2 matches neither branch and nothing is shown.
                if (limit == 0) {
                    showTipsDialog(context, title, content);
                } else if (limit == 1) {
                    showExitDialog(context, title, content);
                }

            }
        });
    }

    private void showTipsDialog(Context context, String title, String content) {
        final CommonDialog dialog = CommonDialog.getInstance(context);
        dialog.setTitle(title).setMessage(content)
                .setSingle(true).setPositive("关闭")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Only the positive handler dismisses the dialog; the negative callback is
                        // left empty.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }


    private void showExitDialog(final Context context, String title, String content) {
        final CommonDialog dialog = CommonDialog.getInstance(context);
        dialog.setTitle(title).setMessage(content)
                .setSingle(true).setPositive("退出游戏")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // The dialog is dismissed first, then System.exit ends the whole process.
                        dialog.dismiss();
                        System.exit(0);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }


}

/*
 * Loads the channel configuration once and builds the Channel instance for this app. The first
 * init call reads a JSON file from the app's assets. It uses the xc file when the manifest channel
 * id equals the xc id or the saved IS_USE_XC_LOGIN flag is true, and the default file otherwise.
 * Gson turns the file into a ChannelBean, and loadChannel asks that bean for the Channel object.
 * Project.initProject later reads that object through getInstance().getChannel().
 */
package com.velvonex.core.parse.channel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.channel.ChannelConfig;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;
import com.velvonex.core.utils.FileUtils;

import java.io.File;

public class ChannelManager {

    /**
     * Set only by init. getInstance returns null until init has run.
     */
    private static ChannelManager mChannelManager;

    private ChannelBean mChannelBean;

    private Channel mChannel;

    /**
     * Subfolder of assets that holds both config files.
     */
    private final String configFileDir = "xc_jh_sdk" + File.separator;

    private ChannelManager(Context context) {
        parse(context);
    }

    /**
     * Only the first call reads the config, using the first context it is given. Later calls
     * return the same instance and do not read the files again.
     */
    public static ChannelManager init(Context context) {
        if (mChannelManager == null) {
            mChannelManager = new ChannelManager(context);
        }
        return mChannelManager;
    }

    private void parse(Context context) {
        String channelConfig = configFileDir + "channel_config.json";
        //渠道标识为xc渠道或使用xc登录时，读取xc渠道配置
        if (ChannelConfig.XC_CHANNEL_ID.equals(MetaInfo.getChannelId(context)) ||
                SharedPreferencesHelper.getBoolean(context, SharedPreferencesKey.IS_USE_XC_LOGIN)) {
            // The xc file is picked at construction time. If the saved flag changes later, nothing
            // is read again in this process.
            channelConfig = configFileDir + "xc_channel_config.json";
        }
        StringBuilder stringBuilderChannel = FileUtils.readAssetsFile(context, channelConfig);
        // An empty asset gives "" here and takes the blank branch below.
        String strChannelInfo = String.valueOf(stringBuilderChannel);
        if (!TextUtils.isEmpty(strChannelInfo)) {
            try {
                mChannelBean = new Gson().fromJson(strChannelInfo, ChannelBean.class);
            } catch (Exception e) {
                Log.e(channelConfig + " parse exception: " + e);
            }
        } else {
            Log.e(channelConfig + " parse is blank.");
        }
    }

    public void loadChannel() {
        // Replaces any Channel created by an earlier call. Project.initProject keeps the instance
        // it read first.
        mChannel = mChannelBean.invokeGetInstance();
    }

    public static ChannelManager getInstance() {
        return mChannelManager;
    }

    public Channel getChannel() {
        return mChannel;
    }
}

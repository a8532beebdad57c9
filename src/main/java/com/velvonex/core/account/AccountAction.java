/*
 * Stores and lists third-party account records for the logged-in user through AccountDao, using
 * one lazily created shared instance. Both public methods first compare the channel id from
 * MetaInfo with ChannelConfig.XC_CHANNEL_ID and skip the DAO entirely when they match.
 */
package com.velvonex.core.account;

import android.content.Context;

import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.channel.ChannelConfig;
import com.velvonex.base.db.AccountDao;
import com.velvonex.base.utils.MetaInfo;

import java.util.List;

public class AccountAction {

    private static AccountAction accountAction;

    private AccountAction(){

    }

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static AccountAction getInstance(){
        if(accountAction == null){
            accountAction = new AccountAction();
        }
        return accountAction;
    }

    /**
     * 存第三方账号
     */
    public void saveAccountInfo(Context context, UserInfo userInfo) {
        // The xc channel keeps no third-party accounts, so nothing is written for it.
        if (ChannelConfig.XC_CHANNEL_ID.equals(MetaInfo.getChannelId(context))) {
            return;
        }
        // Works as an upsert keyed by user id: an existing record only has its access token
        // replaced, otherwise a new record is inserted with the user id, the token and the fixed
        // value 2.
        boolean hasAccountInfo = AccountDao.getInstance(context)
                .hasThirdAccountInfo(userInfo.getUserId());
        if (hasAccountInfo) {
            AccountDao.getInstance(context).updateThirdAccountInfo(userInfo.getUserId(),
                    userInfo.getAccessToken());
        } else {
            AccountDao.getInstance(context).saveThirdAccountInfo(userInfo.getUserId(),
                    userInfo.getAccessToken(),
                    2);
        }
    }

    public List<ThirdAccountInfo> getThirdAccountList(Context context) {
        // Callers must handle null here for the xc channel, not an empty list.
        if (ChannelConfig.XC_CHANNEL_ID.equals(MetaInfo.getChannelId(context))) {
            return null;
        }
        return AccountDao.getInstance(context).queryAllThirdAccountInfo();
    }
}

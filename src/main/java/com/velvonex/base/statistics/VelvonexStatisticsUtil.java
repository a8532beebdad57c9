/*
 * Records user behaviour events through a lazily created single instance that owns one
 * StatisticsModelBean. saveEvent stamps the event with the current unix time and hands it to
 * EventDao for storage. updateUserData swaps the model's user for one carrying only the given id.
 */
package com.velvonex.base.statistics;

import android.content.Context;

import com.velvonex.base.db.EventDao;
import com.velvonex.base.utils.TimeUtil;

/**
 * description:用户行为数据采集
 */
public class VelvonexStatisticsUtil {
    private final StatisticsModelBean modelBean;
    private static VelvonexStatisticsUtil velvonexStatisticsUtil;

    private VelvonexStatisticsUtil() {
        modelBean = new StatisticsModelBean();
    }

    public static VelvonexStatisticsUtil getInstance() {
        if (velvonexStatisticsUtil == null) {
            velvonexStatisticsUtil = new VelvonexStatisticsUtil();
        }
        return velvonexStatisticsUtil;
    }

    public void saveEvent(Context context, String event) {
        EventBean eventBean = new EventBean();
        eventBean.setEventTag(event);
        // The id is never set here, so it keeps its default of 0.
        eventBean.setClickTime(String.valueOf(TimeUtil.unixTime()));
        EventDao.getInstance(context).add(eventBean);
    }

    public void updateUserData(String userId) {
        UserBean userBean = new UserBean();
        userBean.setUserId(userId);
        // The other user fields are set to empty strings rather than left null, so Gson writes
        // them as "" instead of omitting them.
        userBean.setOpenId("");
        userBean.setGender("");
        userBean.setBirth("");
        userBean.setAge("");
        modelBean.setUser(userBean);
    }

}

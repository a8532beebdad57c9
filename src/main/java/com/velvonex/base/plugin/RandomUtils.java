package com.velvonex.base.plugin;

import android.content.Context;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.util.Random;

public class RandomUtils {

    /**
     * rand is uniform over 0 to 99, 100 values. So percent 0 never passes, percent 50 passes half
     * the time, and percent 100 always passes.
     */
    public static boolean getProbabilityResult(int percent) {
        Random random = new Random();
        int rand = random.nextInt(100);
        return rand < percent;
    }

    /**
     * 激活事件被扣量，或随机数 0 - 100 小于注册扣量比例时扣量
     * @param context context
     * @return is deduction
     */
    public static boolean whetherDeductionRegisterEvent(Context context) {
        // A register event is deducted whenever the activation draw deducts. Otherwise it gets its
        // own independent draw. Each call draws again.
        return whetherDeductionActiveEvent(context) || getProbabilityResult(SharedPreferencesHelper.getObject(context, ConfigInfo.SDKStatisticsInfo.class).getRegisterReportDeduction());
    }

    public static boolean whetherDeductionPayEvent(Context context) {
        // Follows the same rule as registration, but with the pay deduction percentage.
        return whetherDeductionActiveEvent(context) || getProbabilityResult(SharedPreferencesHelper.getObject(context, ConfigInfo.SDKStatisticsInfo.class).getPayReportDeduction());
    }

    public static boolean whetherDeductionActiveEvent(Context context) {
        return getProbabilityResult(SharedPreferencesHelper.getObject(context, ConfigInfo.SDKStatisticsInfo.class).getActiveReportDeduction());
    }
}

/*
 * Tracks pending payment orders in the local order store and polls the server until each is
 * confirmed or given up. addOrder saves a new order. startPolling records the access token and,
 * unless polling is already running, starts a daemon timer whose task sends the ids of all orders
 * not yet arrived to the server. Orders the server reports as completed are marked arrived and
 * passed to PluginManager as successes. The rest have their stored retry count raised and are
 * reported as failures when it hits the configured polling limit. stopPolling cancels the timer so
 * a later startPolling can start it again.
 */
package com.velvonex.core.order;

import android.content.Context;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.callback.StatusCode;
import com.velvonex.base.db.OrderDao;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class OrderAction {

    private static OrderAction mInstance = null;

    private Timer mTimer;

    /**
     * Read by the timer task on every poll, so a token replaced by a later startPolling is used
     * from the next poll on.
     */
    private String mAccessToken;

    private boolean isPollingStarted = false;

    private OrderAction() {
    }

    public static OrderAction getInstance() {
        if (mInstance == null) {
            mInstance = new OrderAction();
        }
        return mInstance;
    }

    public void addOrder(Context context, Order order) {
        // Every order is stored with the pay type unknown, whatever it held before.
        order.setPayType("unknown");
        OrderDao.getInstance(context).addOrder(order);
    }

    public void onPaySuccess(Context context, Order order) {
        PluginManager.getInstance().onPaySuccess(context, order);
    }

    public void onPayFail(Context context, Order order) {
        PluginManager.getInstance().onPayFail(context, order);
    }

    private void schedule(final Context context) {
        // The count and interval are read once from the stored pay config when the timer starts;
        // changes take effect only after polling is stopped and restarted.
        final int pollingTimes = SharedPreferencesHelper.getObject(context, ConfigInfo.PayConfigInfo.class).getOrderPollingTimes();
        int pollingInterval = SharedPreferencesHelper.getObject(context, ConfigInfo.PayConfigInfo.class).getOrderPollingInterval();
        mTimer = new Timer(true);


        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                List<Order> noArrivedOrder = OrderDao.getInstance(context).getNoArrivedOrder();
                Log.s("noArrivedOrder is " + noArrivedOrder);
                // With nothing pending, no request is sent this tick.
                if (noArrivedOrder.isEmpty()) {
                    return;
                }

                final List<String> noArrivedOrderIds = new ArrayList<>();
                for (Order order : noArrivedOrder) {
                    noArrivedOrderIds.add(order.getVelvonexOrderId());
                }

                HttpHelperUtils.getOrderStatus(context, mAccessToken, noArrivedOrderIds,
                        new HttpCallBack<JSONArray>() {
                            @Override
                            public void onFinished(ResponseResult<JSONArray> responseResult) {

                                // Only an explicit FAIL status is skipped, and retry counts then
                                // stay unchanged for this tick.
                                if (responseResult.getStatusCode() == StatusCode.FAIL) {
                                    return;
                                }
                                JSONArray response = responseResult.getData();
                                List<String> paidOrderIds = new ArrayList<>();
                                for (int i = 0; i < response.length(); i++) {
                                    // An order counts as paid only when completed is exactly 1;
                                    // its number field is the id matched against the stored
                                    // orders.
                                    if (response.optJSONObject(i).optInt("completed") == 1) {
                                        paidOrderIds.add(response.optJSONObject(i).optString("number"));
                                    }
                                }

                                for (String orderId : paidOrderIds) {
                                    // The order is marked arrived before it is read back, so it
                                    // drops out of the next poll's pending list.
                                    OrderDao.getInstance(context).setOrderArrived(orderId);
                                    Order order = OrderDao.getInstance(context).getOrder(orderId);
                                    if (order != null) { //触发订单支付成功
                                        onPaySuccess(context, order);
                                    }
                                }

                                //将已支付的从未支付的订单id列表移除
                                noArrivedOrderIds.removeAll(paidOrderIds);
                                //如果还有没完成的订单，一定不是已支付。判断是否超过轮训次数
                                for (String orderId : noArrivedOrderIds) {
                                    // Every poll that finds the order unpaid bumps its stored
                                    // retry count; failure is reported once, on the poll where it
                                    // reaches pollingTimes.
                                    int retryTime = OrderDao.getInstance(context).updateOrderRetryTime(orderId);
                                    // Ids missing from the response are counted as unpaid here
                                    // too. With pollingTimes 3, the third unpaid poll reports
                                    // failure; later polls keep raising the count past 3 without
                                    // reporting again.
                                    if (retryTime == pollingTimes) {   //达到轮询次数
                                        Order order = OrderDao.getInstance(context).getOrder(orderId);
                                        if (order != null) { //触发订单支付失败
                                            onPayFail(context, order);
                                        }
                                    }
                                }
                            }
                        });

            }
        };
        // The first poll runs at once, then every pollingInterval seconds, e.g. 5 gives 5000 ms.
        mTimer.schedule(task, 0L, pollingInterval * 1000L);
    }


    public void startPolling(Context context, UserInfo userInfo) {
        mAccessToken = userInfo.getAccessToken();

        if (isPollingStarted) { //如果有定时器，更新 token 后退出。 防止多次登陆启动多个定时器
            return;
        }
        isPollingStarted = true;
        schedule(context);
    }

    public void stopPolling() {
        // Acts only when a timer exists; resetting the flag lets the next startPolling schedule a
        // new timer.
        if (mTimer != null) {
            Log.d("OrderAction stopPolling");
            mTimer.cancel();
            mTimer = null;
            isPollingStarted = false;
        }
    }


}

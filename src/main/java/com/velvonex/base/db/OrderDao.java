/*
 * Keeps a local record of payment orders in the order_polling table so that unconfirmed orders can
 * be polled again. addOrder stores an order with is_arrived 0 and retry_time 0, and
 * getNoArrivedOrder lists orders that have not arrived and were retried fewer than 5 times. Each
 * retry goes through updateOrderRetryTime, and setOrderArrived takes an order out of that list.
 * Rows are matched by order_id, and every method opens the shared DBManager connection and closes
 * it before it returns.
 */
package com.velvonex.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvonex.base.bean.Order;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDao {

    private static OrderDao mInstance;

    private final DBManager mDBManager;

    private static final String MONEY = "money";

    private static final String ORDER_ID = "order_id";

    private static final String PAY_TYPE = "pay_type";

    private static final String PRODUCT_ID = "product_id";

    private static final String PRODUCT_NAME = "product_name";

    private static final String PRODUCT_DESCRIPTION = "product_description";

    private static final String PRODUCT_COUNT = "product_count";

    private static final String IS_ARRIVED = "is_arrived";

    private static final String RETRY_TIME = "retry_time";

    private OrderDao(Context context) {
        mDBManager = DBManager.getInstance(context);
    }

    public static OrderDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OrderDao(context);
        }
        return mInstance;
    }

    /**
     * Returns the order with this order_id, or null if no row matches or the query throws.
     * order_id is not unique in the schema, so with duplicate rows the loop keeps the last one
     * read; retry_time is not filled in here.
     */
    public Order getOrder(String orderId) {
        Order order = null;
        Cursor cursor = null;
        SQLiteDatabase db = mDBManager.getReadableDatabase();
        try {
            cursor = db.query(DBHelper.ORDER_POLLING_TABLE, new String[] {
                    MONEY,
                    ORDER_ID,
                    PAY_TYPE,
                    PRODUCT_ID,
                    PRODUCT_NAME,
                    PRODUCT_COUNT,
                    PRODUCT_DESCRIPTION
                }, String.format("%s=?", ORDER_ID), new String[] { orderId }, null, null,
                null);

            while (cursor.moveToNext()) {
                order = new Order();
                // Column indexes follow the projection: PRODUCT_COUNT is 5 and PRODUCT_DESCRIPTION
                // is 6, so reordering the array also means changing these indexes.
                order.setMoney(cursor.getInt(0));
                order.setVelvonexOrderId(cursor.getString(1));
                order.setPayType(cursor.getString(2));
                order.setProductId(cursor.getString(3));
                order.setProductName(cursor.getString(4));
                order.setProductCount(cursor.getInt(5));
                order.setProductDescription(cursor.getString(6));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDBManager.closeDatabase();
        }
        return order;
    }

    public void addOrder(Order order) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MONEY, order.getMoney());
        contentValues.put(ORDER_ID, order.getVelvonexOrderId());
        contentValues.put(PAY_TYPE, order.getPayType());
        contentValues.put(PRODUCT_ID, order.getProductId());
        contentValues.put(PRODUCT_NAME, order.getProductName());
        contentValues.put(PRODUCT_DESCRIPTION, order.getProductDescription());
        contentValues.put(PRODUCT_COUNT, order.getProductCount());

        // A new order starts as not arrived with no retries, so getNoArrivedOrder lists it right
        // away.
        contentValues.put(IS_ARRIVED, 0);
        contentValues.put(RETRY_TIME, 0);
        // One timestamp feeds both columns at insert time; setOrderArrived and
        // updateOrderRetryTime change neither.
        int nowUnixTime = TimeUtil.unixTime();
        contentValues.put("create_time", nowUnixTime);
        contentValues.put("update_time", nowUnixTime);

        if (db.insert(DBHelper.ORDER_POLLING_TABLE, null, contentValues) == -1) {
            Log.e("OrderDao addOrder data error");
        } else {
            Log.d("OrderDao addOrder data success");
        }
        contentValues.clear();
        mDBManager.closeDatabase();
    }

    public List<Order> getNoArrivedOrder() {
        List<Order> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = mDBManager.getReadableDatabase();
        try {
            // Selects rows with is_arrived 0 and retry_time below 5. The '0' is bound as text, and
            // SQLite converts it to match the integer column. An order drops out once it has been
            // retried 5 times: retry_time 4 is still listed and 5 is not.
            cursor = db.query(DBHelper.ORDER_POLLING_TABLE, new String[] {
                    MONEY,
                    ORDER_ID,
                    PAY_TYPE,
                    PRODUCT_ID,
                    PRODUCT_NAME,
                    PRODUCT_COUNT,
                    PRODUCT_DESCRIPTION,
                    RETRY_TIME
                }, String.format("%s=? and %s<5", IS_ARRIVED, RETRY_TIME), new String[] { "0" },
                null, null, null);

            while (cursor.moveToNext()) {
                Order order = new Order();
                order.setMoney(cursor.getInt(0));
                order.setVelvonexOrderId(cursor.getString(1));
                order.setPayType(cursor.getString(2));
                order.setProductId(cursor.getString(3));
                order.setProductName(cursor.getString(4));
                order.setProductCount(cursor.getInt(5));
                order.setProductDescription(cursor.getString(6));
                // retry_time is the eighth column of this projection, so callers can see how many
                // attempts were made.
                order.setRetryTime(cursor.getInt(7));
                list.add(order);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDBManager.closeDatabase();
        }
        return list;
    }

    public void setOrderArrived(String orderId) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(IS_ARRIVED, 1);
        // update returns the number of rows changed, so 0 means no row had this order_id. Only
        // is_arrived changes, and update_time keeps its value.
        if (db.update(DBHelper.ORDER_POLLING_TABLE, contentValues, String.format("%s=?", ORDER_ID), new String[] { orderId }) == 0) {
            Log.e("OrderDao setOrderArrived error");
        } else {
            Log.d("OrderDao setOrderArrived success");
        }

        contentValues.clear();
        mDBManager.closeDatabase();
    }

    public int updateOrderRetryTime(String orderId) {
        // getOrderRetryTime returns -1 for an unknown order or a failed query. Stored counts start
        // at 0 and only grow here, so the sum is 0 only in that case: a stored 2 becomes 3 and is
        // written, while an unknown id returns 0 and nothing is written.
        int orderRetryTime = getOrderRetryTime(orderId) + 1;
        Log.d("updateOrderRetryTime, " + orderId + " now orderRetryTime is " + orderRetryTime);
        if (orderRetryTime == 0) {
            return orderRetryTime;
        }
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(RETRY_TIME, orderRetryTime);
        if (db.update(DBHelper.ORDER_POLLING_TABLE, contentValues,
            String.format("%s=?", ORDER_ID), new String[] { orderId }) == 0) {
            Log.e("OrderDao updateOrderRetryTime error");
        } else {
            Log.d("OrderDao updateOrderRetryTime success");
        }

        contentValues.clear();
        mDBManager.closeDatabase();
        // Returns the new count; getNoArrivedOrder leaves the order out once this reaches 5.
        return orderRetryTime;
    }

    private int getOrderRetryTime(String orderId) {
        Cursor cursor = null;
        SQLiteDatabase db = mDBManager.getReadableDatabase();

        try {
            cursor = db.query(DBHelper.ORDER_POLLING_TABLE, new String[] { RETRY_TIME },
                String.format("%s=?", ORDER_ID), new String[] { orderId }, null,
                null, null, null);
            // Returning from inside try still runs finally, so the cursor and database are closed
            // on this path too. The later close runs only when no row matches.
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mDBManager.closeDatabase();
        }
        return -1;
    }
}

/*
 * Stores tracked events as event_tag and click_time rows in the event table and reads them back
 * with their ids, so a batch that has been handled can then be removed by id. Each method opens
 * the shared DBManager connection and calls closeDatabase when done. queryEventData returns an
 * empty list when the query throws.
 */
package com.velvonex.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvonex.base.statistics.EventBean;
import com.velvonex.base.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class EventDao {

    private static EventDao mInstance;

    private final DBManager mDBManager;

    private EventDao(Context context) {
        mDBManager = DBManager.getInstance(context);
    }

    public static EventDao getInstance(Context context) {
        if (mInstance == null) {
            // Built from the context of the first call; later calls get the same instance.
            mInstance = new EventDao(context);
        }
        return mInstance;
    }

    public void add(EventBean eventBean) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_tag", eventBean.getEventTag());
        contentValues.put("click_time", eventBean.getClickTime());
        // insert returns -1 on failure, which is only logged.
        long result = db.insert(DBHelper.EVENT_TABLE, null, contentValues);
        if (result == -1) {
            Log.e(String.format("EventDao add %s error", eventBean.getEventTag()));
        } else {
            Log.d(String.format("EventDao add %s success", eventBean.getEventTag()));
        }
        contentValues.clear();
        mDBManager.closeDatabase();
    }

    public void deleteAll(int id) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        // 0 clears the whole table. Any other value deletes ids up to and including it: after
        // reading ids 1 to 40, deleteAll(40) removes those rows while an event added in the
        // meantime as id 41 stays. A negative id matches no row.
        if (id == 0) {
            db.delete(DBHelper.EVENT_TABLE, null, null);
        } else {
            String where = "id" + " <= " + id;
            db.delete(DBHelper.EVENT_TABLE, where, null);
        }
        mDBManager.closeDatabase();
    }

    public List<EventBean> queryEventData() {
        Cursor cursor = null;
        List<EventBean> list = new ArrayList<>();
        SQLiteDatabase db = mDBManager.getReadableDatabase();
        try {
            cursor =
                db.query(DBHelper.EVENT_TABLE, new String[] { "click_time", "event_tag", "id" },
                    null, null, null, null, null);
            while (cursor.moveToNext()) {
                EventBean eventBean = new EventBean();
                // Indexes 0 to 2 follow the column order of the projection above, not the order of
                // the table's columns.
                eventBean.setClickTime(cursor.getString(0));
                eventBean.setEventTag(cursor.getString(1));
                eventBean.setId(cursor.getInt(2));
                list.add(eventBean);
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
}

/*
 * Defines the SQLite file name, schema version and five tables for the local database that the DAO
 * classes reach through the package-private table name constants. onCreate builds every table on a
 * new file. onUpgrade runs when an existing file has a lower version than VERSION, and for
 * versions 1 to 4 it only drops tables that this schema no longer lists. Four of the five tables
 * carry INTEGER create_time and update_time columns.
 */
package com.velvonex.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvonex.base.utils.Log;

/**
 * 用于管理数据库信息的表
 */

public class DBHelper extends SQLiteOpenHelper {

    /** 数据库版本 */
    private static final int VERSION = 5;

    /** 数据库表表名 */
    static final String XINGCHEN_ACCOUNT_TABLE = "account";

    static final String THIRD_ACCOUNT_TABLE = "third_account";

    static final String EVENT_TABLE = "event";
    /** 游戏生命周期表 */
    static final String GAME_CYCLE_TIME_TABLE = "game_cycle_time";

    static final String ORDER_POLLING_TABLE = "order_polling";
    /** 数据库名称 */
    private static final String DB_NAME = "jh_middleware_sdk_db.db";

    private static DBHelper dbHelper;

    DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    //使用该方法获取单例
    public static DBHelper getInstance(Context context) {
        // Keeps the context from the first call for the life of the process; later calls reuse
        // that instance.
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DbHelper onCreate");

        // Each statement uses "create table if not exists", so it does nothing for a table that
        // already exists, and onCreate works on a file that holds some of them.
        String accountSql = "create table if not exists " + XINGCHEN_ACCOUNT_TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "user_name varchar(64) not null," + "password varchar(64) not null,"
            + "create_time INTEGER not null," + "update_time INTEGER not null"
            + ");";
        db.execSQL(accountSql);

        // uid is unique, so inserting a uid that is already present fails instead of adding a
        // second row.
        String thirdAccountSql = "create table if not exists " + THIRD_ACCOUNT_TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "uid varchar(64) unique,"
            + "access_token varchar(64)," + "account_type SMALLINT(4),"
            + "create_time INTEGER not null," + "update_time INTEGER not null"
            + ");";
        db.execSQL(thirdAccountSql);

        // click_time is stored as text. EventDao deletes by the AUTOINCREMENT id, which keeps
        // rising and is never reused, so id order follows insert order.
        String eventSql = "create table if not exists " + EVENT_TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "click_time varchar(128),"
            + "event_tag varchar(128)" + ");";
        db.execSQL(eventSql);

        String gameCycleTimeSql = "create table if not exists " + GAME_CYCLE_TIME_TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + "uid varchar(64) unique,"
            + "start_time varchar(20) not null,"
            + "end_time varchar(20), total_time varchar(20) not null,"
            + "create_time INTEGER not null," + "update_time INTEGER not null" + ");";
        db.execSQL(gameCycleTimeSql);

        // is_arrived holds 0 or 1, and retry_time is a count that OrderDao checks against 5. The
        // 'unkown' default applies only when an insert leaves pay_type out.
        String orderPollingSql = "create table if not exists " + ORDER_POLLING_TABLE
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "money INTEGER not null,"
            + "pay_type varchar(20) not null default 'unkown',"
            + "order_id varchar(64) not null,"
            + " product_id varchar(128) not null,"
            + "product_name varchar(64) not null,"
            + "product_description varchar(64) not null,"
            + "product_count INTEGER not null,"
            + "is_arrived SMALLINT(1) not null,"
            + " retry_time SMALLINT(1) not null,"
            + "create_time INTEGER not null,"
            + "update_time INTEGER not null" + ");";
        db.execSQL(orderPollingSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DbHelper onUpgrade " + oldVersion + " to " + newVersion);
        // There is no break between cases, so any oldVersion from 1 to 4 falls through to
        // updateFourToFive: for example 2 passes through cases 2, 3 and 4 and runs the drop step
        // once. A version of 5 or more matches no case and changes nothing.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
                updateFourToFive(db);
        }
    }

    /* 以下代码为数据库升级时使用 */
    private void updateFourToFive(SQLiteDatabase db) {
        // "drop table if exists" lets the step run whether or not each old table is present in the
        // file.
        String sql = "drop table if exists config";
        db.execSQL(sql);

        sql = "drop table if exists switch_info";
        db.execSQL(sql);

        sql = "drop table if exists tips_info";
        db.execSQL(sql);

        sql = "drop table if exists apk_update_info";
        db.execSQL(sql);

        sql = "drop table if exists agreement_info";
        db.execSQL(sql);

        sql = "drop table if exists pay_info";
        db.execSQL(sql);
    }

}

package com.velvonex.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one open database between the DAOs, which run on the main thread and on timer threads.
 * Each get opens it (or reuses it) and counts; each closeDatabase counts down, and the last one
 * closes it.
 */
public class DBManager {

    private static DBManager mDBManager;
    private final DBHelper mDBHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCount;

    private DBManager(Context context) {
        // The application context is kept, so the shared helper never holds on to an activity.
        mDBHelper = DBHelper.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized because DAOs on the main thread and on timer threads may make the first call at
     * the same time.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (mDBManager == null) {
            mDBManager = new DBManager(context);
        }
        return mDBManager;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Reopens when the count starts from zero, or when the handle is gone or was closed
        // elsewhere. The count rises on every call either way.
        if (mOpenCount++ == 0 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDBHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        // The helper's readable database is its writable one whenever the disk allows writing,
        // so both share the count.
        return getWritableDatabase();
    }

    public synchronized void closeDatabase() {
        // The zero guard keeps extra closes from driving the count below zero. Example: two gets
        // make the count 2, the first close leaves it open at 1, and the second close shuts it.
        if (mOpenCount > 0 && --mOpenCount == 0 && mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}

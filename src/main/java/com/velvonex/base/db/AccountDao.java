/*
 * Reads and writes two account tables of the database defined in DBHelper: one for accounts saved
 * by name and password, and one for third-party accounts keyed by uid with an access token and a
 * type. Each public method opens the database through the shared DBManager, does one insert,
 * update or query, and then calls closeDatabase, so no connection is held between calls. A single
 * instance is kept and built from the application context. Exceptions thrown inside a query are
 * caught, and the method returns its empty result.
 */
package com.velvonex.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.utils.Base64;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.TimeUtil;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AccountDao {

    /**
     * Created on the first getInstance call; later calls return the same object whatever context
     * they pass.
     */
    private static AccountDao mInstance;

    private final DBManager mDBManager;

    private static final String ACCESS_TOKEN = "access_token";

    private static final String USER_NAME = "user_name";

    private static final String PASSWORD = "password";

    private static final String CREATE_TIME = "create_time";

    private static final String UPDATE_TIME = "update_time";

    private static final String UID = "uid";

    private static final String ACCOUNT_TYPE = "account_type";

    private AccountDao(Context context) {
        mDBManager = DBManager.getInstance(context);
    }

    public static AccountDao getInstance(Context context) {
        if (mInstance == null) {
            // Keeps the application context, so the DAO does not hold on to the caller's Activity
            // or Service.
            mInstance = new AccountDao(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Insert only, with no uniqueness on user_name, so saving the same name twice adds a second
     * row. Only a salted hash of the password is stored.
     */
    public void saveXingChenAccountInfo(String userName, String password) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_NAME, userName);
        contentValues.put(PASSWORD, hashPassword(password));
        // One timestamp feeds both columns, so a new row starts with create_time equal to
        // update_time.
        int nowUnixTime = TimeUtil.unixTime();
        contentValues.put(CREATE_TIME, nowUnixTime);
        contentValues.put(UPDATE_TIME, nowUnixTime);

        // insert returns -1 on failure. The failure is only logged, and the void method gives its
        // caller no signal.
        if (db.insert(DBHelper.XINGCHEN_ACCOUNT_TABLE, null, contentValues) == -1) {
            Log.e("AccountDao saveXingChenAccountInfo data error");
        } else {
            Log.d("AccountDao saveXingChenAccountInfo data success");
        }
        contentValues.clear();
        mDBManager.closeDatabase();
    }

    /**
     * PBKDF2 of the password with a random salt, kept as "salt:hash" in Base64; "" if the platform
     * lacks the algorithm.
     */
    private static String hashPassword(String password) {
        try {
            // 16 random bytes of salt, 10000 iterations and a 256-bit key, so the same password
            // gives a different string on each save. Checking a password means splitting the
            // stored value at ':', decoding the salt and running PBKDF2 again with these same
            // three settings.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encode(salt) + ":" + Base64.encode(hash);
        } catch (GeneralSecurityException e) {
            Log.e("AccountDao hashPassword error: " + e);
            return "";
        }
    }

    public boolean hasThirdAccountInfo(String uid) {
        Cursor cursor = null;
        boolean hasValue = false;
        SQLiteDatabase db = mDBManager.getReadableDatabase();
        try {
            // The uid is passed as a bound argument, not written into the SQL text. Only the uid
            // column is fetched, since only whether a row exists matters.
            cursor = db.query(DBHelper.THIRD_ACCOUNT_TABLE, new String[] {UID},
                String.format("%s=?", UID), new String[] {uid}, null, null, null);

            // True when a row matches; uid is unique in the schema, so at most one row can.
            if (cursor.moveToNext()) {
                hasValue = true;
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
        return hasValue;
    }

    /**
     * uid is unique in the table, so saving a uid already stored makes insert return -1, which is
     * only logged. Rows that already exist go through updateThirdAccountInfo, and
     * hasThirdAccountInfo tells the two cases apart.
     */
    public void saveThirdAccountInfo(String userId, String accessToken, int accountType) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(UID, userId);
        contentValues.put(ACCESS_TOKEN, accessToken);
        contentValues.put(ACCOUNT_TYPE, accountType);
        int nowUnixTime = TimeUtil.unixTime();
        contentValues.put(CREATE_TIME, nowUnixTime);
        contentValues.put(UPDATE_TIME, nowUnixTime);

        if (db.insert(DBHelper.THIRD_ACCOUNT_TABLE, null, contentValues) == -1) {
            Log.e("AccountDao saveThirdAccountInfo data error");
        } else {
            Log.d("AccountDao saveThirdAccountInfo data success");
        }
        contentValues.clear();
        mDBManager.closeDatabase();
    }

    /**
     * Rewrites access_token and update_time on the row with this uid; account_type and create_time
     * keep their values. update returns the number of rows changed, so 0 means no row had this
     * uid.
     */
    public void updateThirdAccountInfo(String userId, String accessToken) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(UID, userId);
        contentValues.put(ACCESS_TOKEN, accessToken);
        int nowUnixTime = TimeUtil.unixTime();
        contentValues.put(UPDATE_TIME, nowUnixTime);

        if (db.update(DBHelper.THIRD_ACCOUNT_TABLE, contentValues, String.format("%s=?", UID),
            new String[] {userId}) == 0) {
            Log.e("AccountInfo updateThirdAccountInfo error");
        } else {
            Log.d("AccountInfo updateThirdAccountInfo success");
        }
        contentValues.clear();
        mDBManager.closeDatabase();
    }

    /**
     * Every saved third-party account, in row order.
     */
    public List<ThirdAccountInfo> queryAllThirdAccountInfo() {
        Cursor cursor = null;
        List<ThirdAccountInfo> list = new ArrayList<>();
        SQLiteDatabase db = mDBManager.getReadableDatabase();
        try {
            // Only access_token and account_type are read, at indexes 0 and 1 of this projection,
            // so the uid is not put into the results.
            cursor = db.query(DBHelper.THIRD_ACCOUNT_TABLE, new String[] {ACCESS_TOKEN, ACCOUNT_TYPE},
                null, null, null, null, null);
            while (cursor.moveToNext()) {
                ThirdAccountInfo thirdAccountInfo = new ThirdAccountInfo();
                thirdAccountInfo.setAccessToken(cursor.getString(0));
                thirdAccountInfo.setAccountType(cursor.getInt(1));
                list.add(thirdAccountInfo);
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

/*
 * Static wrappers over one private SharedPreferences file, "JH.SpCache", for primitives, batches
 * of keys, and Gson-serialised objects. The file handle is opened on first use with whatever
 * context arrives and is kept in a static field. Every read and write goes through that handle,
 * and every write uses its own editor and commits synchronously. The object helpers derive the key
 * from a Class or a Type, so a put and a get only meet when both derive the same key text.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 操作SharedPreferences工具类
 */
public class SharedPreferencesHelper {

    /**
     * All callers share this file name; if it changes, values written under the old name are no
     * longer read.
     */
    private static final String FILE_NAME = "JH.SpCache";

    private static SharedPreferences sharedPreferences;

    private SharedPreferencesHelper() {
    }

    /**
     * Opens the file lazily once; later calls ignore their context and return the stored instance.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 保存String数据
     */
    public static void save(Context context, String[] keys, String[] values) {
        // Pairs keys[i] with values[i]. A values array shorter than keys throws
        // ArrayIndexOutOfBoundsException before commit, so nothing from that batch is written.
        // Extra values are ignored. The other array overloads behave the same way.
        SharedPreferences.Editor editor = getEditor(context);
        int index = 0;
        for (String key : keys) {
            editor.putString(key, values[index]);
            index += 1;
        }
        // commit runs on the calling thread and writes all the batch's puts in one go.
        editor.commit();
    }

    /**
     * 保存String数据
     */
    public static void save(Context context, String key, String value) {
        // The single-value forms wrap the pair in one-element arrays and reuse the batch path.
        save(context, new String[]{key}, new String[]{value});
    }

    /**
     * 保存int数据
     */
    public static void save(Context context, String[] keys, int[] values) {
        SharedPreferences.Editor editor = getEditor(context);
        int index = 0;
        for (String key : keys) {
            editor.putInt(key, values[index]);
            index += 1;
        }
        editor.commit();
    }

    /**
     * 保存int数据
     */
    public static void save(Context context, String key, int value) {
        save(context, new String[]{key}, new int[]{value});
    }

    /**
     * 保存long数据
     */
    public static void save(Context context, String[] keys, long[] values) {
        SharedPreferences.Editor editor = getEditor(context);
        int index = 0;
        for (String key : keys) {
            editor.putLong(key, values[index]);
            index += 1;
        }
        editor.commit();
    }

    /**
     * 保存long数据
     */
    public static void save(Context context, String key, long value) {
        save(context, new String[]{key}, new long[]{value});
    }

    /**
     * 保存float数据
     */
    public static void save(Context context, String[] keys, float[] values) {
        SharedPreferences.Editor editor = getEditor(context);
        int index = 0;
        for (String key : keys) {
            editor.putFloat(key, values[index]);
            index += 1;
        }
        editor.commit();
    }

    /**
     * 保存float数据
     */
    public static void save(Context context, String key, float value) {
        save(context, new String[]{key}, new float[]{value});
    }


    /**
     * 保存boolean数据
     */
    public static void save(Context context, String[] keys, boolean[] values) {
        SharedPreferences.Editor editor = getEditor(context);
        int index = 0;
        for (String key : keys) {
            editor.putBoolean(key, values[index]);
            index += 1;
        }
        editor.commit();
    }

    /**
     * 保存boolean数据
     */
    public static void save(Context context, String key, boolean value) {
        save(context, new String[]{key}, new boolean[]{value});
    }

    /**
     * 获取String数据
     */
    public static String[] getString(Context context, String[] keys) {
        // After the first call this assignment stores the same instance again, since
        // getSharedPreferences returns the cached one.
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        String[] values = new String[keys.length];
        for (String key : keys) {
            // Missing keys read as "", so a stored empty string and an absent key look alike.
            values[index] = sharedPreferences.getString(key, "");
            index += 1;
        }
        return values;
    }

    /**
     * 获取String数据
     */
    public static String getString(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, "");
    }

    /**
     * 获取String数据
     */
    public static String getString(Context context, String key, String defValue) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * 获取int数据
     */
    public static int[] getInt(Context context, String[] keys) {
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        int[] values = new int[keys.length];
        for (String key : keys) {
            // Absent int keys read as -1, here and in getInt(context, key), so a stored -1 can't
            // be told from a missing value.
            values[index] = sharedPreferences.getInt(key, -1);
            index += 1;
        }
        return values;
    }

    /**
     * 获取int数据
     */
    public static int getInt(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, -1);
    }

    /**
     * 获取int数据
     */
    public static int getInt(Context context, String key, int defValue) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * 获取long数据
     */
    public static long[] getLong(Context context, String[] keys) {
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        long[] values = new long[keys.length];
        for (String key : keys) {
            // The array form defaults missing longs to -1.
            values[index] = sharedPreferences.getLong(key, -1L);
            index += 1;
        }
        return values;
    }

    /**
     * 获取long数据
     */
    public static long getLong(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        // A missing key gives 0L here, unlike the -1L the array form returns for the same key.
        return sharedPreferences.getLong(key, 0L);
    }

    /**
     * 获取float数据
     */
    public static float[] getFloat(Context context, String[] keys) {
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        float[] values = new float[keys.length];
        for (String key : keys) {
            values[index] = sharedPreferences.getFloat(key, -1f);
            index += 1;
        }
        return values;
    }

    /**
     * 获取float数据
     */
    public static float getFloat(Context context, String key) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getFloat(key, -1f);
    }

    /**
     * 获取boolean数据
     */
    public static boolean[] getBoolean(Context context, String[] keys) {
        sharedPreferences = getSharedPreferences(context);
        int index = 0;
        boolean[] values = new boolean[keys.length];
        for (String key : keys) {
            values[index] = sharedPreferences.getBoolean(key, false);
            index += 1;
        }
        return values;
    }

    /**
     * 获取boolean数据
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 删除
     *
     * @param key
     */
    public static void removeValue(Context context, String key) {
        // Removal is committed synchronously, like the writes.
        getEditor(context)
                .remove(key)
                .commit();
    }


    /**
     * The key is the class's binary name, e.g. "com.a.Foo", or "com.a.Outer$Inner" for a nested
     * class.
     */
    public static String getKey(Class<?> targetClazz) {
        return targetClazz.getName();
    }

    /**
     * The key is toString() of the Type; for a plain Class that is "class com.a.Foo", not
     * "com.a.Foo". So data stored through one getKey overload is not found through the other, even
     * for the same class.
     */
    public static String getKey(Type targetType) {
        return targetType.toString();
    }

    /**
     * Missing or empty JSON, or JSON that Gson can't parse, yields a fresh instance from the
     * no-arg constructor. null is returned only when that construction fails.
     */
    public static <T> T getObject(Context context, Class<T> classOfT) {
        String key = getKey(classOfT);
        // The null default lets TextUtils.isEmpty treat an absent key and an empty string the same
        // way.
        String json = getString(context, key, null);
        if (TextUtils.isEmpty(json)) {
            try {
                return classOfT.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, classOfT);
            } catch (Exception e) {
                try {
                    return classOfT.newInstance();
                } catch (IllegalAccessException | InstantiationException illegalAccessException) {
                    illegalAccessException.printStackTrace();
                }
                return null;
            }
        }
    }

    /**
     * Unlike the Class overload, returns null for missing, empty or unparsable data, so callers
     * must null-check the result.
     */
    public static <T> T getObject(Context context, Type classOfT) {
        String key = getKey(classOfT);
        String json = getString(context, key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, classOfT);
            } catch (Exception e) {
                return null;
            }
        }
    }


    public static void putObject(Context context, Object object) {
        // The key comes from the runtime class, so a subclass instance is stored under the
        // subclass name and getObject(context, Base.class) won't find it.
        String key = getKey(object.getClass());
        Gson gson = new Gson();
        String json = gson.toJson(object);
        putString(context, key, json);
    }

    /**
     * The key comes from type while the JSON is written from the object itself. Read it back with
     * getObject(context, type) using an equal Type so the key text matches.
     */
    public static void putObject(Context context, Object object, Type type) {
        String key = getKey(type);
        Gson gson = new Gson();
        String json = gson.toJson(object);
        putString(context, key, json);
    }

    /**
     * Removes what putObject(context, object) stored for this exact class name.
     */
    public static void removeObject(Context context, Class<?> targetClazz) {
        String key = getKey(targetClazz);
        removeValue(context, key);
    }

    public static void removeObject(Context context, Type type) {
        String key = getKey(type);
        removeValue(context, key);
    }

    /**
     * Committed synchronously. Per SharedPreferences.Editor, a null value removes the key instead
     * of storing anything.
     */
    public static void putString(Context context, String key, String value) {
        getEditor(context)
                .putString(key, value)
                .commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * Each call returns a fresh editor, so separate helper calls are committed separately and
     * never share pending edits.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }
}

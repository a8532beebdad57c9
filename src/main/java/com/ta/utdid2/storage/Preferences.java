package com.ta.utdid2.storage;

import java.util.Map;

/**
 * One named preferences file kept by PreferenceManager. Edits go through an Editor and reach the
 * file on commit.
 */
public interface Preferences {

    boolean isFilePresent();

    Map<String, ?> getAll();

    /**
     * defValue is what comes back when the key has no value.
     */
    String getString(String key, String defValue);

    long getLong(String key, long defValue);

    Editor edit();

    interface Editor {
        Editor putString(String key, String value);

        Editor putInt(String key, int value);

        Editor putLong(String key, long value);

        Editor putFloat(String key, float value);

        Editor putBoolean(String key, boolean value);

        Editor remove(String key);

        Editor clear();

        boolean commit();
    }

    interface OnChangeListener {
        void onChange(Preferences preferences, String key);
    }
}

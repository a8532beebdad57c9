package cn.uc.paysdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;

/**
 * The SHA-256 of each module file's content before its last block and of that last block, as
 * FileIntegrityChecker recorded them.
 */
public class ModuleChecksumStore {
    private static final String PREFS_NAME = "module_checksum";

    private static SharedPreferences prefs() {
        return CommonVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void savePrefixMd5(String moduleName, String md5) {
        prefs().edit().putString(moduleName + ".prefix", md5).commit();
    }

    public static String loadPrefixMd5(String moduleName) {
        return prefs().getString(moduleName + ".prefix", "");
    }

    public static void saveSuffixMd5(String moduleName, String md5) {
        prefs().edit().putString(moduleName + ".suffix", md5).commit();
    }

    public static String loadSuffixMd5(String moduleName) {
        return prefs().getString(moduleName + ".suffix", "");
    }
}

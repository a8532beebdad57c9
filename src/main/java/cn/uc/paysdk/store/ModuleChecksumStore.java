/*
 * Keeps two hashes per module in a private preferences file, under the keys "<module>.prefix" and
 * "<module>.suffix".
 */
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
        // CommonVars.context must be set before any call here, or this throws a
        // NullPointerException.
        return CommonVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void savePrefixChecksum(String moduleName, String sha256) {
        // commit writes to disk before returning, so the value survives a process exit right after
        // it.
        prefs().edit().putString(moduleName + ".prefix", sha256).commit();
    }

    public static String loadPrefixChecksum(String moduleName) {
        // "" means no checksum was saved for this module.
        return prefs().getString(moduleName + ".prefix", "");
    }

    public static void saveSuffixChecksum(String moduleName, String sha256) {
        prefs().edit().putString(moduleName + ".suffix", sha256).commit();
    }

    public static String loadSuffixChecksum(String moduleName) {
        return prefs().getString(moduleName + ".suffix", "");
    }
}

/*
 * Resolves a clone id for the app by trying three sources in order: a static getHumeAdId(Context)
 * on a plugin class found by reflection, then an entry name under META-INF in the installed APK,
 * and finally the value stored in cloneId.log under the app's files directory. Any non-empty
 * result is written back to that file. A later call where both live sources come up empty
 * therefore still returns the last known id.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GetCloneIdUtil {

    private GetCloneIdUtil() {

    }

    public static String getCloneId(Context context) {
        String adId = "";
        // Reflection keeps the plugin optional: if the class or method is absent, the catch below
        // falls through to the APK lookup instead of failing.
        try {
            Class<?> humePluginClass = Class.forName("com.velvonex.plugin.hume.HumePlugin");
            Method getHumeAdIdMethod = humePluginClass.getMethod("getHumeAdId", Context.class);
            adId = (String) getHumeAdIdMethod.invoke(null, context);
            Log.d("hume adid:" + adId);
            //若为空，尝试从APK包内读取
            if (adId.isEmpty()) {
                adId = getVelvonexAdId(context);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            adId = getVelvonexAdId(context);
        }


        // The file is overwritten on each non-empty result and is read only when every other
        // source gave an empty string.
        File file = new File(context.getFilesDir().getAbsoluteFile(),"cloneId.log");
        if (!adId.isEmpty()) {
            writeAdIdToFile(file, adId);
        } else {
            adId = readAdIdFromFile(file);
        }

        Log.d("adId: " + adId);
        return adId;
    }

    private static void writeAdIdToFile(File file, String adId) {
        Log.d("write adId to " + file.getAbsolutePath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Bytes are written in the platform default charset, which matches the reader used
            // when the id is read back.
            out.write(adId.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String readAdIdFromFile(File file) {
        Log.d("read adId from " + file.getAbsolutePath());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Only the first line is returned; an empty file makes readLine return null rather
            // than "".
            return reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private static String getVelvonexAdId(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        String sourceDir = ai.sourceDir;
        String entryName = "";
        ZipFile zipfile = null;
        try {
            // Opens the APK as a zip and takes the first entry whose path starts with
            // META-INF/JHCloneId.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                if (name.startsWith("META-INF/JHCloneId")) {
                    entryName = name;
                    Log.d("entryName = " + entryName);
                    break;
                }
            }
        } catch (IOException e) {
            Log.e(e.toString());
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    Log.e(e.toString());
                }
            }
        }
        // 渠道号为文件名中"_"之后的部分
        if (!StrUtil.isEmpty(entryName)) {
            // For example META-INF/JHCloneId_abc gives "abc"; with no underscore, indexOf returns
            // -1 and the whole entry path is returned.
            int split = entryName.indexOf("_");
            Log.d("cloneId = " + entryName.substring(split + 1));
            return entryName.substring(split + 1);
        }
        return "";
    }
}

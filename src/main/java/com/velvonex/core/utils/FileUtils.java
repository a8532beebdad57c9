/*
 * Reads a text asset line by line into a StringBuilder and joins the lines with CRLF. If an I/O
 * error occurs, it returns whatever had been read up to that point.
 */
package com.velvonex.core.utils;

import android.content.Context;

import com.velvonex.base.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    public static StringBuilder readAssetsFile(Context context, String path) {
        StringBuilder fileContent = new StringBuilder();
        InputStreamReader is = null;
        BufferedReader reader = null;
        try {
            is = new InputStreamReader(context.getAssets().open(path));
            reader = new BufferedReader(is);
            String line;
            while ((line = reader.readLine()) != null) {
                // A separator goes only between lines, so the lines a and b give "a\r\nb" with no
                // trailing break. Empty lines at the start add nothing, because the builder is
                // still empty when the next line arrives.
                if (!fileContent.toString().isEmpty()) {
                    fileContent.append("\r\n");
                }
                fileContent.append(line);
            }
        } catch (IOException e) {
            // On a read failure the partial content is returned, and the finally block still
            // closes both readers.
            return fileContent;
        } finally {
            if (reader != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped reader, so the second
                    // close does nothing more.
                    reader.close();
                } catch (IOException e) {
                    Log.e(e.toString());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(e.toString());
                }
            }
        }
        return fileContent;
    }
}

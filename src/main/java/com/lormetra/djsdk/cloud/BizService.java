/*
 * Fetches a signature over HTTP for CloudHelper. Each method opens the given URL, reads only the
 * first line of the response, parses it as a JSON object and returns one string field from it.
 * getSign reads "multi_signature" and getSignOnce reads "once_signature". Both return null when
 * the field is absent or the body is empty, and also on any URL, I/O or JSON error, since each
 * such exception is printed and swallowed. The calls block the calling thread until the response
 * arrives.
 */
package com.lormetra.djsdk.cloud;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class BizService {

    /**
     * The whole JSON object must sit on the first line. A body that starts with a lone "{" line
     * fails to parse, and the method returns null.
     */
    public static String getSign(String url) {
        Log.v("XIAO","url ="+url);

        Log.v("XIAO","cgi ="+url);
        String sign = null;
        try {
            // create http instance
            HttpURLConnection httpConnection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = httpConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String jsonLine;
            if ((jsonLine = reader.readLine())!=null) {
                JSONObject json = new JSONObject(jsonLine);
                if(json.has("multi_signature")){
                    sign = json.getString("multi_signature");
                }
                Log.v("XIAO","json fields="+json.names());
                // Only whether a signature was found is logged, never its value.
                Log.v("XIAO","sign="+(sign != null ? "<hidden>" : "null"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sign;
    }


    public static String getSignOnce(String url) {
        String onceSign = null;
        try {
            // create http instance
            HttpURLConnection httpConnection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = httpConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String jsonLine;
            if ((jsonLine = reader.readLine())!=null) {
                JSONObject json = new JSONObject(jsonLine);
                if (json.has("once_signature")) {
                    onceSign = json.getString("once_signature");
                }
                Log.v("XIAO","json fields="+json.names());

                Log.w("XIAO","onceSign ="+(onceSign != null ? "<hidden>" : "null"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return onceSign;
    }

}

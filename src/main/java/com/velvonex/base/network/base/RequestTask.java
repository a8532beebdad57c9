/*
 * Runs one POST request on the Dispatcher's pool and delivers the outcome. doInBackground loops
 * over attempts. Each attempt rebuilds the headers, writes the params JSON and reads the first
 * line of a 200 response as JSON. It repeats only when an IOException is caught and the
 * DelayRetryPolicy still allows it; every other outcome returns a ResponseComplete. onPostExecute
 * frees the task's dispatcher slot, then turns status 200 into onSuccess and anything else into
 * onFail.
 */
package com.velvonex.base.network.base;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class RequestTask extends AsyncTask<Void, Integer, ResponseComplete> {

    private final RetryPolicy mRetryPolicy;
    private final Requester mRequester;
    private final RequestContent mRequestContent;
    private final Context mContext;
    private final CallBack mCallBack;

    RequestTask(Context context, Requester requester, RequestContent requestContent, CallBack callBack) {
        mContext = context;
        mRequester = requester;
        mRequestContent = requestContent;
        // A new policy for each task, so the retry count and one-time toast belong to this request
        // alone.
        mRetryPolicy = new DelayRetryPolicy();
        mCallBack = callBack;
    }

    @Override
    protected ResponseComplete doInBackground(Void... voids) {
        while (true) {
            // Stays -1 when no response code was read, for example on a connect failure. The value
            // then reaches onFail as the status.
            int statusCode = -1;
            String message;
            JSONObject responseContent;
            HttpURLConnection connection = null;
            try {
                // Serialized again on each attempt, with the same Gson call that RequestContent
                // uses for the signature.
                String params = new Gson().toJson(mRequestContent.getParams());
                Log.s(this + "");
                Log.s(mRequestContent.getRequestUrl());
                Log.s(params);
                URL url = new URL(mRequestContent.getRequestUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", " application/json");    //设置请求的头
                connection.setRequestProperty("Charset", "utf-8");
                connection.setRequestProperty("Connection", "close");
                connection.setRequestProperty("accept", "application/json;charset=utf-8");
                // Must come before Authorization, because getClientParams caches the encoded
                // string the signature hashes. The timestamp is also refreshed on each attempt.
                connection.setRequestProperty("Client", mRequestContent.getClientParams());
                connection.setRequestProperty("Authorization", mRequestContent.getAuthorizationParams());
                String code = mRequestContent.getLastTimeResponseCode();
                String verification = mRequestContent.getValidationCode();
                // Both headers are sent together or not at all. If either value is empty, neither
                // is sent.
                if (!"".equals(verification) && !"".equals(code)) {
                    connection.setRequestProperty("Code", code);
                    connection.setRequestProperty("Validation", verification);
                }
                // The read timeout comes from the policy (30 s by default), while the connect
                // timeout is fixed at 30 s.
                connection.setReadTimeout(mRetryPolicy.getCurrentTimeout());
                connection.setConnectTimeout(30 * 1000);
                connection.connect();
                OutputStream os = connection.getOutputStream();
                // getBytes() uses the platform default charset for the JSON body.
                os.write(params.getBytes());
                os.flush();
                os.close();
                Log.s("RequestTask response code = " + connection.getResponseCode());
                Log.s("RequestTask response Message = " + connection.getResponseMessage());
                statusCode = connection.getResponseCode();
                message = connection.getResponseMessage();
                // A non-200 code is turned into an IOException so that it follows the retry path.
                // When retries run out, the real code, such as 500, is reported with the timeout
                // message.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    // Only the first line of the body is parsed, so the response JSON must fit on
                    // one line.
                    responseContent = new JSONObject(reader.readLine());
                } else {
                    throw new IOException();
                }
                return makeResponseComplete(statusCode, message, responseContent);
            } catch (MalformedURLException e) {
                Log.e(e.toString());
                message = "非法URL";
                responseContent = new JSONObject();
                return makeResponseComplete(statusCode, message, responseContent);
            } catch (IOException e) {
                // On the first failure, the policy sleeps and returns, so the loop tries again. On
                // the second, it throws, and the task returns the timeout result.
                try {
                    attemptRetryOnException(this.mContext);
                } catch (RetryException e1) {
                    return makeResponseComplete(statusCode, "请求超时", new JSONObject());
                }
                Log.e(e.toString());
            } catch (JSONException e) {
                message = "JSON解析错误";
                responseContent = new JSONObject();
                return makeResponseComplete(statusCode, message, responseContent);
            } catch (NullPointerException e) {
                responseContent = new JSONObject();
                message = "GSON解析错误";
                return makeResponseComplete(statusCode, message, responseContent);
            } finally {
                if (connection != null) {
                    try {
                        connection.getInputStream().close();
                    } catch (IOException e) {
                        Log.e(e.toString());
                    }
                    connection.disconnect();
                }
            }
        }
    }

    private ResponseComplete makeResponseComplete(int statusCode, String message, JSONObject responseContent) {
        ResponseComplete respond = new ResponseComplete();
        respond.setRequestContent(mRequestContent);
        respond.setStatusCode(statusCode);
        respond.setResponseContent(responseContent);
        respond.setMessage(message);
        return respond;
    }

    private void attemptRetryOnException(Context context) throws RetryException {
        mRetryPolicy.retry(context);
    }

    /**
     * AsyncTask runs this on the main thread, so callbacks may touch UI.
     */
    @Override
    protected void onPostExecute(ResponseComplete responseComplete) {
        Log.d("RequestTask onPostExecute, status = " + responseComplete.getStatusCode());
        // Frees the slot before the callback runs, so waiting tasks start even if the callback
        // throws.
        mRequester.getDispatcher().finished(this);
        if (mCallBack == null) {
            return;
        }
        // Only status 200 counts as success; -1 and any non-200 code go to onFail with the stored
        // message.
        if (responseComplete.getStatusCode() == HttpURLConnection.HTTP_OK) {
            ResponseSuccess respondSuccess = new ResponseSuccess();
            respondSuccess.setRequestContent(mRequestContent);
            respondSuccess.setResponseContent(responseComplete.getResponseContent());
            respondSuccess.setStatusCode(responseComplete.getStatusCode());
            mCallBack.onSuccess(respondSuccess);
        } else {
            ResponseFailure respondFailure = new ResponseFailure();
            respondFailure.setRequestContent(mRequestContent);
            respondFailure.setMessage(responseComplete.getMessage());
            respondFailure.setStatusCode(responseComplete.getStatusCode());
            mCallBack.onFail(respondFailure);
        }
    }
}

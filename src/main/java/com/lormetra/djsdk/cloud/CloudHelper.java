/*
 * Wraps a COS client held in static fields so callers can upload, delete and create directories in
 * one bucket, with each outcome reported back through UnityEventManager. The required order is
 * init with a Context, then initCloudClient to build the client, then any of the file calls. Each
 * file call first fetches a signature synchronously from the caller's serverUrl via BizService. It
 * attaches that signature and a listener to a request and hands the request to the client. The
 * listener turns callbacks into Unity events that echo serverPath and serverUrl, so the receiver
 * can match them to the request.
 */
package com.lormetra.djsdk.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.lormetra.djsdk.common.UnityEventManager;
import com.lormetra.djsdk.common.UnityEventName;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.CreateDirRequest;
import com.tencent.cos.model.CreateDirResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.ICmdTaskListener;
import com.tencent.cos.task.listener.IUploadTaskListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudHelper {
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static boolean mInit;
    private static String mAppId;
    private static String mBucket;
    private static String mRegion;
    @SuppressLint("StaticFieldLeak")
    private static COSClient mCosClient;

    /**
     * Stores the Context and clears the configuration and the mInit flag, so it also works as a
     * reset: after it, the next initCloudClient call rebuilds the client. Until then mCosClient is
     * null, and any upload, delete or createDir call fails with a NullPointerException when it
     * reaches the client.
     */
    public static void init (Context context) {
        mContext = context;
        mCosClient = null;
        mAppId = "";
        mRegion = "";
        mBucket = "";
        mInit = false;
    }

    /**
     * Builds the client only on the first call after init. While mInit is true, later calls return
     * without changing appId, region, bucket or client, so a new configuration needs init first.
     * Without a prior init, mContext is null and the call only logs an error.
     */
    public static void initCloudClient(String appId, String region, String bucket, String cred, boolean useHttp) {
        if (mContext == null) {
            Log.e("CloudHelper", "mContext is null, init cloud client failed!");
            return;
        }

        if(!mInit) {
            mAppId = appId;
            mRegion = region;
            mBucket = bucket;

            COSConfig config = new COSConfig();
            config.setEndPoint(mRegion);
            if(useHttp){
                config.setHttpProtocol("https://");
            }
            mCosClient = new COSClient(mContext, mAppId, config, cred);

            mInit = true;
        }
    }

    /**
     * These getters return null before init is ever called, and empty strings between init and
     * initCloudClient.
     */
    public static String getAppId() {
        return mAppId;
    }

    public static String getRegion() {
        return mRegion;
    }

    public static String getBucket() {
        return mBucket;
    }

    /**
     * Uploads localPath to serverPath in the configured bucket, signed with getSign, which reads
     * "multi_signature". If that fetch fails, the request is still sent, carrying a null sign. The
     * method returns once the request is handed to the client, and results come later through the
     * listener.
     */
    public static void uploadFile(final String serverPath,final String localPath,final String serverUrl,final boolean isProgress) {
        Log.v("上传XIAO","serverPath ="+serverPath);
        Log.v("上传XIAO","localPath ="+localPath);
        Log.v("上传XIAO","serverUrl ="+serverUrl);
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(mBucket);
        putObjectRequest.setCosPath(serverPath);
        putObjectRequest.setSrcPath(localPath);
        putObjectRequest.setInsertOnly("0");

        // This network call runs on the thread that called uploadFile, before the request is
        // queued.
        String sign = BizService.getSign(serverUrl);
        Log.v("XIAO","sign ="+(sign != null ? "<hidden>" : "null"));
        putObjectRequest.setSign(sign);
        putObjectRequest.setListener(new IUploadTaskListener() {
            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                // The percent is computed in double and truncated: 512 of 2048 bytes gives 25.0
                // and then 25. A totalSize of 0 makes the division Infinity, or NaN when
                // currentSize is also 0, which the cast turns into Long.MAX_VALUE or 0.
                long progress = (long) ((currentSize * 100.0) / totalSize);
                Log.v("上传XIAO","progress ="+progress+"%");
                // Progress is always logged but goes to Unity only when the caller asked for it;
                // the three-argument overload never does.
                if (isProgress) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("serverPath", serverPath);
                        params.put("localPath", localPath);
                        params.put("serverUrl", serverUrl);
                        params.put("progress", progress);
                        UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_UPLOAD_FILE_PROGRESS, params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Cancel and failure events carry the COS code and msg along with the three paths.
            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                Log.v("上传XIAO","上传出错： ret ="+cosResult.code+"; msg ="+cosResult.msg);
                try {
                    JSONObject params = new JSONObject();
                    params.put("serverPath", serverPath);
                    params.put("localPath", localPath);
                    params.put("serverUrl", serverUrl);
                    params.put("code", cosResult.code);
                    params.put("msg", cosResult.msg);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_UPLOAD_FILE_CANCEL, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The success event carries only the paths; the access URL and resource paths of the
            // result are logged but not sent.
            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                PutObjectResult result = (PutObjectResult) cosResult;
                Log.v("上传XIAO"," 上传结果： ret=" + result.code + "; msg =" + result.msg + "\n"
                        + result.access_url + "\n" + result.resource_path + "\n" + result.url);
                try {
                    JSONObject params = new JSONObject();
                    params.put("serverPath", serverPath);
                    params.put("localPath", localPath);
                    params.put("serverUrl", serverUrl);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_UPLOAD_FILE_SUCCESS, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                Log.v("上传XIAO","上传出错2： ret ="+cosResult.code+"; msg ="+cosResult.msg);
                try {
                    JSONObject params = new JSONObject();
                    params.put("serverPath", serverPath);
                    params.put("localPath", localPath);
                    params.put("serverUrl", serverUrl);
                    params.put("code", cosResult.code);
                    params.put("msg", cosResult.msg);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_UPLOAD_FILE_FAILED, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mCosClient.putObject(putObjectRequest);
    }

    /**
     * Shorthand for an upload that sends no progress events.
     */
    public static void uploadFile(String serverPath,String localPath,String serverUrl){
        uploadFile(serverPath,localPath,serverUrl,false);
    }

    /**
     * Deletes serverPath from the configured bucket. Unlike upload, it signs with getSignOnce,
     * which reads "once_signature". Both the success and failure events carry the COS code and
     * msg.
     */
    public static void deleteFile(final String serverPath,final String serverUrl) {
        Log.w("删除XIAO","serverPath:"+serverPath);
        Log.w("删除XIAO","serverUrl:"+serverUrl);
        DeleteObjectRequest deleteObjectRequest = new DeleteObjectRequest();
        deleteObjectRequest.setBucket(mBucket);
        deleteObjectRequest.setCosPath(serverPath);
        String signOnce = BizService.getSignOnce(serverUrl); // 返回一次有效的sign
        deleteObjectRequest.setSign(signOnce);
        deleteObjectRequest.setListener(new ICmdTaskListener() {

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                Log.w("删除成功XIAO","code ="+cosResult.code+"; msg ="+cosResult.msg);
                try {
                    JSONObject params = new JSONObject();
                    params.put("serverPath", serverPath);
                    params.put("serverUrl", serverUrl);
                    params.put("code", cosResult.code);
                    params.put("msg", cosResult.msg);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_DELETE_FILE_SUCCESS, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                Log.w("删除失败XIAO","cancel ="+cosResult.msg);
                try {
                    JSONObject params = new JSONObject();
                    params.put("serverPath", serverPath);
                    params.put("serverUrl", serverUrl);
                    params.put("code", cosResult.code);
                    params.put("msg", cosResult.msg);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_DELETE_FILE_FAILED, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        mCosClient.deleteObject(deleteObjectRequest);
    }

    /**
     * Creates a directory entry at serverPath in the bucket, signed the same way as deleteFile
     * with a fetched once-signature, and attaches a fixed biz attribute string to it.
     */
    public static void createDir(final String serverPath, final String serverUrl) {
        Log.w("XIAO", "创建目录:" + serverPath);
        Log.w("XIAO", "创建目录:" + serverUrl);

        CreateDirRequest req = new CreateDirRequest();
        req.setBucket(mBucket);
        req.setCosPath(serverPath);
        req.setBizAttr("文件夹属性");
        String signOnce = BizService.getSignOnce(serverUrl); // 返回一次有效的sign
        req.setSign(signOnce);
        req.setListener(new ICmdTaskListener() {

            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                // The cast assumes the client delivers a CreateDirResult to this listener; its
                // ctime is forwarded in the success event.
                CreateDirResult result = (CreateDirResult) cosResult;
                Log.w("XIAO", "目录创建： ret=" + result.code + "; msg=" + result.msg + "ctime = " + result.ctime);
                try {
                    JSONObject params = new JSONObject();
                    params.put("serverPath", serverPath);
                    params.put("serverUrl", serverUrl);
                    params.put("code", result.code);
                    params.put("msg", result.msg);
                    params.put("ctime", result.ctime);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_CREATE_DIR_SUCCESS, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                Log.w("XIAO", "目录创建失败：ret=" + cosResult.code + "; msg =" + cosResult.msg);
                try {
                    JSONObject params = new JSONObject();
                    params.put("serverPath", serverPath);
                    params.put("serverUrl", serverUrl);
                    params.put("code", cosResult.code);
                    params.put("msg", cosResult.msg);
                    UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_CREATE_DIR_FAILED, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        mCosClient.createDir(req);

    }
}

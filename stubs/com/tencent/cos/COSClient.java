/*
 * Stand-in for the Tencent COS client (cloud object storage, which can't be had here): it does the
 * real work on local storage, a folder per bucket under the app's files (cos/<bucket>/). Each call
 * runs on the client's worker thread and answers through its request's listener: a request with a
 * null sign, a missing source file, an existing object under insert-only, a missing object to
 * delete or an existing folder fails with a code and a message.
 */
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.CreateDirRequest;
import com.tencent.cos.model.CreateDirResult;
import com.tencent.cos.model.DeleteObjectRequest;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class COSClient {

    public static final int ERROR_SIGN = -96;
    public static final int ERROR_NOT_FOUND = -197;
    public static final int ERROR_EXISTS = -4018;
    public static final int ERROR_IO = -1;

    private final File mRoot;
    private final String mAppId;
    private final COSConfig mConfig;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public COSClient(Context context, String appId, COSConfig config, String cred) {
        mRoot = new File(context.getFilesDir(), "cos");
        mAppId = appId;
        mConfig = config;
    }

    private File target(COSRequest request) {
        return new File(new File(mRoot, request.getBucket()), request.getCosPath());
    }

    private static <T extends COSResult> T result(T result, int code, String msg) {
        result.code = code;
        result.msg = msg;
        return result;
    }

    public void putObject(final PutObjectRequest request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File src = new File(String.valueOf(request.getSrcPath()));
                File dst = target(request);
                if (request.getSign() == null) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_SIGN, "sign is null"));
                } else if (!src.isFile()) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_NOT_FOUND, "file not found: " + src));
                } else if ("1".equals(request.getInsertOnly()) && dst.exists()) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_EXISTS, "object exists"));
                } else {
                    try {
                        copy(request, src, dst);
                        PutObjectResult result = result(new PutObjectResult(), 0, "SUCCESS");
                        result.resource_path = "/" + mAppId + "/" + request.getBucket() + request.getCosPath();
                        result.url = mConfig.httpProtocol + request.getBucket() + "." + mConfig.endPoint + request.getCosPath();
                        result.access_url = dst.toURI().toString();
                        request.getListener().onSuccess(request, result);
                    } catch (IOException e) {
                        request.getListener().onFailed(request, result(new COSResult(), ERROR_IO, e.toString()));
                    }
                }
            }
        });
    }

    private static void copy(PutObjectRequest request, File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("can't make " + parent);
        }
        long total = src.length();
        long done = 0;
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                request.getListener().onProgress(request, done, total);
            }
        }
    }

    public void deleteObject(final DeleteObjectRequest request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File dst = target(request);
                if (request.getSign() == null) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_SIGN, "sign is null"));
                } else if (!dst.isFile()) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_NOT_FOUND, "object not found"));
                } else if (!dst.delete()) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_IO, "can't delete"));
                } else {
                    request.getListener().onSuccess(request, result(new COSResult(), 0, "SUCCESS"));
                }
            }
        });
    }

    public void createDir(final CreateDirRequest request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = target(request);
                if (request.getSign() == null) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_SIGN, "sign is null"));
                } else if (dir.exists()) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_EXISTS, "path exists"));
                } else if (!dir.mkdirs()) {
                    request.getListener().onFailed(request, result(new COSResult(), ERROR_IO, "can't make the folder"));
                } else {
                    CreateDirResult result = result(new CreateDirResult(), 0, "SUCCESS");
                    result.ctime = dir.lastModified() / 1000;
                    request.getListener().onSuccess(request, result);
                }
            }
        });
    }
}

/*
 * Runs an image pick for Unity in up to three activity steps that share static state. pick reads
 * the JSON parameters into static fields and launches the album or the camera. The album or camera
 * result goes to a crop activity that writes into savePath. The crop result is decoded, redrawn at
 * the requested width and height, compressed back into savePath and reported with a finish event;
 * a failed crop sends a cancel event instead. init must run before any pick because every launch
 * goes through the stored activity, the host activity must forward its onActivityResult calls
 * here, and the static state allows only one pick at a time.
 */
package com.lormetra.djsdk.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lormetra.djsdk.common.UnityEventManager;
import com.lormetra.djsdk.common.UnityEventName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePicker
{
    private static final String LOG_TAG = "ImagePicker";

    private static final int RESULT_CODE_CANCEL = Activity.RESULT_CANCELED;
    /**
     * Request codes tell the three steps apart when their results come back through
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_IMAGE_CROP = 3;

    private static final String IMAGE_UNSPECIFIED = "image/*";

    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;
    /**
     * Holds the camera's output file during the camera step, then the crop's output file
     * (savePath) until a successful crop clears it.
     */
    private static Uri mImageUri;

    private static String mSavePath;
    private static int mImageWidth;
    private static int mImageHeight;
    private static Bitmap.CompressFormat mImageFormat;
    private static int mCompressQuality;

    public static void init(Activity activity)
    {
        mActivity = activity;
    }

    public static void pickFromAlbum()
    {
        // The chosen image comes back as the result intent's data under REQUEST_CODE_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);

        mActivity.startActivityForResult(intent, REQUEST_CODE_ALBUM);

    }

    public static void pickFromCamera()
    {
        // The camera writes to a file of its own beside savePath, which the crop reads while it
        // writes to savePath. The URI is kept because the camera result intent may not carry it.
        mImageUri = Uri.fromFile(new File(mSavePath + ".camera.jpg"));

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        mActivity.startActivityForResult(takePhotoIntent, REQUEST_CODE_CAMERA);
    }

    //参数类型
    //{
    //    int sourceType; // 0：相册 1：相机
    //    // 保存到的路径
    //    String savePath;
    //    // 裁剪区域宽高
    //    int width;
    //    int height;
    //    // 图片格式，默认是jpg，可选值"png"，"jpg"
    //    String format;
    //    // 保存图片时的保存质量0-100
    //    int compressQuality;
    //}
    public static void pick(String params)
    {
        try {
            JSONObject jsonObject = new JSONObject(params);

            // getInt and getString throw JSONException when a key is missing or not convertible,
            // which ends the pick with a cancel event.
            int sourceType = jsonObject.getInt("sourceType");
            mSavePath = jsonObject.getString("savePath");
            mImageWidth = jsonObject.getInt("width");
            mImageHeight = jsonObject.getInt("height");

            String format = jsonObject.optString("format", "jpg");
            // Any value other than "png", such as "webp", selects JPEG.
            if("png".equals(format))
            {
                mImageFormat = Bitmap.CompressFormat.PNG;
            }
            else
            {
                mImageFormat = Bitmap.CompressFormat.JPEG;
            }

            // Quality 80 is used when compressQuality is absent.
            mCompressQuality = jsonObject.optInt("compressQuality", 80);

            // Invalid arguments are only logged: no activity is started and no event is sent,
            // although the fields above were already overwritten.
            if("".equals(mSavePath) || mImageWidth <= 0 || mImageHeight <= 0)
            {
                Log.w(LOG_TAG, String.format("ImagePicker.pick args error: savePath:%s, width:%d, height:%d", mSavePath, mImageWidth, mImageHeight));
                return;
            }

            // A sourceType other than 0 or 1 also starts nothing and sends no event.
            if(0 == sourceType)
            {
                pickFromAlbum();
            }
            else if(1 == sourceType)
            {
                pickFromCamera();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PICK_IMAGE_CANCEL);
        }
    }

    private static void onPickCallback(Uri uri)
    {
        // Removing any old file means a crop that writes nothing cannot be taken for a result,
        // since the decode in onImageCropCallback then fails and reports a cancel.
        File saveFile = new File(mSavePath);
        if(saveFile.exists())
        {
            saveFile.delete();
        }

        // Reassigned only after the source URI was passed in as the argument, so after a camera
        // step the crop still reads the camera file while mImageUri now points at savePath.
        mImageUri = Uri.fromFile(new File(mSavePath));

        //进行裁剪
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        cropIntent.setDataAndType(uri,IMAGE_UNSPECIFIED);
        cropIntent.putExtra("crop","true");
        // The crop frame is held at a 1:1 ratio, while outputX and outputY pass the requested
        // width and height.
        cropIntent.putExtra("aspectX",1);
        cropIntent.putExtra("aspectY",1);
        cropIntent.putExtra("outputX", mImageWidth);
        cropIntent.putExtra("outputY", mImageHeight);
        cropIntent.putExtra("scale",true);
        // With return-data false the crop hands its image back only through the EXTRA_OUTPUT file,
        // which is why the crop result's intent is never read.
        cropIntent.putExtra("return-data", false);
        //存储路径
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        mActivity.startActivityForResult(cropIntent, REQUEST_CODE_IMAGE_CROP);
    }

    /**
     * Returns null when the URI cannot be opened. It is also null when the stream is not a
     * decodable image. The stream is closed either way.
     */
    private static Bitmap decodeUriAsBitmap(Uri uri)
    {
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri))
        {
            return BitmapFactory.decodeStream(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns whether the image was written to savePath.
     */
    private static boolean storageToTargetPath(Bitmap bitmap)
    {
        // Scale the cropped image onto a canvas of the requested size
        Bitmap showimg = Bitmap.createBitmap(mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(showimg);
        Rect dst = new Rect(0, 0, mImageWidth, mImageHeight);
        // A null source rectangle stretches the whole bitmap into dst, so a 300 by 300 crop
        // becomes a 200 by 100 image when those sizes were requested, without keeping the aspect
        // ratio.
        canvas.drawBitmap(bitmap, null, dst, null);

        // The bitmap was decoded from this same file and is held fully in memory, so the file can
        // be deleted and rewritten here.
        File saveFile = new File(mSavePath);
        if(saveFile.exists())
        {
            saveFile.delete();
        }

        try
        {
            FileOutputStream fos = new FileOutputStream(mSavePath);
            boolean written = showimg.compress(mImageFormat, mCompressQuality, fos);
            fos.flush();
            fos.close();
            return written;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private static void onImageCropCallback()
    {
        Bitmap bitmap = decodeUriAsBitmap(mImageUri);
        // A crop that can't be read or saved ends the pick as cancelled.
        if(null == bitmap || !storageToTargetPath(bitmap))
        {
            UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PICK_IMAGE_CANCEL);
            return;
        }

        // Cleared only on success, so a stray camera result afterwards logs and stops instead of
        // cropping again.
        mImageUri = null;

        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("savePath", mSavePath);

            UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PICK_IMAGE_FINISH, jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The cancel check comes before the request code, so backing out of any of the three steps
        // ends the pick with a cancel event.
        if(RESULT_CODE_CANCEL == resultCode)
        {
            UnityEventManager.dispatchEvent(UnityEventName.EVENT_PLATFORM_PICK_IMAGE_CANCEL);
            return;
        }

        if(REQUEST_CODE_ALBUM == requestCode)
        {
            // An album result without data, or without a URI, is only logged and sends no event.
            if(null == data)
            {
                Log.w(LOG_TAG, "ImagePicker.onActivityResult data is null");
                return;
            }

            Uri pickUri = data.getData();
            if(null == pickUri)
            {
                Log.w(LOG_TAG, "ImagePicker.onActivityResult data.getData() is null");
                return;
            }

            //进行裁剪
            onPickCallback(pickUri);
        }
        else if(REQUEST_CODE_CAMERA == requestCode)
        {
            // Null here means no camera step has set a file since the last successful crop.
            if(null == mImageUri)
            {
                Log.w(LOG_TAG, "ImagePicker.onActivityResult mImageUri is null");
                return;
            }

            //进行裁剪
            onPickCallback(mImageUri);
        }
        else if(REQUEST_CODE_IMAGE_CROP == requestCode)
        {
            onImageCropCallback();
        }
    }

    public static void saveToAlbum(String picPath)
    {
        try {
            //把文件插入到系统图库
            File file = new File(picPath);
            try {
                // insertImage adds a copy of the file to the media store, and the scan broadcast
                // asks the media scanner to index the file at its own path as well.
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                //update the MediaScanner and other Apps
                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            Log.e("SaveImageToGallery",e.getMessage());
        }
    }

    public static boolean checkAlbumPermission()
    {
        return true;
    }

    public static boolean checkCameraPermission()
    {
        return true;
    }
}

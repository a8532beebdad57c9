/*
 * Shows the progress of a forced update download that is already running, and keeps the user on
 * this screen until it ends. initVariable reads the stored download id. initView then starts a
 * background thread that asks DownLoadManager for that download's progress and posts each reading
 * to a Handler. The Handler moves the progress bar and finishes the screen at 100. When the query
 * returns a negative value, it instead shows a dialog that cannot be cancelled and whose only
 * button exits the process. initVariable must run before initView, because the thread uses both
 * mDownloadId and the views.
 */
package com.velvonex.core.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.SharedPreferencesKey;
import com.velvonex.core.base.BaseActivity;

public class ForceUpdateProcessActivity extends BaseActivity {

    /**
     * Message codes for the Handler: the polling thread sends DOWNLOADING with the percentage in
     * obj, and DOWNLOAD_INTERRUPT with no payload.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOAD_INTERRUPT = 2;

    /**
     * Intent extra key for the package size text; UpdateAction and ForceUpdateTipActivity both put
     * the size under this name.
     */
    public static final String PACKAGE_SIZE = "PACKAGE_SIZE";
    private ProgressBar mDownloadProgress;
    private TextView mPackageSize;
    /**
     * Id of the running download, read from shared preferences under UPDATE_DOWNLOAD_ID instead of
     * being passed in the intent.
     */
    private long mDownloadId;

    /**
     * 安装包下载
     */
    private final Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that builds the activity,
            // so view updates happen there and not on the polling thread.
            switch (msg.what) {
                case DOWNLOADING:
                    // The sender stores a boxed int in obj, so this cast holds. Finishing at 100
                    // also ends the polling loop, which checks isFinishing.
                    int process = (int) msg.obj;
                    mDownloadProgress.setProgress(process);
                    if (process == 100) {
                        finish();
                    }
                    break;
                case DOWNLOAD_INTERRUPT:
                    // The dialog cannot be cancelled, so the only way out is the button that ends
                    // the whole process.
                    new AlertDialog.Builder(mContext)
                            .setMessage("您已强制关闭强更下载")
                            .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.exit(0);
                                }
                            }).setCancelable(false).show();
                    break;
            }
        }
    };

    @Override
    public void initVariable() {
        mDownloadProgress = (ProgressBar) findViewById(ResourceUtils.getId(this, "jh_download_process"));
        mPackageSize = (TextView) findViewById(ResourceUtils.getId(this, "jh_package_size"));
        mDownloadId = SharedPreferencesHelper.getLong(mContext, SharedPreferencesKey.UPDATE_DOWNLOAD_ID);
    }

    @Override
    public void initView() {
        // getExtras() is used without a null check, so the starting intent must carry extras with
        // the size string.
        mPackageSize.setText(String.format("更新包大小：%s", getIntent().getExtras().getString(PACKAGE_SIZE)));
        Thread myThread = new Thread() {

            @Override
            public void run() {
                // Polls every 500 ms until the status turns negative or this screen finishes,
                // which it does at 100.
                while (!isFinishing()) {
                    // By the checks below, a negative return means the download was interrupted,
                    // and any other value is a percentage, with 100 meaning done.
                    int downloadProgress = DownLoadManager.getInstance(mContext).queryDownloadProcess(mDownloadId);
                    Message message = myHandler.obtainMessage();
                    if (downloadProgress < 0) {
                        message.what = DOWNLOAD_INTERRUPT;
                        myHandler.sendMessage(message);
                        return;
                    }
                    // The value checked above is the one shown.
                    message.obj = downloadProgress;
                    message.what = DOWNLOADING;
                    myHandler.sendMessage(message);
                    // The 500 ms pause sets the refresh rate; on interrupt the flag is restored
                    // and the loop goes on.
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                    super.run();
                }
            }

        };
        myThread.start();
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getContentView() {
        // The layout is looked up by name at run time through ResourceUtils, not through a
        // generated resource constant.
        return ResourceUtils.getLayoutId(this, "jh_activity_force_update_process");
    }
}

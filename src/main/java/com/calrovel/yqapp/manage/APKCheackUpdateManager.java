/*
 * Checks the app's version against a server response and, if the server's is newer, asks the user
 * before downloading a replacement APK and installing it. The version query goes out through
 * VersionRepter, and the answer arrives in result, which compares versions with isUpdate and may
 * open the prompt dialog. Accepting the prompt opens a progress dialog and starts a worker thread
 * that streams the file to external storage. The thread shares dataLength, mProggress, savePath
 * and the cancel flag with the handler, which refreshes the progress views and starts installAPK
 * after a signature check. showDownloadDialog must bind the progress views before the thread posts
 * its first message, because the handler writes to them.
 */
package com.calrovel.yqapp.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.requestpresenters.VersionRepter;
import com.calrovel.yqapp.tools.ApkVersionTool;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class APKCheackUpdateManager implements BaseResultImpl {
    private Context context;
    private static final String TAG = "APKCheackUpdateManager";
    private String savePath;//安装包保存地址
    /**
     * Root of external storage, with a trailing slash so a folder name can be appended directly.
     */
    private String sdPath = Environment.getExternalStorageDirectory() + "/";
    private String apk_name = "qiyu.apk";
    private static final String downloadPath = "https://downloads.example/app/common/download/app";//下载链接
    private Dialog mDownloadDialog;
    private static final int DOWNLOAD_ING = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * Byte length reported by the server and written by the download thread; it is -1 when the
     * server sends no length.
     */
    private int dataLength;
    private int apkNewCode;
    private TextView leftText;
    private TextView rightText;
    private ProgressBar progressBar;
    /**
     * Percent complete (0 to 100), written by the download thread and shown by the handler.
     */
    private int mProggress;
    /**
     * Set by the cancel button and checked before each read; nothing here sets it back to false,
     * so it stays true for the rest of this instance's life.
     */
    private boolean mIsCancelLoad = false;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created this manager, not on the download thread.
     */
    private Handler downloadProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_ING:
                    progressBar.setProgress(mProggress);
                    leftText.setText(mProggress + "%");
                    // Converts bytes to megabytes rounded to two decimals, e.g. 1234567 bytes
                    // gives 1.1773, then 117.73, rounded to 118, which displays as 1.18M.
                    float len = dataLength / 1024f / 1024f;
                    float reLen = Math.round(len * 100.0F) / 100.0F;
                    rightText.setText(reLen + "M");
                    break;
                case DOWNLOAD_FINISH:
                    //安装应用
                    mDownloadDialog.dismiss();
                    installAPK();
                    break;
            }
        }
    };

    public APKCheackUpdateManager(Context context) {
        this.context = context;
    }

    //检测版本
    public void cheackUpdate() {
        VersionRepter versionRepter = new VersionRepter(this);
        versionRepter.getVersionMsg();
    }

    //判断是否可以更新
    public static boolean isUpdate(String version, String server_version) {
        // Compares major, minor and then patch as integers, stripping a "V" from the server major
        // only; "1.2.3" against "V1.3.0" is true, and "1.2.3" against "V1.2.3" is false. Both
        // strings need at least two numeric parts, and three when major and minor match; otherwise
        // parsing or indexing throws.
        boolean isUpDate = false;
        String[] v = version.split("\\.");
        String[] s_v = server_version.split("\\.");
        int major = Integer.parseInt(v[0]), sMajor = Integer.parseInt(s_v[0].replace("V", ""));
        int minor = Integer.parseInt(v[1]), sMinor = Integer.parseInt(s_v[1]);
        if ((major < sMajor) ||
                (major == sMajor && minor < sMinor) ||
                (major == sMajor && minor == sMinor && Integer.parseInt(v[2]) < Integer.parseInt(s_v[2]))) {
            isUpDate = true;
        }
        return isUpDate;
    }

    //提示更新应用
    public void showUpdateDialog(String msg) {
        // Only "立即更新" leads on to the download; "下次再说" just closes the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                //更新应用
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    //下载应用
    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("下载中");
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.drownload_dialog_progress_view, null);
        // These views are kept in fields because the handler updates them for the whole download.
        leftText = (TextView) v.findViewById(R.id.dd_left);
        rightText = (TextView) v.findViewById(R.id.dd_right);
        progressBar = (ProgressBar) v.findViewById(R.id.dd_progress);
        builder.setView(v);
        // Cancel closes the dialog and also sets the flag that ends the read loop.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                mIsCancelLoad = true;
            }
        });
        // Hide only closes the dialog; the download continues, and the install still starts when
        // it finishes.
        builder.setNegativeButton("隐藏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        //下载文件
        downloadAPKFile(downloadPath);
    }

    //下载文件
    public void downloadAPKFile(String downloadPath) {
        // Network and file work run on a new thread, and results reach the UI only through
        // downloadProgressHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // If external storage is not mounted, nothing is downloaded and no finish
                    // message is sent.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        savePath = sdPath + "yiqibnbApk";
                        File dir = new File(savePath);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        URL url = new URL(downloadPath);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        is = conn.getInputStream();
                        // The length is read before the loop so the percent can be computed on
                        // each read.
                        dataLength = conn.getContentLength();
                        File apkFile = new File(savePath, apk_name);
                        fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        // The loop ends on cancel (with no finish message, so no install) or at
                        // end of stream.
                        while (!mIsCancelLoad) {
                            int numread = is.read(buffer);
                            count += numread;
                            // The long cast keeps count * 100 from overflowing an int for large
                            // files; e.g. 512000 of 1024000 bytes gives 50. An unknown length
                            // shows 0.
                            mProggress = dataLength > 0 ? (int) ((long) count * 100 / dataLength) : 0;
                            Message message = new Message();
                            message.what = DOWNLOAD_ING;
                            downloadProgressHandler.sendMessage(message);
                            // A negative read means the stream has ended; the finish message is
                            // posted before the break so the install runs once the full file is
                            // written.
                            if (numread < 0) {
                                downloadProgressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buffer, 0, numread);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, cancel and IOException alike, so the file and connection
                    // are released in every case.
                    closeQuietly(fos);
                    closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * Close errors are logged only, so closing one resource does not stop the others from closing.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //安装应用
    private void installAPK() {
        // Needs savePath, which the download thread sets; if it never ran, the file is not found
        // and nothing happens.
        File apkfile = new File(savePath, apk_name);
        if (!apkfile.exists()) {
            return;
        }
        // The install is skipped unless the file passes isSignedAsInstalledApp.
        if (!isSignedAsInstalledApp(apkfile)) {
            Log.e(TAG, "installAPK: 安装包签名不一致");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + apkfile.toString());
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Gives true only when the archive parses, has this app's package name, has at least one
     * signature, and its signature array matches the installed app's in order;
     * NameNotFoundException gives false.
     */
    private boolean isSignedAsInstalledApp(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the second dash-separated piece, e.g. "app-V1.2.3" gives "V1.2.3"; input with no
     * dash throws ArrayIndexOutOfBoundsException.
     */
    public static String getAPKVersion(String data) {
        String[] datas = data.split("-");
        String re = datas[1];
        return re;
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // A null or empty result is ignored, so no prompt appears.
        if ((result != null) && !(result.equals(""))) {
            // The local version string must be dot-separated to suit isUpdate.
            String version_code = ApkVersionTool.getVerCodes(this.context);
            String server_version = getAPKVersion(result);
            //是否需要更新
            Boolean isUp = isUpdate(version_code,server_version);
            String msg ="新版上线";
            if(isUp){
                showUpdateDialog(msg);
            }
        }
    }

    @Override
    public void error(int code, String error) {
        // Failures are only logged; the user sees nothing.
        Log.e(TAG, "error: 版本检测错误"+error );
    }
}

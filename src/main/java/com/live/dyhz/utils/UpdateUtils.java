/*
 * Checks the server for a newer app build, offers it in a VersionDialog, then downloads and
 * installs it. checkVersion runs only when isAvailUpdate finds today's yyyyMMdd number above the
 * date saved by a "later" choice, and on a success result it shows the dialog on the UI thread.
 * Choosing to update opens a non-cancelable progress dialog and starts the download. A Timer posts
 * message 1 every 500 ms to a main-looper Handler that copies the shared progress field into the
 * views, and messages 2 and 3 close the dialog on success or failure. A finished file is installed
 * only when its signatures match the running app's.
 */
package com.live.dyhz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.view.VersionDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateUtils {



    /**
     * Used for dialogs, runOnUiThread, package queries and installation.
     */
    private Activity context;
    private static UpdateUtils instance;
    /**
     * A new Timer is created for each download because a cancelled java.util.Timer cannot schedule
     * further tasks.
     */
    private Timer timer;
    private Handler mUIHandler;
    private AlertDialog mDialog;
    private ProgressBar mProgressBar;
    private TextView mNow_pross;
    private TextView mNow_period;
    /**
     * Stops downloadApk from opening a second progress dialog; only the dialog's dismiss listener
     * clears it.
     */
    private boolean isDialogShow = false;
    /**
     * Set when the download callback starts and cleared on success or failure, so down2file
     * ignores calls while a transfer is running.
     */
    private boolean isConnect = false;
    /**
     * Download percentage from 0 to 100, written by onLoading and read on the main thread when
     * message 1 is handled.
     */
    private int progress = 0;

    private UpdateUtils(Activity context) {
        this.context = context;
        initHandler();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Bound to the main looper, so messages sent from the Timer thread and from download
        // callbacks update the views on the UI thread.
        mUIHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1://更新进度条
                        // The views stay null until downloadApk builds the progress dialog, so
                        // earlier ticks are skipped.
                        if (mProgressBar != null && mNow_pross != null && mNow_period != null) {
                            mProgressBar.setProgress(progress);
                            mNow_pross.setText("当前进度" + progress + "%");
                            mNow_period.setText(progress + "/100");
                            KaiXinLog.i(getClass(), "------当前下载进度-----" + "当前进度" + progress + "%");
                        }
                        break;
                    case 2://下载完成
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        KaiXinLog.i(getClass(), "------下载完成-----");
                        break;
                    case 3://下载失败
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        DoControl.getInstance().showToastUi("下载失败,请稍后再试！");
                        break;
                }
            }
        };
    }


    /**
     * The Activity from the latest call is kept and replaces the one from an earlier call.
     */
    public static UpdateUtils getInstance(Activity context) {
        synchronized (UpdateUtils.class) {
            if (instance == null) {
                instance = new UpdateUtils(context);
            } else {
                instance.context = context;
            }
        }
        return instance;
    }

    public void checkVersion(final boolean userStarted) {
        // Nothing is sent, even for a user-started check, once a "later" choice has been saved
        // today, because a saved date equal to today's number fails the > test.
        if (isAvailUpdate()) {
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            // The body nests the current version code, sent as a string, inside a "data" object.
            jsonObject.put("versionCode", AppUtils.getVersionCode(context) + "");//当前版本号
            jsonObject2.put("data", jsonObject);


            KaiXinLog.d(getClass(), "----版本更新----" + jsonObject2.toJSONString());

            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_CHECK_VERSION, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(final JSONObject jsonObject) {
                    int result = jsonObject.getInteger("result");
                    // Only Res.OK leads to the dialog; the server's update field is passed as the
                    // version name and update_num as the version number text.
                    if (Res.OK == result) {
                        String update_url = jsonObject.getJSONObject("data").getString("update_url");
                        String update_info = jsonObject.getJSONObject("data").getString("update_info");
                        String versioncode = jsonObject.getJSONObject("data").getString("update");
                        String versionnums = jsonObject.getJSONObject("data").getString("update_num");
                        showDialog(update_info, versioncode, versionnums, update_url);
                    } else {
                        // Other result codes are shown as a toast only for user-started checks, so
                        // automatic checks fail silently.
                        if (userStarted) {
                            DoControl.getInstance().showToast(Util.getMesg2JSONObject(jsonObject));
                        }
                    }
                }

                // A failed check is reported only when the user started it, and the next check
                // still runs because no date is stored.
                @Override
                public void onFailure(String errorMsg) {
                    if (userStarted) {
                        DoControl.getInstance().showToastUi("检查更新失败,请稍后再试！");
                    }
                }
            });

        }
    }


    /**
     * 显示版本更新介绍内容
     */
    private void showDialog(final String content, final String versionName, final String versionNums, final String url) {
        // The dialog is built inside runOnUiThread, so it is created on the Activity's UI thread
        // whatever thread delivers the response.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Choosing later stores today's yyyyMMdd number, which makes isAvailUpdate refuse
                // checks until the date changes; choosing now starts the download.
                VersionDialog.showDialog(context, versionName, versionNums, content, new VersionDialog.OnVersionCallBack() {
                    @Override
                    public void after() {
                        //以后再说
                        SharedPreferenceManager.getInstance().setVersionTiem(getTime());
                    }

                    @Override
                    public void now() {
                        //立即升级
                        downloadApk(url);
                    }
                });
            }
        });
    }


    private void downloadApk(String url) {
        // Further "now" taps while a download dialog is open are ignored.
        if (!isDialogShow) {
            isDialogShow = true;
            progress = 0;
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.setTitle("版本下载中。。。");
            mDialog.setMessage("请稍后。。。");
            mDialog.setIcon(R.mipmap.app_logo);
            mDialog.setCanceledOnTouchOutside(false);//点击外部不消失改进度条
            // Both flags keep the dialog open until the Handler dismisses it on message 2 or 3.
            mDialog.setCancelable(false);
            mDialog.show();
            Window window = mDialog.getWindow();
            // The window's content is replaced after show(), so the dialog_down layout takes the
            // place of the title and message set above.
            window.setContentView(R.layout.dialog_down);
            mProgressBar = (ProgressBar) window.findViewById(R.id.progressBar1);
            mProgressBar.setMax(100);
            mProgressBar.setProgress(0);
            mNow_pross = (TextView) window.findViewById(R.id.now_pross);
            mNow_period = (TextView) window.findViewById(R.id.now_period);
            // Dismissal on either message 2 or 3 resets the flag, which allows another download
            // attempt.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShow = false;
                }
            });
            down2file(url);
        }
    }

    private void down2file(String url) {
        if (!isConnect) {
            timer = new Timer();
            progress = 0;
            // The file name is the last path segment of the URL; e.g. a URL ending in /app.apk is
            // saved as app.apk inside the cache directory.
            File file = FileCache.getCacheFile();
            String apkName = new File(url).getName();
            String filepath = file + File.separator + apkName;
            FinalHttp finalhttp = new FinalHttp();
            finalhttp.download(url, filepath, new AjaxCallBack<File>() {
                @Override
                public AjaxCallBack<File> progress(boolean progress, int rate) {
                    return super.progress(progress, rate);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    isConnect = true;
                    KaiXinLog.d(getClass(), "----onStart-----");
                    // Ticks start after 500 ms and repeat every 500 ms until onSuccess or
                    // onFailure cancels the Timer.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //更新进度条
                            if (mUIHandler != null) {
                                mUIHandler.sendEmptyMessage(1);
                            }
                        }
                    }, 500, 500);

                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    isConnect = false;
                    if (mUIHandler != null) {
                        mUIHandler.sendEmptyMessage(2);
                    }
                    KaiXinLog.d(getClass(), "----onSuccess-----");
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The file is checked after the progress dialog has been closed; a null file
                    // or one with different signatures gets a toast instead of being installed.
                    if (file == null || !hasSameSignature(file)) {
                        KaiXinLog.i(getClass(), "---应用安装文件损坏了，无法进行安装---");
                        DoControl.getInstance().showToastUi("应用apk安装文件损坏了，无法进行安装!");
                    } else {
                        // 安装
                        AppUtils.installAPK(context, file);
                    }
                }


                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    isConnect = false;
                    if (mUIHandler != null) {
                        // Message 3 both dismisses the dialog and shows the failure toast, and
                        // cancelling the timer stops any further progress ticks.
                        mUIHandler.sendEmptyMessage(3);
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    KaiXinLog.d(getClass(), "----onFailure-----");

                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    // Percentage of bytes received, with a zero total giving 0; e.g. 500000 of
                    // 2000000 gives 0.25 * 100 = 25.
                    progress = count == 0 ? 0 : (int) ((current * 1.0f / count) * 100);
                }
            });
        }
    }

    /**
     * 安装包的签名是否与当前应用一致
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads signatures from both the downloaded archive and the installed package; an
            // unparsable or unsigned archive, or an installed package without signatures, yields
            // false.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // Arrays.equals compares the two signature arrays element by element and in order,
            // using Signature equality.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取当前时间的日期yyyyMMdd
     *
     * @return
     */
    private int getTime() {
        // Formatted in the default time zone; later days give larger yyyyMMdd numbers, so plain
        // integer comparison orders dates.
        long time = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String str = df.format(time);
        int nowtime = Integer.parseInt(str);
        return nowtime;
    }

    /**
     * 判断是否允许升级
     * 日期
     *
     * @return
     */
    private boolean isAvailUpdate() {
        //获取当前时间的日期
        boolean is = false;
        long time = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String str = df.format(time);
        int nowtime = Integer.parseInt(str);

        //限定时间是否允许升级
        int versionTime = SharedPreferenceManager.getInstance().getVersionTime();
        // Allowed only on a day strictly after the saved one, so a "later" choice suppresses
        // checks for the rest of that day.
        if (nowtime > versionTime) {
            is = true;
            KaiXinLog.i(getClass(), "---当前允许升级----");
        } else {
            is = false;
            KaiXinLog.i(getClass(), "----下一次升级时间为明天----");
        }
        return is;
    }


}

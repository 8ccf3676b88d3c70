// Stand-in for afinal (net.tsz.afinal.FinalHttp): a real download to a file through OkHttp, with
// the callbacks on the UI thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalHttp {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, so a started download can't be stopped, where afinal hands back an
     * HttpHandler that can stop it.
     */
    public void download(String url, final String target, final AjaxCallBack<File> callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + response.code()), response.code(), response.message());
                        return;
                    }
                    final File file = new File(target);
                    final long total = response.body().contentLength();
                    long current = 0, last = 0;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            if (callBack.isProgress() && SystemClock.uptimeMillis() - last >= callBack.getRate()) {
                                last = SystemClock.uptimeMillis();
                                loading(callBack, total, current);
                            }
                        }
                    }
                    if (callBack.isProgress()) {
                        loading(callBack, total < 0 ? current : total, current);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, e, 0, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void loading(final AjaxCallBack<File> callBack, final long count, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}

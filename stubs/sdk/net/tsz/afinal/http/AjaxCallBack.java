// Stand-in for afinal (net.tsz.afinal.http.AjaxCallBack): callbacks of a FinalHttp request,
// called on the UI thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    private boolean progress = true;
    private int rate = 1000;

    /** 是否回调 onLoading，以及间隔（毫秒） */
    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public void onStart() {
    }

    /** count 为总字节数，current 为已下载字节数 */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}

/*
 * Sets up app-wide services once when the process starts, and keeps a registry of open activities
 * for the whole process. onCreate stores the static instance and context, then initializes
 * preferences, the HTTP helpers, the file cache, both image loaders and the chat helper with this
 * application. Activities add and remove themselves through saveActivity and removeActivity, and
 * isActivity and closeApplication read that registry. MainActivity sets mainActivity so that
 * finishMain can close it later.
 */
package com.live.dyhz;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.http.OkHttpHelper;
import com.live.dyhz.huanxin.DemoHelper;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.FileCache;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.NetStateUtils;
import com.live.dyhz.utils.SharedPreferenceManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化网络、缓存、图片与配置，并登记所有打开的界面
 */
public class DemoApplication extends Application {
    /**
     * Static handle to this application, set in onCreate; it is null before onCreate runs.
     */
    public static Context applicationContext;
    private static DemoApplication instance;
    /*首页，登录后首页已关闭时重新打开*/
    public MainActivity mainActivity;
    /**
     * Open activities in the order saveActivity received them; if the same activity is saved
     * twice, it appears twice.
     */
    private final List<Activity> activities = new ArrayList<>();
    private JSONObject userJson;

    public static DemoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = this;
        SharedPreferenceManager.init(this);
        OkHttpManager.init(this);
        OkHttpHelper.init(this);
        FileCache.init(this);
        Glides.init(this);
        // Universal Image Loader runs with its default configuration, next to the Glides setup
        // above.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DemoHelper.getInstance().init(this);
    }

    public void saveActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Compares exact runtime classes, so an instance of a subclass of clz does not count as a
     * match.
     */
    public boolean isActivity(Class<?> clz) {
        for (Activity activity : activities) {
            if (activity.getClass() == clz) return true;
        }
        return false;
    }

    /**
     * 发请求前检查网络，无网络时抛出
     */
    public void addTask() throws NetworkErrorException {
        if (!NetStateUtils.isNetworkAvailable(this)) {
            throw new NetworkErrorException("请检查网络连接");
        }
    }

    /*退出程序：关闭所有界面*/
    public void closeApplication() {
        // Loops over a copy, so changes to activities while each screen finishes cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void finishMain() {
        // Does nothing until MainActivity has registered itself.
        if (mainActivity != null) mainActivity.finish();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public void setUserJson(JSONObject userJson) {
        this.userJson = userJson;
    }
}

/*
 * Keeps a lazily created singleton and, in createLinkList, sets up a message loop on the calling
 * thread. init creates the instance under a class lock and returns it, while getInstance only
 * returns the stored field, which is null before init. createLinkList prepares a Looper when the
 * thread has none and binds the static handler to it so messages reach handleMessages.
 */
package com.live.dyhz.huanxin.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class ImageSearchUtils {

    public static ImageSearchUtils instance;

    private boolean isLooper = true;

    private boolean running = true;

    private List<String> linklist;

    private ImageSearchUtils() {


    }

    /**
     * 初始化
     */
    public static ImageSearchUtils init(){
        synchronized (ImageSearchUtils.class){
            if(instance == null){
                instance = new ImageSearchUtils();
            }
        }

        return instance;
    }

    public static ImageSearchUtils getInstance(){

        return instance;
    }


    private static Handler handler;

    private void createLinkList(){

        if(Looper.myLooper() == null){
            Looper.prepare();
            isLooper = true;
        }

        // 绑定到当前线程 Looper 的 handler
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMessages(msg);
            }
        };

        if(isLooper){
            isLooper = false;
            Looper.loop();
        }

        linklist = new LinkedList<>();
    }



    private void handleMessages(Message msg) {
        if(running) {
            if (linklist.size() <= 0) {
                // While running is true and the list is empty, each handled message schedules
                // message 1 again after 5000 ms.
                handler.sendEmptyMessageDelayed(1, 5000);
            }

        }

    }


}

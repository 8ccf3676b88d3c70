/*
 * Loads the full list of video previews and shows it in a RecyclerView under a SwipeRefreshLayout.
 * initView sets the spinner going, and initData posts one request to the preview endpoint. A reply
 * with result OK and a non-empty yg_info list is bound through a new adapter on the main thread. A
 * swipe waits two seconds, clears the old list and then sends the same request again.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.adapter.AllTrailerAdapter;
import com.live.dyhz.bean.YgVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.TitleBarView;

import java.util.List;

/**
 * 视频预告
 */
public class TrailerListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TitleBarView titlebar;
    private RecyclerView all_herald;
    private SwipeRefreshLayout srl_trailer;//刷新控件
    /**
     * Used only to delay the swipe reload in onRefresh.
     */
    private Handler handler = new Handler();//数据抓取Handler
    private AllTrailerAdapter allTrailerAdapter;
    /**
     * The list held by the current adapter; onRefresh empties it before the next request.
     */
    private List<YgVo.YG> ygdata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailerlist);
        showStatusBarColor(R.color.style_theme_bg_color);
        initView();
        initData();
    }

    private void initView() {
        titlebar = findViewById(R.id.titlebar);
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int orientation, View view) {
                if (orientation == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                }
                return false;
            }
        });

        all_herald = findViewById(R.id.all_herald);
        //线性布局
        all_herald.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //初始化刷新控件
        srl_trailer = findViewById(R.id.srl_trailer);
        srl_trailer.setColorSchemeResources(R.color.blue, R.color.blue02, R.color.red, R.color.yellow_color);
        srl_trailer.setOnRefreshListener(this);
        // Posted so that setRefreshing runs after the layout is attached; the spinner then shows
        // during the first load.
        srl_trailer.post(new Runnable() {
            @Override
            public void run() {
                srl_trailer.setRefreshing(true);//设置开始刷新
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The request body is {"data":{"auth":"index_all_info"}}.
        jsonObject.put("auth", "index_all_info");
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----获取全部预告---" + jsonObject2.toJSONString());
        // A single Runnable that ends the spinner; both the success and the failure callbacks post
        // it.
        final Runnable stopRefresh = new Runnable() {
            @Override
            public void run() {
                srl_trailer.setRefreshing(false);//结束刷新
            }
        };

        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_YG_ANCHOR, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Posting through the view moves the stop onto the main thread whatever thread
                // this callback runs on. It also runs for results that are not OK.
                srl_trailer.post(stopRefresh);
                int result = jsonObject.getInteger("result");
                // Only result 1 with a non-empty yg_info list rebinds. Any other reply leaves the
                // screen unchanged.
                if (Res.OK == result) {
                    String dataJson = jsonObject.getString("data");
                    YgVo vo = JSON.parseObject(dataJson, YgVo.class);
                    if (vo != null && vo.getYg_info() != null && !vo.getYg_info().isEmpty()) {
                        // Binding touches views, so it is moved to the main thread as well.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setBindAdapter(vo);
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                srl_trailer.post(stopRefresh);
                toast(errorMsg);
            }
        });
    }

    /**
     *
     * 初始化绑定adapter
     */
    private void setBindAdapter(YgVo vo){
        // Each successful load replaces the adapter and the list rather than updating them in
        // place.
        ygdata = vo.getYg_info();
        allTrailerAdapter = new AllTrailerAdapter(this, ygdata);
        all_herald.setAdapter(allTrailerAdapter);
    }

    @Override
    public void onRefresh() {
        // The reload starts 2000 ms after the swipe. The spinner stops only when the posted
        // stopRefresh runs after the response.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //重新获取数据，界面也要跟着变化
                //要更新的数据先清空
                if (ygdata != null) {
                    // Clearing the bound list and calling refreshData empties the visible list
                    // until the new response rebinds a fresh adapter.
                    ygdata.clear();
                }
                initData();
                if (allTrailerAdapter != null) {
                    allTrailerAdapter.refreshData();
                }
            }
        }, 2000);
    }
}

/*
 * Shows a pull-to-refresh list of tasks that TaskService fetches. onCreate registers a
 * Handler.Callback on the shared TaskService instance, builds the views and then starts the first
 * download. Results come back only as message codes in that callback, which shows or clears the
 * message view, binds or redraws the adapter, and ends the pull indicator. The callback also
 * switches the list between pull-both-ways and pull-down-only, depending on whether the service
 * reports the data as exhausted.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.TaskAdapter;
import com.live.dyhz.doservices.TaskService;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

public class TaskActivity extends BaseActivity{

    private MesgView mesgview;
    private PullToRefreshListView pull_listview;
    private ListView listview;
    private TaskAdapter mTaskAdapter;
    private TitleBarView titlebar;

    /**
     * Shared TaskService instance; it holds the task data and the paging state (refresh, more,
     * isOver) that this screen only reads.
     */
    private TaskService taskservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_task_layout);
        showStatusBarColor(R.color.style_theme_bg_color);
        taskservice= TaskService.getInstance();
        // The callback is registered before download() is called, so no result message is missed;
        // onDestroy removes it again.
        taskservice.addCallback(callback);
        initView();
        initData();
        // Runs last because the callback uses listview, pull_listview and mesgview, which initView
        // and initData must have set first.
        taskservice.download();
    }


    private void initData() {
        pull_listview= (PullToRefreshListView) findViewById(R.id.pull_listview);
        // Starts with both directions on; the callback later narrows this to PULL_FROM_START once
        // the service reports no more pages.
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(TaskActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME |
                                DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which gesture fired: a pull from the top reloads from the
                // start, and a pull from the bottom asks for the next page.
                if(pull_listview.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_START) {
                    taskservice.refresh();
                    KaiXinLog.i(getClass(),"--------下拉刷新----------");
                }else if(pull_listview.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END){
                    taskservice.more();
                    KaiXinLog.i(getClass(),"--------上拉加载更多----------");
                }
            }
        });
        listview = pull_listview.getRefreshableView();
        listview.setOnItemClickListener(onitemclicklistener);
    }




    private AdapterView.OnItemClickListener onitemclicklistener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    private void initView() {
        mesgview= (MesgView) findViewById(R.id.mesg_rela);

        titlebar= (TitleBarView) findViewById(R.id.title_bar);
        // Only the left image closes the screen; returning false leaves the click unconsumed for
        // TitleBarView.
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int orientation, View view) {
                if(orientation==TitleBarView.TYPE_LEFT_IMG){
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

        }

    }

    /**
     * Every branch works on the views, so these messages must arrive on the main thread;
     * handleMessage returns false and leaves the message unconsumed.
     */
    private Handler.Callback callback=new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case TaskService.DOWNLOAD_OK:
                    loadNodata(false);
                    // The adapter is built once, on the first successful download, around the list
                    // from getVo(); later results only call notifyDataSetChanged, so new rows
                    // appear only if the service updates that same list.
                    if(mTaskAdapter==null){
                        mTaskAdapter=new TaskAdapter(TaskActivity.this,taskservice.getVo());
                        listview.setAdapter(mTaskAdapter);
                    }else{
                        mTaskAdapter.notifyDataSetChanged();
                    }
                    // When isOver() is true the pull-up gesture is turned off, so more() cannot be
                    // triggered past the last page.
                    if(taskservice.isOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // The first download is not started by a pull, so failure and empty results only
                // show the no-data message and have no indicator to stop.
                case TaskService.DOWNLOAD_FAIL:
                    loadNodata(true);
                    break;
                case TaskService.DOWNLOAD_NODATA:
                    loadNodata(true);
                    break;
                case TaskService.REFRESH_OK:
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    // A refresh can finish before any download succeeded; the adapter is then
                    // still null and only the indicator is stopped.
                    if(mTaskAdapter!=null){
                        mTaskAdapter.notifyDataSetChanged();
                    }
                    if(taskservice.isOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Each pull-result branch calls onRefreshComplete; without it the header or footer
                // would stay in its loading state.
                case TaskService.REFRESH_NODATA:
                    pull_listview.onRefreshComplete();
                    break;
                case TaskService.MORE_OK:
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    if(mTaskAdapter!=null){
                        mTaskAdapter.notifyDataSetChanged();
                    }
                    if(taskservice.isOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case TaskService.MORE_FAIL:
                    pull_listview.onRefreshComplete();
                    break;
                case TaskService.MORE_NODATA:
                    pull_listview.onRefreshComplete();
                    break;
                case TaskService.REFRESH_FAIL:
                    pull_listview.onRefreshComplete();
                    if(mTaskAdapter!=null){
                        mTaskAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared service so its later messages no longer reach this finished
        // screen.
        if(taskservice!=null){
            taskservice.removeCallback(callback);
        }
    }


    private void loadFail(boolean isshow){
        if(isshow){
            mesgview.loadfail();
        }else{
            mesgview.clearMsg();
        }
    }

    /**
     * true shows the no-data message; false clears whatever message the view holds.
     */
    private void loadNodata(boolean isshow){
        if(isshow){
            mesgview.loadNodata();
        }else{
            mesgview.clearMsg();
        }
    }
}

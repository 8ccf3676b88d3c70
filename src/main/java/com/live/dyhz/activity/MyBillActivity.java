/*
 * Shows the user's bill history in five tabs: gifts received, gifts sent, recharges, withdrawals
 * and exchanges. A horizontal title strip picks the tab, and the index of the current tab is kept
 * in lastId. Each tab change, pull-down and pull-up is sent to MyBillService as a download,
 * refresh or more request. The service answers through the Handler.Callback, whose message codes
 * say which record type and which outcome (OK, FAIL or NODATA) arrived. The callback then installs
 * or updates the matching adapter on the list and decides whether pulling up to load more stays
 * enabled.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.MyBillTitleAdapter;
import com.live.dyhz.adapter.RecordExchangeAdapter;
import com.live.dyhz.adapter.RecordReceOrSendAdapter;
import com.live.dyhz.adapter.RecordRechargeAdapter;
import com.live.dyhz.adapter.RecordWithdrawalsAdapter;
import com.live.dyhz.doservices.MyBillService;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ScrollSpeedLinearLayoutManger;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends BaseActivity {


    /**
     * Status overlay over the list; loadFail, loadNodata and clearMsg drive it, and clearMsg runs
     * on every OK result so an old error does not stay on top of new rows.
     */
    private MesgView mesgview;

    /**
     * Horizontal tab strip. It is looked up in initView and wired to mTitleAdapter in initData.
     */
    private RecyclerView mRecycler_top_title;

    private TitleBarView titlebar;

    /**
     * Holds the five tab titles; selectTitle marks the starting tab, and taps come back through
     * onRecyclerViewItemClickListener.
     */
    private MyBillTitleAdapter mTitleAdapter;

    /**
     * Pull-to-refresh wrapper; its mode is narrowed to PULL_FROM_START once a record type reports
     * that no more pages remain.
     */
    private  PullToRefreshListView pull_listview;
    /**
     * The inner ListView from pull_listview; all four record adapters are set on this view, one at
     * a time.
     */
    private  ListView listview;

    /**
     * Source of every list shown here; adapters are built on the lists it returns, and its clear
     * and more calls change those lists.
     */
    private MyBillService mybillservice;

    /**
     * Each adapter is created the first time its record type arrives and is reused afterwards,
     * except the received/sent adapter on a successful download.
     */
    private RecordRechargeAdapter mRecordRechargeAdapter; //充值记录
    private RecordWithdrawalsAdapter mRecordWithdrawalsAdapter;//提现记录
    private RecordExchangeAdapter mRecordExchangeAdapter;//兑换记录
    private RecordReceOrSendAdapter mRecordReceOrSendAdapter;//收送记录

    /**
     * The isWithdraws extra picks the first tab: true opens the withdrawals tab, false the
     * received-gifts tab.
     */
    public static void startActivity(Activity activity ,boolean isWithdraws){
        Intent about_intent=new Intent(activity,MyBillActivity.class);
        about_intent.putExtra("isWithdraws",isWithdraws);//标识 是否 是 提现
        activity.startActivity(about_intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bill_layout);
        showStatusBarColor(R.color.style_theme_bg_color);
        mybillservice = MyBillService.getInstance();
        // Registered before the first download so the first result reaches handleMessage.
        mybillservice.addCallback(callback);
        // initView must run first because initData sets the layout manager and adapter on
        // mRecycler_top_title, which initView looks up. mTitleAdapter only exists after initData,
        // so selectTitle below depends on this order.
        initView();
        initData();
        try{
            // Intent.getExtras returns null when the activity is started without extras. The null
            // dereference then lands in the catch, which falls back to the received-gifts tab.
            boolean is = getIntent().getExtras().getBoolean("isWithdraws",false);
            if (is){
                // Example: startActivity(activity, true) gives lastId 3, highlights the
                // withdrawals title and starts the withdrawals download.
                lastId=3;
                mTitleAdapter.selectTitle(3);
                mybillservice.download2withdrawals();

            }else {
                lastId=0;
                mTitleAdapter.selectTitle(0);
                // Argument "1" loads received gifts; the sent-gifts tab passes "2" to the same
                // call.
                mybillservice.download2rece_or_send("1");
            }
        }catch (Exception e){
            e.printStackTrace();
            // Same default as the false branch, so a bad or missing extra still opens a working
            // tab.
            lastId=0;
            mTitleAdapter.selectTitle(0);
            mybillservice.download2rece_or_send("1");

        }



    }

    private void initData() {
        // The order of this list fixes the indices 0 to 4 that lastId, more, refresh and the tab
        // click listener all switch on.
        List<String> titleList = new ArrayList<>();
        titleList.add("收到礼物");
        titleList.add("送出礼物");
        titleList.add("充值记录");
        titleList.add("提现记录");
        titleList.add("兑换记录");

        mTitleAdapter = new MyBillTitleAdapter(this,titleList);
        ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler_top_title.setLayoutManager(linearLayoutManager);
        mRecycler_top_title.setAdapter(mTitleAdapter);
        mTitleAdapter.setItemClickListener(onRecyclerViewItemClickListener);

        pull_listview= (PullToRefreshListView) findViewById(R.id.pull_listview);
        // BOTH allows pull-down refresh and pull-up load more from the start; the callback later
        // narrows this per record type.
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Stamps the time of the refresh onto the loading header. It then uses the direction
            // of the pull to call refresh or more for the current tab.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新时间
                String label = DateUtils.formatDateTime(MyBillActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //区分是下拉刷新 还是加载更多
                if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Do work to refresh the list here.
                    refresh();
                    // Pull from the top reloads the current tab's records.
                    KaiXinLog.i(getClass(),"--------下拉刷新----------");
                } else if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Pull from the bottom asks the service for the next page of the current tab.
                    more();
                    KaiXinLog.i(getClass(),"--------上拉加载更多----------");
                }

            }
        });
        // getRefreshableView returns the ListView inside the wrapper; adapters must be set on it,
        // not on the wrapper.
        listview = pull_listview.getRefreshableView();
        listview.setOnItemClickListener(onitemclicklistener);

    }

    /**
     * 上拉---加载功能
     */
    private void more() {
        // Tabs 0 and 1 share one no-argument call because both tabs use the same received/sent
        // list in the service. A lastId outside 0 to 4 matches no case and sends no request.
        switch (lastId){
           case 0:
               mybillservice.more2rece_or_send();
               break;
           case 1:
               mybillservice.more2rece_or_send();
               break;
           case 2:
               mybillservice.more2recharge();
               break;
           case 3:
               mybillservice.more2withdrawals();
               break;
           case 4:
               mybillservice.more2exchange();
               break;
       }
    }

    /**
     * 下拉---刷新功能
     */
    private void refresh() {
        // Same tab-to-call mapping as more(): received and sent share refresh2rece_or_send, and
        // the other tabs each have their own refresh call.
        switch (lastId){
            case 0:
                mybillservice.refresh2rece_or_send();
                break;
            case 1:
                mybillservice.refresh2rece_or_send();
                break;
            case 2:
                mybillservice.refresh2recharge();
                break;
            case 3:
                mybillservice.refresh2withdrawals();
                break;
            case 4:
                mybillservice.refresh2exchange();
                break;
        }
    }

    /** 标题栏 点击响应回调  */
    private MyBillTitleAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = new MyBillTitleAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onRecyclerViewItemClick(int position) {
            KaiXinLog.i(getClass(),"-----------标题栏--------position--"+position);
            // Tapping the tab already shown does nothing, so it does not download the same list
            // again.
            if (position != lastId) {

                switch (position){
                    case 0://收到礼物条目
                        // lastId is set before the download because the received/sent result
                        // handlers read lastId to choose the adapter's flag. Example: tapping tab
                        // 1 sets lastId 1, requests "2", and DOWNLOAD_RECEORSEND_OK then builds
                        // the adapter with false.
                        lastId=0;
                        mybillservice.download2rece_or_send("1");
                        break;
                    case 1:// 送出礼物条目
                        lastId=1;
                        mybillservice.download2rece_or_send("2");

                        break;
                    case 2://充值账单
                        lastId=2;
                        // Later pulls on this tab go to refresh2recharge and more2recharge through
                        // lastId 2.
                        mybillservice.download2recharge();

                        break;
                    case 3: //提现记录
                        lastId=3;
                        // Same call as the isWithdraws start path in onCreate.
                        mybillservice.download2withdrawals();

                        break;
                    case 4: //兑换记录
                        lastId=4;
                        // Later pulls on this tab go to refresh2exchange and more2exchange through
                        // lastId 4.
                        mybillservice.download2exchange();
                        break;
                }
            }
        }
    };

    /**
     * ListView条目点击监听器
     */
    private AdapterView.OnItemClickListener onitemclicklistener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * Index of the tab being shown, 0 to 4 in titleList order. It starts at 0 and is set only when
     * a tab is chosen in onCreate or through the title listener.
     */
    private int lastId=0;

    /**
     * Looks up the views the rest of setup needs; pull_listview is looked up later, in initData.
     */
    private void initView() {
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        titlebar= (TitleBarView) findViewById(R.id.title_bar);
        mRecycler_top_title= (RecyclerView) findViewById(R.id.recycler_top_title);


        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int type, View view) {
                // Only the left image of the title bar closes the screen; other title bar types
                // are ignored.
                if (type == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                }
                // Returning false tells TitleBarView the click was not consumed here.
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's callback from the service so results that arrive later are not
        // handled by a destroyed activity.
        if(mybillservice !=null){
           mybillservice.removeCallback(callback);
        }
    }


    /**
     * 加载失败
     */
    private void loadFail() {
        mesgview.loadfail();
    }
    /**
     * 无数据
     */
    private void loadNodata() {
        mesgview.loadNodata();
    }

    /**
     *  清除状态
     */
    private void clearMsg() {
        mesgview.clearMsg();
    }

    /**
     * 回调
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override // 回调
        public boolean handleMessage(Message msg) {
            // msg.what is a MyBillService code made of record type, phase and outcome. The phases
            // are DOWNLOAD (first load after a tab change), REFRESH (pull down) and MORE (pull
            // up). Each phase ends in OK, FAIL or NODATA.
            switch (msg.what){
                case MyBillService.DOWNLOAD_RECEORSEND_OK: // 收送记录初始化成功
                    clearMsg();
                    // A new adapter is built on every successful download because the received or
                    // sent flag is a constructor argument: true when lastId is 0, false otherwise.
                    if (lastId==0){
                        mRecordReceOrSendAdapter = new RecordReceOrSendAdapter(MyBillActivity.this,mybillservice.getVo_rece_send(),true);
                        listview.setAdapter(mRecordReceOrSendAdapter);
                    }else {
                        mRecordReceOrSendAdapter = new RecordReceOrSendAdapter(MyBillActivity.this,mybillservice.getVo_rece_send(),false);
                        listview.setAdapter(mRecordReceOrSendAdapter);
                    }
                    // When the service reports the last page, only pull-down stays enabled, so
                    // pulling up stops calling more2rece_or_send; otherwise both directions are
                    // allowed again.
                    if(mybillservice.isReceOrSendOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }


                    break;
                case MyBillService.DOWNLOAD_RECEORSEND_FAIL:// 收送记录初始化失败
                    loadFail();
                    // The service list is emptied first, so the list shows no rows from an earlier
                    // tab or request under the error overlay.
                    mybillservice.clearVo2rece_send();
                    if (mRecordReceOrSendAdapter==null){
                        mRecordReceOrSendAdapter = new RecordReceOrSendAdapter(MyBillActivity.this,mybillservice.getVo_rece_send(),lastId==0?true:false);
                        listview.setAdapter(mRecordReceOrSendAdapter);
                    }else {
                        // An existing adapter is updated in place with the current flag and the
                        // emptied list. It is then set again because the ListView may be showing
                        // another tab's adapter.
                        mRecordReceOrSendAdapter.refresh(lastId==0?true:false ,mybillservice.getVo_rece_send());
                        listview.setAdapter(mRecordReceOrSendAdapter);
                    }

                    break;
                case MyBillService.DOWNLOAD_RECEORSEND_NODATA:// 收送记录无数据
                    loadNodata();
                    mybillservice.clearVo2rece_send();
                    // Same handling as the failure case: the list is emptied and then shown
                    // through a new or reused adapter.
                    if (mRecordReceOrSendAdapter==null){
                        mRecordReceOrSendAdapter = new RecordReceOrSendAdapter(MyBillActivity.this,mybillservice.getVo_rece_send(),lastId==0?true:false);
                        listview.setAdapter(mRecordReceOrSendAdapter);
                    }else {
                        mRecordReceOrSendAdapter.refresh(lastId==0?true:false ,mybillservice.getVo_rece_send());
                        listview.setAdapter(mRecordReceOrSendAdapter);
                    }
                    break;
                case MyBillService.REFRESH_RECEORSEND_OK:// 收送记录刷新成功
                    clearMsg();
                    // onRefreshComplete hides the pull indicator. Every REFRESH and MORE result
                    // calls it, so the list can be pulled again.
                    pull_listview.onRefreshComplete();
                    // The adapter may be null if no received/sent download has finished yet, so
                    // the null check guards the notify.
                    if (mRecordReceOrSendAdapter!=null){
                        mRecordReceOrSendAdapter.notifyDataSetChanged();
                    }
                    if(mybillservice.isReceOrSendOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.REFRESH_RECEORSEND_FAIL:// 收送记录刷新失败

                    // The error overlay appears only when nothing is shown. A failed refresh
                    // leaves existing rows visible.
                    if(mybillservice.getVo_rece_send().isEmpty()){
                        loadFail();
                    }
                    pull_listview.onRefreshComplete();
                    if (mRecordReceOrSendAdapter!=null){
                        mRecordReceOrSendAdapter.notifyDataSetChanged();
                    }
                    break;
                case MyBillService.REFRESH_RECEORSEND_NODATA:// 收送记录刷新无数据
                    // No list or mode change here: only the indicator is dismissed.
                    pull_listview.onRefreshComplete();

                    break;

                case MyBillService.MORE_RECEORSEND_OK:// 收送记录加载更多成功
                    clearMsg();
                    pull_listview.onRefreshComplete();
                    if (mRecordReceOrSendAdapter!=null){
                        mRecordReceOrSendAdapter.notifyDataSetChanged();
                    }
                    // Each new page can reach the end, so the pull-up permission is checked again
                    // after every load-more.
                    if(mybillservice.isReceOrSendOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.MORE_RECEORSEND_FAIL:// 收送记录加载更多失败
                    // As for a failed refresh, the error shows only when the list is empty, so
                    // pages already loaded stay visible.
                    if(mybillservice.getVo_rece_send().isEmpty()){
                        loadFail();
                    }
                    pull_listview.onRefreshComplete();
                    break;
                case MyBillService.MORE_RECEORSEND_NODATA:// 收送记录加载更多无数据
                    pull_listview.onRefreshComplete();
                    break;

                case MyBillService.DOWNLOAD_RECHARGE__OK:// 充值初始化成功
                    clearMsg();
                    // The recharge adapter is created once. After that it is set again, because
                    // the ListView may hold another tab's adapter, and then refreshed to pick up
                    // the new data.
                    if (mRecordRechargeAdapter==null){
                        mRecordRechargeAdapter = new RecordRechargeAdapter(MyBillActivity.this,mybillservice.getVo_recharge());
                        listview.setAdapter(mRecordRechargeAdapter);
                    }else {
                        listview.setAdapter(mRecordRechargeAdapter);
                        mRecordRechargeAdapter.refresh();
                    }
                    // Example: if isRechargeOver is true the mode becomes PULL_FROM_START, and
                    // pulling up on this tab no longer reaches more2recharge.
                    if(mybillservice.isRechargeOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.DOWNLOAD_RECHARGE__FAIL:// 充值初始化失败
                    loadNodata();
                    // The recharge list is emptied before it is shown, so records from an earlier
                    // load do not remain under the overlay.
                    mybillservice.clearVo2recharge();
                    if (mRecordRechargeAdapter==null){
                        mRecordRechargeAdapter = new RecordRechargeAdapter(MyBillActivity.this,mybillservice.getVo_recharge());
                        listview.setAdapter(mRecordRechargeAdapter);
                    }else {
                        listview.setAdapter(mRecordRechargeAdapter);
                        mRecordRechargeAdapter.refresh();
                    }
                    break;
                case MyBillService.DOWNLOAD_RECHARGE__NODATA:// 充值无数据
                    loadNodata();
                    mybillservice.clearVo2recharge();
                    if (mRecordRechargeAdapter==null){
                        mRecordRechargeAdapter = new RecordRechargeAdapter(MyBillActivity.this,mybillservice.getVo_recharge());
                        listview.setAdapter(mRecordRechargeAdapter);
                    }else {
                        listview.setAdapter(mRecordRechargeAdapter);
                        mRecordRechargeAdapter.refresh();
                    }
                    break;
                case MyBillService.REFRESH_RECHARGE__OK:// 充值刷新成功
                    clearMsg();
                    // The indicator is dismissed before the rows are redrawn and the pull mode is
                    // checked again.
                    pull_listview.onRefreshComplete();
                    if (mRecordRechargeAdapter!=null){
                        mRecordRechargeAdapter.refresh();
                    }
                    if(mybillservice.isRechargeOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.REFRESH_RECHARGE__FAIL:// 充值刷新失败
                    // Rows are redrawn after a failed refresh without changing the pull mode.
                    pull_listview.onRefreshComplete();
                    if (mRecordRechargeAdapter!=null){
                        mRecordRechargeAdapter.refresh();
                    }
                    break;
                case MyBillService.REFRESH_RECHARGE__NODATA:// 充值刷新无数据
                    pull_listview.onRefreshComplete();
                    break;

                case MyBillService.MORE_RECHARGE__OK:// 充值加载更多成功
                    clearMsg();
                    pull_listview.onRefreshComplete();
                    if (mRecordRechargeAdapter!=null){
                        // Redraws the rows after the next page arrives, then checks the pull mode
                        // again.
                        mRecordRechargeAdapter.refresh();
                    }
                    if(mybillservice.isRechargeOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.MORE_RECHARGE__FAIL:// 充值加载更多失败
                    pull_listview.onRefreshComplete();

                    break;
                case MyBillService.MORE_RECHARGE__NODATA:// 充值加载更多无数据
                    pull_listview.onRefreshComplete();
                    break;

                case MyBillService.DOWNLOAD_WITHDRAWALS__OK:// 提现记录初始化成功
                    clearMsg();
                    // Withdrawals follow the recharge pattern but update through
                    // notifyDataSetChanged on the list the service supplied.
                    if (mRecordWithdrawalsAdapter==null){
                        mRecordWithdrawalsAdapter = new RecordWithdrawalsAdapter(MyBillActivity.this,mybillservice.getVo_withdrawals());
                        listview.setAdapter(mRecordWithdrawalsAdapter);
                    }else {
                        listview.setAdapter(mRecordWithdrawalsAdapter);
                        mRecordWithdrawalsAdapter.notifyDataSetChanged();
                    }
                    if(mybillservice.isWithdrawalsOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.DOWNLOAD_WITHDRAWALS__FAIL:// 提现记录初始化失败
                    loadNodata();
                    // The withdrawals list is emptied first, so the empty-state overlay is not
                    // shown over old rows.
                    mybillservice.clearVo2withdrawals();
                    if (mRecordWithdrawalsAdapter==null){
                        mRecordWithdrawalsAdapter = new RecordWithdrawalsAdapter(MyBillActivity.this,mybillservice.getVo_withdrawals());
                        listview.setAdapter(mRecordWithdrawalsAdapter);
                    }else {
                        listview.setAdapter(mRecordWithdrawalsAdapter);
                        mRecordWithdrawalsAdapter.notifyDataSetChanged();
                    }
                    break;
                case MyBillService.DOWNLOAD_WITHDRAWALS__NODATA:// 提现记录无数据
                    loadNodata();
                    mybillservice.clearVo2withdrawals();
                    if (mRecordWithdrawalsAdapter==null){
                        mRecordWithdrawalsAdapter = new RecordWithdrawalsAdapter(MyBillActivity.this,mybillservice.getVo_withdrawals());
                        listview.setAdapter(mRecordWithdrawalsAdapter);
                    }else {
                        listview.setAdapter(mRecordWithdrawalsAdapter);
                        mRecordWithdrawalsAdapter.notifyDataSetChanged();
                    }
                    break;

                case MyBillService.REFRESH_WITHDRAWALS__OK:// 提现记录刷新成功
                    clearMsg();
                    pull_listview.onRefreshComplete();
                    if (mRecordWithdrawalsAdapter!=null){
                        mRecordWithdrawalsAdapter.notifyDataSetChanged();
                    }
                    // Load-more for withdrawals is switched off once isWithdrawalsOver reports the
                    // last page.
                    if(mybillservice.isWithdrawalsOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.REFRESH_WITHDRAWALS__FAIL:// 提现记录刷新失败
                    pull_listview.onRefreshComplete();
                    // Rows are redrawn after a failed withdrawals refresh; the pull mode is left
                    // as it was.
                    if (mRecordWithdrawalsAdapter!=null){
                        mRecordWithdrawalsAdapter.notifyDataSetChanged();
                    }
                    break;
                case MyBillService.REFRESH_WITHDRAWALS__NODATA:// 提现记录刷新无数据
                    pull_listview.onRefreshComplete();
                    break;

                case MyBillService.MORE_WITHDRAWALS__OK:// 提现记录加载更多成功
                    clearMsg();
                    pull_listview.onRefreshComplete();
                    if (mRecordWithdrawalsAdapter!=null){
                        mRecordWithdrawalsAdapter.notifyDataSetChanged();
                    }
                    // Each new withdrawals page may be the last, so the pull mode is checked again
                    // here.
                    if(mybillservice.isWithdrawalsOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.MORE_WITHDRAWALS__FAIL:// 提现记录加载更多失败
                    pull_listview.onRefreshComplete();

                    break;
                case MyBillService.MORE_WITHDRAWALS__NODATA:// 提现记录加载更多无数据
                    pull_listview.onRefreshComplete();
                    break;

                case MyBillService.DOWNLOAD_EXCHANGE__OK:// 兑换记录初始化成功
                    clearMsg();
                    // The exchange adapter follows the same create-once, set-again pattern as the
                    // other record types.
                    if (mRecordExchangeAdapter==null){
                        mRecordExchangeAdapter = new RecordExchangeAdapter(MyBillActivity.this,mybillservice.getVo_exchange());
                        listview.setAdapter(mRecordExchangeAdapter);
                    }else {
                        listview.setAdapter(mRecordExchangeAdapter);
                        mRecordExchangeAdapter.notifyDataSetChanged();
                    }
                    // The pull mode follows isexchangeOver, as the other record types follow their
                    // own end flags.
                    if(mybillservice.isexchangeOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.DOWNLOAD_EXCHANGE__FAIL:// 兑换记录初始化失败
                    // Unlike the recharge and withdrawals download failures, this failure shows
                    // the load-fail overlay before emptying the list.
                    loadFail();
                    mybillservice.clearVo2exchange();
                    if (mRecordExchangeAdapter==null){
                        mRecordExchangeAdapter = new RecordExchangeAdapter(MyBillActivity.this,mybillservice.getVo_exchange());
                        listview.setAdapter(mRecordExchangeAdapter);
                    }else {
                        listview.setAdapter(mRecordExchangeAdapter);
                        mRecordExchangeAdapter.notifyDataSetChanged();
                    }
                    break;
                case MyBillService.DOWNLOAD_EXCHANGE__NODATA:// 兑换记录无数据
                    // The exchange list is emptied before it is shown, so no older rows remain
                    // under the no-data overlay.
                    loadNodata();
                    mybillservice.clearVo2exchange();
                    if (mRecordExchangeAdapter==null){
                        mRecordExchangeAdapter = new RecordExchangeAdapter(MyBillActivity.this,mybillservice.getVo_exchange());
                        listview.setAdapter(mRecordExchangeAdapter);
                    }else {
                        listview.setAdapter(mRecordExchangeAdapter);
                        mRecordExchangeAdapter.notifyDataSetChanged();
                    }
                    break;

                case MyBillService.REFRESH_EXCHANGE__OK:// 兑换记录刷新成功
                    clearMsg();
                    pull_listview.onRefreshComplete();
                    if (mRecordExchangeAdapter!=null){
                        mRecordExchangeAdapter.notifyDataSetChanged();
                    }
                    // Checks again whether the exchange list may still grow by pulling up.
                    if(mybillservice.isexchangeOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.REFRESH_EXCHANGE__FAIL:// 兑换记录刷新失败
                    pull_listview.onRefreshComplete();
                    if (mRecordExchangeAdapter!=null){
                        mRecordExchangeAdapter.notifyDataSetChanged();
                    }
                    break;
                case MyBillService.REFRESH_EXCHANGE__NODATA:// 兑换记录刷新无数据
                    pull_listview.onRefreshComplete();
                    break;

                case MyBillService.MORE_EXCHANGE__OK:// 兑换记录加载更多成功
                    clearMsg();
                    pull_listview.onRefreshComplete();
                    if (mRecordExchangeAdapter!=null){
                        mRecordExchangeAdapter.notifyDataSetChanged();
                    }
                    // Each exchange page may be the last one, so the pull mode is checked again.
                    if(mybillservice.isexchangeOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MyBillService.MORE_EXCHANGE__FAIL:// 兑换记录加载更多失败
                    // Only the pull indicator is dismissed; rows and mode stay as they were.
                    pull_listview.onRefreshComplete();
                    break;
                case MyBillService.MORE_EXCHANGE__NODATA:// 兑换记录加载更多无数据
                    pull_listview.onRefreshComplete();
                    break;


                // Message codes not listed above change nothing.
                default:
                    break;

            }



        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false;
        }
    };

}

/*
 * Shows a "more results" page for a single search category. The keyword and a type code ("1" to
 * "4") arrive as intent extras, and the type decides the title, whether the list or the grid is
 * shown, which adapter is built and what a tap opens. Data comes from the SearchMoreService
 * instance: onCreate registers callback, initdata starts download(keyWords, type), and pull
 * gestures call refresh() or more(). Results come back as messages to callback, which builds or
 * notifies the type's adapter, ends the pull animation and sets the pull mode from isOver(). A
 * failure, no-data or no-login result replaces the screen with a message only while the type's
 * list is still empty.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.SearchMediaAdapters;
import com.live.dyhz.adapter.SearchNewsAdapters;
import com.live.dyhz.adapter.SearchShopAdapters;
import com.live.dyhz.adapter.SearchVedioAdapters;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.SearchCategrayVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.doservices.SearchMoreService;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

/**
 * The screen holds one adapter field per type, and only the field matching type is ever created.
 * Each one stays null until the first successful result for that type arrives in callback.
 */
public class SearchMoreActivity extends BaseActivity {
    private TitleBarView title_bar;
    /**
     * Used for every type except "3". Its inner ListView is kept in listview.
     */
    private PullToRefreshListView pull_listview;
    private ListView listview;
    /**
     * Used only for type "3". Its inner GridView is kept in girdview.
     */
    private PullToRefreshGridView pull_gridview;
    private GridView girdview;
    private SearchMoreService searchmoreservice;
    /**
     * Non-empty search keyword taken from the intent extra "keyWords". It is passed unchanged to
     * download().
     */
    private String keyWords;
    /**
     * Type code read from the intent. The switches compare it against the strings "1" to "4", so
     * any other value gets no title, no adapter and list visibility.
     */
    private String type;
    /**
     * Overlay that shows the load-failed or no-data message, or is cleared, through loadFail and
     * loadNodata.
     */
    private MesgView mesgview;
    private SearchShopAdapters mSearchShopAdapters;
    private SearchVedioAdapters mSearchVedioAdapters;
    private SearchMediaAdapters mSearchMediaAdapters;
    private SearchNewsAdapters mSearchNewsAdapters;

    /**
     * Entry point for other screens. The extra keys "keyWords" and "type" must match what initView
     * reads, and both values must be non-empty or the new screen closes straight away.
     */
    public static void startActivity(Activity activity, String keyWords, String type) {
        Intent intent = new Intent(activity, SearchMoreActivity.class);
        intent.putExtra("keyWords", keyWords);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView looks up the title bar, the
        // two pull views and the message view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_more_layout);
        showStatusBarColor(R.color.style_theme_bg_color);
        // The callback is added before initView can finish the activity, and onDestroy removes it
        // on every path, including the early-finish one. The same callback field object must be
        // passed to both addCallback and removeCallback.
        searchmoreservice = SearchMoreService.getInstance();
        searchmoreservice.addCallback(callback);
        initView();
        // initView finishes the activity when the extras are missing; the views are not set up then
        if (isFinishing()) {
            return;
        }
        // Runs only once the views exist. It wires the pull listeners, picks the visible view and
        // starts the first download.
        initdata();
    }

    /**
     * Sets up both pull views even though only one is visible. Each can pull from either edge
     * until a result reports isOver(), at which point callback narrows it to PULL_FROM_START.
     */
    private void initdata() {
        //实例化下拉刷新的监听器
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        // With Mode.BOTH, one listener serves both edges. Pulling from the top reloads through
        // refresh(), and pulling from the bottom appends through more().
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                //加载数据刷新及加载更多功能
                String label = DateUtils.formatDateTime(SearchMoreActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // getCurrentMode reports which edge the user is pulling at the moment. If it
                // matches neither case, no request is sent, and the pull animation is then left
                // for a later callback to end.
                if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    //下拉刷新
                    searchmoreservice.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    //更多
                    searchmoreservice.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        // Adapters for types "1", "2" and "4" are set on this inner ListView, not on the pull
        // wrapper.
        listview = pull_listview.getRefreshableView();

        //实例化下拉刷新的监听器
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {

                //加载数据刷新及加载更多功能
                String label = DateUtils.formatDateTime(SearchMoreActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    //下拉刷新
                    searchmoreservice.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    //更多
                    searchmoreservice.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        // Type "3" adapters are attached to this inner GridView.
        girdview = pull_gridview.getRefreshableView();
        // Only type "3" uses the grid. For example, type "1" shows the list and hides the grid, so
        // later onRefreshComplete and setMode calls must target the same view chosen here.
        if ("3".equals(type)) {
            pull_listview.setVisibility(View.GONE);
            pull_gridview.setVisibility(View.VISIBLE);
        } else {
            pull_listview.setVisibility(View.VISIBLE);
            pull_gridview.setVisibility(View.GONE);
        }
        // Starts the first load after the listeners and visibility are in place. Its outcome
        // arrives as a DOWNLOAD_* or NOLOGIN message in callback.
        searchmoreservice.download(keyWords, type);


        // List taps act only for type "2", which opens a video detail screen, and type "4", which
        // opens a web page. Taps in the type "1" list fall through and do nothing.
        pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ("2".equals(type)) {  //短片
                    try {
                        // The position is checked against the adapter count before getItem. Any
                        // exception, such as a failed cast or conversion, is printed and the tap
                        // is ignored.
                        if (i >= 0 && i < adapterView.getCount()) {
                            // The cast assumes that the type "2" adapter returns
                            // SearchCategrayVo.MediaVo items. toSuperMediaVo converts the item
                            // into the object the detail screen expects.
                            SearchCategrayVo.MediaVo mediavo = (SearchCategrayVo.MediaVo) adapterView.getAdapter().getItem(i);
                            MediaVo.VideoVo vo = mediavo.toSuperMediaVo();
                            Intent intent = new Intent(SearchMoreActivity.this, SuperVideoDetailsActivity.class);
                            // The receiving screen reads the item under
                            // "extra_key_ukll_intent_key", together with the
                            // "extra_key_pull_is_live" and "is_project" extras. The grid handler
                            // sends the same three keys.
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            intent.putExtra("extra_key_pull_is_live", true);
                            intent.putExtra("is_project", "0");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if ("4".equals(type)) { //资讯
                        if (i >= 0) {
                            try {
                                if (i < adapterView.getCount()) {
                                    SearchCategrayVo.NewsVo newsvo = (SearchCategrayVo.NewsVo) adapterView.getAdapter().getItem(i);
                                    // The page address is FXConstant.SHARE_Community_Banner_URL
                                    // with the item's lid appended, and the item's title is used
                                    // as the page title.
                                    H5Activity.startActivity(SearchMoreActivity.this, newsvo.getMesg_title(), FXConstant.SHARE_Community_Banner_URL + newsvo.getLid());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // The grid is shown only for type "3", so every item is cast to SearchCategrayVo.VedioVo
        // and converted to a RoomVo for SuperVideoActivity.
        pull_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (i >= 0 && i < adapterView.getCount()) {
                        SearchCategrayVo.VedioVo vediovo = (SearchCategrayVo.VedioVo) adapterView.getAdapter().getItem(i);
                        RoomListVo.RoomVo vo = vediovo.toRoomvo();
                        // A replay with an empty play address shows a toast and stays on this
                        // screen instead of opening the player.
                        if (StringUtils.isEmpty(vo.getPlay())) {
                            Toast.makeText(SearchMoreActivity.this, "播放地址无效,无法进行播放！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Opens the player with the same extras layout that the short-film detail
                        // screen uses in the list handler.
                        Intent intent = new Intent(SearchMoreActivity.this, SuperVideoActivity.class);
                        intent.putExtra("extra_key_ukll_intent_key", vo);
                        intent.putExtra("extra_key_pull_is_live", true);
                        intent.putExtra("is_project", "0");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads both extras first. If either is empty it calls finish() and returns before any view
     * lookup, which leaves the view fields null.
     */
    private void initView() {
        keyWords = getIntent().getStringExtra("keyWords");
        type = getIntent().getStringExtra("type");
        KaiXinLog.i(getClass(), "---keyWords-->" + keyWords + "---type---->" + type);
        // StringUtils.isEmpty covers both a missing extra and an empty one. After finish(),
        // isFinishing() is true, which is what onCreate checks.
        if (StringUtils.isEmpty(keyWords) || StringUtils.isEmpty(type)) {
            finish();
            return;
        }
        title_bar = (TitleBarView) findViewById(R.id.title_bar);
        title_bar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int btnType, View view) {
                // 4097: left (back) button of the title bar
                if (btnType == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                }
                // Returns false for every button, and only the back button has an action.
                return false;
            }
        });
        pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
        pull_gridview = (PullToRefreshGridView) findViewById(R.id.pull_gridview);
        // A switch on a String would throw on null, but type has already been checked as non-empty
        // above. An unknown code matches no case and leaves the title text unchanged.
        switch (type) {
            case "1":
                title_bar.setMidText("更多商品");
                break;
            case "2":
                title_bar.setMidText("更多短片");
                break;
            case "3":
                title_bar.setMidText("更多回放");
                break;
            case "4":
                title_bar.setMidText("更多资讯");
                break;
        }
        // Must be found here because every result branch in callback may call loadFail or
        // loadNodata on it.
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the service field was never set. Removing the
        // callback stops further results from reaching views that are being torn down.
        super.onDestroy();
        if (searchmoreservice != null) {
            searchmoreservice.removeCallback(callback);
        }
    }

    /**
     * true shows the load-failed message and false clears whatever message is shown. DOWNLOAD_OK
     * uses false to clear any earlier message.
     */
    private void loadFail(boolean is) {
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * Same as loadFail but shows the no-data message. REFRESH_OK and MORE_OK call it with false to
     * clear the overlay.
     */
    private void loadNodata(boolean is) {
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

    // handles the result messages posted by SearchMoreService
    private Handler.Callback callback = new Handler.Callback() {
        // Every branch reads the list for the current type from searchmoreservice.getSearch().
        // Only the branch that matches type does anything, so the other lists are never touched.
        @Override
        public boolean handleMessage(Message msg) {
            // Three request kinds (download, refresh, more) each report OK, FAIL or NODATA.
            // NOLOGIN is handled separately. Only the OK results update adapters and the pull
            // mode.
            switch (msg.what) {
                // Result of the first load started in initdata. No onRefreshComplete call is made
                // here, because no pull gesture started this request.
                case SearchMoreService.DOWNLOAD_OK:
                    loadFail(false);
                    //适配器
                    switch (type) {
                        case "1":// 商品
                            // The adapter is built once around the list from getSearch(), and
                            // later results only call notifyDataSetChanged. Changes must therefore
                            // reach that same list object for the view to show them.
                            if (mSearchShopAdapters == null) {
                                mSearchShopAdapters = new SearchShopAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getShopVo());
                                listview.setAdapter(mSearchShopAdapters);
                            } else {
                                mSearchShopAdapters.notifyDataSetChanged();
                            }
                            break;
                        case "2"://短片
                            if (mSearchMediaAdapters == null) {
                                mSearchMediaAdapters = new SearchMediaAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getMediaVo());
                                listview.setAdapter(mSearchMediaAdapters);
                            } else {
                                mSearchMediaAdapters.notifyDataSetChanged();
                            }
                            break;
                        case "3"://回放
                            if (mSearchVedioAdapters == null) {
                                mSearchVedioAdapters = new SearchVedioAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getVedioVo());
                                girdview.setAdapter(mSearchVedioAdapters);
                            } else {
                                mSearchVedioAdapters.notifyDataSetChanged();
                            }
                            break;
                        case "4": //资讯
                            if (mSearchNewsAdapters == null) {
                                mSearchNewsAdapters = new SearchNewsAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getNewsVo());
                                listview.setAdapter(mSearchNewsAdapters);
                            } else {
                                mSearchNewsAdapters.notifyDataSetChanged();
                            }
                            break;
                    }

                    // Switches the visible view's pull mode from isOver(). For example, if the
                    // first page is already the last one, the mode becomes PULL_FROM_START and
                    // pulling up no longer calls more(). Otherwise Mode.BOTH allows loading the
                    // next page.
                    if ("3".equals(type)) {
                        if (searchmoreservice.isOver()) {
                            pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        if (searchmoreservice.isOver()) {
                            pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    break;
                // The failure message is shown only if the type's list is empty. If items are
                // already showing, they stay and nothing is changed.
                case SearchMoreService.DOWNLOAD_FAIL:
                    switch (type) {
                        case "1":// 商品
                            // The early return false skips nothing, because every other path also
                            // reaches the final return false.
                            if (searchmoreservice.getSearch().getShopVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "2"://短片
                            if (searchmoreservice.getSearch().getMediaVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "3"://回放
                            if (searchmoreservice.getSearch().getVedioVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "4": //资讯
                            if (searchmoreservice.getSearch().getNewsVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                    }
                    break;
                // The no-data message is shown only when the type's list has no items. An empty
                // first result therefore shows it instead of an empty list.
                case SearchMoreService.DOWNLOAD_NODATA:
                    switch (type) {
                        case "1":// 商品
                            if (searchmoreservice.getSearch().getShopVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "2"://短片
                            if (searchmoreservice.getSearch().getMediaVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "3"://回放
                            if (searchmoreservice.getSearch().getVedioVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "4": //资讯
                            if (searchmoreservice.getSearch().getNewsVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                        default:
                            break;
                    }
                    break;
                // Result of a pull from the top. The no-data overlay is cleared first so the
                // refreshed items are visible again.
                case SearchMoreService.REFRESH_OK:
                    //通知适配器更新数据
                    loadNodata(false);
                    // Ends the pull animation on whichever view initdata made visible. Without
                    // this call the pull header would keep spinning.
                    if ("3".equals(type)) {
                        pull_gridview.onRefreshComplete();
                    } else {
                        pull_listview.onRefreshComplete();
                    }
                    // Unlike DOWNLOAD_OK, this branch first creates the adapter if it is still
                    // null and then always calls notifyDataSetChanged, so a refresh works even
                    // when the first download failed.
                    switch (type) {
                        case "1":// 商品
                            // This case and 20487 create the adapter for the type when no 20481
                            // has created it yet, then call notifyDataSetChanged on it.
                            if (mSearchShopAdapters == null) {
                                mSearchShopAdapters = new SearchShopAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getShopVo());
                                listview.setAdapter(mSearchShopAdapters);
                            }
                            mSearchShopAdapters.notifyDataSetChanged();
                            break;
                        case "2"://短片
                            if (mSearchMediaAdapters == null) {
                                mSearchMediaAdapters = new SearchMediaAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getMediaVo());
                                listview.setAdapter(mSearchMediaAdapters);
                            }
                            mSearchMediaAdapters.notifyDataSetChanged();
                            break;
                        case "3"://回放
                            if (mSearchVedioAdapters == null) {
                                mSearchVedioAdapters = new SearchVedioAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getVedioVo());
                                girdview.setAdapter(mSearchVedioAdapters);
                            }
                            mSearchVedioAdapters.notifyDataSetChanged();
                            break;
                        case "4": //资讯
                            if (mSearchNewsAdapters == null) {
                                mSearchNewsAdapters = new SearchNewsAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getNewsVo());
                                listview.setAdapter(mSearchNewsAdapters);
                            }
                            mSearchNewsAdapters.notifyDataSetChanged();
                            break;
                    }
                    // Uses the same isOver() rule as DOWNLOAD_OK. A refresh that brings back fewer
                    // pages can turn pull-up back on by restoring Mode.BOTH.
                    if ("3".equals(type)) {
                        if (searchmoreservice.isOver()) {
                            pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        if (searchmoreservice.isOver()) {
                            pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    break;
                // A failed refresh ends the animation and shows the failure message only when no
                // items are left. Otherwise the existing items and pull mode stay as they were.
                case SearchMoreService.REFRESH_FAIL:
                    if ("3".equals(type)) {
                        pull_gridview.onRefreshComplete();
                    } else {
                        pull_listview.onRefreshComplete();
                    }
                    switch (type) {
                        case "1":// 商品
                            if (searchmoreservice.getSearch().getShopVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "2"://短片
                            if (searchmoreservice.getSearch().getMediaVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "3"://回放
                            if (searchmoreservice.getSearch().getVedioVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "4": //资讯
                            if (searchmoreservice.getSearch().getNewsVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                    }
                    break;
                // An empty refresh result shows the no-data message only while the type's list is
                // empty. The pull mode is not changed on this path.
                case SearchMoreService.REFRESH_NODATA:
                    if ("3".equals(type)) {
                        pull_gridview.onRefreshComplete();
                    } else {
                        pull_listview.onRefreshComplete();
                    }
                    switch (type) {
                        case "1":// 商品
                            if (searchmoreservice.getSearch().getShopVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "2"://短片
                            if (searchmoreservice.getSearch().getMediaVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "3"://回放
                            if (searchmoreservice.getSearch().getVedioVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "4": //资讯
                            if (searchmoreservice.getSearch().getNewsVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                    }
                    break;
                // Result of a pull from the bottom. It clears the overlay, ends the animation and
                // redraws the adapter so the appended items appear.
                case SearchMoreService.MORE_OK:
                    loadNodata(false);
                    if ("3".equals(type)) {
                        pull_gridview.onRefreshComplete();
                    } else {
                        pull_listview.onRefreshComplete();
                    }

                    //通知适配器更新数据
                    switch (type) {
                        case "1":// 商品
                            if (mSearchShopAdapters == null) {
                                mSearchShopAdapters = new SearchShopAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getShopVo());
                                listview.setAdapter(mSearchShopAdapters);
                            }
                            mSearchShopAdapters.notifyDataSetChanged();
                            break;
                        case "2"://短片
                            if (mSearchMediaAdapters == null) {
                                mSearchMediaAdapters = new SearchMediaAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getMediaVo());
                                listview.setAdapter(mSearchMediaAdapters);
                            }
                            mSearchMediaAdapters.notifyDataSetChanged();
                            break;
                        case "3"://回放
                            if (mSearchVedioAdapters == null) {
                                mSearchVedioAdapters = new SearchVedioAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getVedioVo());
                                girdview.setAdapter(mSearchVedioAdapters);
                            }
                            mSearchVedioAdapters.notifyDataSetChanged();
                            break;
                        case "4": //资讯
                            if (mSearchNewsAdapters == null) {
                                mSearchNewsAdapters = new SearchNewsAdapters(SearchMoreActivity.this, searchmoreservice.getSearch().getNewsVo());
                                listview.setAdapter(mSearchNewsAdapters);
                            }
                            mSearchNewsAdapters.notifyDataSetChanged();
                            break;
                    }
                    // After each page, isOver() decides whether another pull-up is allowed. When
                    // the last page has loaded, the mode drops to PULL_FROM_START.
                    if ("3".equals(type)) {
                        if (searchmoreservice.isOver()) {
                            pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        if (searchmoreservice.isOver()) {
                            pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                    break;
                // An empty next page only ends the animation, unless the list is also empty. The
                // mode is left unchanged, so pulling up stays available.
                case SearchMoreService.MORE_NODATA:
                    if ("3".equals(type)) {
                        pull_gridview.onRefreshComplete();
                    } else {
                        pull_listview.onRefreshComplete();
                    }
                    switch (type) {
                        case "1":// 商品
                            if (searchmoreservice.getSearch().getShopVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "2"://短片
                            if (searchmoreservice.getSearch().getMediaVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "3"://回放
                            if (searchmoreservice.getSearch().getVedioVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "4": //资讯
                            if (searchmoreservice.getSearch().getNewsVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                    }
                    break;
                // A failed next page keeps the items that are already shown. The failure message
                // appears only if the type's list is empty.
                case SearchMoreService.MORE_FAIL:
                    if ("3".equals(type)) {
                        pull_gridview.onRefreshComplete();
                    } else {
                        pull_listview.onRefreshComplete();
                    }
                    switch (type) {
                        case "1":// 商品
                            if (searchmoreservice.getSearch().getShopVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "2"://短片
                            if (searchmoreservice.getSearch().getMediaVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "3"://回放
                            if (searchmoreservice.getSearch().getVedioVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                        case "4": //资讯
                            if (searchmoreservice.getSearch().getNewsVo().isEmpty()) {
                                loadFail(true);
                                return false;
                            }
                            break;
                    }
                    break;
                // A no-login result ends any pull animation and shows the no-data message, not the
                // failure message, when the type's list is empty.
                case SearchMoreService.NOLOGIN:
                    if ("3".equals(type)) {
                        pull_gridview.onRefreshComplete();
                    } else {
                        pull_listview.onRefreshComplete();
                    }
                    switch (type) {
                        case "1":// 商品
                            if (searchmoreservice.getSearch().getShopVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "2"://短片
                            if (searchmoreservice.getSearch().getMediaVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "3"://回放
                            if (searchmoreservice.getSearch().getVedioVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                        case "4": //资讯
                            if (searchmoreservice.getSearch().getNewsVo().isEmpty()) {
                                loadNodata(true);
                                return false;
                            }
                            break;
                    }
                    break;
                // Any other message code is ignored.
                default:
                    break;
            }
            // Every path returns false. Under the Handler.Callback contract, that means the
            // message is reported as not handled by this callback.
            return false;
        }
    };
}

/*
 * Shows the preview page for an upcoming live broadcast. onCreate copies fields from either a
 * Herald or a YgVo.YG extra, chosen by the "sign" extra, and initView fills a grid header from
 * those copies. initData attaches that header to a pull-to-refresh grid and asks
 * Home2HistoryService to download the anchor's recorded rooms. The service reports back through
 * the Handler.Callback, which builds or refreshes the LiveAllAdapter and narrows the pull modes.
 * Tapping a room either opens a player directly or calls Gointoroom, which asks the server whether
 * a password or payment is needed; the answer is routed back through onActivityResult.
 * follow2anchor queries or changes the follow state, one request at a time.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.LiveAllAdapter;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.bean.Herald;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.YgVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.Home2HistoryService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.FlowLayout;
import com.live.dyhz.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

public class TrailsActiviy extends BaseActivity {
    private TitleBarView title_bar;
    //分享属性
    private ShareAction mShareAction;
    //分享数据
    private CustomShareListener mShareListener;
    /**
     * Created lazily by the first DOWNLOAD_OK or DOWNLOAD_NODATA message. The other callback cases
     * only notify it, and skip it while it is still null.
     */
    private LiveAllAdapter adapter;
    //请求类
    private Home2HistoryService home2historyservice;
    //刷新控件和girdview
    private PullToRefreshHeadGridView pull_gridview;
    /**
     * Obtained from pull_gridview in initData, so it is null until initData runs.
     */
    private HeaderGridView girdview;
    //header
    private View view;
    private ImageView top_img;
    private TextView trailer_title;
    private TextView trailer_details;
    private TextView trailer_time;
    private CircleImageView headimg;
    private TextView nickname;
    private TextView pofession;
    private TextView follow;
    private TextView live_details;
    private TextView back_hased;
    private FlowLayout flowlayout;
    /**
     * Only one of vo and ygInfo is read, depending on sign. The other may be null.
     */
    private Herald vo;
    private YgVo.YG ygInfo;
    private String id;
    /**
     * Copied in onCreate from whichever source sign selects. createdat and endat hold millisecond
     * strings that are handed to StringUtils.getTimeSlot.
     */
    private String room_cover, room_name, synopsis, createdat, endat;
    private String head_portrait, profession, synopsis_user, fans, aid;
    private String title;
    private String sign;
    private ProgressDialog mProgressDialog;
    /**
     * Copy of fans, forwarded as the "fans" extra when a room opens directly from the grid.
     */
    private String fansnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trailer_layout);
        showStatusBarColor(R.color.c3);
        // Extras are read inside try. On an exception the trace is printed and the fields keep
        // whatever was assigned before it.
        try {
            vo = (Herald) getIntent().getSerializableExtra("heraldInfo");
            ygInfo = (YgVo.YG) getIntent().getSerializableExtra("YGInfo");
            sign = getIntent().getStringExtra("sign");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A sign of "0" selects the Herald extra; any other value selects YgVo.YG. Both types
        // expose the same getters, so the branches differ only in their source.
        if (sign.equals("0")) {
            id = vo.getId();
            room_cover = vo.getRoom_cover();
            room_name = vo.getRoom_name();
            synopsis = vo.getSynopsis();
            createdat = vo.getCreatedatMills();
            endat = vo.getEndatMills();
            head_portrait = vo.getHead_portrait();
            profession = vo.getProfession();
            synopsis_user = vo.getSynopsis_user();
            fans = vo.getFans();
            aid = vo.getAid();
            title = vo.getTitle();
        } else {
            id = ygInfo.getId();
            room_cover = ygInfo.getRoom_cover();
            room_name = ygInfo.getRoom_name();
            synopsis = ygInfo.getSynopsis();
            createdat = ygInfo.getCreatedatMills();
            endat = ygInfo.getEndatMills();
            head_portrait = ygInfo.getHead_portrait();
            profession = ygInfo.getProfession();
            synopsis_user = ygInfo.getSynopsis_user();
            fans = ygInfo.getFans();
            aid = ygInfo.getAid();
            title = ygInfo.getTitle();
        }
        // The callback is registered before initData calls download, so the first reply already
        // has a receiver.
        home2historyservice = new Home2HistoryService();
        home2historyservice.addCallback(callback);
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("加载中...");
        // Order matters: initView builds the header view that initData adds to the grid.
        // mShareAction from initShare is used only later, on a title bar click.
        initView();
        initData();
        initShare();
    }

    private void initView() {
        title_bar = (TitleBarView) findViewById(R.id.title_bar);
        title_bar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int type, View view) {
                // The left image closes the page. The right image shares a URL built from the
                // preview id plus the current member's id as userId.
                if (type == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                } else if (type == TitleBarView.TYPE_RIGHT_IMG) {
                    //分享
                    ToShare(FXConstant.URL_TRAILS_SHARE + id + "&userId=" + DoControl.getInstance().getmMemberVo().getId());
                }
                return false;
            }
        });
        pull_gridview = (PullToRefreshHeadGridView) findViewById(R.id.pull_gridview);
        // Inflated without a parent, then added as a grid header in initData.
        view = View.inflate(this, R.layout.trailer_layout_header_view, null);
        top_img = (ImageView) view.findViewById(R.id.top_img);
        // top_img and follow both route their clicks to this activity's onClick.
        top_img.setOnClickListener(this);
        trailer_title = (TextView) view.findViewById(R.id.trailer_title);
        trailer_details = (TextView) view.findViewById(R.id.trailer_details);
        trailer_time = (TextView) view.findViewById(R.id.trailer_time);
        headimg = (CircleImageView) view.findViewById(R.id.headimg);
        nickname = (TextView) view.findViewById(R.id.nickname);
        pofession = (TextView) view.findViewById(R.id.pofession);
        follow = (TextView) view.findViewById(R.id.follow);
        follow.setOnClickListener(this);
        live_details = (TextView) view.findViewById(R.id.live_details);
        back_hased = (TextView) view.findViewById(R.id.back_hased);
        flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        //赋值
        ImageLoader.getInstance().displayImage(room_cover, top_img);
        trailer_title.setText("主题：" + room_name);
        trailer_details.setText("内容简介：" + synopsis);
        String fortimeStr = getResources().getString(R.string.live_str_trailer_time);
        // The resource is a format string whose placeholder receives the time slot computed from
        // the start and end milliseconds.
        String trail_timeStr = String.format(fortimeStr, StringUtils.getTimeSlot(createdat, endat));
        trailer_time.setText(trail_timeStr);
        Glides.displayImg2small(headimg, head_portrait);
        // The account name is not copied in onCreate, so it is read straight from whichever source
        // sign selects.
        nickname.setText(sign.equals("0") ? vo.getAccount_name() : ygInfo.getAccount_name());
        pofession.setText(profession);
        // The anchor's intro line is hidden when it is empty and shown otherwise.
        if (StringUtils.isEmpty(synopsis_user)) {
            live_details.setVisibility(View.GONE);
        } else {
            live_details.setVisibility(View.VISIBLE);
            live_details.setText(synopsis_user);
        }

        // Existing tag views are cleared first, so running this again does not duplicate tags.
        flowlayout.removeAllViews();
        if (sign.equals("0")) {
            List<AllindexinfoVo.Tags> tags = vo.getTags();
            if (tags != null && !tags.isEmpty()) {
                for (AllindexinfoVo.Tags tt : tags) {
                    // Each tag is inflated from flow_item with attachToRoot false and then added
                    // explicitly. The Tags object is stored as the view's tag.
                    TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item, flowlayout, false);
                    tv.setText(tt.getTag_name());
                    tv.setTag(tt);
                    flowlayout.addView(tv);
                }

            }

        } else {
            List<AllindexinfoVo.Tags> tags = ygInfo.getTags();
            if (tags != null && !tags.isEmpty()) {
                for (AllindexinfoVo.Tags tt : tags) {
                    TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item, flowlayout, false);
                    tv.setText(tt.getTag_name());
                    tv.setTag(tt);
                    flowlayout.addView(tv);
                }

            }

        }
        fansnum = fans;
        // Passing false only queries the current follow state, so the button label is correct when
        // the page opens.
        follow2anchor(false, aid);
        // The follow button is hidden when the anchor is the current member. INVISIBLE keeps its
        // space in the layout.
        if (DoControl.getInstance().getmMemberVo().getId().equals(aid)) {
            follow.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // The mode starts as BOTH. The callback narrows it to PULL_FROM_START once the service
        // reports isOver, which turns off load-more.
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // 显示最后更新的时间
                String label = DateUtils.formatDateTime(TrailsActiviy.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which way the user pulled: from the start refreshes, from
                // the end loads more.
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    home2historyservice.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    home2historyservice.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });

        girdview = pull_gridview.getRefreshableView();
        // The header is added here, while the adapter is only set later in the callback. The
        // header is therefore in place before any adapter exists.
        girdview.addHeaderView(view);
        girdview.setOnItemClickListener(onitemclicklistener);
        // Loads the recorded rooms for the anchor aid. The dialog shown next is dismissed at the
        // top of the callback, whatever message arrives.
        home2historyservice.download(aid);
        mProgressDialog.show();
    }

    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The cast and all navigation run inside try; any exception is printed and nothing
                // opens.
                RoomListVo.RoomVo vo = (RoomListVo.RoomVo) parent.getAdapter().getItem(position);
                // A room with no play address only shows a toast.
                if (StringUtils.isEmpty(vo.getPlay())) {
                    showToastUi("播放地址无效,无法进行播放！");
                } else {
                    String hs_style = vo.getHs_style();
                    // Mode "1" opens the player immediately with empty backplay extras. Any other
                    // mode goes through Gointoroom with a null password, letting the server
                    // decide.
                    if ("1".equals(vo.getMode())) {
                        Intent intent = null;
                        // hs_style "1" picks SuperVideoActivity; any other value picks
                        // SuperVideoBackActivity. Gointoroom and onActivityResult use the same
                        // rule.
                        if ("1".equals(hs_style)) {
                            intent = new Intent(TrailsActiviy.this, SuperVideoActivity.class);
                        } else {
                            intent = new Intent(TrailsActiviy.this, SuperVideoBackActivity.class);
                        }
                        intent.putExtra("extra_key_ukll_intent_key", vo);
                        intent.putExtra("extra_key_short_backplay", "0");
                        intent.putExtra("extra_key_backplayurl", "");
                        intent.putExtra("is_project", "0");

                        intent.putExtra("fans", fansnum);
                        intent.putExtra("extra_key_pull_is_live", true);


                        startActivity(intent);
                    } else {
                        Gointoroom(null, vo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Runs for every message, so the dialog from the first download closes whatever the
            // outcome.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            switch (msg.what) {
                // The first success creates the adapter over the service's getVo() list with type
                // 2. Later successes reuse it and only notify it.
                case Home2HistoryService.DOWNLOAD_OK:
                    back_hased.setVisibility(View.VISIBLE);
                    if (adapter == null) {
                        adapter = new LiveAllAdapter(TrailsActiviy.this, home2historyservice.getVo());
                        adapter.setType(2);

                        girdview.setAdapter(adapter);
                    } else {
                        adapter.setType(2);
                        adapter.notifyDataSetChanged();
                    }

                    // When the service reports no further pages, only pull-to-refresh stays
                    // enabled. Otherwise load-more is re-enabled.
                    if (home2historyservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed first load hides back_hased and ends any refresh animation.
                case Home2HistoryService.DOWNLOAD_FAIL:
                    back_hased.setVisibility(View.GONE);
                    pull_gridview.onRefreshComplete();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Even with no data an adapter is still created, so the grid gets one. back_hased
                // is left as it is.
                case Home2HistoryService.DOWNLOAD_NODATA:
                    pull_gridview.onRefreshComplete();

                    if (adapter == null) {
                        adapter = new LiveAllAdapter(TrailsActiviy.this, home2historyservice.getVo());
                        adapter.setType(2);

                        girdview.setAdapter(adapter);
                    } else {
                        adapter.setType(2);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Refresh and load-more results reuse the existing adapter; none of these cases
                // creates one.
                case Home2HistoryService.REFRESH_OK:
                    back_hased.setVisibility(View.VISIBLE);
                    pull_gridview.onRefreshComplete();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.REFRESH_FAIL:
                    pull_gridview.onRefreshComplete();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.REFRESH_NODATA:
                    pull_gridview.onRefreshComplete();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.MORE_OK:
                    back_hased.setVisibility(View.VISIBLE);
                    pull_gridview.onRefreshComplete();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed load-more only ends the animation and leaves the mode unchanged, so the
                // user can pull again.
                case Home2HistoryService.MORE_FAIL:
                    pull_gridview.onRefreshComplete();

                    break;
                // With no more items the animation ends and a toast appears. The mode is not
                // changed here.
                case Home2HistoryService.MORE_NODATA:
                    pull_gridview.onRefreshComplete();
                    showToastUi("没有更多了");

                    break;

                default:
                    break;
            }

            // Returns false in every case.
            return false;
        }
    };

    private void initShare() {
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this);
        // Limits the share board to five platforms. The click callback is attached separately in
        // ToShare.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE);
    }

    /**
     * Despite its name, the parameter holds the full share URL.
     */
    private void ToShare(String aid) {
        final String shareUrl = aid;
        // An empty URL shows a toast and opens no share board.
        if (StringUtils.isEmpty(aid)) {
            toast("分享地址链接为空，请稍后再试！");
        } else {

            // The board callback is replaced on each call, capturing the current URL. The chosen
            // platform gets a fresh ShareAction carrying a web link titled from title, with the
            // app logo as thumbnail; results go to mShareListener.
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(title + " - 星河健康直播预告");//标题
                    web.setDescription(title + " - 星河健康直播预告");//描述
                    web.setThumb(new UMImage(TrailsActiviy.this, R.mipmap.app_logo));
                    new ShareAction(TrailsActiviy.this)
                            .withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(mShareListener)
                            .share();
                }
            });
            mShareAction.open();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.follow:
                // A button click sends the follow request without "style", so it changes the state
                // rather than only querying it.
                follow2anchor(true, aid);
                break;
            case R.id.top_img:
                // Tapping the cover only shows a toast, since the broadcast has not started.
                showToastUi("直播还未开始，敬请期待");
                break;
            default:
                break;

        }
    }

    //回放进入播放器
    private String try_see, short_backplay, charge_cash;

    //进入视频，获取try_see,short_backplay,charge_cash。需密码或付费则弹出输入密码或者支付，否则直接进入视频
    private void Gointoroom(final String room_pwd, final RoomListVo.RoomVo vo) {
        // The dialog is dismissed in both the response and the failure path.
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The password is sent only when non-empty. The first call from a grid click passes null,
        // so none is sent.
        if (!StringUtils.isEmpty(room_pwd)) {
            jsonObject.put("room_pwd", room_pwd);
        }
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", vo.getRid());
        // The body has the form {"data":{"id":member id,"rid":room rid,"room_pwd":optional}}.
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(this.getClass(), "----用户进入回放视频输入密码或者支付----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GO_INTO_ROOM,
                new OkHttpManager.OkCallBack() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        final int result = jsonObject.getInteger("result");
                        JSONObject bodyJN = jsonObject.getJSONObject("data");
                        // When the reply has no "data", these three fields stay null.
                        try_see = null;
                        short_backplay = null;
                        charge_cash = null;
                        if (bodyJN != null) {
                            try_see = bodyJN.getString("try_see");
                            short_backplay = bodyJN.getString("short_backplay");
                            charge_cash = bodyJN.getString("charge_cash");
                        }
                        // Dismissed on the callback thread, before the UI Runnable runs.
                        mProgressDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Result 66 opens the password page with request code 2, and 88
                                // opens the payment page with code 3. Res.FAIL shows the server
                                // message; any other result opens the player.
                                if (result == 66) {//房间输入密码进入
                                    Intent intent = new Intent();
                                    intent.setClass(TrailsActiviy.this, PullayerPwdActivity.class);
                                    intent.putExtra("extra_key_ukll_intent_key", vo);
                                    startActivityForResult(intent, 2);
                                } else if (result == 88) {//房间付费支付
                                    Intent intent = new Intent();
                                    intent.setClass(TrailsActiviy.this, PullayerFufeiActivity.class);
                                    intent.putExtra("extra_key_ukll_intent_key", vo);
                                    startActivityForResult(intent, 3);
                                } else if (result == Res.FAIL) {//错误
                                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                                } else {
                                    String hs_style = vo.getHs_style();
                                    Intent intent = null;
                                    if ("1".equals(hs_style)) {
                                        intent = new Intent(TrailsActiviy.this, SuperVideoActivity.class);
                                    } else {
                                        intent = new Intent(TrailsActiviy.this, SuperVideoBackActivity.class);
                                    }
                                    intent.putExtra("extra_key_ukll_intent_key", vo);
                                    // try_see is passed under the short-backplay key and
                                    // short_backplay under the backplay-URL key.
                                    intent.putExtra("extra_key_short_backplay", try_see);
                                    intent.putExtra("is_project", "0");
                                    intent.putExtra("extra_key_backplayurl", short_backplay);
                                    intent.putExtra("extra_key_pull_is_live", true);
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                showToastUi("网络异常，请稍后再试！");
                            }
                        });
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes from the password page and request 3 from the payment page. Each
        // continues only on its own expected result code.
        switch (requestCode) {

            case 2:
                if (resultCode == 1) {
                    // The room is read back from the result intent rather than kept here, so the
                    // returning page must put it there.
                    String room_pwd = data.getStringExtra("room_pwd");
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    //用户进入回放视频输入密码
                    Gointoroom(room_pwd, vo);
                }
                break;
            case 3:
                if (resultCode == 2) {
                    // After payment the player opens directly without the backplay extras, using
                    // the same hs_style rule.
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    String hs_style = vo.getHs_style();
                    Intent intent = null;
                    if ("1".equals(hs_style)) {
                        intent = new Intent(this, SuperVideoActivity.class);
                    } else {
                        intent = new Intent(this, SuperVideoBackActivity.class);
                    }
                    intent.putExtra("extra_key_ukll_intent_key", vo);
                    intent.putExtra("extra_key_pull_is_live", true);
                    intent.putExtra("is_project", "0");
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The callback is removed before super.onDestroy, so later service messages no longer
        // reach this page's views.
        if (home2historyservice != null) {
            home2historyservice.removeCallback(callback);
        }
        super.onDestroy();
    }

    /**
     * Guards follow2anchor: while a request is in flight, further calls are dropped. It is reset
     * on both response and failure.
     */
    private boolean isConnect = false;

    /***
     * 关注主播；isfollow 为 false 时只查询当前关注状态
     */
    private void follow2anchor(boolean isfollow, String followid) {
        if (!isConnect) {
            isConnect = true;
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            // "style" = "1" marks a status query; a real follow request omits it.
            if (!isfollow) {
                jsonObject.put("style", "1");
            }
            jsonObject.put("follow", followid);
            // "follow" carries the anchor id and "fans" the current member's id.
            jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());
            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(this.getClass(), "----关注主播----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR,
                    new OkHttpManager.OkCallBack() {

                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            int result = jsonObject.getInteger("result");
                            // Reset before the result is handled, so a new request can be sent
                            // even if handling throws.
                            isConnect = false;
                            if (Res.OK == result) {
                                try {
                                    // The state is read from "data". If that throws, the trace is
                                    // printed and the label stays unchanged.
                                    int state = jsonObject.getJSONObject("data").getInteger("state");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dealstates(state);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The server message is shown for user-initiated follows only, not
                                // for the silent status query.
                                if (isfollow) {
                                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                                }
                            } else {
                                // A non-OK result shows the server message for both queries and
                                // follows.
                                showToastUi(Util.getMesg2JSONObject(jsonObject));
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            isConnect = false;
                        }
                    });
        }
    }

    /**
     * States 1 and 2 both show the followed label and 3 shows the follow label. Any other value
     * leaves the text unchanged.
     */
    private void dealstates(int state) {
        if (state == 1) {
            follow.setText("已关注");
        } else if (state == 2) {
            follow.setText("已关注");
        } else if (state == 3) {
            follow.setText("关注");
        }
    }
}

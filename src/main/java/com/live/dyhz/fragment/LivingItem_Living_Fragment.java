/*
 * Builds the home feed screen from two server calls: a banner list that fills a ViewPager and a
 * notice strip, and an index-info call that fills seven RecyclerView sections. A Handler chain
 * advances the banner every 3000 ms while isRunning is true. Taps on live or playback items either
 * open a player directly or go through Gointoroom, whose result code may open a password or
 * payment screen. Those screens report back through onActivityResult, which either calls
 * Gointoroom again or opens the player. Pull-to-refresh and a local broadcast of type "1" both
 * reload the index data, and onDestroyView stops the timer, drops the banner adapter and
 * unregisters the receiver.
 */
package com.live.dyhz.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.activity.AnChorexpertsScreenActivity;
import com.live.dyhz.activity.LivingListActivity;
import com.live.dyhz.activity.ProjectvideoActivity;
import com.live.dyhz.activity.PullayerFufeiActivity3;
import com.live.dyhz.activity.PullayerPwdActivity2;
import com.live.dyhz.activity.TrailerListActivity;
import com.live.dyhz.adapter.AnchorAdapter;
import com.live.dyhz.adapter.BannerPagerAdapter;
import com.live.dyhz.adapter.LivingOrBackAdapter;
import com.live.dyhz.adapter.ProjectMainAdapter;
import com.live.dyhz.adapter.ShopAdapter;
import com.live.dyhz.adapter.ShortVideoAdapter;
import com.live.dyhz.adapter.SocailAdapter;
import com.live.dyhz.adapter.TrailerAdapter;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.bean.BannerVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.ShortVideo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.DisplayUtil;
import com.live.dyhz.livepull.PullActivity;
import com.live.dyhz.livepull.PullAutoScreenActivtity;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.MyDecoration;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.PublicNoticeView;
import com.live.dyhz.view.SpaceItemDecoration;

/**
 * 首页正在直播
 * 首页和列表界面 直播点击的时候验证支付和密码
 */
public class LivingItem_Living_Fragment extends BaseFragment implements View.OnTouchListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Each message moves the banner forward one page and, while isRunning is true, posts the next
     * message 3000 ms later, so a single message chain keeps the banner turning until isRunning is
     * cleared or onDestroyView removes the pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (vp_banner != null) {
                // ViewPager clamps the index to the page count that BannerPagerAdapter reports, so
                // whether the banner goes past its last item depends on that count.
                vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1);
            }

            // The flag is read after the page step, so clearing it lets the message already being
            // handled finish and then ends the chain.
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    /**
     * Created for each view in onViewCreated, and shown by UpdateIndexData and Gointoroom while
     * their requests run.
     */
    private ProgressDialog mProgressDialog;// 等待中...
    private PublicNoticeView notice;
    private RecyclerView rv_social;
    private TextView tv_social_more;
    private RecyclerView rv_shop;
    private TextView tv_shop_more;
    private RecyclerView rv_media;
    private TextView tv_short_video_more;
    private RecyclerView rv_anchor;
    private TextView tv_anchor_more;
    private RecyclerView rv_project;
    private TextView tv_anchor_say_more;
    private RecyclerView rv_trailer;
    private TextView tv_trailer_more;
    private SocailAdapter socailAdapter;
    private ShopAdapter shopAdapter;
    private ShortVideoAdapter shortvideoAdapter;
    private AnchorAdapter anchorAdapter;
    private ProjectMainAdapter projectMainAdapter;
    private TrailerAdapter trailerAdapter;
    private RecyclerView rv_live_add_back;
    private TextView tv_live_or_back_more;
    private LivingOrBackAdapter livingOrBackAdapter;
    private ViewPager vp_banner;
    private BannerPagerAdapter mBannerPagerAdapter;
    private LinearLayout point_group;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Holds the last parsed banner response, assigned only inside initdata.
     */
    private BannerVo vo;
    /**
     * Becomes true on the first banner response with result 1 and a non-empty data string, even if
     * parsing gives null, and is never reset. After that, onRefresh stops asking for the banner
     * again.
     */
    private boolean isOking;
    /**
     * True from the moment the first banner adapter is attached until onDestroyView, and it gates
     * the reposting in the handler.
     */
    private boolean isRunning = false;
    /**
     * Set by every Gointoroom response, and read when the playback player is opened there.
     */
    private String try_see;
    private String short_backplay;
    private String charge_cash;
    /**
     * Both are set in registerBroadcastReceiver and used by unregisterBroadcastReceiver.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set by the host through setOnrefreshlistener, and called from the "more" link of the
     * rv_project section.
     */
    OnRefreshListener onrefreshlistener;

    public LivingItem_Living_Fragment() {
        // Starting false means a refresh also asks for the banner until one banner response has
        // succeeded.
        isOking = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KaiXinLog.i(getClass(), "----------onCreateView---------");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate( R.layout.frgment_item_hot, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KaiXinLog.i(getClass(), "----------onViewCreated---------");
        super.onViewCreated(view, savedInstanceState);

        mProgressDialog = ProgressDialog.createDialog(getActivity());
        mProgressDialog.setMessage("加载中...");

        //Banner
        vp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
        // The banner height is 0.4 of the screen width, truncated to an int, so a 1080 px wide
        // screen gives a 432 px tall banner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DemoApplication.getInstance().getScreenWidth() * 0.4));
        vp_banner.setLayoutParams(params);
        // The listener only forwards the selected page to the adapter so it can mark the matching
        // dot in point_group.
        vp_banner.setOnPageChangeListener(new PageClickEvent());
        // onTouch returns false, so the pager still handles its own swipes.
        vp_banner.setOnTouchListener(this);
        point_group = (LinearLayout) view.findViewById(R.id.point_group);
        notice = (PublicNoticeView) view.findViewById(R.id.notice);


        //順吗云商
        rv_shop = (RecyclerView) view.findViewById(R.id.rv_shop);
        // Two items per row.
        rv_shop.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tv_shop_more = (TextView) view.findViewById(R.id.tv_shop_more);

        //社会热点
        rv_social = (RecyclerView) view.findViewById(R.id.rv_social);
        rv_social.addItemDecoration(new MyDecoration(getActivity(), 1));
        rv_social.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tv_social_more = (TextView) view.findViewById(R.id.tv_social_more);

        //小视频
        rv_media = (RecyclerView) view.findViewById(R.id.rv_media);
        rv_media.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tv_short_video_more = (TextView) view.findViewById(R.id.tv_short_video_more);

        //主播范
        rv_anchor = (RecyclerView) view.findViewById(R.id.rv_anchor);
        rv_anchor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tv_anchor_more = (TextView) view.findViewById(R.id.tv_anchor_more);


        //主播说
        rv_project = (RecyclerView) view.findViewById(R.id.rv_project);
        rv_project.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tv_anchor_say_more = (TextView) view.findViewById(R.id.tv_anchor_say_more);

        //预告片
        rv_trailer = (RecyclerView) view.findViewById(R.id.rv_trailer);
        rv_trailer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tv_trailer_more = (TextView) view.findViewById(R.id.tv_trailer_more);

        //直播或回放
        rv_live_add_back = (RecyclerView) view.findViewById(R.id.live_add_back);
        // The 3 dp spacing is turned into pixels for the current screen density before it is
        // applied.
        rv_live_add_back.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp2px(getActivity(), 3.0F)));
        rv_live_add_back.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tv_live_or_back_more = (TextView) view.findViewById(R.id.tv_live_or_back_more);

        //刷新
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // 设置下拉进度的主题颜色
        mSwipeLayout.setColorSchemeResources(R.color.blue, R.color.blue02, R.color.red, R.color.yellow_color);
        // A pull gesture calls onRefresh on this fragment.
        mSwipeLayout.setOnRefreshListener(this);

        // All seven "more" links share onClick. Passing this as a click listener works because
        // BaseFragment supplies View.OnClickListener, and its onClick is called first.
        tv_anchor_more.setOnClickListener(this);
        tv_live_or_back_more.setOnClickListener(this);
        tv_trailer_more.setOnClickListener(this);
        tv_anchor_say_more.setOnClickListener(this);
        tv_shop_more.setOnClickListener(this);
        tv_social_more.setOnClickListener(this);
        tv_short_video_more.setOnClickListener(this);
        // The banner request and the index request start here one after the other. Their callbacks
        // may arrive in either order, and they touch separate views.
        initdata();
        dealtype2Load("1");
        // The receiver is registered last, so broadcasts sent before the view exists are not seen.
        registerBroadcastReceiver();
    }


    private void initdata() {

        // The body is null, so the banner call sends no parameters.
        OkHttpManager.getInstance().post(null,FXConstant.URL_BANNER_LIST, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                KaiXinLog.e(getClass(), "URL_BANNER_LIST=====" + jsonObject.toString());
                final int result = jsonObject.getInteger("result");
                // Only result 1 with a non-empty data string is parsed. Any other result is
                // ignored without a message.
                if (1==(result)) {
                    String jsonStr = jsonObject.getString("data");
                    if (!StringUtils.isEmpty(jsonStr)) {
                        vo = JSON.parseObject(jsonStr, BannerVo.class);
                        if (vo != null)
                        initbanner(vo);
                        isOking = true;
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                toast(errorMsg);
            }
        });
    }


    private void initbanner(final BannerVo vo) {
        // The views are only touched on the UI thread. getActivity() has to be non-null when the
        // response arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The notice strip is rebound on every banner response, while the pager adapter is
                // created only once for each view.
                notice.bindNotices(vo.getCarousel());
                if (mBannerPagerAdapter == null) {
                    mBannerPagerAdapter = new BannerPagerAdapter(getActivity(), vo.getBanner(), point_group);
                    vp_banner.setAdapter(mBannerPagerAdapter);
                    isRunning = true;
                    // The auto-scroll chain starts only when a new adapter is created, so later
                    // banner responses on the same view do not start a second chain.
                    handler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    // Later responses only swap the data, and the pager and timer keep running.
                    mBannerPagerAdapter.updateData(vo.getBanner());
                }
            }
        });

    }


    /**
     * Each section gets a new adapter only when its list has items. An empty list leaves the
     * previous adapter in place, so a refresh that returns nothing keeps the old items on screen.
     * The news and shop sections also skip a null list.
     */
    private void bindInfo(final AllindexinfoVo allindexinfo) {
        if (allindexinfo.getNews() != null && allindexinfo.getNews().getData() != null && allindexinfo.getNews().getData().size() > 0) {
            socailAdapter = new SocailAdapter(getActivity(), allindexinfo.getNews().getData());
            rv_social.setAdapter(socailAdapter);
        }

        if (allindexinfo.getShop_list() != null && allindexinfo.getShop_list().size() > 0) {
            shopAdapter = new ShopAdapter(getActivity(), allindexinfo.getShop_list());
            rv_shop.setAdapter(shopAdapter);
        }

        if (allindexinfo.getShort_video().getData().size() > 0) {
            shortvideoAdapter = new ShortVideoAdapter(getActivity(), allindexinfo.getShort_video().getData());
            rv_media.setAdapter(shortvideoAdapter);
            shortvideoAdapter.setItemClickListner(new ShortVideoAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(int position) {
                    // The item is looked up by position in the list captured from this response,
                    // which is the same list the adapter shows.
                    ShortVideo.ShortVideodata shortVideodata = allindexinfo.getShort_video().getData().get(position);
                    Intent intent = new Intent(getActivity(), SuperVideoDetailsActivity.class);
                    intent.putExtra("extra_key_pull_first_project_intent_key", shortVideodata);
                    // This section sends is_project "2", while the playback paths below send "3".
                    intent.putExtra("is_project", "2");
                    intent.putExtra("extra_key_pull_is_live", true);
                    startActivity(intent);
                }
            });
        }

        if (allindexinfo.getAnchor().size() > 0) {
            anchorAdapter = new AnchorAdapter(getActivity(), allindexinfo.getAnchor());
            rv_anchor.setAdapter(anchorAdapter);
        }

        // A tap passes the project id and special_name to ProjectvideoActivity.
        if (allindexinfo.getProject().getData().size() > 0) {
            projectMainAdapter = new ProjectMainAdapter(getActivity(), allindexinfo.getProject().getData());
            rv_project.setAdapter(projectMainAdapter);
            projectMainAdapter.setItemClickListner(new ProjectMainAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(int position) {
                    Intent intent = new Intent();
                    intent.putExtra("id", allindexinfo.getProject().getData().get(position).getId());
                    intent.putExtra("special_name", allindexinfo.getProject().getData().get(position).getSpecial_name());
                    intent.setClass(getActivity(), ProjectvideoActivity.class);
                    startActivity(intent);
                }
            });
        }


        if (allindexinfo.getHerald().size() > 0) {
            trailerAdapter = new TrailerAdapter(getActivity(), allindexinfo.getHerald());
            rv_trailer.setAdapter(trailerAdapter);
        }

        // The item's now_status chooses the route. A value of "1" opens a live player (is_live
        // true), "2" opens a playback player (is_live false), and any other value shows a
        // deleted-video toast.
        if (allindexinfo.getLive().getLive_info().size() > 0) {
            livingOrBackAdapter = new LivingOrBackAdapter(getActivity(), allindexinfo.getLive().getLive_info());
            rv_live_add_back.setAdapter(livingOrBackAdapter);
            livingOrBackAdapter.setItemClickListner(new com.live.dyhz.adapter.LivingOrBackAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClick(int position) {
                    LiveVo.LiveInfo vo = allindexinfo.getLive().getLive_info().get(position);
                    String now_status = vo.getNow_status();
                    if ("1".equals(now_status)) {
                        Intent intent;
                        String hs_style = vo.getHs_style();
                        // Mode "1" opens the player without asking the server. Any other mode goes
                        // through Gointoroom with no password first. For example, a live item with
                        // mode "2" posts to URL_GO_INTO_ROOM before anything opens.
                        if ("1".equals(vo.getMode())) {
                            // hs_style "1" picks PullActivity, and any other value picks
                            // PullAutoScreenActivtity. The playback branch makes the same choice
                            // between SuperVideoActivity and SuperVideoBackActivity.
                            if ("1".equals(hs_style)) {
                                intent = new Intent(getActivity(), PullActivity.class);
                            } else {
                                intent = new Intent(getActivity(), PullAutoScreenActivtity.class);
                            }
                            intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                            intent.putExtra("extra_key_pull_is_live", true);
                            startActivity(intent);
                        } else {
                            Gointoroom(null, vo);
                        }

                    } else if ("2".equals(now_status)) {
                        Intent intent;
                        // Playback needs a non-empty play address before either route is tried.
                        if (StringUtils.isEmpty(vo.getPlay())) {
                            showToastUi("播放地址无效,无法进行播放！");
                        } else {
                            String hs_style = vo.getHs_style();
                            if ("1".equals(vo.getMode())) {
                                if ("1".equals(hs_style)) {
                                    intent = new Intent(getActivity(), SuperVideoActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                                }
                                intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                                intent.putExtra("extra_key_pull_is_live", false);
                                intent.putExtra("is_project", "3");
                                startActivity(intent);
                            } else {
                                Gointoroom(null, vo);
                            }
                        }
                    } else {
                        showToastUi("直播视频已删除！");
                    }


                }
            });
        }
    }


    /**
     * 回放跳转
     */
    private void Gointoroom(String room_pwd, final LiveVo.LiveInfo vo) {
        // The dialog is dismissed in both onResponse and onFailure.
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The member object from DoControl has to be set, since its id goes into the request.
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", vo.getRid());
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----用户进入回放视频输入密码或者支付----" + jsonObject2.toJSONString());
        // 密码在打印日志之后加入，不写入日志
        if (!StringUtils.isEmpty(room_pwd)) {
            // jsonObject is already nested inside jsonObject2 by reference, so a password added
            // here still goes into the body sent below.
            jsonObject.put("room_pwd", room_pwd);
        }
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                final int result = jsonObject.getInteger("result");
                final JSONObject bodyJN = jsonObject.getJSONObject("data");
                // try_see, short_backplay and charge_cash are stored on the fragment. They are
                // cleared for every response, so they stay null when it has no data object.
                try_see = null;
                short_backplay = null;
                charge_cash = null;
                if (bodyJN != null) {
                    try_see = bodyJN.getString("try_see");
                    short_backplay = bodyJN.getString("short_backplay");
                    charge_cash = bodyJN.getString("charge_cash");
                }
                mProgressDialog.dismiss();
                // The fragment may have been detached while the request ran. Returning here skips
                // navigation, and the dialog has already been dismissed.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result 66 starts PullayerPwdActivity2 with request code 2. Its reply is
                        // handled in onActivityResult and sent back through this method with the
                        // entered room_pwd.
                        if (result == 66) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PullayerPwdActivity2.class);
                            intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                            startActivityForResult(intent, 2);
                        } else if (result == 88) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PullayerFufeiActivity3.class);
                            intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                            startActivityForResult(intent, 3);
                        } else if (result == Res.FAIL) {
                            showToastUi(Util.getMesg2JSONObject(jsonObject));
                        } else {
                            String now_status = vo.getNow_status();
                            String hs_style =vo.getHs_style();
                            if ("1".equals(now_status)) {
                                Intent intent;
                                if ("1".equals(hs_style)) {
                                    intent = new Intent(getActivity(), PullActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), PullAutoScreenActivtity.class);
                                }
                                intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                                intent.putExtra("extra_key_pull_is_live", true);
                                startActivity(intent);
                            } else if ("2".equals(now_status)) {
                                Intent intent;
                                if ("1".equals(hs_style)) {
                                    intent = new Intent(getActivity(), SuperVideoActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                                }
                                intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                                // try_see goes under the extra_key_short_backplay key, and
                                // short_backplay goes under extra_key_backplayurl.
                                intent.putExtra("extra_key_short_backplay", try_see);
                                intent.putExtra("is_project", "3");
                                intent.putExtra("extra_key_backplayurl", short_backplay);
                                intent.putExtra("extra_key_pull_is_live", false);
                                startActivity(intent);
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(String errorMsg) {
                toast(errorMsg);
                mProgressDialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The password screen returns resultCode 1 with room_pwd and the LiveInfo it was
            // given. Gointoroom then runs again, so this loop repeats for as long as the server
            // answers 66.
            case 2:
                if (resultCode == 1) {
                    // data has to be non-null here, since resultCode 1 is expected to come with
                    // these extras.
                    String room_pwd = data.getStringExtra("room_pwd");
                    LiveVo.LiveInfo vo = (LiveVo.LiveInfo) data
                            .getSerializableExtra("extra_key_pull_first_project_intent_key");
                    Gointoroom(room_pwd, vo);
                }
                break;
            // The payment screen returns resultCode 2 with the LiveInfo. The player is opened
            // directly with is_project "3", and Gointoroom is not called again.
            case 3:
                if (resultCode == 2) {
                    LiveVo.LiveInfo vo = (LiveVo.LiveInfo) data
                            .getSerializableExtra("extra_key_pull_first_project_intent_key");
                    String hs_style = vo.getHs_style();
                    Intent intent;
                    if ("1".equals(hs_style)) {
                        intent = new Intent(getActivity(), SuperVideoActivity.class);
                     }
                    else  {
                        intent = new Intent(getActivity(),SuperVideoBackActivity.class);
                    }
                    intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                    intent.putExtra("extra_key_pull_is_live", true);
                    intent.putExtra("is_project", "3");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The swipe spinner is stopped at once, and the progress dialog shows loading instead. Index
     * data reloads on every pull, and the banner reloads only while isOking is false.
     */
    @Override
    public void onRefresh() {
        //加载数据
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                mSwipeLayout.setRefreshing(false);
                dealtype2Load("1");
                if (!isOking) {
                    initdata();
                }
            }
        });
    }


    /**
     * Three links open list activities. The rv_project link calls the host listener, if one is
     * set. The other three send a local broadcast with position 1, 2 or 3.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_live_or_back_more:
                startActivity(new Intent(getActivity(), LivingListActivity.class));
                break;
            case R.id.tv_trailer_more:
                startActivity(new Intent(getActivity(), TrailerListActivity.class));
                break;
            case R.id.tv_anchor_more:
                startActivity(new Intent(getActivity(), AnChorexpertsScreenActivity.class));
                break;
            case R.id.tv_anchor_say_more:
                if (onrefreshlistener != null)
                    onrefreshlistener.refresh();
                break;
            case R.id.tv_short_video_more:
                sendaction(2);
                break;
            case R.id.tv_social_more:
                sendaction(3);
                break;
            case R.id.tv_shop_more:
                sendaction(1);
                break;
            default:
                break;
        }
    }

    /**
     * The action sent here differs from the one registerBroadcastReceiver listens for, so this
     * fragment does not receive its own broadcast.
     */
    private void sendaction(int position) {
        Intent intent = new Intent();
        intent.setAction("ACTION_AREA_ANCHOR_LIVE_CHANAGED02");
        intent.putExtra("position", position);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the pager keeps its normal scrolling.
        return false;
    }

    /**
     * Only onPageSelected does anything. The other two callbacks are required by the interface and
     * left empty.
     */
    private class PageClickEvent implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page changes are only expected while an adapter is set, because onDestroyView nulls
            // mBannerPagerAdapter.
            mBannerPagerAdapter.setCurtentDos(position);
        }
    }


    /**
     * 广播加载数据
     *
     * @param type:1
     */
    private void dealtype2Load(String type) {
        // Both callers pass only "1", since the receiver checks for "1" before calling. Any other
        // value falls through without loading anything.
        switch (type) {
            case "1": //全部数据
                UpdateIndexData();
                break;
        }
    }

    /**
     * 加载首页全部数据
     */
    private void UpdateIndexData() {
        // The dialog is dismissed on success before parsing, on a non-OK result, and on failure.
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The body sent is {"data":{"auth":"index_info","aid":<member id>}}.
        jsonObject.put("auth", "index_info");
        jsonObject.put("aid", DoControl.getInstance().getmMemberVo().getId());

        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----首页融合数据----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_INDEX_ALL_INFO, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject2) {
                int result = jsonObject2.getInteger("result");
                if (Res.OK == result) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // The sections come from the "info" string inside the response's data object,
                    // which is parsed into AllindexinfoVo.
                    String dataJson = jsonObject2.getJSONObject("data").getString("info");
                    final AllindexinfoVo allindexinfo = JSON.parseObject(dataJson, AllindexinfoVo.class);
                    if (allindexinfo != null) {
                        // bindInfo sets adapters on views, so it is run on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindInfo(allindexinfo);
                            }
                        });

                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                toast(errorMsg);
                mProgressDialog.dismiss();
            }
        });
    }


    /**
     * Listens only on the local broadcast manager, so only broadcasts sent inside this app reach
     * it. It is registered in onViewCreated and removed in onDestroyView and onDestroy.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_area_anchor_live_chanaged");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extras bundle or action throws inside the try and is only printed, so
                // a malformed broadcast never stops the fragment.
                if (intent.getAction().equals("action_area_anchor_live_chanaged")) {
                    try {
                        String type = intent.getExtras().getString("type");
                        // Only type "1" reloads the index data, and other types are ignored.
                        if ("1".equals(type)) {
                            dealtype2Load(type);
                            KaiXinLog.i(getClass(), "---广播收到---type-------" + ">" + type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // broadcastManager is null only if registration never ran. This method is called from both
        // onDestroyView and onDestroy, so it can run twice for the same receiver.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }


    @Override
    public void onDestroyView() {
        // The flag is cleared and the pending messages are removed together, so no banner step
        // runs against a destroyed view.
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
        // Nulling the adapter makes the next initbanner on a recreated view build a new adapter
        // and restart the timer.
        mBannerPagerAdapter = null;
        unregisterBroadcastReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        unregisterBroadcastReceiver();
        KaiXinLog.i(getClass(), "----------onDestroy---------");
        super.onDestroy();
    }


    /**
     * The host implements this to react to the rv_project "more" link.
     */
    public interface OnRefreshListener {
        void refresh();
    }

    public void setOnrefreshlistener(OnRefreshListener onrefreshlistener) {
        // Setting null turns that link into a no-op.
        this.onrefreshlistener = onrefreshlistener;
    }
}

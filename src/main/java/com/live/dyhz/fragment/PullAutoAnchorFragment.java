/*
 * Shows one anchor's profile as a header above a pull-to-refresh grid of live rooms, and lets the
 * user follow that anchor. Pulling the grid calls refresh() or more() on a Home2HistoryService.
 * The service answers with Message codes that reach the Handler.Callback, which creates or updates
 * the LiveAllAdapter, shows or clears the MesgView state and sets which pull directions stay
 * enabled. Tapping a room opens SuperVideoActivity with that room, and tapping the follow button
 * posts a follow request and restyles the button from the returned state. initView creates the
 * header views that initData and dealstates write into, so it must run before them, and initData
 * also needs the vo field set.
 */
package com.live.dyhz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.LiveAllAdapter;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.Home2HistoryService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.FlowLayout;
import com.live.dyhz.view.MesgView;

import java.util.List;

public class PullAutoAnchorFragment  extends Fragment implements View.OnClickListener {
    private View view;
    private MesgView mesgview;
    private PullToRefreshHeadGridView home_gridview;
    private HeaderGridView girdview;
    private Home2HistoryService home2historyservice;
    private LiveAllAdapter adapter;
    private ImageView living_headimg;
    private TextView nickname;
    private TextView pofession;
    private TextView tv_snprice;
    private TextView tv_follownum;
    private FlowLayout flowlayout;
    private TextView tv_profile;
    private TextView follow;
    private TextView seecount;
    /**
     * Format pattern read from R.string.live_text_talk_onlive in initData; the watch-count text is
     * substituted into it.
     */
    private String for_see_str;
    private String aid;

    public PullAutoAnchorFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pullautoanchor,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Gets the clicked room through the adapter and does not open the player when the room has no
     * play address, showing a toast instead. Otherwise it passes the whole RoomVo and a live flag
     * of true to SuperVideoActivity. Any exception, such as a ClassCastException from an item that
     * is not a RoomVo, is printed and the click is ignored.
     */
    private AdapterView.OnItemClickListener onitemclicklistener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                RoomListVo.RoomVo vo= (RoomListVo.RoomVo) parent.getAdapter().getItem(position);
                if(StringUtils.isEmpty(vo.getPlay())){
                    Toast.makeText(getActivity(),"播放地址无效,无法进行播放！",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent(getActivity(), SuperVideoActivity.class);
                intent.putExtra("extra_key_ukll_intent_key",vo);
                intent.putExtra("extra_key_pull_is_live",true);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initView() {
        mesgview= (MesgView) view.findViewById(R.id.mesg_rela);
        mesgview.setMsgResId(R.string.empty_failed_text, R.string.empty_msg_null_null_text);
        mesgview.setImgResId(R.drawable.empty_nul_null, R.drawable.empty_nul_null);
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {
            }
        });
        home_gridview= (PullToRefreshHeadGridView) view.findViewById(R.id.home_gridview);
        // BOTH lets the user pull down to refresh and pull up to load more; the service callback
        // narrows this to PULL_FROM_START once isOver() reports nothing left to load.
        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        home_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // Stamps the loading header with the current abbreviated date and time before the
                // request is issued.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // getCurrentMode tells which edge was pulled: the top edge calls refresh() and the
                // bottom edge calls more(), and both results arrive later through the callback.
                if (home_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    home2historyservice.refresh();
                    KaiXinLog.i(getClass(),"--------下拉刷新----------");
                }else if (home_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    home2historyservice.more();
                    KaiXinLog.i(getClass(),"--------上拉加载更多----------");
                }
            }
        });
        // The inner HeaderGridView is the view that takes the item listener and the header;
        // home_gridview only wraps it for the pull gestures.
        girdview=home_gridview.getRefreshableView();
        girdview.setOnItemClickListener(onitemclicklistener);


        // The header is inflated with no parent and added to the grid, and its child views are
        // kept in fields so initData can fill them later.
        View head_view=LayoutInflater.from(getActivity()).inflate(R.layout.anchor_headview_layout,null);
        living_headimg=(ImageView)head_view.findViewById(R.id.living_headimg);//头像
        nickname=(TextView)head_view.findViewById(R.id.nickname);//昵称
        pofession=(TextView)head_view.findViewById(R.id.pofession);//职业
        tv_snprice =(TextView)head_view.findViewById(R.id.tv_snprice );//神农值
        tv_follownum=(TextView)head_view.findViewById(R.id.tv_follownum);//关注人数
        flowlayout=(FlowLayout)head_view.findViewById(R.id.flowlayout);//标签
        tv_profile=(TextView)head_view.findViewById(R.id.tv_profile);//简介
        follow=(TextView)head_view.findViewById(R.id.follow);//关注
        seecount=(TextView)head_view.findViewById(R.id.seecount);  //围观人数
        girdview.addHeaderView(head_view);
    }



    /**
     * Room whose anchor fills the header; initData and onClick both dereference it, so it must be
     * non-null before either runs.
     */
    RoomListVo.RoomVo vo;


    /**
     * Copies the anchor fields of vo into the header views, so it needs initView to have run
     * first. For example, a watch_num of 25 gives the text "人25", which is substituted into
     * for_see_str.
     */
    private void initData() {
        Glides.displayImg2small(living_headimg,vo.getHead_portrait());//头像
        nickname.setText(vo.getAccount_name());//昵称
        pofession.setText(vo.getProfession());//职业
        tv_snprice.setText("神农值: "+vo.getSn_price());//神农值
        tv_follownum.setText("关注人数: "+vo.getFans());//关注人数
        tv_profile.setText("简介："+vo.getIntroduce());//简介
        for_see_str = getResources().getString(R.string.live_text_talk_onlive);
        seecount.setText(String.format(for_see_str,"人"+vo.getWatch_num()));    //围观

        follow.setOnClickListener(this);



        // Clearing first stops a repeated call from appending a second set of tag chips. A null or
        // empty tag list leaves the layout empty.
        flowlayout.removeAllViews();//标签
        List<RoomListVo.Tags> tags = vo.getTags();
        if(tags!=null&&!tags.isEmpty()){
            for (RoomListVo.Tags tt:tags) {
                // Each chip is inflated with flowlayout as parent only for its layout params
                // (attach is false), then added explicitly, and it carries its Tags object as the
                // view tag.
                TextView tv= (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.flow_item,flowlayout,false);
                tv.setText(tt.getTag_name());
                tv.setTag(tt);
                flowlayout.addView(tv);
            }

        }
    }




    /** 当前滚动的位置 **/
    public int getScrollY() {
        // Estimates the scroll offset by multiplying the first visible position by the first
        // child's height, then adding how far that child is scrolled past the top. With position
        // 3, height 200 and top -50 it returns 50 + 3*200 = 650. It returns 0 when the grid has no
        // children.
        View c = girdview.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = girdview.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Blocks overlapping follow requests: it is set before the POST and cleared in both onResponse
     * and onFailure, so a tap while a request is in flight does nothing.
     */
    private boolean isConnect=false;

    /**
     * 关注主播，取消关注主播
     */
    private void follow2anchor(final boolean isfollow,String followid){
        // An empty follow id, or a request already pending, returns at once without sending
        // anything.
        if(StringUtils.isEmpty(followid)||isConnect){
            return;
        }
        isConnect=true;
        JSONObject jsonObject2=new JSONObject();
        JSONObject jsonObject=new JSONObject();
        // A style of "1" is sent only when isfollow is false; onClick passes true, so its request
        // carries only follow and fans.
        if(!isfollow){
            jsonObject.put("style","1");
        }
        jsonObject.put("follow",followid);
        // The fans id comes from the current member held by DoControl, which must be set for this
        // line to succeed.
        jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());
        jsonObject2.put("data",jsonObject);
        KaiXinLog.d(getClass(),"----关注主播----"+jsonObject2.toJSONString());
        // The body is shaped as {"data":{"follow":id,"fans":memberId}}, with an optional style
        // key.
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                final int result=jsonObject.getInteger("result");
                isConnect=false;
                if(Res.OK==result){
                    try {
                        // The state is read inside a try so that a missing data object is printed
                        // rather than thrown. dealstates changes views, so it is posted through
                        // runOnUiThread.
                        final int state= jsonObject.getJSONObject("data").getInteger("state");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealstates(state);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On success, the server message is shown only for a follow. On any non-OK
                    // result it is always shown.
                    if(isfollow){
                        toast(Util.getMesg2JSONObject(jsonObject));
                    }
                }else {
                    toast(Util.getMesg2JSONObject(jsonObject));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isConnect=false;
            }
        });
    }


    /**
     * States 1 and 2 both show the followed style in white, and state 3 restores the unfollowed
     * style in c3. Any other value leaves the button unchanged.
     */
    private void dealstates(int state) {
        if(state == 1){
            follow.setText("已关注");
            follow.setTextColor(getResources().getColor(R.color.app_white));
            follow.setBackgroundResource(R.drawable.shape_follow_bg02_port);
        }else if(state ==2){
            follow.setText("已关注");
            follow.setTextColor(getResources().getColor(R.color.app_white));
            follow.setBackgroundResource(R.drawable.shape_follow_bg02_port);
        }else if(state ==3){
            follow.setText("关注");
            follow.setTextColor(getResources().getColor(R.color.c3));
            follow.setBackgroundResource(R.drawable.shape_follow_bg01_port);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the follow button is handled; it sends a follow for the aid of vo.
        switch (v.getId()){
            case R.id.follow:
                follow2anchor(true,vo.getAid());
                break;
        }
    }

    /**
     * A null or empty message shows nothing. Messages that contain the socket-timeout or
     * unknown-host exception names are replaced by short connection texts. Exceptions, such as
     * getActivity() returning null after the fragment detaches, are printed and swallowed.
     */
    protected void toast(String toast) {
        if(StringUtils.isEmpty(toast)){
            return;
        }
        String strText = toast;
        if (toast.contains("java.net.SocketTimeoutException")) {
            strText = "连接服务器超时！";
        } else if (toast.contains("UnknownHostException")) {
            strText = "连接服务器失败！";
        }
        try {
            if(Thread.currentThread().getName()=="main"){
                Toast.makeText(getActivity(), strText, Toast.LENGTH_SHORT).show();
            }else {
                final String finalStrText = strText;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), finalStrText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //数据服务回调消息
    private Handler.Callback callback=new Handler.Callback() {
        // Turns service status codes into UI changes. The adapter is created only on the first
        // DOWNLOAD_OK, around the service's own list from getVo(), so later cases need only
        // notifyDataSetChanged. Most cases then use isOver() to decide whether pull-up stays
        // enabled. Returning false leaves the message unconsumed.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case Home2HistoryService.DOWNLOAD_OK:
                    loadNodata(false);
                    if(adapter==null){
                        adapter = new LiveAllAdapter(getActivity(),home2historyservice.getVo());
                        adapter.setType(2);
                        girdview.setAdapter(adapter);
                    }else {
                        adapter.setType(2);
                        adapter.notifyDataSetChanged();
                    }
                    if(home2historyservice.isOver()){
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Failure and no-data cases clear the service's data and redraw, so the grid
                // empties before the fail or no-data message is shown.
                case Home2HistoryService.DOWNLOAD_FAIL:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                    loadFail(true);
                    if(home2historyservice.isOver()){
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.DOWNLOAD_NODATA:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                    loadNodata(true);
                    break;
                case Home2HistoryService.REFRESH_FAIL:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                    loadNodata(true);
                    if(home2historyservice.isOver()){
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.REFRESH_OK:
                    loadFail(false);
                    home_gridview.onRefreshComplete();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                    if(home2historyservice.isOver()){
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // An empty next page keeps the current rooms and only tells the user there is
                // nothing more.
                case Home2HistoryService.MORE_NODATA:
                    home_gridview.onRefreshComplete();
                    toast("没有更多了");
                    break;
                case Home2HistoryService.MORE_FAIL:
                    home_gridview.onRefreshComplete();
                    break;
                case Home2HistoryService.MORE_OK:
                    home_gridview.onRefreshComplete();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                    if(home2historyservice.isOver()){
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.REFRESH_NODATA:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                    loadNodata(true);
                    if(home2historyservice.isOver()){
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;

            }
            return false;
        }
    };
    /**
     * true shows the load-failed state of the MesgView, and false clears any message.
     */
    private void loadFail(boolean is) {
        if(is){
            mesgview.loadfail();
        }else {
            mesgview.clearMsg();
        }
    }
    /**
     * true shows the no-data state of the MesgView, and false clears any message.
     */
    private void loadNodata(boolean is) {
        if(is){
            mesgview.loadNodata();
        }else {
            mesgview.clearMsg();
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters the callback so the service stops sending messages to a destroyed fragment;
        // the null check covers a service that was never assigned.
        if(home2historyservice!=null)
        home2historyservice.removeCallback(callback);
        super.onDestroy();
    }
}

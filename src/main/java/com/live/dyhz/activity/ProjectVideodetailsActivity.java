/*
 * Shows one video's detail page: it plays the video, shows the uploader's profile, and fills
 * several horizontal and vertical lists from one VideoInfoVo, with a comment panel, like, follow
 * and share actions. Every load goes through the VideoInfoService singleton, which reports each
 * outcome as a Message code to the Handler.Callback field; that callback is registered in initView
 * and removed in onDestroy. The album, room-recommendation and health dialogs share the single
 * gridView field, which is re-pointed to a dialog's grid each time that dialog opens. Paid or
 * locked rooms go through a Gointoroom variant that POSTs to URL_GO_INTO_ROOM. Its result code
 * opens a password or payment screen, and onActivityResult either retries entry or starts the
 * player.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.AlbumAdapter;
import com.live.dyhz.adapter.AllHealthInfoAdapter;
import com.live.dyhz.adapter.BackInfoAdapter;
import com.live.dyhz.adapter.DisCussAdapter;
import com.live.dyhz.adapter.HealthtovideoAdapter;
import com.live.dyhz.adapter.LiveAllAdapter;
import com.live.dyhz.adapter.RelatedHotVideoAdapter;
import com.live.dyhz.adapter.SpecialAdapter;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.Relatedtovideo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.ShortcommentVo;
import com.live.dyhz.bean.SpecialVo;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.VideoInfoService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.AllHealthDialog;
import com.live.dyhz.utils.BackInfoDialog;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.MathExtend;
import com.live.dyhz.utils.MyDecoration;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.RecyclerViewClickListener;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.SpecialDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.FlowLayout;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.PublicNoticeView;
import com.live.dyhz.view.ReportDialog;
import com.superplayer.library.SuperPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

/**
 * Implements SuperPlayer.OnNetChangeListener so the player can report network changes back to this
 * screen; UpdateVideoInfo registers this object through setOnNetChangeListener.
 */
public class ProjectVideodetailsActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener{
	/**
	 * Starts as the "vid" intent extra and is overwritten by every loaded video's vid, so
	 * comments, likes and shares always use the episode currently shown.
	 */
	private String Vid;
	/**
	 * Read once from the intent and passed unchanged as the second argument of every
	 * service.getInfo call, including the calls made when another album episode is picked.
	 */
	private String ID;//当前视频ID
	private VideoInfoService service;
	private VideoInfoVo.Viedoinfo info;
	private VideoInfoVo infovo;
	private VideoInfoVo.Userinfo userinfo;
	/**
	 * Shared between the send handlers and ToDisCuss: the popup writes the trimmed input here, and
	 * ToDisCuss reads it when building the request body.
	 */
	private String content;//评论内容
	/**
	 * Parsed from the loaded comment_count, then increased by one after each successful post, so
	 * the two comment counters can update without reloading the video info.
	 */
	private int discount;//评论总数
	private TextView comment_nums,good_nums;//评论数量,点赞数量,
	private TextView tv_vclick;//播放量
	private List<VideoInfoVo.Special> speciallist;//其他相关连的数据
	private List<BackInfo> backInfoList;//热门视频的数据
	private MesgView mesgview;//加载页
	private LiveAllAdapter adapter;//热门视频
	private RecyclerView rvrelatedhot;//相关热门视频
	private SuperPlayer player;//视频播放
	private TextView media_introduce;//视频描述
	private RecyclerView mRecyclerView, mbackinfo;//专辑，直播间推荐
	private AlbumAdapter mAdapter;//其他相关连的数据的适配器
	private BackInfoAdapter infoAdapter;//直播间推荐数据适配器
	private RelatedHotVideoAdapter hotVideoAdapter;//相关热门视频的适配器
	private AllHealthInfoAdapter allHealthAdapter;//健康讲堂一级目录的适配器
	private RecyclerView rvhealth;//健康讲堂
	private LinearLayoutManager linearLayoutManager;
	private RelativeLayout rl_health_video,rl_backinfo,rl_hotvideo,rl_special;//更多教程,更多健康课堂，更多热门视频
	private View ll_drive,ll_drive01,ll_drive02,ll_drive03;//分割线
    private AllHealthDialog allHealthDialog;//健康讲堂弹出框
    private BackInfoDialog backInfoDialog;//直播间推荐弹出框
    private SpecialDialog specialDialog;//更多专辑弹出框
    private SpecialAdapter specialAdapter;// 专辑的adapter
    private HealthtovideoAdapter videoAdapter;//健康讲堂二级目录的适配器
    /**
     * One field serves the album, room-recommendation and health dialogs; each dialog's onClick
     * branch reassigns it, and the callback sets adapters on whatever grid it holds at that
     * moment.
     */
    private GridView gridView;//专辑和直播间推荐GridView,健康讲堂Gridview和全部GridView
    /**
     * Used by the player touch callback to tell the first touch apart from later touches; only the
     * later touches hide the comment panel.
     */
    private boolean isFirstTouch=true;
    private CircleImageView headimg;//主播头像
    private TextView nickname,tv_fans;//主播昵称,粉丝数
    private TextView pofession;//主播简介
    private FlowLayout flowlayout;//标签
    private TextView follow;//关注
    private ImageView good,share;//点赞,分享
    private LinearLayout ll_sy;//商业活动链接
    private PublicNoticeView notice;//最新资讯
    private LinearLayout ll_jincai;//最新资讯
    private List<VideoInfoVo.News> news;//最新资讯数据
    private List<Relatedtovideo> relatedtovideoList;//推荐热门视频的集合
    private List<VideoInfoVo.Healthtovideo> healthtovideoList;//健康讲堂一级目录数据的集合
	private ProgressDialog mProgressDialog;
	/**
	 * Time of the last like tap in milliseconds, used by goods2todo to reject taps that come
	 * within 2000 ms of the previous one.
	 */
	private long startTime = 0;
	private TextView special_count;
	private LinearLayout ll_disview;//评论的布局
	private LinearLayout ll_discuss;
	private ImageView iv_close;//评论窗口关闭
	private LinearLayout ll_showpop;//弹出框
	private TextView comment_count,tv_disnum;//评论数量,底栏评论数量
	//键盘部分
	private EditText living_etInput;
	private TextView living_sendInput;
	private PopupWindow popupWindow;
	/**
	 * Stays null until a comment row is tapped; after that it holds that row's nid, and the
	 * ll_showpop button also passes it, so the post goes out as a reply to that row.
	 */
	private String nid;//评论消息ID
	// 直播评论list
	private ListView lv_discuss;
	/**
	 * addzan holds the like count currently shown, as a string, and every like or unlike is
	 * computed from it with MathExtend; subtractzan only carries the unlike result before it is
	 * copied back.
	 */
	public String addzan,subtractzan;
	private PullToRefreshListView pull_listview;
	private DisCussAdapter mDisAdapter;
	private ShareAction mShareAction;
	private CustomShareListener mShareListener;
	/**
	 * Overwritten by each room-entry response; try_see and short_backplay are passed as extras
	 * when the player is started after a successful entry.
	 */
	private  String try_see,short_backplay,charge_cash;
	/**
	 * Stays true while a follow request is in flight, so further follow taps are ignored until the
	 * response or the failure resets it.
	 */
	private boolean isConnect = false;
	
	/**
	 * initView runs first because it finds the views and starts the first video load; initshare
	 * and the keyboard listener only need the activity itself.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectvideodetails);
		showStatusBarColor(R.color.s_transparent);
		initView();
		initshare();
		softKeyboardListener();
	}

	/**
	 * Registers the callback on the shared service before getInfo is requested, so the
	 * VIDEOINFO_OK reply has a receiver. Views are looked up afterwards, and UpdateVideoInfo
	 * relies on all of them.
	 */
	private void initView() {
		ID= getIntent().getStringExtra("extra_key_ukll_intent_key");
	    Vid=getIntent().getStringExtra("vid");
		service= VideoInfoService.getInstance();
		service.addCallback(callback);
		service.getInfo(Vid, ID);
		mProgressDialog=ProgressDialog.createDialog(this);
		mProgressDialog.setMessage("加载中...");
		media_introduce = (TextView) findViewById(R.id.media_introduce);//视频描述
		player = (SuperPlayer) findViewById(R.id.view_super_player);//视频播放控件
		tv_vclick = (TextView) findViewById(R.id.tv_vclick);//播放量
		comment_nums = (TextView) findViewById(R.id.comment_nums);//评论数量
		good_nums = (TextView) findViewById(R.id.good_nums);//点赞数量
		good = (ImageView) findViewById(R.id.good);//点赞
		share = (ImageView) findViewById(R.id.share);//分享
		ll_sy= (LinearLayout) findViewById(R.id.ll_sy);//商业活动链接
        headimg= (CircleImageView) findViewById(R.id.headimg);//主播头像
        nickname= (TextView) findViewById(R.id.nickname);//昵称
        pofession= (TextView) findViewById(R.id.pofession);//主播简介
        flowlayout= (FlowLayout) findViewById(R.id.flowlayout);//标签
        follow= (TextView) findViewById(R.id.follow);//关注
        tv_fans= (TextView) findViewById(R.id.tv_fans);//粉丝总数
        //专辑
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_horizontal);//其他相关
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
		special_count = (TextView) findViewById(R.id.special_count);//链接多少集
		rl_special= (RelativeLayout) findViewById(R.id.rl_special);
		//专辑对话框
		specialDialog = new SpecialDialog(this);
		specialDialog.Album();
        //直播间推荐
        mbackinfo = (RecyclerView) findViewById(R.id.back_info);
        ll_drive01= findViewById(R.id.ll_drive01);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mbackinfo.setLayoutManager(linearLayoutManager);
		rl_backinfo= (RelativeLayout) findViewById(R.id.rl_backinfo);
		backInfoDialog = new BackInfoDialog(this);
		backInfoDialog.BackInfo();
		//最新资讯
		notice = (PublicNoticeView) findViewById(R.id.notice);
		ll_jincai= (LinearLayout) findViewById(R.id.ll_jincai);
		ll_drive03= findViewById(R.id.ll_drive03);
        //健康讲堂
        rvhealth= (RecyclerView) findViewById(R.id.health_to_video);
        ll_drive= findViewById(R.id.ll_drive);
        rvhealth.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rl_health_video= (RelativeLayout) findViewById(R.id.rl_health_video);
		allHealthDialog = new AllHealthDialog(this);
        allHealthDialog.HealthlectureDialog();
        //相关热门
        rvrelatedhot= (RecyclerView) findViewById(R.id.related_to_video);
        ll_drive02= findViewById(R.id.ll_drive02);
        rvrelatedhot.addItemDecoration(new MyDecoration(this, 1));
        rvrelatedhot.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rl_hotvideo= (RelativeLayout) findViewById(R.id.rl_hotvideo);
		//评论部分
		ll_discuss= (LinearLayout) findViewById(R.id.ll_discuss);
		ll_disview= (LinearLayout) findViewById(R.id.ll_disview);
		iv_close= (ImageView) findViewById(R.id.iv_close);
		//弹出键盘部分
		ll_showpop= (LinearLayout) findViewById(R.id.ll_showpop);
		living_etInput = (EditText) findViewById(R.id.living_etInput);
		living_sendInput = (TextView) findViewById(R.id.living_sendInput);
		comment_count = (TextView) findViewById(R.id.comment_count);//评论数量
		tv_disnum = (TextView) findViewById(R.id.tv_disnum);//底栏评论数量
		// The comment panel starts hidden; ll_discuss shows it and triggers a comment load, while
		// iv_close and later player touches hide it again.
		ll_disview.setVisibility(View.GONE);
		mesgview= (MesgView) findViewById(R.id.mesg_rela);//加载页
		//直播间评论
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		// BOTH lets the user pull from the top to reload and from the bottom to load more; the
		// DIS_ callback cases narrow this to PULL_FROM_START once the service reports the list is
		// complete.
		pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(ProjectVideodetailsActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The pull direction chooses the request: from the top, Disrefresh reloads and the
				// external refresh listener is notified; from the bottom, Dismore loads the next
				// page.
				if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					service.Disrefresh();
					if (onrefreshlistener != null) {
						onrefreshlistener.refresh();
					}
					KaiXinLog.i(this.getClass(), "--------下拉刷新----------");
				} else if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					service.Dismore();
					KaiXinLog.i(this.getClass(), "--------上拉加载更多----------");
				}
			}
		});
		// The inner ListView is what holds the adapter and item clicks; tapping a row opens the
		// reply popup through onitemclicklistener.
		lv_discuss = pull_listview.getRefreshableView();// 评论部分
		lv_discuss.setOnItemClickListener(onitemclicklistener);
		ll_sy.setOnClickListener(this);
		good.setOnClickListener(this);
		share.setOnClickListener(this);
		follow.setOnClickListener(this);
		rl_special.setOnClickListener(this);
		rl_backinfo.setOnClickListener(this);
		rl_health_video.setOnClickListener(this);
		ll_discuss.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		ll_showpop.setOnClickListener(this);
	}

	/**
	 * Redraws the whole page from one VideoInfoVo and is called for every VIDEOINFO_OK, both on
	 * first load and when another album episode is picked, so each section resets its views and
	 * adapters here.
	 */
	private void UpdateVideoInfo(VideoInfoVo vo) {
		info=vo.getVideo_info();
		// Comments follow the episode shown: a list already loaded is reloaded for it.
		Vid=info.getVid();
		if(mDisAdapter!=null) service.Disdownload(Vid);
		media_introduce.setText(info.getVname());
		tv_vclick.setText(info.getVclick()+"次播放");
		comment_nums.setText(info.getComment_count());//评论数量
		comment_count.setText("评论数"+info.getComment_count()+"条");
		tv_disnum.setText(info.getComment_count());
		// comment_count must be a decimal integer string; a value such as "12" gives discount 12,
		// while anything non-numeric makes parseInt throw.
		discount=Integer.parseInt(info.getComment_count());
		addzan=info.getAgree();
		good_nums.setText(addzan);//点赞数量
		// v_click picks the heart icon for the loaded state: true shows the pressed heart, and
		// false shows the normal heart.
		if(!info.isV_click()){
			good.setImageResource(R.drawable.social_love_normal);
		}else{
			good.setImageResource(R.drawable.social_love_press);
		}
		//视频播放控件
		player.setNetChangeListener(true)//设置监听手机网络，实现wifi，4G/3G，无网络的不同提示效果
				.setOnNetChangeListener(this)//实现网络监听后的回调
				.hideShare()//默认显示分享按钮，此属性控制隐藏分享按钮
				.onPrepared(new SuperPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(){
					}
				})//播放器初始化完成后的回调
				.onComplete(new Runnable() {
					@Override
					public void run() {
						player.togOrientationPortrit();
					}
				})//视频播放完成后的回调
				.onInfo(new SuperPlayer.OnInfoListener() {
					@Override
					public void onInfo(int what, int extra) {
					}
				})//播放信息回调
				.onError(new SuperPlayer.OnErrorListener() {
					@Override
					public void onError(int what, int extra) {
					}
				})//播放出错的回调
				.setTitle(info.getVname())
				.play(info.getV_url());
		player.setScaleType("fitXY");//此图片,视频与控件相匹配的适配效果，控件需要固定宽高,若不设置固定宽高，使用fitXY
		player.setPlayerWH(0,player.getMeasuredHeight());
        //设置视频控件的点击回调
        player.setOnPlayStateListener(new SuperPlayer.OnPlayStateListener() {
            @Override
            public void playOver(){
            }
            @Override
            public void setProgress(int progress) {
                
            }
            @Override
            public void setSecondaryProgress(int progress) {
                
            }
            @Override
            public void playTime(String startTime, String endTime) {
           
            }
            @Override
            public void report() {
                ReportDialog.showDialog(ProjectVideodetailsActivity.this, new ReportDialog.ReportCallBack() {
                    @Override
                    public void confirm() {
                        showToastUi("感谢你的举报，我们会尽快处理！");
                    }

                    @Override
                    public void cancle() {
                    }

                });
            }

            @Override
            public void goshare() {

            }

            @Override
            public void foolow() {

            }
            @Override
            public void touch() {
                // The first touch after a load only clears the flag; every later touch hides the
                // comment panel.
                if (isFirstTouch) {
                    isFirstTouch = false;
                } else {
                    ll_disview.setVisibility(View.GONE);;
                }
            }
        });
         // Reads the infovo field rather than the vo parameter; the callback assigns infovo to the
         // same object just before calling this method.
         userinfo=infovo.getUser_info();
        //主播的信息
        Glides.displayImg2small(headimg,userinfo.getHead_portrait());
        nickname.setText(userinfo.getAccount_name());
        pofession.setText(userinfo.getProfession());
        // Clearing first keeps tags from the previous video from piling up when a new episode is
        // loaded into the same page.
        flowlayout.removeAllViews();
        List<VideoInfoVo.Tags> tags=userinfo.getTags();
		if(tags!=null && !tags.isEmpty()){
		for (VideoInfoVo.Tags tt:tags) {
			TextView tv= (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item,flowlayout,false);
			tv.setText(tt.getTag_name());
			tv.setTag(tt);
			flowlayout.addView(tv);
		}
		}
        tv_fans.setText("粉丝数: "+userinfo.getFans());
        // Only states 1 and 3 change the button text; any other state leaves the text from the
        // previous video.
        if(userinfo.getState()==1){
        	follow.setText("已关注");
        }else if(userinfo.getState()==3){
        	follow.setText("关注");
        }
         //专辑
        speciallist=vo.getSpecial();//获取其他数据
        special_count.setText("共" + vo.getSpecial_count() + "集");
        // The adapter gets the current video name so it can mark the playing episode; the item
        // click below compares by the same name.
        mAdapter = new AlbumAdapter(this,speciallist,info.getVname());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this,
				mRecyclerView, new RecyclerViewClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						KaiXinLog.e(getClass(), "----获取专题短片视频详情---");
		        		VideoInfoVo.Special special = speciallist.get(position);
						// Picking the episode already playing only logs; any other episode is
						// fetched with getInfo, and its VIDEOINFO_OK reply runs this method again
						// with the new data.
						if(special.getVname().equals(info.getVname())){
							KaiXinLog.e(getClass(), "视频名称:"+special.getVname()+"=="+info.getVname());
						}else{
							service.getInfo(special.getVid(), ID);
						}
						}
					@Override
					public void onItemLongClick(View view, int position) {

					}
	}));
        //直播间推荐
		backInfoList=vo.getBack_info();
        // Each section is hidden when the video has no entries for it and shown again when a
        // later video has some.
        if(backInfoList.size()<=0){
        	rl_backinfo.setVisibility(View.GONE);
        	ll_drive01.setVisibility(View.GONE);
        }else{
        	rl_backinfo.setVisibility(View.VISIBLE);
        	ll_drive01.setVisibility(View.VISIBLE);
        }
        infoAdapter=new BackInfoAdapter(this, backInfoList);
	    mbackinfo.setAdapter(infoAdapter);
	    mbackinfo.addOnItemTouchListener(new RecyclerViewClickListener(this,mbackinfo, new  RecyclerViewClickListener.OnItemClickListener() {

	        @Override
	        public void onItemClick(View view, final int position) {
	        	BackInfo backInfovo = backInfoList.get(position);
	        	String hs_style=backInfovo.getHs_style();
	        	 Intent intent = null;
	             // hs_style "1" opens SuperVideoActivity and any other value opens
	             // SuperVideoBackActivity; the BackInfo item travels under
	             // extra_key_ukll_project_intent_key with is_project "1".
	             if ("1".equals(hs_style)) {
					 intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);// 直播
	             } else {
					 intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);// 回播
	             }
                 intent.putExtra("extra_key_ukll_project_intent_key",backInfovo);
				 intent.putExtra("extra_key_short_backplay","0");
				 intent.putExtra("extra_key_backplayurl","");
				 intent.putExtra("extra_key_pull_is_live", true);
				 intent.putExtra("is_project","1");
                 startActivity(intent);
	        }

	        @Override
	        public void onItemLongClick(View view, int position) {

	        }
	    }));
        
        //最新资讯
       news=vo.getNews();//最新资讯数据
        // News follows the same rule as the other sections: an empty list hides the block and its
        // divider, and a non-empty list shows both again.
        if(news.size()<=0){
            ll_jincai.setVisibility(View.GONE);
            ll_drive03.setVisibility(View.GONE);
        }else{
            ll_jincai.setVisibility(View.VISIBLE);
            ll_drive03.setVisibility(View.VISIBLE);
        }
       notice.bindVideoNotices(news);
       //健康讲堂
        healthtovideoList=vo.getHealth_to_video();//健康讲堂集合数据
        if(healthtovideoList.size()<=0){
        	rl_health_video.setVisibility(View.GONE);
        	ll_drive.setVisibility(View.GONE);
        }else{
        	rl_health_video.setVisibility(View.VISIBLE);
        	ll_drive.setVisibility(View.VISIBLE);
        }
        videoAdapter=new HealthtovideoAdapter(this, healthtovideoList);
        rvhealth.setAdapter(videoAdapter);
        rvhealth.addOnItemTouchListener(new RecyclerViewClickListener(this,mbackinfo, new  RecyclerViewClickListener.OnItemClickListener() {

	        @Override
	        public void onItemClick(View view, int position) {
	        	VideoInfoVo.Healthtovideo vo=healthtovideoList.get(position);
	        	String hs_style =vo.getHs_style();
				// Mode "1" starts the player at once with empty playback extras; any other mode
				// goes through Gointoroom2, which asks the server whether a password or payment is
				// needed first.
				if ("1".equals(vo.getMode())) {
					Intent intent = null;
					if ("1".equals(hs_style)) {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);//直播
					} else {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);//回播
					}
					intent.putExtra("extra_key_short_backplay", "0");
					intent.putExtra("extra_key_backplayurl", "");
					intent.putExtra("extra_key_pull_is_live", true);
					intent.putExtra("extra_key_pull_health_intent_key", vo);
					intent.putExtra("is_project", "2");
					startActivity(intent);
				} else {
					Gointoroom2(null, vo);
				}
	        }

	        @Override
	        public void onItemLongClick(View view, int position) {

	        }
	    }));

	    //相关热门
		relatedtovideoList=vo.getRelated_to_video();
		if(relatedtovideoList.size()<=0){
			rl_hotvideo.setVisibility(View.GONE);
			ll_drive02.setVisibility(View.GONE);
		}else{
			rl_hotvideo.setVisibility(View.VISIBLE);
			ll_drive02.setVisibility(View.VISIBLE);
		}
		hotVideoAdapter=new RelatedHotVideoAdapter(this, relatedtovideoList);
		rvrelatedhot.setAdapter(hotVideoAdapter);
		rvrelatedhot.addOnItemTouchListener(new RecyclerViewClickListener(this,rvrelatedhot, new  RecyclerViewClickListener.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Relatedtovideo relatedtovideo = relatedtovideoList.get(position);
			 	// Related videos always open SuperVideoDetailsActivity, whatever their style, with
			 	// is_project "1".
			 	Intent intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoDetailsActivity.class);
				intent.putExtra("extra_key_ukll_project_intent_key",relatedtovideo);
			 	intent.putExtra("is_project","1");
				intent.putExtra("extra_key_pull_is_live", true);
				startActivity(intent);
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		}));

	}

	/**
	 * super.onClick runs first so the base activity can handle its own views. Branches that need
	 * the loaded video stop while info is still null; the health, comment and close branches do
	 * not depend on it.
	 */
	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.share:
				if(info==null) break;
				String shareUrl=info.getVid();
				 // The link is the share constant followed by the video's vid and the member id;
				 // for vid "v1" and member id "9" it ends in "v1&userId=9".
				 share(FXConstant.URL_MEIDA_SHORT_SHARE + shareUrl+"&userId="+DoControl.getInstance().getmMemberVo().getId());
				break;
			case R.id.good://点赞
				if(info==null) break;
				goods2todo();
				break;
			case R.id.iv_close:
				ll_disview.setVisibility(View.GONE);;
				break;
			case R.id.ll_showpop:
				showPopupCommnet(nid);
				break;
			case R.id.ll_sy://商业活动链接
				if(info==null) break;
				new CustomDialog(this).dialogVideoDetails(info);
				break;
			case R.id.follow:
				if(info==null) break;
				// This is the one shown call, and it passes true, so the request body never
				// carries "style" and the result toast is always shown.
				follow2anchor(true,info.getSaid());
				break;
			case R.id.rl_special:
				if(info==null) break;
				//刷新
				specialDialog.getMesg_rela().setOnRefreshlistener(new MesgView.RefreshListener() {
					@Override
					public void refresh() {
						if(service!=null){
							service.refresh();
						}
					}
				});
				specialDialog.getPull_refresh_grid().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(ProjectVideodetailsActivity.this, System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						if(specialDialog.getPull_refresh_grid().getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
							service.refresh();
							if(onrefreshlistener!=null){
								onrefreshlistener.refresh();
							}
							KaiXinLog.i(this.getClass(), "--------下拉刷新----------");
						}else if(specialDialog.getPull_refresh_grid().getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
							service.more();
							KaiXinLog.i(this.getClass(), "--------上拉加载更多----------");
						}
					}
				});
				// gridView now points at the album grid, so the DOWNLOAD_ cases in the callback
				// put their adapter here, and taps go to onitemclicklistener01.
				gridView = specialDialog.getPull_refresh_grid().getRefreshableView();
				gridView.setOnItemClickListener(onitemclicklistener01);
				specialDialog.show();
				// The dialog is shown before the download starts, so its message view and grid are
				// on screen when the callback results arrive.
				showMoreAlbum();
				break;

			case R.id.rl_backinfo:
				if(info==null) break;
				//刷新
				backInfoDialog.getMesg_rela().setOnRefreshlistener(new MesgView.RefreshListener() {
					@Override
					public void refresh() {
						if(service!=null){
							service.Backrefresh();
						}
					}
				});
				backInfoDialog.getPull_refresh_grid().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(ProjectVideodetailsActivity.this, System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						if(backInfoDialog.getPull_refresh_grid().getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
							service.Backrefresh();
							if(onrefreshlistener!=null){
								onrefreshlistener.refresh();
							}
							KaiXinLog.i(this.getClass(), "--------下拉刷新----------");
						}else if(backInfoDialog.getPull_refresh_grid().getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
							service.Backmore();
							KaiXinLog.i(this.getClass(), "--------上拉加载更多----------");
						}
					}
				});
				gridView = backInfoDialog.getPull_refresh_grid().getRefreshableView();
				gridView.setOnItemClickListener(onitemclicklistener02);
				backInfoDialog.show();
				showHotlive();
				break;

			case R.id.rl_health_video:
				//刷新
				allHealthDialog.getMesg_rela().setOnRefreshlistener(new MesgView.RefreshListener() {
					@Override
					public void refresh() {
						if(service!=null){
							service.Hrefresh();
						}
					}
				});
				allHealthDialog.getPull_refresh_grid().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(ProjectVideodetailsActivity.this, System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						if(allHealthDialog.getPull_refresh_grid().getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
							service.Hrefresh();
							if(onrefreshlistener!=null){
								onrefreshlistener.refresh();
							}
							KaiXinLog.i(this.getClass(), "--------下拉刷新----------");
						}else if(allHealthDialog.getPull_refresh_grid().getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
							service.Hmore();
							KaiXinLog.i(this.getClass(), "--------上拉加载更多----------");
						}
					}
				});
				gridView = allHealthDialog.getPull_refresh_grid().getRefreshableView();
				gridView.setOnItemClickListener(onitemclicklistener03);
				allHealthDialog.show();
				// Unlike the album and room dialogs, the health list is requested without an id
				// argument.
				service.Hdownload();
				break;

			case R.id.ll_discuss:
				// Comments load for the episode shown (Vid) before the panel is shown.
				service.Disdownload(Vid);
				ll_disview.setVisibility(View.VISIBLE);;
				break;
			default:
				break;
		}
	}
	/**
	 * Loads the first album page for the uploader's said; the results come back as DOWNLOAD_
	 * codes.
	 */
	private void showMoreAlbum() {
		service.download(info.getSaid());
	}
	 /*** 热门直播数据 **/
	private void showHotlive(){
		// Loads the first room-recommendation page for the same said; the results come back as
		// BACK_DOWNLOAD_ codes.
		service.Backdownload(info.getSaid());
	}
	
	/**
	 * Taps on comment rows: the row's nid is stored in the field and the reply popup opens for it.
	 * Any exception while reading the row, such as a failed cast, is printed and the tap is
	 * dropped.
	 */
	private AdapterView.OnItemClickListener onitemclicklistener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			KaiXinLog.i(this.getClass(), "------------position------->" + position);
			try {
				ShortcommentVo.CommentData commentvo = (ShortcommentVo.CommentData) parent.getAdapter().getItem(position);
				nid=commentvo.getNid();
				showPopupCommnet(nid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Handles taps in the album dialog. The same-name rule as the inline album applies, and the
	 * dialog is dismissed only when a different episode is about to load.
	 */
	private AdapterView.OnItemClickListener onitemclicklistener01=new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KaiXinLog.i(this.getClass(), "------------position------->" + position);
		try {
			SpecialVo.Special special = (SpecialVo.Special) parent.getAdapter().getItem(position);
			if(special.getVname().equals(info.getVname())){
				KaiXinLog.e(getClass(), "视频名称:"+special.getVname()+"=="+info.getVname());
			}else{
				specialDialog.dismiss();
				service.getInfo(special.getVid(), ID);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	};
	
	/**
	 * The dialog is dismissed before the row is read, so it closes even if the cast fails. Mode
	 * "1" starts the player directly with is_project "0"; other modes go through Gointoroom.
	 */
	private AdapterView.OnItemClickListener onitemclicklistener02=new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KaiXinLog.i(this.getClass(), "------------position------->" + position);
		backInfoDialog.dismiss();
		try {
			RoomListVo.RoomVo vo = (RoomListVo.RoomVo) parent.getAdapter().getItem(position);
			String hs_style=vo.getHs_style();
			if("1".equals(vo.getMode())) {
				Intent intent = null;
				if ("1".equals(hs_style)) {
					intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);//直播
				} else {
					intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);//回播
				}
				intent.putExtra("extra_key_ukll_intent_key", vo);
				intent.putExtra("extra_key_short_backplay", "0");
				intent.putExtra("is_project", "0");
				intent.putExtra("extra_key_backplayurl", "");
				intent.putExtra("extra_key_pull_is_live", true);
				startActivity(intent);
			}else{
				Gointoroom(null,vo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	};
	
	/**
	 * Health-dialog rows are read as BackInfo; mode "1" starts the player with is_project "1", and
	 * other modes go through Gointoroom1, whose request codes are 4 and 5.
	 */
	private AdapterView.OnItemClickListener onitemclicklistener03=new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			KaiXinLog.i(this.getClass(), "------------position------->" + position);
			allHealthDialog.dismiss();
			try {
				BackInfo vo = (BackInfo) parent.getAdapter().getItem(position);
				String hs_style=vo.getHs_style();
				if("1".equals(vo.getMode())) {
					Intent intent = null;
					if ("1".equals(hs_style)) {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);//直播
					} else {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);//回播
					}
					intent.putExtra("extra_key_ukll_project_intent_key",vo);
					intent.putExtra("extra_key_short_backplay","0");
					intent.putExtra("is_project", "1");
					intent.putExtra("extra_key_backplayurl", "");
					intent.putExtra("extra_key_pull_is_live", true);
					startActivity(intent);
				}else{
					Gointoroom1(null,vo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		};

	/**
	 * Receives every VideoInfoService outcome as a what code. The case groups cover, in order, the
	 * album dialog, the video info, the room dialog, the health dialog and the comments. Returning
	 * false means the Handler still runs its own handleMessage after this callback.
	 */
	private Handler.Callback callback=	new Handler.Callback() {
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		/*** 专辑列表数据 **/
		case VideoInfoService.DOWNLOAD_OK:
			// The first success creates the adapter over the service's album list and sets it on
			// gridView; later loads only notify it, because the adapter keeps reading that same
			// list.
			loadFail(false);
			if(specialAdapter == null) {
				specialAdapter = new SpecialAdapter(ProjectVideodetailsActivity.this, service.getSpecialt_Vo(),info.getVname());
				gridView.setAdapter(specialAdapter);
			} else {
				specialAdapter.notifyDataSetChanged();
			}
			// Once the service reports the album is complete, the grid only allows pulling from
			// the top, so no further load-more requests are sent.
			if(service.isOver()){
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.DOWNLOAD_FAIL:
			// A failed or empty first load shows the no-data message and clears the service list,
			// then notifies the adapter so stale episodes disappear.
			loadNodata(true);
			service.cleardata();
			if(specialAdapter!=null){
				specialAdapter.notifyDataSetChanged();
			}
			if(service.isOver()){
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.DOWNLOAD_NODATA:
			service.cleardata();
			if(specialAdapter!=null){
				specialAdapter.notifyDataSetChanged();
			}
			loadNodata(true);
			if(service.isOver()){
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.REFRESH_OK:
			loadFail(false);
			specialDialog.getPull_refresh_grid().onRefreshComplete();
			if(specialAdapter!=null){
				specialAdapter.notifyDataSetChanged();
			}
			if(service.isOver()){
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		// A failed or empty refresh also clears the list, but it keeps the current pull mode.
		case VideoInfoService.REFRESH_FAIL:
			loadNodata(true);
			specialDialog.getPull_refresh_grid().onRefreshComplete();
			service.cleardata();
			if(specialAdapter!=null){
				specialAdapter.notifyDataSetChanged();
			}
			break;
		case VideoInfoService.REFRESH_NODATA:
			loadNodata(true);
			specialDialog.getPull_refresh_grid().onRefreshComplete();
			service.cleardata();
			if(specialAdapter!=null){
				specialAdapter.notifyDataSetChanged();
			}
			break;
		case VideoInfoService.MORE_OK:
			loadFail(false);
			specialDialog.getPull_refresh_grid().onRefreshComplete();
			if(specialAdapter!=null){
				specialAdapter.notifyDataSetChanged();
			}
			if(service.isOver()){
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				specialDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		// When loading more fails or finds nothing, only the spinner is stopped; the items already
		// loaded stay visible.
		case VideoInfoService.MORE_FAIL:
			loadFail(false);
			specialDialog.getPull_refresh_grid().onRefreshComplete();
			break;
		case VideoInfoService.MORE_NODATA:
			loadFail(false);
			specialDialog.getPull_refresh_grid().onRefreshComplete();
			break;

		/**** 视频数据***/
		case VideoInfoService.VIDEOINFO_OK:
			// The result is stored in infovo before UpdateVideoInfo runs, because that method
			// reads user info from the field.
			infovo=service.getVo();
			UpdateVideoInfo(infovo);
			break;

			/*** 热门直播数据****/
		case VideoInfoService.BACK_DOWNLOAD_OK:
			// The room adapter is created on the first result with type 2 and set on gridView;
			// after that only the type is re-applied and the list redrawn.
			if (adapter == null) {
				adapter = new LiveAllAdapter(ProjectVideodetailsActivity.this, service.getBackVo());
				adapter.setType(2);
				gridView.setAdapter(adapter);
			} else {
				adapter.setType(2);
				adapter.notifyDataSetChanged();
			}
			if(service.BackisOver()){
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.BACK_DOWNLOAD_FAIL:
			backInfoDialog.getPull_refresh_grid().onRefreshComplete();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if(service.BackisOver()){
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		// An empty first load still creates the adapter, so the grid is bound to the service's
		// list, and it stops the spinner.
		case VideoInfoService.BACK_DOWNLOAD_NODATA:
			backInfoDialog.getPull_refresh_grid().onRefreshComplete();
			if (adapter == null) {
				adapter = new LiveAllAdapter(ProjectVideodetailsActivity.this, service.getBackVo());
				adapter.setType(2);
				gridView.setAdapter(adapter);
			} else {
				adapter.setType(2);
				adapter.notifyDataSetChanged();
			}
			break;
		case VideoInfoService.BACK_REFRESH_OK:
			backInfoDialog.getPull_refresh_grid().onRefreshComplete();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if(service.BackisOver()){
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.BACK_REFRESH_FAIL:
			backInfoDialog.getPull_refresh_grid().onRefreshComplete();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if(service.BackisOver()){
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.BACK_REFRESH_NODATA:
			backInfoDialog.getPull_refresh_grid().onRefreshComplete();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if(service.BackisOver()){
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.BACK_MORE_OK:
			backInfoDialog.getPull_refresh_grid().onRefreshComplete();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if(service.BackisOver()){
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				backInfoDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.BACK_MORE_FAIL:
			backInfoDialog.getPull_refresh_grid().onRefreshComplete();
			break;
		case VideoInfoService.BACK_MORE_NODATA:
			backInfoDialog.getPull_refresh_grid().onRefreshComplete();
			// Running out of more pages is the only room outcome that tells the user with a toast.
			showToastUi("没有更多了");
			break;
			/***  以上热门直播数据**/

			/**** 健康讲堂数据***/
		case VideoInfoService.HRALTH_DOWNLOAD_OK:
			// The health cases mirror the album cases but use the 0-suffixed helpers, which write
			// to the health dialog's message view.
			loadFail0(false);
			if(allHealthAdapter == null) {
				allHealthAdapter = new AllHealthInfoAdapter(ProjectVideodetailsActivity.this, service.getHVo());
				gridView.setAdapter(allHealthAdapter);
			} else {
				allHealthAdapter.notifyDataSetChanged();
			}
			if(service.HisOver()){
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.HRALTH_DOWNLOAD_FAIL:
			loadNodata0(true);
			service.clearH();
			if(allHealthAdapter!=null){
				allHealthAdapter.notifyDataSetChanged();
			}
			if(service.HisOver()){
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.HRALTH_DOWNLOAD_NODATA:
			service.clearH();
			if(allHealthAdapter!=null){
				allHealthAdapter.notifyDataSetChanged();
			}
			loadNodata0(true);
			if(service.HisOver()){
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.HRALTH_REFRESH_OK:
			loadFail0(false);
			allHealthDialog.getPull_refresh_grid().onRefreshComplete();
			if(allHealthAdapter!=null){
				allHealthAdapter.notifyDataSetChanged();
			}
			if(service.HisOver()){
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.HRALTH_REFRESH_FAIL:
			loadNodata0(true);
			allHealthDialog.getPull_refresh_grid().onRefreshComplete();
			service.clearH();
			if(allHealthAdapter!=null){
				allHealthAdapter.notifyDataSetChanged();
			}
			break;
		case VideoInfoService.HRALTH_REFRESH_NODATA:
			loadNodata0(true);
			allHealthDialog.getPull_refresh_grid().onRefreshComplete();
			service.clearH();
			if(allHealthAdapter!=null){
				allHealthAdapter.notifyDataSetChanged();
			}
			break;
		case VideoInfoService.HRALTH_MORE_OK:
			loadFail0(false);
			allHealthDialog.getPull_refresh_grid().onRefreshComplete();
			if(allHealthAdapter!=null){
				allHealthAdapter.notifyDataSetChanged();
			}
			if(service.HisOver()){
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				allHealthDialog.getPull_refresh_grid().setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.HRALTH_MORE_FAIL:
			loadFail0(false);
			allHealthDialog.getPull_refresh_grid().onRefreshComplete();
			break;
		case VideoInfoService.HRALTH_MORE_NODATA:
			loadFail0(false);
			allHealthDialog.getPull_refresh_grid().onRefreshComplete();
			break;
			
			/*** 以上健康讲堂**/
			
			/** 评论***/
			
		case VideoInfoService.DIS_DOWNLOAD_OK:
			// The comment adapter is created once; later results hand it the service's current
			// list through refresh and then redraw it.
			loadNodata1(false);
			if (mDisAdapter == null) {
				mDisAdapter = new DisCussAdapter(ProjectVideodetailsActivity.this, service.getDisVo());
				lv_discuss.setAdapter(mDisAdapter);
			} else {
				if (mDisAdapter != null) {
					mDisAdapter.refresh(service.getDisVo());
				}
				mDisAdapter.notifyDataSetChanged();
			}
			if (service.DisisOver()) {
				pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
			
			}
			break;
		case VideoInfoService.DIS_DOWNLOAD_FAIL:
			pull_listview.onRefreshComplete();
			// On failure the service list is cleared and the adapter is created or refreshed with
			// it, so the panel shows an empty list under the failure message.
			service.disclearVo();
			if (mDisAdapter == null) {
				mDisAdapter = new DisCussAdapter(ProjectVideodetailsActivity.this, service.getDisVo());
				lv_discuss.setAdapter(mDisAdapter);
			} else {
				if (mDisAdapter != null) {
					mDisAdapter.refresh(service.getDisVo());
				}
				mDisAdapter.notifyDataSetChanged();
			}
			loadFail1(true);
			if (service.DisisOver()) {
				pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.DIS_DOWNLOAD_NODATA:
			pull_listview.onRefreshComplete();
			service.disclearVo();
			if (mDisAdapter == null) {
				mDisAdapter = new DisCussAdapter(ProjectVideodetailsActivity.this, service.getDisVo());
				lv_discuss.setAdapter(mDisAdapter);
			} else {
				if (mDisAdapter != null) {
					mDisAdapter.refresh(service.getDisVo());
				}
				mDisAdapter.notifyDataSetChanged();
			}
			// An empty first load always limits the list to pull-from-top, whatever the service
			// reports.
			pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			loadNodata1(true);
				break;
		case VideoInfoService.DIS_REFRESH_OK:
			loadFail1(false);
			pull_listview.onRefreshComplete();
			if (mDisAdapter != null) {
				mDisAdapter.refresh(service.getDisVo());
			}
			mDisAdapter.notifyDataSetChanged();
			if (service.DisisOver()) {
				pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.DIS_REFRESH_FAIL:
			pull_listview.onRefreshComplete();
			service.disclearVo();
			if (mDisAdapter != null) {
				mDisAdapter.refresh(service.getDisVo());
			}
			loadNodata1(true);
			if (service.DisisOver()) {
				pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.DIS_REFRESH_NODATA:
			pull_listview.onRefreshComplete();
			service.disclearVo();
			if (mDisAdapter != null) {
				mDisAdapter.refresh(service.getDisVo());
			}
			loadNodata1(true);
			pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			break;
		case VideoInfoService.DIS_MORE_OK:
			loadNodata1(false);
			pull_listview.onRefreshComplete();
			if (mDisAdapter != null) {
				mDisAdapter.refresh(service.getDisVo());
				mDisAdapter.notifyDataSetChanged();
			}
			if (service.DisisOver()) {
				pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.DIS_MORE_FAIL:
			loadNodata1(false);
			pull_listview.onRefreshComplete();
			if (service.DisisOver()) {
				pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		case VideoInfoService.DIS_MORE_NODATA:
			loadNodata1(false);
			pull_listview.onRefreshComplete();
			break;
			/***以上评论**/
		default:
			break;
		}
		return false;
	}

};

	/**
	 * Each message helper pair works the same way: true shows the failure or no-data view on its
	 * MesgView, and false clears it. The plain names write to the album dialog, the 0 suffix to
	 * the health dialog, and the 1 suffix to the page's comment message view.
	 */
	private void loadFail(boolean is) {
		if(is){
			specialDialog.getMesg_rela().loadfail();
		}else{
			specialDialog.getMesg_rela().clearMsg();
		}
	}
	
	private void loadNodata(boolean is) {
		if(is){
			specialDialog.getMesg_rela().loadNodata();
				}else{
					specialDialog.getMesg_rela().clearMsg();
				}
			}
	
	private void loadFail0(boolean is) {
		if(is){
			allHealthDialog.getMesg_rela().loadfail();
		}else{
			allHealthDialog.getMesg_rela().clearMsg();
		}
		}
	
	private void loadNodata0(boolean is) {
		if(is){
			allHealthDialog.getMesg_rela().loadNodata();
				}else{
					allHealthDialog.getMesg_rela().clearMsg();
				}
		}
	private void loadFail1(boolean is) {
		if (is) {
			mesgview.loadfail();
		} else {
			mesgview.clearMsg();
		}
	}

	private void loadNodata1(boolean is) {
		if (is) {
			mesgview.loadNodata();
		} else {
			mesgview.clearMsg();
		}
	}
	
	/**
	 * Builds a new popup on every call and re-points living_etInput and living_sendInput at its
	 * widgets, so later code, including ToDisCuss clearing the input, acts on the latest popup.
	 * The nid argument is captured by both send paths.
	 */
	private void showPopupCommnet(final String nid) {
		final View view = LayoutInflater.from(this)
				.inflate(R.layout.dialog_discuss, null);
		// 这里需要设置弹出窗口的 宽度和高度 这个是重点
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		living_etInput = (EditText) view.findViewById(R.id.living_etInput);
		living_sendInput = (TextView) view.findViewById(R.id.living_sendInput);
		living_sendInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				content = living_etInput.getText().toString().trim();
				// The send button checks the trimmed text in order: empty gives a prompt, more
				// than 100 characters gives a warning, and anything else is posted before the
				// popup closes. For example, 100 characters are accepted and 101 are rejected.
				if (StringUtils.isEmpty(content)) {
					showToastUi("请输入要评论的内容");
				}else if(content.length()>100){
                    showToastUi("输入的文字超过100字！");
                } else {
					// The click already runs on the UI thread, so runOnUiThread runs ToDisCuss at
					// once.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToDisCuss(nid);
						}
					});
					popupWindow.dismiss();
				}
			}
		});

		living_etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard send action rejects over-long text and consumes the event.
				// Non-empty text is posted but the popup stays open, and empty text is ignored
				// without a prompt.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Log.i("---","发送执行");
					//回车发送时同样获取输入框内容，其余与发送按钮的点击实现一致
					content = living_etInput.getText().toString().trim();
                    if (content.length() > 100) {
                        showToastUi("输入的文字超过100字！");
                        return true;
                    }
					if (!StringUtils.isEmpty(content)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToDisCuss(nid);
							}
						});
					}
				}
				return false;
			}

		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popuwindow_white_bg));
		// The popup asks for the input method and resizes with it, so the input row stays above
		// the keyboard.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		//出现动画效果
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The white background drawable is only used while the popup is being shown; it is then
		// swapped for a fully transparent ColorDrawable.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
		//弹出软键盘
		popupInputMethodWindow();
	}

	//在子线程中弹出软键盘
	private void popupInputMethodWindow() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				InputMethodManager inputMethodManager = (InputMethodManager)
						getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}.start();
	}


	/**
	 * Hiding the keyboard dismisses any open comment popup, so the input is not left floating
	 * without a keyboard.
	 */
	private void softKeyboardListener() {
		SoftKeyBoardListener.setListener(ProjectVideodetailsActivity.this,
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
					@Override
					public void keyBoardShow(int height) {

					}

					@Override
					public void keyBoardHide(int height) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				});
	}


	/**
	 * Posts {"data":{vid, id, nid, content}}, where nid is added only when non-empty, so the same
	 * method sends both top-level comments and replies.
	 */
	private void ToDisCuss(String nid) {
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("vid", Vid);
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		if (!StringUtils.isEmpty(nid)) {
			jsonObject.put("nid", nid);
		}
		jsonObject.put("content", content);
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(),
				"----评论小视频和被评论消息ID----" + jsonObject2.toJSONString());

		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_SAVE_VIDEO_COMMENT,
				new OkHttpManager.OkCallBack() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						int result = jsonObject.getInteger("result");
						// On success the local count is raised and the list is reloaded; for
						// example, discount 12 becomes 13 and the header reads "评论数13条". The input
						// is cleared and the server message is shown in both branches.
						if (Res.OK == result) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
                                    discount++;
                                    service.Disrefresh();
                                    tv_disnum.setText(String.valueOf(discount));
                                    comment_count.setText("评论数"+String.valueOf(discount)+"条");
                                    living_etInput.setText("");
								}
							});
							showToastUi(Util.getMesg2JSONObject(jsonObject));
						} else {
							showToastUi(Util.getMesg2JSONObject(jsonObject));
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						toast(errorMsg);
					}
				});
	}


	/**
	 * Taps closer than 2000 ms apart are rejected, and a rejected tap also restarts the timer.
	 * Taps at 0, 1500 and 3000 ms all fail after the first, because each gap is under 2000 ms from
	 * the tap before it.
	 */
	private void goods2todo() {// 点赞

		long secondTime = System.currentTimeMillis();
		if (secondTime - startTime < 2000) {
			toast("休息一下再操作吧！");
			startTime = System.currentTimeMillis();
			return;
		}
		startTime = System.currentTimeMillis();
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject.put("vid", info.getVid());
		// Every request sends state "1"; whether it counted as a like or an unlike is decided from
		// the returned mesg text, not from the local icon.
		jsonObject.put("state", "1");
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(this.getClass(), "----点赞---" + jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_MEDIA_ENDORSE, new OkHttpManager.OkCallBack() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						int result = jsonObject.getInteger("result");
						// The data object and its mesg are read before the result is checked, so
						// the success branch can compare the message text.
						JSONObject bodyjN = jsonObject.getJSONObject("data");
						final String mesg = bodyjN.getString("mesg");
						if (Res.OK == result) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mesg.equals("点赞成功")) {
										toast("点赞成功");
									   // The new count is the shown count plus one, and
									   // unliking subtracts one from it. Example: agree "5"
									   // gives "6" on like and then "5" on unlike. If the first
									   // action is an unlike, addzan still holds the loaded "5",
									   // so it shows "4".
									   addzan=MathExtend.add(addzan,"1");//点赞加一
									    good_nums.setText(addzan);
										good.setImageResource(R.drawable.social_love_press);

									} else {
										toast("取消赞成功");
										subtractzan=MathExtend.subtract(addzan,"1");
										addzan=subtractzan;
										good_nums.setText(subtractzan);
										good.setImageResource(R.drawable.social_love_normal);
									}

								}
							});

						} else {
							toast(Util.getMesg2JSONObject(jsonObject));
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						toast(errorMsg);
					}
				});
	}
		/**
		 * Prepares one share board limited to the six listed platforms; share() reuses it and only
		 * replaces its click callback.
		 */
		private void initshare(){
			mShareListener = new CustomShareListener(this);
			mShareAction = new ShareAction(this);
			mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE);
			
		}
		/**
		 * An empty URL stops with a toast. Otherwise, picking a platform builds a web share from
		 * the current video's name, used as both title and description, and its cover; nothing is
		 * sent if info is null at that moment.
		 */
		public void share(final String shareUrl){
			if (StringUtils.isEmpty(shareUrl)) {
				toast("分享地址链接为空，请稍后再试！");
				return;
			}else {
				mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						if (info != null) {
							UMWeb web = new UMWeb(shareUrl);
							web.setTitle(StringUtils.isEmpty(info.getVname()) ? "" : info.getVname());
							web.setDescription(StringUtils.isEmpty(info.getVname()) ? "" : info.getVname());
							web.setThumb(new UMImage(ProjectVideodetailsActivity.this,info.getV_cover()));
							new ShareAction(ProjectVideodetailsActivity.this).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share();
						}
					}
				});
			}
			mShareAction.open();
		}

	/**
	 * The result is forwarded to UMShareAPI first so share callbacks complete. Each request code
	 * pairs with a Gointoroom variant: 2 and 3 with Gointoroom, 4 and 5 with Gointoroom1, and 7
	 * with Gointoroom2.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(ProjectVideodetailsActivity.this).onActivityResult(requestCode, resultCode, data);
		String room_pwd="";
		switch (requestCode) {
			// For codes 2 and 4, result code 1 carries the entered room_pwd and the original item,
			// and entry is retried with the password.
			case 2://输入密码后返回
				if (resultCode == 1) {
					room_pwd = data.getStringExtra("room_pwd");
					RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
					Gointoroom(room_pwd, vo);
				}
				break;
			// For codes 3, 5 and 7, result code 2 starts the player directly with the returned
			// item, without asking the server again.
			case 3://支付后返回
				if (resultCode == 2) {
					RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
					String hs_style = vo.getHs_style();
					Intent intent;
					if ("1".equals(hs_style)) {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);
					} else {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);
					}
					intent.putExtra("extra_key_ukll_intent_key", vo);
					intent.putExtra("extra_key_pull_is_live", true);
					intent.putExtra("is_project", "0");
					startActivity(intent);
				}
				break;
			case 4://输入密码后返回
				if (resultCode == 1) {
					room_pwd = data.getStringExtra("room_pwd");
					BackInfo vo = (BackInfo) data.getSerializableExtra("extra_key_ukll_project_intent_key");
					Gointoroom1(room_pwd, vo);
				}
				break;
			case 5://支付后返回
				if (resultCode == 2) {
					BackInfo vo = (BackInfo) data.getSerializableExtra("extra_key_ukll_project_intent_key");
					String hs_style = vo.getHs_style();
					Intent intent;
					if ("1".equals(hs_style)) {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);
					} else {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);
					}
					intent.putExtra("extra_key_ukll_project_intent_key", vo);
					intent.putExtra("extra_key_pull_is_live", true);
					intent.putExtra("is_project", "1");
					startActivity(intent);
				}
				break;
			case 7://支付后返回
				if (resultCode == 2) {
					VideoInfoVo.Healthtovideo vo = (VideoInfoVo.Healthtovideo) data.getSerializableExtra("extra_key_pull_health_intent_key");
					String hs_style = vo.getHs_style();
					Intent intent;
					if ("1".equals(hs_style)) {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);
					} else {
						intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);
					}
					intent.putExtra("extra_key_pull_health_intent_key", vo);
					intent.putExtra("extra_key_pull_is_live", true);
					intent.putExtra("is_project", "2");
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
     //关注部分
	private void follow2anchor(boolean isfollow,String followid){
		if(!isConnect){
			isConnect=true;
			JSONObject jsonObject2 = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			if(!isfollow){
				jsonObject.put("style", "1");
			}
			jsonObject.put("follow", followid);//被粉丝关注人ID
			jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());
			jsonObject2.put("data", jsonObject);
			KaiXinLog.d(getClass(),
					"----关注主播----" + jsonObject2.toJSONString());
			OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
					FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							int result = jsonObject.getInteger("result");
							isConnect=false;
							if (Res.OK == result) {
								try {
									final int state = jsonObject.getJSONObject("data").getInteger("state");
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
									dealstates(state);
										}
									} );
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(isfollow)
								showToastUi(Util.getMesg2JSONObject(jsonObject));
							} else {
								showToastUi(Util.getMesg2JSONObject(jsonObject));
								}
							}

							@Override
							public void onFailure(String errorMsg) {
								isConnect=false;
							}
						});

		}

			}
	
	/**
	 * States 1 and 2 both show the followed label, 3 shows the follow label, and any other state
	 * leaves the text unchanged.
	 */
	private void dealstates(int state){
		if(state==1){
			follow.setText("已关注");
		}else if(state==2){
			follow.setText("已关注");
		}else if(state==3){
			follow.setText("关注");
		}
	}
	
	/**
	 * Asks the server whether a health entry can be opened. A result of 88 opens the payment
	 * screen with request code 7, Res.FAIL shows the server message, and other results except 66
	 * start the player with try_see and short_backplay and is_project "2".
	 */
	private void Gointoroom2(String room_pwd,final VideoInfoVo.Healthtovideo vo) {
		mProgressDialog.show();
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		if (!StringUtils.isEmpty(room_pwd)) {
			jsonObject.put("room_pwd", room_pwd);
		}
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject.put("rid", vo.getRid());
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(),
				"----用户进入回放视频输入密码或者支付----" + vo.getRid());

		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						int result = jsonObject.getInteger("result");
						JSONObject bodyJN = jsonObject.getJSONObject("data");
						// All three fields are reset before reading so a response without data
						// cannot reuse values from an earlier entry.
						try_see = null;
						short_backplay = null;
						charge_cash = null;
						if (bodyJN != null) {
							// These fields hold this response's data. Without data, they stay
							// null for the player.
							try_see = bodyJN.getString("try_see");
							short_backplay = bodyJN.getString("short_backplay");
							charge_cash = bodyJN.getString("charge_cash");
						}
						mProgressDialog.dismiss();
						runOnUiThread(new Runnable() {
							@Override public void run() {
								if (result != 66) {
									if (result == 88) {// 跳转支付
										Intent intent = new Intent();
										intent.setClass(ProjectVideodetailsActivity.this, PullayerFufeiActivity1.class);
										intent.putExtra("extra_key_pull_health_intent_key", vo);
										startActivityForResult(intent, 7);
									} else if (result == Res.FAIL) {
										showToastUi(Util.getMesg2JSONObject(jsonObject));
									} else {// 成功
										Intent intent = null;
										String hs_style = vo.getHs_style();
										if ("1".equals(hs_style)) {
											intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);
										} else {
											intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);
										}
										intent.putExtra("extra_key_pull_health_intent_key", vo);
										intent.putExtra("extra_key_short_backplay", try_see);
										intent.putExtra("is_project", "2");
										intent.putExtra("extra_key_backplayurl", short_backplay);
										intent.putExtra("extra_key_pull_is_live", true);
										startActivity(intent);
									}
								}
							}
						});
					}

					@Override
					public void onFailure(String errorMsg) {
						mProgressDialog.dismiss();
						toast(errorMsg);
					}
				});
		}

		/**
		 * The same entry request for a BackInfo item: 66 opens PullayerPwdActivity1 with code 4,
		 * 88 opens PullayerFufeiActivity1 with code 5, Res.FAIL shows the message, and any other
		 * result starts the player with is_project "1".
		 */
		private void Gointoroom1(String room_pwd, final BackInfo vo) {
		mProgressDialog.show();
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		if (!StringUtils.isEmpty(room_pwd)) {
			jsonObject.put("room_pwd", room_pwd);
		}
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject.put("rid", vo.getRid());
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(),
				"----用户进入回放视频输入密码或者支付----" + vo.getRid());

		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						int result = jsonObject.getInteger("result");
						JSONObject bodyJN = jsonObject.getJSONObject("data");
						try_see = null;
						short_backplay = null;
						charge_cash = null;
						if (bodyJN != null) {
							try_see = bodyJN.getString("try_see");
							short_backplay = bodyJN.getString("short_backplay");
							charge_cash = bodyJN.getString("charge_cash");
						}
						mProgressDialog.dismiss();
						runOnUiThread(new Runnable() {
							@Override public void run() {
								if ( result == 66) {// 密码错误
									Intent intent = new Intent();
									intent.setClass(ProjectVideodetailsActivity.this, PullayerPwdActivity1.class);
									intent.putExtra("extra_key_ukll_project_intent_key", vo);
									startActivityForResult(intent, 4);
								} else if (result == 88) {// 跳转支付
									Intent intent = new Intent();
									intent.setClass(ProjectVideodetailsActivity.this, PullayerFufeiActivity1.class);
									intent.putExtra("extra_key_ukll_project_intent_key", vo);
									startActivityForResult(intent, 5);
								} else if (result == Res.FAIL) {
									showToastUi(Util.getMesg2JSONObject(jsonObject));
								} else {// 成功
									Intent intent = null;
									String hs_style = vo.getHs_style();
									if ("1".equals(hs_style)) {
										intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);
									} else {
										intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);
									}
									intent.putExtra("extra_key_ukll_project_intent_key", vo);
									intent.putExtra("extra_key_short_backplay", try_see);
									intent.putExtra("is_project", "1");
									intent.putExtra("extra_key_backplayurl", short_backplay);
									intent.putExtra("extra_key_pull_is_live", true);
									startActivity(intent);
								}
							}
						});
					}

					@Override
					public void onFailure(String errorMsg) {
						mProgressDialog.dismiss();
						toast(errorMsg);
					}
				});
	}

	/**
	 * The same entry request for a RoomVo: 66 opens PullayerPwdActivity with code 2, 88 opens
	 * PullayerFufeiActivity with code 3, Res.FAIL shows the message, and any other result starts
	 * the player with is_project "0".
	 */
	private void Gointoroom(String room_pwd,final RoomListVo.RoomVo vo) {
		mProgressDialog.show();
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		if (!StringUtils.isEmpty(room_pwd)) {
			jsonObject.put("room_pwd", room_pwd);
		}
		jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
		jsonObject.put("rid", vo.getRid());
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(),
				"----用户进入回放视频输入密码或者支付----" + vo.getRid());

		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
				FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
					@Override
					public void onResponse(final JSONObject jsonObject) {
						int result = jsonObject.getInteger("result");
						JSONObject bodyJN = jsonObject.getJSONObject("data");
						try_see = null;
						short_backplay = null;
						charge_cash = null;
						if (bodyJN != null) {
							try_see = bodyJN.getString("try_see");
							short_backplay = bodyJN.getString("short_backplay");
							charge_cash = bodyJN.getString("charge_cash");
						}
						mProgressDialog.dismiss();
						runOnUiThread(new Runnable() {
							public void run() {
								if ( result == 66) {// 密码错误
									Intent intent = new Intent();
									intent.setClass(ProjectVideodetailsActivity.this, PullayerPwdActivity.class);
									intent.putExtra("extra_key_ukll_intent_key", vo);
									startActivityForResult(intent, 2);
								} else if (result == 88) {// 跳转支付
									Intent intent = new Intent();
									intent.setClass(ProjectVideodetailsActivity.this, PullayerFufeiActivity.class);
									intent.putExtra("extra_key_ukll_intent_key", vo);
									startActivityForResult(intent, 3);
								} else if (result == Res.FAIL) {
									showToastUi(Util.getMesg2JSONObject(jsonObject));
								} else {// 成功
									Intent intent = null;
									String hs_style = vo.getHs_style();
									if ("1".equals(hs_style)) {
										intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoActivity.class);
									} else {
										intent = new Intent(ProjectVideodetailsActivity.this, SuperVideoBackActivity.class);
									}
									intent.putExtra("extra_key_ukll_intent_key", vo);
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
						mProgressDialog.dismiss();
						toast(errorMsg);
					}
				});
	}


	/**
	 * The listener set here is called on every pull-from-top refresh, in the comment list and in
	 * all three dialogs, after the matching service refresh is requested.
	 */
	public void setOnrefreshlistener(OnRefreshListener onrefreshlistener) {
		this.onrefreshlistener = onrefreshlistener;
	}

	OnRefreshListener onrefreshlistener;

	/**
	 * A single-method hook with no arguments; callers only learn that a refresh started, not what
	 * was reloaded.
	 */
	public interface OnRefreshListener {
		public void refresh();
	}

	@Override
	public void onWifi() {

	}

	@Override
	public void onMobile() {

	}

	/**
	 * Only losing or lacking a network shows a toast; Wi-Fi and mobile changes are left to the
	 * player's own prompts.
	 */
	@Override
	public void onDisConnect() {
		Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoAvailable() {
		Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Pause and resume are forwarded so the player stops and restarts with the activity; player is
	 * null only before the layout is set.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.onPause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null) {
			player.onResume();
		}
	}
	  
	/**
	 * Removing the callback stops the shared service from delivering later results to this
	 * finished activity and its views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.onDestroy();
		}
		if(service!=null){
			service.removeCallback(callback);
		}
	}
	
	/**
	 * The player gets the back key first; the activity closes only when the player returns false,
	 * or when there is no player.
	 */
	@Override
	public void onBackPressed() {
		if (player == null || !player.onBackPressed()) {
			super.onBackPressed();
		}

	}

	/**
	 * The configuration change is forwarded so the player can re-lay itself out; the orientation
	 * branches themselves do nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null) {
			player.onConfigurationChanged(newConfig);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			//切换为竖屏
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//切换为横屏
		}
	}
}

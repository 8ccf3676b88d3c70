/*
 * Personal-centre screen that routes a set of row layouts to one click handler, each opening an
 * activity, an H5 page or a share board. onViewCreated reads the current member's identity from
 * DoControl once and picks the icon and label of the application row. onClick reuses that stored
 * identity to choose between the agent H5 page and AgentActivity. onResume asks UserService for
 * user info each time the screen returns. One Umeng ShareAction built by initshare drives the
 * share board. share attaches a click callback and opens it, and onActivityResult forwards results
 * to UMShareAPI.
 */
package com.live.dyhz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.activity.AgentActivity;
import com.live.dyhz.activity.AuthenActivity;
import com.live.dyhz.activity.ContributionActivity;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.MyBillActivity;
import com.live.dyhz.activity.MyCodeShareActivity;
import com.live.dyhz.activity.PayRecordActivity;
import com.live.dyhz.activity.RechargeActivity;
import com.live.dyhz.activity.TaskActivity;
import com.live.dyhz.activity.WithdrawalsActivity;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.SharedPreferenceManager;
import com.live.dyhz.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/*
** Description：  个人中心
 */
public class PersonalCenterFragment extends BaseFragment {
    /**
     * Each row below is bound in onViewCreated and dispatched by its view id in onClick.
     */
    private RelativeLayout rl_gongxiang;
    private RelativeLayout rl_shouyi;
    private RelativeLayout rl_zhangdan;
    private RelativeLayout rl_erweima;
    private RelativeLayout rl_goumaijilu;
    private RelativeLayout rl_buy;
    private RelativeLayout rl_zhibo;
    private RelativeLayout rl_kefu;
    private RelativeLayout rl_shenqing;
    private RelativeLayout rl_fenxiang;
    private RelativeLayout rl_renwu;
    private ImageView iv_shenqing;
    private TextView tv_shenqing;

    /**
     * Built in initshare during onViewCreated, so share must not run before the view exists.
     */
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;

    /**
     * Set once in onViewCreated and not re-read in onResume, so the application row acts on the
     * identity seen when the view was built.
     */
    private String identity;//用户身份

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalcenter, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rl_gongxiang = (RelativeLayout) view.findViewById(R.id.rl_gongxiang);
        rl_shouyi = (RelativeLayout) view.findViewById(R.id.rl_shouyi);
        rl_zhangdan = (RelativeLayout) view.findViewById(R.id.rl_zhangdan);
        rl_erweima = (RelativeLayout) view.findViewById(R.id.rl_erweima);
        rl_goumaijilu = (RelativeLayout) view.findViewById(R.id.rl_goumaijilu);
        rl_buy = (RelativeLayout) view.findViewById(R.id.rl_buy);
        rl_zhibo = (RelativeLayout) view.findViewById(R.id.rl_zhibo);
        rl_kefu = (RelativeLayout) view.findViewById(R.id.rl_kefu);
        rl_shenqing = (RelativeLayout) view.findViewById(R.id.rl_shenqing);
        rl_fenxiang = (RelativeLayout) view.findViewById(R.id.rl_fenxiang);
        rl_renwu = (RelativeLayout) view.findViewById(R.id.rl_renwu);
        iv_shenqing = (ImageView) view.findViewById(R.id.iv_shenqing);
        tv_shenqing = (TextView) view.findViewById(R.id.tv_shenqing);

        // Passing this means BaseFragment acts as the click listener, and every row reaches the
        // onClick below.
        rl_gongxiang.setOnClickListener(this);
        rl_shouyi.setOnClickListener(this);
        rl_zhangdan.setOnClickListener(this);
        rl_erweima.setOnClickListener(this);
        rl_goumaijilu.setOnClickListener(this);
        rl_buy.setOnClickListener(this);
        rl_zhibo.setOnClickListener(this);
        rl_kefu.setOnClickListener(this);
        rl_shenqing.setOnClickListener(this);
        rl_fenxiang.setOnClickListener(this);
        rl_renwu.setOnClickListener(this);

        //确定用户的身份
        identity = DoControl.getInstance().getmMemberVo().getIdentity();
        // "3" and "4" get the management icon and label. "2" changes only the label and keeps the
        // layout's icon. Any other value, including null, gets the application icon and text.
        if ("3".equals(identity) || "4".equals(identity)) {
            //经纪人
            iv_shenqing.setImageResource(R.drawable.icon_guanli);
            tv_shenqing.setText("经纪人管理");
        } else if ("2".equals(identity)) {
            tv_shenqing.setText("客户管理");
        } else {
            iv_shenqing.setImageResource(R.drawable.icon_shenqing);
            tv_shenqing.setText("申请成为经济人");
        }
        //初始化分享
        initshare();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取用户信息
        UserService userService = UserService.getInstance();
        // Runs on every resume, including returns from the activities opened below, so the user
        // info is requested again each time.
        userService.getUserInfo();
    }

    private void initshare() {
        mShareListener = new CustomShareListener(getActivity());
        mShareAction = new ShareAction(getActivity());
        // These six platforms are the entries the share board offers when open() is called.
        mShareAction
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                        SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch here runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_gongxiang:
                //我的贡献
                Intent intentgongxian = new Intent(getActivity(), ContributionActivity.class);
                // ContributionActivity receives the current member id under the "userId" extra.
                intentgongxian.putExtra("userId", DoControl.getInstance().getmMemberVo().getId());
                startActivity(intentgongxian);
                break;
            case R.id.rl_shouyi://我的收益

                WithdrawalsActivity.startActivity(getActivity());

                break;
            case R.id.rl_zhangdan:
                // 我的账单
                startActivity(MyBillActivity.class);
                break;
            case R.id.rl_erweima://二维码分享

                Intent intentcode = new Intent(getActivity(), MyCodeShareActivity.class);
                startActivity(intentcode);
                break;
            case R.id.rl_goumaijilu://购买记录
                startActivity(new Intent(getActivity(), PayRecordActivity.class));
                break;
            case R.id.rl_buy://充值中心
                RechargeActivity.startActivity(getActivity());
                break;
            case R.id.rl_renwu://任务中心
                startActivity(TaskActivity.class);
                break;
            case R.id.rl_fenxiang://分享中心  友盟分享
                // The link is Register_url with the member id appended directly. An id of "15"
                // gives Register_url followed by "15".
                share(FXConstant.Register_url + DoControl.getInstance().getmMemberVo().getId());
                break;
            case R.id.rl_shenqing://根据用户的不同身份进行操作

                if ("3".equals(identity) || "4".equals(identity)) {
                    //经纪人
                    String agentUrl = FXConstant.URL_AGENT + DoControl.getInstance().getmMemberVo().getId() + "&token=" + SharedPreferenceManager.getInstance().getToken();
                    //经纪人管理
                    H5Activity.startActivity(false, getActivity(), "经纪人管理", agentUrl);
                } else {
                    // Every identity other than "3" and "4", including "2", opens AgentActivity.
                    startActivity(AgentActivity.class);
                }

                break;
            case R.id.rl_zhibo://认证中心
                startActivity(new Intent(getActivity(), AuthenActivity.class));

                break;
            case R.id.rl_kefu://联系客服
                TextHttp();
                break;
        }
    }

    private void TextHttp() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", "13800000000");
        OkHttpManager.getInstance().POST(jsonObject.toJSONString(), "http://203.0.113.2/app.php/Api/Register/sendCode", new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.getInteger("result");
                if (Res.OK == result) {
                    showToastUi("AAA");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastUi(errorMsg);
            }
        });
    }


    /**
     * 分享
     *
     * @param shareUrl
     */
    public void share(final String shareUrl) {
        // A null or empty link stops here with a toast, and the share board is not opened.
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
            return;
        }
        // The board callback is replaced on each call so that it captures this call's shareUrl.
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Each platform tap builds a web card from the link with a fixed title,
                // description and the app logo as thumbnail.
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle("大医惠众");
                web.setDescription("大医治未病，健康100年。大医惠众您身边的健康专家。");
                web.setThumb(new UMImage(getActivity(), R.mipmap.app_logo));
                // A fresh ShareAction sends the card to the tapped platform. mShareAction only
                // presents the board, and mShareListener receives the share result.
                new ShareAction(getActivity())
                        .withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(mShareListener)
                        .share();
            }
        });
        // Opens the board over the platforms set in initshare, and a tap there runs the callback
        // above.
        mShareAction.open();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share SDK needs these activity results to finish a platform's share or
        // authorisation flow that returns to this screen.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}

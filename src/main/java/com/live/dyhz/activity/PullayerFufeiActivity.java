/*
 * Shows a paid live or replay room's cover details with a button to pay for viewing it. A RoomVo
 * from the intent fills the host name, area, user code, avatar and tags, and sets the price text.
 * Tapping pay opens a dialog for choosing Alipay or WeChat. payOrder then posts an order to the
 * server and passes the returned charge to Ping++. The payment result returns in onActivityResult.
 * On success the screen finishes with result code 2 and the same RoomVo.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.view.FlowLayout;
import com.pingplusplus.android.Pingpp;

import java.util.List;

public class PullayerFufeiActivity extends BaseActivity {
    private ImageView iv_close;
    private TextView tv_video_post;
    private TextView tv_synop, account_name, tv_area, user_code;
    private ImageView iv_psd;
    private RoomListVo.RoomVo vo;
    private CustomDialog dialog;
    private CircleImageView my_headimg;
    private ProgressDialog mProgressDialog;
    private FlowLayout flowlayout;
    private int mOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this block runs
        // first. API 11 and later gets the action-bar overlay feature, and older versions drop the
        // title.
        if (Build.VERSION.SDK_INT >= 11) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(mOrientation);
        setContentView(R.layout.pulllayer_fufei);
        initView();
    }

    private void initView() {
        // The intent must carry a RoomVo under this key. If it does not, the first getter call
        // below throws a NullPointerException.
        vo = (RoomListVo.RoomVo) getIntent().getSerializableExtra("extra_key_ukll_intent_key");
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("正在提交订单...");
        tv_video_post = (TextView) findViewById(R.id.tv_video_post);
        tv_synop = (TextView) findViewById(R.id.tv_synop);
        account_name = (TextView) findViewById(R.id.account_name);
        tv_area = (TextView) findViewById(R.id.tv_area);
        user_code = (TextView) findViewById(R.id.user_code);
        iv_psd = (ImageView) findViewById(R.id.iv_psd);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        my_headimg = (CircleImageView) findViewById(R.id.my_headimg);
        flowlayout = (FlowLayout) findViewById(R.id.flowlayout);

        iv_close.setOnClickListener(this);
        tv_video_post.setOnClickListener(this);
        iv_psd.setOnClickListener(this);
        user_code.setOnClickListener(this);

        // For example, a room name of "Q&A" shows as "#Q&A#".
        tv_synop.setText("#" + vo.getRoom_name() + "#");
        account_name.setText(vo.getAccount_name());
        tv_area.setText(vo.getArea());
        user_code.setText("ID：" + vo.getUser_code());
        Glides.displayImg2small(my_headimg, vo.getHead_portrait());
        /**
         * 标签
         */
        flowlayout.removeAllViews();
        List<RoomListVo.Tags> tags = vo.getTags();
        // A null or empty tag list leaves the layout empty, since the views were already removed
        // above.
        if (null == tags || tags.isEmpty()) {
        } else {
            for (RoomListVo.Tags tt : tags) {
                // Inflating with flowlayout as parent but not attached gives each chip
                // FlowLayout's layout params. Each chip is then added by hand, and its tag object
                // is stored on the view.
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv, flowlayout, false);
                tv.setText(tt.getTag_name());
                tv.setTag(tt);
                flowlayout.addView(tv);
            }
        }
        dialog = new CustomDialog(PullayerFufeiActivity.this);
        // For example, a charge_cash of 9.9 shows "付费观看  (¥9.9)".
        tv_video_post.setText("付费观看  (¥" + vo.getCharge_cash() + ")");
        iv_psd.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_video_post:
                // Listeners are set again on each tap. Each option closes the dialog before the
                // order request starts.
                dialog.payDialog();
                dialog.getLl_aplipay().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        payOrder("alipay");
                    }
                });
                dialog.getLl_weichat().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        payOrder("wx");
                    }
                });
                break;
        }
    }


    /**
     * 支付订单
     *
     * @param payChannel 支付渠道（alipay:阿里支付、wx:微信支付）
     */
    private void payOrder(String payChannel) {
        // The progress dialog stays up until the order call returns, whether it succeeds or fails.
        mProgressDialog.show();
        JSONObject json = new JSONObject();
        JSONObject json_data = new JSONObject();
        json_data.put("charge_cash", vo.getCharge_cash());
        // The order body is {"data":{charge_cash, aid, rid, channel}}. aid is the logged-in
        // member's id from DoControl.
        json_data.put("aid", DoControl.getInstance().getmMemberVo().getId());
        json_data.put("rid", vo.getRid());
        json_data.put("channel", payChannel);
        json.put("data", json_data);
        KaiXinLog.d(getClass(), "----付费直播（回放）订单生成订单操作----" + json.toJSONString());
        OkHttpManager.getInstance().POST(json.toJSONString(), FXConstant.URL_LIVE_ORDER, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Integer result = jsonObject.getInteger("result");
                if (result == Res.OK) {
                    // On success, "data" holds the charge JSON as a string, and it goes straight
                    // to Ping++.
                    String charge = jsonObject.getString("data");
                    pay(charge);
                } else {
                    // A non-OK result shows the server's "mesg" text and starts no payment.
                    toast(jsonObject.getString("mesg"));
                }
                if (null != mProgressDialog)
                    mProgressDialog.cancle();
            }

            @Override
            public void onFailure(String errorMsg) {
                toast(errorMsg);
                if (null != mProgressDialog)
                    mProgressDialog.cancle();
            }
        });

    }

    /**
     * 支付
     *
     * @param charge 下单接口返回的 charge 对象（JSON 字符串）
     */
    private void pay(final String charge) {
        // createPayment starts a payment screen, so it is posted to the UI thread. The HTTP
        // callback may run elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KaiXinLog.i(getClass(), "------charge-------->" + charge);
                Pingpp.createPayment(PullayerFufeiActivity.this, charge);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled. Any other result code returns silently without a message.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                KaiXinLog.i(getClass(), "---支付结果信息--->" + "----result--->" + result + "----errorMsg--->" + errorMsg + "----extraMsg--->" + extraMsg);
                // The pay_result strings decide the message. Only "success" closes the screen.
                if ("success".equals(result)) {
                    toast("支付成功");
                    Intent intent = new Intent();
                    intent.putExtra("extra_key_ukll_intent_key", vo);
                    // Result code 2, carrying the paid RoomVo, tells the calling activity that
                    // payment completed.
                    setResult(2, intent);
                    finish();
                } else if ("invalid".equals(result)) {
                    toast("您的手机未安装微信，支付无法进行");
                } else if ("cancel".equals(result)) {
                    toast("取消支付");
                } else if ("fail".equals(result)) {
                    toast("支付失败");
                } else {
                    // Any other result value shows error_msg.
                    toast("result:" + errorMsg);
                }

            }
        }
    }
}

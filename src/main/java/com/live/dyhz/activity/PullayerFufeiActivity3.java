/*
 * Runs a portrait, full-screen pay-to-watch screen for one live item, from showing its details to
 * completing a payment. initView reads a LiveVo.LiveInfo into vo and shows its room name, account,
 * area, ID, avatar, tags and price. The price button opens a channel picker, and the picked
 * channel is passed to payOrder. payOrder requests an order from the server, and pay starts
 * Pingpp's payment with the returned charge. onActivityResult reports the outcome and, on success,
 * returns vo to the caller with result code 2.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.bean.LiveVo;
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

public class PullayerFufeiActivity3 extends BaseActivity {
    /**
     * Live item being purchased; set in initView and returned to the caller when payment succeeds.
     */
    private LiveVo.LiveInfo vo;
    private ProgressDialog mProgressDialog;
    private int mOrientation;
    private CircleImageView my_headimg;
    private TextView tv_video_post, account_name, tv_area, user_code, tv_synop;
    private ImageView iv_psd, iv_close;
    private FlowLayout flowlayout;
    /**
     * Channel picker reused across presses; both option listeners are reassigned each time the
     * price button is tapped.
     */
    private CustomDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature is only valid before setContentView; newer devices overlay the
        // action bar, older ones drop the title.
        if (Build.VERSION.SDK_INT >= 11) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏模式
        // The field only feeds setRequestedOrientation; the screen stays portrait.
        mOrientation = Configuration.ORIENTATION_PORTRAIT;
        setRequestedOrientation(mOrientation);    // 竖屏
        setContentView(R.layout.pulllayer_fufei);
        // Placed after setContentView because initView looks up views in that layout.
        initView();
    }

    private void initView() {
        // Precondition: the intent must carry a LiveInfo under this key, as its getters run below
        // without a null check.
        vo = (LiveVo.LiveInfo) getIntent().getSerializableExtra("extra_key_pull_first_project_intent_key");
        mProgressDialog = ProgressDialog.createDialog(PullayerFufeiActivity3.this);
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
        // The activity listens to all four views; onClick acts only on iv_close and tv_video_post,
        // and the rest are handled by super.onClick alone.
        iv_close.setOnClickListener(this);
        tv_video_post.setOnClickListener(this);
        iv_psd.setOnClickListener(this);
        user_code.setOnClickListener(this);

        tv_synop.setText("#" + vo.getRoom_name() + "#");
        account_name.setText(vo.getAccount_name());
        // The area line is filled only on this screen, from LiveInfo's area.
        tv_area.setText(vo.getArea());
        user_code.setText("ID：" + vo.getUser_code());
        Glides.displayImg2small(my_headimg, vo.getHead_portrait());
        //标签管理
        flowlayout.removeAllViews();
        // The row is cleared just above, so a null or empty list leaves it without chips.
        List<AllindexinfoVo.Tags> tags = vo.getTags();
        if (tags != null && !tags.isEmpty()) {
            for (AllindexinfoVo.Tags tt : tags) {
                // Inflating with attachToRoot false takes FlowLayout params without attaching;
                // addView then attaches it once, and setTag keeps the AllindexinfoVo.Tags on the
                // chip.
                TextView textView = (TextView) LayoutInflater.from(this)
                        .inflate(R.layout.tv, flowlayout, false);
                textView.setText(tt.getTag_name());
                textView.setTag(tt);
                flowlayout.addView(textView);
            }
        }
        dialog = new CustomDialog(this);
        // For example, a charge_cash of 30 produces "付费观看  (¥30)".
        tv_video_post.setText("付费观看  (¥" + vo.getCharge_cash() + ")");
        // GONE removes the view from layout, so it takes no space.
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
                // The picker opens and its options are bound afterward; each press swaps in fresh
                // listeners, leaving one per option.
                dialog.payDialog();
                View.OnClickListener aplipay = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 支付宝支付
                        dialog.dismiss();
                        // Closing the picker first keeps it from overlapping the progress dialog
                        // raised in payOrder.
                        payOrder("alipay");
                    }
                };
                dialog.getLl_aplipay().setOnClickListener(aplipay);
                View.OnClickListener cat = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 微信支付
                        dialog.dismiss();
                        payOrder("wx");
                    }
                };
                dialog.getLl_weichat().setOnClickListener(cat);
                break;
        }
    }

    private void payOrder(String channel) {
        // Stays visible until a callback below cancels it.
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("charge_cash", vo.getCharge_cash());
        jsonObject.put("aid", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", vo.getRid());
        jsonObject.put("channel", channel);     // 支付渠道  alipay 支付宝  wx 微信
        // Produces {"data":{"charge_cash":…,"aid":…,"rid":…,"channel":…}}, with aid taken from the
        // member held by DoControl.
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----付费直播（回放）订单生成订单操作----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_LIVE_ORDER, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject result) {
                // Res.OK means "data" carries the charge handed to pay; other codes display the
                // server's "mesg".
                if (result.getInteger("result") == Res.OK) {
                    String charge = result.getString("data");
                    pay(charge);
                } else {
                    toast(result.getString("mesg"));
                }
                // Cleared whichever branch ran, so the spinner ends with the response.
                if (mProgressDialog != null) {
                    mProgressDialog.cancle();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed request shows its message and clears the spinner.
                toast(errorMsg);
                if (mProgressDialog != null) {
                    mProgressDialog.cancle();
                }
            }
        });

    }

    private void pay(final String charge) {
        // runOnUiThread puts createPayment on the main thread even when the callback runs
        // elsewhere; Pingpp reports back through onActivityResult.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KaiXinLog.i(getClass(), "------charge-------->" + charge);
                Pingpp.createPayment(PullayerFufeiActivity3.this, charge);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Outcomes are read only for RESULT_OK under Pingpp's request code; anything else is
            // dropped silently.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                KaiXinLog.i(getClass(), "---支付结果信息--->" + "----result--->" + result + "----errorMsg--->" + errorMsg + "----extraMsg--->" + extraMsg);
                if ("success".equals(result)) {
                    toast("支付成功");
                    Intent i = new Intent();
                    i.putExtra("extra_key_pull_first_project_intent_key", vo);
                    // Result code 2 with vo under the same extra key signals a completed purchase,
                    // and the screen then finishes.
                    setResult(2, i);
                    finish();
                } else if ("invalid".equals(result)) {
                    toast("您的手机未安装微信，支付无法进行");
                } else if ("cancel".equals(result)) {
                    toast("取消支付");
                } else if ("fail".equals(result)) {
                    toast("支付失败");
                } else {
                    // A pay_result matching none of the cases above, or a null one, shows
                    // error_msg.
                    toast("result:" + errorMsg);
                }
            }
        }
    }

}

/*
 * Withdrawal screen for converting the member's balance into money paid out to a linked account.
 * initData shows the balance from the logged-in member record, the amount it converts to at the
 * member's rate, and the account when one is set. A TextWatcher caps the typed value at the
 * member's price and turns it into a fen amount and a matching balance figure. account2withdrawals
 * posts those figures, and a successful reply makes UserService reload the user. When UserService
 * reports USER_INFO_OK, the callback calls initData again. A soft-keyboard listener scrolls the
 * root view up and back by half the keyboard height.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.TitleBarView;

/**
 * 提现页面
 */
public class WithdrawalsActivity extends BaseActivity{

    private TextView withdrawals_account;
    private RelativeLayout iswithdrawalsRelate;
    private TextView bills;
    private TextView have_withdrawals_money;
    private EditText input_withdrawals_money;
    private TextView btn2withdrawals;
    private CheckBox check_agree;
    private TitleBarView titlebar;
    private TextView availe2exchange_money;
    /**
     * Format string for money amounts, loaded in onCreate; initData and the watcher both use it.
     */
    private String strmoney;
    private ProgressDialog mProgressDialog;

    /**
     * Opens the screen only when DoControl reports a login; otherwise the call does nothing.
     */
    public static void startActivity(Activity activity){
        if(DoControl.getInstance().getLoginState()){
            Intent intent=new Intent(activity,WithdrawalsActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawals_layout);
        showStatusBarColor(R.color.style_theme_bg_color);
        strmoney=getResources().getString(R.string.exchange_available_money);
        initView();
        initData();
        // Registered after initData, so the first display comes from the cached member record, not
        // from a callback.
        userservice= UserService.getInstance();
        userservice.addCallback(callback);
        softKeyboardListnenr();
    }

    private void initData() {
        String StrBill=getResources().getString(R.string.exchange_bill);
        int price=0;
        try{
            // A sn_price that is not an integer leaves price at 0, so the balance and the
            // available money both show 0.
            price=Integer.parseInt(DoControl.getInstance().getmMemberVo().getSn_price());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        bills.setText(String.format(StrBill,""+price));
        // Available money is the balance times the member's rate; for example, a balance of 500 at
        // rate 0.02 gives 10.0, which transMoney then formats.
        float availe2money=price*DoControl.getInstance().getmMemberVo().getRate();
        availe2exchange_money.setText(String.format(strmoney,CommonUtil.transMoney(""+availe2money)));
        // With no alipay_no set, the account row is hidden; otherwise the number is passed through
        // StringUtils.hideOrderString before it is shown.
        if(StringUtils.isEmpty(DoControl.getInstance().getmMemberVo().getAlipay_no())){
            iswithdrawalsRelate.setVisibility(View.GONE);
        }else{
            iswithdrawalsRelate.setVisibility(View.VISIBLE);
            String formatStr=getResources().getString(R.string.withdrawals_aplipay_no_str);
            withdrawals_account.setText(String.format(formatStr,StringUtils.hideOrderString(DoControl.getInstance().getmMemberVo().getAlipay_no(),4,8,"*")));
        }

    }

    private void initView() {
        titlebar= (TitleBarView) findViewById(R.id.titlebar);
        bills= (TextView) findViewById(R.id.bills);
        bills.getPaint().setFakeBoldText(true);
        availe2exchange_money= (TextView) findViewById(R.id.availe2exchange_money);
        availe2exchange_money.getPaint().setFakeBoldText(true);
        withdrawals_account= (TextView) findViewById(R.id.withdrawals_account);
        have_withdrawals_money= (TextView) findViewById(R.id.have_withdrawals_money);
        input_withdrawals_money= (EditText) findViewById(R.id.input_withdrawals_money);
        iswithdrawalsRelate= (RelativeLayout) findViewById(R.id.iswithdrawalsRelate);
        btn2withdrawals= (TextView) findViewById(R.id.btn2withdrawals);
        check_agree= (CheckBox) findViewById(R.id.check_agree);
        findViewById(R.id.modify_account).setOnClickListener(this);
        findViewById(R.id.btn2exchange).setOnClickListener(this);
        findViewById(R.id.click_agree).setOnClickListener(this);
        btn2withdrawals.setOnClickListener(this);
        input_withdrawals_money.addTextChangedListener(watcher);

        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int orientation, View view) {
                // The right text opens MyBillActivity and the left image closes the screen; false
                // leaves the click unconsumed.
                if(orientation== TitleBarView.TYPE_RIGHT_TEXT){
                    MyBillActivity.startActivity(WithdrawalsActivity.this,true);
                }else if(orientation== TitleBarView.TYPE_LEFT_IMG){
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * 监听输入的金额 是否超过金额
     */
    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied field counts as 0, which account2withdrawals refuses.
            String editStr=StringUtils.isEmpty(s.toString().trim())?"0":s.toString().trim();
            if(!StringUtils.isEmpty(editStr)){
                // The cap uses getPrice(), while initData shows getSn_price(); they are separate
                // fields of the member record.
                long ownBill=DoControl.getInstance().getmMemberVo().getPrice();
                long bill=Long.parseLong(editStr);
                // An amount over the cap is replaced by the cap itself. setText runs this watcher
                // again with the capped value, which then takes the else branch.
                if(bill>ownBill){
                    input_withdrawals_money.setText(""+ownBill);
                    input_withdrawals_money.setSelection((""+ownBill).length());
                }else{
                    float cate=DoControl.getInstance().getmMemberVo().getRate();
                    float availe2money=bill*cate;
                    float money=Float.parseFloat(CommonUtil.transMoney((""+availe2money)));
                    // The balance actually charged is recomputed from the formatted money, so it
                    // matches the amount sent. For example, money 10.0 at rate 0.01 gives
                    // round(10.0 / 0.01) = 1000.
                    input_withdrawalsBill= Math.round(money/cate);
                    // Amount in fen: 10.0 yuan gives 1000. The result is rounded to the nearest fen.
                    input_money=Math.round((double)money*100);//传参数为分
                    KaiXinLog.i(getClass(),"----神农值---->"+bill+"---可兑换金钱--->"+money+"元-----算出真实兑换的神农值---->"+input_withdrawalsBill);
                    have_withdrawals_money.setText(String.format(strmoney,CommonUtil.transMoney(money)));
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.modify_account:
                BindAlipay2withdrawalsActivity.startActivity(this);
                break;
            case R.id.btn2exchange:
                ExchangeActivity.startActivity(this);
                break;
            case R.id.btn2withdrawals:
                account2withdrawals();
                break;
            case R.id.click_agree:
                H5Activity.startActivity(this,"提现协议说明", FXConstant.URL_WITHDRAWALS_AGREE);
                break;

        }
    }

    /**
     * Both values stay 0 until the watcher takes its else branch, so submitting before any valid
     * entry is refused as zero.
     */
    private long input_withdrawalsBill=0l;
    private long input_money=0l;

    /**
     * 提现请求
     */
    private void account2withdrawals() {
        if(input_money==0l){
            toast("提现金额不能为0元！");
        }else if(input_money<FXConstant.MIN_WITHDRAWALS_MONEY){
            toast("提现金额不能小于10元！");
        }else{
            mProgressDialog=ProgressDialog.createDialog(WithdrawalsActivity.this);
            mProgressDialog.setMessage("正在提交订单...");
            mProgressDialog.show();
            JSONObject jsonObject2=new JSONObject();
            JSONObject jsonObject=new JSONObject();
            // The body sends the member id, the recomputed balance (sn_price), the fen amount
            // (rmb) and the member's exchange_rate, with the numbers sent as strings.
            jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
            jsonObject.put("sn_price",""+input_withdrawalsBill);
            jsonObject.put("rmb",""+input_money);
            jsonObject.put("exchange_rate",DoControl.getInstance().getmMemberVo().getExchange_rate());
            jsonObject2.put("data",jsonObject);
            KaiXinLog.d(getClass(),"--神农值提现----"+jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_WITHDRAWALS_RMB, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if(mProgressDialog!=null){
                        mProgressDialog.dismiss();
                    }
                    // Only result OK triggers a user reload; the server's message is shown as a
                    // toast in every case.
                    if(jsonObject.getInteger("result")==Res.OK){
                        UserService.getInstance().getUserInfo();
                    }

                    toast(Util.getMesg2JSONObject(jsonObject));
                }

                @Override
                public void onFailure(String errorMsg) {
                    if(mProgressDialog!=null){
                        mProgressDialog.dismiss();
                    }
                    toast(errorMsg);
                }
            });
        }
    }


    private UserService userservice;

    /**
     * Reacts only to USER_INFO_OK by redrawing from the updated member record; other codes are
     * ignored and the message is not consumed.
     */
    private Handler.Callback callback=new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.USER_INFO_OK:
                    initData();
                    break;

            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback from the shared UserService so it no longer calls initData on a
        // finished screen.
        if(userservice!=null){
            userservice.removeCallback(callback);
        }
    }

    /**
     * 软键盘弹出/收起时 滚动页面
     */
    private boolean isFirst = true;
    private int autoheight = 0;

    private void softKeyboardListnenr() {

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                if (isFirst) {
                    autoheight = height;
                    isFirst = false;
                }

                // Show and hide both use the same stored height, so their scrolls cancel out. For
                // example, a first height of 600 scrolls by 300, and the next hide scrolls by
                // -300.
                dynamicChangeListviewH(autoheight);
                KaiXinLog.i(getClass(), "-------keyBoardShow-------------->" + height);
            }

            @Override
            public void keyBoardHide(int height) {

                if (isFirst) {
                    autoheight = height;
                    isFirst = false;
                }

                dynamicChangeListviewH(-autoheight);
                KaiXinLog.i(getClass(), "-------keyBoardHide-------------->" + height);
            }
        });

    }

    /**
     * 将根布局滚动一半的高度
     *
     * @param height
     */
    private void dynamicChangeListviewH(int height) {
        // Positive values move the content up and negative values move it back; integer division
        // halves the height, so 601 scrolls by 300.
        findViewById(R.id.rootview).scrollBy(0, height / 2);
    }
}

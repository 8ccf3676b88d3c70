/*
 * Lets the broadcaster choose an open, password or paid live mode and returns that choice to the
 * caller through setResult(1, intent) when the title bar's right button is tapped. The radio
 * group's listener shows the password or price panel and stores the mode as the first two
 * characters of the chosen button's label. The title-bar handler then checks the matching input
 * and fills the intent extras. The switch sets try_see, which only the paid mode sends.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jungly.gridpasswordview.GridPasswordView;
import com.live.dyhz.R;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.OnSwitchListener;
import com.live.dyhz.view.SwitchButton;
import com.live.dyhz.view.TitleBarView;

import java.math.BigDecimal;

/**
 * 类描述：选择直播模式页
 *
 */

public class LiveModeActivity extends BaseActivity {
    private TitleBarView titlebar;
    private RadioGroup radioGroup;
    private RadioButton radio_open;
    private RadioButton radio_psd;
    private RadioButton radio_pay;
    private GridPasswordView gridPasswordView;
    private LinearLayout ll_pay;
    private LinearLayout ll_pad;
    /**
     * Set only by the radio listener, so it stays null until a mode is picked; the empty check on
     * selector_mode guards its use.
     */
    private String livemode;
    /**
     * Full text of the checked radio button's label.
     */
    private String selector_mode;
    private EditText et_input_rmb;
    private String room_pwd;
    private View line;
    private String payrmb;
    private SwitchButton switchButton;
    private String try_see; /*是否支持试看  1支持，2不支持*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livemode);
        showStatusBarColor(R.color.title_bar_bg);
        initView();
    }

    private void initView() {
        titlebar         =(TitleBarView) findViewById(R.id.title_bar);
        line             = findViewById(R.id.line);
        radioGroup       =(RadioGroup) findViewById(R.id.radioGroup);
        radio_open       =(RadioButton) findViewById(R.id.radio_open);
        radio_psd        =(RadioButton) findViewById(R.id.radio_psd);
        radio_pay        =(RadioButton) findViewById(R.id.radio_pay);
        switchButton     =(SwitchButton) findViewById(R.id.switch_button);
        gridPasswordView =(GridPasswordView) findViewById(R.id.gridPasswordView);
        ll_pay           =(LinearLayout) findViewById(R.id.ll_pay);
        ll_pad           =(LinearLayout)findViewById(R.id.ll_pad);
        et_input_rmb     =(EditText) findViewById(R.id.et_input_rmb);

        //默认支持试看
        try_see = "1";

        //设置密码可见
        gridPasswordView.setPasswordVisibility(true);
        et_input_rmb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch shows at most one panel: the password grid for the password mode,
                // the price field for the paid mode and neither for the open mode. The divider
                // line is hidden only in the password mode.
                if (radio_open.getId() == checkedId) {
                    ll_pad.setVisibility(View.GONE);
                    ll_pay.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                    selector_mode=radio_open.getText().toString();
                }
                if (radio_psd.getId() == checkedId) {
                    ll_pad.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);
                    ll_pay.setVisibility(View.GONE);
                    selector_mode=radio_psd.getText().toString();
                }
                if(radio_pay.getId()==checkedId) {
                    ll_pad.setVisibility(View.GONE);
                    ll_pay.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    selector_mode=radio_pay.getText().toString();
                }
                // substring(0,2) throws when the label is shorter than two characters.
                livemode=selector_mode.substring(0,2);
                KaiXinLog.e(getClass(),"-------直播模式-------"+livemode);
            }
        });


        switchButton.setOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSwitchChange() {
                // Status 1 gives "1"; any other status gives "2".
                if(switchButton.getCurrentStatus()==1){
                    try_see="1";
                    KaiXinLog.e(getClass(),"状态==1(支持)");
                }else{
                    try_see="2";
                    KaiXinLog.e(getClass(),"状态==0(不支持)");
                }
            }
        });


        //自定义titlebar控件
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int type, View v) {
                // Both inputs are reread on every click, so the latest typed values are the ones
                // checked.
                room_pwd=gridPasswordView.getPassWord();
                payrmb=et_input_rmb.getText().toString().trim();
                // 4097=左侧返回，4100=右侧确定
                if (type == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                }
                if(type==TitleBarView.TYPE_RIGHT_TEXT) {
                    // If no mode has been picked, a toast appears and no result is set.
                    if(StringUtils.isEmpty(selector_mode)){
                        toast("请选择一种直播方式");
                        return true;
                    }else {
                            Intent i = new Intent();
                            // Any prefix other than 公开 or 密码 falls into the paid branch.
                            if (livemode.equals("公开")) {
                                i.putExtra("mode",livemode);
                            }else if(livemode.equals("密码")){

                                // Fewer than 6 characters is rejected; for example, "12345" gets
                                // the toast.
                                if(StringUtils.isEmpty(room_pwd)||room_pwd.length()<6){
                                    toast("请输入6位数的密码");
                                    return true;
                                }
                                i.putExtra("mode", livemode);
                                i.putExtra("room_pwd",room_pwd);
                            }else{
                                // This is a numeric comparison. "0.5", ".5" and "12" pass, while
                                // "0.009" and "00" fail. An empty or unparsable amount is treated
                                // as below "0.01".
                                int result;
                                try {
                                    result=new BigDecimal(payrmb).compareTo(new BigDecimal("0.01"));
                                } catch (NumberFormatException e) {
                                    result=-1;
                                }
                                if(result<0||StringUtils.isEmpty(payrmb)){
                                    toast("输入金额必须大于或等于0.01");
                                    return true;
                                }
                                // The amount is sent as the trimmed text, not as a rounded number;
                                // for example, " 12.345 " is sent as "12.345".
                                i.putExtra("charge_cash",payrmb);
                                i.putExtra("mode",livemode);
                                i.putExtra("try_see",try_see);
                            }
                        // Result code 1 always carries mode, plus room_pwd for the password mode
                        // or charge_cash and try_see for the paid mode.
                        setResult(1,i);
                        finish();
                    }
                }
                // false is returned after the back button and after a successful confirm; true is
                // returned only after a validation toast.
                return false;
            }
        });
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                KaiXinLog.e("TAG","正在输入密码...");
            }

            @Override
            public void onInputFinish(String psw) {
                KaiXinLog.e("TAG","输入完成");
            }
        });
    }
}

/*
 * Shows the account settings screen and turns taps on its four entries into actions: a password
 * change sent to the server from a dialog, two in-app web pages opened through H5Activity, and a
 * logout after confirmation. onViewCreated wires every entry to the fragment's own onClick, which
 * dispatches on the view id. Logout goes through loginout2Click, so its work runs only after the
 * user confirms.
 */
package com.live.dyhz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.AppUtils;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.TitleBarView;

public class SettingFragment extends BaseFragment{
    private TitleBarView setting_titlebar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_my_setting,container,false);
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setting_titlebar = (TitleBarView) view.findViewById(R.id.frag_setting_titlebar);
        setting_titlebar.setmActivity(getActivity());
        // Passing this works because the fragment is itself a click listener; all four entries end
        // in the onClick below, which tells them apart by id.
        view.findViewById(R.id.setting_loginout).setOnClickListener(this);
        view.findViewById(R.id.modify_pwd).setOnClickListener(this);
        view.findViewById(R.id.about_us).setOnClickListener(this);
        view.findViewById(R.id.help_you).setOnClickListener(this);

    }

    /**点击退出登录*/
    protected void loginout2Click() {

        // Only the confirm callback does any work; cancel leaves the user logged in and the screen
        // open.
        new CustomDialog(getActivity()).dialogView("确定要退出登录吗？", null, null, new CustomDialog.ChoiceCallBack() {

            @Override
            public void confirom() {
                MainPresenter.getInstance().setPosition(0);//点击退出后的位置重置为0
                // The session is cleared first, then this fragment's activity is finished and the
                // application is asked to finish the main screen as well.
                DoControl.getInstance().loginOut();
                getActivity().finish();
                DemoApplication.getInstance().finishMain();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //点击修改密码
            case R.id.modify_pwd:
                final CustomDialog customdialog = new CustomDialog(getActivity());
                // The dialog hands the three fields back here and is dismissed only on a
                // successful reply, so after any rejection it stays open for another try.
                customdialog.modifyPwdView(new CustomDialog.ModifyPwdCallback() {

                    @Override
                    public void modify(String oldPwd, String newPwd, String newPwdAgain) {
                        //首先判断密码是否合法
                        if(StringUtils.isEmpty(oldPwd)){
                            toast("原密码不能为空！");
                            return;
                        }
                        if(StringUtils.isEmpty(newPwd)||StringUtils.isEmpty(newPwdAgain)){
                            toast("新密码不能为空！");
                            return;
                        }
                        if(!newPwd.equals(newPwdAgain)){
                            toast("两次输入的新密码不一致！");
                            return;
                        }
                        // Length is checked on newPwd only, which is enough because both new
                        // entries are already known to be equal; 6 and 16 characters pass, while 5
                        // or 17 are rejected.
                        int pwd_length = newPwd.length();
                        if(pwd_length<6||pwd_length>16){
                            toast("密码长度必须为6-16位!");
                            return;
                        }
                        // The body nests the fields under a data key,
                        // {"data":{"id":…,"password":old,"newpassword":new,"surepassword":again}},
                        // with id taken from the member held by DoControl.
                        JSONObject jsonObject2 = new JSONObject();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
                        jsonObject.put("password", oldPwd);
                        jsonObject.put("newpassword", newPwd);
                        jsonObject.put("surepassword", newPwdAgain);
                        jsonObject2.put("data", jsonObject);
                        KaiXinLog.d(getClass(), "----修改密码---");
                        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_MODIFY_PWD, new OkHttpManager.OkCallBack() {

                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                // A result of 1 is the only success; any other value, like a
                                // network failure, just shows a toast and keeps the dialog open.
                                int i = jsonObject.getInteger("result");
                                if(i==1){
                                    toast("修改成功！");
                                    customdialog.dismiss();
                                }else{
                                    toast("修改失败！");
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                toast("修改失败！");
                            }
                        });
                    }
                });
                break;
            //点击了关于我们
            case R.id.about_us:
                // The version name is appended directly after URL_ABOUT_US and the code follows as
                // a versionCode parameter, e.g. name 1.2 and code 5 give URL_ABOUT_US +
                // "1.2&versionCode=5".
                String url = FXConstant.URL_ABOUT_US+AppUtils.getVersionName(getActivity())+"&versionCode="+AppUtils.getVersionCode(getActivity())+"";
                KaiXinLog.i(getClass(), "---关于我们链接url---->" + url);
                // H5Activity takes the page title and address from the title and page extras; the
                // help center below uses the same pair with a fixed address.
                Intent about_intent = new Intent(getActivity(),H5Activity.class);
                about_intent.putExtra("title","关于我们");
                about_intent.putExtra("page", url);
                startActivity(about_intent);
                break;
            //点击帮助中心
            case R.id.help_you:
                Intent help_you_intent = new Intent(getActivity(),H5Activity.class);
                help_you_intent.putExtra("title","帮助中心");
                help_you_intent.putExtra("page", FXConstant.URL_HELP_YOU);
                startActivity(help_you_intent);
                break;

            //退出登录
            case R.id.setting_loginout:
                loginout2Click();
                break;
        }
    }
}

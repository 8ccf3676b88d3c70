package com.live.dyhz.huanxin;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.live.dyhz.bean.MemberVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;

/**
 * 环信相关的单例帮助类。
 */
public class DemoHelper {
    private static DemoHelper instance;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 给客服账号（FXConstant.SERVICE_ID01）发一条透传消息，告知用户的操作。
     * type 写入 msg_type：0 退出登录，5 充值，6 注册。
     */
    public void sendCmdContent(String content, int type) {
        MemberVo member = DoControl.getInstance().getmMemberVo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("msg_type", type);
        jsonObject.put("id", member.getId());
        jsonObject.put("hx_id", member.getHx_id());
        jsonObject.put("name", member.getAccount_nameOrg());

        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.addBody(new EMCmdMessageBody(jsonObject.toJSONString()));
        cmdMsg.setTo(FXConstant.SERVICE_ID01);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }
}

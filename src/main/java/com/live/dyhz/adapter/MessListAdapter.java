/*
 * Renders live-room chat in a ListView from the adapter's own message list, showing each EMMsgVo
 * as a chat line, a join or leave notice, or a system notice according to its join status. Three
 * NotifyAdapter overloads feed it: a received batch, the user's own text built from the current
 * member's profile, and a join or leave event. For that last one, the nickname is fetched over
 * HTTP before the message is appended on the UI thread. Every path appends with the same data_temp
 * trimming rule around FXConstant.CHAT_MAX_MSG_COUNT. getView picks anchor or audience styling by
 * comparing the sender's HX id with an anchor id chosen by isAnchor.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.huanxin.bean.EMMsgVo;
import com.live.dyhz.livecommon.adapter.MessageAdapter;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessListAdapter extends BaseAdapter {
    private static MessageAdapter instance;
    private LayoutInflater inflater;
    /**
     * When true, the current member is taken as the anchor. When false, the anchor is whichever id
     * was given to setAnchorHXid.
     */
    private boolean isAnchor = false;
    private Activity mContext;
    /**
     * Rows shown by the list. The adapter owns this list and fills it by copying the constructor
     * list and through the NotifyAdapter paths.
     */
    private List<EMMsgVo> data = new ArrayList<>();
    /**
     * Collects messages appended while data holds more than CHAT_MIN_MSG_COUNT and at most
     * CHAT_MAX_MSG_COUNT entries. Once data passes the maximum, these become the whole retained
     * history and the buffer is emptied.
     */
    private List<EMMsgVo> data_temp = new ArrayList<>();
    /**
     * Compared with each message's HX id in getView only when isAnchor is false; it is null until
     * set.
     */
    private String anchorHXid;
    private String welcomeText;
    private String leaveText;
    //消息内的颜色
    private int joinchatcolor;
    private int audience_enter_or_exit_nickname_txt_color;
    private int live_anchor2nickname2txt_color;
    private int live_anchor2txt_color;
    private int live_audience2nicknametxt_color;
    private int live_audience2txt_color;
    private int live_audience2prompttxt_color;


    /**
     * 主播直播,
     *
     * @param isAnchor 是否是主播
     */
    public MessListAdapter(Activity context, boolean isAnchor, List<EMMsgVo> list) {
        this.inflater = LayoutInflater.from(context);
        this.isAnchor = isAnchor;
        mContext = context;
        if (!data.isEmpty()) {
            data.clear();
        }
        // The caller's elements are copied into the adapter's own list, so later additions to the
        // caller's list are not seen.
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
        }
        // Used in getView as String.format patterns, with the coloured nickname as the argument.
        welcomeText = mContext.getResources().getString(R.string.living_welcome_user_text);
        leaveText = mContext.getResources().getString(R.string.living_leave_user_text);

        // Colours are resolved to colour ints once here; getView inserts these ints into font tags
        // and text colours.
        joinchatcolor = mContext.getResources().getColor(R.color.audience_enter_or_exit_txt_color_port);
        audience_enter_or_exit_nickname_txt_color = mContext.getResources().getColor(R.color.audience_enter_or_exit_nickname_txt_color_port);
        live_anchor2nickname2txt_color = mContext.getResources().getColor(R.color.live_anchor2nickname2txt_color_port);
        live_anchor2txt_color = mContext.getResources().getColor(R.color.live_anchor2txt_color_port);
        live_audience2nicknametxt_color = mContext.getResources().getColor(R.color.live_audience2nicknametxt_color_port);
        live_audience2txt_color = mContext.getResources().getColor(R.color.live_audience2txt_color_port);
        live_audience2prompttxt_color = mContext.getResources().getColor(R.color.audience_enter_or_exit_prompt_bg_color_port);
    }

    public void setAnchorHXid(String anchorHXid) {
        this.anchorHXid = anchorHXid;
    }

    /**
     * Null or empty batches are ignored and trigger no notification.
     */
    public synchronized void NotifyAdapter(List<EMMsgVo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Both checks look at the size before this batch is added. A batch arriving between the
        // two limits is also copied into data_temp, and once data exceeds the maximum, the next
        // call first shrinks data to the buffered messages.
        if (this.data.size() > FXConstant.CHAT_MIN_MSG_COUNT && this.data.size() <= FXConstant.CHAT_MAX_MSG_COUNT) {
            data_temp.addAll(data);
        }
        // Trimming happens before appending, so the new batch is kept and follows the buffered
        // tail.
        if (this.data.size() > FXConstant.CHAT_MAX_MSG_COUNT) {
            this.data.clear();
            this.data.addAll(data_temp);
            data_temp.clear();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 自己发送的消息
     */
    public synchronized void NotifyAdapter(String content) {
        // Empty text is ignored. The body is JSON with content, headimg, hx_id, id and name taken
        // from DoControl's current member; the member's mobile becomes the sender and the account
        // name the username.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        EMMsgVo emmsg = new EMMsgVo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("headimg", DoControl.getInstance().getmMemberVo().getHead_portrait());
        jsonObject.put("hx_id", DoControl.getInstance().getmMemberVo().getHx_id());
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("name", DoControl.getInstance().getmMemberVo().getAccount_name());
        emmsg.setBody(jsonObject.toJSONString());
        emmsg.setFrom(DoControl.getInstance().getmMemberVo().getMobile());
        emmsg.setUsername(DoControl.getInstance().getmMemberVo().getAccount_name());

        // Single-message form of the trimming rule. With minimum 2 and maximum 4, the 4th and 5th
        // messages are also buffered; adding the 6th empties data, refills it with those two and
        // appends the 6th, leaving three.
        if (this.data.size() > FXConstant.CHAT_MIN_MSG_COUNT && data.size() <= FXConstant.CHAT_MAX_MSG_COUNT) {
            this.data_temp.add(emmsg);
        }
        if (this.data.size() > FXConstant.CHAT_MAX_MSG_COUNT) {
            this.data.clear();
            this.data.addAll(data_temp);
            data_temp.clear();
        }
        this.data.add(emmsg);
        notifyDataSetChanged();
    }

    /**
     * 设置用户是否进入离开的状态更新数据
     */
    public synchronized void NotifyAdapter(final int joinstatus, String username) {
        // Status 0 marks a chat message, not a join or leave event, so it is dropped here, as are
        // empty usernames and names that contain the fixed excluded text.
        if (joinstatus == 0 || StringUtils.isEmpty(username) || username.contains("系统管理员")) {
            return;
        }
        final EMMsgVo emmsg = new EMMsgVo();
        emmsg.setUsername(username);
        emmsg.setUserjoin(joinstatus);
        String url = FXConstant.URL_GETUSER_NICKNAME + "?hx_id=" + username;
        KaiXinLog.i(getClass(), "-------需要获取昵称的hxid-------->" + username);
        // The message object travels with the request and comes back in both callbacks, which is
        // why they use the emmsg passed to them.
        OkHttpManager.getInstance().get(emmsg, url, new OkHttpManager.CallBack<EMMsgVo>() {

            @Override
            public void onResponse(EMMsgVo emmsg, String result) {
                emmsg.setUsername(result);
                refeshData2Adapter(emmsg);
                KaiXinLog.i(getClass(), "-------获取昵称成功结果----------" + result);
            }

            @Override
            public void onFailure(EMMsgVo emmsg, String errorMsg) {
                // On failure the event is still shown, keeping the HX id as the username.
                refeshData2Adapter(emmsg);
                KaiXinLog.i(getClass(), "-------获取昵称失败----------");

            }
        });
    }

    /**
     * Applies the same trimming and append as the NotifyAdapter paths, but runs on the activity's
     * UI thread through runOnUiThread. Each append is followed by a local broadcast with the
     * action action_chat_mes_list_scroll_intent_keys.
     */
    private void refeshData2Adapter(final EMMsgVo emmsg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data.size() > FXConstant.CHAT_MIN_MSG_COUNT && data.size() <= FXConstant.CHAT_MAX_MSG_COUNT) {
                    data_temp.add(emmsg);
                }
                if (data.size() > FXConstant.CHAT_MAX_MSG_COUNT) {
                    data.clear();
                    data.addAll(data_temp);
                    data_temp.clear();
                }
                data.add(emmsg);
                notifyDataSetChanged();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(
                        "action_chat_mes_list_scroll_intent_keys"));
            }
        });
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public EMMsgVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.live_item_messageadapter, null);

            holder.anchor_txt_bg = (LinearLayout) convertView.findViewById(R.id.anchor_txt_bg);
            holder.msg_content = (TextView) convertView.findViewById(R.id.msg_content);
            holder.msg_user_name = (TextView) convertView.findViewById(R.id.msg_user_name);

            holder.conrainer_user_join = (TextView) convertView.findViewById(R.id.conrainer_user_join);
            holder.container_chat = (RelativeLayout) convertView.findViewById(R.id.container_chat);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /********* 接受消息的对象*/
        EMMsgVo emmsg = data.get(position);
        int join = emmsg.getUserjoin();
        // Status 0 is a chat line: the chat container is shown and the join notice hidden. Both
        // must be set every time, because rows are recycled between kinds.
        if (join == 0) {
            holder.container_chat.setVisibility(View.VISIBLE);
            holder.conrainer_user_join.setVisibility(View.GONE);
            String hxid = "";
            // On the anchor's device, the current member's own HX id marks the anchor, and if
            // reading it throws, hxid stays empty. On an audience device, the id set by
            // setAnchorHXid is used.
            if (isAnchor) {
                try {
                    hxid = DoControl.getInstance().getmMemberVo().getHx_id();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                hxid = anchorHXid;
            }
            String msgHxID = emmsg.getHXId();
            // Matching ids get the anchor background and colours, others the audience ones. In
            // both cases the escaped nickname sits in a coloured font tag ahead of the escaped
            // content, in the same TextView.
            if (msgHxID.equals(hxid)) {
                holder.anchor_txt_bg.setBackgroundResource(R.drawable.live_anchor_bg_color);
                holder.msg_user_name.setTextColor(live_anchor2nickname2txt_color);
                holder.msg_content.setTextColor(live_anchor2txt_color);
                String nicknamecolorsStr = "<font color=\"" + live_anchor2nickname2txt_color + "\">" + htmlEncode(emmsg
                        .getUsername()) + "</font>";
                holder.msg_content.setText(Html.fromHtml(nicknamecolorsStr + htmlEncode(emmsg.getCotent())));
            } else {
                holder.anchor_txt_bg.setBackgroundResource(R.drawable.live_audience_bg_color);
                holder.msg_user_name.setTextColor(live_audience2nicknametxt_color);
                holder.msg_content.setTextColor(live_audience2txt_color);
                String nicknamecolorsStr = "<font color=\"" + live_audience2nicknametxt_color + "\">" + htmlEncode(emmsg
                        .getUsername()) + "</font>";
                holder.msg_content.setText(Html.fromHtml(nicknamecolorsStr + htmlEncode(emmsg.getCotent())));
            }
        } else if (join == 1 || join == 2) {
            // Status 1 formats the welcome pattern and status 2 the leave pattern around the
            // coloured nickname, behind a fixed prompt prefix.
            holder.container_chat.setVisibility(View.GONE);
            holder.conrainer_user_join.setVisibility(View.VISIBLE);
            String username = htmlEncode(emmsg.getNickname());
            String joincolorsStr = "<font color=\"" + audience_enter_or_exit_nickname_txt_color + "\">" +
                    username + "</font>";
            String promptStr = "<font color=\"" + live_audience2prompttxt_color + "\">直播消息：</font>";
            joincolorsStr = String.format((join == 1 ? welcomeText : leaveText), joincolorsStr);
            holder.conrainer_user_join.setText(Html.fromHtml(promptStr + joincolorsStr));
            // Leave notices are built but then hidden, so a status 2 row shows neither container.
            if (join == 2) {
                holder.conrainer_user_join.setVisibility(View.GONE);
            }
        } else {
            // Any other status is a system notice: the message content, escaped and coloured like
            // a nickname, follows the prompt prefix.
            holder.container_chat.setVisibility(View.GONE);
            holder.conrainer_user_join.setVisibility(View.VISIBLE);
            String content = htmlEncode(emmsg.getCotent());
            String joincolorsStr = "<font color=\"" + audience_enter_or_exit_nickname_txt_color + "\">" +
                    content + "</font>";
            String promptStr = "<font color=\"" + live_audience2prompttxt_color + "\">直播消息：</font>";
            holder.conrainer_user_join.setText(Html.fromHtml(promptStr + joincolorsStr));
        }

        return convertView;
    }

    /**
     * Escapes markup so names and text from messages display literally inside the Html.fromHtml
     * strings; null is returned as is, without calling TextUtils.
     */
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public class ViewHolder {
        LinearLayout anchor_txt_bg;
        TextView msg_content;
        TextView msg_user_name;

        TextView conrainer_user_join;
        RelativeLayout container_chat;
    }
}

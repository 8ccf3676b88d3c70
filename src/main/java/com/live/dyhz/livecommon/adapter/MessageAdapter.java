/*
 * Keeps the chat list of a live room and turns each message into a styled, HTML-escaped line in a
 * RecyclerView, choosing the look from the message's userjoin code. Messages come in three ways: a
 * batch of received messages, the current member's own text, or a join or leave event whose
 * nickname is first fetched over HTTP and then added on the UI thread. Each path shares one
 * trimming step that uses data and data_temp, so the list is cut back to its recent tail once it
 * grows past a set size. The last adapter built is kept in a static field so other code can reach
 * it.
 */
package com.live.dyhz.livecommon.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.adapter.BaseRecyclerViewAdapter;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.huanxin.bean.EMMsgVo;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播消息Adapter
 */

public class MessageAdapter extends BaseRecyclerViewAdapter {
    private LayoutInflater inflater;
    private boolean isAnchor = false;
    /**
     * The adapter's own copy of the messages; each add path and onBindBodyViewHolder read it, and
     * the trimming step can replace its contents.
     */
    private List<EMMsgVo> data = new ArrayList<>();
    /**
     * Collects the messages added while data holds more than CHAT_MIN_MSG_COUNT and at most
     * CHAT_MAX_MSG_COUNT items; once data passes the maximum, it becomes the new contents of data
     * and is emptied.
     */
    private List<EMMsgVo> data_temp = new ArrayList<>();
    private Activity mContext;
    /**
     * Overwritten by each constructor call, so getInstance returns only the most recently built
     * adapter, or null before any is built.
     */
    private static MessageAdapter instance;
    private OnRecyclerViewItemClickListener itemClickListner;
    private int joinchatcolor;
        private String welcomeText;
    private String leaveText;

    private int audience_enter_or_exit_nickname_txt_color;//观众加入直播间时显示的昵称和文字
    private int live_anchor2nickname2txt_color;//主播聊天的文字和颜色
    private int live_anchor2txt_color;//主播聊天的文字和颜色
    private int live_audience2nicknametxt_color;//观众昵称文字颜色
    private int live_audience2txt_color;//观众聊天文字颜色
    private int live_audience2prompttxt_color;//直播消息提示
    private final int audience_gift_desc_txt_color;//用户送礼描述
    /**
     * Only used when isAnchor is false, as the id that marks a chat message as sent by the anchor.
     */
    private String anchorHXid;

    public void setAnchorHXid(String anchorHXid) {
        this.anchorHXid = anchorHXid;
    }

    /**
     * Copies the given list into data instead of keeping it, then loads the text templates and
     * colours once so that binding a row does no resource lookups.
     */
    public MessageAdapter(Activity context, boolean isAnchor, List<EMMsgVo> list) {
        super(list);
        this.inflater = LayoutInflater.from(context);
        this.isAnchor = isAnchor;
        this.mContext = context;
        if(!data.isEmpty())
            data.clear();
        if (null != list && !list.isEmpty())
            data.addAll(list);
        updateList(data);
        instance = this;
        welcomeText = mContext.getResources().getString(R.string.living_welcome_user_text);
        leaveText = mContext.getResources().getString(R.string.living_leave_user_text);
        joinchatcolor = mContext.getResources().getColor(R.color.audience_enter_or_exit_txt_color);
        audience_enter_or_exit_nickname_txt_color = mContext.getResources().getColor(R.color.audience_enter_or_exit_nickname_txt_color);

        live_anchor2nickname2txt_color  = mContext.getResources().getColor(R.color.live_anchor2nickname2txt_color);
        live_anchor2txt_color  = mContext.getResources().getColor(R.color.live_anchor2txt_color);
        live_audience2nicknametxt_color = mContext.getResources().getColor(R.color.live_audience2nicknametxt_color);
        live_audience2txt_color = mContext.getResources().getColor(R.color.live_audience2txt_color);
        live_audience2prompttxt_color = mContext.getResources().getColor(R.color.audience_enter_or_exit_prompt_bg_color);
        audience_gift_desc_txt_color = mContext.getResources().getColor(R.color.audience_gift_desc_txt_color);
    }

    /**
     * Returns the adapter stored by the last constructor call, or null if none has been built yet.
     */
    public static MessageAdapter getInstance() {
        return instance;
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(View view, int postion);
    }


    /**
     * Scans data in order and returns the head image of the first message whose username is equal;
     * if no message matches, it returns an empty string. A message with a null username would
     * throw here.
     */
    public synchronized String getHeadImg(String username) {
        String headimg = "";
        for (EMMsgVo msg : data) {
            if (msg.getUsername().equals(username)) {
                headimg = msg.getHeadimg();
                break;
            }
        }
        return headimg;
    }

    /**
     * 刷新列表
     *
     * @param data
     */
    public synchronized void NotifyAdapter(List<EMMsgVo> data) {
        // The parameter shadows the field, so from here data is the incoming batch and this.data
        // is the list the adapter shows.
        if (null == data || data.isEmpty())
            return;
        // The whole batch goes into data_temp only while the shown list is between the two limits,
        // which builds up the tail that survives a cut.
        if (this.data.size() > FXConstant.CHAT_MIN_MSG_COUNT && this.data.size() <= FXConstant.CHAT_MAX_MSG_COUNT) {
            data_temp.addAll(data);
        }
        // Past the maximum, the shown list is replaced by that saved tail. For example, a list
        // that passed the minimum at size m and then took batches until it went over the maximum
        // keeps just the items added after m.
        if (this.data.size() > FXConstant.CHAT_MAX_MSG_COUNT) {
            this.data.clear();
            this.data.addAll(data_temp);
            data_temp.clear();
        }
        // The new batch is appended after any cut, so it always stays visible.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 刷新列表
     */
    public synchronized void NotifyAdapter(String content) {
        if (StringUtils.isEmpty(content))
            return;
        // Wraps the member's own text the way a received message looks: a JSON body with content,
        // head image, hx_id, id and name, taken from the current DoControl member.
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
        // Same trimming rule as the batch overload, applied to this one message.
        if (this.data.size() > FXConstant.CHAT_MIN_MSG_COUNT && this.data.size() <= FXConstant.CHAT_MAX_MSG_COUNT) {
            data_temp.add(emmsg);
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
     * Join code 0, an empty username, or a name containing the system administrator marker adds
     * nothing. Any other code becomes a notice row once the nickname request finishes.
     */
    public synchronized void NotifyAdapter(final int joinstatus, final String username) {
        if (joinstatus == 0)
            return;
        if (StringUtils.isEmpty(username))
            return;
        if (username.contains("系统管理员"))
            return;
        final EMMsgVo emmsg = new EMMsgVo();
        emmsg.setUsername(username);
        emmsg.setUserjoin(joinstatus);
        // The username passed in is used as the hx_id query value, and the reply body is taken as
        // the nickname.
        String url = FXConstant.URL_GETUSER_NICKNAME + "?hx_id=" + username;

        KaiXinLog.i(getClass(), "-------需要获取昵称的hxid-------->" + username);
        OkHttpManager.getInstance().get(emmsg, url, new OkHttpManager.CallBack<EMMsgVo>() {
            @Override
            public void onResponse(EMMsgVo emmsg, String result) {
                // On success the reply text replaces the hx id in username before the row is
                // added.
                emmsg.setUsername(result);
                refeshData2Adapter(emmsg);
                KaiXinLog.i(getClass(), "-------获取昵称成功结果----------" + result);
            }

            @Override
            public void onFailure(EMMsgVo emmsg, String errorMsg) {
                // On failure the row is still added, with the hx id left as its username.
                refeshData2Adapter(emmsg);
                KaiXinLog.i(getClass(), "-------获取昵称失败----------");
            }
        });
    }

    /**
     * The HTTP callbacks may run off the main thread, so the list change and notifyDataSetChanged
     * are posted to the activity's UI thread.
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
                // A local broadcast tells a listener that a row was added, so the list can scroll
                // to it.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_chat_mes_list_scroll_intent_keys"));
            }
        });
    }

    @Override
    public void onBindBodyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final EMMsgVo emmsg = data.get(position);
        // Userjoin picks the layout: 0 is a chat line, 1 and 2 are enter and leave notices, 4 is a
        // gift notice, and any other value is a generic notice.
        int join = emmsg.getUserjoin();
        if (join == 0) {
            ((ViewHolder) holder).container_chat.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).conrainer_user_join.setVisibility(View.GONE);
            // The anchor's hx id is the current member's id when this device is the anchor, or the
            // stored anchorHXid otherwise; if looking up the member throws, it stays empty and no
            // message matches as the anchor's.
            String hxid = "";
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
            // A message whose sender id equals the anchor's id gets the anchor background and
            // colours; all others get the audience style. The nickname is placed in its own font
            // tag before the content.
            if (msgHxID.equals(hxid)) {
                ((ViewHolder) holder).anchor_txt_bg.setBackgroundResource(R.drawable.live_anchor_bg_color);
                ((ViewHolder) holder).msg_content.setTextColor(live_anchor2txt_color);
                String nicknamecolorsStr = "<font color=\"" + live_anchor2nickname2txt_color + "\">" + htmlText(emmsg.getUsername()) + "</font>"; // 需要显示的字符串
                ((ViewHolder) holder).msg_content.setText(Html.fromHtml(nicknamecolorsStr + htmlText(emmsg.getCotent())));
            } else {
                ((ViewHolder) holder).anchor_txt_bg.setBackgroundResource(R.drawable.live_audience_bg_color);
                ((ViewHolder) holder).msg_content.setTextColor(live_audience2txt_color);
                String nicknamecolorsStr = "<font color=\"" + live_audience2nicknametxt_color + "\">" + htmlText(emmsg.getUsername()) + "</font>"; // 需要显示的字符串
                ((ViewHolder) holder).msg_content.setText(Html.fromHtml(nicknamecolorsStr + htmlText(emmsg.getCotent())));
            }
            // The click handler is attached only if a listener was set before binding, and it
            // reports the position captured at bind time.
            if (itemClickListner != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListner.onRecyclerViewItemClick(holder.itemView, position);
                    }
                });
            }
        } else if (join == 1 || join == 2) {
            ((ViewHolder) holder).container_chat.setVisibility(View.GONE);
            ((ViewHolder) holder).conrainer_user_join.setVisibility(View.VISIBLE);
            String username = htmlText(emmsg.getNickname());
            String promptStr = "<font color=\"" + live_audience2prompttxt_color + "\">直播消息：</font>"; // 需要显示的字符串
            String joincolorsStr = "<font color=\"" + audience_enter_or_exit_nickname_txt_color + "\">" + username + "</font>"; // 需要显示的字符串
            // The welcome or leave template is filled with the coloured nickname markup by
            // String.format, then put after the prompt.
            String msg = join == 1 ? welcomeText : leaveText;
            joincolorsStr = String.format(msg, joincolorsStr);
            ((ViewHolder) holder).conrainer_user_join.setText(Html.fromHtml(promptStr + joincolorsStr));
            // Leave notices are built but then hidden, so only enter notices show.
            if (join==2){
                ((ViewHolder) holder).conrainer_user_join.setVisibility(View.GONE);
            }
        } else if (join == 4) {
            ((ViewHolder) holder).container_chat.setVisibility(View.GONE);
            ((ViewHolder) holder).conrainer_user_join.setVisibility(View.VISIBLE);
            // The gift line joins the sender's nickname and the gift text before escaping, so the
            // whole sentence has one colour.
            String content = htmlText(emmsg.getNickname() + "送了一个" + emmsg.getCotent());
            String joincolorsStr = "<font color=\"" + audience_gift_desc_txt_color + "\">" + content + "</font>"; // 需要显示的字符串
            ((ViewHolder) holder).conrainer_user_join.setText(Html.fromHtml(joincolorsStr));
        } else {
            ((ViewHolder) holder).container_chat.setVisibility(View.GONE);
            ((ViewHolder) holder).conrainer_user_join.setVisibility(View.VISIBLE);
            // Any other code shows the escaped content after the same prompt used for enter
            // notices.
            String content = htmlText(emmsg.getCotent());
            String joincolorsStr = "<font color=\"" + joinchatcolor + "\">" + content + "</font>"; // 需要显示的字符串
            String promptStr = "<font color=\"" + live_audience2prompttxt_color + "\">直播消息：</font>"; // 需要显示的字符串
            ((ViewHolder) holder).conrainer_user_join.setText(Html.fromHtml(promptStr + joincolorsStr));
        }
    }

    /**
     * String.valueOf turns a null into the text "null", and htmlEncode escapes markup characters,
     * so user text cannot add tags to the Html.fromHtml input.
     */
    private static String htmlText(Object text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindFootViewHolder(holder, position);
    }

    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeadViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder setBodyViewHolder(ViewGroup viewGroup) {
        // Inflates with no parent view, so the item layout's root layout params from its parent
        // are not applied.
        View view = inflater.inflate(R.layout.live_item_messageadapter, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder setFootViewHolder(ViewGroup viewGroup, View footView) {
        // Returns null because this adapter builds no footer holder.
        return null;
    }

    /**
     * Holds the row views: the chat container with its background and text, plus one text view
     * shared by enter, leave, gift and generic notices.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView msg_content;//直播消息文字
        public TextView conrainer_user_join;//进出直播间用户
        public RelativeLayout container_chat;//聊天消息内容
        LinearLayout anchor_txt_bg;

        public ViewHolder(View view) {
            super(view);
            anchor_txt_bg = (LinearLayout) view.findViewById(R.id.anchor_txt_bg);
            msg_content = (TextView) view.findViewById(R.id.msg_content);
            conrainer_user_join = (TextView) view.findViewById(R.id.conrainer_user_join);
            container_chat = (RelativeLayout) view.findViewById(R.id.container_chat);
        }
    }

    /**
     * Must be set before rows are bound, since the click handler is attached only when a listener
     * exists at bind time.
     */
    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

}

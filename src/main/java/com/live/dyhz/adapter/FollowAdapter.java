/*
 * A list adapter for follow rows that reuses the ranking row layout with the rank and coin views
 * hidden. Each row shows the avatar (or a default image when the URL is null), the account name,
 * and a follow label chosen from the state. Tapping the label only reports the position and the
 * item through OnunFollowLinstener. The adapter changes no state itself, so the label updates only
 * after the caller changes the item and refreshes the list.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;

import java.util.List;

/**
 * 关注/粉丝列表（与 RankingAdapter 同一行布局）：头像、昵称、关注状态，点状态取消或加关注
 */
public class FollowAdapter extends BaseAdapter {
    private Context context;
    private List<RankingVo.RankInfo> list;
    private LayoutInflater inflater;
    private OnunFollowLinstener onunFollowLinstener;

    public FollowAdapter(Context context, List<RankingVo.RankInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return list.size();
    }

    @Override
    public RankingVo.RankInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with a null parent, so the root layout params of item_ranking
            // are not applied. The three views are hidden only at inflate time, which is enough
            // because every recycled row was inflated here.
            convertView = inflater.inflate(R.layout.item_ranking, null);
            // 关注列表不排名次，不显示贡献
            convertView.findViewById(R.id.iv_rank).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_rank).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_goldcoin).setVisibility(View.GONE);
        }
        CircleImageView head = (CircleImageView) convertView.findViewById(R.id.my_headimg);
        TextView name = (TextView) convertView.findViewById(R.id.tv_account_name);
        TextView follow = (TextView) convertView.findViewById(R.id.tv_follow);
        final RankingVo.RankInfo info = list.get(position);
        name.setText(info.getAccount_name());
        if (info.getHead_portrait() != null) {
            Glides.displayImg2small(head, info.getHead_portrait());
        } else {
            head.setImageResource(R.drawable.short_head);
        }
        // 1 互相关注，2 已关注，3 未关注
        if (info.getState() == 1) {
            follow.setText("互相关注");
        } else if (info.getState() == 2) {
            follow.setText("已关注");
        } else {
            follow.setText("加关注");
        }
        // Color c13 is used only when the state is exactly 3; states 1, 2 and any other value get
        // c7.
        follow.setTextColor(context.getResources().getColor(info.getState() == 3 ? R.color.c13 : R.color.c7));
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onunFollowLinstener != null) {
                    // The position and the item are captured at bind time, so the listener always
                    // gets the row that was tapped.
                    onunFollowLinstener.result(position, info);
                }
            }
        });
        return convertView;
    }

    public interface OnunFollowLinstener {
        void result(int position, RankingVo.RankInfo followInfo);
    }

    public void setOnunFollowLinstener(OnunFollowLinstener onunFollowLinstener) {
        this.onunFollowLinstener = onunFollowLinstener;
    }
}

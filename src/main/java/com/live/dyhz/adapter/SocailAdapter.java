/*
 * Binds news items from AllindexinfoVo into a RecyclerView, with one card per item showing a
 * cover, a title and a description. onCreateViewHolder inflates the card and looks up its child
 * views once. onBindViewHolder fills them and attaches a click handler that opens the item's news
 * URL through DoControl's H5 screen.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class SocailAdapter extends RecyclerView.Adapter<SocailAdapter.ViewHolder>{
    private List<AllindexinfoVo.News.Newsdata> news;
    private Context context;
    private LayoutInflater inflater;
    public SocailAdapter(Context mContext, List<AllindexinfoVo.News.Newsdata> mNews){
        context = mContext;
        news = mNews;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the item layout's own size attributes
        // apply, while the RecyclerView still does the attaching itself.
        View view = inflater.inflate(R.layout.item_socail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_social_cover = (ImageView) view.findViewById(R.id.iv_social_cover);
        viewHolder.tv_social_title = (TextView)view.findViewById(R.id.tv_social_title);
        viewHolder.tv_social_content = (TextView)view.findViewById(R.id.tv_social_content);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this exact item.
        final AllindexinfoVo.News.Newsdata newsinfo = news.get(position);
        if(!StringUtils.isEmpty(newsinfo.getCover())) {
            Glides.displayImg2small(holder.iv_social_cover, newsinfo.getCover());
        } else {
            // The placeholder is set explicitly so a recycled card does not show the cover of an
            // earlier item.
            holder.iv_social_cover.setImageResource(R.drawable.default_bg1);
        }
        holder.tv_social_title.setText(newsinfo.getTitle());
        holder.tv_social_content.setText(newsinfo.getDescription());
        // The listener is replaced on every bind, so a reused card always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the web screen with a fixed title string and this item's news URL.
                DoControl.getInstance().NewstartH5Activity("社区",newsinfo.getNews_url());
            }
        });
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_social_cover;
        TextView tv_social_title, tv_social_content;
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

}

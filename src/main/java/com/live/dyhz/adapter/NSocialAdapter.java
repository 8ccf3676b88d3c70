/*
 * Fills a ListView with social posts, one NSocialVo.SocialVo per row, and reuses inflated rows
 * through the ViewHolder stored as each view's tag. getView sets the author name, the avatar, the
 * title, the description and three counters, and shows up to three post images in a three-column
 * grid. A tap on any grid image, or anywhere on the row, opens the post's news URL as an H5 page
 * through DoControl under the title 社区. The socialPhotoUrl field is overwritten on every getView
 * call and is read only inside that call.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.NSocialVo;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NSocialAdapter extends BaseAdapter{
	private Context context;
	private List<NSocialVo.SocialVo> socialVoList;
	private LayoutInflater inflater;
	/**
	 * Holds the image URL list of the row that was bound most recently.
	 */
	private List<String> socialPhotoUrl;
	
	public NSocialAdapter(Context mContext, List<NSocialVo.SocialVo> socialVoList) {
		this.context = mContext;
		this.socialVoList = socialVoList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// socialVoList must be non-null, because size is called on it directly.
		return socialVoList.size();
	}

	@Override
	public Object getItem(int position) {
		return socialVoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        // A new row inflates item_nsocial and looks up all child views once, then caches them in
        // the tag. A recycled row only reads the tag back.
        if (convertView == null) {
        	viewHolder = new ViewHolder();
        	convertView = inflater.inflate(R.layout.item_nsocial, null);
        	viewHolder.head_img = (CircleImageView) convertView.findViewById(R.id.head_img);//头像
        	viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.nickname);//名字
        	viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);//标题
        	viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);//内容
        	viewHolder.tv_mediasee = (TextView) convertView.findViewById(R.id.media_see);//观看量
        	viewHolder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);//赞数量
        	viewHolder.tv_discuss = (TextView) convertView.findViewById(R.id.tv_discuss);//评论数量
        	viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.gridView);//社交图片
        	viewHolder.ll_social = (LinearLayout) convertView.findViewById(R.id.ll_social);//整个社交条目
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        //绑定数据
        final NSocialVo.SocialVo  socialVo  = socialVoList.get(position);
        //社交图片
        socialPhotoUrl	= socialVo.getPic();
        // Copies at most the first three URLs. With five URLs, the loop adds the first three and
        // skips the other two, so the grid shows a single row of three.
        ArrayList<String> imgList = new ArrayList<String>();
        if (socialPhotoUrl != null) {
        	for(String url: socialPhotoUrl) {
        		if(imgList.size()<3){
        			imgList.add(url);
        		}
        	}
        }
		// The grid is shown only for a non-null, non-empty URL list. Visibility is set in both
		// branches because a recycled row may carry either state. A new NSocialImageAdapter is
		// created on every bind.
		if (socialPhotoUrl != null && !socialPhotoUrl.isEmpty()) {
			viewHolder.gridView.setVisibility(View.VISIBLE);
			viewHolder.gridView.setNumColumns(3);
			viewHolder.gridView.setAdapter(new NSocialImageAdapter(context, imgList));
			// Every image index opens the same post URL as the row tap. Exceptions from the launch
			// are printed and not rethrown, so a failed launch leaves the list running.
			viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						DoControl.getInstance().NewstartH5Activity("社区", socialVo.getNews_url());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			viewHolder.gridView.setVisibility(View.GONE);
		}
		viewHolder.tv_nickname.setText(socialVo.getAccount_name());//名字
		// An empty avatar URL falls back to short_head, which also replaces any image left in a
		// recycled row.
		if(!StringUtils.isEmpty(socialVo.getHead_portrait())){
			ImageLoader.getInstance().displayImage(socialVo.getHead_portrait(), viewHolder.head_img);
		}else{
			viewHolder.head_img.setImageResource(R.drawable.short_head);
		}
		viewHolder.tv_title.setText(socialVo.getTitle());//标题
		viewHolder.tv_content.setText(socialVo.getDescription());//内容
		viewHolder.tv_mediasee.setText(socialVo.getClick());//观看量
		viewHolder.tv_zan.setText(socialVo.getEndorse());//赞数量
		viewHolder.tv_discuss.setText(socialVo.getComment_num());//评论数量
        // 整个社区条目的点击事件
		viewHolder.ll_social.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					DoControl.getInstance().NewstartH5Activity("社区", socialVo.getNews_url());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
	//用于展示的ViewHolder
    public static class ViewHolder{
    	CircleImageView head_img;//头像
    	TextView tv_nickname;//名字
    	TextView tv_title;//标题
    	TextView tv_content;//内容
    	MyGridView gridView;//图片
    	TextView tv_mediasee;//观看量
    	TextView tv_zan;//赞数量
    	TextView tv_discuss;//评论数量
    	LinearLayout ll_social;//整个社区条目
    }
}

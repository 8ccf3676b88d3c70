/*
 * Shows one row per FolderBean in a list, with the folder's first image, its name and a count of
 * image files inside it. The list is held by reference, not copied; getCount, getItem and getView
 * all index into it by position. Rows are recycled through a ViewHolder stored in the view's tag.
 * Each new row gets a fixed height of 120dp, converted to pixels by DensityUtil.dip2px.
 */
package com.live.dyhz.checkImg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.dyhz.R;
import com.live.dyhz.utils.DensityUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class DirAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<FolderBean> mDatas;

	public DirAdapter(Context context, List<FolderBean> mDatas) {
		mContext = context;
		this.mDatas = mDatas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder  = null;

		// Only a newly inflated row looks up its child views and gets layout params; a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_listview, null);
			viewHolder.mImage = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.mDirname = (TextView) convertView
					.findViewById(R.id.dir_name);
			viewHolder.mDirnums = (TextView) convertView
					.findViewById(R.id.dir_nums);
			convertView.setTag(viewHolder);
			// Inflating with a null parent drops the layout's own root params, so the row size is
			// set here: full width and 120dp high.
			AbsListView.LayoutParams lps = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,
							120.0F));
			convertView.setLayoutParams(lps);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Reset to the default image first so a recycled row does not keep the previous folder's
		// picture while Glide loads.
		viewHolder.mImage.setImageResource(R.drawable.default_img_icon);
		System.out.println("---"+mDatas.get(position).getFirstImagePath());
		String paths = mDatas.get(position).getFirstImagePath();
		if (paths.contains("file://")){
			Glide.with(mContext)
					.load(paths)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.placeholder(R.drawable.default_img_icon)//预加载图片
					.error(R.drawable.default_img_icon)//加载失败显示图片
					.centerCrop().into(viewHolder.mImage);
		}else{
			Glide.with(mContext)
					.load("file://" + paths)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.placeholder(R.drawable.default_img_icon)//预加载图片
					.error(R.drawable.default_img_icon)//加载失败显示图片
					.centerCrop().into(viewHolder.mImage);
		}
		viewHolder.mDirname.setText(mDatas.get(position).getName());
		// list() returns null when the folder cannot be read, and .length then throws. The
		// exception is caught and the count text is cleared. The suffix match is
		// case-sensitive, so ".JPG" files are not counted.
		try{
			viewHolder.mDirnums.setText(mDatas.get(position).getDir().list(
					new FilenameFilter() {

						@Override
						public boolean accept(File dir, String filename) {
							if (filename.endsWith(".jpg")
									|| filename.endsWith(".jpeg")
									|| filename.endsWith(".png"))
								return true;
							return false;
						}
					}).length
					+ " 张");
		}catch (Exception e){
			e.printStackTrace();
			viewHolder.mDirnums.setText("");
		}

		return convertView;
	}

	private class ViewHolder {
		TextView mDirname;
		TextView mDirnums;
		ImageView mImage;
	}

}

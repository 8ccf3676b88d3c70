/*
 * Backs a picture-picking grid for one folder. Cell 0 is a camera cell and the cells after it show
 * the folder's image files, so every image lookup uses position - 1. Tapping an image toggles it
 * in a selection list of ImageUrlVo, capped at maxCountSelect, and each added entry takes the next
 * number from the index counter. Selections are keyed by the full folder-plus-name path, so they
 * survive setDataChanged switching folders. When a CheckImageNumsListener is set, a tap on the
 * camera cell calls its takePicture, and each image tap reports the new selection size to it.
 */
package com.live.dyhz.checkImg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.dyhz.R;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.MyToast;
import com.live.dyhz.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mImagePaths;
	private String mdirPath;
	private CheckImageNumsListener listener;
	/**
	 * Counter for selection numbers. path2ImageUrlVo pre-increments it, so with a starting index
	 * of 0 the first selected image gets 1 and the next gets 2.
	 */
	private int index = 0;
	/**
	 * getmSelectImages returns this list by reference, so callers see the live selection and can
	 * change it.
	 */
	private ArrayList<ImageUrlVo> mSelectImages = new ArrayList<ImageUrlVo>();
	private int maxCountSelect = 3;
	@SuppressWarnings("unchecked")
	public ImageAdapter(Context context, List<String> mDatas, String dirPath,
                        ArrayList<String> haveImageselect, int maxCountSelect, int index) {

		// Sorts the caller's list in place in reverse natural order, so names run from highest to
		// lowest, for example b.jpg before a.jpg.
		Collections.sort(mDatas, Collections.reverseOrder());
		mContext = context;
		mdirPath = dirPath;
		mImagePaths = mDatas;
		this.index = index;

		this.maxCountSelect = maxCountSelect;
		// Preselected paths go through addVo directly and skip the cap check in addSelectImages;
		// duplicates and empty paths are still dropped.
		if (haveImageselect != null) {
		addAllVo(haveImageselect);}
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Synchronized so two concurrent calls cannot take the same number.
	 */
	private synchronized ImageUrlVo path2ImageUrlVo(String imagePath){
		 return new ImageUrlVo(imagePath, ++index);
	}
	private void addVo(String imagePath){
		if (!isHave(imagePath)){
			mSelectImages.add(path2ImageUrlVo(imagePath));
		}
	}
	private void addAllVo(List<String> imagePath){
		for (String vo : imagePath) {
			addVo(vo);
		}
	}
	// An empty path counts as already selected, so it is never added
	private boolean isHave(String imagePath){
		if (!StringUtils.isEmpty(imagePath)){
			for (ImageUrlVo vo:mSelectImages){
				if (imagePath.equals(vo.getPath())){
					return true;
				}
			}
			return false;
		}
		return true;
	}
	private void removeVo(String imagePath) {
		for (ImageUrlVo vo : mSelectImages) {
			String path = vo.getPath();
			if (!StringUtils.isEmpty(path)) {
				if (path.equals(imagePath)) {
					// Stops right after removing, because continuing the for-each over a list that
					// was just changed would throw ConcurrentModificationException.
					mSelectImages.remove(vo);
					break;
				}
			}
		}
	}
	public ArrayList<ImageUrlVo> getmSelectImages() {
		return mSelectImages;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Adds the path only if it is new and fewer than maxCountSelect are selected. Otherwise the
	 * call does nothing and reports nothing.
	 */
	public void addSelectImages(String imagePath) {
		if (!isHave(imagePath)) {
			if (mSelectImages.size() < maxCountSelect) {
				addVo(imagePath);
			}
		}
	}

	/**
	 * Replaces the folder shown without clearing the selection. Like the constructor, it sorts the
	 * passed list in place.
	 */
	public void setDataChanged(List<String> mDatas, String dirPath) {
		Collections.sort(mDatas, Collections.reverseOrder());
		mdirPath = dirPath;
		mImagePaths = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra cell for the camera at position 0, so an empty folder still shows that cell.
		return mImagePaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a path.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_gridview, null);

			viewHolder.mImag = (ImageView) convertView
					.findViewById(R.id.image_item);
			viewHolder.mImagSelect = (ImageButton) convertView
					.findViewById(R.id.item_select);

			convertView.setTag(viewHolder);
		} else

			viewHolder = (ViewHolder) convertView.getTag();

		final ViewHolder holder = viewHolder;


		// A new listener is set on every bind, capturing this position and holder, so a recycled
		// cell always acts for the item it now shows.
		holder.mImag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = mSelectImages.size();
				if (position == 0) {
					if (listener != null) {
						// The camera opens only while under the cap; with no listener set, the tap
						// does nothing.
						if (count < maxCountSelect){
							listener.takePicture();
						}else{
							MyToast.makeTextAnim(mContext, "最多可上传的图片数量为"+maxCountSelect+"张", Toast.LENGTH_SHORT).show();
						}
					}
				} else {

					String itemPath= mdirPath + File.separator
							+ mImagePaths.get(position - 1);
					// Deselecting is allowed even when the cap is reached.
					if (isHave(itemPath)){
						removeVo(itemPath);
						holder.mImagSelect.setImageResource(R.drawable.un_check);
					}else if (count > maxCountSelect - 1) {
						MyToast.makeTextAnim(mContext, "最多可上传的图片数量为"+maxCountSelect+"张", Toast.LENGTH_SHORT).show();
					} else {
						addVo(itemPath);
						holder.mImagSelect
								.setImageResource(R.drawable.check);
						KaiXinLog.i(getClass(),"选择的pos----"+position);
					}
					// Reported after every image tap, including one refused at the cap.
					if (listener != null) {
						listener.checkNums(mSelectImages.size());
					}
				}
			}
		});

		// Reset both images before applying this item's state, since a recycled cell still shows
		// the last item's check mark and picture.
		viewHolder.mImagSelect.setImageResource(R.drawable.un_check);
		viewHolder.mImag.setImageResource(R.drawable.default_icon);

		if (position != 0) {
			String itemPath = mdirPath + File.separator
					+ mImagePaths.get(position - 1);
			if (isHave(itemPath)) {
				viewHolder.mImagSelect.setImageResource(R.drawable.check);
			}
			KaiXinLog.i(getClass(),"---position---" + position + "---path----"
					+ itemPath);
		}

		if (position == 0) {
			viewHolder.mImagSelect.setVisibility(View.INVISIBLE);
			viewHolder.mImag.setImageResource(R.drawable.camera_selector);
			viewHolder.mImag.setBackgroundColor(Color.parseColor("#eeeeee"));
		} else {
			viewHolder.mImagSelect.setVisibility(View.VISIBLE);
			// Clears the grey background a recycled camera cell may still carry.
			viewHolder.mImag.setBackgroundColor(0);
			String path = "file://"+mdirPath + File.separator
					+ mImagePaths.get(position - 1);
			Glide.with(mContext)
					.load(path)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_img_icon)//预加载图片
					.error(R.drawable.default_img_icon)//加载失败显示图片
					.centerCrop().into(viewHolder.mImag);

		}

		return convertView;
	}

	class ViewHolder {
		ImageView mImag;
		ImageButton mImagSelect;
	}

	public void setOnCheckListener(CheckImageNumsListener listener) {
		this.listener = listener;
	}

	public interface CheckImageNumsListener {
		public void takePicture();

		public void checkNums(int nums);
	}
}

/*
 * Binds a RecyclerView from a list of SubjectVo.Disease items, and each row shows the name and an
 * image. The image loads through Universal Image Loader, or a default background is set when the
 * image string is empty. Tapping the row's frame starts ClassificationActivity with the item's
 * name and id, plus a "class" extra of "2".
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.ClassificationActivity;
import com.live.dyhz.bean.SubjectVo;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 分类疾病
 */
public class DiseaseAdapter extends RecyclerView.Adapter<DiseaseAdapter.ViewHolder> {

	private Context mContext;
	private List<SubjectVo.Disease> mDatas;
	private LayoutInflater mInflater;

	public DiseaseAdapter(Context context, List<SubjectVo.Disease> data) {
		this.mContext = context;
		this.mDatas = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
		// layout params.
		View view = mInflater.inflate(R.layout.item_classification, viewGroup,
				false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.raiv_classification = view
		.findViewById(R.id.raiv_classification);
		viewHolder.media_desc = view.findViewById(R.id.media_desc);
		viewHolder.fl_classification = view
		.findViewById(R.id.fl_classification);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// Declared final so the click listener below can capture the item bound at this position.
		final SubjectVo.Disease sickinfo = mDatas.get(position);
		viewHolder.media_desc.setText(sickinfo.getName());
		// Both branches set the image, so a recycled holder never shows the previous item's
		// picture.
		if (!StringUtils.isEmpty(sickinfo.getSick_img())) {
			ImageLoader.getInstance().displayImage(sickinfo.getSick_img(),
					viewHolder.raiv_classification);
		}else {
			viewHolder.raiv_classification.setImageResource(R.drawable.list_default_bg);
		}

		// A new listener replaces the one from the holder's previous item on every bind, so a
		// recycled row opens the disease it now shows.
		viewHolder.fl_classification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ClassificationActivity.class);
				intent.putExtra("Name",sickinfo.getName());
				intent.putExtra("Id",sickinfo.getId());
				intent.putExtra("class", "2");
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		// The list must not be null, since its size is read directly.
		return mDatas.size();
	}

	/**
	 * The three view fields are filled in onCreateViewHolder, not in this constructor.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		RoundAngleImageView raiv_classification;
		TextView media_desc;
		FrameLayout fl_classification;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

}

/*
 * Lists shop search results in a ListView, with each 93 dp row showing an image, title, formatted
 * price and a buy button. The price pattern is read from resources once in the constructor. Each
 * bind gives the buy button a new OnBuyClickListener holding the row's position. When clicked,
 * that listener opens H5Activity on the item's link, so a reused row's button acts on the item it
 * currently shows.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.bean.SearchCategrayVo;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class SearchShopAdapters extends BaseAdapter {


	private Activity context;
	private LayoutInflater inflater;
	private List<SearchCategrayVo.ShopVo> shoplist;

	public SearchShopAdapters(Activity context, List<SearchCategrayVo.ShopVo> shoplist) {
		this.context = context;
		this.shoplist = shoplist;
		this.inflater = LayoutInflater.from(context);
		// Assigned in the constructor, before any getView call can use it as a format pattern.
		priceStr = context.getResources().getString(R.string.agent_mgent_flag);
	}

	private String priceStr;

	@Override
	public int getCount() {
		return shoplist.size();
	}

	@Override
	public Object getItem(int i) {
		return shoplist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_shop, null);
			holder.shop2img = (ImageView) convertView.findViewById(R.id.shop2img);
			holder.shop2title = (TextView) convertView.findViewById(R.id.shop2title);
			holder.shop2price = (TextView) convertView.findViewById(R.id.shop2price);
			holder.shop2buy = (TextView) convertView.findViewById(R.id.shop2buy);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 93));
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchCategrayVo.ShopVo shopvo = shoplist.get(position);
		Glides.displayImg2small(holder.shop2img, shopvo.getShop_image());
		holder.shop2title.setText(shopvo.getGoods_name());
		// The item's price is substituted into the resource pattern.
		holder.shop2price.setText(String.format(priceStr, shopvo.getPrice()));
		// A new listener replaces the one left from the view's previous position, since rows are
		// recycled.
		holder.shop2buy.setOnClickListener(new OnBuyClickListener(position));
		return convertView;
	}

	public static class ViewHolder {
		ImageView shop2img;
		TextView shop2title;
		TextView shop2price;
		TextView shop2buy;
	}

	public class OnBuyClickListener implements View.OnClickListener {

		/**
		 * The row index captured at bind time and looked up in shoplist when clicked.
		 */
		private int position;
		public OnBuyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			try {
				// The position is rechecked against the current size because the list may have
				// shrunk between binding and the click. Out-of-range clicks do nothing.
				if (position >= 0 && position < getCount()) {
					// Items whose link StringUtils.isEmpty reports as empty open nothing.
					if (!StringUtils.isEmpty(shoplist.get(position).getUrl_link())) {
						H5Activity.startActivity(context, "商品详情", shoplist.get(position).getUrl_link());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

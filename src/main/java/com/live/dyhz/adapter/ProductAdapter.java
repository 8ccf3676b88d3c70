/*
 * A list adapter for the products recommended in a live room. Rows come from item_product, with
 * the image, name and price views cached in a ViewHolder. The price text comes from the
 * live_product_price string resource, which is read once in the constructor and filled in with
 * String.format.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.ProductVo;
import com.live.dyhz.utils.Glides;

import java.util.List;

/**
 * 直播间推荐商品列表（ProductPopupWindow），与 SearchShopAdapters 同样的商品行
 */
public class ProductAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ProductVo.Product> list;
	private String priceStr;

	public ProductAdapter(Activity context, List<ProductVo.Product> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// Read once here so that each bind only has to format.
		priceStr = context.getResources().getString(R.string.live_product_price);
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_product, viewGroup, false);
			holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductVo.Product product = list.get(position);
		Glides.displayImg2small(holder.product_img, product.getShop_image());
		holder.product_name.setText(product.getGoods_name());
		// If a specifier in priceStr does not fit the type of getPrice, such as %d for a String,
		// String.format throws IllegalFormatConversionException.
		holder.product_price.setText(String.format(priceStr, product.getPrice()));
		return convertView;
	}

	static class ViewHolder {
		ImageView product_img;
		TextView product_name;
		TextView product_price;
	}
}

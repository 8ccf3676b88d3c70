package com.live.dyhz.utils;

import android.view.View;

/**
 * 自定义适配器布局获取数据接口
 * 
 */
public interface ItemViewListener {

	/**
	 * 自定义适配器获取填充后的View
	 * 
	 * @param convertView
	 * @param position
	 * @param values
	 *            填充数据
	 * @return
	 */
	public View getView(View convertView, int position, String[] values);

}

/*
 * Two static helpers. One pulls a prompt text out of a fastjson server response. The other sets a
 * ListView's height to the sum of its rows so every row shows inside an outer scrolling parent.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

public class Util {

    /**
     * 取服务器返回的提示信息：先取 mesg，没有时取 data.mesg；都没有返回 ""。
     */
    public static String getMesg2JSONObject(JSONObject response) {
        if (response == null) {
            return "";
        }
        String mesg = response.getString("mesg");
        Object data = response.get("data");
        // Falls back to data.mesg only when data is itself a JSON object. For example,
        // {"mesg":"","data":{"mesg":"ok"}} gives "ok", while a data array or string is ignored.
        if (StringUtils.isEmpty(mesg) && data instanceof JSONObject) {
            mesg = ((JSONObject) data).getString("mesg");
        }
        // Null from both lookups becomes "", so callers can show or compare the result without a
        // null check.
        return mesg == null ? "" : mesg;
    }

    /**
     * 按所有子项高度之和设置 ListView 高度（嵌在 ScrollView 中时使用）。
     */
    public static void setListViewHeightBasedOnChildren(Context context, ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position;
            // the row is only measured, never attached.
            View item = adapter.getView(i, null, listView);
            // 行自己定了高度（如 40dp）就按它量，否则按内容量
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            item.measure(widthSpec, lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers: three 100px rows with a 2px divider give 304, and an empty
        // adapter gives 0. The ListView must already have layout params, which it gets once it is
        // inside a parent.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}

/*
 * Persists a list as one JSON string in a SharedPreferences file. The Editor is created once in
 * the constructor and reused by every write.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.LinkedList;

/***
 * list数据本地化
 *
 */

public class ListDataSave {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String search_name = "dyhz_search_tag";//保存关键字的名称

    public ListDataSave(Context mContext) {
        preferences = mContext.getSharedPreferences(search_name, 0);
        editor = preferences.edit();
    }

    /*保存list数据*/
    public <T> void setDataList(String tag, LinkedList<T> datalist) {
        // A null or empty list is ignored, so whatever was stored earlier stays.
        if (null == datalist || datalist.size() <= 0)
            return;

        //转换成json数据，再保存
        String strJson = JSON.toJSONString(datalist);
        // clear wipes every key in the file first, so only one tag survives. Saving under "a" and
        // then "b" leaves only "b".
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();

    }

    /*获取list数据*/
    public <T> LinkedList<T> getDataList(String tag) {
        LinkedList<T> datalist = new LinkedList<T>();
        // A tag that was never saved gives an empty list, not null.
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        datalist = JSON.parseObject(strJson, new TypeReference<LinkedList<T>>() {
        }.getType());
        // A null parse result is also replaced by an empty list, so callers never receive null.
        if (null == datalist) {
            datalist = new LinkedList<T>();
        }
        return datalist;

    }

    /*将保存的LIst数据删除*/
    public boolean removePreferenceValue() {
        // Removes every key in the file. Returns whether the synchronous commit succeeded.
        return editor.clear().commit();

    }


}

/*
 * Shows replay comments with DisCussAdapter's rows by passing the BackPlayVo comments as the
 * parent's list type.
 */
package com.live.dyhz.adapter;

import android.content.Context;

import com.live.dyhz.bean.BackPlayVo;
import com.live.dyhz.bean.ShortcommentVo;

import java.util.Collections;
import java.util.List;

/**
 * 回放评论列表：行和评论列表 DisCussAdapter 一样。列表按引用持有，调用方改了列表再 notifyDataSetChanged。
 */
public class BackPlayInfoAdapter extends DisCussAdapter {

	public BackPlayInfoAdapter(Context context, List<BackPlayVo.Comment> comments) {
		// The wrapper is read-only for the adapter; changes are made on the caller's list, and the
		// view shows them.
		super(context, Collections.<ShortcommentVo.CommentData>unmodifiableList(comments));
	}
}

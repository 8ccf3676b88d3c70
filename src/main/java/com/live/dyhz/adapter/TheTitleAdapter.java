/*
 * Backs an expandable list in which each group shows one Professor's title. The children come from
 * a parallel list of lists: sonList.get(i) holds the Son entries under professorList.get(i). Each
 * child row contains a FlowLayout holding a single TextView for its Son. That TextView carries the
 * Son as its tag, so click handling can get the entry back from the view.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.AuthenAnchorVo.Professor;
import com.live.dyhz.bean.AuthenAnchorVo.Professor.Son;
import com.live.dyhz.view.FlowLayout;

import java.util.List;

/**
 * 
 * @Description: 教授栏目
 */
public class TheTitleAdapter extends BaseExpandableListAdapter{
	private Context mContext;
	private List<Professor> professorList;
	private List<List<Son>> sonList;
	private LayoutInflater inflater;
	/**
	 * The two lists must match in length and order. If sonList has fewer entries than
	 * professorList, getChildrenCount throws for the groups without an entry.
	 */
	public TheTitleAdapter(Context context, List<Professor> list, List<List<Son>> sonlist){
		mContext = context;
		professorList = list;
		sonList = sonlist;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getGroupCount() {
		return professorList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return sonList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return professorList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return sonList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; the first child of every group gets 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * A field shared across calls, not a local; it only holds the holder of the view being bound
	 * in the current call.
	 */
	GroupHolder holder;
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = inflater.inflate(R.layout.group_thetitle, null);
			holder.lable_text = (TextView) convertView
					.findViewById(R.id.lable_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		Professor father_list = (Professor) getGroup(groupPosition);
		holder.lable_text.setText(father_list.getTitle());
		return convertView;
	}
	
	ChildHolder childHolder;
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Looked up before the recycle check; the cast relies on sonList holding Son objects.
		final Son son_list = (Son) getChild(groupPosition, childPosition);
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = inflater.inflate(R.layout.child_thetitle, null);
			childHolder.fl_tags = (FlowLayout) convertView.findViewById(R.id.fl_tags);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		
		// A recycled row still holds the previous child's tag view, so it is cleared first;
		// without this, tags would pile up on each rebind.
		childHolder.fl_tags.removeAllViews();
		// Inflated against fl_tags without attaching, so it gets FlowLayout's layout params, then
		// it is added by hand below.
		TextView tv = (TextView) inflater.inflate(R.layout.tv,childHolder.fl_tags, false);
		tv.setText(son_list.getTitle());
		tv.setTag(son_list);
		childHolder.fl_tags.addView(tv);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take part in child click handling.
		return true;
	}
	
	static public class GroupHolder {
		TextView lable_text;
	}
	static public class ChildHolder {
		FlowLayout fl_tags;
	}
	
}

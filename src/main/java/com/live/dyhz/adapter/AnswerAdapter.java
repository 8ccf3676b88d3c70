/*
 * ListView adapter over AgentAnswerVo items. Each row has a title and a text that is either an
 * editable EditText in edit mode or a plain TextView otherwise. In edit mode, typed text is
 * written back into the item when the EditText loses focus, through MyOnFocusChangeListener. A
 * soft-keyboard listener clears the focus of the last touched field when the keyboard hides, which
 * triggers that save. getArrayJSON and the two check methods read the list, so they see only edits
 * that have already been saved this way.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.dyhz.R;
import com.live.dyhz.bean.AgentAnswerVo;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class AnswerAdapter extends BaseAdapter {
	Context context;
	List<AgentAnswerVo> list;
	LayoutInflater inflater;
	/**
	 * The last EditText whose focus changed. The keyboard-hide handler clears its focus to force
	 * the save.
	 */
	private android.widget.EditText view;
	private boolean isEdit=false;//默认不是编辑状态

	/**
	 * Serializes the whole list with fastjson, including the saved problem texts. Text still
	 * sitting in a focused field is not included until that field loses focus.
	 */
	public String getArrayJSON(){
		return JSON.toJSONString(list);
	}




	public  AnswerAdapter(Activity context, List<AgentAnswerVo> list,boolean isEdit) {
		this.context = context;
		this.list = list;
		this.isEdit = isEdit;
		inflater = LayoutInflater.from(context);
		// Registers the keyboard listener on the activity; this is why the constructor takes an
		// Activity rather than a Context.
		softKeyboardListnenr(context);
	}

	/**
	 * Returns true as soon as any item has non-empty problem text. It returns false for an empty
	 * list or when every item's text is empty.
	 */
	public boolean isEditEmpty(){
		boolean isEmpty=false;
		for(AgentAnswerVo vo :list){
			if(!StringUtils.isEmpty(vo.getProblem())){
				isEmpty =true;
				break;
			}
		}
		return isEmpty;
	}

	/**
	 * Returns true only when every item has non-empty problem text; an empty list also gives true.
	 */
	public boolean isAllNotEditEmpty(){
		boolean isEmpty=true;
		for(AgentAnswerVo vo :list){
			if(StringUtils.isEmpty(vo.getProblem())){
				isEmpty =false;
				break;
			}
		}
		return isEmpty;
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AgentAnswerVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.agent_answer_item_xml, null);
			holder.liner_root = (RelativeLayout) convertView.findViewById(R.id.liner_root);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.answer = (EditText) convertView.findViewById(R.id.answer);
			holder.problem = (TextView) convertView.findViewById(R.id.problem);
			holder.divider_line= convertView.findViewById(R.id.divider_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AgentAnswerVo vo =getItem(position);
		holder.title.setText(vo.getTitle());
		if(isEdit){
			holder.answer.setVisibility(View.VISIBLE);
			holder.problem.setVisibility(View.GONE);
			holder.divider_line.setVisibility(View.GONE);
			// Focus is cleared before setText so that a recycled EditText fires its old listener
			// first. That listener still holds the previous position, so the old text is saved
			// into the old item. If setText or the listener swap came first, the wrong text would
			// be saved into the wrong item.
			if(holder.answer.hasFocus()){
				holder.answer.clearFocus();
			}
			holder.answer.setText(vo.getProblem());
			// A new listener per bind carries this row's position into the save on focus loss.
			MyOnFocusChangeListener myOnFocusChangeListener =new MyOnFocusChangeListener(position);
			holder.answer.setOnFocusChangeListener(myOnFocusChangeListener);
		}else{
			// The background is removed only in read mode.
			holder.liner_root.setBackground(null);
			holder.answer.setVisibility(View.GONE);
			holder.problem.setVisibility(View.VISIBLE);
			holder.divider_line.setVisibility(View.VISIBLE);
			holder.problem.setText(vo.getProblem());
		}
		return convertView;
	}

	public class MyOnFocusChangeListener implements View.OnFocusChangeListener {
		private int position;

		public MyOnFocusChangeListener(int podition) {
			position =podition;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try{
				// Remembered so that the keyboard-hide handler can clear this field's focus later.
				view = (android.widget.EditText) v;
				if (!hasFocus) {
					String str = view.getText().toString();
					//存储数据
					AgentAnswerVo vo=list.get(position);
					// The position is the one captured at bind time, so the text goes into the
					// list element that the row showed when it was bound.
					vo.setProblem(str);
					KaiXinLog.i(getClass(),"-----保存编辑内容------"+((EditText) v).getText().toString());
				}
			}catch (Exception e){
				// Any exception is printed and swallowed, in which case the edit is not stored.
				e.printStackTrace();
				}
			}

	}

	public class ViewHolder {
		RelativeLayout liner_root;
		TextView title;
		View divider_line;
		EditText answer;
		TextView problem;
	}

	private void softKeyboardListnenr(Activity activity) {
		SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
			}

			@Override
			public void keyBoardHide(int height) {
				// Null until some answer field has changed focus.
				if(view!=null) {
					view.clearFocus();
				}
			}
		});
	}


}

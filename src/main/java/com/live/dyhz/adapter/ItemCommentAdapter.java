/*
 * Builds rows for a list of comments on a moment, where each row is one TextView showing the
 * commenter's name, an optional reply target and the text. The names are wrapped in font tags
 * colored from R.color.c29. Because the row height is set explicitly, getView estimates the number
 * of wrapped lines from the plain text length, counting ASCII letters as narrower than other
 * characters, and multiplies a single-line height by it. addEndorse appends to the same list
 * object passed to the constructor and triggers a redraw.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.MomentVo;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class ItemCommentAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Activity mActivity;
	private List<MomentVo.Comment> mList;
	/**
	 * Identifier supplied by the caller; the adapter only stores it and returns it from getAid.
	 */
	private String aid;
	/**
	 * Resolved color int from R.color.c29, inserted into the font tag by getColorTxt.
	 */
	private int moment_color;
	
	public ItemCommentAdapter(Activity context,List<MomentVo.Comment> list,String aid) {
		this.mList = list;
		mActivity = context;
		this.aid = aid;
		inflater = LayoutInflater.from(context);
		moment_color = mActivity.getResources().getColor(R.color.c29);
	}
	
	public String getAid() {
		return aid;
	}

	/**
	 * Adds to the caller's list itself, since the field holds that reference, so the caller sees
	 * the new comment too; notifyDataSetChanged makes the list redraw with the extra row.
	 */
	public void addEndorse(MomentVo.Comment comment) {
		this.mList.add(comment);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_comment, parent, false);
			holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		// Provisional full-width params; they are replaced at the end of every bind with the
		// estimated height.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MomentVo.Comment vo = mList.get(position);
		String str;
		// An empty reply-target name gives "name:content"; otherwise "name回复target:content". Both
		// the plain and the colored versions follow the same two cases.
		if(StringUtils.isEmpty(vo.getBpl_name())){
			str = vo.getPl_name() +":"+ vo.getContent();
		}else{
			str = vo.getPl_name() +"回复"+vo.getBpl_name()+":"+ vo.getContent();
		}
		KaiXinLog.e(getClass(), "---------评论----------"+str);
		// The plain string is kept only for counting characters, and the colored one with markup
		// goes on screen, so tag text does not inflate the length count.
		str = StringUtils.StringFilter(str);
		String strColor;
		if(StringUtils.isEmpty(vo.getBpl_name())){
			strColor = getColorTxt(vo.getPl_name()) +":"+ vo.getContent();
		}else{
			strColor = getColorTxt(vo.getPl_name()) +"回复"+getColorTxt(vo.getBpl_name())+":"+ vo.getContent();
		}
		 strColor = StringUtils.StringFilter(strColor);
		holder.item_text.setText(Html.fromHtml(strColor));
		// Zero specs are UNSPECIFIED, so the text is measured without a width limit and the height
		// is normally that of one line, plus any extra line spacing added below.
		holder.item_text.measure(0, 0);
		int height = holder.item_text.getMeasuredHeight() + (int) Math.ceil(holder.item_text.getLineSpacingExtra());
		int charCapTotal = getCharCapTotal(str);
		int charLowTotal = getCharLowTotal(str);
		float nums = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 15,
				mActivity.getResources().getDisplayMetrics());
		int spx = DensityUtil.dip2px(mActivity, 40);
		// Characters per line is the usable width (screen less 40dp) divided by the pixel size of
		// 15sp; e.g. 1080px wide at density 3 gives 960/45 = 21.33, rounded to 21.
		int totalmaxTxt = Math.round((DemoApplication.getInstance().getScreenWidth() -spx)*1.0f/nums);
		// Latin letters are narrower than CJK characters, so they count as a fraction of a character
		int totalNums = (int) Math.ceil(str.length()-charCapTotal/3.0f-charLowTotal/2.0f);
		// Continuing the example, 30 characters with 6 uppercase and 6 lowercase give ceil(30 - 2
		// - 3) = 25, and ceil(25/21) = 2 rows; zero counted characters still yield one row.
		int totalrows = 1;
		if(totalNums*1.0f/totalmaxTxt == 0){
			totalrows = 1;
		}else{
			totalrows = (int) Math.ceil(totalNums*1.0f/totalmaxTxt);
		}
		KaiXinLog.e(getClass(), "--->"+position+"《----16sp所占的屏幕位置大小-----"+nums+"---实际显示评论宽度---"+(DemoApplication.getInstance().getScreenWidth() -spx)+
				"----手机屏幕宽度-----"+DemoApplication.getInstance().getScreenWidth()+
				"-----计算出一行可以排列的文字数----"+totalmaxTxt+"-----总的字数-------"+totalNums+"----行数--->"+totalrows);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				height*totalrows);
		convertView.setLayoutParams(params);
		return convertView;
	}

	private String getColorTxt(String str) {
		return "<font color=\""+moment_color+"\">"+str+"</font>";
	}
	public class ViewHolder{
		public TextView item_text;
	}
	/**
	 * Counts ASCII 'A' to 'Z' (codes 65-90); getCharLowTotal does the same for 'a' to 'z'.
	 */
	private int getCharCapTotal(String str) { 
    	char[] ch = str.toCharArray(); 
        int count = 0; 
        for (int i = 0; i < ch.length; i++) { 
            if(ch[i] <=90 && ch[i] >= 65){
            	count ++;
            }
        }
        return count;
	}
	private int getCharLowTotal(String str) { 
    	char[] ch = str.toCharArray(); 
        int count = 0; 
        for (int i = 0; i < ch.length; i++) { 
            if(ch[i] <=122 && ch[i] >= 97){
            	count ++;
            }
        }
        return count;
	}
}

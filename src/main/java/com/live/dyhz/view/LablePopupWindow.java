/*
 * Shows a drop-down sheet of tappable tag chips and reports the chosen chip's tag object through
 * SingleSelectionDlgCallBack. show takes a SubjectVo or an AreaVo. Subject tags go into
 * flowlayout02, and diseases or areas go into flowlayout01; the window is then sized and laid over
 * the anchor. show2area_part instead fills flowlayout2area from an AuthenAnchorVo and drops the
 * window just below the anchor, at the anchor's width. Every chip routes to onClick, which moves
 * the highlight from lastView to the tapped chip, stores its tag in selectedTag and calls confirm,
 * which calls back and dismisses. lastView and selectedTag persist across shows, while the chips
 * themselves are rebuilt on each show.
 */
package com.live.dyhz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.AreaVo;
import com.live.dyhz.bean.AuthenAnchorVo;
import com.live.dyhz.bean.SubjectVo;
import com.live.dyhz.utils.DensityUtil;

import java.util.List;

public class LablePopupWindow<T> extends PopupWindow implements
        View.OnClickListener {  


	
    private View layout; 
  
    private FlowLayout flowlayout01;  private LinearLayout rela_disease;
    private LinearLayout liner;  private LinearLayout rela_depart;
    private FlowLayout flowlayout02;
    private TextView part_desc_title;
    private FlowLayout flowlayout2area;
    private View view_bottom;  private ScrollView scroll_view;
	/**
	 * isSubject is written only by initdata and decides which height rule show applies.
	 */
	private LinearLayout rela_area;  private boolean isSubject = false;
	private final ImageView close_pop_subject; 
    
    /**
     * lastView is the chip currently highlighted and disabled. selectedTag is the tag object last
     * handed to the callback.
     */
    private View lastView;  private Object selectedTag;
    
    public interface SingleSelectionDlgCallBack
	{
		public void callBack(Object value);
	}
  
    @SuppressWarnings("deprecation")
	public LablePopupWindow(  
            final Activity context, final SingleSelectionDlgCallBack callBack
            ) {  
        super(context);  
        activity = context;
        this.callBack = callBack;
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // 找到布局和控件  


        layout = inflater.inflate(R.layout.pop_flow_item_lable, null);  
        flowlayout01 = (FlowLayout) layout  
                .findViewById(R.id.flowlayout01);
        rela_disease = (LinearLayout) layout  
                .findViewById(R.id.rela_disease);
        liner = (LinearLayout) layout  
                .findViewById(R.id.liner);
        rela_depart = (LinearLayout) layout  
                .findViewById(R.id.rela_depart);
        flowlayout02 = (FlowLayout) layout  
                .findViewById(R.id.flowlayout02);
        part_desc_title = (TextView) layout  
                .findViewById(R.id.part_desc_title);
        flowlayout2area = (FlowLayout) layout  
                .findViewById(R.id.flowlayout2area);
        view_bottom = layout  
                .findViewById(R.id.view_bottom);
        scroll_view = (ScrollView) layout  
                .findViewById(R.id.scroll_view);
        rela_area = (LinearLayout) layout  
                .findViewById(R.id.rela_area);
        close_pop_subject = (ImageView) layout  
                .findViewById(R.id.close_pop_subject);
        // The close icon shares onClick with the chips and is told apart from them by its id.
        close_pop_subject.setOnClickListener(this); 
        // 设置按钮的点击事件  
  
        super.setContentView(layout);  
        /* 设置弹出窗口特征 */  
        // 设置视图  
  
        super.setWidth(LayoutParams.MATCH_PARENT); 
        // 设置弹出窗体的高  
        super.setHeight(LayoutParams.WRAP_CONTENT);  
        // Focusable, so the popup takes key events such as back; touches outside the window also
        // dismiss it.
        super.setFocusable(true);  
        super.setOutsideTouchable(true);  
        super.setAnimationStyle(R.style.shareAnimationStyle);
        // Fully transparent background; on older Android versions PopupWindow needs a background
        // drawable for outside-touch and back-key dismissal to work.
        super.setBackgroundDrawable(new ColorDrawable(0));  
          
  
  
    }  
    
    @SuppressWarnings("deprecation")
	public void show( View spinner, Object t) {  
        
    	// The chips must be built before measuring, since the measured scroll height depends on
    	// them.
    	initdata(t);
    	// measure(0, 0) passes UNSPECIFIED specs, so the ScrollView reports its full content
    	// height without any limit.
    	this.scroll_view.measure(0, 0); 
    	
    	// In subject mode the height is the screen height minus the scroll view's pivotY plus 50dp
    	// in px. For example, a 1920 screen, pivotY 400 and 50dp at 150px give 1670.
    	if(isSubject){
    		float yy = this.scroll_view.getPivotY();
    		
    		float sy = DemoApplication.getInstance().getScreenHeight()-yy;
    		int h = (int) sy + DensityUtil.dip2px(activity, 50f);
    		super.setHeight(h );
    	}else{
    		// For other data the height is capped at three fifths of the screen only when the
    		// content is taller, e.g. 1920 → 1152. Otherwise the height already set stays:
    		// WRAP_CONTENT at first, or an earlier cap or subject height.
    		if(this.scroll_view.getMeasuredHeight() > DemoApplication.getInstance().getScreenHeight()*3/5)
            	super.setHeight(DemoApplication.getInstance().getScreenHeight()*3/5 );
    	}
    	
    	// update applies the new size to the window if it is already showing.
    	super.update();
    	
        // A y offset of minus the anchor height lifts the popup's top to the anchor's top, so the
        // popup covers the anchor.
        super.showAsDropDown(spinner, 0,  
                -spinner.getHeight());   
       
        
    }  
  
    private void initdata(Object t) {
		// Only these two layouts are cleared here; flowlayout2area is handled solely by
		// initdata2areaorpart, and lastView is left as it was.
		flowlayout01.removeAllViews();
		flowlayout02.removeAllViews();
		if(t instanceof SubjectVo){
			isSubject = true;
			SubjectVo vo = (SubjectVo) t;
			List<SubjectVo.Subjects> tags = vo.getTags();
			List<SubjectVo.Disease> diseases = vo.getSick();
			view_bottom.setVisibility(View.VISIBLE);
			close_pop_subject.setVisibility(View.VISIBLE);
			// Tag chips go into flowlayout02. When the tags are null or empty, the department
			// views keep whatever visibility they had before.
			if(tags != null && !tags.isEmpty() ){
				rela_depart.setVisibility(View.VISIBLE);
				flowlayout02.setVisibility(View.VISIBLE);
				for (SubjectVo.Subjects vv: tags) {
					TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.flow_item_lable,
								flowlayout01, false);
					tv.setText(vv.getTag_name());
					tv.setTag(vv);
					tv.setOnClickListener(this);
					flowlayout02.addView(tv);
							
				}
			}
			// Disease chips go into flowlayout01; when there are none, the disease heading and its
			// layout are hidden.
			if(diseases != null && !diseases.isEmpty()){ 
				rela_disease.setVisibility(View.VISIBLE);
				flowlayout01.setVisibility(View.VISIBLE);
				for (SubjectVo.Disease vv: diseases) {
					TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.flow_item_lable,
								flowlayout01, false);
					tv.setText(vv.getSick_name());
					tv.setTag(vv);
					tv.setOnClickListener(this);
					flowlayout01.addView(tv);
							
				}
			}else{
				rela_disease.setVisibility(View.GONE);
				flowlayout01.setVisibility(View.GONE);
			}
			
		}else if(t instanceof AreaVo){
			// Area mode shows only flowlayout01 and the area section, with the close icon visible.
			isSubject = false;
			flowlayout01.setVisibility(View.VISIBLE);
			flowlayout02.setVisibility(View.GONE);
			view_bottom.setVisibility(View.GONE);
			rela_disease.setVisibility(View.GONE);
			rela_depart.setVisibility(View.GONE);
			close_pop_subject.setVisibility(View.VISIBLE);
			rela_area.setVisibility(View.VISIBLE);
			AreaVo vo = (AreaVo) t;
			List<AreaVo.Area> tags = vo.getArea();
			for (AreaVo.Area vv :tags) {
				TextView tv = (TextView) LayoutInflater.from(activity).inflate(
						R.layout.flow_item_lable, flowlayout01, false);
				tv.setText(vv.getName());
				tv.setTag(vv);
				tv.setOnClickListener(this);
				flowlayout01.addView(tv);
			}
		}
	}

	/**
	 * Does nothing when t is null. Height is capped at one fifth of the screen when the content is
	 * taller, e.g. screen 1920 → 384px. The width follows the anchor's measured width, and the
	 * popup sits directly below the anchor. isSubject is not touched here.
	 */
	public void show2area_part( View spinner, Object t, boolean isarea) {  
        if(t != null){
        	initdata2areaorpart(t, isarea);
        	this.scroll_view.measure(0, 0);
            
        	if(this.scroll_view.getMeasuredHeight() > DemoApplication.getInstance().getScreenHeight()*1/5)
            	super.setHeight(DemoApplication.getInstance().getScreenHeight()*1/5 );
            	
        	super.setWidth(spinner.getMeasuredWidth()); 
        	super.update();
        	
            super.showAsDropDown(spinner, 0,  
                    0);   
        }
       
        
    }

	/**
	 * The title and flowlayout2area are always shown, with the title text chosen by isarea. Only
	 * an AuthenAnchorVo produces chips: areas when isarea is true and tags otherwise. Any other
	 * type leaves the layout empty under the title.
	 */
	private void initdata2areaorpart(Object t, boolean isarea) {
		liner.setBackgroundResource(R.drawable.pop_shape_bg_color);
		part_desc_title.setVisibility(View.VISIBLE);
		flowlayout2area.setVisibility(View.VISIBLE);
		flowlayout2area.removeAllViews();
		if(isarea){
			part_desc_title.setText("请选择下列地区");
		}else{
			part_desc_title.setText("请选择下列科室");
		}
		
		if(t instanceof AuthenAnchorVo){
			AuthenAnchorVo vo = (AuthenAnchorVo) t;
			List<AuthenAnchorVo.Area> areas = vo.getAreas();
			List<AuthenAnchorVo.Tag> tag = vo.getTag();
			
			if(isarea){
				for (AuthenAnchorVo.Area vv: areas) {
					TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.flow_item_lable,
								flowlayout2area, false);
					tv.setText(vv.getName());
					tv.setTag(vv);
					tv.setOnClickListener(this);
					flowlayout2area.addView(tv);
				}
			}else{
				for (AuthenAnchorVo.Tag vv: tag) {
					TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.flow_item_lable,
								flowlayout2area, false);
					tv.setText(vv.getTag_name());
					tv.setTag(vv);
					tv.setOnClickListener(this);
					flowlayout2area.addView(tv);
				}
			}
		}
	
	}
  
    private Activity activity;  
    private SingleSelectionDlgCallBack callBack;
    @Override  
    public void dismiss() {  
        super.dismiss();  
    }  

    
    /** 
     * 确认按钮 
     */  
    private void confirm() { 
    	// onClick sets selectedTag just before every call, so the callback normally runs; the
    	// window is dismissed either way.
    	if(selectedTag != null){
    		callBack.callBack(selectedTag); 
    	}
        dismiss();  
    }
  
  
    @SuppressWarnings("deprecation")
	@Override  
    public void onClick(View v) {  
        // The close icon only dismisses and never calls back.
        switch (v.getId()) {  
        case R.id.close_pop_subject: 
        	dismiss();
            break;  
        default:  
        	if(v instanceof TextView){
        		// Only views carrying one of the five tag types count as chips; the close icon has
        		// already been caught above.
        		if(v.getTag() instanceof SubjectVo.Subjects || v.getTag() instanceof AreaVo.Area || v.getTag() instanceof SubjectVo.Disease || v.getTag() instanceof AuthenAnchorVo.Area || v.getTag() instanceof AuthenAnchorVo.Tag){
        			
        			// This is the first selection ever: the chip is highlighted and disabled. A
        			// disabled view no longer fires clicks, so the chosen chip cannot be tapped
        			// again.
        			if(lastView == null){
        				lastView = v;
        				((TextView)v).setTextColor(activity.getResources().getColor(R.color.c3));
        				v.setEnabled(false);
        			}else{ 
        				// lastView's tag is read only when it has the clicked chip's type;
        				// otherwise lastTag stays null.
        				String lastTag = null,nowTag = null;
        				if(v.getTag() instanceof SubjectVo.Subjects){
        					lastTag = lastView.getTag() instanceof SubjectVo.Subjects ? ((SubjectVo.Subjects)lastView.getTag()).getTag_name() : null;
        					nowTag = ((SubjectVo.Subjects)v.getTag()).getTag_name();
        				}else if(v.getTag() instanceof AreaVo.Area){
        					lastTag = lastView.getTag() instanceof AreaVo.Area ? ((AreaVo.Area)lastView.getTag()).getName() : null;
        					nowTag = ((AreaVo.Area)v.getTag()).getName();
        				}else if(v.getTag() instanceof SubjectVo.Disease){
        					lastTag = lastView.getTag() instanceof SubjectVo.Disease ? ((SubjectVo.Disease)lastView.getTag()).getSick_name() : null;
        					nowTag = ((SubjectVo.Disease)v.getTag()).getSick_name();
        				}else if(v.getTag() instanceof AuthenAnchorVo.Area){
        					lastTag = lastView.getTag() instanceof AuthenAnchorVo.Area ? ((AuthenAnchorVo.Area)lastView.getTag()).getName() : null;
        					nowTag = ((AuthenAnchorVo.Area)v.getTag()).getName();
        				}else if(v.getTag() instanceof AuthenAnchorVo.Tag){
        					lastTag = lastView.getTag() instanceof AuthenAnchorVo.Tag ? ((AuthenAnchorVo.Tag)lastView.getTag()).getTag_name() : null;
        					nowTag = ((AuthenAnchorVo.Tag)v.getTag()).getTag_name();
        				}
        				// If the name matches the last chip of the same type, return with no
        				// callback and no dismiss. lastView is not cleared when chips are rebuilt,
        				// so this can match a chip from an earlier show.
        				if(lastTag != null && lastTag.equals(nowTag)){
        					return;
        				}
        				((TextView)lastView).setTextColor(activity.getResources().getColor(R.color.text_color02));
        				lastView.setEnabled(true);
        				((TextView)v).setTextColor(activity.getResources().getColor(R.color.c3));
        				v.setEnabled(false);
        				lastView = v;
        			}
        			
        			// The tag is stored and confirm runs on both branches, including the first
        			// selection.
        			selectedTag = v.getTag();
	        		confirm();
	        	}
        	}
             
            break;  
        }  
    }

    

}

/*
 * Bottom popup offering two choices: tapping one sends TYPE_LIVE or TYPE_LECTURE to the
 * SingleSelectionDlgCallBack and then dismisses, while the cancel button only dismisses.
 */
package com.live.dyhz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.live.dyhz.R;

public class LivePopupWindow extends PopupWindow implements
        View.OnClickListener {  
	public static final String TYPE_LIVE = "type_live";
	public static final String TYPE_LECTURE = "type_lecture";
  
  
    private View layout; 
  
  
    public LivePopupWindow(  
            final Activity context, final SingleSelectionDlgCallBack callBack) {  
        super(context);  
        activity = context;
        this.callBack = callBack;
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // 找到布局和控件  


        layout = inflater.inflate(R.layout.live_pop_window, null);  
        // All three buttons share onClick and are told apart by id.
        layout.findViewById(R.id.pop_live).setOnClickListener(this);
        layout.findViewById(R.id.pop_lecture).setOnClickListener(this);
        layout.findViewById(R.id.cancle).setOnClickListener(this);
        // 设置按钮的点击事件  
  
        super.setContentView(layout);  
        /* 设置弹出窗口特征 */  
        // 设置视图  
  
        super.setWidth(LayoutParams.MATCH_PARENT); 
        // 设置弹出窗体的高  
        super.setHeight(LayoutParams.WRAP_CONTENT);  
        super.setFocusable(true);  
        super.setOutsideTouchable(true);  
        super.setAnimationStyle(R.style.giftpaintAnimationStyle);
        // Semi-transparent black (alpha 0xB0) sits behind the content; having a background
        // drawable also lets outside touches dismiss the popup on older Android versions.
        super.setBackgroundDrawable(new ColorDrawable(0xB0000000));  
          
  
  
    }  
    
    @SuppressWarnings("deprecation")
	public void show( View spinner) {  
          
	              
        // Height is reset to WRAP_CONTENT before each show. showAtLocation uses spinner only to
        // find its window and places the popup at that window's bottom.
        super.setHeight(LayoutParams.WRAP_CONTENT); 
    	super.update();
        super.showAtLocation(spinner, Gravity.BOTTOM, 0, 0);  
       
        
    }  
  
  
    private Activity activity;  
    private SingleSelectionDlgCallBack callBack;
    @Override  
    public void dismiss() {  
        super.dismiss();  
    }  
    
    public interface SingleSelectionDlgCallBack
	{
		public void callBack(String  type);
	}
  
  
    @Override  
    public void onClick(View v) {  
        switch (v.getId()) {  
        case R.id.pop_live: 
        	// The callback may be null; the popup still dismisses.
        	if(callBack!= null)
        	callBack.callBack(TYPE_LIVE);
        	dismiss();
            break; 
        case R.id.pop_lecture: 
        	if(callBack!= null)
        	callBack.callBack(TYPE_LECTURE);
        	dismiss();
            break;  
        case R.id.cancle: 
        	
        	dismiss();
            break;  
        
        default:  
        	
             
            break;  
        }  
    }

    

}

/*
 * Shows one row of tag chips for a tab type, and opens the full LablePopupWindow list when any
 * chip is tapped. For type "2" or "3", getLable posts a request and parses the reply into an
 * AreaVo or SubjectVo kept in obj; type "0" is first replaced by LiveFragment.lastPostion. On the
 * UI thread the row lays out only as many chips as an estimated width allows, followed by a "更多>>"
 * chip. The popup's selection is turned into a LiveHotService.download call.
 */
package com.live.dyhz.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.AreaVo;
import com.live.dyhz.bean.SubjectVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LiveHotService;
import com.live.dyhz.fragment.LiveFragment;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;

import java.util.List;

public class LableTopView extends FrameLayout implements
		View.OnClickListener {

	private FlowLayout flowlayout01; private String type;
	
	private Activity mActivity;
	private View view;
	private Object obj;
	LiveHotService service;




	/**
	 * Only this constructor inflates top_lable_item into this view and sets mActivity, type and
	 * service, which initview, the request and onClick rely on; the XML constructors do none of
	 * that.
	 */
	public LableTopView(Activity context, String indexType, LiveHotService service) {
		this(context, null);
		mActivity = context;
		this.type = indexType;
		this.service = service;
		view = View.inflate(context, R.layout.top_lable_item, this);
		initview();
	}

	public LableTopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LableTopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void refreshView(String type) {
		this.type = type;
		initview();
		
	}

	private void initview() {
		// Type "0" is swapped for the stored position so that the matching case below runs.
		if("0".equals(type)){
			type = LiveFragment.lastPostion+"";
		}
		flowlayout01 = (FlowLayout) view
				.findViewById(R.id.flowlayout01);
		// The row is emptied first, so types that send no request ("1", "4", "5" and any other)
		// end up blank.
		flowlayout01.removeAllViews();
		switch (type) {
		case "1":
			break;
		case "2":
			getLable(type);
			break;
		case "3":
			getLable(type);
			break;
		case "4":
			break;
		case "5":
			break;
		default:
			break;
		}
		
	}

	private void getLable(final String type) {
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		// The request body is {"data":{"style":...}}, with style "2" for type "3" and "1" for
		// anything else.
		jsonObject.put("style", "3".equals(type)?"2":"1");
		jsonObject2.put("data", jsonObject);
		KaiXinLog.d(getClass(), "----获取"+("3".equals(type)?"学科":"地区")+"分类标签---"+jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString() , FXConstant.URL_SEARCH_LIST, new OkHttpManager.OkCallBack() {
			// A failed request leaves the row empty and obj unchanged.
			@Override
			public void onFailure(String errorMsg) {
			}
			@Override
			public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
				// A result other than Res.OK only shows a toast with the server message.
				int result = jsonObject.getInteger("result");
				if(Res.OK == result){
					if("3".equals(type)){
						 String data = jsonObject.getString("data");
						 final SubjectVo vo = JSON.parseObject(data, SubjectVo.class);
						 // obj is stored before the UI-thread post, and onClick later hands it to
						 // the popup; chips are built only when the list is non-empty.
						 obj = vo;
						 mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(vo!= null && vo.getTags() != null && !vo.getTags().isEmpty()){
									getsubSubVo(vo.getTags());
								}
							}
						 });
					}else{
						 String data = jsonObject.getString("data");
						 final AreaVo vo = JSON.parseObject(data, AreaVo.class);
						 obj = vo;
						 mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(vo!= null && vo.getArea() != null && !vo.getArea().isEmpty()){
									getsubAreaVo(vo.getArea());
								}
							}
						 });
					}
						
				}else{
					DoControl.getInstance().showToast(Util.getMesg2JSONObject(jsonObject));
				}
			}
		});
	}
	
	private void getsubSubVo(List<SubjectVo.Subjects> t) {
		if(t != null && !t.isEmpty()){
			// nums is 13sp in px, rounded up, and is used as the width of one character. TW starts
			// at 30dp plus three characters, and each non-empty name adds length × nums + 30dp;
			// the loop stops once TW reaches the screen width. E.g. with nums 39, 30dp at 90px and
			// a 1080 screen, TW starts at 207. Five 2-character names take it to 1047 and the
			// sixth to 1215, so index is 5.
			int index = 0;
			int SW = DemoApplication.getInstance().getScreenWidth();
			int nums = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
			                                mActivity.getResources().getDisplayMetrics()));
			int TW = DensityUtil.dip2px(mActivity, 30F)+nums*3;
			for (SubjectVo.Subjects subjects : t) {
				String str = subjects.getTag_name();
				if(StringUtils.isEmpty(str)){
					continue;
				}
				TW += str.length() * nums + DensityUtil.dip2px(mActivity, 30F);
				if(TW>=SW){
					break;
				}
				index ++;
			}
			KaiXinLog.i(getClass(), "---计算后当前手机标签可显示数量----"+index);
			List<SubjectVo.Subjects> list = t;
			// index counts only non-empty names, yet it keeps that many leading entries of t,
			// empty ones included.
			if(t.size()>index){
				list = t.subList(0, index);
			}
			flowlayout01.removeAllViews();
			for (SubjectVo.Subjects vv: list) {
				TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.flow_item_lable,
							flowlayout01, false);
				tv.setText(vv.getTag_name());
				tv.setTag(vv);
				tv.setOnClickListener(this);
				flowlayout01.addView(tv);
						
			}
			// The trailing chip has no tag; onClick treats it like any other chip.
			TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.flow_item_lable,
						flowlayout01, false);
			tv.setText("更多>>");
			tv.setOnClickListener(this);
			flowlayout01.addView(tv);
			
		}
		
	}
	/**
	 * Uses the same width estimate and layout as getsubSubVo, applied to area names.
	 */
	private void getsubAreaVo(List<AreaVo.Area> t) {
		if(t != null && !t.isEmpty()){
			int index = 0;
			int SW = DemoApplication.getInstance().getScreenWidth();
			int nums = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
			                                mActivity.getResources().getDisplayMetrics()));
			int TW = DensityUtil.dip2px(mActivity, 30F)+nums*3;
			for (AreaVo.Area subjects : t) {
				String str = subjects.getName();
				if(StringUtils.isEmpty(str)){
					continue;
				}
				TW += str.length() * nums + DensityUtil.dip2px(mActivity, 30F);
				if(TW>=SW){
					break;
				}
				index ++;
			}
			KaiXinLog.i(getClass(), "---计算后当前手机标签可显示数量----"+index);
			List<AreaVo.Area> list = t;
			if(t.size()>index){
				list = t.subList(0, index);
			}
			flowlayout01.removeAllViews();
			for (AreaVo.Area vv: list) {
				TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.flow_item_lable,
							flowlayout01, false);
				tv.setText(vv.getName());
				tv.setTag(vv);
				tv.setOnClickListener(this);
				flowlayout01.addView(tv);
						
			}
			TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.flow_item_lable,
						flowlayout01, false);
			tv.setText("更多>>");
			tv.setOnClickListener(this);
			flowlayout01.addView(tv);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			if(v instanceof TextView){
				// Any chip, not just the trailing one, opens the popup with the whole obj. Nothing
				// happens until the request has filled obj.
				if(obj != null){
					KaiXinLog.i(getClass(), "-------展开标签-------");
					LablePopupWindow popupWindow = new LablePopupWindow(mActivity, new LablePopupWindow.SingleSelectionDlgCallBack() {
						@Override
						public void callBack(Object subject) {
							// Each choice calls download with "2" first and "1" last, and puts the
							// subject id, disease id or area postcode in its own argument
							// position; other types are ignored.
							if (subject != null) {
								if( subject instanceof SubjectVo.Subjects ) {
									service.download("2", null,
											false, false, null, ((SubjectVo.Subjects)subject).getId() , null, "1");
								}else if( subject instanceof SubjectVo.Disease ) {
									service.download("2", null,
											false, false, null, null, ((SubjectVo.Disease)subject).getId(), "1");
								}else if( subject instanceof AreaVo.Area ) {
									service.download("2", ((AreaVo.Area) subject).getPostcode(),
											false, false, null, null, null, "1");
								}
								
							}
						}
					});
					// A new popup is built on every tap and laid over this row.
					popupWindow.show(view, obj);
				}
				
				
			}
			break;
		}
	}
}

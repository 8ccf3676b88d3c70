/*
 * Shows a filterable, pull-to-refresh list of experts and lets the user follow one. Three filter
 * tabs (area, subject, disease) each set a search type through setCursorState, which highlights
 * the tab and asks ExpertsService to download. Tapping a tab also fetches its label list from the
 * server and opens a CustomDialog, and the choice made there downloads again with the picked id.
 * ExpertsService reports back through the Handler.Callback registered in initView, which fills or
 * clears the adapter and switches the pull modes. The service must be obtained before the first
 * setCursorState call, and the callback is removed in onDestroy.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.AnchorScreenAdapter;
import com.live.dyhz.bean.AreaVo;
import com.live.dyhz.bean.ExpertsListVo;
import com.live.dyhz.bean.ExpertsListVo.Expertsdata;
import com.live.dyhz.bean.SubjectVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.ExpertsService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.CustomDialog.SelectIDCallback;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.MesgView.RefreshListener;
import com.live.dyhz.view.TitleBarView;
import com.live.dyhz.view.TitleBarView.OnTitleBarClickListener;

import java.util.List;

public class AnChorexpertsScreenActivity extends BaseActivity{

	private FrameLayout fl_address,fl_department,fl_disease;
		
	private TextView tv_address,tv_department,tv_disease;
	
	private TitleBarView tab_anchor;
	
	private AnchorScreenAdapter anchorscreenAdapter;
	
	private MesgView mesgview;
	
	private PullToRefreshListView pull_refresh_list;
	
	private ListView actualListView;
	
	/**
	 * Id of the filter tab selected last, one of fl_address, fl_department or fl_disease;
	 * setCursorState, onClick and setBindDialog all write it.
	 */
	private int lastId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_screen);
		showStatusBarColor(R.color.style_theme_bg_color);
		initView();
	}
	
	private void initView(){
		fl_address = (FrameLayout)findViewById(R.id.fl_address);
		fl_department = (FrameLayout)findViewById(R.id.fl_department);
		fl_disease = (FrameLayout)findViewById(R.id.fl_disease);
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_department = (TextView)findViewById(R.id.tv_department);
		tv_disease = (TextView)findViewById(R.id.tv_disease);
		
		fl_address.setOnClickListener(this);
		fl_department.setOnClickListener(this);
		fl_disease.setOnClickListener(this);
		
		// The service must be assigned before setCursorState runs below, because that call already
		// triggers service.download; registering the callback here routes every result to
		// handleMessage.
		service = ExpertsService.getInstance();
		service.addCallback(callback);
		mesgview = (MesgView)findViewById(R.id.mesg_rela);
		mesgview.setOnRefreshlistener(new RefreshListener() {
			
			@Override
			public void refresh() {
				// The retry action in the message view re-runs the current list request through
				// service.refresh.
				if(service!=null){
					service.refresh();
				}
			}
		});
		pull_refresh_list = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		// BOTH allows pull-down refresh and pull-up paging; handleMessage later narrows it to
		// PULL_FROM_START once the service reports there are no more pages.
		pull_refresh_list.setMode(Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(AnChorexpertsScreenActivity.this, 
						System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME |DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The current mode tells which edge was pulled: the start reloads the list, and
				// the end appends the next page.
				if(pull_refresh_list.getCurrentMode()==Mode.PULL_FROM_START){
					service.refresh();
					KaiXinLog.i(getClass(), "--------下拉刷新----------");
				}else if(pull_refresh_list.getCurrentMode()==Mode.PULL_FROM_END){
					service.more();
					KaiXinLog.i(getClass(), "--------上拉加载更多----------");
				}
			}
		});
		actualListView = pull_refresh_list.getRefreshableView();
		actualListView.setOnItemClickListener(onitemclicklistener);
		// Starting on the area tab means the first list load uses search type "1".
		lastId = R.id.fl_address;
		setCursorState(lastId);
		tab_anchor = (TitleBarView)findViewById(R.id.tab_anchor);
		tab_anchor.setOnTitleBarClickListener(new OnTitleBarClickListener() {
			
			@Override
			public boolean clickItem(int type, View view) {
				if(type==TitleBarView.TYPE_LEFT_IMG){
					finish();
				}else if(type==TitleBarView.TYPE_RIGHT_TEXT){
					// The right text resets the filter to the area tab, which highlights it and
					// downloads again with type "1"; tab labels set earlier by the dialogs keep
					// their text.
					int clearId = R.id.fl_address;
					setCursorState(clearId);
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each tab first switches the highlight and downloads with its own type, then fetches the
		// labels for its picker; a quick second tap is ignored through isFastDoubleClick.
		case R.id.fl_address:
			
			if(!CommonUtil.isFastDoubleClick()){
				lastId = v.getId();
				setCursorState(lastId);
				getLable();	
			}
			
			break;
		case R.id.fl_department:
			
			if(!CommonUtil.isFastDoubleClick()){
				lastId = v.getId();
				setCursorState(lastId);
				// Department and disease share one label request, and the id passed along picks
				// which dialog opens when it returns.
				getLableClass(lastId);	
			}
			
            break;
		case R.id.fl_disease:
			
			if(!CommonUtil.isFastDoubleClick()){
				lastId = v.getId();
				setCursorState(lastId);
				getLableClass(lastId);	
			}
			
            break;	
		default:
			break;
		}
	}
	
	private OnItemClickListener onitemclicklistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(!CommonUtil.isFastDoubleClick()){
				// The adapter item at the tapped position is cast to Expertsdata, and its id goes
				// to the detail screen as "key_aid".
				ExpertsListVo.Expertsdata expertsdataInfo = (Expertsdata) parent.getAdapter().getItem(position);
				Intent intent = new Intent(AnChorexpertsScreenActivity.this, HomeDetailsActiviy.class);
				intent.putExtra("key_aid", expertsdataInfo.getId());
				AnChorexpertsScreenActivity.this.startActivity(intent);
			}
		}
	};
	
	private void getLable(){
		// Sends {"data":{"style":"1"}} to URL_SEARCH_LIST. On Res.OK the data string is parsed
		// into AreaVo, and the area dialog opens only if the area list is non-empty; otherwise
		// nothing is shown. Any other result code toasts the server message.
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("style", "1");
		jsonObject2.put("data",jsonObject);
		KaiXinLog.d(getClass(), "----获取地区分类标签---" + jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),FXConstant.URL_SEARCH_LIST, new OkHttpManager.OkCallBack() {
			
			@Override
			public void onResponse(JSONObject jsonObject) {
				int result = jsonObject.getInteger("result");
				if(Res.OK==result){
					String data = jsonObject.getString("data");
					final AreaVo vo = JSON.parseObject(data, AreaVo.class);
					// Building the dialog touches views, so it is posted through runOnUiThread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(vo!=null&&vo.getArea()!=null&&!vo.getArea().isEmpty()){
								showAreaVo(vo.getArea());
							}	
						}
					});
				}else{
					showToastUi(Util.getMesg2JSONObject(jsonObject));
				}
			}
			
			@Override
			public void onFailure(String errorMsg) {
				showToastUi(errorMsg);
			}
		});
	}
	
	/**
	 * Subject and disease lists from the latest style "2" response, read by setBindDialog.
	 */
	private List<SubjectVo.Subjects> tags; 
	
	private List<SubjectVo.Disease> diseases;
	
	private String search_type;
	
	/**
	 * Starts as null; setCursorState passes it along with search_type, while ids chosen in a
	 * dialog go straight to DownloadExpertsData.
	 */
	private String search_id = null;
	
	/**
	 * Same request shape as getLable but with style "2". One response carries both the tags and
	 * sick lists, so either tab can be served from it. A null parse result is dropped with no
	 * message, and non-OK results toast through DoControl.
	 */
	private void getLableClass(final int lastId){
		JSONObject jsonObject2 = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("style", "2");
		jsonObject2.put("data",jsonObject);
		KaiXinLog.d(getClass(), "----获取学科分类标签---" + jsonObject2.toJSONString());
		OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),FXConstant.URL_SEARCH_LIST, new OkHttpManager.OkCallBack() {
			
			@Override
			public void onResponse(JSONObject jsonObject) {
				int result = jsonObject.getInteger("result");
				if(Res.OK==result){
					String data = jsonObject.getString("data");
					final SubjectVo vo = JSON.parseObject(data, SubjectVo.class);
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(vo==null){return;}
							tags = vo.getTags();
							diseases=vo.getSick();
							setBindDialog(lastId);
						}
					});
				}else{
					DoControl.getInstance().showToast(Util.getMesg2JSONObject(jsonObject));
				}
			}
			
			@Override
			public void onFailure(String errorMsg) {
				showToastUi(errorMsg);
			}
		});
	}
	
	private void showAreaVo(List<AreaVo.Area> area){
		// Picking an area shows its title on the tab and downloads with type "1" and the chosen
		// id.
		new CustomDialog(this).SelecterAddress(area,new SelectIDCallback(){  
			@Override  
			public void selector(String id,String title) { 
				tv_address.setText(title);
				DownloadExpertsData("1",id);
			}  
        });
	}
	
	/***绑定弹出框**/
	private void setBindDialog(int lastId) {
		// Only the department and disease ids open a dialog; any other id does nothing here.
		this.lastId = lastId;
		if(lastId==R.id.fl_department){
			new CustomDialog(AnChorexpertsScreenActivity.this).SelectorDepartment(tags, new SelectIDCallback() {
				@Override
				public void selector(String id, String title) {
					tv_department.setText(title);
					DownloadExpertsData("2",id);
				}
			});
		}else if(lastId==R.id.fl_disease){
			new CustomDialog(AnChorexpertsScreenActivity.this).SelectorDisease(diseases, new SelectIDCallback() {
				@Override
				public void selector(String id, String title) {
					tv_disease.setText(title);
					DownloadExpertsData("3",id);
				}
			});
		}
		
		
	}
	
	/**
	 * Highlights one tab (icon_down arrow, colour c3) and greys the other two (icon_down_gray,
	 * colour c6). It then records search_type "1", "2" or "3" and starts a download. Any id that
	 * is neither fl_address nor fl_department falls into the disease branch and selects type "3".
	 */
	private void setCursorState(final int index){
		lastId = index;
		if(index==R.id.fl_address){
			Drawable drawable_normal = getResources().getDrawable(R.drawable.icon_down);
			Drawable drawable = getResources().getDrawable(R.drawable.icon_down_gray);
			drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
			// The grey arrow gets the normal arrow's bounds so both are drawn at the same size;
			// setCompoundDrawables needs bounds set beforehand.
			drawable.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
			tv_address.setCompoundDrawables(null, null, drawable_normal, null);
			tv_department.setCompoundDrawables(null, null, drawable, null);
			tv_disease.setCompoundDrawables(null, null, drawable, null);
			tv_address.setTextColor(getResources().getColor(R.color.c3));
			tv_department.setTextColor(getResources().getColor(R.color.c6));
			tv_disease.setTextColor(getResources().getColor(R.color.c6));
			search_type = "1";
			DownloadExpertsData(search_type, search_id);
		}else if(index==R.id.fl_department){
			Drawable drawable_normal = getResources().getDrawable(R.drawable.icon_down);
			Drawable drawable = getResources().getDrawable(R.drawable.icon_down_gray);
			drawable_normal.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
			drawable.setBounds(0, 0, drawable_normal.getMinimumWidth(), drawable_normal.getMinimumHeight());
			tv_department.setCompoundDrawables(null, null, drawable_normal, null);
			tv_address.setCompoundDrawables(null, null, drawable, null);
			tv_disease.setCompoundDrawables(null, null, drawable, null);
			tv_department.setTextColor(getResources().getColor(R.color.c3));
			tv_address.setTextColor(getResources().getColor(R.color.c6));
			tv_disease.setTextColor(getResources().getColor(R.color.c6));
			search_type = "2";
			DownloadExpertsData(search_type, search_id);
		}else{
			Drawable drawable_normal = getResources().getDrawable(R.drawable.icon_down);
			Drawable drawable = getResources().getDrawable(R.drawable.icon_down_gray);
			// In this branch both bounds come from the grey arrow's size instead.
			drawable_normal.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_disease.setCompoundDrawables(null, null, drawable_normal, null);
			tv_address.setCompoundDrawables(null, null, drawable, null);
			tv_department.setCompoundDrawables(null, null, drawable, null);
			tv_disease.setTextColor(getResources().getColor(R.color.c3));
			tv_address.setTextColor(getResources().getColor(R.color.c6));
			tv_department.setTextColor(getResources().getColor(R.color.c6));
			search_type = "3";
			DownloadExpertsData(search_type, search_id);
		}
	}
	/**
	 * Set in initView; onResume and DownloadExpertsData use it without a null check, so both rely
	 * on initView having run first.
	 */
	private ExpertsService service;
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads the list, including the first start right after
		// onCreate.
		service.refresh();
	}
	private void DownloadExpertsData(String search_type, String search_id){
		service.download(search_type, search_id);
	}	
	
	/**
	 * Receives ExpertsService result codes. OK results keep the list and clear the message view.
	 * FAIL and NODATA results on download or refresh clear the service data, notify the adapter so
	 * the list empties, and show the no-data view. After download results and after refresh or
	 * more success, the pull mode is set from isOver, so pull-up paging turns off once the service
	 * reports the end.
	 */
	private Handler.Callback callback = new Handler.Callback(){
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case ExpertsService.DOWNLOAD_OK:
				loadFail(false);
				// The adapter is built once around service.getVo(); later results only notify it,
				// which redraws whatever that list now holds.
				if(anchorscreenAdapter==null){
					anchorscreenAdapter = new AnchorScreenAdapter(AnChorexpertsScreenActivity.this, service.getVo());
					actualListView.setAdapter(anchorscreenAdapter);
					// The follow button in each row reports through
					// onRecyclerViewItemClickListener.
					anchorscreenAdapter.setItemClickListener(onRecyclerViewItemClickListener);
				}else{
					anchorscreenAdapter.notifyDataSetChanged();
				}
				
				if(service.isOver()){
					pull_refresh_list.setMode(Mode.PULL_FROM_START);
				}else{
					pull_refresh_list.setMode(Mode.BOTH);
				}
				break;
			case ExpertsService.DOWNLOAD_FAIL:
				loadNodata(true);
				service.cleardata();
				if(anchorscreenAdapter!=null){
					anchorscreenAdapter.notifyDataSetChanged();	
				}
				
				if(service.isOver()){
					pull_refresh_list.setMode(Mode.PULL_FROM_START);
				}else{
					pull_refresh_list.setMode(Mode.BOTH);
				}
				break;	
			case ExpertsService.DOWNLOAD_NODATA:
				service.cleardata();
				if(anchorscreenAdapter!=null){
					anchorscreenAdapter.notifyDataSetChanged();	
				}
				loadNodata(true);
				if(service.isOver()){
					pull_refresh_list.setMode(Mode.PULL_FROM_START);
				}else{
					pull_refresh_list.setMode(Mode.BOTH);
				}
				break;					
			case ExpertsService.REFRESH_OK:
				loadFail(false);
				pull_refresh_list.onRefreshComplete();
				if(anchorscreenAdapter!=null){
					anchorscreenAdapter.notifyDataSetChanged();	
				}
				
				if(service.isOver()){
					pull_refresh_list.setMode(Mode.PULL_FROM_START);
				}else{
					pull_refresh_list.setMode(Mode.BOTH);
				}
				break;
			// A failed or empty page load only stops the pull animation and keeps the rows already
			// shown.
			case ExpertsService.MORE_FAIL:
				loadFail(false);
				pull_refresh_list.onRefreshComplete();
				break;
			case ExpertsService.MORE_NODATA:
				loadFail(false);
				pull_refresh_list.onRefreshComplete();
				break;
			case ExpertsService.REFRESH_FAIL:
				loadNodata(true);
				pull_refresh_list.onRefreshComplete();
				service.cleardata();
				if(anchorscreenAdapter!=null){
					anchorscreenAdapter.notifyDataSetChanged();	
				}
				break;
			case ExpertsService.REFRESH_NODATA:
				loadNodata(true);
				pull_refresh_list.onRefreshComplete();
				service.cleardata();
				if(anchorscreenAdapter!=null){
					anchorscreenAdapter.notifyDataSetChanged();	
				}
				break;
			case ExpertsService.MORE_OK:
				loadFail(false);
				pull_refresh_list.onRefreshComplete();
				if(anchorscreenAdapter!=null){
					anchorscreenAdapter.notifyDataSetChanged();	
				}
				if(service.isOver()){
					pull_refresh_list.setMode(Mode.PULL_FROM_START);
				}else{
					pull_refresh_list.setMode(Mode.BOTH);
				}
				break;
			default:
				break;
			}
			return false;
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(service!=null){
			// Unregisters the callback added in initView, so the service stops delivering results
			// to this finished activity.
			service.removeCallback(callback);	
		}
	}
	
	/***主播选项事件***/
	private AnchorScreenAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = new AnchorScreenAdapter.OnRecyclerViewItemClickListener() {
		
		@Override
		public void onRecyclerViewItemClick(ExpertsListVo.Expertsdata expertsdata) {
			KaiXinLog.e(getClass(), "-----被关注的主播ID-----"+expertsdata.getId());
			follow2anchor(expertsdata);
		}
	};
	
	/**
	 * 关注主播
	 * @param expertsdata
	 */
	private void follow2anchor(final Expertsdata expertsdata) {
		// Posts {"data":{"follow": expert id, "fans": current member id}} to URL_FOLLOW_ANCHOR. On
		// Res.OK the new state is read from data.state and applied on the UI thread. If reading it
		// throws, the stack trace is printed and the row is not updated, but the server message is
		// still toasted.
		if(!CommonUtil.isFastDoubleClick()){
			JSONObject jsonObject2 = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("follow", expertsdata.getId());
			jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());
			jsonObject2.put("data",jsonObject);
			KaiXinLog.d(getClass(), "----关注主播----" + jsonObject2.toJSONString());
			OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					int result = jsonObject.getInteger("result");
					if(Res.OK==result){
						try {
							final int state = jsonObject.getJSONObject("data").getInteger("state");
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									UpdateState(state, expertsdata);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						toast(Util.getMesg2JSONObject(jsonObject));
					}else{
						toast(Util.getMesg2JSONObject(jsonObject));
					}
				}
				
				@Override
				public void onFailure(String errorMsg) {
					toast(errorMsg);
				}
			});
		}
		
	}
	
	/**
	 * UI 改变
	 * @param state 
	 * @param expertsdata 
	 */
	private void UpdateState(int state, Expertsdata expertsdata) {
		KaiXinLog.e("TAG", "----状态改变----"+state+"-----");
		// Writing the state onto the row's own object and notifying the adapter redraws that row's
		// follow state without reloading the list.
		expertsdata.setFollow_state(state);
		anchorscreenAdapter.notifyDataSetChanged();      
	}
	
	/**
	 * Passing false clears the message view; true shows the load-failure message.
	 */
	private void loadFail(boolean is){
		if(is){
			mesgview.loadfail();
		}else{
			mesgview.clearMsg();
		}
	}
	
	/**
	 * Passing false clears the message view; true shows the no-data message.
	 */
	private void loadNodata(boolean is){
		if(is){
			mesgview.loadNodata();
		}else{
			mesgview.clearMsg();
		}
	}
	
	
}

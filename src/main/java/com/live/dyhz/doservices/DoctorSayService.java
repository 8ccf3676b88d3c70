/*
 * Loads three kinds of doctor-talk data through DoControl: a paged project list, a banner list and
 * a top-of-list detail list, each held by its own inner helper. Replies come back to one Handler,
 * which routes them by task type to the helper that owns them. The helper stores the returned list
 * and broadcasts an int code to registered listeners, who then read the list through the public
 * getters. The banner and top helpers send their first request from their constructors, so the
 * first getInstance call already starts both loads, and each helper allows one pending request at
 * a time.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.DoctorSayVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生说
 *
 */

public class DoctorSayService {
    private static DoctorSayService instance;
    
    
    /***医生说目录*/
	public static final int  DOWNLOAD_OK=20481;  
	/**
	 * List codes come in three groups of OK, FAIL and NODATA for download, refresh and more,
	 * matching DoctorSay state 0, 1 and 2. ExpertsService and Home2HistoryService use the same
	 * values.
	 */
	public static final int DOWNLOAD_FAIL=20482;
	public static final int DOWNLOAD_NODATA=20483;
	public static final int REFRESH_OK=20484;  
	public static final int REFRESH_FAIL=20485; 
	public static final int REFRESH_NODATA=20486;
	public static final int MORE_OK=20487;  
	public static final int MORE_FAIL=20488; 
	public static final int MORE_NODATA=20489;
	
	/**医生说banner*/
	public static final int BANNER_OK=20496;
	
	/**医生说顶部*/
	public static final int TOP_OK=20497;
	
	/**医生说banner刷新*/
	public static final int BANNER_REFRESH_OK=20498;
	//医生说列表
	private DoctorSay  doctorSay;//医生说类
	//医生说首页轮播广告
	private DoctorSayB  doctorSayB;
	
	//医生说直播列表顶部的详情数据
	private DoctorSayT  doctorSayT;
    
    public static DoctorSayService getInstance() {
		if(instance==null){
			synchronized(DoctorSayService.class){
				if (instance == null) {
					instance = new DoctorSayService();
				}
			}
		}
		return instance;
	}

	
	/**
	 * Field initializers, including handler, run before this body, so the requests sent by the
	 * DoctorSayB and DoctorSayT constructors already have a handler to reply to.
	 */
	private DoctorSayService() {
		doctorSay=new DoctorSay();
		doctorSayB=new DoctorSayB();
		doctorSayT=new DoctorSayT();
	}

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST: // 医生说列表
					doctorSay.handleMessage(msgdata);
				break;
			case RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST: // 轮播广告
				doctorSayB.handleMessage(msgdata);
				break;
			case RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST: // 顶部详情
				doctorSayT.handleMessage(msgdata);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();


	public void addCallback(Handler.Callback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(Handler.Callback callback) {
		if (callback != null && callbacks.contains(callback)) {
			callbacks.remove(callback);
		}
	}

	public void pushMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		for (Handler.Callback callback : callbacks) {
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
	//=========================================================================//
	//-------------------------------------------医生说操作--------------------------//
	/**数据下载*/
	public void download(){
		doctorSay.download();
	
	}
	
	/** 刷新*/
	public void refresh(){
		doctorSay.refresh();
	}

	 /** 更多*/
	public void more(){
		doctorSay.more();
	}
	
	/**数据*/
	public List<DoctorSayVo.Project> getDoctorSayVo(){
		
		// May be null before the first successful reply. Each SUCCED reply replaces the reference
		// with that reply's object rather than appending to it.
		return doctorSay.projectList;
	}
	/**
	 * Empties the list in place, so a caller still holding the reference from getDoctorSayVo sees
	 * it emptied too.
	 */
	public void cleardata(){
		if(doctorSay.projectList!=null){
			doctorSay.projectList.clear();
		}
	}
	public boolean isOver(){
		return doctorSay.isOver;
	}
	
	
    private class DoctorSay {
    	private List<DoctorSayVo.Project> projectList;
    	private int state = 0;
        private boolean connect = false;
        private boolean isOver = true;

        private void download() {
			if (!connect) {
				state = 0;
				connect = true;
				// Download and refresh send the same request, and only state differs, which
				// selects the DOWNLOAD or REFRESH codes; more passes true instead.
				DoControl.getInstance().getProject(handler, false);
			}
		}

		/**
		 * 刷新所有数据
		 */
		private void refresh() {
			if (!connect) {
				state = 1;
				connect = true;
				DoControl.getInstance().getProject(handler, false);
			}
		}

		/**
		 * 更多，获取更多数据
		 */
		private void more() {
			if (!connect) {
				state = 2;
				connect = true;
				DoControl.getInstance().getProject(handler, true);
			}
		}

		/**
		 * 消息接收处理
		 * @param data
		 */
		private void handleMessage(MsgData data) {
			// Set on every reply, failures included, before the status is read; it is true only
			// when the message is exactly "yes".
			isOver = "yes".equals(data.getMsg());
			switch (data.getStatus()) {
			case SC.SUCCED: // 成功
				projectList = (List<DoctorSayVo.Project>)data.getObj();
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_OK);
					break;
				case 1:
					pushMessage(REFRESH_OK);
					break;
				case 2:
					pushMessage(MORE_OK);
					break;
				}
				
				break;
			case SC.FAIL: // 失败
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_FAIL);
					break;
				case 1:
					pushMessage(REFRESH_FAIL);
					break;
				case 2:
					pushMessage(MORE_FAIL);
					break;
				}
				break;
			case SC.NO_DATA: // 无数据
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_NODATA);
					break;
				case 1:
					pushMessage(REFRESH_NODATA);
					break;
				case 2:
					pushMessage(MORE_NODATA);
					break;
				}
				break;
			}
			connect = false;

		}

    }
    
    /**
     * 首页广告轮播接口
     */
   private class DoctorSayB{
    	private List<DoctorSayVo.Banner> bannerList;
    	private int state = 0;
    	private boolean connect = false;
		/**
		 * Runs during service construction. connect is still false here, so the banner request is
		 * always sent and its reply is handled with state 0.
		 */
		private DoctorSayB(){
			if (!connect) {
				state=0;
				connect = true;
				DoControl.getInstance().getBanner(handler,false);
			}

		}
		/**1是刷新*/
		private void DoctorSayBRefresh() {
			if (!connect) {
				state = 1;
				connect = true;
				DoControl.getInstance().getBanner(handler,false);
			}
		}
		
		//数据
		private void handleMessage(MsgData data){
			switch (data.getStatus()) {
			case SC.SUCCED: // 成功
				bannerList=(List<DoctorSayVo.Banner>)data.getObj();
				switch(state){
				case 0:
					pushMessage(BANNER_OK);
					break;
				case 1:
					// A refresh pushes BANNER_REFRESH_OK and then BANNER_OK, so listeners that
					// only watch BANNER_OK update after both the first load and a refresh.
					pushMessage(BANNER_REFRESH_OK);
					pushMessage(BANNER_OK);
					break;
				default:
					break;
				}
				break;
			// Any other status pushes nothing, so listeners are not told about a failed banner
			// load; connect is still cleared below.
			default:
				break;

			}
			connect = false;
		}
    }
   
   
	public List<DoctorSayVo.Banner> getDoctorSayBvo(){ return doctorSayB.bannerList;}
	public void refreshB(){doctorSayB.DoctorSayBRefresh();}
	/**
	 * Clears the banner list in place, and does nothing until a banner reply has arrived.
	 */
	public void clear(){if(doctorSayB.bannerList!=null)doctorSayB.bannerList.clear();}
	//===============================================================================================================//
    /***
     * 
     * 直播顶部详情
     *
     */
   private class  DoctorSayT{
  
       private List<DoctorSayVo.Top> topList;
   	   private int state = 0;
       private boolean connect = false;
   	   /**
   	    * No method here calls getTop again, so the top data is requested only once, when the
   	    * service is created, and state stays 0.
   	    */
   	   private DoctorSayT(){
	    	if (!connect) {
				state=0;
				connect = true;
			DoControl.getInstance().getTop(handler,false);
			}
	   }
		private void handleMessage(MsgData data){
			switch (data.getStatus()) {
			case SC.SUCCED: // 成功
				topList=(List<DoctorSayVo.Top>)data.getObj();
				switch(state){
				case 0:
					pushMessage(TOP_OK);
					break;
				default:
					break;

				}
				break;
			}
			connect = false;
		}
		
     }
    /**
     * Null until the top request succeeds.
     */
    public List<DoctorSayVo.Top> getDoctorSayTvo(){ return doctorSayT.topList;}
   
}

/*
 * Loads a paged social list through DoControl for a type string and reports each reply to the
 * registered callbacks as a code. download records the type, refresh repeats it and more requests
 * the next page. The handler passes each social-list reply to LiveHot, which stores the list, sets
 * isOver and pushes a code chosen from the status and the pending call. LiveHot's connect flag
 * allows one request at a time, and its state field (0 download, 1 refresh, 2 more) records which
 * call is pending.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.bean.MomentVo.SocialVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class SocialService {

	public static final int DOWNLOAD_OK = 20481;
	public static final int DOWNLOAD_FAIL = 20482;
	public static final int DOWNLOAD_NODATA = 20483;
	public static final int REFRESH_OK = 20484;
	public static final int REFRESH_FAIL = 20485;
	public static final int REFRESH_NODATA = 20486;
	public static final int MORE_OK = 20487;
	public static final int MORE_FAIL = 20488;
	public static final int MORE_NODATA = 20489;
	public static final int NOLOGIN = 20496;
	public static final int NO_NETWORK = 20497;

	private static SocialService instance;

	/**
	 * Bound to the Looper of the thread that first calls getInstance, since it is built without
	 * one; replies are handled there.
	 */
	private Handler handler = new Handler(){
		 public void handleMessage(Message msg) {
			    MsgData msgdata = (MsgData) msg.obj;
			    // request task type 4117: social list
			    switch (msgdata.getRq_type_task()) {
				    case RQ_TypeTask.RQ_SOCIAL_LIST:
				    	livehot.handleMessage(msgdata);
				        break;
				}
			   
			    super.handleMessage(msg);
			   }
	};
	private List<Callback> callbacks = new ArrayList<Callback>();
	
	private LiveHot livehot = new LiveHot();

	public static SocialService getInstance(){
		if(instance == null){
			synchronized (SocialService.class) {
				if(instance == null){
					instance = new SocialService();
				}
			}
		}
		return instance;
	}
	
	private SocialService(){
	}
	
	public void  addCallback(Callback callback){
		if(callback == null || callbacks.contains(callback)){
			return;
		}
		callbacks.add(callback);
	}
	
	public void removeCallback(Callback callback){
		if(callback == null || !callbacks.contains(callback)){
			return;
		}
		callbacks.remove(callback);
	}
	
	/**
	 * Calls each callback synchronously with a fresh Message carrying only what.
	 */
	public  void pushMessage(int what){
		Message msg = new Message();
		msg.what = what;
		
		for (Callback callback : callbacks) {
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Empties the stored list in place, so lists already returned by getVo become empty. type and
	 * isOver stay as they were.
	 */
	public void clearData(){
		
		if (livehot.volist != null) {
			livehot.volist.clear();
		}
	}
	
	public void download(String type, boolean is_lecture){
		livehot.download(type, is_lecture);
	}
	
	public void refresh(){
		livehot.refresh();
	}
	
	public void more(){
		livehot.more();
	}
	
	/**
	 * Returns the stored list or, before any successful reply, a new empty list that is not kept.
	 */
	public List<SocialVo> getVo(){
		return livehot.volist == null ? new ArrayList<SocialVo>() : livehot.volist;
	}
	
	public boolean isOver(){
		return livehot.isOver;
	}
	
	
	private class LiveHot{
		private int state = 0;
		private boolean connect = false;
		private boolean isOver = true;
		private String type;
		private List<SocialVo> volist;
		
		/**
		 * Ignored while a request is pending. type is stored so refresh and more send the same
		 * one.
		 */
		private void download(String type, boolean is_lecture){
			if(!connect){
				state = 0;
				connect = true;
				this.type = type;
				DoControl.getInstance().getSocialList(this.type, handler,false);
			}
		}
			
		private void refresh(){
			if(!connect){
				state = 1;
				connect = true;
				DoControl.getInstance().getSocialList(this.type, handler,false);
			}
		}
			
		private void more(){
			if(!connect){
				state = 2;
				connect = true;
				// true asks for the next page; download and refresh pass false.
				DoControl.getInstance().getSocialList(this.type, handler,true);
			}
		}
		
		/**
		 * isOver is taken from every reply's message text before the status is checked.
		 */
		private void handleMessage(MsgData data){
			isOver = "yes".equals(data.getMsg())? true:false;
		    
			// 8193 success, 8194 failure, 8195 no data, 8196 not logged in, 8198 no network
			switch (data.getStatus()) {
	            case SC.SUCCED:
                    // The reply list replaces the stored one after any successful call, including
                    // more.
                    volist = (List<SocialVo>) data.getObj();
	            	
	            	switch (state) {
					case 0:
						SocialService.this.pushMessage(DOWNLOAD_OK);
						break;
					case 1:
						SocialService.this.pushMessage(REFRESH_OK);
						break;
					case 2:
						SocialService.this.pushMessage(MORE_OK);
						break;
					default:
						break;
					}
	            	
	                break;
	            case SC.FAIL:
	            	switch (state) {
					case 0:
						SocialService.this.pushMessage(DOWNLOAD_FAIL);
						break;
					case 1:
						SocialService.this.pushMessage(REFRESH_FAIL);
						break;
					case 2:
						SocialService.this.pushMessage(MORE_FAIL);
						break;
					default:
						break;
					}
	            	
	                break;
	            case SC.NO_DATA:
	            	switch (state) {
					case 0:
						SocialService.this.pushMessage(DOWNLOAD_NODATA);
						break;
					case 1:
						SocialService.this.pushMessage(REFRESH_NODATA);
						break;
					case 2:
						SocialService.this.pushMessage(MORE_NODATA);
						break;
					default:
						break;
					}
					
					break;
                // NO_LOGIN and NO_NETWORK push their codes whatever state is, so a listener cannot
                // tell which call they answer.
                case SC.NO_LOGIN:
                	SocialService.this.pushMessage(NOLOGIN);
					break;
				case SC.NO_NETWORK:
					SocialService.this.pushMessage(NO_NETWORK);
					break;
				}	
				// Cleared after every reply, so a status with no matching case still unblocks the
				// next request.
				connect = false;				
		}
	}
	
	
}

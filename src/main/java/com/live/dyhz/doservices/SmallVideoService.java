/*
 * Runs two paged lists through DoControl: short videos for an aid and comments for an sid. Each
 * reply is reported to the registered callbacks as a code. Each list has its own task object,
 * which holds its key, the latest list, isOver, a connect flag allowing one request at a time, and
 * a state marking the pending call as download (0), refresh (1) or more (2). The shared handler
 * routes replies by task type to the matching task, which stores the result and pushes a code.
 * Both tasks push the same DOWNLOAD_*, REFRESH_* and MORE_* codes to one callback list, so a code
 * alone does not say which list answered.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.bean.ShortListVo.ShortsData;
import com.live.dyhz.bean.ShortcommentVo.CommentData;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoService {
	public static final int DOWNLOAD_OK = 20481;
	public static final int DOWNLOAD_FAIL = 20482;
	public static final int DOWNLOAD_NODATA = 20483;
	public static final int REFRESH_OK = 20484;
	public static final int REFRESH_FAIL = 20485;
	public static final int REFRESH_NODATA = 20486;
	public static final int MORE_OK = 20487;
	public static final int MORE_FAIL = 20488;
	public static final int MORE_NODATA = 20489;
	
	private static SmallVideoService instance;

	/**
	 * Built without a Looper, so it is bound to the thread that first calls getInstance, and
	 * replies are handled on that thread.
	 */
	private Handler handler = new Handler(){
		 public void handleMessage(Message msg) {
			    MsgData msgdata = (MsgData) msg.obj;
			    // request task type: 4146 short video list, 4147 comments
			    switch (msgdata.getRq_type_task()) {
				    case RQ_TypeTask.RQ_SHORT_LIST:
				    	Smalltask.handleMessage(msgdata);
				        break;
				    case RQ_TypeTask.RQ_DISCUSS_LIST:
				    	Distask.handleMessage(msgdata);
				        break;
				}
			   
			    super.handleMessage(msg);
			   }
	};
	private List<Callback> callbacks = new ArrayList<Callback>();
	
	private SmallVideoListTask Smalltask = new SmallVideoListTask();
	private DiscussTask Distask = new DiscussTask();
	
	
	public static SmallVideoService getInstance(){
		if(instance == null){
			synchronized (RankService.class) {
				if(instance == null){
					instance = new SmallVideoService();
				}
			}
		}
		return instance;
	}
	
	private SmallVideoService(){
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
	 * Calls each callback directly on the current thread with a fresh Message holding only what,
	 * in the order the callbacks were added.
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
	
	public void download(String aid){
		Smalltask.download(aid);
	}
	
	public void refresh(){
		Smalltask.refresh();
	}
	
	public void more(){
		Smalltask.more();
	}
	
	/**
	 * Returns the stored list itself. Unlike getDisVo, it returns null until the first successful
	 * video-list reply.
	 */
	public List<ShortsData> getVo(){
		return Smalltask.vo;
	}
	
	/**
	 * Empties the stored list in place, so a list already handed out by getVo is emptied too. aid,
	 * state and isOver are kept.
	 */
	public void clearVo(){
		if (Smalltask.vo != null) {
			Smalltask.vo.clear();
		}
	}
	
	public boolean isOver(){
		return Smalltask.isOver;
	}
	
	public void disclearVo(){
		if (Distask.vo != null) {
			Distask.vo.clear();
		}
	}

	public void Disdownload(String sid){
		Distask.Disdownload(sid);
	}
	
	public void Disrefresh(){
		Distask.refresh();
	}
	
	public void Dismore(){
		Distask.more();
	}
	
	public boolean DisisOver(){
		return Distask.isOver;
	}
	
	/**
	 * Falls back to a new empty list, not stored, while no comments have arrived.
	 */
	public List<CommentData> getDisVo(){
		return Distask.vo == null ? new ArrayList<CommentData>() : Distask.vo;
	}
	
	
	private class SmallVideoListTask{
		private List<ShortsData> vo;
		private int state = 0;
		private boolean connect = false;
		private boolean isOver = true;
		private String aid;
			
		/**
		 * Ignored while a video-list request is pending. Stores aid so refresh and more can repeat
		 * it.
		 */
		private void download(String aid){
			if(!connect){
				state = 0;
				connect = true;
				this.aid = aid;
				DoControl.getInstance().getShort(aid, handler,false);
			}
		}
			
		private void refresh(){
			if(!connect){
				state = 1;
				connect = true;
				DoControl.getInstance().getShort(aid, handler,false);
			}
		}
		
		
		private void more(){
			if(!connect){
				state = 2;
				connect = true;
				// true asks for the next page; download and refresh pass false.
				DoControl.getInstance().getShort(aid, handler, true);
			}
		}
		
		
		/**
		 * isOver follows the message text of every reply and is set before the status is checked,
		 * so a failed reply also changes it.
		 */
		private void handleMessage(MsgData data){
			isOver = "yes".equals(data.getMsg()) ? true : false;
				
			// 8193 success, 8194 failure, 8195 no data
			switch (data.getStatus()) {
	            case SC.SUCCED:
                    // Replaces the stored list with the reply's list, whether the pending call was
                    // download, refresh or more.
                    vo = (List<ShortsData>) data.getObj();
	            	
	            	switch (state) {
					case 0:
						SmallVideoService.this.pushMessage(DOWNLOAD_OK);
						break;
					case 1:
						SmallVideoService.this.pushMessage(REFRESH_OK);
						break;
					case 2:
						SmallVideoService.this.pushMessage(MORE_OK);
						break;
					default:
						break;
					}
	            	
	                break;
	            case SC.FAIL:
	            	switch (state) {
					case 0:
						SmallVideoService.this.pushMessage(DOWNLOAD_FAIL);
						break;
					case 1:
						SmallVideoService.this.pushMessage(REFRESH_FAIL);
						break;
					case 2:
						SmallVideoService.this.pushMessage(MORE_FAIL);
						break;
					default:
						break;
					}
	            	
	                break;
	            case SC.NO_DATA:
	            	switch (state) {
					case 0:
						SmallVideoService.this.pushMessage(DOWNLOAD_NODATA);
						break;
					case 1:
						SmallVideoService.this.pushMessage(REFRESH_NODATA);
						break;
					case 2:
						SmallVideoService.this.pushMessage(MORE_NODATA);
						break;
					default:
						break;
					}
					
					break;
				}	

				// Cleared for every reply, so even an unmatched status unblocks the next
				// video-list request.
				connect = false;				
		}
	}
		

	public class DiscussTask{
		private List<CommentData> vo;
		private int state = 0;
		private boolean connect = false;
		private boolean isOver = true;
		private String sid;
		
		private DiscussTask(){
		}
			
		/**
		 * Ignored while a comment request is pending. sid is kept for refresh and more, which send
		 * it again.
		 */
		private void Disdownload(String sid){
			if(!connect){
				state = 0;
				connect = true;
				this.sid = sid;
				DoControl.getInstance().getDiscuss(sid, handler,false);
			}
		}
			
		private void more(){
			if(!connect){
				state = 2;
				connect = true;
				DoControl.getInstance().getDiscuss(sid, handler, true);
			}
		}
		
			
		private void refresh(){
			if(!connect){
				state = 1;
				connect = true;
				DoControl.getInstance().getDiscuss(sid, handler,false);
			}
		}
		
		
		/**
		 * Uses the same status and state mapping as the video list; for example, state 2 with
		 * NO_DATA pushes MORE_NODATA (20489). The comment list is replaced only on SUCCED.
		 */
		private void handleMessage(MsgData data){
			isOver = "yes".equals(data.getMsg()) ? true : false;
				
			// 8193 success, 8194 failure, 8195 no data
			switch (data.getStatus()) {
	            case SC.SUCCED:
                    vo = (List<CommentData>) data.getObj();
	            	
	            	switch (state) {
					case 0:
						SmallVideoService.this.pushMessage(DOWNLOAD_OK);
						break;
					case 1:
						SmallVideoService.this.pushMessage(REFRESH_OK);
						break;
					case 2:
						SmallVideoService.this.pushMessage(MORE_OK);
						break;
					default:
						break;
					}
	            	
	                break;
	            case SC.FAIL:
	            	switch (state) {
					case 0:
						SmallVideoService.this.pushMessage(DOWNLOAD_FAIL);
						break;
					case 1:
						SmallVideoService.this.pushMessage(REFRESH_FAIL);
						break;
					case 2:
						SmallVideoService.this.pushMessage(MORE_FAIL);
						break;
					default:
						break;
					}
	            	
	                break;
	            case SC.NO_DATA:
	            	switch (state) {
					case 0:
						SmallVideoService.this.pushMessage(DOWNLOAD_NODATA);
						break;
					case 1:
						SmallVideoService.this.pushMessage(REFRESH_NODATA);
						break;
					case 2:
						SmallVideoService.this.pushMessage(MORE_NODATA);
						break;
					default:
						break;
					}
					
					break;
				}	

				// Cleared after every comment reply, matched or not, so the next comment call is
				// accepted.
				connect = false;				
		}

	}

}

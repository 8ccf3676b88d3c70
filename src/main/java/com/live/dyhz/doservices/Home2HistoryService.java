/*
 * Loads a paged list of past live rooms for a user id through DoControl and reports each reply as
 * an int code to registered listeners, who read the rooms through getVo. Unlike the other services
 * it is not a singleton: every instance has its own handler, listener list and LiveHot helper. The
 * handler binds to the looper of the thread that creates the instance. download records the user
 * id that refresh and more reuse.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页弹出 历史直播列表
 *
 */

public class Home2HistoryService {
    /***首页弹出 历史直播列表目录*/
	public static final int  DOWNLOAD_OK=20481;  
	/**
	 * Same values as DoctorSayService and ExpertsService; LiveHot state 0, 1 and 2 selects the
	 * download, refresh or more group.
	 */
	public static final int DOWNLOAD_FAIL=20482;
	public static final int DOWNLOAD_NODATA=20483;
	public static final int REFRESH_OK=20484;  
	public static final int REFRESH_FAIL=20485; 
	public static final int REFRESH_NODATA=20486;
	public static final int MORE_OK=20487;  
	public static final int MORE_FAIL=20488; 
	public static final int MORE_NODATA=20489;
	
	/**
	 * 历史直播
	 */
	private LiveHot livehot = new LiveHot();
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_HOME_HISTORY_LIST: // 历史直播列表请求
				livehot.handleMessage(msgdata);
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
	
	/**数据下载*/
	public void download(String userID){
		livehot.download(userID);
	
	}
	
	/** 刷新*/
	public void refresh(){
		livehot.refresh();
	}

	 /** 更多*/
	public void more(){
		livehot.more();
	}
	
	/**数据*/
	public List<RoomListVo.RoomVo> getVo(){
		
		// Before the first successful reply, a new empty list is returned each time; it is not
		// stored, so changes to it are lost.
		return livehot.volist==null?new ArrayList<RoomListVo.RoomVo>():livehot.volist;
	}
	public void cleardata(){
		if(livehot.volist!=null){
			livehot.volist.clear();
		}
	}
	public boolean isOver(){
		return livehot.isOver;
	}
	
	
    private class LiveHot {
    	private String id;
    	private List<RoomListVo.RoomVo> volist;
    	private int state = 0;
        private boolean connect = false;
        private boolean isOver = true;

        private void download(String userId) {
			if (!connect) {
				state = 0;
				connect = true;
				// Stored only when the request is sent; refresh and more before any download send
				// a null id.
				id=userId;
				DoControl.getInstance().getHome2history(userId, handler, false);
			}
		}

		/**
		 * 刷新所有数据
		 */
		private void refresh() {
			if (!connect) {
				state = 1;
				connect = true;
				DoControl.getInstance().getHome2history(id, handler, false);
			}
		}

		/**
		 * 更多，获取更多数据
		 */
		private void more() {
			if (!connect) {
				state = 2;
				connect = true;
				// true asks for the next page. Refresh sends false like download and differs only
				// in the codes pushed.
				DoControl.getInstance().getHome2history(id, handler, true);
			}
		}

		/**
		 * 消息接收处理
		 * @param data
		 */
		private void handleMessage(MsgData data) {
			// Updated on every reply, failures included; it is true only when the message is
			// exactly "yes".
			isOver = "yes".equals(data.getMsg());
			switch (data.getStatus()) {
			case SC.SUCCED: // 成功
				volist = (List<RoomListVo.RoomVo>)data.getObj();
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
			// Cleared for every status so the next request can be sent.
			connect = false;

		}

    }

}

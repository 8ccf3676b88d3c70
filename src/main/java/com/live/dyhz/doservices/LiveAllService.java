/*
 * Singleton that loads the full room list through DoControl.getRoomList2all and reports each
 * outcome to registered Handler.Callback listeners as an int code. download saves the filter in
 * the inner LiveHot, and refresh and more resend that same filter. LiveHot records which of the
 * three kinds of call is pending, so the reply can be turned into the matching OK, FAIL or NODATA
 * code. Replies arrive through handler, which passes only RQ_ROOM_LIST_2ALL messages on to
 * LiveHot. After a code arrives, callers read the results with getVo, isOver and getType.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;
import com.live.dyhz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveAllService {
	/**
	 * The codes come in three groups (DOWNLOAD, REFRESH, MORE), each with OK, FAIL and NODATA;
	 * LiveHot.state picks the group.
	 */
	public static final int DOWNLOAD_OK = 0x5001;
	public static final int DOWNLOAD_FAIL = 0x5002;
	public static final int DOWNLOAD_NODATA = 0x5003;
	public static final int REFRESH_OK = 0x5004;
	public static final int REFRESH_FAIL = 0x5005;
	public static final int REFRESH_NODATA = 0x5006;
	public static final int MORE_OK = 0x5007;
	public static final int MORE_FAIL = 0x5008;
	public static final int MORE_NODATA = 0x5009;
	
	private static LiveAllService instance;
	private LiveAllService(){

	}
	public static LiveAllService getInstance(){
		if(instance == null){
			synchronized(LiveAllService.class){
				if(instance == null){
					instance = new LiveAllService();
				}	
			}
		}
		return instance;
	}
	private class LiveHot	{
		private boolean is_lecture;
		/**
		 * 0 for download, 1 for refresh, 2 for more; it is set before each request so that
		 * handleMessage picks the matching group of codes.
		 */
		private int state = 0;
		private String now_status;
		private List<RoomListVo.RoomVo> volist;
		/**
		 * True while a request is pending. A download, refresh or more made in that time is
		 * dropped without notice until handleMessage clears the flag.
		 */
		private boolean connect = false; 
		private boolean isOver = true;
		private LiveHot(){
		}
		
		private int getLiveType(){
			// Example: "2" gives 2, while null, empty or non-numeric text gives 1.
			return !StringUtils.isEmpty(now_status) && StringUtils.isNumeric(now_status) ? Integer.parseInt(now_status):1;
		}
		private void download(String now_status,boolean is_lecture){
			if(!connect){
				state = 0;
				connect = true;
				this.now_status = now_status;
				this.is_lecture = is_lecture;
				// A status of "3" is sent as null; the stored now_status stays "3", so getType
				// still returns 3.
				DoControl.getInstance().getRoomList2all("3".equals(now_status) ? null: now_status,is_lecture,handler,false);
			}
		}
		private void refresh(){
			if(!connect){
				state = 1;
				connect = true;
				DoControl.getInstance().getRoomList2all("3".equals(now_status) ? null: now_status,is_lecture,handler,false);
			}
		}
		private void more(){
			if(!connect){
				state = 2;
				connect = true;
				// Uses the same stored filter as download, but passes true as the final flag where
				// download and refresh pass false.
				DoControl.getInstance().getRoomList2all("3".equals(now_status) ? null: now_status,is_lecture,handler,true);
			}
		}
		private void handleMessage(MsgData data){
			// Set from every reply before the status is checked, so a failed call also changes
			// isOver; only the exact text "yes" makes it true.
			isOver = "yes".equals(data.getMsg());
			switch(data.getStatus()){
			case SC.SUCCED://成功
				// The list is replaced only on success; FAIL and NO_DATA keep the previous list
				// for getVo.
				volist = (List<RoomListVo.RoomVo>) data.getObj();
				switch (state) {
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
			case SC.FAIL://失败
				switch (state) {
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
			case SC.NO_DATA://无数据
				switch (state) {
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
			// Cleared after any status, including ones the switch does not handle, so the next
			// call is accepted.
			connect = false;
		}
	}

	private LiveHot livehot = new LiveHot();
	/*****************handleMessage************************/
	private Handler handler = new Handler(){			
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_ROOM_LIST_2ALL:
				livehot.handleMessage(msgdata);
				break;
			}
			super.handleMessage(msg);
		}	
	};
	//////////////////////////////////////////////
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
		// Each callback runs synchronously on the handler's thread, and its return value is
		// ignored.
		for (Handler.Callback callback : callbacks) {
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
	
	//调用
	public void download(String now_status,boolean is_lecture){//now_status 为"3"时传空
		livehot.download(now_status,is_lecture);
	}
	public void refresh(){
		livehot.refresh();
	}
	public void more(){
		livehot.more();
	}
	public List<RoomListVo.RoomVo> getVo(){
		return livehot.volist;
	}
	public void cleardata(){
		// Clears the same list object that getVo hands out, so any caller holding it sees it
		// emptied.
		if(livehot.volist != null)livehot.volist.clear();
	}
	public boolean isOver(){
		return livehot.isOver;
	}
	public int getType(){
		return livehot.getLiveType();
	}
}

/*
 * Loads a filtered room list through DoControl.getRoomList and reports each outcome to registered
 * callbacks as an int code. download saves eight filter values in the inner LiveHot, and refresh
 * and more resend them, so both act on the filter of the last accepted download; before any
 * download they send nulls and false. There is no getInstance here, so each object built has its
 * own handler, pending flag, stored list and set of callbacks. Only RQ_ROOM_LIST replies reach
 * LiveHot, where the pending state picks one of nine codes.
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

public class LiveHotService {
	public static final int DOWNLOAD_OK = 0x5001;
	public static final int DOWNLOAD_FAIL = 0x5002;
	public static final int DOWNLOAD_NODATA = 0x5003;
	public static final int REFRESH_OK = 0x5004;
	public static final int REFRESH_FAIL = 0x5005;
	public static final int REFRESH_NODATA = 0x5006;
	public static final int MORE_OK = 0x5007;
	public static final int MORE_FAIL = 0x5008;
	public static final int MORE_NODATA = 0x5009;

	
	private class LiveHot	{
		/**
		 * 0 for download, 1 for refresh, 2 for more; it chooses which group of codes handleMessage
		 * sends.
		 */
		private int state = 0;
		private String now_status,postcode,id,tags,sick,hide_yg;
		private List<RoomListVo.RoomVo> volist;
		private boolean isHot,is_lecture;
		/**
		 * Guards a single pending request: while it is true, download, refresh and more return
		 * without doing anything.
		 */
		private boolean connect = false; 
		private boolean isOver = true;
		/**
		 * The filter values are stored only when the request is accepted, so a call made while
		 * another is pending loses its filter as well.
		 */
		private void download(String now_status,String postcode,boolean isHot,boolean is_lecture,String id,String tags,String sick,String hide_yg){
			if(!connect){
				state = 0;
				connect = true;
				this.now_status = now_status;
				this.postcode = postcode;
				this.id = id;
				this.tags = tags;
				this.sick = sick;
				this.hide_yg = hide_yg;
				this.isHot = isHot;
				this.is_lecture = is_lecture;
				DoControl.getInstance().getRoomList(now_status,postcode,isHot,is_lecture,id,tags,sick,hide_yg,handler,false);
			}
		}
		private void refresh(){
			if(!connect){
				state = 1;
				connect = true;
				DoControl.getInstance().getRoomList(now_status,postcode,isHot,is_lecture,id,tags,sick,hide_yg,handler,false);
			}
		}
		private void more(){
			if(!connect){
				state = 2;
				connect = true;
				// The final flag is true here and false for download and refresh; all other
				// arguments are the stored filter.
				DoControl.getInstance().getRoomList(now_status,postcode,isHot,is_lecture,id,tags,sick,hide_yg,handler,true);
			}
		}
		private void handleMessage(MsgData data){
			// Only the exact text "yes" makes isOver true; it is updated on every reply, even a
			// failure.
			isOver = "yes".equals(data.getMsg());
			switch(data.getStatus()){
			case SC.SUCCED://成功
				// Replaced only on success; after FAIL or NO_DATA, getVo still returns the earlier
				// list.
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
			// Reset whatever the status is, so an unexpected status does not block later requests.
			connect = false;
		}
	}
	/**
	 * Starts a download with status "1", null for every string filter and false for both flags.
	 */
	private void reloading(){
		download("1",null, false,false, null, null, null,null);
	}
	private LiveHot livehot = new LiveHot();
	/*****************handleMessage************************/
	private Handler handler = new Handler(){			
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_ROOM_LIST:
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
		// Callbacks run in the order they were added, synchronously, on the thread that delivered
		// the reply.
		for (Handler.Callback callback : callbacks) {
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
	
	//调用
	public void download(String now_status,String postcode, boolean isHot,boolean is_lecture,String id,String tags,String sick,String hide_yg){
		livehot.download(now_status,postcode, isHot,is_lecture,id,tags,sick,hide_yg);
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
		// Empties the list in place, which also affects any reference a caller got from getVo.
		if(livehot.volist != null)livehot.volist.clear();
	}
	public boolean isOver(){
		return livehot.isOver;
	}
}

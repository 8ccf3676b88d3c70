/*
 * Singleton that fetches the live-or-playback list through DoControl.getLiveOrBack and sends the
 * outcome to registered callbacks as an int code. The request takes no filter: download and
 * refresh send the same request and differ only in the code group reported, while more sets the
 * final flag to true. The inner LivingList tracks the pending call kind and keeps the last list
 * received. Only RQ_LIVEADDBACK_LIST replies are routed to it.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class LivingListService {
	public static final int DOWNLOAD_OK = 0x5001;
	public static final int DOWNLOAD_FAIL = 0x5002;
	public static final int DOWNLOAD_NODATA = 0x5003;
	public static final int REFRESH_OK = 0x5004;
	public static final int REFRESH_FAIL = 0x5005;
	public static final int REFRESH_NODATA = 0x5006;
	public static final int MORE_OK = 0x5007;
	public static final int MORE_FAIL = 0x5008;
	public static final int MORE_NODATA = 0x5009;

	private static LivingListService instance;
	private LivingListService(){

	}
	public static LivingListService getInstance(){
		if(instance == null){
			synchronized(LivingListService.class){
				if(instance == null){
					instance = new LivingListService();
				}	
			}
		}
		return instance;
	}
	private class LivingList	{
		/**
		 * 0, 1 or 2 for download, refresh or more; it is read in handleMessage to pick DOWNLOAD_*,
		 * REFRESH_* or MORE_*.
		 */
		private int state = 0;
		private List<LiveVo.LiveInfo> voList;
		/**
		 * Lets only one request be pending; other calls are ignored until a reply resets it.
		 */
		private boolean connect = false; 
		private boolean isOver = true;
		private LivingList(){
		}
		
		private void download(){
			if(!connect){
				state = 0;
				connect = true;
				DoControl.getInstance().getLiveOrBack(handler,false);
			}
		}
		private void refresh(){
			if(!connect){
				state = 1;
				connect = true;
				// The same request as download; only state differs, so the reply is reported as
				// REFRESH_*.
				DoControl.getInstance().getLiveOrBack(handler,false);
			}
		}
		private void more(){
			if(!connect){
				state = 2;
				connect = true;
				DoControl.getInstance().getLiveOrBack(handler,true);
			}
		}
		private void handleMessage(MsgData data){
			// Taken from every reply before the status switch; only the text "yes" sets it.
			isOver = "yes".equals(data.getMsg());
			switch(data.getStatus()){
			case SC.SUCCED://成功
				// The list is replaced only on success; FAIL and NO_DATA leave the old list in
				// place.
				voList = (List<LiveVo.LiveInfo>) data.getObj();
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
			// Cleared for every status, handled or not.
			connect = false;
		}
	}
	private LivingList livingList = new LivingList();
	/*****************handleMessage************************/
	private Handler handler = new Handler(){			
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_LIVEADDBACK_LIST:
				livingList.handleMessage(msgdata);			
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
		// Each listener runs synchronously in the order it was added.
		for (Handler.Callback callback : callbacks) {
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
	
	//调用
	public void download(){
		livingList.download();
	}
	public void refresh(){
		livingList.refresh();
	}
	public void more(){
		livingList.more();
	}
	public List<LiveVo.LiveInfo> getVo(){
		return livingList.voList;
	}
	public void cleardata(){
		// Clears the shared list that getVo returns.
		if(livingList.voList != null)livingList.voList.clear();
	}
	public boolean isOver(){
		return livingList.isOver;
	}
}

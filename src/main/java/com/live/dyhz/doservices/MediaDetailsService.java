/*
 * Singleton that turns RQ_SOCIAL_LIST replies arriving on its handler into one of four codes for
 * registered Handler.Callback listeners. It keeps the list from the last successful reply for
 * getVo. A connect flag in the inner LiveHot is set by download and cleared by each reply.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class MediaDetailsService {
	public static final int DOWNLOAD_OK = 0x5001;
	public static final int DOWNLOAD_FAIL = 0x5002;
	public static final int DOWNLOAD_NODATA = 0x5003;
	/**
	 * Sent when the reply status is NO_LOGIN; the other three codes match those of the other list
	 * services.
	 */
	public static final int NOLOGIN = 0x5010;

	private static MediaDetailsService instance;
	private MediaDetailsService(){

	}
	public static MediaDetailsService getInstance(){
		if(instance == null){
			synchronized(MediaDetailsService.class){
				if(instance == null){
					instance = new MediaDetailsService();
				}	
			}
		}
		return instance;
	}
	private class LiveHot	{
		private int state = 0;
		private List<MediaVo> volist;
		private boolean connect = false; 
		private boolean isOver = true;
		private LiveHot(){
		}
		
		private void download(String vid){
			if(!connect){
				state = 0;
				connect = true;
			}
		}
		private void handleMessage(MsgData data){
			// Four statuses are handled here; any other status clears connect without notifying
			// anyone.
			switch(data.getStatus()){
			case SC.SUCCED://成功
				// Replaced only on success, so after FAIL, NO_DATA or NO_LOGIN getVo returns the
				// earlier list.
				volist = (List<MediaVo>) data.getObj();
				pushMessage(DOWNLOAD_OK);
				break;
			case SC.FAIL://失败
				pushMessage(DOWNLOAD_FAIL);
				break;
			case SC.NO_DATA://无数据
				pushMessage(DOWNLOAD_NODATA);
				break;
			case SC.NO_LOGIN://未登录
				pushMessage(NOLOGIN);
				break;
			}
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
			case RQ_TypeTask.RQ_SOCIAL_LIST:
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
		// Each callback runs synchronously, in the order it was added.
		for (Handler.Callback callback : callbacks) {
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
	
	//调用
	public void download(String vid){
		livehot.download(vid);
	}
	
	public List<MediaVo> getVo(){
		return livehot.volist;
	}
	
	public boolean isOver(){
		return livehot.isOver;
	}
}

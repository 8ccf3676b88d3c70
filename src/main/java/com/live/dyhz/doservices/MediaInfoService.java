/*
 * Singleton that loads the detail data for one media item and broadcasts each outcome to
 * registered callbacks. Calls to download, refresh and more are forwarded to the inner MediaInfo.
 * MediaInfo marks a request as in flight and asks DoControl to fetch, passing this service's
 * handler. The handler routes the reply back to MediaInfo. MediaInfo then stores the data, records
 * whether more remains, and turns the status and request kind into one message code for
 * pushMessage.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.bean.MediaInfoVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class MediaInfoService {
	//首次进入的时候下载的消息
	public static final int DOWNLOAD_OK = 0x5001;
	public static final int DOWNLOAD_FAIL = 0x5002;
	public static final int DOWNLOAD_NODATA = 0x5003;
	//刷新时返回的消息
	public static final int REFRESH_OK = 0x5004;
	public static final int REFRESH_FAIL = 0x5005;
	public static final int REFRESH_NODATA = 0x5006;
	//点击加载更多时返回的消息
	public static final int MORE_OK = 0x5007;
	public static final int MORE_FAIL = 0x5008;
	public static final int MORE_NODATA = 0x5009;
	//没有登录
	public static final int NOLOGIN = 0x5010;
	
	/**
	 * Receives replies from DoControl. Only replies tagged RQ_MEDIA_INFO reach MediaInfo; other
	 * request types go straight to the default handling.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch(msgdata.getRq_type_task()){
			case RQ_TypeTask.RQ_MEDIA_INFO :
				livehot.handleMessage(msgdata);
				break;
			}
			super.handleMessage(msg);
		}
	};
	private static MediaInfoService instance;
	/**
	 * addCallback keeps nulls and duplicates out of this list, and pushMessage walks it in
	 * registration order.
	 */
	private List<Callback> callbacks = new ArrayList<Callback>();
	private MediaInfo livehot;
	private MediaInfoService(){
		livehot = new MediaInfo();
	};
	public static MediaInfoService getInstance(){
		if(instance == null){
			synchronized (MediaInfoService.class) {
				if(instance == null){
					instance = new MediaInfoService();
				}
			}
		}
		return instance;
	}
	public void addCallback(Callback callback){
		if(callback!=null && !callbacks.contains(callback)){
			callbacks.add(callback);
		}
	}
	public void removeCallback(Callback callback){
		if(callback!=null && callbacks.contains(callback)){
			callbacks.remove(callback);
		}
	}
	/**
	 * Each callback gets only the what code, synchronously. Listeners must read the data back
	 * through getVo, getlistVo and isOver.
	 */
	public void pushMessage(int what){
		Message msg = new Message();
		msg.what = what;
		Callback c;
		for(int i = 0;i<callbacks.size();i++){
			c = callbacks.get(i);
			if(c!=null){
				c.handleMessage(msg);
			}
		}
	}
	public void download(String vid){
		livehot.download(vid);
	}
	public void refresh(){
		livehot.refresh();
	}
	public void more(){
		livehot.more();
	}
	public List<MediaInfoVo.MediaInfo> getlistVo(){
		// Null until the first successful reply. A failed reply leaves the last good data in
		// place.
		return livehot.mediainfo==null?null:livehot.mediainfo.getComment();
	}
	public MediaInfoVo getVo(){
		return livehot.mediainfo;
	}
	public boolean isOver(){
		return livehot.isOver;
	}
	/**
	 * connect works as a busy flag: a download, refresh or more issued while a reply is pending is
	 * dropped without notice. state records which kind was sent, so the reply maps to the matching
	 * code.
	 */
	private class MediaInfo{
		private int state = DOWNLOAD;
		private boolean connect = false;
		private String vid;
		private MediaInfoVo mediainfo;
		private boolean isOver = true;
		private final static int DOWNLOAD = 0;
		private final static int REFRESH = 1;
		private final static int MORE = 2;
		private void download(String vid){
			if (!connect) {
				state = DOWNLOAD;
				this.vid = vid;
				connect = true;
				DoControl.getInstance().getMediaInfo(vid, handler,false);
			}
		}
		/**
		 * Reuses the vid from the last download, which is null if download was never called. This
		 * is the only call that passes true to DoControl.
		 */
		private void more(){
			if (!connect) {
				state = MORE;
				connect = true;
				DoControl.getInstance().getMediaInfo(vid, handler,true);
			}
		}
		private void refresh(){
			if (!connect) {
				state = REFRESH;
				connect = true;
				DoControl.getInstance().getMediaInfo(vid, handler,false);
			}
		}
		private void handleMessage(MsgData msg){
			//当返回为是时，表示所有详情数据已经加载完毕，那么之后就不在下载数据，如果是否时，则表示还有数据
			isOver = "yes".equals(msg.getMsg())?true:false;
			switch (msg.getStatus()) {
			case SC.SUCCED:
				mediainfo = (MediaInfoVo) msg.getObj();
				switch (state) {
				case DOWNLOAD:
					pushMessage(DOWNLOAD_OK);
					break;
				case REFRESH:
					pushMessage(REFRESH_OK);
					break;
				case MORE:
					pushMessage(MORE_OK);
					break;
				}
				break;
			case SC.FAIL:
				switch (state) {
				case DOWNLOAD:
					pushMessage(DOWNLOAD_FAIL);
					break;
				case REFRESH:
					pushMessage(REFRESH_FAIL);
					break;
				case MORE:
					pushMessage(MORE_FAIL);
					break;
				}
				break;
			case SC.NO_DATA:
				switch (state) {
				case DOWNLOAD:
					pushMessage(DOWNLOAD_NODATA);
					break;
				case REFRESH:
					pushMessage(REFRESH_NODATA);
					break;
				case MORE:
					pushMessage(MORE_NODATA);
					break;
				}
				break;
			// Sent whatever kind of request was pending, and mediainfo is left unchanged.
			case SC.NO_LOGIN:
				pushMessage(NOLOGIN);
				break;
			}
			// Cleared after any status, even one that matches no case. Without this, every later
			// request would be ignored.
			connect = false;
		}
	}
}

/*
 * Sends three user-profile requests (fetch info, update info, upload a base64 picture) through
 * DoControl and turns each reply into an int code broadcast to registered listeners. Public
 * methods forward to the inner Detail, which records which request is in flight and holds a busy
 * flag. The reply reaches the private Handler, which routes it by task type back to Detail. Detail
 * then maps the reply status and the recorded request to a code for pushMessage, and calls made
 * while a request is pending are dropped.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.MemberVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

/***
 * 顶级控制类，负责具体控制ui
 */
public class DetailService {

	private static DetailService instance;
	
	/**
	 * Result codes carried in Message.what. LayerService uses the values 1 to 3 for different
	 * events, so a listener must know which service it registered with.
	 */
	public static final int DETAIL_GET_INFO_OK = 1;
	
	public static final int DETAIL_GET_INFO_FAIL = 2;
	
	public static final int DETAIL_UPDATE_INFO_OK = 3;
	
	public static final int DETAIL_UPDATE_INFO_FAIL = 4;
	
	public static final int DETAIL_UPLOAD_PICTURE_OK = 5;
	
	public static final int DETAIL_UPLOAD_PICTURE_FAIL = 6;
	
	public static final int DETAIL_NOT_LOGIN = 7;
	
	public static final int DETAIL_UODATE_VIEW = 8;
	
	private Detail detail;//信息修改类
	
	public static DetailService getInstance() {
		if(instance==null){
			synchronized(LayerService.class){
				if (instance == null) {
					instance = new DetailService();
				}
			}
		}
		return instance;
	}

	
	/**
	 * Pushes DETAIL_UODATE_VIEW straight to listeners without sending any request.
	 */
	public void updateView(){
		pushMessage(DETAIL_UODATE_VIEW);
	}
	

	private DetailService() {
		detail=new Detail();
	}

	
	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance.
	 * Replies carry a MsgData in obj, and task types other than the three below are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			
			// 获取、修改用户信息及上传头像的请求
			case RQ_TypeTask.RQ_GET_USERINFO:
			case RQ_TypeTask.RQ_UPDATE_USERINFO:
			case RQ_TypeTask.RQ_UPLOAD_PICTURE:
				detail.handleMessage(msgdata);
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

	/**
	 * Listeners are called synchronously on the caller's thread with a new Message whose only set
	 * field is what.
	 */
	public void pushMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		for (Handler.Callback callback : callbacks) {
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
	
    public void getUserInfo(){
    	detail.getUserInfo();
    }
    
    public void updateUserInfo(MemberVo updateVo){
    	detail.updateUserInfo(updateVo);
    }
    public void uploadImagePicture(String base64imgStr){
    	detail.uploadImagePicture(base64imgStr);
    }
    
    
    private class Detail {
    	
    	private int state=0;

		private boolean connect = false;
		
		/**
		 * 获取用户个人信息
		 */
		private void getUserInfo() {
			// While a request is pending, the call is dropped and no code is pushed; state 0 later
			// selects the GET_INFO codes.
			if (!connect) {
				state=0;
				connect = true;
				DoControl.getInstance().getUserInfo(handler);
			}
		}
		
		private void updateUserInfo(MemberVo updateVo){
			if (!connect) {
				state=1;
				connect = true;
				DoControl.getInstance().updateUserInfo(updateVo, handler);
			}
		}
		private void uploadImagePicture(String base64Str){
			if (!connect) {
				state=2;
				connect = true;
				DoControl.getInstance().uploadPicture(base64Str, handler);
			}
		}
    	

    	/** 具体接受处理的地方也在这里*/
    	private void handleMessage(MsgData data) {
    		// For example, updateUserInfo sets state 1, so a SUCCED reply pushes
    		// DETAIL_UPDATE_INFO_OK (3) and a FAIL reply pushes DETAIL_UPDATE_INFO_FAIL (4);
    		// NO_LOGIN pushes DETAIL_NOT_LOGIN whatever the state.
    		switch(data.getStatus()){
    		case SC.SUCCED: // 成功
    			switch(state){
    			case 0:
    				pushMessage(DETAIL_GET_INFO_OK);
    				break;
    			case 1:
    				pushMessage(DETAIL_UPDATE_INFO_OK);
    				break;
    			case 2:
    				pushMessage(DETAIL_UPLOAD_PICTURE_OK);
    				break;
    			}
    			break;
    		case SC.FAIL: // 失败
    			switch(state){
    			case 0:
    				pushMessage(DETAIL_GET_INFO_FAIL);
    				break;
    			case 1:
    				pushMessage(DETAIL_UPDATE_INFO_FAIL);
    				break;
    			case 2:
    				pushMessage(DETAIL_UPLOAD_PICTURE_FAIL);
    				break;
    			}
    			break;
    		case SC.NO_LOGIN: // 未登录
    			pushMessage(DETAIL_NOT_LOGIN);
				break;
    		}
			// Cleared for every status, including ones no case matches, so the next request can be
			// sent.
			connect = false;
    		
    	}
    
    }

}

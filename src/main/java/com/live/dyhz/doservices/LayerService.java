/*
 * Creates a live chat room and starts or ends its stream through DoControl, reporting results as
 * int codes to registered listeners. Room creation is two chained requests: on a successful create
 * reply, the inner Layer stores the returned PushVo and at once sends the start-stream request.
 * Only that second success pushes Layer_CAHT_ROOM_CREATE_OK. A FAIL at any step stores the
 * server's message for getFailMsg and pushes Layer_CAHT_ROOM_CREATE_FAIL, and calls made while a
 * request is pending are dropped.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.PushVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;
import com.live.dyhz.utils.KaiXinLog;

import java.util.ArrayList;
import java.util.List;

/***
 * 顶级控制类，负责具体控制ui
 */
public class LayerService {

	private static LayerService instance;
	
	public static final int Layer_CAHT_ROOM_CREATE_OK = 1;
	
	public static final int Layer_CAHT_ROOM_CREATE_FAIL = 2;
	
	public static final int Layer_CAHT_ROOM_CREATE_NOT_LOGIN = 3;
	
	private final Layer layer;
	/**
	 * Set only on FAIL replies and never cleared, so after a later success it still holds the
	 * earlier message.
	 */
	private String failMsg;//最近一次失败的原因（服务器的提示）
	
	
	public static LayerService getInstance() {
		if(instance==null){
			synchronized(LayerService.class){
				if (instance == null) {
					instance = new LayerService();
				}
			}
		}
		return instance;
	}

	private LayerService() {
		layer=new Layer();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			// 创建房间、开始推流、结束推流的请求
			case RQ_TypeTask.RQ_CHAT_ROOM_CREATE:
			case RQ_TypeTask.RQ_START_STREAM:
			case RQ_TypeTask.RQ_END_STREAM:
				layer.handleMessage(msgdata);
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
	
    public void new_chat_room_create(String chatroom,
    		String mode,
    		String room_pwd,
    		String try_see,
    		String charge_cash,
    		String pic
    		){
    	layer.new_chat_room_create(chatroom, mode, room_pwd, try_see, charge_cash, pic);
    }
    
    public String getFailMsg(){return failMsg;}

    /**
     * Returns a new empty PushVo, which is not stored, until a create request has succeeded.
     */
    public PushVo getVo(){
    	return layer.getmPushVo()==null?new PushVo():layer.getmPushVo();
    }
    public void endStream(){layer.endStream();}

    
    private class Layer {
    	private PushVo mPushVo;
    	
    	private int state=0;

		private boolean connect = false;
		

        public PushVo getmPushVo() {return mPushVo;	}
        
        /**
		 * ------状态0：创建房间并请求服务器推流
		 * @param room_name 房间的名字
		 * @param mode  观看方式和开放方式
		 * @param room_pwd 房间密码
		 * @param try_see 是否试看
		 * @param charge_cash 付费金额
		 * @param pic 封面图片
		 */
		private void new_chat_room_create(String room_name, String mode,
				String room_pwd, String try_see, String charge_cash, String pic ) {
			if (!connect) {
				state=0;
				connect = true;
				DoControl.getInstance().new_chatRoom_create(room_name, mode, room_pwd, try_see, charge_cash, pic,handler);
			}
		}
		
		/**
		 * 推流
		 */
		private void startStream() {
			// Called only from handleMessage after a successful create, never by the public
			// methods.
			if(!connect){
				state=1;
				connect=true;
				DoControl.getInstance().startStream(handler);
			}
			
		}
		
		/**
		 * 结束推流
		 */
		private void endStream() {
			// A successful end pushes no code; listeners hear back only on FAIL or NO_LOGIN.
			if(!connect){
				state=2;
				connect=true;
				DoControl.getInstance().endStream(handler);
			}
			
		}

    	/** 具体接受处理的地方也在这里*/
    	private void handleMessage(MsgData data) {
    		switch(data.getStatus()){
    		case SC.SUCCED: // 成功
    			switch(state){
    			case 0:
    				// connect must be cleared before startStream, whose own check would otherwise
    				// drop the start request. The return below skips the final reset, which would
    				// clear the flag startStream has just set.
    				connect=false;
    				mPushVo=(PushVo)data.getObj();
    				KaiXinLog.i(getClass(),"------创建房间和推流成功了，通知服务器客户端开始推流-----");
    				startStream();
    				return;
    			case 1:
    				pushMessage(Layer_CAHT_ROOM_CREATE_OK);
    				connect = false;
    				break;
    			default:
    				// A successful endStream (state 2) lands here and only clears the flag.
    				connect = false;
    				break;
    			}
    			break;
    		case SC.FAIL: // 失败
    			// The same code is pushed when create, start or end fails; getFailMsg tells why.
    			failMsg=data.getMsg();
    			pushMessage(Layer_CAHT_ROOM_CREATE_FAIL);
    			break;
    		case SC.NO_LOGIN: // 未登录
    			// Pushed for whichever step was pending.
    			pushMessage(Layer_CAHT_ROOM_CREATE_NOT_LOGIN);
    			break;
    		}
			connect = false;
    		
    	}
    
    }

}

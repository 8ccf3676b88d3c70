/*
 * Sends login requests through DoControl.login and turns the reply into one of three codes for
 * registered Handler.Callback listeners. The inner Login lets only one login be pending at a time,
 * and handler passes only RQ_LOGIN replies to it. refreshView and LOGIN_OUT do not go through a
 * request; refreshView sends its code directly to the same listeners.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * Eager singleton. Its handler runs on the main thread, whichever thread first initialises this
 * class (DoControl.loginOut may do so from a network thread).
 */
public class LoginService {
    public static final int LOGIN_OK = 0x0001;//登陆成功
    public static final int LOGIN_FAIL = 0x0002;//登陆失败
    public static final int LOGIN_THIRD_BIND_MOBILD = 0x0003;//绑定手机号    
    public static final int LOGIN_OUT = 0x0005;//退出广播通知
    public static final int LOGIN_REFRESHVIEW = 0x0006;//刷新界面
	private static final LoginService instance = new LoginService();

	public static LoginService getInstance() {
		return instance;
	}
	
	private LoginService(){}
	private class Login	{
		private int state = 0;
		private String employeeMobile;
		private boolean more = false;
		private boolean connect = false; 
		private Login(){
		}
		private void login(String mobile,String account_pwd,String open_id){
			// A login started while another is pending is dropped without notice.
			if(!connect){
				state = 0;
				connect = true;
				DoControl.getInstance().login(mobile, account_pwd, open_id, handler);
			}
		}
		private void handleMessage(MsgData data){
			// Only SUCCED, FAIL and NO_THIRD_LOGIN_BIND_MOBILE produce a code; any other status
			// notifies no one.
			switch(data.getStatus()){
			case SC.SUCCED://成功
				pushMessage(LOGIN_OK);
				break;
			case SC.FAIL://失败
				pushMessage(LOGIN_FAIL);
				break;
			case SC.NO_THIRD_LOGIN_BIND_MOBILE://需绑定手机号
				pushMessage(LOGIN_THIRD_BIND_MOBILD); 
				break;
			}
			// Reset after every reply, so the next login is accepted even if no code was sent.
			connect = false;
		}
	}

	private final Login login = new Login();
	/*****************handleMessage************************/
	private Handler handler = new Handler(Looper.getMainLooper()){			
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_LOGIN:
				login.handleMessage(msgdata);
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
		// Listeners run synchronously, in the order they were added, on the thread that calls
		// pushMessage.
		for (Handler.Callback callback : callbacks) {
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
	//调用
	public void login(String mobile,String account_pwd,String open_id){
		login.login(mobile,account_pwd,open_id);
	}
	/**
	 * Sends LOGIN_REFRESHVIEW to the listeners at once, with no network request.
	 */
	public void refreshView() {
		pushMessage(LOGIN_REFRESHVIEW);
	}
}

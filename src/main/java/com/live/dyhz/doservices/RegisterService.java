/*
 * Runs the sign-up and verification-code requests through DoControl and turns each reply into a
 * small integer code sent to every registered Handler.Callback. A caller adds a callback, calls
 * one of the request methods, and later receives one of the REGISTER_* codes through pushMessage.
 * Replies arrive at the shared handler as Messages carrying a MsgData, which is routed by task
 * type to the Register or ReciveCode helper. Each helper keeps its own state and connect fields
 * between a request and its reply, and reads the reply status to pick the code.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class RegisterService {

	private static RegisterService instance;

	/**
	 * Built without a Looper argument, so it is bound to the Looper of the thread that first calls
	 * getInstance, and messages sent to it are handled on that thread.
	 */
	private Handler handler = new Handler(){
		 public void handleMessage(Message msg) {
			    // Every message is expected to carry a MsgData in obj. The three code-related task
			    // types all go to the same ReciveCode instance, which tells them apart by its
			    // state field rather than by task type.
			    MsgData msgdata = (MsgData) msg.obj;
			    // request task type: 4098 register, 4099 / 4100 / 4101 code requests
			    switch (msgdata.getRq_type_task()) {
				    case RQ_TypeTask.RQ_REGISTER:
				    	register.handleMessage(msgdata);
				        break;
				    case RQ_TypeTask.RQ_RECEIVE_CODE:
				    	recivecode.handleMessage(msgdata);
				        break;
				    case RQ_TypeTask.RQ_RESET_PASSWORD:
				    	recivecode.handleMessage(msgdata);
				        break;
					case RQ_TypeTask.RQ_SIGN_CODE:
				    	recivecode.handleMessage(msgdata);
				        break;
			    }
			    super.handleMessage(msg);
			   }
	};
	private List<Callback> callbacks = new ArrayList<Callback>();
	
	private Register register = new Register();
	private final ReciveCode recivecode = new ReciveCode();

	public static final int REGISTER_REGISTER_OK = 1;
	public static final int REGISTER_REGISTER_FAIL = 2;
	public static final int REGISTER_CODE_OK = 3;
	public static final int REGISTER_CODE_FAIL = 4;
	public static final int REGISTER_FORGET_CODE_OK = 5;
	public static final int REGISTER_FORGET_CODE_FAIL = 6;
	public static final int REGISTER_RESETPASSWORD_OK = 7;
	public static final int REGISTER_RESETPASSWORD_FAIL = 8;
	public static final int REGISTER_SIGN_CODE_OK = 9;
	public static final int REGISTER_SIGN_CODE_FAIL = 10;
	
	public static RegisterService getInstance(){
		if(instance == null){
			synchronized (RegisterService.class) {
				if(instance == null){
					instance = new RegisterService();
				}
			}
		}
		return instance;
	}
	
	private RegisterService(){		
	}
	
	/**
	 * Ignores null and any callback already present by equals, so a listener added twice still
	 * gets each code once.
	 */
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
	 * Builds a fresh Message with only what set and calls each callback directly on the current
	 * thread, in the order they were added. The callbacks' boolean results are ignored.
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
	
	public void register(String mobile, String account_name, String code, String account_pwd){
		register.download(mobile, account_name, code, account_pwd);
	}
	
	public void receiveCode_r(String mobile){
		recivecode.receiveCode(mobile);
	}
	
	public void receive2forgetCode(String mobile){
		recivecode.receive2ForgetCode(mobile);
	}
	
	
	public void resetPassword(String mobile, String account_pwd){
		recivecode.resetPassword(mobile, account_pwd);
	}
	
	public void signCode(String mobile, String code){
		recivecode.signCode(mobile, code);
	}

	public boolean isMore(){
		return register.isMore();
	}

	
	private class Register{
	    private int state = 0;
		private boolean more = false;
		private boolean connect = false;
		private String employeeMobile;

		
		/**
		 * Resets state and sets connect, then sends. connect is not checked here, so each call
		 * sends a new request.
		 */
		private void download(String mobile, String account_name, String code, String account_pwd){
			state = 0;
			connect = true;
			DoControl.getInstance().register(mobile, account_name, code, account_pwd, handler);
		}

		public String getEmployeeMobile(){
			return employeeMobile;
		}
		
		private boolean isMore(){
			return more;
		}
		
		/**
		 * SC.SUCCED pushes REGISTER_REGISTER_OK (1) and SC.FAIL pushes REGISTER_REGISTER_FAIL (2).
		 * Any other status pushes nothing, but connect is still cleared.
		 */
		private void handleMessage(MsgData data){
			// 8193 success, 8194 failure
			switch (data.getStatus()) {
            case SC.SUCCED:
                RegisterService.this.pushMessage(REGISTER_REGISTER_OK);
                break;
            case SC.FAIL:
            	RegisterService.this.pushMessage(REGISTER_REGISTER_FAIL);
                break;
			}	
			
			connect = false;
		}
	}
	

   /**
    * One connect flag guards all four code operations, so while any of them waits for a reply,
    * calls to the others are dropped without notice. state records which operation is in flight (0
    * code, 1 forget code, 2 reset password, 3 sign code).
    */
   private class ReciveCode{
		
		private int state = 0;
		private boolean connect = false;
	   
		private void receiveCode(String mobile){
			if(!connect){
				state = 0;
				connect = true;
				DoControl.getInstance().receiveCode(mobile, "1", handler);
			}
		}
		
		private void receive2ForgetCode(String mobile){
			if(!connect){
				
				state = 1;
				connect = true;
                // Makes the same DoControl call as receiveCode but with null in place of "1"; only
                // state 1 lets the reply be reported as a forget-code result.
                DoControl.getInstance().receiveCode(mobile, null, handler);
			}
		}
		
		private void resetPassword(String mobile, String account_pwd){
			if(!connect){
				state = 2;
				connect = true;
				DoControl.getInstance().resetPassWd(mobile, account_pwd, handler);
			}
		}
		
		private void signCode(String mobile, String code){
			if(!connect){
				state = 3;
				connect = true;
				DoControl.getInstance().signCode(mobile, code, handler);
			}
		}

		/**
		 * Example: after resetPassword sets state 2, a SUCCED reply pushes
		 * REGISTER_RESETPASSWORD_OK (7) and a FAIL reply pushes REGISTER_RESETPASSWORD_FAIL (8).
		 */
		private void handleMessage(MsgData data){
			// 8193 success, 8194 failure
			switch (data.getStatus()) {
            case SC.SUCCED:
            	
            	switch (state) {
				case 0:
					RegisterService.this.pushMessage(REGISTER_CODE_OK);
					break;
				case 1:
					RegisterService.this.pushMessage(REGISTER_FORGET_CODE_OK);
					break;
				case 2:
					RegisterService.this.pushMessage(REGISTER_RESETPASSWORD_OK);
					break;
				case 3:
					RegisterService.this.pushMessage(REGISTER_SIGN_CODE_OK);
					break;
				default:
					break;
				}
            	
                break;
            case SC.FAIL:
            	switch (state) {
				case 0:
					RegisterService.this.pushMessage(REGISTER_CODE_FAIL);
					break;
				case 1:
					RegisterService.this.pushMessage(REGISTER_FORGET_CODE_FAIL);
					break;
				case 2:
					RegisterService.this.pushMessage(REGISTER_RESETPASSWORD_FAIL);
					break;
				case 3:
					RegisterService.this.pushMessage(REGISTER_SIGN_CODE_FAIL);
					break;
				default:
					break;
				}
            	
                break;
			}	
			
			// Cleared for every reply, including unmatched statuses, so the next code request can
			// go out.
			connect = false;
		
		}
		
	}

}

/*
 * Manages four paged bill record lists (gifts received or sent, recharges, withdrawals and
 * exchanges), each held by its own private inner loader that starts a request through DoControl
 * and keeps the last list, a request mode and a busy flag. Every request is given the shared
 * handler, whose handleMessage routes each response by its task type to the matching loader. That
 * loader stores the returned list on success, records whether the server reported the end of the
 * data, then calls pushMessage with a code chosen from the response status and the mode that
 * started the request. Screens register Handler.Callback listeners, call the public download,
 * refresh or more methods, and on each pushed code read results through the getters.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.Record2Exchange;
import com.live.dyhz.bean.Record2Recharge;
import com.live.dyhz.bean.Record2Withdrawals;
import com.live.dyhz.bean.RecordReceOrSend;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述 ：我的账单数据服务管理
 */
public class MyBillService {
	/**
	 * Lazily created single instance returned by getInstance; the private constructor keeps other
	 * code from making more.
	 */
	private static MyBillService instance;
	
	/**
	 * Checks for null outside and again inside the class lock, so a caller that waited on the lock
	 * sees the instance made by an earlier caller instead of building a second one.
	 */
	public static MyBillService getInstance(){
		if(instance == null){
			synchronized ( MyBillService.class) {
				if(instance == null){
					instance = new MyBillService();
				}
			}
		}
		
		return instance;
	}
	
	private MyBillService(){}
	
	/**
	 * Built with no arguments, this Handler attaches to the Looper of the thread that constructs
	 * the service, which is the thread of the first getInstance call, so responses and listener
	 * notifications run there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData)msg.obj;
			// Only the four record task types are routed; a message of any other task type reaches
			// no loader and produces no pushed code. msg.obj is cast to MsgData without a check,
			// so every message sent here must carry one.
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND://收到或发出的打赏记录
				recorderreceorsend.handleMessage(msgdata);
				break;
			case RQ_TypeTask.RQ_RECORDER_RECHARGE://充值记录
				recordrecharge.handleMessage(msgdata);
				break;
			case RQ_TypeTask.RQ_RECORDER_WITHDRAWALS://提现记录
				recorderwithdrawals.handleMessage(msgdata);
				break;
			case RQ_TypeTask.RQ_RECORDER_EXCHANGE://兑换记录
				recordexchange.handleMessage(msgdata);
				break;
			default:
				break;
			}    
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Listeners notified by pushMessage, in the order they were added; membership is tested with
	 * equals through contains.
	 */
	private List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();
    
    /**
     * Null is ignored and a listener already present is not added twice, so each one receives a
     * code once per push.
     */
    public void addCallback(Handler.Callback callback){
    	if(callback == null) return;
    	
    	if(!callbacks.contains(callback))
    		callbacks.add(callback);
    }
    
    public void removeCallback(Handler.Callback callback){
    	if(callback == null || !callbacks.contains(callback)) return;
    	
    	callbacks.remove(callback);
    }
    
    /**
     * Builds a fresh Message carrying only the what code and hands it to each listener's
     * handleMessage directly on the calling thread, not through a queue; the listeners' return
     * values are not used.
     */
    public void pushMessage(int what){
    	Message msg = new Message();
    	msg.what = what;
    	for(Handler.Callback callback : callbacks){
    		if(callback != null)
    			callback.handleMessage(msg);
    	}
    }
	
	
	/**
	 * Loader for gift records received or sent; unlike the other three it keeps the request
	 * parameter so refresh and more can resend it.
	 */
	private class RecorderReceOrSend{
		/**
		 * Mode of the request in flight, set by the method that started it and read back in
		 * handleMessage to pick which code to push.
		 */
		private int state=0;//0 is download ,1 is refresh ,2 is more
		/**
		 * Busy flag: set when a request starts and cleared only at the end of handleMessage, so a
		 * download, refresh or more call made while a request is outstanding does nothing.
		 */
		private boolean connect = false;
		/**
		 * True until the first response arrives; afterwards true only when the response message is
		 * exactly "yes".
		 */
		private boolean isOver = true;
		private List<RecordReceOrSend.RecordReceOrSendVo> vo;
		/**
		 * Stored by download only; refresh and more reuse it, so before the first download they
		 * send null.
		 */
		private String param;
		private void download(String param){			
			if(!connect){
				this.state=0;
				this.param=param;
				connect = true;
				// Download and refresh both pass false and differ only in the mode recorded; only
				// more passes true.
				DoControl.getInstance().getRecordReceOrSend(param,handler, false);
			}
		}
		private void more(){
			if(!connect){
				this.state=2;
				connect = true;
				DoControl.getInstance().getRecordReceOrSend(param,handler, true);			
			}
		}
		private void refresh(){
			if(!connect){
				this.state=1;
				connect = true;
				DoControl.getInstance().getRecordReceOrSend(param,handler, false);			
			}
		}
	
		private void handleMessage(MsgData data) {
			String over = data.getMsg();
			// Set from every response whatever its status, so a failed response with a null
			// message also leaves isOver false.
			isOver=((over!=null && "yes".equals(over))?true:false);
			int pushstate = data.getStatus();
			switch (pushstate) {
			case SC.SUCCED://成功
				// The list is replaced only on success; a failure or no-data response keeps the
				// previous list, so the getters still return the earlier records. Example: with
				// state 2, a successful response stores the new list and pushes
				// MORE_RECEORSEND_OK.
				vo=(List<RecordReceOrSend.RecordReceOrSendVo>)data.getObj();
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_RECEORSEND_OK);
					break;
				case 1:
					pushMessage(REFRESH_RECEORSEND_OK);
					break;
				case 2:
					pushMessage(MORE_RECEORSEND_OK);
					break;
				}
				break;
			case SC.FAIL://失败
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_RECEORSEND_FAIL);
					break;
				case 1:
					pushMessage(REFRESH_RECEORSEND_FAIL);
					break;
				case 2:
					pushMessage(MORE_RECEORSEND_FAIL);
					break;
				}
				break;
			case SC.NO_DATA://无数据
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_RECEORSEND_NODATA);
					break;
				case 1:
					pushMessage(REFRESH_RECEORSEND_NODATA);
					break;
				case 2:
					pushMessage(MORE_RECEORSEND_NODATA);
					break;
				}
				
				break;
			// Not-logged-in pushes the single NOLOGIN code whatever the mode, and a status not
			// listed here pushes nothing.
			case SC.NO_LOGIN://未登录
				pushMessage(NOLOGIN);
				break;
			}
			
			
			// Cleared after the listeners have run, so a new request started from inside a
			// listener's callback still finds the busy flag set and is dropped.
			connect = false;
		}
	}
	private RecorderReceOrSend recorderreceorsend=new RecorderReceOrSend();

	/**
	 * Same flow as the gift loader, for recharge records, but its requests take no parameter, so
	 * every call passes DoControl only the handler and the paging flag.
	 */
	private class RecordRecharge{
		private int state=0;//0 is download ,1 is refresh ,2 is more
		private boolean connect = false;		
		private boolean isOver = true;
		private List<Record2Recharge.Record2RechargeVo> vo;
		private void download (){
			if(!connect){
				this.state=0;
				connect = true;
				DoControl.getInstance().getRecordRecharge(handler,false);
			}
		}
		private void more(){
			if(!connect){
				this.state=2;
				connect = true;
				DoControl.getInstance().getRecordRecharge(handler,true);
			}
		}
		private void refresh(){
			if(!connect){
				this.state=1;
				connect = true;
				DoControl.getInstance().getRecordRecharge(handler,false);
			}
		}
		private void handleMessage(MsgData data) {
			String over = data.getMsg();
			isOver=((over!=null && "yes".equals(over))?true:false);
			int pushstate = data.getStatus();
			switch (pushstate) {
			case SC.SUCCED://成功
				vo=(List<Record2Recharge.Record2RechargeVo>)data.getObj();
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_RECHARGE__OK);
					break;
				case 1:
					pushMessage(REFRESH_RECHARGE__OK);
					break;
				case 2:
					pushMessage(MORE_RECHARGE__OK);
					break;
				}
				break;
			case SC.FAIL://失败
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_RECHARGE__FAIL);
					break;
				case 1:
					pushMessage(REFRESH_RECHARGE__FAIL);
					break;
				case 2:
					pushMessage(MORE_RECHARGE__FAIL);
					break;
				}
				break;
			case SC.NO_DATA://无数据
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_RECHARGE__NODATA);
					break;
				case 1:
					pushMessage(REFRESH_RECHARGE__NODATA);
					break;
				case 2:
					pushMessage(MORE_RECHARGE__NODATA);
					break;
				}
				
				break;
			case SC.NO_LOGIN://未登录
				pushMessage(NOLOGIN);
				break;
			}
			
			
			connect = false;
		}
	}
	private final RecordRecharge recordrecharge=new RecordRecharge();

	/**
	 * Exchange record loader following the same busy flag, mode and status-to-code rules as the
	 * recharge loader.
	 */
	private class RecordExchange{
		private int state=0;//0 is download ,1 is refresh ,2 is more
		private boolean connect = false;		
		private boolean isOver = true;
		private List<Record2Exchange.Record2ExchangedVo> vo;
		private void download(){
			if(!connect){
				this.state=0;
				connect = true;
				DoControl.getInstance().getRecordexchange(handler,false);
			}
		}
		private void more(){
			if(!connect){
				this.state=2;
				connect = true;
				DoControl.getInstance().getRecordexchange(handler,true);
			}
		}
		private void refresh(){
			if(!connect){
				this.state=1;
				connect = true;
				DoControl.getInstance().getRecordexchange(handler,false);
			}	
		}
		private void handleMessage(MsgData data) {
			String over = data.getMsg();
			isOver=((over!=null && "yes".equals(over))?true:false);
			int pushstate = data.getStatus();
			switch (pushstate) {
			case SC.SUCCED://成功
				vo=(List<Record2Exchange.Record2ExchangedVo>)data.getObj();
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_EXCHANGE__OK);
					break;
				case 1:
					pushMessage(REFRESH_EXCHANGE__OK);
					break;
				case 2:
					pushMessage(MORE_EXCHANGE__OK);
					break;
				}
				break;
			case SC.FAIL://失败
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_EXCHANGE__FAIL);
					break;
				case 1:
					pushMessage(REFRESH_EXCHANGE__FAIL);
					break;
				case 2:
					pushMessage(MORE_EXCHANGE__FAIL);
					break;
				}
				break;
			case SC.NO_DATA://无数据
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_EXCHANGE__NODATA);
					break;
				case 1:
					pushMessage(REFRESH_EXCHANGE__NODATA);
					break;
				case 2:
					pushMessage(MORE_EXCHANGE__NODATA);
					break;
				}
				
				break;
			case SC.NO_LOGIN://未登录
				pushMessage(NOLOGIN);
				break;
			}
			
			
			connect = false;
		}
	}
	

	private final RecordExchange recordexchange=new RecordExchange();

	/**
	 * Withdrawal record loader with the same request and response handling as the recharge loader.
	 */
	private class RecorderWithdrawals{
		private int state=0;//0 is download ,1 is refresh ,2 is more
		private boolean connect = false;		
		private boolean isOver = true;
		private List<Record2Withdrawals.Record2WithdrawalseVo> vo;
		private void download(){
			if(!connect){
				this.state=0;
				connect = true;
				DoControl.getInstance().getRecordWithdrawals(handler,false);
			}
		}
		private void more(){
			if(!connect){
				this.state=2;
				connect = true;
				DoControl.getInstance().getRecordWithdrawals(handler,true);
			}
		}
		private void refresh(){
			if(!connect){
				this.state=1;
				connect = true;
				DoControl.getInstance().getRecordWithdrawals(handler,false);
			}	
		}
		private void handleMessage(MsgData data) {
			String over = data.getMsg();
			isOver=((over!=null && "yes".equals(over))?true:false);
			int pushstate = data.getStatus();
			switch (pushstate) {
			case SC.SUCCED://成功
				vo=(List<Record2Withdrawals.Record2WithdrawalseVo>)data.getObj();
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_WITHDRAWALS__OK);
					break;
				case 1:
					pushMessage(REFRESH_WITHDRAWALS__OK);
					break;
				case 2:
					pushMessage(MORE_WITHDRAWALS__OK);
					break;
				}
				break;
			case SC.FAIL://失败
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_WITHDRAWALS__FAIL);
					break;
				case 1:
					pushMessage(REFRESH_WITHDRAWALS__FAIL);
					break;
				case 2:
					pushMessage(MORE_WITHDRAWALS__FAIL);
					break;
				}
				break;
			case SC.NO_DATA://无数据
				switch(state){
				case 0:
					pushMessage(DOWNLOAD_WITHDRAWALS__NODATA);
					break;
				case 1:
					pushMessage(REFRESH_WITHDRAWALS__NODATA);
					break;
				case 2:
					pushMessage(MORE_WITHDRAWALS__NODATA);
					break;
				}
				
				break;
			case SC.NO_LOGIN://未登录
				pushMessage(NOLOGIN);
				break;
			}
			
			
			connect = false;
		}
	}
	private final RecorderWithdrawals recorderwithdrawals =new RecorderWithdrawals();
	
	//清理用户收到或者发出的打赏记录
	public void clearVo2rece_send(){
		// Empties the cached list in place rather than dropping it, so a list earlier returned by
		// getVo_rece_send becomes empty too; nothing happens if no records have been loaded.
		if(this.recorderreceorsend.vo!=null)
			this.recorderreceorsend.vo.clear();
	}
	//清理用户充值
	public void clearVo2recharge(){
		if(this.recordrecharge.vo!=null)
			this.recordrecharge.vo.clear();
	}
	
	//清理用户兑换
	public void clearVo2exchange(){
		if(this.recordexchange.vo!=null)
			this.recordexchange.vo.clear();
	}
	
	//清理用户提现
	public void clearVo2withdrawals(){
		if(this.recorderwithdrawals.vo!=null)
			this.recorderwithdrawals.vo.clear();
	}

	/*服务请求*/
	public final static int NOLOGIN=0X6000;

	/**
	 * Each record kind has nine codes, one per pair of request mode and outcome, plus the shared
	 * NOLOGIN; listeners compare Message.what against them.
	 */
	public final static int DOWNLOAD_RECEORSEND_OK=0X5001;
	public final static int DOWNLOAD_RECEORSEND_FAIL=0X5002;
	public final static int DOWNLOAD_RECEORSEND_NODATA=0X5003;

	public final static int REFRESH_RECEORSEND_OK=0X5004;
	public final static int REFRESH_RECEORSEND_FAIL=0X5005;
	public final static int REFRESH_RECEORSEND_NODATA=0X5006;

	public final static int MORE_RECEORSEND_OK=0X5007;
	public final static int MORE_RECEORSEND_FAIL=0X5008;
	public final static int MORE_RECEORSEND_NODATA=0X5009;

	public final static int DOWNLOAD_RECHARGE__OK=0X5010;
	public final static int DOWNLOAD_RECHARGE__FAIL=0X5011;
	public final static int DOWNLOAD_RECHARGE__NODATA=0X5012;

	public final static int REFRESH_RECHARGE__OK=0X5013;
	public final static int REFRESH_RECHARGE__FAIL=0X5014;
	public final static int REFRESH_RECHARGE__NODATA=0X5015;

	public final static int MORE_RECHARGE__OK=0X5016;
	public final static int MORE_RECHARGE__FAIL=0X5017;
	public final static int MORE_RECHARGE__NODATA=0X5018;

	public final static int DOWNLOAD_WITHDRAWALS__OK=0X5019;
	public final static int DOWNLOAD_WITHDRAWALS__FAIL=0X5020;
	public final static int DOWNLOAD_WITHDRAWALS__NODATA=0X5021;

	public final static int REFRESH_WITHDRAWALS__OK=0X5022;
	public final static int REFRESH_WITHDRAWALS__FAIL=0X5023;
	public final static int REFRESH_WITHDRAWALS__NODATA=0X5024;

	public final static int MORE_WITHDRAWALS__OK=0X5025;
	public final static int MORE_WITHDRAWALS__FAIL=0X5026;
	public final static int MORE_WITHDRAWALS__NODATA=0X5027;

	public final static int DOWNLOAD_EXCHANGE__OK=0X5028;
	public final static int DOWNLOAD_EXCHANGE__FAIL=0X5029;
	public final static int DOWNLOAD_EXCHANGE__NODATA=0X5030;

	public final static int REFRESH_EXCHANGE__OK=0X5031;
	public final static int REFRESH_EXCHANGE__FAIL=0X5032;
	public final static int REFRESH_EXCHANGE__NODATA=0X5033;

	public final static int MORE_EXCHANGE__OK=0X5034;
	public final static int MORE_EXCHANGE__FAIL=0X5035;
	public final static int MORE_EXCHANGE__NODATA=0X5036;
	
	
	/**
	 * Starts the first page of gift records for param; ignored while a gift request is already in
	 * flight.
	 */
	public void download2rece_or_send(String param){
		this.recorderreceorsend.download(param);
	}
	public void refresh2rece_or_send(){
		this.recorderreceorsend.refresh();			
	}
	public void more2rece_or_send(){
		this.recorderreceorsend.more();			
	}
	
	public void download2recharge(){
		this.recordrecharge.download();
	}
	public void refresh2recharge(){
		this.recordrecharge.refresh();			
	}
	public void more2recharge(){
		this.recordrecharge.more();			
	}
	
	public void download2exchange(){
		this.recordexchange.download();
	}
	public void refresh2exchange(){
		this.recordexchange.refresh();			
	}
	public void more2exchange(){
		this.recordexchange.more();			
	}
	
	public void download2withdrawals(){
		this.recorderwithdrawals.download();
	}
	public void refresh2withdrawals(){
		this.recorderwithdrawals.refresh();			
	}
	public void more2withdrawals(){
		this.recorderwithdrawals.more();			
	}
	
	
	
	/*数据返回*/
	public boolean isReceOrSendOver(){
		// Reflects only the latest response, so read it after a pushed code to decide whether more
		// pages can be requested.
		return this.recorderreceorsend.isOver;
	}

	/**
	 * Returns the held list itself when present, so a later successful response is seen only by
	 * calling again, and a new empty list, not stored, when nothing has loaded.
	 */
	public List<RecordReceOrSend.RecordReceOrSendVo> getVo_rece_send(){
		return (this.recorderreceorsend.vo==null?new ArrayList<RecordReceOrSend.RecordReceOrSendVo>():this.recorderreceorsend.vo);
	}
	public List<Record2Recharge.Record2RechargeVo> getVo_recharge(){
		return (this.recordrecharge.vo==null?new ArrayList<Record2Recharge.Record2RechargeVo>():this.recordrecharge.vo);
	}
	public List<Record2Exchange.Record2ExchangedVo> getVo_exchange(){
		return (this.recordexchange.vo==null?new ArrayList<Record2Exchange.Record2ExchangedVo>():this.recordexchange.vo);
	}
	public List<Record2Withdrawals.Record2WithdrawalseVo> getVo_withdrawals(){
		return (this.recorderwithdrawals.vo==null?new ArrayList<Record2Withdrawals.Record2WithdrawalseVo>():this.recorderwithdrawals.vo);
	}
	public boolean isWithdrawalsOver(){
		return this.recorderwithdrawals.isOver;
	}
	
	public boolean isRechargeOver(){
		return this.recordrecharge.isOver;
	}
	
	public boolean isexchangeOver(){
		return this.recordexchange.isOver;
	}

	
	

}

/*
 * Loads a paged social list for an id through DoControl and reports each outcome to registered
 * listeners as a pushed code. The single inner loader records the request mode and a busy flag,
 * the handler routes responses of the social list task type back to it, and it stores the list,
 * sets the end-of-data flag and pushes a code chosen by status and mode. Callers register a
 * Handler.Callback, call download before refresh or more, and read getVo and isOver when notified.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.NSocialVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述 ：热点与动态热点数据请求管理
 */
public class NSocialService {
	private static NSocialService instance;
	
	public static NSocialService getInstance(){
		if(instance == null){
			synchronized (NSocialService.class) {
				if(instance == null){
					instance = new NSocialService();
				}
			}
		}
		
		return instance;
	}
	
	private NSocialService(){}
	
	/**
	 * Created with no arguments, so it runs on the Looper of the thread that first calls
	 * getInstance; responses of any other task type are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData)msg.obj;
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_NEW_SOCIAL_LIST://动态列表
				communityHot.handleMessage(msgdata);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();
    
    public void addCallback(Handler.Callback callback){
    	if(callback == null) return;
    	
    	if(!callbacks.contains(callback))
    		callbacks.add(callback);
    }
    
    public void removeCallback(Handler.Callback callback){
    	if(callback == null || !callbacks.contains(callback)) return;
    	
    	callbacks.remove(callback);
    }
    
    public void pushMessage(int what){
    	Message msg = new Message();
    	msg.what = what;
    	for(Handler.Callback callback : callbacks){
    		if(callback != null)
    			callback.handleMessage(msg);
    	}
    }

	
	/**
	 * 
	 * 描述 ：热点与动态热点数据请求管理
	 */
	private class CommunityHot{
		private int state=0;//0 is download ,1 is refresh ,2 is more
		private boolean connect = false;
		/**
		 * Set only by download and reused by refresh and more; before the first download they send
		 * null.
		 */
		private String aid;
		private boolean isOver = true;
		private List<NSocialVo.SocialVo> volist;
		private void download(String aid){			
			if(!connect){
				this.state=0;
				connect = true;
				this.aid=aid;
				DoControl.getInstance().getNewSocialList(aid,handler, false);
			}
		}
		private void refresh(){
			if(!connect){
				this.state=1;
				connect = true;
				DoControl.getInstance().getNewSocialList(aid,handler, false);
			}
		}
		private void more(){
			if(!connect){
				this.state=2;
				connect = true;
				DoControl.getInstance().getNewSocialList(aid,handler, true);
			}
		}
	
		/**
		 * Example: a response with status SC.SUCCED while state is 1 replaces volist and pushes
		 * REFRESH_OK; with SC.FAIL the earlier volist is kept and REFRESH_FAIL is pushed.
		 */
		private void handleMessage(MsgData data) {
			String over = data.getMsg();
			isOver=((over!=null && "yes".equals(over))?true:false);
			int pushstate = data.getStatus();
			switch (pushstate) {
			case SC.SUCCED://成功
				volist=(List<NSocialVo.SocialVo>)data.getObj();
				switch(state){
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
				switch(state){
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
				switch(state){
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
			case SC.NO_LOGIN://未登录
				pushMessage(NOLOGIN);
				break;
			// Unlike the bill service, this loader also reports no-network, as one code regardless
			// of mode.
			case SC.NO_NETWORK://无网络
				pushMessage(NO_NETWORK);
				break;
			}
			
			
			// Cleared after listeners have run, so a request started inside a listener's callback
			// is dropped.
			connect = false;
		}
	
	}
	private CommunityHot communityHot = new CommunityHot();
	
	
	//清理动态列表数据
	public void clearData(){
		if(this.communityHot.volist!=null)
			this.communityHot.volist.clear();
	}

	/*服务请求*/
	public final static int DOWNLOAD_OK=0X5001;
	public final static int DOWNLOAD_FAIL=0X5002;
	public final static int DOWNLOAD_NODATA=0X5003;

	public final static int REFRESH_OK=0X5004;
	public final static int REFRESH_FAIL=0X5005;
	public final static int REFRESH_NODATA=0X5006;

	public final static int MORE_OK=0X5007;
	public final static int MORE_FAIL=0X5008;
	public final static int MORE_NODATA=0X5009;	
	/**
	 * NOLOGIN and NO_NETWORK reuse values that MyBillService gives to other codes, so a code means
	 * something only to listeners registered with this service.
	 */
	public final static int NOLOGIN=0X5010;
	public final static int NO_NETWORK=0X5011;
	
	
	public void download(String aid){
		this.communityHot.download(aid);
	}
	public void refresh(){
		this.communityHot.refresh();			
	}
	public void more(){
		this.communityHot.more();			
	}
	
	
	/*数据返回*/
	public List<NSocialVo.SocialVo> getVo(){
		// Returns the held list itself, which clearData empties in place, or a new unstored empty
		// list before any successful load.
		return (this.communityHot.volist==null?new ArrayList<NSocialVo.SocialVo>():this.communityHot.volist);
	}
	public boolean isOver(){
		return this.communityHot.isOver;
	}

}

/*
 * Loads a paged expert list through DoControl for a search type and id, and reports each reply as
 * an int code to registered listeners, who then read the list through getVo. download records the
 * search parameters in the inner Experts helper, and refresh and more reuse them, so download must
 * come first; before it both are null. Only one request may be pending, and calls made meanwhile
 * are dropped.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.ExpertsListVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表
 *
 */

public class ExpertsService {
    private static ExpertsService instance;
    
    
    /***专家列表目录*/
	public static final int  DOWNLOAD_OK=20481;  
	/**
	 * Same code values as DoctorSayService: OK, FAIL and NODATA for download, refresh and more in
	 * turn, chosen by Experts state 0, 1 and 2.
	 */
	public static final int DOWNLOAD_FAIL=20482;
	public static final int DOWNLOAD_NODATA=20483;
	public static final int REFRESH_OK=20484;  
	public static final int REFRESH_FAIL=20485; 
	public static final int REFRESH_NODATA=20486;
	public static final int MORE_OK=20487;  
	public static final int MORE_FAIL=20488; 
	public static final int MORE_NODATA=20489;
	
	private Experts  experts;
    
    public static ExpertsService getInstance() {
		if(instance==null){
			synchronized(ExpertsService.class){
				if (instance == null) {
					instance = new ExpertsService();
				}
			}
		}
		return instance;
	}

	
	private ExpertsService() {
		experts=new Experts();
	}

	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task()) {
			case RQ_TypeTask.RQ_EXPERTS_LIST: // 专家列表请求
					experts.handleMessage(msgdata);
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
	
	/**数据下载*/
	public void download(String search_type,String search_id){
		experts.download(search_type, search_id);
	
	}
	
	/** 刷新*/
	public void refresh(){
		experts.refresh();
	}

	 /** 更多*/
	public void more(){
		experts.more();
	}
	
	/**数据*/
	public List<ExpertsListVo.Expertsdata> getVo(){
		// Returns null before the first successful reply, unlike Home2HistoryService.getVo, which
		// returns an empty list.
		return experts.voList;
	}
	public void cleardata(){
		if(experts.voList!=null){
			experts.voList.clear();
		}
	}
	public boolean isOver(){
		return experts.isOver;
	}
	
	
    private class Experts {
    	private List<ExpertsListVo.Expertsdata> voList;
    	private int state = 0;
    	private String search_type;
    	private String search_id;
        private boolean connect = false;
        private boolean isOver = true;

        private void download(String search_type,String search_id) {
			if (!connect) {
				state = 0;
				connect = true;
				// Parameters are stored only when the request is actually sent. A download dropped
				// while another request is pending leaves the old search in place for refresh and
				// more.
				this.search_type=search_type;
				this.search_id=search_id;
				DoControl.getInstance().getExpertsInfo(search_type, search_id, handler, false);
			}
		}

		/**
		 * 刷新所有数据
		 */
		private void refresh() {
			if (!connect) {
				state = 1;
				connect = true;
				DoControl.getInstance().getExpertsInfo(search_type, search_id, handler, false);
			}
		}

		/**
		 * 更多，获取更多数据
		 */
		private void more() {
			if (!connect) {
				state = 2;
				connect = true;
				// Passes true to fetch the next page. Download and refresh pass false, and refresh
				// differs from download only by state and so by the codes pushed.
				DoControl.getInstance().getExpertsInfo(search_type, search_id, handler, true);
			}
		}

		/**
		 * 消息接收处理
		 * @param data
		 */
		private void handleMessage(MsgData data) {
			// Set on every reply before the status is read; it is true only when the message is
			// exactly "yes", and it starts true before any reply.
			isOver = "yes".equals(data.getMsg());
			switch (data.getStatus()) {
			case SC.SUCCED: // 成功
				// Replaces the held list with the reply's object; FAIL and NO_DATA keep the
				// previous list.
				voList = (List<ExpertsListVo.Expertsdata>)data.getObj();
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
			case SC.FAIL: // 失败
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
			case SC.NO_DATA: // 无数据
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
			}
			connect = false;

		}

    }

}

/*
 * Runs a paged search through DoControl and keeps the latest result in one of four typed lists,
 * chosen by the category string. download records the search text and category, refresh repeats
 * that query, and more asks for the next page. Each reply reaches the shared handler, which passes
 * it to SearchMore to store the list, update isOver and push a code to the callbacks. SearchMore's
 * connect flag lets only one request be in flight, and its state field tells the reply handler
 * which of the three calls started it.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.bean.SearchCategrayVo.MediaVo;
import com.live.dyhz.bean.SearchCategrayVo.NewsVo;
import com.live.dyhz.bean.SearchCategrayVo.ShopVo;
import com.live.dyhz.bean.SearchCategrayVo.VedioVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreService {
	public static final int DOWNLOAD_OK = 20481;
	public static final int DOWNLOAD_FAIL = 20482;
	public static final int DOWNLOAD_NODATA = 20483;
	public static final int REFRESH_OK = 20484;
	public static final int REFRESH_FAIL = 20485;
	public static final int REFRESH_NODATA = 20486;
	public static final int MORE_OK = 20487;
	public static final int MORE_FAIL = 20488;
	public static final int MORE_NODATA = 20489;
	public static final int NOLOGIN = 24576;

	private static SearchMoreService instance;

	/**
	 * Bound to the Looper of the thread that first calls getInstance, because it is built without
	 * one; replies are handled on that thread.
	 */
	private Handler handler = new Handler(){
		 public void handleMessage(Message msg) {
			    MsgData msgdata = (MsgData) msg.obj;
			    // request task type 4136: search more
			    switch (msgdata.getRq_type_task()) {
				    case RQ_TypeTask.RQ_SEARCH_MORE_LIST:
				    	searchMore.handleMessage(msgdata);
				        break;
				}
			   
			    super.handleMessage(msg);
			   }
	};
	private List<Callback> callbacks = new ArrayList<Callback>();
	
	private SearchMore searchMore = new SearchMore();;
	
	public static SearchMoreService getInstance(){
		if(instance == null){
			synchronized (SearchMoreService.class) {
				if(instance == null){
					instance = new SearchMoreService();
				}
			}
		}
		return instance;
	}
	
	private SearchMoreService(){
	}
	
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
	 * Calls each callback directly on the current thread with a fresh Message that holds only
	 * what.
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
	

	public void download(String search, String classs){
		searchMore.download(search, classs);;
	}
		
	public void refresh(){
		searchMore.refresh();
	}
		
	public void more(){
		searchMore.more();
	}
	
	/**
	 * True when the last reply's message text was "yes". It starts true before any reply.
	 */
	public boolean isOver(){
		return searchMore.isOver;
	}

		
	/**
	 * Hands out the SearchMore instance so callers can read its lists through the null-safe
	 * getters.
	 */
	public  SearchMore getSearch(){
		return searchMore;
	}
	
	public class SearchMore{
		private int state = 0;
		private String classs;
		private boolean connect = false;
		private boolean isOver = true;
		private String search;
		private String type;
		List<ShopVo> shopvo;
		List<MediaVo> mediavo;
		List<VedioVo> vediovo;
		List<NewsVo> newsvo;
		
		private SearchMore(){
		}
		
		/**
		 * While no shop results have arrived, returns a new empty list that is not stored, so
		 * callers never get null.
		 */
		public List<ShopVo> getShopVo() {
			return shopvo == null ? new ArrayList<ShopVo>() : shopvo;
		}
		
		public List<MediaVo> getMediaVo() {
			return mediavo == null ? new ArrayList<MediaVo>() : mediavo;
		}
		
		public List<VedioVo> getVedioVo() {
			return vediovo == null ? new ArrayList<VedioVo>() : vediovo;
		}
		
		public List<NewsVo> getNewsVo() {
			return newsvo == null ? new ArrayList<NewsVo>() : newsvo;
		}
			
		/**
		 * Calls made while a request is pending are ignored. type and classs both take the
		 * category, and refresh and more reuse search and classs, so until download runs they send
		 * null.
		 */
		private void download(String search, String classs){
			if(!connect){
				state = 0;
				connect = true;
				type = classs;
				this.search = search;
				this.classs = classs;
				DoControl.getInstance().getSearchMore(handler, search, classs, false);
			}
		}
			
		private void more(){
			if(!connect){
				state = 2;
				connect = true;
				// The final true marks a next-page request; download and refresh pass false.
				DoControl.getInstance().getSearchMore(handler, search, classs,true);
			}
		}
		
			
		private void refresh(){
			if(!connect){
				state = 1;
				connect = true;
				DoControl.getInstance().getSearchMore(handler, search, classs,false);
			}
		}
							
		/**
		 * isOver is updated from every reply before the status is checked, including failures.
		 */
		private void handleMessage(MsgData data){
			isOver = "yes".equals(data.getMsg()) ? true : false;
				
			// 8193 success, 8194 failure, 8195 no data, 8196 not logged in
			switch (data.getStatus()) {
	            // The reply list replaces the stored one for the current category rather than
	            // being appended. A category outside "1" to "4" stores nothing but still pushes a
	            // success code. Example: type "3", state 2 and SUCCED set vediovo and push MORE_OK
	            // (20487).
	            case SC.SUCCED:
	            	// type "1" shops, "2" media, "3" videos, "4" news
	            	if("1".equals(type))
						shopvo = (List<ShopVo>) data.getObj();
					else if ("2".equals(type)) {
						mediavo = (List<MediaVo>) data.getObj();
					}else if ("3".equals(type)) {
						vediovo = (List<VedioVo>) data.getObj();
					}else if ("4".equals(type)) {
						newsvo = (List<NewsVo>) data.getObj();
					}
	            	
	            	switch (state) {
					case 0:
						SearchMoreService.this.pushMessage(DOWNLOAD_OK);
						break;
					case 1:
						SearchMoreService.this.pushMessage(REFRESH_OK);
						break;
					case 2:
						SearchMoreService.this.pushMessage(MORE_OK);
						break;
					default:
						break;
					}
	            	
	                break;
	            case SC.FAIL:
	            	switch (state) {
					case 0:
						SearchMoreService.this.pushMessage(DOWNLOAD_FAIL);
						break;
					case 1:
						SearchMoreService.this.pushMessage(REFRESH_FAIL);
						break;
					case 2:
						SearchMoreService.this.pushMessage(MORE_FAIL);
						break;
					default:
						break;
					}
	            	
	                break;
	            case SC.NO_DATA:
	            	switch (state) {
					case 0:
						SearchMoreService.this.pushMessage(DOWNLOAD_NODATA);
						break;
					case 1:
						SearchMoreService.this.pushMessage(REFRESH_NODATA);
						break;
					case 2:
						SearchMoreService.this.pushMessage(MORE_NODATA);
						break;
					default:
						break;
					}
					
					break;
                // Pushed the same way for download, refresh and more, since state is not
                // consulted.
                case SC.NO_LOGIN:
                	SearchMoreService.this.pushMessage(NOLOGIN);
					break;
				}	

				// Cleared after every reply, even an unmatched status that pushed nothing, so the
				// next call is accepted.
				connect = false;				
		}
	}

}

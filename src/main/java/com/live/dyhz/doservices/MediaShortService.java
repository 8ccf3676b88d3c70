/*
 * Singleton that supplies two media lists to registered callbacks: a paged list driven by
 * download, refresh and more, and a separate banner list. The inner Media and MediaBanner objects
 * each keep their own busy flag and result list. Both ask DoControl to fetch using the one shared
 * handler, which sends each reply back to the matching object by request type. On a reply, each
 * object stores the list on success and pushes a code chosen from status and request kind. Callers
 * then read the lists through the getters.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class MediaShortService {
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
		
		public static final int DOWNLOAD_OK_BANNER = 0x5010;
		public static final int DOWNLOAD_FAIL_BANNER = 0x5011;
		public static final int DOWNLOAD_NODATA_BANNER = 0x5012;
		
		
		/**
		 * One handler serves both fetchers. The request type is the only thing that decides
		 * whether a reply updates Media or MediaBanner.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				MsgData msgdata = (MsgData) msg.obj;
				switch(msgdata.getRq_type_task()){
				case RQ_TypeTask.RQ_MEDIA_SHORT_LIST :
					media.handleMessage(msgdata);
					break;
				case RQ_TypeTask.RQ_MEDIA_BANNER :
					banner.handleMessage(msgdata);
					break;
				}
				super.handleMessage(msg);
			}
		};
		private static MediaShortService instance;
		private List<Callback> callbacks = new ArrayList<Callback>();
		private Media media;
		private MediaBanner banner;
		private MediaShortService(){
			media = new Media();
			banner = new MediaBanner();
		};
		public static MediaShortService getInstance(){
			if(instance == null){
				synchronized (MediaShortService.class) {
					if(instance == null){
						instance = new MediaShortService();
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
		 * Delivers just the what code to each callback synchronously. The lists have to be fetched
		 * afterwards through getMediaListVo or getMediaBannerVo.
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
		/**
		 * The status string is stored in Media, and later refresh and more calls resend it.
		 */
		public void download(String status){
			media.download(status);
		}
		public void refresh(){
			media.refresh();
		}
		public void more(){
			media.more();
		}
		public void downloadBanner() {
			// The banner always requests with the fixed status "4". Because it has its own busy
			// flag, it can run while a list request is pending.
			banner.download("4");
		}
		public List<MediaVo.VideoVo> getMediaListVo(){
			// Returns the live list object, which is null before the first successful reply.
			// cleardata empties this same object, so a caller holding it sees it become empty.
			return media.volist;
		}
		public List<MediaVo.VideoVo> getMediaBannerVo(){
			return banner.volist;
		}
		public void cleardata(){
			if (media.volist!=null) {
				media.volist.clear();
			}
		}
		public boolean isOver(){
			return media.isOver;
		}
		private class Media{
			private int state = DOWNLOAD;
			private boolean connect = false;
			/**
			 * Replaced by the list in each successful reply, a more reply included. Nothing is
			 * appended here.
			 */
			private List<MediaVo.VideoVo> volist ;
			private boolean isOver = true;
			private String status;
			private final static int DOWNLOAD = 0;
			private final static int REFRESH = 1;
			private final static int MORE = 2;
			
			private void download(String status){
				if (!connect) {
					state = DOWNLOAD;
					connect = true;
					this.status = status;
					DoControl.getInstance().getMediaList(status,handler,false);
				}
			}
			private void refresh(){
				if (!connect) {
					state = REFRESH;
					connect = true;
					DoControl.getInstance().getMediaList(status,handler,false);
				}
			}
			private void more(){
				if (!connect) {
					state = MORE;
					connect = true;
					DoControl.getInstance().getMediaList(status,handler,true);
				}
			}
			private void handleMessage(MsgData msg){
				//当返回为是时，表示详情已经加载完毕，那么之后就不在下载详情，如果是否时，则表示还有数据
				isOver = "yes".equals(msg.getMsg())?true:false;
				switch (msg.getStatus()) {
				case SC.SUCCED:
					volist = (List<MediaVo.VideoVo>) msg.getObj();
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
					// Any other status, such as NO_LOGIN, sends no message. The busy flag below is
					// still cleared, so a new request can start.
					break;
				}
				connect = false;
			}
		}
		/**
		 * Only ever in state DOWNLOAD, so each reply maps to one of the three banner codes, 0x5010
		 * to 0x5012.
		 */
		private class MediaBanner{
			private int state = DOWNLOAD;
			private boolean connect = false;
			private List<MediaVo.VideoVo> volist ;
			private final static int DOWNLOAD = 0;
			
			private void download(String status){
				if (!connect) {
					state = DOWNLOAD;
					connect = true;
					DoControl.getInstance().getMediaBanner(status,handler);
				}
			}
			private void handleMessage(MsgData msg){
				switch (msg.getStatus()) {
				case SC.SUCCED:
					volist = (List<MediaVo.VideoVo>) msg.getObj();
					switch (state) {
					case DOWNLOAD:
						
						pushMessage(DOWNLOAD_OK_BANNER);
						break;
					}
					break;
				// On failure the previous banner list is kept, so getMediaBannerVo still returns
				// the last successful result.
				case SC.FAIL:
					switch (state) {
					case DOWNLOAD:
						pushMessage(DOWNLOAD_FAIL_BANNER);
						break;
					}
					break;
				case SC.NO_DATA:
					switch (state) {
					case DOWNLOAD:
						pushMessage(DOWNLOAD_NODATA_BANNER);
						break;
					}
					break;
				}
				// Cleared after every reply so the next downloadBanner call is not silently
				// dropped.
				connect = false;
			}
		}
}

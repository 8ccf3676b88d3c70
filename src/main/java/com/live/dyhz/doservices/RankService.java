/*
 * Runs two independent paged lists through DoControl: a ranking list keyed by type and aid, and a
 * follow list keyed by type. Both share one reply handler and one callback list. The handler
 * routes RQ_RANK_LIST replies to Ranktask and RQ_FOLLOW_LIST replies to Followtask. Each task
 * keeps its own in-flight flag, list and end flag, and turns a reply into a code that pushMessage
 * sends to every callback. The two code ranges let listeners tell which list changed, except for
 * the shared not-logged-in code.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class RankService
{
	private static RankService instance;

	/**
	 * Bound to the Looper of the thread that first calls getInstance. Replies for both tasks
	 * arrive on it and are handled one at a time.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			MsgData msgdata = (MsgData) msg.obj;
			switch (msgdata.getRq_type_task())
			{
			// 排行请求
			case RQ_TypeTask.RQ_RANK_LIST:
				rtask.handleMessage(msgdata);
				break;
			// 关注请求
			case RQ_TypeTask.RQ_FOLLOW_LIST:
				ftask.handleMessage(msgdata);
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Pushed on SC.NO_LOGIN by either task and for every request kind; 24576 is 0x6000, outside
	 * both ranges below.
	 */
	public static final int NOLOGIN = 24576;

	public static final int DOWNLOAD_OK = 0x5001;
	public static final int DOWNLOAD_FAIL = 0x5002;
	public static final int DOWNLOAD_NODATA = 0x5003;

	public static final int REFRESH_OK = 0x5004;
	public static final int REFRESH_FAIL = 0x5005;
	public static final int REFRESH_NODATA = 0x5006;

	public static final int MORE_OK = 0x5007;
	public static final int MORE_FAIL = 0x5008;
	public static final int MORE_NODATA = 0x5009;

	/**
	 * Follow codes start at 0x5010 and keep the OK, FAIL, NODATA order per request kind, so they
	 * never equal the rank codes 0x5001 to 0x5009.
	 */
	public static final int DOWNLOAD_FOLLOW_OK = 0x5010;
	public static final int DOWNLOAD_FOLLOW_FAIL = 0x5011;
	public static final int DOWNLOAD_FOLLOW_NODATA = 0x5012;

	public static final int REFRESH_FOLLOW_OK = 0x5013;
	public static final int REFRESH_FOLLOW_FAIL = 0x5014;
	public static final int REFRESH_FOLLOW_NODATA = 0x5015;

	public static final int MORE_FOLLOW_OK = 0x5016;
	public static final int MORE_FOLLOW_FAIL = 0x5017;
	public static final int MORE_FOLLOW_NODATA = 0x5018;

	private List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();

	public static RankService getInstance()
	{
		if (instance == null)
		{
			synchronized (RankService.class)
			{
				if (instance == null)
					instance = new RankService();
			}
		}
		return instance;
	}

	private RankService()
	{
	}

	/**
	 * Null and already-registered callbacks are ignored, so each listener hears every event of
	 * both tasks once.
	 */
	public void addCallback(Handler.Callback callback)
	{
		if (callback == null)
			return;
		if (!this.callbacks.contains(callback))
		{
			this.callbacks.add(callback);
		}
	}

	public void removeCallback(Handler.Callback callback)
	{
		if (callback == null)
			return;
		if (this.callbacks.contains(callback))
		{
			this.callbacks.remove(callback);
		}
	}

	public void pushMessage(int what)
	{
		Message msg = new Message();
		msg.what = what;
		for (Handler.Callback b : this.callbacks)
		{
			if (b != null)
			{
				b.handleMessage(msg);
			}
		}
	}
		private Ranktask rtask = new Ranktask();
		private Followtask ftask = new Followtask();
		/**
		 * Clears only the rank list in place; fclearVo does the same for the follow list.
		 */
		public void clearVo(){
			if(rtask.vo!=null)rtask.vo.clear();
		}
		public void fclearVo(){
			if(ftask.vo!=null)ftask.vo.clear();
		}
		/**
		 * 以下是执行函数 以下是对外函数
		 */
		// 获取排行列表
		public void download(String type, String aid)
		{
			rtask.download(type, aid);
		}

		// 刷新
		public void refresh()
		{
			rtask.refresh();
		}

		// 更多
		public void more()
		{
			rtask.more();
		}

		public boolean isOver()
		{
			return rtask.isOver;
		}

		public List<RankingVo.RankInfo> getVo()
		{
			return rtask.vo;
		}

		// 获取关注列表
		public void followdownload(String type)
		{
			ftask.download(type);
		}

		// 刷新
		public void followrefresh()
		{
			ftask.refresh();
		}

		// 更多
		public void followmore()
		{
			ftask.more();
		}

		public boolean followisOver()
		{
			return ftask.isOver;
		}

		/**
		 * Unlike getVo, this never returns null. Before the first successful follow reply it
		 * returns a new empty list on each call, so changes to that list are not kept.
		 */
		public List<RankingVo.RankInfo> followgetVo()
		{
			if (ftask.vo == null)
			{
				return new ArrayList<RankingVo.RankInfo>();
			}
			return ftask.vo;
		}

	// 以下是实体业务申明
	private class Ranktask
	{
		/**
		 * 0 means download, 1 refresh and 2 more. For example, state 1 with SC.SUCCED pushes
		 * REFRESH_OK (0x5004).
		 */
		private int state = 0;
		/**
		 * Separate from Followtask's flag, so a rank request and a follow request can be pending
		 * together. A second rank request is dropped until the first reply is handled.
		 */
		private boolean connect = false;

		private List<RankingVo.RankInfo> vo;
		private String type;
		private String aid;

		private boolean isOver = true;

		// 以下是执行函数
		// 初次获取
		private void download(String type, String aid)
		{
			if (!connect)
			{
				state = 0;
				connect = true;
				this.type = type;
				this.aid = aid;
				// The type and aid stored here are reused by refresh and more; only more passes
				// true.
				DoControl.getInstance().getRank(type, aid, handler, false);
			}
		}

		// 刷新
		private void refresh()
		{
			if (!connect)
			{
				state = 1;
				connect = true;
				DoControl.getInstance().getRank(type, aid, handler, false);
			}
		}

		// 更多
		private void more()
		{
			if (!connect)
			{
				state = 2;
				connect = true;
				DoControl.getInstance().getRank(type, aid, handler, true);
			}
		}

		// 以下处理返回消息
		private void handleMessage(MsgData data)
		{
			// Taken from every reply before the status is read, so even FAIL and NO_LOGIN replies
			// set it; it is true only for msg "yes".
			isOver = "yes".equals(data.getMsg());

			switch (data.getStatus())
			{
			// 成功
			case SC.SUCCED:
				vo = (List<RankingVo.RankInfo>) data.getObj();
				// 此处发出执行消息
				switch (state)
				{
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
			// 失败
			case SC.FAIL:
				switch (state)
				{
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
			// 无数据
			case SC.NO_DATA:
				switch (state)
				{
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
			// 未登录
			case SC.NO_LOGIN:
				pushMessage(NOLOGIN);
				break;
			}
			connect = false;
		}
	}

	/**
	 * Public type with a private constructor, so only code inside RankService can create one.
	 */
	public class Followtask
	{
		private int state = 0;
		private boolean connect = false;

		private List<RankingVo.RankInfo> vo;
		private String type;

		private boolean isOver = true;

		private Followtask()
		{
		}

		// 以下是执行函数
		// 初次获取
		private void download(String type)
		{
			if (!connect)
			{
				state = 0;
				connect = true;
				// Unlike Ranktask, no aid is kept; refresh and more resend only this type.
				this.type = type;
				DoControl.getInstance().getFollow(type, handler, false);
			}
		}

		// 更多
		private void more()
		{
			if (!connect)
			{
				state = 2;
				connect = true;
				DoControl.getInstance().getFollow(type, handler, true);
			}
		}

		// 刷新
		private void refresh()
		{
			if (!connect)
			{
				state = 1;
				connect = true;
				DoControl.getInstance().getFollow(type, handler, false);
			}
		}

		// 以下处理返回消息
		private void handleMessage(MsgData data)
		{
			isOver = "yes".equals(data.getMsg());

			switch (data.getStatus())
			{
			// 成功
			case SC.SUCCED:
				vo = (List<RankingVo.RankInfo>) data.getObj();
				// 此处发出执行消息
				switch (state)
				{
				case 0:
					pushMessage(DOWNLOAD_FOLLOW_OK);
					break;
				case 1:
					pushMessage(REFRESH_FOLLOW_OK);
					break;
				case 2:
					pushMessage(MORE_FOLLOW_OK);
					break;
				}
				break;
			// 失败
			case SC.FAIL:
				switch (state)
				{
				case 0:
					pushMessage(DOWNLOAD_FOLLOW_FAIL);
					break;
				case 1:
					pushMessage(REFRESH_FOLLOW_FAIL);
					break;
				case 2:
					pushMessage(MORE_FOLLOW_FAIL);
					break;
				}
				break;
			// 无数据
			case SC.NO_DATA:
				switch (state)
				{
				case 0:
					pushMessage(DOWNLOAD_FOLLOW_NODATA);
					break;
				case 1:
					pushMessage(REFRESH_FOLLOW_NODATA);
					break;
				case 2:
					pushMessage(MORE_FOLLOW_NODATA);
					break;
				}
				break;
			// 未登录
			case SC.NO_LOGIN:
				// Same NOLOGIN code as Ranktask, so a listener cannot tell from the code alone
				// which request it came from.
				pushMessage(NOLOGIN);
				break;
			}
			connect = false;
		}
	}
}

package com.live.dyhz.constant;

/**
 * 请求具体任务编码
 */
public interface RQ_TypeTask {
	// 登陆

	int RQ_LOGIN = 0x10001;// 登录
	/**
	 * Codes are compared as plain ints, so each must stay distinct across this whole list. Values
	 * are not declared in numeric order: 0x1007 comes after 0x1009, so check every entry before
	 * adding a code.
	 */
	int RQ_REGISTER = 0x1002;// 注册

	int RQ_RECEIVE_CODE = 0x1003; // 获取短信验证码

	int RQ_RESET_PASSWORD = 0x1004;// 重设密码
	int RQ_SIGN_CODE = 0x1005;// 登录获取短信验证码
	int RQ_LOGIN_THIRD = 0x1006;// 第三方登录
	int RQ_GET_USERINFO = 0x1008;// 获取用户信息

	int RQ_UPDATE_USERINFO = 0x1009;// 修改用户信息

	int RQ_CHAT_ROOM_CREATE = 0x1007; // 创建聊天室

	// 视频列表请求具体任务码
	int RQ_UPLOAD_PICTURE = 0x1010; // 上传图片
	int RQ_ROOM_LIST = 0x1011; // 首页正在直播列表
	int RQ_START_STREAM = 0x1012; // 开始流
	int RQ_END_STREAM = 0x1013; // 停止流

	int RQ_USER_LIVE_LIST = 0x1014; // 开启社群聊天室

	int RQ_SOCIAL_LIST = 0x1015; // 直播列表

	int RQ_MEDIA_SHORT_LIST = 0x1016; // 获取短视频列表
	
	int RQ_MEDIA_DETAILS = 0x1018; // 上传视频/图片的详细信息
	
	int RQ_MEDIA_BANNER = 0x1017; // 短视屏轮播数据
	
	// 直播间相关的所有列表的接口
	int RQ_ROOM_LIST_2ALL = 0x1019;

	int RQ_USER_INFO = 0x1021; // 个人信息

	int RQ_HOME_HISTORY_LIST = 0x1020; // 历史浏览(足迹)
 
	int RQ_MEDIA_INFO = 0x1022; // 上传视频/图片的详细信息

	// 我的页面相关的请求码
	
	int RQ_RECORDER_GIFT_RECEIVE_OR_SEND = 0x1023;			//获取打赏、送出的信息

	int RQ_RECORDER_RECHARGE = 0x1024;						//获取充值记录

	int RQ_RECORDER_WITHDRAWALS = 0x1025;					//获取提现记录

	int RQ_RECORDER_EXCHANGE = 0x1026;						//兑换记录
	
	int RQ_TASK_LIST = 0x1027;								//任务列表
	
	int RQ_SEARCH_MORE_LIST = 0x1028;						//搜索页更多列表

	
	// 履约病管家
	int RQ_BACK_PLAY_LIST = 0x1029; // 我加入的直播回放

	int RQ_FOLLOW_LIST = 0x1031; // 我关注的人的正在直播的列表

	int RQ_SHORT_LIST = 0x1032; // 短视屏列表

	/**
	 * Values are written like decimal digits after 0x. So 0x1029 is followed by 0x1030, and 0x102A
	 * to 0x102F stay unused.
	 */
	int RQ_RANK_LIST = 0x1030; // 热门列表

	int RQ_DISCUSS_LIST = 0x1033; // 履约病管家专业讨论

	int RQ_DOCTORSAY_PROJECT_LIST = 0x1035; // 履约病管家_医生说_项目列表

	int RQ_PAYRECORD_LIST = 0x1034; // 履约病管家历史直播列表 - 包含回放

	int RQ_DOCTORSAY_BANNER_LIST = 0x1036; // 医生说广告后的列表

	int RQ_DOCTORSAY_TOP_LIST = 0x1037; // 置顶的医生说列表
	
	int RQ_PROJECT_VIDEO_LIST = 0x1038; // 项目视频回放列表
	
	int RQ_VIDEO_INFO = 0x1039; 				// 视频详情
	
	int RQ_VIDEO_LIST = 0x1040; 					// 视频列表(关注TA的专家、咨询专家)
	
	int RQ_HEALTH_VIDEO_LIST = 0x1041; 	// 直播预告列表(关注TA的专家、咨询专家)
	
	int RQ_VIDEO_DISCUSS_LIST = 0x1042; 	// 聊天列表(关注TA的专家、咨询专家)
	
	int RQ_NEW_SOCIAL_LIST = 0x1043; 			// 社交列表(关注TA的专家、咨询专家)
	
	int RQ_NEW_SHORT_LIST = 0x1044; 			// 短视频

	int RQ_LIVEADDBACK_LIST = 0x1046;			// 栏目下直播和回放列表
	
	int RQ_EXPERTS_LIST = 0x1045;				// 专家列表
}

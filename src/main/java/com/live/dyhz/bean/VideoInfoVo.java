/*
 * Holds the data for one video page as nested plain objects: the top level carries the main video,
 * its author, lists of news, specials, related and health entries, plus two counts kept as
 * strings. Each nested type has only fields with getters and setters, with no checks or
 * conversion, so null lists and null strings reach callers unchanged. Every nested type except
 * Tags is an inner (non-static) class, so each instance is tied to an enclosing VideoInfoVo and
 * can only be created through one. Tags is static and can be built on its own. All of them
 * implement Serializable, so the whole tree can be written out together.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field starts null and stays null until its setter is called. Each setter stores the
 * reference it is given, so a list the caller changes after passing it also changes what the
 * getter returns.
 */
public class VideoInfoVo implements Serializable {
	/**
	 * Counts are strings, not numbers, so callers must parse them and handle null or non-numeric
	 * text themselves.
	 */
	private String news_count;
	private String special_count;//视频专辑数量
	private List<BackInfo> back_info;
	private Userinfo user_info;
	private List<News> news;
	private List<Healthtovideo> health_to_video;
	private List<Relatedtovideo> related_to_video;
	private List<Special> special;
	private Viedoinfo video_info;

	public String getNews_count() {
		return news_count;
	}

	public void setNews_count(String news_count) {
		this.news_count = news_count;
	}
	public String getSpecial_count() {
		return special_count;
	}

	public void setSpecial_count(String special_count) {
		this.special_count = special_count;
	}
	public List<BackInfo> getBack_info() {
		return back_info;
	}

	public void setBack_info(List<BackInfo> back_info) {
		this.back_info = back_info;
	}

	public Userinfo getUser_info() {
		return user_info;
	}

	public void setUser_info(Userinfo user_info) {
		this.user_info = user_info;
	}

	public List<News> getNews() {
		return news;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}

	public List<Healthtovideo> getHealth_to_video() {
		return health_to_video;
	}

	public void setHealth_to_video(List<Healthtovideo> health_to_video) {
		this.health_to_video = health_to_video;
	}

	public List<Relatedtovideo> getRelated_to_video() {
		return related_to_video;
	}

	public void setRelated_to_video(List<Relatedtovideo> related_to_video) {
		this.related_to_video = related_to_video;
	}

	public List<Special> getSpecial() {
		return special;
	}

	public void setSpecial(List<Special> special) {
		this.special = special;
	}

	public Viedoinfo getVideo_info() {
		return video_info;
	}

	public void setVideo_info(Viedoinfo video_info) {
		this.video_info = video_info;
	}

	/**
	 * Inner class, so each instance keeps a hidden reference to its enclosing VideoInfoVo, and
	 * serializing it also serializes that outer object.
	 */
	public class Viedoinfo implements Serializable{
		private String agree;
		private String vid;
		private String said;
		private String synopsis_user;
		private String vname;
		private String v_cover;
		private String comment_count;//评论数
		private String v_url;
		private String vclick;
		private String sid;
		private String aid;
		private String synopsis;
		private String create_time;
		/**
		 * This boolean is separate from the string field vclick and defaults to false. Its getter
		 * uses the boolean form isV_click, unlike the other getters.
		 */
		private boolean v_click;
		public boolean isV_click() {
			return v_click;
		}

		public void setV_click(boolean v_click) {
			this.v_click = v_click;
		}
		public String getAgree() {
			return agree;
		}

		public void setAgree(String agree) {
			this.agree = agree;
		}

		public String getVid() {
			return vid;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}

		public String getSaid() {
			return said;
		}

		public void setSaid(String said) {
			this.said = said;
		}

		public String getSynopsis_user() {
			return synopsis_user;
		}

		public void setSynopsis_user(String synopsis_user) {
			this.synopsis_user = synopsis_user;
		}

		public String getVname() {
			return vname;
		}

		public void setVname(String vname) {
			this.vname = vname;
		}

		public String getV_cover() {
			return v_cover;
		}

		public void setV_cover(String v_cover) {
			this.v_cover = v_cover;
		}

		public String getComment_count() {
			return comment_count;
		}

		public void setComment_count(String comment_count) {
			this.comment_count = comment_count;
		}

		public String getV_url() {
			return v_url;
		}

		public void setV_url(String v_url) {
			this.v_url = v_url;
		}

		public String getVclick() {
			return vclick;
		}

		public void setVclick(String vclick) {
			this.vclick = vclick;
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getSynopsis() {
			return synopsis;
		}

		public void setSynopsis(String synopsis) {
			this.synopsis = synopsis;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
	}

	/**
	 * Items of the special list hold only vid, v_cover and vname, the same names Viedoinfo uses
	 * for those fields, and nothing else.
	 */
	public class Special implements Serializable{
		private String vid;
		private String v_cover;
		private String vname;

		public String getVid() {
			return vid;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}

		public String getV_cover() {
			return v_cover;
		}

		public void setV_cover(String v_cover) {
			this.v_cover = v_cover;
		}

		public String getVname() {
			return vname;
		}

		public void setVname(String vname) {
			this.vname = vname;
		}
	}

	/**
	 * Each entry mixes room fields with author fields (account_name, head_portrait, user_code) and
	 * carries its own tag list of the static Tags type.
	 */
	public class Healthtovideo implements Serializable{
		private String rid;
		private String room_name;
		private String room_cover;
		private String backplay;
		private String charge_cash;
		private String endat;
		private String mode;
		private String hs_style;
		private String aid;
		private String view_cnt;
		private List<Tags> tags;

		private String account_name;
		private String head_portrait;
		private String user_code;

		public String getRid() {
			return rid;
		}

		public void setRid(String rid) {
			this.rid = rid;
		}

		public String getRoom_cover() {
			return room_cover;
		}

		public void setRoom_cover(String room_cover) {
			this.room_cover = room_cover;
		}

		public String getRoom_name() {
			return room_name;
		}

		public void setRoom_name(String room_name) {
			this.room_name = room_name;
		}

		public String getEndat() {
			return endat;
		}

		public void setEndat(String endat) {
			this.endat = endat;
		}

		public String getMode() {
			return mode;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public String getCharge_cash() {
			return charge_cash;
		}

		public void setCharge_cash(String charge_cash) {
			this.charge_cash = charge_cash;
		}

		public String getBackplay() {
			return backplay;
		}

		public void setBackplay(String backplay) {
			this.backplay = backplay;
		}

		public String getHs_style() {
			return hs_style;
		}

		public void setHs_style(String hs_style) {
			this.hs_style = hs_style;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getView_cnt() {
			return view_cnt;
		}

		public void setView_cnt(String view_cnt) {
			this.view_cnt = view_cnt;
		}

		public List<Tags> getTags() {
			return tags;
		}

		public void setTags(List<Tags> tags) {
			this.tags = tags;
		}

		public String getAccount_name() {
			return account_name;
		}

		public void setAccount_name(String account_name) {
			this.account_name = account_name;
		}

		public String getHead_portrait() {
			return head_portrait;
		}

		public void setHead_portrait(String head_portrait) {
			this.head_portrait = head_portrait;
		}

		public String getUser_code() {
			return user_code;
		}

		public void setUser_code(String user_code) {
			this.user_code = user_code;
		}
	}

	/**
	 * The url and news_url fields are stored separately and nothing here links them, so each must
	 * be set on its own.
	 */
	public class News implements Serializable {
		private String lid;
		private String url;
		private String title;
		private String style;

		private String news_url;

		public String getNews_url() {
			return news_url;
		}

		public void setNews_url(String news_url) {
			this.news_url = news_url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLid() {
			return lid;
		}

		public void setLid(String lid) {
			this.lid = lid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getStyle() {
			return style;
		}

		public void setStyle(String style) {
			this.style = style;

		}
	}

	/**
	 * This is the only static nested type, so it can be created without an enclosing VideoInfoVo.
	 * Healthtovideo and Userinfo both reuse it.
	 */
	public static class Tags implements Serializable{
		private String tid;
		private String tag_name;

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getTag_name() {
			return tag_name;
		}

		public void setTag_name(String tag_name) {
			this.tag_name = tag_name;
		}
	}

	/**
	 * Author data for the video; it shares the static Tags type with Healthtovideo.
	 */
	public class Userinfo implements Serializable{
		private String account_name;
		private String head_portrait;
		private String fans;
		/**
		 * Unlike the other fields, state is a primitive int, so an unset value reads as 0 rather
		 * than null.
		 */
		private int state;
		private List<Tags> tags;
		private String profession;

		public String getProfession() {
			return profession;
		}

		public void setProfession(String profession) {
			this.profession = profession;
		}

		public String getFans() {
			return fans;
		}

		public void setFans(String fans) {
			this.fans = fans;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public String getAccount_name() {
			return account_name;
		}

		public void setAccount_name(String account_name) {
			this.account_name = account_name;
		}

		public String getHead_portrait() {
			return head_portrait;
		}

		public void setHead_portrait(String head_portrait) {
			this.head_portrait = head_portrait;
		}

		public List<Tags> getTags() {
			return tags;
		}

		public void setTags(List<Tags> tags) {
			this.tags = tags;
		}
	}

}

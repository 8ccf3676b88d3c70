/*
 * Opens the app's local SQLite file dyhzs.db through SQLiteOpenHelper and builds its schema the
 * first time the file is created. onCreate runs three create-if-absent statements. Two of them
 * make a recharge-record table and a table of gifts sent or received, both with every column as
 * varchar(100) and a userid column. The third makes a notice table with typed columns, a state
 * flag and a myid column. Other code gets readable or writable handles from an instance, and no
 * upgrade steps are defined.
 */
package com.live.dyhz.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.live.dyhz.DemoApplication;

/**
 * 
 * SQLite帮助类，管理数据库版本的升级和创建
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Sample notice row that fills every notice column except id, state and myid. Here type is 1
	 * under the system-message title; across the samples, types 1 to 4 pair with the system,
	 * activity, follow and community titles.
	 */
	private static final String sql_insert01 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('1', '系统消息', '系统消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '1','小青', 'deqwfgrg45256', '548484515451451')";
	/**
	 * Identical to the first sample except that style is 2.
	 */
	private static final String sql_insert02 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('1', '系统消息', '系统消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '2','小青', 'deqwfgrg45256', '548484515451451')";

	/**
	 * Activity type with style 2 but the system-message content text; this string alone ends its
	 * SQL with a semicolon.
	 */
	private static final String sql_insert03 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('2', '活动消息', '系统消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '2',  '小青', 'deqwfgrg45256', '548484515451451');";
	/**
	 * Activity type, style 1, with its own content text and a different imgpath.
	 */
	private static final String sql_insert04 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('2', '活动消息', '活动消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.comhttps://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1497579056&di=812aeb117f474cbec04eba956523921e&src=http://pic31.nipic.com/20130715/11077942_162943728000_2.jpg', '1', '小青', 'deqwfgrg45256', '548484515451451')";
	/**
	 * Same type, style and content as the previous sample, differing only in imgpath.
	 */
	private static final String sql_insert05 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('2', '活动消息', '活动消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.comhttps://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588940084&di=bc1d198c592ff7ececcf6fbfac9cf331&imgtype=0&src=http%3A%2F%2Fpic1.nipic.com%2F2008-12-08%2F20081281867286_2.jpg', '1',  '小青', 'deqwfgrg45256', '548484515451451')";

	/**
	 * Follow-type sample; the next string repeats it value for value.
	 */
	private static final String sql_insert06 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('3', '关注消息', '关注消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '1', '小青', 'deqwfgrg45256', '548484515451451')";

	private static final String sql_insert07 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('3', '关注消息', '关注消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '1', '小青', 'deqwfgrg45256', '548484515451451')";

	/**
	 * Community-type sample; the three strings after it repeat it value for value, so running all
	 * four adds four rows with equal data.
	 */
	private static final String sql_insert08 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('4', '社区消息', '社区消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '1',  '小青', 'deqwfgrg45256', '548484515451451')";
	private static final String sql_insert09 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('4', '社区消息', '社区消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '1',  '小青', 'deqwfgrg45256', '548484515451451')";
	private static final String sql_insert10 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('4', '社区消息', '社区消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '1', '小青', 'deqwfgrg45256', '548484515451451')";

	private static final String sql_insert11 = "INSERT INTO `notice`(type,title,content,time,url,imgpath,style,nickname,hxid,aid)"
			+ " VALUES ('4', '社区消息', '社区消息content', '5646562652', 'https://www.baidu.com/', 'https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1497588240332&di=16c5a0d4c982e1100726626fa3efbd5b&imgtype=0&src=http%3A%2F%2Fimg3.redocn.com%2F20120528%2FRedocn_2012052805471209.jpg', '1', '小青', 'deqwfgrg45256', '548484515451451')";

	/**
	 * Passed to SQLiteOpenHelper as the schema version; onUpgrade is called only when this number
	 * is higher than the version stored in an existing file.
	 */
	private static int databaseVersion = 1;

	/**
	 * 充值记录
	 * */

	private static String SQL01 = "create table if not exists Record2RechargeVo(" +
			"id varchar(100)," +
			"account_id varchar(100)," +
			"goods_id varchar(100)," +
			"money varchar(100)," +
			"goldcoin varchar(100)," +
			"order_sn varchar(100)," +
			"order_status varchar(100)," +
			"order_time varchar(100)," +
			"subject varchar(100)," +
			"pay_code varchar(100)," +
			"trade_time varchar(100)," +
			"userid varchar(100)" +
			")";

	/**
	 * 礼物记录
	 * */
	private static String SQL02 = "create table if not exists RecordReceOrSendVo("
			+
			"send_aid varchar(100)," +
			"gift_id varchar(100)," +
			"gift_name varchar(100)," +
			"goldcoin varchar(100)," +
			"add_time varchar(100)," +
			"aid varchar(100)," +
			"account_name varchar(100)," +
			"name varchar(100)," +
			"image varchar(100)," +
			"head_portrait varchar(100)," +
			"userid varchar(100)" +

			")";

	/**
	 * Uses the application-wide context held by DemoApplication, which must be set before any
	 * DBHelper is built; SQLiteOpenHelper opens or creates the file only on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DBHelper() {
		super(DemoApplication.applicationContext, "dyhzs.db", null, databaseVersion);
	}

	/**
	 * 只在表不存在时创建
	 * 
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only for a file with no schema yet and wraps it in a
		// transaction, so an exception in any statement leaves none of the three tables.
		db.execSQL(SQL01);
		db.execSQL(SQL02);
		// SQL03 is a static final field declared further down; static initialization sets it
		// before any instance exists, so its place in the class does not matter.
		db.execSQL(SQL03);
	}

	/**
	 * With an empty body, raising databaseVersion leaves existing tables untouched, so a schema
	 * change reaches only files where onCreate runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * state defaults to 0 when an insert omits it, as every sample row does; myid is also left out
	 * by them and stays null.
	 */
	public static final String SQL03 = "CREATE table if not EXISTS notice(id int auto_increment PRIMARY KEY,type char(1),title varchar(30),content VARCHAR(100),"
			+ "time VARCHAR(50),url text,imgpath text,style char(1),state int default 0,nickname char(20),hxid varchar(40),aid varchar(40),"
			+ "myid varchar(50)"
			+ ")";

}

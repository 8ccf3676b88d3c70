/*
 * Reads and writes the local SQLite notices and the saved recharge records for the user returned
 * by myid. Every instance shares one static DBHelper, created by the first constructor call. Each
 * notice query binds myid, so other users' rows are left out, and count supplies the totals for
 * pages and per-type summaries. markRead and deleteMark broadcast ACTION_NOTICE_DATA_STATE_CHANGE
 * with the type once their write has run, while saveNotice does not broadcast.
 */
package com.live.dyhz.db;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.bean.NoticeNum;
import com.live.dyhz.bean.NoticeVo;
import com.live.dyhz.bean.Record2Recharge;
import com.live.dyhz.control.DoControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库操作（表见 DBHelper）：notice 消息表与 Record2RechargeVo 充值记录表。
 * notice.type 为类别 "1"~"4"，state 0 未读、1 已读，time 为毫秒时间，myid 为收到它的登录用户。
 * 两个表都只读写当前登录用户的行。
 */
public class DBManager {
    /** 整个应用共用一个 DBHelper（一个数据库连接），不必每次 new DBManager() 都打开一次 */
    private static DBHelper sHelper;
    private final DBHelper helper;

    public DBManager() {
        // Locking on the class makes the null check and the creation one step, so two threads
        // building the first DBManager cannot create two helpers.
        synchronized (DBManager.class) {
            if (sHelper == null) sHelper = new DBHelper();
            helper = sHelper;
        }
    }

    /**
     * 某类别的第 page 页消息（从 1 开始），新的在前；每条的 total 为该类别总数。
     */
    public List<NoticeVo> getNotices(int page, String type, int pageSize) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Counted before the page query, so every item on the page gets the same total, and an
        // empty page still reflects it.
        int total = count(db, "type=?", type);
        List<NoticeVo> list = new ArrayList<>();
        // cast(time as integer) sorts by number rather than text, and rowid desc puts the
        // later-inserted row first when two times are equal, which keeps page boundaries stable.
        // page starts at 1: page 3 with pageSize 10 binds limit 10 offset 20, giving rows 21 to 30
        // of this order.
        Cursor c = db.rawQuery("select title,content,time,url,imgpath from notice where myid=? and type=?"
                        + " order by cast(time as integer) desc, rowid desc limit ? offset ?",
                new String[]{myid(), type, String.valueOf(pageSize), String.valueOf((page - 1) * pageSize)});
        while (c.moveToNext()) {
            NoticeVo vo = new NoticeVo();
            vo.setTitle(c.getString(0));
            vo.setContent(c.getString(1));
            vo.setTime(c.getString(2));
            vo.setUrl(c.getString(3));
            vo.setImgpath(c.getString(4));
            vo.setTotal(total);
            list.add(vo);
        }
        c.close();
        return list;
    }

    /**
     * 四个类别各自的总数、未读数、最新一条的内容和时间。
     */
    public NoticeNum getNoticesCategory() {
        SQLiteDatabase db = helper.getReadableDatabase();
        NoticeNum vo = new NoticeNum();
        // Types are fixed at "1" to "4"; rows of any other type can be stored and paged but are
        // never summarised here.
        for (int i = 1; i <= 4; i++) {
            String type = String.valueOf(i);
            int total = count(db, "type=?", type);
            int num = count(db, "type=? and state=0", type);
            String content = null, time = null;
            // ifnull makes content non-null whenever a row exists, so content and time stay null
            // only for a type that has no rows.
            Cursor c = db.rawQuery("select ifnull(content,''),time from notice where myid=? and type=?"
                    + " order by cast(time as integer) desc, rowid desc limit 1", new String[]{myid(), type});
            if (c.moveToFirst()) {
                content = c.getString(0);
                time = c.getString(1);
            }
            c.close();
            // Routes the four values to the numbered setters; for example, i = 2 fills total02,
            // num02, content02 and time02.
            switch (i) {
                case 1:
                    vo.setTotal01(total); vo.setNum01(num); vo.setContent01(content); vo.setTime01(time);
                    break;
                case 2:
                    vo.setTotal02(total); vo.setNum02(num); vo.setContent02(content); vo.setTime02(time);
                    break;
                case 3:
                    vo.setTotal03(total); vo.setNum03(num); vo.setContent03(content); vo.setTime03(time);
                    break;
                case 4:
                    vo.setTotal04(total); vo.setNum04(num); vo.setContent04(content); vo.setTime04(time);
                    break;
            }
        }
        return vo;
    }

    /** 存一条收到的消息（未读）：notice 的各字段同表的列名，time 为毫秒时间 */
    public void saveNotice(JSONObject notice, String time) {
        // Values bind in the column order listed and end with myid, so the row belongs to whoever
        // is logged in at save time. time comes from the parameter, not from the notice object.
        helper.getWritableDatabase().execSQL("insert into notice(type,title,content,time,url,imgpath,style,nickname,hxid,aid,myid)"
                        + " values(?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{notice.getString("type"), notice.getString("title"), notice.getString("content"), time,
                        notice.getString("url"), notice.getString("imgpath"), notice.getString("style"),
                        notice.getString("nickname"), notice.getString("hxid"), notice.getString("aid"), myid()});
    }

    /** 把某类别全部标为已读 */
    public void markRead(String type) {
        helper.getWritableDatabase().execSQL("update notice set state=1 where myid=? and type=?", new Object[]{myid(), type});
        // Broadcasts after the update, as deleteMark does after its delete, so a receiver that
        // queries again sees the new state.
        notifyStateChange(type);
    }

    /** 删除某类别的全部消息 */
    public void deleteMark(String type) {
        helper.getWritableDatabase().execSQL("delete from notice where myid=? and type=?", new Object[]{myid(), type});
        notifyStateChange(type);
    }

    /** 当前用户保存在本地的充值记录 */
    public List<Record2Recharge.Record2RechargeVo> getRechargeVo() {
        List<Record2Recharge.Record2RechargeVo> list = new ArrayList<>();
        // Columns are read by index, so the select list and the getString indices must change
        // together. Rows are filtered on userid rather than myid.
        Cursor c = helper.getReadableDatabase().rawQuery("select id,account_id,goods_id,money,goldcoin,order_sn,"
                        + "order_status,order_time,subject,pay_code,trade_time from Record2RechargeVo where userid=?",
                new String[]{myid()});
        while (c.moveToNext()) {
            Record2Recharge.Record2RechargeVo vo = new Record2Recharge.Record2RechargeVo();
            vo.setId(c.getString(0));
            vo.setAccount_id(c.getString(1));
            vo.setGoods_id(c.getString(2));
            vo.setMoney(c.getString(3));
            vo.setGoldcoin(c.getString(4));
            vo.setOrder_sn(c.getString(5));
            vo.setOrder_status(c.getString(6));
            vo.setOrder_time(c.getString(7));
            vo.setSubject(c.getString(8));
            vo.setPay_code(c.getString(9));
            vo.setTrade_time(c.getString(10));
            list.add(vo);
        }
        c.close();
        return list;
    }

    /** 当前登录用户的 id（未登录为空串） */
    private static String myid() {
        String id = DoControl.getInstance().getmMemberVo().getId();
        return id == null ? "" : id;
    }

    private int count(SQLiteDatabase db, String where, String type) {
        // where is appended as text and must contain exactly one placeholder, which binds to type
        // after myid; a where clause with no placeholder or with two breaks the argument count.
        Cursor c = db.rawQuery("select count(*) from notice where myid=? and " + where, new String[]{myid(), type});
        int n = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return n;
    }

    /** 通知消息分类页刷新 */
    private void notifyStateChange(String type) {
        Intent intent = new Intent("ACTION_NOTICE_DATA_STATE_CHANGE");
        intent.putExtra("type", type);
        LocalBroadcastManager.getInstance(DemoApplication.applicationContext).sendBroadcast(intent);
    }
}

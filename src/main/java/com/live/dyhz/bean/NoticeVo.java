/*
 * Serializable notice row as DBManager.getNotices builds it: five strings copied from table
 * columns, plus a count.
 */
package com.live.dyhz.bean;

import java.io.Serializable;

/**
 * 本地数据库 notice 表中的一条消息；total 为该类别的消息总数（用于分页）。
 */
public class NoticeVo implements Serializable {
    private String title;
    private String content;
    /**
     * Holds the stored millisecond value as an unformatted String.
     */
    private String time;
    private String url;
    private String imgpath;
    /**
     * getNotices gives every item of a page the same total. For example, 25 rows of one type give
     * total 25 on each item, which means 3 pages at 10 per page.
     */
    private int total;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}

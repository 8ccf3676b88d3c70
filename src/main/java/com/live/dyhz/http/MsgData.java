/*
 * Carries one request result to a callback: the result object, a status code, a message, the
 * request code it answers and optional extra text. After construction only obj can be replaced.
 */
package com.live.dyhz.http;

/**
 * 请求结果：回调给 CallBack.callBack(MsgData, Handler) 的数据包。
 * obj 为结果对象（列表、bean 或字符串），status 为 SC 状态码，msg 为提示或 "yes"/"no" 标记，
 * rq_type_task 为 RQ_TypeTask 请求码，expand 为附加信息（如搜索类别 "1"~"4"）。
 */
public class MsgData {
    private Object obj;
    private int status;
    private String msg;
    private int rq_type_task;
    private String expand;

    public MsgData(Object obj, int status, String msg, int rq_type_task) {
        // Delegates with expand set to null, so getExpand() returns null for results built this
        // way.
        this(obj, status, msg, rq_type_task, null);
    }

    public MsgData(Object obj, int status, String msg, int rq_type_task, String expand) {
        this.obj = obj;
        this.status = status;
        this.msg = msg;
        this.rq_type_task = rq_type_task;
        this.expand = expand;
    }

    public Object getObj() {
        return obj;
    }

    /**
     * The only setter; status, msg, rq_type_task and expand stay as constructed.
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getRq_type_task() {
        return rq_type_task;
    }

    public String getExpand() {
        return expand;
    }
}

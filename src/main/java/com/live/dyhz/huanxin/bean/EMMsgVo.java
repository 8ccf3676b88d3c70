/*
 * Wraps one chat message whose body is JSON text and reads its fields through getters that parse
 * the body again on every call. Each of those getters reads one key with fastjson and falls back
 * to a fixed default when the body is empty or parsing throws, printing the stack trace instead of
 * rethrowing. getUsername and getNickname prefer the body's name key over the stored username.
 */
package com.live.dyhz.huanxin.bean;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;

public class EMMsgVo implements Serializable {

    private String body;

    private String username;

    private String from;

    private int userjoin;

    /**
     * 点赞数
     */
    public int getClick(){

        if(!StringUtils.isEmpty(body)) {
            try {
                // The click value is read as text and then parsed, so {"click":"5"} gives 5; an
                // empty body, a missing or empty key, or a non-numeric value all give 1.
                String s = JSONObject.parseObject(body).getString("click");
                if(!StringUtils.isEmpty(s)) {
                    return Integer.parseInt(s);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return 1;

    }

    public int getUserjoin() {
        return userjoin;
    }

    public void setUserjoin(int userjoin) {
        this.userjoin = userjoin;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getHeadimg(){

        // An empty body returns "s_", an unparseable one returns "_e", and a parsed body without
        // headimg returns null; getHXId and getId use the same three outcomes.
        String headimg = "s_";

        if(!StringUtils.isEmpty(body)) {
            try {
                headimg = JSONObject.parseObject(body).getString("headimg");
            }catch (Exception e){
                e.printStackTrace();
                headimg= "_e";
            }

        }
        return headimg;

    }

    public String getGift_img(){

        String gift_img = "";

        if(!StringUtils.isEmpty(body)) {
            try {
                gift_img = JSONObject.parseObject(body).getString("gift_img");
            }catch (Exception e){
                e.printStackTrace();
                gift_img= "";
            }

        }
        return gift_img;

    }

    public int getGiftType(){

        int gift_type = 0;

        if(!StringUtils.isEmpty(body)) {
            try {
                // getInteger returns a boxed Integer, so a missing key makes the unboxing throw,
                // the catch prints it, and 0 is returned.
                gift_type = JSONObject.parseObject(body).getInteger("gift_type");
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return gift_type;

    }


    public String getHXId(){

        String hx_id = "s_";

        if(!StringUtils.isEmpty(body)) {
            try {
                hx_id = JSONObject.parseObject(body).getString("hx_id");
            }catch (Exception e){
                e.printStackTrace();
                hx_id = "_e";
            }

        }
        return hx_id;

    }

    public String getId(){

        String hx_id = "s_";

        if(!StringUtils.isEmpty(body)) {
            try {
                // Reads the id key, not hx_id, despite the reused local name.
                hx_id = JSONObject.parseObject(body).getString("id");
            }catch (Exception e){
                e.printStackTrace();
                hx_id = "_e";
            }

        }
        return hx_id;

    }

    public String getCotent() {

        // The same fixed text is returned for an empty body and for a body that cannot be parsed.
        String content = "数据格式解析失败";

        if (!StringUtils.isEmpty(body)) {
            try {
                content = JSONObject.parseObject(body).getString("content");
            } catch (Exception e) {
                e.printStackTrace();
                content = "数据格式解析失败";
            }

        }

        return content;

    }

    public String getUsername() {

        String name = username;

        if(!StringUtils.isEmpty(body)){
            try {
                name = JSONObject.parseObject(body).getString("name");
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Also covers a body whose name key is missing or empty, so body {"name":""} with username
        // bob still yields bob.
        if(StringUtils.isEmpty(name)){
            name = username;
        }
        // The chosen name goes through getShorStr with 12, then a full-width colon is appended;
        // getNickname returns the same without the colon.
        return  StringUtils.getShorStr(name,12)+"：";
    }

    public String getNickname() {

        String name = username;

        if(!StringUtils.isEmpty(body)){
            try {
                name = JSONObject.parseObject(body).getString("name");
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if(StringUtils.isEmpty(name)){
            name = username;
        }
        return ""+  StringUtils.getShorStr(name,12);
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

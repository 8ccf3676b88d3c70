/*
 * Holds four parallel notice slots, numbered 01 to 04, each with a content string, two int
 * counters (num and total) and a time string. The only logic is in the time getters, which turn a
 * stored numeric time into display text through StringUtils.getTimeFriendly03 and fall back to the
 * stored text otherwise. The setters store values unchanged.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;

public class NoticeNum  implements Serializable{
    private String content01;
    private String content02;
    private String content03;

    public int getTotal04() {
        return total04;
    }

    public void setTotal04(int total04) {
        this.total04 = total04;
    }

    public int getTotal03() {
        return total03;
    }

    public void setTotal03(int total03) {
        this.total03 = total03;
    }

    public int getTotal02() {
        return total02;
    }

    public void setTotal02(int total02) {
        this.total02 = total02;
    }

    public int getTotal01() {
        return total01;
    }

    public void setTotal01(int total01) {
        this.total01 = total01;
    }

    /**
     * The counters are ints, so any counter that is never set reads as 0.
     */
    private int total01;
    private int total02;
    private int total03;
    private int total04;

    private String content04;
    private int num01;
    private int num02;
    private int num03;
    private int num04;

    public String getContent01() {
        return content01;
    }

    public void setContent01(String content01) {
        this.content01 = content01;
    }

    public String getContent02() {
        return content02;
    }

    public void setContent02(String content02) {
        this.content02 = content02;
    }

    public String getContent03() {
        return content03;
    }

    public void setContent03(String content03) {
        this.content03 = content03;
    }

    public String getContent04() {
        return content04;
    }

    public void setContent04(String content04) {
        this.content04 = content04;
    }

    public int getNum01() {
        return num01;
    }

    public void setNum01(int num01) {
        this.num01 = num01;
    }

    public int getNum02() {
        return num02;
    }

    public void setNum02(int num02) {
        this.num02 = num02;
    }

    public int getNum03() {
        return num03;
    }

    public void setNum03(int num03) {
        this.num03 = num03;
    }

    public int getNum04() {
        return num04;
    }

    public void setNum04(int num04) {
        this.num04 = num04;
    }

    /**
     * When StringUtils.isEmpty reports time01 empty, it is returned as is without parsing.
     * Otherwise it is parsed as a long and formatted, and any Exception, such as
     * NumberFormatException on "abc", is logged before the raw text is returned, so "abc" stays
     * "abc". Unlike the media getters, 0 is sent to the formatter too. getTime02 to getTime04
     * follow the same steps for their own slots.
     */
    public String getTime01() {
        try {
            if(!StringUtils.isEmpty(time01)){
                return StringUtils.getTimeFriendly03(Long.parseLong(time01));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time01;
    }

    public void setTime01(String time01) {
        this.time01 = time01;
    }

    public String getTime02() {
        try {
            if(!StringUtils.isEmpty(time02)){
                return StringUtils.getTimeFriendly03(Long.parseLong(time02));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time02;
    }

    public void setTime02(String time02) {
        this.time02 = time02;
    }

    public String getTime03() {
        try {
            if(!StringUtils.isEmpty(time03)){
                return StringUtils.getTimeFriendly03(Long.parseLong(time03));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time03;
    }

    public void setTime03(String time03) {
        this.time03 = time03;
    }

    public String getTime04() {
        try {
            if(!StringUtils.isEmpty(time04)){
                return StringUtils.getTimeFriendly03(Long.parseLong(time04));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time04;
    }

    public void setTime04(String time04) {
        this.time04 = time04;
    }

    /**
     * Kept as raw text: only the getters above format them, so the setters and toString handle the
     * unformatted value.
     */
    private String time01;
    private String time02;
    private String time03;
    private String time04;


    /**
     * Prints the content, num and time fields of each slot, reading the time fields directly
     * rather than through the formatting getters; the total01 to total04 counters are not
     * included.
     */
    @Override
    public String toString() {
        return "NoticeNum{" +
                "content01='" + content01 + '\'' +
                ", content02='" + content02 + '\'' +
                ", content03='" + content03 + '\'' +
                ", content04='" + content04 + '\'' +
                ", num01=" + num01 +
                ", num02=" + num02 +
                ", num03=" + num03 +
                ", num04=" + num04 +
                ", time01='" + time01 + '\'' +
                ", time02='" + time02 + '\'' +
                ", time03='" + time03 + '\'' +
                ", time04='" + time04 + '\'' +
                '}';
    }
}

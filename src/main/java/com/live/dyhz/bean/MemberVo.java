/*
 * Holds a user's profile, account and payout details, mostly as strings, plus helpers that turn
 * some of them into numbers or display text. The coin balance is not kept in this object:
 * getMoneyCoin, setMoneyCoin and deagreement go to the SharedPreferenceManager singleton, so every
 * MemberVo sees the same stored amount, and getCoin adds that amount to this object's goldcoin.
 * Several getters shorten or default a value for display, while a matching Org getter returns the
 * raw value. vo2vo merges a freshly loaded instance into an existing one and keeps the current
 * value wherever the new one is empty.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.SharedPreferenceManager;
import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MemberVo  implements Serializable {
    private String id;
    private String name;
    private String head_portrait;
    private String mobile;
    private String account_name; // 名字
    private String identity; //身份
    private String sex; //性别
    private String birthday; //生日
    private String register_time; //注册时间
    private String open_id;
    private String jg_alias; //别名
    private String age;  //年龄
    private String profession; //专业
    private String introduce; //介绍
    private String tags_name; //标签
    private String address; //地址
    private String top_slogan;
    private String user_code;
    private String fans;
    private String follow;
    private String rz_state;
    /**
     * cmd_type is the only int among these profile fields, so it reads as 0 rather than null when
     * never set.
     */
    private int cmd_type;
    private String content;

    /**
     * Stored as a percentage string; getRate divides it by 100.
     */
    private String exchange_rate;  //收益率

    /**
     * Text form of the price; getPrice parses it and falls back to 0.
     */
    private String sn_price;  //直播价格

    public List<JobTitle> getJob_title() {
        return job_title;
    }

    public void setJob_title(List<JobTitle> job_title) {
        this.job_title = job_title;
    }

    /**
     * Returned as stored, so it is null until set; vo2vo does not merge it.
     */
    private List<JobTitle>  job_title;

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getRz_state() {
        return rz_state;
    }

    public void setRz_state(String rz_state) {
        this.rz_state = rz_state;
    }

    public int getCmd_type() {
        return cmd_type;
    }

    public void setCmd_type(int cmd_type) {
        this.cmd_type = cmd_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads the balance from the SharedPreferenceManager singleton instead of from this object, so
     * the value is shared by all MemberVo instances rather than held per object.
     */
    public long getMoneyCoin() {
        return SharedPreferenceManager.getInstance().getMoneyCoin();
    }

    public void setMoneyCoin(long moneyCoin) {
        SharedPreferenceManager.getInstance().setMoneyCoin(moneyCoin);
    }
    /**
     * Passes the amount to SharedPreferenceManager.decreMoneyCoin. This object's fields are left
     * untouched, and getCoin picks up the change on its next call.
     */
    public void deagreement(long moneyCoin) {
        SharedPreferenceManager.getInstance().decreMoneyCoin(moneyCoin);
    }



    private long   moneyCoin;

    private String ip;
    private String alipay_no;  //支付宝账号
    private String alipay_name;  //支付宝真实姓名


    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAlipay_no() {
        return alipay_no;
    }

    public void setAlipay_no(String alipay_no) {
        this.alipay_no = alipay_no;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }
    /**
     * Reads exchange_rate as a percentage, so "15" gives 0.15f. RuntimeException is caught so that
     * both null (Float.parseFloat throws NullPointerException) and non-numeric text are logged and
     * give 0.
     */
    public float getRate(){
        try{
            return Float.parseFloat(getExchange_rate())/100f;
        }catch (RuntimeException e){
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Sums goldcoin with the shared stored balance. Example: goldcoin "50" and a stored balance of
     * 20 give 70; if goldcoin is null or non-numeric, only the stored 20 is returned.
     */
    public long getCoin(){
        try{
            return Long.parseLong(goldcoin)+getMoneyCoin();
        }catch (NumberFormatException e){
            e.printStackTrace();
            return getMoneyCoin();
        }

    }

    /**
     * Null, empty, decimal text such as "9.9" and other non-numeric text all throw
     * NumberFormatException, which is logged and gives 0.
     */
    public long getPrice(){
        try{
            return Long.parseLong(sn_price);
        }catch (NumberFormatException e){
            e.printStackTrace();
            return 0;
        }

    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public String getSn_price() {
        return sn_price;
    }

    public void setSn_price(String sn_price) {
        this.sn_price = sn_price;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    private String goldcoin;

    public String getSp_state() {
        return sp_state;
    }

    public void setSp_state(String sp_state) {
        this.sp_state = sp_state;
    }

    private String sp_state;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSc_cover() {
        return sc_cover;
    }

    public void setSc_cover(String sc_cover) {
        this.sc_cover = sc_cover;
    }

    private String state;

    private String  token;

    private String  sc_cover;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String hx_id;

    private String hx_pwd;

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getHx_pwd() {
        return hx_pwd;
    }

    public void setHx_pwd(String hx_pwd) {
        this.hx_pwd = hx_pwd;
    }



    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    /**
     * Returns the name passed through StringUtils.getShorStr with a limit of 12, for display. Code
     * that needs the full stored name, such as vo2vo, must use getAccount_nameOrg.
     */
    public String getAccount_name() {
        return StringUtils.getShorStr(account_name,12);
    }
    public String getAccount_nameOrg() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getJg_alias() {
        return jg_alias;
    }

    public void setJg_alias(String jg_alias) {
        this.jg_alias = jg_alias;
    }

    /**
     * Never returns null or empty: an empty age reads as "0". getAgeOrg returns the stored value.
     */
    public String getAge() {
        return StringUtils.isEmpty(age)?"0":age;
    }
    public String getAgeOrg() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * An empty profession reads as ""; otherwise the value goes through getShorStr with a limit of
     * 6. getProfessionOrg gives the stored value.
     */
    public String getProfession() {
        return StringUtils.isEmpty(profession)?"":StringUtils.getShorStr(profession,6);
    }
    public String getProfessionOrg() {
        return profession;
    }
    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTags_name() {
        return tags_name;
    }

    public void setTags_name(String tags_name) {
        this.tags_name = tags_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTop_slogan() {
        return top_slogan;
    }

    public void setTop_slogan(String top_slogan) {
        this.top_slogan = top_slogan;
    }


    /**
     * Copies each listed field from membervo only when StringUtils.isEmpty reports it non-empty,
     * so a partial update never blanks data already held. Fields such as id, mobile, token, hx_id,
     * hx_pwd, ip, open_id, cmd_type and job_title are not copied. membervo must not be null,
     * because its getters are called without a check.
     */
    public void  vo2vo(MemberVo membervo){

        if(!StringUtils.isEmpty(membervo.getIdentity())){
            setIdentity(membervo.getIdentity());
        }
        if(!StringUtils.isEmpty(membervo.getState())){
            setState(membervo.getState());
        }
        if(!StringUtils.isEmpty(membervo.getHead_portrait())){
            setHead_portrait(membervo.getHead_portrait());
        }
        // The Org getter is needed here: getAccount_name returns the shortened display form, and
        // copying that would store a truncated name.
        if(!StringUtils.isEmpty(membervo.getAccount_nameOrg())){
            setAccount_name(membervo.getAccount_nameOrg());
        }
        // For the same reason as the name, getProfession is avoided: it returns a shortened or
        // empty display form, so the raw value is copied instead.
        if(!StringUtils.isEmpty(membervo.getProfessionOrg())){
            setProfession(membervo.getProfessionOrg());
        }
        if(!StringUtils.isEmpty(membervo.getIntroduce())){
            setIntroduce(membervo.getIntroduce());
        }
        if(!StringUtils.isEmpty(membervo.getName())){
            setName(membervo.getName());
        }
        // getAgeOrg is used because getAge turns an empty age into "0", which would otherwise be
        // copied over an existing age.
        if(!StringUtils.isEmpty(membervo.getAgeOrg())){
            setAge(membervo.getAgeOrg());
        }
        if(!StringUtils.isEmpty(membervo.getSp_state())){
            setSp_state(membervo.getSp_state());
        }
        // goldcoin is merged as text and only parsed later by getCoin, so a non-numeric value
        // copied here makes getCoin return the stored balance alone.
        if(!StringUtils.isEmpty(membervo.getGoldcoin())){
            setGoldcoin(membervo.getGoldcoin());
        }
        if(!StringUtils.isEmpty(membervo.getSn_price())){
            setSn_price(membervo.getSn_price());
        }
        if(!StringUtils.isEmpty(membervo.getExchange_rate())){
            setExchange_rate(membervo.getExchange_rate());
        }
        if(!StringUtils.isEmpty(membervo.getAlipay_no())){
            setAlipay_no(membervo.getAlipay_no());
        }
        if(!StringUtils.isEmpty(membervo.getAlipay_name())){
            setAlipay_name(membervo.getAlipay_name());
        }
        if(!StringUtils.isEmpty(membervo.getRz_state())){
            setRz_state(membervo.getRz_state());
        }
        if(!StringUtils.isEmpty(membervo.getUser_code())){
            setUser_code(membervo.getUser_code());
        }
        if(!StringUtils.isEmpty(membervo.getFans())){
            setFans(membervo.getFans());
        }
        if(!StringUtils.isEmpty(membervo.getFollow())){
            setFollow(membervo.getFollow());
        }
        if(!StringUtils.isEmpty(membervo.getTags_name())){
            setTags_name(membervo.getTags_name());
        }
        if(!StringUtils.isEmpty(membervo.getAddress())){
            setAddress(membervo.getAddress());
        }
        if(!StringUtils.isEmpty(membervo.getSex())){
            setSex(membervo.getSex());
        }
        if(!StringUtils.isEmpty(membervo.getBirthday())){
            setBirthday(membervo.getBirthday());
        }
        if(!StringUtils.isEmpty(membervo.getTop_slogan())){
            setTop_slogan(membervo.getTop_slogan());
        }

    }

    /**
     * Static nested, so a JobTitle can be built and serialized without an enclosing MemberVo.
     */
    public static class JobTitle  implements Serializable{
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

/*
 * Holds a user's profile: id and uid, the likes, attention and fans counts, name and nickname,
 * head_pic and bgImg, aut_state, sex and sexName, signTips, and the is_attention and self markers,
 * which are kept as Strings. Four constructors fill growing subsets of these public fields, and
 * any field a constructor skips keeps its Java default, 0 for the ints and null for the Strings.
 * Values can also be changed later through the setters or by writing the fields directly.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

//用户信息

public class UserInfoBean implements Serializable {

    /**
     * id and uid are separate ints; the three-argument constructor sets uid only, so id stays 0
     * there.
     */
    public int id;
    public int uid;
    public int likes_number;        //  获赞数量
    public int attention_number;    //  关注数量
    public int fans_number;         //  粉丝数量
    public String name;
    public String nickname;
    public String head_pic;
    public String aut_state;
    public String sex;
    public String sexName;
    public String bgImg;
    public String signTips;//个性签名
    /**
     * Unlike the boolean is_attention and self in ShareNeedTimeListBean, these two are Strings,
     * and only the fifteen-argument constructor or the setters fill them.
     */
    public String is_attention;//是否关注TA
    public String self;//是否是自己

    /**
     * Sets id, uid, name, nickname, head_pic and aut_state; sex, sexName, bgImg, signTips,
     * is_attention and self stay null, and the three counts stay 0.
     */
    public UserInfoBean(int id, int uid, String name, String nickname, String head_pic, String aut_state) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.nickname = nickname;
        this.head_pic = head_pic;
        this.aut_state = aut_state;
    }

    /**
     * Minimal form: new UserInfoBean(7, "a", "b") yields uid 7, nickname "a" and head_pic "b",
     * with id 0, name null and every other field at its default.
     */
    public UserInfoBean(int uid, String nickname, String head_pic) {
        this.uid = uid;
        this.nickname = nickname;
        this.head_pic = head_pic;
    }

    /**
     * Extends the six-argument form with sex, sexName, bgImg and signTips; the three counts and
     * the two markers remain unset.
     */
    public UserInfoBean(int id, int uid, String name, String nickname, String head_pic, String aut_state, String sex, String sexName, String bgImg, String signTips) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.nickname = nickname;
        this.head_pic = head_pic;
        this.aut_state = aut_state;
        this.sex = sex;
        this.sexName = sexName;
        this.bgImg = bgImg;
        this.signTips = signTips;
    }

    /**
     * This is the only constructor that sets the likes, attention and fans counts and the
     * is_attention and self markers; it assigns all fifteen fields.
     */
    public UserInfoBean(int id, int uid, int likes_number, int attention_number, int fans_number, String name, String nickname, String head_pic, String aut_state, String sex, String sexName, String bgImg, String signTips, String is_attention, String self) {
        this.id = id;
        this.uid = uid;
        this.likes_number = likes_number;
        this.attention_number = attention_number;
        this.fans_number = fans_number;
        this.name = name;
        this.nickname = nickname;
        this.head_pic = head_pic;
        this.aut_state = aut_state;
        this.sex = sex;
        this.sexName = sexName;
        this.bgImg = bgImg;
        this.signTips = signTips;
        this.is_attention = is_attention;
        this.self = self;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public int getLikes_number() {
        return likes_number;
    }

    public void setLikes_number(int likes_number) {
        this.likes_number = likes_number;
    }

    public int getAttention_number() {
        return attention_number;
    }

    public void setAttention_number(int attention_number) {
        this.attention_number = attention_number;
    }

    public int getFans_number() {
        return fans_number;
    }

    public void setFans_number(int fans_number) {
        this.fans_number = fans_number;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getSignTips() {
        return signTips;
    }

    public void setSignTips(String signTips) {
        this.signTips = signTips;
    }

    @Override
    public String toString() {
        // The output leaves out the three counts, signTips, is_attention and self, so logs of two
        // users that differ only in those fields look identical.
        return "UserInfoBean{" +
                "id=" + id +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head_pic='" + head_pic + '\'' +
                ", aut_state='" + aut_state + '\'' +
                ", sex='" + sex + '\'' +
                ", sexName='" + sexName + '\'' +
                ", bgImg='" + bgImg + '\'' +
                '}';
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getAut_state() {
        return aut_state;
    }

    public void setAut_state(String aut_state) {
        this.aut_state = aut_state;
    }
}

/*
 * Groups a list of ShareNeedTimeListDetailsBean entries with six int counters (total_count,
 * query_count, lastPage, likes_number, attention_number and fans_number), the is_attention and
 * self flags, and a UserInfoMsgBean. Every value comes in through the constructor or a setter and
 * is returned unchanged. The class does not implement Serializable, so it cannot be passed where a
 * Serializable object is required.
 */
package com.calrovel.yqapp.bean;

import java.util.List;

public class ShareNeedTimeListBean {
    private int total_count;
    private int query_count;
    private int lastPage;
    private int likes_number;
    private int attention_number;
    private int fans_number;
    /**
     * These two flags are booleans here, while UserInfoBean keeps is_attention and self as
     * Strings, so moving values between the two classes needs an explicit conversion.
     */
    private boolean is_attention;
    private boolean self;
    private UserInfoMsgBean userInfoMsgBean;

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    private List<ShareNeedTimeListDetailsBean> shareNeedTimeListDetailsBeanList;

    /**
     * Parameter order differs from field order: self comes right after is_attention, and the
     * details list comes before userInfoMsgBean. Swapping those last two fails to compile because
     * their types differ, but the six ints, or the two booleans, can be swapped silently.
     */
    public ShareNeedTimeListBean(int total_count, int query_count, int lastPage, int likes_number, int attention_number, int fans_number, boolean is_attention,boolean self, List<ShareNeedTimeListDetailsBean> shareNeedTimeListDetailsBeanList, UserInfoMsgBean userInfoMsgBean) {
        this.total_count = total_count;
        this.query_count = query_count;
        this.lastPage = lastPage;
        this.likes_number = likes_number;
        this.attention_number = attention_number;
        this.fans_number = fans_number;
        this.is_attention = is_attention;
        this.self = self;
        this.shareNeedTimeListDetailsBeanList = shareNeedTimeListDetailsBeanList;
        this.userInfoMsgBean = userInfoMsgBean;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getQuery_count() {
        return query_count;
    }

    public void setQuery_count(int query_count) {
        this.query_count = query_count;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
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

    public boolean isIs_attention() {
        return is_attention;
    }

    public void setIs_attention(boolean is_attention) {
        this.is_attention = is_attention;
    }

    public List<ShareNeedTimeListDetailsBean> getShareNeedTimeListDetailsBeanList() {
        return shareNeedTimeListDetailsBeanList;
    }

    public void setShareNeedTimeListDetailsBeanList(List<ShareNeedTimeListDetailsBean> shareNeedTimeListDetailsBeanList) {
        this.shareNeedTimeListDetailsBeanList = shareNeedTimeListDetailsBeanList;
    }

    public UserInfoMsgBean getUserInfoMsgBean() {
        return userInfoMsgBean;
    }

    public void setUserInfoMsgBean(UserInfoMsgBean userInfoMsgBean) {
        this.userInfoMsgBean = userInfoMsgBean;
    }
}

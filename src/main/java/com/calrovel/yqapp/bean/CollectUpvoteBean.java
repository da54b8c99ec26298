/*
 * Groups three separately built parts into one object: product info, details and user info. The
 * constructor and setters store the given references as they are, so any part may be null, and
 * changes made to a part through another reference show through this holder. Unlike several
 * sibling beans, this one is not Serializable.
 */
package com.calrovel.yqapp.bean;

public class CollectUpvoteBean {

    private CollectUpvoteProInfoBean collectUpvoteProInfoBean;
    private CollectUpvoteDetailsBean collectUpvoteDetailsBean;
    private UserInfoBean userInfoBean;

    public CollectUpvoteBean(CollectUpvoteProInfoBean collectUpvoteProInfoBean, CollectUpvoteDetailsBean collectUpvoteDetailsBean, UserInfoBean userInfoBean) {
        this.collectUpvoteProInfoBean = collectUpvoteProInfoBean;
        this.collectUpvoteDetailsBean = collectUpvoteDetailsBean;
        this.userInfoBean = userInfoBean;
    }


    public CollectUpvoteProInfoBean getCollectUpvoteProInfoBean() {
        return collectUpvoteProInfoBean;
    }

    public void setCollectUpvoteProInfoBean(CollectUpvoteProInfoBean collectUpvoteProInfoBean) {
        this.collectUpvoteProInfoBean = collectUpvoteProInfoBean;
    }

    public CollectUpvoteDetailsBean getCollectUpvoteDetailsBean() {
        return collectUpvoteDetailsBean;
    }

    public void setCollectUpvoteDetailsBean(CollectUpvoteDetailsBean collectUpvoteDetailsBean) {
        this.collectUpvoteDetailsBean = collectUpvoteDetailsBean;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}

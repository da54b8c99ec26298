/*
 * Wraps a list of ShareQueryBean results with two int counters, query_count and lastPage, which
 * are stored as given.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;
import java.util.List;

public class ShareNeedListBean implements Serializable {
    private int query_count;
    private int lastPage;
    private List<ShareQueryBean> mList;

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to that
     * list show through getmList.
     */
    public ShareNeedListBean(int query_count, int lastPage, List<ShareQueryBean> mList) {
        this.query_count = query_count;
        this.lastPage = lastPage;
        this.mList = mList;
    }

    @Override
    public String toString() {
        // The list prints through ShareQueryBean.toString for each element, so the output shows
        // each element's is_likes and nested beans but not its attention, collection or
        // identification values.
        return "ShareNeedListBean{" +
                "query_count=" + query_count +
                ", lastPage=" + lastPage +
                ", mList=" + mList +
                '}';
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

    public List<ShareQueryBean> getmList() {
        return mList;
    }

    public void setmList(List<ShareQueryBean> mList) {
        this.mList = mList;
    }
}

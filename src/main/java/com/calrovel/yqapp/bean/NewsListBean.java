/*
 * Wraps one page of news entries together with the total query count and the last-page number,
 * matching the data, query_count and lastPage keys noted below.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;
import java.util.List;

public class NewsListBean implements Serializable {
	//"data": []
	//"query_count":参数
	//"lastPage":参数

	public List<NewsDetailsBean> newsDetailsBeans;
	public int query_count;
	public int lastPage;

	public NewsListBean(List<NewsDetailsBean> newsDetailsBean, int query_count, int lastPage) {
		this.newsDetailsBeans = newsDetailsBean;
		this.query_count = query_count;
		this.lastPage = lastPage;
	}

	public List<NewsDetailsBean> getNewsDetailsBean() {
		return newsDetailsBeans;
	}

	public void setNewsDetailsBean(List<NewsDetailsBean> newsDetailsBean) {
		this.newsDetailsBeans = newsDetailsBean;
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
}

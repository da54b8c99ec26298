/*
 * Bundles a user's profile summary: the UserInfoBean, three int counters for posts, followed users
 * and fans, a signature string and a boolean status. One constructor sets all six fields in that
 * order, and each field has a getter and setter.
 */
package com.calrovel.yqapp.bean;

public class MyResultBean {
	//相应参数
	private UserInfoBean userInfoBean;
	private int publish_number;     //发布数
	private int attention_number;    //关注人数
	private int fans_number;    //粉丝人数
	private String signMsg;    //个性签名
	/**
	 * The flag is read through isStatus, and like the int counters it defaults to its zero value
	 * only if set by a setter path other than the constructor, since the constructor always
	 * assigns it.
	 */
	private boolean status;    //是否关注

	public MyResultBean(UserInfoBean userInfoBean, int publish_number, int attention_number, int fans_number, String signMsg, boolean status) {
		this.userInfoBean = userInfoBean;
		this.publish_number = publish_number;
		this.attention_number = attention_number;
		this.fans_number = fans_number;
		this.signMsg = signMsg;
		this.status = status;
	}

	/**
	 * signMsg is wrapped in single quotes while the numbers and the flag are not, so a null
	 * signature prints as 'null' and an empty one as ''.
	 */
	@Override
	public String toString() {
		return "MyResultBean{" +
				"userInfoBean=" + userInfoBean +
				", publish_number=" + publish_number +
				", attention_number=" + attention_number +
				", fans_number=" + fans_number +
				", signMsg='" + signMsg + '\'' +
				", status=" + status +
				'}';
	}

	public UserInfoBean getUserInfoBean() {
		return userInfoBean;
	}

	public void setUserInfoBean(UserInfoBean userInfoBean) {
		this.userInfoBean = userInfoBean;
	}

	public int getPublish_number() {
		return publish_number;
	}

	public void setPublish_number(int publish_number) {
		this.publish_number = publish_number;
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

	public String getSignMsg() {
		return signMsg;
	}

	public void setSignMsg(String signMsg) {
		this.signMsg = signMsg;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}

/*
 * Describes one qualification entry with an id, URL, description, level, validity period and
 * price, all held in public strings. The two constructors fill different subsets. The
 * three-argument form sets urlString, name and price and leaves id, zslevel and zsTime null. The
 * five-argument form sets those three and leaves price null.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

public class NowShareQuaCerPopBean implements Serializable {

	public String id;// id

	public String urlString;// 网址
	public String name;// 资质描述
	/**
	 * 0:1星
	 **/
	public String zslevel;// 资质等级
	public String zsTime;//有效期

	/**
	 * Only the three-argument constructor or setPrice assigns this, so objects built with the
	 * five-argument form return null from getPrice().
	 */
	public String price;

	public NowShareQuaCerPopBean(String urlString, String name, String price) {
		this.urlString = urlString;
		this.name = name;
		this.price = price;
	}

	public NowShareQuaCerPopBean(String id, String urlString, String name, String zslevel, String zsTime) {
		this.id = id;
		this.urlString = urlString;
		this.name = name;
		this.zslevel = zslevel;
		this.zsTime = zsTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZslevel() {
		return zslevel;
	}

	public void setZslevel(String zslevel) {
		this.zslevel = zslevel;
	}

	public String getZsTime() {
		return zsTime;
	}

	public void setZsTime(String zsTime) {
		this.zsTime = zsTime;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}

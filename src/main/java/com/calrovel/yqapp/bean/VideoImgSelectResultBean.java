/*
 * Bundles four lists from an image and video selection: Boolean lists for images and for videos,
 * which the field comments say mark whether a corner badge is set, and the ImgVideoBean entries
 * for each.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;
import java.util.List;

public class VideoImgSelectResultBean implements Serializable {
    public List<Boolean> imgBjList;        //  设置是否有角标
    public List<Boolean> videoBjList;      //  设置是否有角标
    public List<ImgVideoBean> imgBeanList;     //  图片的资源配置内容
    public List<ImgVideoBean> videoBeanList;   //  视频的资源配置内容

    /**
     * The four list references are stored as given, without copies or size checks, and a null list
     * stays null. If a flag is read by the index of its matching bean list, the caller must keep
     * each pair of lists the same length.
     */
    public VideoImgSelectResultBean(List<Boolean> imgBjList, List<Boolean> videoBjList, List<ImgVideoBean> imgBeanList, List<ImgVideoBean> videoBeanList) {
        this.imgBjList = imgBjList;
        this.videoBjList = videoBjList;
        this.imgBeanList = imgBeanList;
        this.videoBeanList = videoBeanList;
    }

    public List<Boolean> getImgBjList() {
        return imgBjList;
    }

    public void setImgBjList(List<Boolean> imgBjList) {
        this.imgBjList = imgBjList;
    }

    public List<Boolean> getVideoBjList() {
        return videoBjList;
    }

    public void setVideoBjList(List<Boolean> videoBjList) {
        this.videoBjList = videoBjList;
    }

    public List<ImgVideoBean> getImgBeanList() {
        return imgBeanList;
    }

    public void setImgBeanList(List<ImgVideoBean> imgBeanList) {
        this.imgBeanList = imgBeanList;
    }

    public List<ImgVideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public void setVideoBeanList(List<ImgVideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }
}

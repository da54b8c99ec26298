/*
 * Serializable record for one picked image or video: media-store style id, path, size and bucket
 * fields, thumbnail id and path, a File, and video URL and duration. The constructor fills
 * everything except id, which stays 0 until setId is called. disName, videoTime and videoUrl are
 * public fields as well as having accessors; the other fields are reached only through getters and
 * setters.
 */
package com.calrovel.yqapp.bean;

import java.io.File;
import java.io.Serializable;

/**
 * 类描述：选择图片、或视频 bean
 */

public class ImgVideoBean implements Serializable {


    /**
     * Not set by the constructor, so it stays at the int default of 0 until setId is called.
     */
    private int id;
    // 显示用
    public String disName;
    //多媒体信息
    private int Media_ID;           // 图片的id号
    /**
     * Stored as a plain string path; the separate file field is not derived from it or kept in
     * step with it.
     */
    private String Media_DATA;      // 图片的路径
    /**
     * Kept as a string, so no size arithmetic or unit conversion happens in this class.
     */
    private String Media_SIZE;      // 图片的大小
    private String Media_BUCKET_DISPLAY_NAME;
    private String Media_BUCKET_ID;

    // 视频
    public int videoTime;           // 视频时长
    public String videoUrl;         // 视频Url

    //缩略照片信息
    private String Thumbnails_ID;   // 图片id 大小的 ID
    private String Thumbnails_DATA; // 图片的小的Url

    /**
     * java.io.File is Serializable, so this field does not prevent the whole bean from being
     * serialized.
     */
    private File file;              // 完整大小的文件

    /**
     * All values are stored as given, with no null checks. Image and video entries share this one
     * constructor and differ only in what the caller passes for videoUrl and videoTime.
     */
    public ImgVideoBean(String disName, int media_ID, String media_DATA, String media_SIZE, String media_BUCKET_DISPLAY_NAME, String media_BUCKET_ID, String thumbnails_ID, String thumbnails_DATA, File file, String videoUrl,int videoTime) {
        this.disName = disName;
        Media_ID = media_ID;
        Media_DATA = media_DATA;
        Media_SIZE = media_SIZE;
        Media_BUCKET_DISPLAY_NAME = media_BUCKET_DISPLAY_NAME;
        Media_BUCKET_ID = media_BUCKET_ID;
        Thumbnails_ID = thumbnails_ID;
        Thumbnails_DATA = thumbnails_DATA;
        this.file = file;
        this.videoUrl = videoUrl;
        this.videoTime = videoTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Prints only the seven media and thumbnail fields; id, disName, the video fields and file are
     * left out. Media_ID is an int but is still wrapped in quotes.
     */
    @Override
    public String toString() {
        return "ImgVideoBean{" +
                "Media_ID='" + Media_ID + '\'' +
                ", Media_DATA='" + Media_DATA + '\'' +
                ", Media_SIZE='" + Media_SIZE + '\'' +
                ", Media_BUCKET_DISPLAY_NAME='" + Media_BUCKET_DISPLAY_NAME + '\'' +
                ", Media_BUCKET_ID='" + Media_BUCKET_ID + '\'' +
                ", Thumbnails_ID='" + Thumbnails_ID + '\'' +
                ", Thumbnails_DATA='" + Thumbnails_DATA + '\'' +
                '}';
    }

    public int getMedia_ID() {
        return Media_ID;
    }

    public void setMedia_ID(int media_ID) {
        Media_ID = media_ID;
    }

    public String getMedia_DATA() {
        return Media_DATA;
    }

    public void setMedia_DATA(String media_DATA) {
        Media_DATA = media_DATA;
    }

    public String getMedia_SIZE() {
        return Media_SIZE;
    }

    public void setMedia_SIZE(String media_SIZE) {
        Media_SIZE = media_SIZE;
    }

    public String getMedia_BUCKET_DISPLAY_NAME() {
        return Media_BUCKET_DISPLAY_NAME;
    }

    public void setMedia_BUCKET_DISPLAY_NAME(String media_BUCKET_DISPLAY_NAME) {
        Media_BUCKET_DISPLAY_NAME = media_BUCKET_DISPLAY_NAME;
    }

    public String getMedia_BUCKET_ID() {
        return Media_BUCKET_ID;
    }

    public void setMedia_BUCKET_ID(String media_BUCKET_ID) {
        Media_BUCKET_ID = media_BUCKET_ID;
    }

    public String getThumbnails_ID() {
        return Thumbnails_ID;
    }

    public void setThumbnails_ID(String thumbnails_ID) {
        Thumbnails_ID = thumbnails_ID;
    }

    public String getThumbnails_DATA() {
        return Thumbnails_DATA;
    }

    public void setThumbnails_DATA(String thumbnails_DATA) {
        Thumbnails_DATA = thumbnails_DATA;
    }
}

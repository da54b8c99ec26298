/*
 * Holds one video's bucket, object and time length as strings set by the constructor; it is
 * Serializable and read-only, and the length stays text with no unit stated.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 视频（oss_media）
 */
public class VideoMsgBean implements Serializable {
    private String bucket;
    private String object;
    private String time_length;

    public VideoMsgBean(String bucket, String object, String time_length) {
        this.bucket = bucket;
        this.object = object;
        this.time_length = time_length;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public String getTime_length() {
        return time_length;
    }
}

/*
 * Holds an OSS bucket name and the prefix for object keys uploaded into it, both set once in the
 * constructor.
 */
package com.calrovel.yqapp.bean;

/**
 * OSS上传地址：bucket 与对象前缀
 */
public class ALiYunAddressBean {
    private String bucket;
    private String objectPrefix;

    public ALiYunAddressBean(String bucket, String objectPrefix) {
        this.bucket = bucket;
        this.objectPrefix = objectPrefix;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectPrefix() {
        return objectPrefix;
    }
}

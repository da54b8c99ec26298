package com.calrovel.yqapp.stubserver;

/**
 * Uploads: the app's image upload calls, and Aliyun OSS by host (<bucket>.oss-cn-hangzhou.aliyuncs.com).
 * Its routes come with its jobs.
 */
final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(Router r) {
    }
}

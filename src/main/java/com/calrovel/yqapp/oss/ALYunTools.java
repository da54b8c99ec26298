package com.calrovel.yqapp.oss;

public class ALYunTools{
    private static final String endPoint = "oss-cn-hangzhou.aliyuncs.com";
    public static String getVideoUrl(String bucket, String object){
        return "https://"+bucket+"."+ endPoint+"/"+object;
    }

    /**
     * The name is appended with no separator, so object must end in "/" to make a path.
     */
    public static String getUpVideoUrl(String bucket, String object, String name){
        return "https://"+bucket+"."+ endPoint+"/"+object+name;
    }
}

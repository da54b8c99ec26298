/*
 * Defines an IM message content carrying four strings (title, description, image URL, link) that
 * travels two ways. It goes as UTF-8 JSON through encode and the byte[] constructor, and as a
 * Parcel through writeToParcel, CREATOR and the Parcel constructor. Each pair must agree on keys
 * or field order, since the reading side assumes exactly what the writing side produced.
 */
package com.calrovel.yqapp.activity.fourfgt;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知消息：标题、描述、图片、链接。tag 与 ConversationActivity.onMessageClick 中比较的 objectName 一致
 */
@MessageTag(value = "RCD:systermMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
@SuppressLint("ParcelCreator")
public class CustomizeSystemMessage extends MessageContent {
    /**
     * Any field may be null: the JSON constructor leaves absent keys unset, and encode drops null
     * values.
     */
    private String titleStr;
    private String descriptStr;
    private String imageUrl;
    private String urlStr;

    /**
     * CREATOR lets Android rebuild the message from a Parcel through the Parcel constructor;
     * newArray only allocates the array.
     */
    public static final Parcelable.Creator<CustomizeSystemMessage> CREATOR = new Parcelable.Creator<CustomizeSystemMessage>() {

        @Override
        public CustomizeSystemMessage createFromParcel(Parcel source) {
            return new CustomizeSystemMessage(source);
        }

        @Override
        public CustomizeSystemMessage[] newArray(int size) {
            return new CustomizeSystemMessage[size];
        }
    };

    /**
     * 读取顺序与 writeToParcel 一致：标题、描述、图片、链接
     */
    public CustomizeSystemMessage(Parcel in) {
        titleStr = ParcelUtils.readFromParcel(in);
        descriptStr = ParcelUtils.readFromParcel(in);
        imageUrl = ParcelUtils.readFromParcel(in);
        urlStr = ParcelUtils.readFromParcel(in);
    }

    /**
     * 从 encode 生成的 JSON 解码，缺少的键对应字段为null
     */
    public CustomizeSystemMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Every Java platform must support UTF-8, so in practice this catch does not run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("CustomizeSystemMessage", "UnsupportedEncodingException: " + e.getMessage());
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each has check leaves the field null when the key is absent, which matches encode
            // omitting null fields. A malformed document is logged and leaves every field null.
            if (jsonObj.has("titleStr"))
                titleStr = jsonObj.optString("titleStr");
            if (jsonObj.has("descriptStr"))
                descriptStr = jsonObj.optString("descriptStr");
            if (jsonObj.has("imageUrl"))
                imageUrl = jsonObj.optString("imageUrl");
            if (jsonObj.has("urlStr"))
                urlStr = jsonObj.optString("urlStr");
        } catch (JSONException e) {
            Log.e("CustomizeSystemMessage", "JSONException: " + e.getMessage());
        }
    }

    /**
     * 描述：消息编码。
     * 将消息内容封装成json，再将json转为UTF-8的byte数组返回
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        byte[] data = null;
        try {
            // JSONObject.put with a null value removes the key instead of storing it. A message
            // with no image therefore encodes without an imageUrl key, e.g.
            // {"titleStr":"Hi","descriptStr":"..."}.
            jsonObj.put("titleStr", titleStr);
            jsonObj.put("descriptStr", descriptStr);
            jsonObj.put("imageUrl", imageUrl);
            jsonObj.put("urlStr", urlStr);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, description, image, link must match the Parcel constructor exactly;
        // reordering either side silently swaps values.
        ParcelUtils.writeToParcel(dest, titleStr);
        ParcelUtils.writeToParcel(dest, descriptStr);
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, urlStr);
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getDescriptStr() {
        return descriptStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrlStr() {
        return urlStr;
    }
}

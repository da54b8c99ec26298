/*
 * Wraps one string as a RongIM message content under the RC:TxtMsg tag, counted and stored,
 * encoding it as a JSON object with a single content key in UTF-8. The byte array constructor
 * reverses encode, and writeToParcel with the Parcel constructor and CREATOR carry the string
 * through a Parcel.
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

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
@SuppressLint("ParcelCreator")
public class CustomizeTextMessage extends MessageContent {
    private String conData;

    public String getConData() {
        return conData;
    }

    public void setConData(String conData) {
        this.conData = conData;
    }

    /**
     * Reads the one string writeToParcel writes, so the two must change together.
     */
    public CustomizeTextMessage(Parcel parcel) {
        setConData(ParcelUtils.readFromParcel(parcel));
    }

    public CustomizeTextMessage(String conData) {
        this.conData = conData;
    }

    /**
     * Equivalent to calling the String constructor.
     */
    public static CustomizeTextMessage obtain(String conData) {
        CustomizeTextMessage model = new CustomizeTextMessage(conData);
        return model;
    }

    /**
     * 描述：消息编码。
     * 将消息内容封装成json，再将json转为UTF-8的byte数组返回
     */
    @Override
    public byte[] encode() {
        // A null conData removes the content key, so the message encodes as an empty JSON object
        // and decodes back to a null conData.
        JSONObject jsonObj = new JSONObject();
        byte[] data = null;
        try {
            jsonObj.put("content", getConData());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 is always available, so data is not left null here in practice.
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, conData);
    }

    public static final Parcelable.Creator<CustomizeTextMessage> CREATOR = new Parcelable.Creator<CustomizeTextMessage>() {

        @Override
        public CustomizeTextMessage createFromParcel(Parcel source) {
            return new CustomizeTextMessage(source);
        }

        @Override
        public CustomizeTextMessage[] newArray(int size) {
            return new CustomizeTextMessage[size];
        }
    };

    /**
     * A missing content key or malformed JSON leaves conData null; the JSON error is only logged.
     */
    public CustomizeTextMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content"))
                conData = jsonObj.optString("content");


        } catch (JSONException e) {
            Log.e("CustomizeTextMessage", "JSONException: " + e.getMessage());
        }
    }
}

/*
 * Carries a share or need card through RongIM as the RCD:shareMsg content type, counted and
 * stored, with five string fields: image URL, title, deposit, price and share id. For sending,
 * encode writes them as UTF-8 JSON and the byte array constructor reads them back. They are also
 * flattened into a Parcel by writeToParcel and rebuilt by the Parcel constructor, with CREATOR
 * bridging the two. ConversationActivity casts clicked content to this type, and
 * RYImgTextItemProvider draws it.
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

@MessageTag(value = "RCD:shareMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
@SuppressLint("ParcelCreator")
public class CustomizeImgTextMessage extends MessageContent {
    private String imageUrl;
    private String titleStr;
    private String priceStr;
    private String depositStr;

    private String share_id;

    public static final Parcelable.Creator<CustomizeImgTextMessage> CREATOR = new Parcelable.Creator<CustomizeImgTextMessage>() {

        @Override
        public CustomizeImgTextMessage createFromParcel(Parcel source) {
            return new CustomizeImgTextMessage(source);
        }

        @Override
        public CustomizeImgTextMessage[] newArray(int size) {
            return new CustomizeImgTextMessage[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes (image, title, deposit, price, share id);
     * changing one order without the other moves values between fields.
     */
    public CustomizeImgTextMessage(Parcel in) {
        setImageUrl(ParcelUtils.readFromParcel(in));
        setTitleStr(ParcelUtils.readFromParcel(in));
        setDepositStr(ParcelUtils.readFromParcel(in));
        setPriceStr(ParcelUtils.readFromParcel(in));
        setShare_id(ParcelUtils.readFromParcel(in));
    }
    /**
     * Arguments go in the order image, title, deposit, price, share id, which differs from the
     * field declaration order of price and deposit.
     */
    public static CustomizeImgTextMessage obtain(String imgUrl, String titleStr,
                                                 String depositStr, String priceStr, String share_id) {
        CustomizeImgTextMessage model = new CustomizeImgTextMessage(imgUrl, titleStr, depositStr,
                priceStr, share_id);
        return model;
    }

    public CustomizeImgTextMessage(String imgUrl, String titleStr, String depositStr, String priceStr, String share_id) {
        this.imageUrl = imgUrl;
        this.titleStr = titleStr;
        this.depositStr = depositStr;
        this.priceStr = priceStr;
        this.share_id = share_id;
    }

    /**
     * 描述：消息编码。
     * 将消息内容封装成json，再将json转为UTF-8的byte数组返回
     */
    @Override
    public byte[] encode() {
        // A null field passed to put removes that key, so it is left out of the JSON, and the byte
        // array constructor then leaves that field null.
        JSONObject jsonObj = new JSONObject();
        byte[] data = null;
        try {
            jsonObj.put("imageUrl", getImageUrl());
            jsonObj.put("titleStr", getTitleStr());
            jsonObj.put("depositStr", getDepositStr());
            jsonObj.put("priceStr", getPriceStr());
            jsonObj.put("share_id", getShare_id());
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 is always supported by Java, so this catch does not run and the returned array
            // is not null in practice.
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
        ParcelUtils.writeToParcel(dest, imageUrl);
        ParcelUtils.writeToParcel(dest, titleStr);
        ParcelUtils.writeToParcel(dest, depositStr);
        ParcelUtils.writeToParcel(dest, priceStr);
        ParcelUtils.writeToParcel(dest, share_id);
    }

    public CustomizeImgTextMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each field is set only when its key is present, otherwise it stays null; optString
            // turns a non-string value into text, so a numeric share_id of 42 becomes "42".
            if (jsonObj.has("titleStr"))
                titleStr = jsonObj.optString("titleStr");
            if (jsonObj.has("depositStr"))
                depositStr = jsonObj.optString("depositStr");
            if (jsonObj.has("imageUrl"))
                imageUrl = jsonObj.optString("imageUrl");
            if (jsonObj.has("priceStr"))
                priceStr = jsonObj.optString("priceStr");
            if (jsonObj.has("share_id"))
                share_id = jsonObj.optString("share_id");

        } catch (JSONException e) {
            Log.e("CustomizeSystemMessage", "JSONException: " + e.getMessage());
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getDepositStr() {
        return depositStr;
    }

    public void setDepositStr(String depositStr) {
        this.depositStr = depositStr;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }
}

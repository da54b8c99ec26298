// Stand-in for RongCloud's RichContentMessage ("RC:ImgTextMsg"): a card with a title, text,
// image and an extra string (the app's order cards carry JSON there).
package io.rong.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends MessageContent {
    private final String title;
    private final String content;
    /**
     * The image address is encoded and parcelled, but this stub has no getter for it, unlike
     * RongCloud's RichContentMessage, which offers getImgUrl.
     */
    private final String imgUrl;
    private String extra;

    private RichContentMessage(String title, String content, String imgUrl) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
    }

    /** Decodes the JSON written by encode (a null field is left out there). */
    public RichContentMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            title = json.has("title") ? json.getString("title") : null;
            content = json.has("content") ? json.getString("content") : null;
            imgUrl = json.has("imageUri") ? json.getString("imageUri") : null;
            extra = json.has("extra") ? json.getString("extra") : null;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        return new RichContentMessage(title, content, imgUrl);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("content", content);
            json.put("imageUri", imgUrl);
            json.put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No Parcelable CREATOR reads this parcel back in this stub, unlike RongCloud's message
     * classes, which each have one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, imgUrl);
        ParcelUtils.writeToParcel(dest, extra);
    }
}

/*
 * Builds and sends a WeChat web-page share through an IWXAPI supplied by the caller. sendWeb wraps
 * the link, title and description in a media message. It then draws a drawable resource into a
 * fixed-size JPEG thumbnail and posts the request for the chosen scene. The activity is used only
 * to load that drawable.
 */
package com.calrovel.yqapp.weixin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 */
public class WXShareTools {
    private static final int THUMB_SIZE = 150;
    private Activity activity;
    private IWXAPI api;

    public WXShareTools(Activity activity, IWXAPI api) {
        this.activity = activity;
        this.api = api;
    }

    /**
     * 分享网页
     * @param scene   0 微信好友，1 朋友圈
     * @param thumbId 缩略图资源
     */
    public void sendWeb(String title, String desc, String url, int scene, int thumbId) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // 缩略图按资源画成 THUMB_SIZE 见方的jpg（微信限制缩略图不超过32K）
        Drawable drawable = ContextCompat.getDrawable(activity, thumbId);
        // The drawable is stretched to fill the whole square over a white fill, so its transparent
        // parts come out white in the JPEG, which has no alpha channel.
        Bitmap thumbBmp = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbBmp);
        canvas.drawColor(Color.WHITE);
        drawable.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
        drawable.draw(canvas);
        msg.thumbData = bmpToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene value other than the timeline constant falls back to a chat share, so only
        // these two scenes ever reach the SDK.
        req.scene = scene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        // The bitmap is recycled once its compressed bytes are in the stream, so it cannot be
        // drawn again afterwards.
        bmp.recycle();
        return output.toByteArray();
    }
}

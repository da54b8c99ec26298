/*
 * A Glide bitmap transformation that center-crops to the target size and then rounds the corners,
 * using a radius converted from dp to pixels. equals, hashCode and updateDiskCacheKey all depend
 * on that pixel radius. Two instances with the same radius therefore share Glide's memory and disk
 * cache entries.
 */
package com.calrovel.yqapp.baseset.glideset;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：先居中裁剪，再切圆角（半径单位dp，0为直角）
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.calrovel.yqapp.baseset.glideset.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private int radius;

    public GlideRoundTransform(Context context, int dp) {
        // For example, 8 dp on a screen of density 2.0 gives a radius of 16 pixels, so the same dp
        // can give different radii and cache keys on different screens.
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        if (radius <= 0) {
            return bitmap;
        }
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as four big-endian bytes, so each radius gets its own disk cache
        // key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}

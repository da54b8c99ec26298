/*
 * Static bitmap and drawable helpers: decode options, drawables with bounds set for compound
 * drawables, circle and rounded-corner masking, in-place JPEG recompression, and media-scanner
 * registration. The masking methods draw a shape first and then draw the source with SRC_IN onto a
 * new ARGB_8888 bitmap, so the source bitmap is left unchanged.
 */
package com.calrovel.yqapp.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：解码参数、带边界的Drawable、圆形/圆角图、压缩、加入相册
 */
public class PictureTool {
    private static final String TAG = "PictureTool";

    /**
     * 解码参数，宽高按 inSampleSize 缩小
     */
    public static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is divided by inSampleSize; for example, 4 turns 4000x3000 into 1000x750.
        // BitmapFactory treats values below 1 as 1.
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 给 setCompoundDrawables 用的左侧图标（已设置边界）
     */
    public static Drawable getDrawableLeft(Context context, int resId) {
        // The left, right and top variants are identical, because the side is chosen by the slot
        // the drawable is passed to.
        return getBoundsDrawable(context, resId);
    }

    /**
     * 给 setCompoundDrawables 用的右侧图标（已设置边界）
     */
    public static Drawable getDrawableRight(Context context, int resId) {
        return getBoundsDrawable(context, resId);
    }

    /**
     * 给 setCompoundDrawables 用的上方图标（已设置边界）
     */
    public static Drawable getDrawableTo(Context context, int resId) {
        return getBoundsDrawable(context, resId);
    }

    private static Drawable getBoundsDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds are
        // set to the intrinsic size; an unknown resId throws before this line.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 圆形图片：取中间的正方形裁成圆
     */
    public static Bitmap createCircleImage(Bitmap source) {
        // The shorter side sets the square; for 200x300, size is 200, left is 0, and top is 50, so
        // rows 50 to 250 are kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle must be drawn before the xfermode is set, because SRC_IN keeps source pixels
        // only where this circle is already opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        // The source rectangle is the centred square and the destination is the full target, so no
        // scaling takes place.
        canvas.drawBitmap(source, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return target;
    }

    /**
     * 圆角图片
     * @param roundPx 圆角半径（像素）
     */
    public static Bitmap makeRoundCorner(Bitmap source, int roundPx) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // As with the circle, the rounded rectangle is the mask, and it must be drawn before
        // SRC_IN is set.
        canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is drawn at its own size at 0,0, which matches the target exactly.
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * 按质量压缩成jpg，覆盖原文件
     * @param quality 0-100
     * @return 压缩后文件路径
     */
    public static String compressImage(String filePath, int quality) {
        // The file is decoded at full resolution, with no sampling.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            // A file that cannot be decoded is left as it is, and its path is returned.
            return filePath;
        }
        FileOutputStream out = null;
        try {
            // Opening the stream truncates the file; this is possible because the pixels were
            // already decoded into memory.
            out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "compressImage: ", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "compressImage: ", e);
                }
            }
            // The bitmap is recycled even if writing failed, so it cannot be used after this
            // method.
            bitmap.recycle();
        }
        // The same path is returned whether or not the write succeeded.
        return filePath;
    }

    /**
     * 通知媒体库扫描该文件，使照片出现在系统相册中
     */
    public static void saveImg(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }
}

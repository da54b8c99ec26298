/*
 * Shows thumbnails of local video files in ImageViews. A hit in the memory cache is set at once;
 * on a miss, a background task grabs a frame and caches it. The task then sets the frame only if
 * the view's tag still equals the path. The cache is static, so all loader instances share it, and
 * the first constructor call creates it.
 */
package com.calrovel.yqapp.baseset.imgvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 本地视频缩略图：后台线程取帧，按路径缓存；设置前核对 ImageView 的 tag 仍是该路径（列表复用时不串图）
 */
public class VideoThumbLoader {
    private static LruCache<String, Bitmap> lruCache;
    private Context context;

    public VideoThumbLoader(Context context) {
        this.context = context;
        if (lruCache == null) {
            // Capacity is one eighth of the heap limit in bytes, matching sizeOf, which counts
            // bitmap bytes; for example, a 256 MB limit allows 32 MB of thumbnails.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            lruCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    /**
     * 异步加载 path 视频的缩略图到 imageView（调用前 imageView 的 tag 应设为 path）
     */
    public void showThumbByAsynctack(String path, ImageView imageView) {
        Bitmap bitmap = lruCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Two misses on the same path before the first task finishes start two tasks; the
            // later put replaces the earlier bitmap in the cache.
            new ThumbTask(path, imageView).execute();
        }
    }

    private static class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
        private String path;
        private ImageView imageView;

        ThumbTask(String path, ImageView imageView) {
            this.path = path;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                lruCache.put(path, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A view reused for another row has a new tag, so a late result for the old path is
            // dropped, though the bitmap stays cached.
            if (bitmap != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}

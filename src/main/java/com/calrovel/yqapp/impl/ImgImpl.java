/*
 * Callback that hands an Android Bitmap to its implementer.
 */
package com.calrovel.yqapp.impl;

import android.graphics.Bitmap;

/**
 * 图片返回实现
 */

public interface ImgImpl {
    void getBitmap(Bitmap mBitmap);
}

/*
 * Downloads one image over HttpURLConnection on a background thread and returns the decoded Bitmap
 * through ImgImpl.getBitmap. A null or empty URL starts no thread and makes no callback.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrovel.yqapp.impl.ImgImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 获取图片
 */

public class HttpImgRequestPter {
    private Thread mThread;
  private ImgImpl imgImpl;
    private Bitmap bitmap;

    public HttpImgRequestPter(ImgImpl imgImpl){
        this.imgImpl =imgImpl;
    }
    public void getImg(final String imgUrl){
        if(imgUrl!= null&&!imgUrl.equals("")){
            // mThread serves only as the Runnable for the Thread started at the end of this
            // method.
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //new 一个URL 传入图片地址
                        URL url = new URL(imgUrl);
                        //调用openConnection方法，获取到HttpURLConnection对象
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        //设置请求方法
                        conn.setRequestMethod("GET");
                        //设置请求超时时间
                        conn.setConnectTimeout(5000);
                        //设置读取超时时间
                        conn.setReadTimeout(5000);
                        //打开输入流
                        conn.setDoInput(true);
                        // Any non-200 status skips decoding, and getBitmap then runs with null.
                        bitmap = null;
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream is = conn.getInputStream();
                            // decodeStream returns null when the bytes are not a decodable image,
                            // so a 200 response can still deliver null.
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                        }
                        // getBitmap is called on this worker thread, not on the main thread.
                        imgImpl.getBitmap(bitmap);
                    } catch (MalformedURLException e) {
                        // A bad URL or any I/O failure, including a 5000 ms connect or read
                        // timeout, is reported as null.
                        imgImpl.getBitmap(null);
                    } catch (IOException e) {
                        imgImpl.getBitmap(null);
                    } catch (Exception e) {
                    }
                }
            });
            // Starting the wrapper thread runs mThread's run method on it.
            new Thread(mThread).start();
        }
    }
}

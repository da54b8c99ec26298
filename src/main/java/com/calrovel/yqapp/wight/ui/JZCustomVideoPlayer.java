/*
 * Extends the standard JiaoZi player so that video plays muted in its normal window and with sound
 * in fullscreen, and starts over whenever playback finishes.
 */
package com.calrovel.yqapp.wight.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 自定义jiaozi播放器
 */
public class JZCustomVideoPlayer extends JZVideoPlayerStandard {
    private ImageView imageView ;
    private boolean isOp = false ;
    

    public JZCustomVideoPlayer(Context context) {
        super(context);
    }

    public JZCustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Volume is chosen at preparation from the screen mode: full in fullscreen, zero
        // otherwise.
        if(currentScreen == SCREEN_WINDOW_FULLSCREEN){
            JZMediaManager.instance().jzMediaInterface.setVolume(1,1);
        }else{
            JZMediaManager.instance().jzMediaInterface.setVolume(0,0);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.e("JiaoZiVideoPlayer", "onStatePlaying: onStatePlaying");
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.e("JiaoZiVideoPlayer", "onStateAutoComplete: -----------" );
        //主动调用重新播放
        startVideo();

    }

    /**
     * 通过控制是否开听声音
     * @param isOpenSound
     */
    public void isOpenVoluem(boolean isOpenSound){
        // The log runs before the assignment, so it prints the previous setting.
        Log.e("JiaoZiVideoPlayer", "isOpenVoluem: " + isOp);
        isOp = isOpenSound ;
        if(isOpenSound) {
            //开声音
            JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
        }else{
            //不开声音
            JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
        }
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // Unmutes after the switch to fullscreen.
        JZMediaManager.instance().jzMediaInterface.setVolume(1,1);
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        // Mutes again, as onPrepared does outside fullscreen.
        JZMediaManager.instance().jzMediaInterface.setVolume(0,0);
    }
}

/*
 * Plays one video named by intent extras: "data" holds a path or address and "islocal" says which
 * kind it is. initData shows a loading dialog and, for local input, checks that the file exists
 * before handing the path to loadView. loadView configures the VideoView, attaches a
 * MediaController and closes the dialog once the player is prepared.
 */
package com.calrovel.yqapp.activity.oldactivity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.bean.ImgVideoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;

import java.io.File;

public class VideoActivity extends BaseActivityManager implements BaseActivityImpl{
    private VideoView videoView ;
    private MediaController mediaController ;
    private ImgVideoBean imgVideoBean = null ;
    /**
     * Set from "islocal" before loadView runs, because loadView reads it to choose between a file
     * path and a Uri.
     */
    private Boolean isLocal = false ;

    private static final String TAG = "VideoActivity" ;

    // ===========================================================生命周期=================================
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        initView();
        initData();
    }

    // ===============================================================接口回调====================================
    @Override
    public void initView() {
        videoView = (VideoView) findViewById(R.id.video_activity_video_view) ;
    }


    @Override
    public void initData() {
        disPlayProgress("视频加载中...");
        isLocal = getIntent().getBooleanExtra("islocal" ,false);
        String urldata = getIntent().getStringExtra("data");

        if (isLocal){
            File file = new File(urldata) ;
            // If the file is absent, loadView is not called, and the dialog opened above is
            // closed here instead.
            if(file.exists()){
                loadView(file.getAbsolutePath());
            }else {
                dismissDialog();
            }
        }else {
            loadView(urldata);
        }

    }

    // ---------------------------------------------------播放视频-----------------------------------
    public void loadView(String path){

        // Local input goes in as an absolute file path; any other string is parsed into a Uri.
        if (isLocal){
            videoView.setVideoPath(path);
        }else {
            videoView.setVideoURI(Uri.parse(path));
        }
        videoView.requestFocus();
        videoView.start();

        mediaController = new MediaController(this) ;
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The dialog closes only when preparation finishes, so it stays up while the
                // stream loads.
                dismissDialog();
                mp.start();
            }
        });

        // Nothing runs on completion, so the activity stays open after playback ends.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }
}

/*
 * Two static helpers start property animations directly on a given view. Each call builds a new
 * animator, so calling one twice runs two animators on the same view.
 */
package com.calrovel.yqapp.tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

/**
 * 动画工具列表
 */
public class AnimationToos {

    /**
     * 半围翻转属性动画
     * @param view
     */
    @SuppressLint("WrongConstant")
    public static void rotateAnimation(View view){
        // Turns around the vertical axis to 180 degrees and back in 2000 ms; a repeat count of 1
        // plays it twice, about 4 seconds in all.
        ObjectAnimator rotationAnim=ObjectAnimator.ofFloat(view,"rotationY",0,180,0);
        rotationAnim.setDuration(2000);
        rotationAnim.setRepeatCount(1);
        rotationAnim.setRepeatMode(ValueAnimator.RESTART);
        rotationAnim.start();
    }

    /**
     * 透明度动画 无限渐变
     * @param view
     */
    @SuppressLint("WrongConstant")
    public static void alphaAnimation(View view){
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.3f, 1.0f);
        alphaAnim.setDuration(2000);
        // Fades to 30% opacity and back every 2000 ms and keeps repeating without an end.
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.setRepeatMode(ValueAnimator.RESTART);
        alphaAnim.start();
    }

}

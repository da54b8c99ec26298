/*
 * Lets a sideways drag pass through to child views instead of starting a refresh: once the finger
 * has moved sideways past a threshold, the layout stops intercepting touch events.
 */
package com.calrovel.yqapp.baseset;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局：横向移动超过 touchSlop 时不拦截，留给内部横向滑动的控件（如轮播图）
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults to the platform's scaled touch slop, in pixels for this display.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 横向移动多少像素后不再拦截
     */
    public void setTouchSlop(int touchSlop) {
        mTouchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down position, not from the last move; for
                // example, with a slop of 16, a drag from x=100 to x=120 is 20 away and is let
                // through.
                if (Math.abs(event.getX() - mPrevX) > mTouchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}

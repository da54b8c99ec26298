// Stand-in for RollViewPager's RollPagerView: a ViewPager with a page hint over its bottom that
// turns to the next page (after the last, the first) every play delay while it is shown and not
// touched; a play delay of 0 keeps it still.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private final FrameLayout hintContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This stays null until setHintView is called, so this stub shows no hint by default, whereas
     * RollViewPager's RollPagerView starts with a coloured-dot hint view.
     */
    private HintView hintView;
    private int playDelay;
    /** Kept only: the pager turns with ViewPager's own animation. */
    private int animationDuration;
    private boolean attached;
    private boolean touching;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (!touching && adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            scheduleRoll();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintContainer = new FrameLayout(context);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintContainer, hintParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
    }

    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        scheduleRoll();
    }

    public void setAnimationDurtion(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = viewPager.getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataSetObserver);
        }
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        initHint();
        scheduleRoll();
    }

    public void setHintView(HintView hintView) {
        hintContainer.removeAllViews();
        this.hintView = hintView;
        if (hintView instanceof View) {
            hintContainer.addView((View) hintView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        initHint();
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        hintContainer.setPadding(left, top, right, bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(roll);
        super.onDetachedFromWindow();
    }

    private void initHint() {
        if (hintView == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        hintView.initView(adapter == null ? 0 : adapter.getCount(), Gravity.CENTER_HORIZONTAL);
        hintView.setCurrent(viewPager.getCurrentItem());
    }

    private void scheduleRoll() {
        handler.removeCallbacks(roll);
        if (attached && playDelay > 0) {
            handler.postDelayed(roll, playDelay);
        }
    }
}

/*
 * Runs a rotating news ticker. A ViewSwitcher shows two type and title pairs per page and changes
 * page on a timer. setTSData stores the arrays and installs a view factory that fills new pages
 * from entries 0 and 1. It also starts a Timer that fires after 1 s and then every 10 s. Each tick
 * posts a message to a Handler and advances two counters; the Handler fills the switcher's next
 * view with the entries at those counters, modulo the array lengths, and flips to it. The
 * switcher, arrays, counters and context are static, so every instance shares them.
 */
package com.calrovel.yqapp.wight.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class TextSwitcherView {
    private static ViewSwitcher mViewSwitcher;
    private static String[] typeName;
    private static String[] typeName1;
    private static String[] conTitle;
    private static String[] conTitle1;
    /**
     * The two counters start one apart, 0 and 1, so the two rows on a page show consecutive
     * entries.
     */
    private static int mSwitcherCount;
    private static int mSwitcherCount2 = 1;
    private static Context context;
    /**
     * This must be set before a page is tapped, because the page click handler calls it without a
     * null check.
     */
    private OnClickListener onClickListener;

    public TextSwitcherView(Context context, ViewSwitcher mViewSwitcher) {
        this.context = context;
        this.mViewSwitcher = mViewSwitcher;
    }

    public void setOnClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Both arrays must hold at least two entries, because the factory reads indices 0 and 1. When
     * either array is null, nothing is set up and the timer is not started.
     */
    public void setTSData(String[] typeName, String[] conTitle) {
        if (typeName != null && conTitle != null) {
            this.typeName = typeName;
            this.conTitle = conTitle;
            // The ViewSwitcher calls this factory to create its pages, and each page starts with
            // the first two entries.
            mViewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

                @Override
                public View makeView() {
                    // 当用XML文件时一定是inflate        
                    View view = LayoutInflater.from(context).inflate(R.layout.home_xz_item_view, null);
                    ((TextView) view.findViewById(R.id.home_xz_item_text1)).setText(TextSwitcherView.typeName[0]);
                    ((TextView) view.findViewById(R.id.home_xz_item_con1)).setText(TextSwitcherView.conTitle[0]);
                    ((TextView) view.findViewById(R.id.home_xz_item_text2)).setText(TextSwitcherView.typeName[1]);
                    ((TextView) view.findViewById(R.id.home_xz_item_con2)).setText(TextSwitcherView.conTitle[1]);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListener.onClick(v);
                        }
                    });
                    return view;
                }

            });

            mViewSwitcher.setInAnimation(context, R.anim.enter_bottom);  // 设置进入动画效果  
            mViewSwitcher.setOutAnimation(context, R.anim.leave_top);  // 设置退出动画效果  
            // 1s后发出消息到handler      
            mTimer.schedule(mTimerTask, 1000, 10000);
        }

    }

    public void stop() {
        // Cancelling ends the ticker for good, because a cancelled Timer cannot be scheduled
        // again.
        mTimer.cancel();
    }

    Timer mTimer = new Timer();
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so the views are not touched here; the
            // Handler does that work.
            mHandler.sendEmptyMessage(0);
            // 文本一直累加再取余，达到循环往复效果
            mSwitcherCount++;
            mSwitcherCount2++;
        }
    };

    /**
     * The Handler binds to the looper of the thread that creates this object, so handleMessage
     * runs on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            ((TextView) mViewSwitcher.getNextView().findViewById(R.id.home_xz_item_text1)).setText(typeName[mSwitcherCount % typeName.length]);
            ((TextView) mViewSwitcher.getNextView().findViewById(R.id.home_xz_item_con1)).setText(conTitle[mSwitcherCount % conTitle.length]);
            ((TextView) mViewSwitcher.getNextView().findViewById(R.id.home_xz_item_text2)).setText(typeName[mSwitcherCount2 % typeName.length]);
            ((TextView) mViewSwitcher.getNextView().findViewById(R.id.home_xz_item_con2)).setText(conTitle[mSwitcherCount2 % conTitle.length]);
            // The text goes into the hidden next view before it is shown, so it slides in with the
            // enter_bottom animation already updated.
            mViewSwitcher.showNext();

        }
    };
}

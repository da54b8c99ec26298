// Stand-in for ViewPagerIndicator's TabPageIndicator: a scrolling row of tabs, one a page of the
// ViewPager it is bound to, titled with the adapter's page titles. A tap on a tab turns the
// pager there; the tab of the current page is selected. Tabs take the theme's
// vpiTabPageIndicatorStyle when the app defines one.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = view;
        // ViewPagerIndicator's TabPageIndicator calls the pager's setOnPageChangeListener and so
        // replaces any other listener there, whereas this stub adds its listener next to the
        // pager's other listeners.
        viewPager.addOnPageChangeListener(pageChangeListener);
        buildTabs();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        viewPager.setCurrentItem(initialPosition);
        selectTab(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives no tabs here, whereas the library's setViewPager throws
        // IllegalStateException for such a pager.
        int count = adapter == null ? 0 : adapter.getCount();
        int style = getResources().getIdentifier("vpiTabPageIndicatorStyle", "attr", getContext().getPackageName());
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = style != 0 ? new TextView(getContext(), null, style) : plainTab();
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selectTab(viewPager.getCurrentItem());
    }

    private TextView plainTab() {
        TextView tab = new TextView(getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF333333, 0xFF999999}));
        return tab;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }
}

/*
 * Pages a caller-built list of views for the detail banner, adding and removing the same view
 * objects as the ViewPager scrolls. Taps on each page's videoimg_banner_item_img go to an optional
 * OnItemClickListener with the page index.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 * 详情页图片/视频轮播：页面是已填充好的 videoimg_banner_item_view，
 * 点击图片页的图片时回调 OnItemClickListener（带页码）
 */
public class VideoImgBannerAdapter extends PagerAdapter {

    private Context context;
    private List<View> viewList;
    private OnItemClickListener onItemClickListener;

    public VideoImgBannerAdapter(Context context, List<View> viewList) {
        this.context = context;
        this.viewList = viewList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Views are reused, not inflated. destroyItem must remove each one first, since a view
        // still attached to a parent cannot be added again.
        View view = viewList.get(position);
        container.addView(view);
        // Every view must contain videoimg_banner_item_img, or findViewById returns null here. The
        // listener is replaced each time the page is instantiated.
        view.findViewById(R.id.videoimg_banner_item_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

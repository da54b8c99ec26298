/*
 * Feeds a RollViewPager banner with one Glide-loaded ImageView per URL. Each image reports its
 * page index to an optional OnItemClickListener when tapped.
 */
package com.calrovel.yqapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

/**
 * 轮播图适配器，每页一张网络图片，点击回调页码。
 * type 为 "Q" 时是全屏查看（完整显示图片），否则居中裁剪铺满
 */
public class BannerAdapter extends StaticPagerAdapter {

    private String[] imgUrls;
    /**
     * Defaults to an empty string, so type.equals in getView stays valid after the single-argument
     * constructor.
     */
    private String type = "";
    private OnItemClickListener onItemClickListener;

    public BannerAdapter(String[] imgUrls) {
        this.imgUrls = imgUrls;
    }

    public BannerAdapter(String[] imgUrls, String type) {
        this.imgUrls = imgUrls;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(type.equals("Q") ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new ImageView and Glide request are made each time the pager asks for a page. The URL
        // is read by position, so imgUrls must hold at least getCount entries.
        Glide.with(container.getContext()).load(imgUrls[position]).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the pages were built
                // still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        // A null array yields zero pages instead of failing.
        return imgUrls == null ? 0 : imgUrls.length;
    }
}

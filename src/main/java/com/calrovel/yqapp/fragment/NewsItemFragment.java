/*
 * Shows one news list inside a NewsActivity, with a swipe-to-refresh RecyclerView of items and an
 * auto-playing image banner. onCreateView inflates the layout, then initView binds the views and
 * initData sets the refresh listener. getNewsList fills both parts. It stores the items in mList,
 * which the list adapter and its click handler both read, and builds the banner from item images.
 * Tapping a list item or a banner slide opens WebViewActivity with a URL in the "webUrl" extra.
 */
package com.calrovel.yqapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.onefgt.NewsActivity;
import com.calrovel.yqapp.activity.onefgt.WebViewActivity;
import com.calrovel.yqapp.adapter.BannerAdapter;
import com.calrovel.yqapp.adapter.NewsItemFrgAdapter;
import com.calrovel.yqapp.bean.NewsDetailsBean;
import com.calrovel.yqapp.bean.NewsListBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.NewsListImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class NewsItemFragment extends Fragment implements BaseActivityImpl,NewsListImpl{

    private static final String TAG ="NewsItemFragment" ;
    /**
     * Set in onAttach by casting the host context, so attaching to any other activity type throws
     * ClassCastException. It serves as the context for the adapters, the hint view and the
     * intents.
     */
    private NewsActivity newsActivity;
    private RollPagerView mRollViewPager;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsItemFrgAdapter itemFrgAdapter;
    /**
     * Stays null until getNewsList supplies a list. The item click handler indexes into it by
     * position, so it must be the same list the adapter shows.
     */
    private List<NewsDetailsBean> mList=null;
    private String typeID="";
    private NewsListBean newsListBean;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.news_item_fragment,container,false);
        // initView must run before initData, because initData sets a listener on the
        // swipeRefreshLayout that initView looks up.
        initView();
        initData();
        return view;
    }

    @Override
    public void initView() {
        mRollViewPager= (RollPagerView) view.findViewById(R.id.news_item_fragment_rollpager);
        mRecyclerView= (RecyclerView) view.findViewById(R.id.news_item_fragment_recycleview);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.newsitem_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg,R.color.white);
    }

    @Override
    public void onAttach(Context context) {
        newsActivity= (NewsActivity) context;
        super.onAttach(context);
    }


    @Override
    public void initData() {
        getArguments();
         swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
             @Override
             public void onRefresh() {

                 // The refresh gesture only hides the spinner at once and reloads nothing here.
                 swipeRefreshLayout.setRefreshing(false);
             }
         });



    }
    /**
     * Builds a new layout manager and adapter over mList on every call, replacing any previous
     * ones. The caller must ensure mList is non-null, as getNewsList does.
     */
    public void recycleAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(newsActivity.getApplicationContext()));
        itemFrgAdapter=new NewsItemFrgAdapter(newsActivity, mList);
        mRecyclerView.setAdapter(itemFrgAdapter);
        itemFrgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "onItemClick: 成功" );
                String weburl=mList.get(position).getWeburl();
                // Items whose web URL is null do nothing when tapped.
                if (weburl!=null){
                    Intent intent=new Intent(newsActivity, WebViewActivity.class);
                    intent.putExtra("webUrl",weburl);
                    intent.putExtra("tofrom","news");
                    startActivity(intent);
                }
            }
        });
    }

    public void mAdView(final String[] imgUrl){
        // The pager gets a play delay of 6000 and an animation duration of 500.
        mRollViewPager.setPlayDelay(6000);
        mRollViewPager.setAnimationDurtion(500);
        BannerAdapter bannerAdapter=new BannerAdapter(imgUrl);
        mRollViewPager.setAdapter(bannerAdapter);
        // The hint indicators are drawn from the red and white circle images.
        mRollViewPager.setHintView(new IconHintView(newsActivity, R.mipmap.red_circle, R.mipmap.white_circle));
        mRollViewPager.setHintPadding(0, 0, 0, 40);
        bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(newsActivity, WebViewActivity.class);
                // The banner passes the image URL string itself as the page to open. With a null
                // or empty array the activity starts with no "webUrl" extra.
                if (imgUrl!=null && imgUrl.length>0){
                    intent.putExtra("webUrl",imgUrl[position]);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void getNewsList(NewsListBean newsListBean) {
        // A null bean is ignored, so whatever list and banner were shown before stay in place.
        if (newsListBean!=null){
            mList=newsListBean.getNewsDetailsBean();
            if (mList!=null){
                recycleAdapter();
            }
            // Takes up to the first three items' images for the banner; a null or empty list
            // shows no banner.
            if (mList!=null && !mList.isEmpty()){
                // For example, five items give an array of length 3 filled from items 0 to 2. Two
                // items give length 2.
                String [] imgUrls=new String[Math.min(3,mList.size())];
                for (int i=0;i<imgUrls.length;i++){
                    imgUrls[i]=mList.get(i).getImages();
                }
                mAdView(imgUrls);
            }
        }
    }
}

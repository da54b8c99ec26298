/*
 * Builds the news screen out of a tabbed pager of news types, a list of articles for the selected
 * type and an image banner, all filled by asynchronous callbacks. onCreate finds the views,
 * requests the news types, then requests the banner. getNewsType fills parallel name and ID
 * arrays, loads the first type's list and installs the pager. Choosing another page reloads the
 * list for that page's ID, and each list result rebuilds the RecyclerView adapter. Taps on a list
 * item or a banner open WebViewActivity with a URLMsgBean stored under the "webData" key.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.adapter.BannerAdapter;
import com.calrovel.yqapp.adapter.NewsItemFrgAdapter;
import com.calrovel.yqapp.adapter.TabPageIndicatorAdapter;
import com.calrovel.yqapp.bean.NewsBannerBean;
import com.calrovel.yqapp.bean.NewsDetailsBean;
import com.calrovel.yqapp.bean.NewsListBean;
import com.calrovel.yqapp.bean.NewsTypeBean;
import com.calrovel.yqapp.bean.URLMsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.NewsBannerImpl;
import com.calrovel.yqapp.impl.NewsListImpl;
import com.calrovel.yqapp.impl.NewsTypeImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.NewsBannerRequest;
import com.calrovel.yqapp.presenter.requestpresenters.NewsListRequestPter;
import com.calrovel.yqapp.presenter.requestpresenters.NewsTypeRePter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯界面
 *
 * 资讯列表页面分为两部分：第一部分资讯--》tab样式；第二部分新闻列表--》RecycleView
 */

public class NewsActivity extends BaseActivityManager implements BaseActivityImpl,NewsTypeImpl,NewsListImpl,NewsBannerImpl{

    private final static String TAG = "NewsActivity";

    private TabPageIndicator indicator;
    private ViewPager viewPager;
    private RollPagerView mRollViewPager;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NewsActivity newsActivity;

    /**
     * Set to titleIDs[0] when the types arrive and to titleIDs[position] on each page change;
     * loadData always sends whatever value it holds at that moment.
     */
    private String typeID;//当前tab对应的类型ID
    private View view;
    /**
     * titleData and titleIDs are parallel arrays, so index i holds the name and the ID of the same
     * type; both stay null until getNewsType receives a non-null list.
     */
    private String[] titleData = null;
    private String[] titleIDs = null;

    /**
     * Replaced on every getNewsList result; item clicks index into it by position, so it must be
     * the same list the current adapter shows.
     */
    private List<NewsDetailsBean> mList = null;
    private List<NewsDetailsBean> mBannerList= null;

    private NewsDetailsBean newsDetailsBean;//列表实体类
    private NewsListBean newsListBean;//后台返回信息列表类
    private NewsItemFrgAdapter itemFrgAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_activity);
        // initView has to run first, because the type, list and banner callbacks use the views it
        // finds.
        initView();
        initData();
        loadBannerData();
    }

    @Override
    public void initView() {
        initActionBarView("资讯");

        indicator = (TabPageIndicator) findViewById(R.id.news_indicator);
        viewPager = (ViewPager) findViewById(R.id.news_viewpager);

        mRollViewPager = (RollPagerView) findViewById(R.id.news_item_rollpager);
        mRecyclerView = (RecyclerView) findViewById(R.id.news_item_recycleview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.newsitem_item_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg,R.color.white);
        /**
         * *下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down only stops the spinner here; it does not reload anything.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void initData() {
        NewsTypeRePter newsTypeRepter = new NewsTypeRePter(this);
        newsTypeRepter.getNewsTypeData();
    }

    /**
     * Needs titleData and titleIDs already filled, so it is called only from getNewsType after the
     * arrays are built.
     */
    public void pageAdapter(){
        indicator.setVisibility(View.VISIBLE);
        FragmentPagerAdapter pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(),
                titleData,titleIDs);
        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The adapter was built from the same arrays, so the page index maps straight onto
                // the ID, e.g. selecting the third tab loads titleIDs[2].
                typeID = titleIDs[position];
                loadData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Starts a list request for the current typeID; the result comes back through getNewsList,
     * which rebuilds the list view.
     */
    public void loadData(){
        NewsListRequestPter newsListRepter = new NewsListRequestPter(this);
        newsListRepter.getNewsSingleList(typeID);

        //调用下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 加载轮播数据
     */
    public void loadBannerData(){
        NewsBannerRequest newsBennerRequest = new NewsBannerRequest(this);
        newsBennerRequest.getNewsBannerList("news");
    }

    @Override
    public void getNewsType(List<NewsTypeBean> newsTypeBeanList) {
        // For a list of two types, both arrays get length 2, names and IDs copied in the same
        // order; a null list leaves the arrays as they were.
        if (newsTypeBeanList!= null){
            titleData = new String[newsTypeBeanList.size()];
            titleIDs = new String[newsTypeBeanList.size()];
            for (int i=0;i<newsTypeBeanList.size();i++){
                titleData[i] = newsTypeBeanList.get(i).getName();
                titleIDs[i] = newsTypeBeanList.get(i).getId();
            }
        }

        // The page listener only reacts to selection changes, so the first tab's list is requested
        // here directly before the pager is installed.
        if (titleData != null && titleData.length > 0){
            typeID = titleIDs[0];
            loadData();
            pageAdapter();
        }
    }


    /**
     * recyclerview的适配器
     */
    public void recycleAdapter(){
        // Each call creates a fresh layout manager and adapter around the current mList instead of
        // updating the old adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemFrgAdapter = new NewsItemFrgAdapter(this,mList);
        mRecyclerView.setAdapter(itemFrgAdapter);

        //列表子条目点击事件
        itemFrgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items whose weburl is null do nothing when tapped; the others open the page with
                // the item title passed along in the bean.
                String url = mList.get(position).getWeburl();
                if (url != null){
                    Intent intent = new Intent(NewsActivity.this,WebViewActivity.class);
                    URLMsgBean urlMsgBean = new URLMsgBean("详情",mList.get(position).getTitle(),url);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("webData",urlMsgBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * 轮播广告栏数据
     * @param imgUrls
     */
    public void mAdView(String[] imgUrls) {
        // 设置播放时间间隔6s
        mRollViewPager.setPlayDelay(6000);
        //设置viewpager的动画效果
        mRollViewPager.setAnimationDurtion(500);
        //设置适配器
        BannerAdapter bannerAdapter = new BannerAdapter(imgUrls);
        // A new BannerAdapter is built from the URL array each time banner data arrives.
        mRollViewPager.setAdapter(bannerAdapter);

        // The red and white circle icons serve as the page indicator dots, and the bottom padding
        // of 40 lifts them off the lower edge.
        mRollViewPager.setHintView(new IconHintView(this, R.mipmap.red_circle, R.mipmap.white_circle));
        mRollViewPager.setHintPadding(0, 0, 0, 40);

        bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NewsActivity.this,WebViewActivity.class);
                String url = "";
                // The banner's own image URL at the tapped position is the page that opens; name
                // and description are empty, so WebViewActivity hides its share button.
                if (imgUrls != null && imgUrls.length > 0){
                    url = imgUrls[position];
                }
                URLMsgBean urlMsgBean = new URLMsgBean("","",url);
                Bundle bundle = new Bundle();
                bundle.putSerializable("webData",urlMsgBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getNewsList(NewsListBean newsListBean) {
        // The refresh spinner is stopped whether or not the result holds any items.
        swipeRefreshLayout.setRefreshing(false);

        if (newsListBean != null){
            mList = newsListBean.getNewsDetailsBean();
            // A non-empty list is shown as is; a null or empty one is swapped for an empty list so
            // the adapter still gets a non-null list and the previous type's items disappear. A
            // null newsListBean leaves the current list untouched.
            if (mList != null && mList.size() > 0){
                recycleAdapter();
            }else {
                if (mList == null){
                    mList = new ArrayList<>();
                }
                mList.clear();
                recycleAdapter();
            }
        }
    }

    @Override
    public void getNewsBannerList(List<NewsBannerBean> newsBannerBeanList) {
        // Image URLs are gathered in banner order, e.g. three banners give a three-element array;
        // a null or empty result hides the banner instead.
        if (newsBannerBeanList != null && newsBannerBeanList.size() > 0){
            String[] arr_url = new String[newsBannerBeanList.size()];
            for (int i=0,m = newsBannerBeanList.size();i<m;i++){
                arr_url[i] = newsBannerBeanList.get(i).getImage_url();
            }
            mRollViewPager.setVisibility(View.VISIBLE);
            mAdView(arr_url);
        }else {
            mRollViewPager.setVisibility(View.GONE);
        }

    }
}

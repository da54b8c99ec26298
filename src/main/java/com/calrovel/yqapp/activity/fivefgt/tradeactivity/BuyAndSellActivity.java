/*
 * Shows the user's orders either as a buyer or as a seller, chosen by the "tofrom" intent extra
 * ("B" means bought, any other value means sold). A TabPageIndicator over a ViewPager picks a
 * status filter, and each tab change resets paging and calls loadMsg. loadMsg signs the query and
 * sends it to the buy or sell presenter. Replies come back through buySellOrder, which either
 * replaces the list and rebuilds the RecyclerView adapter or appends another page. The shared
 * fields page, list, typeStr and isRefresh link the tab listener, swipe refresh, bottom-scroll
 * paging and the reply handler.
 */
package com.calrovel.yqapp.activity.fivefgt.tradeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectActivity;
import com.calrovel.yqapp.adapter.BuyAndSellAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.OrderDataBean;
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.fragment.BuyAndSellFragment;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BuySellOrderImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.trade.BuyOrderRePter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.SellerOrderRePter;
import com.calrovel.yqapp.utils.MD5Util;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 我买到的
 * 我卖出的
 */
public class BuyAndSellActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BuySellOrderImpl {
    private static final String TAG = "BuyAndSellActivity";
    private ImageView backBtn; //返回按钮
    private TextView titleText; //标题
    private ImageView selectBtn; //搜索按钮
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    public String selectValue = ""; //查询用值
    public int items = 0; //选中的tabPage
    public int curPosition = 0; //当前tabPage
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Sent as filterType and indexed by the same tab position as titleData, so the two arrays must
     * keep the same length and order; "all" is sent as an empty string.
     */
    private String[] titleIDs = {"all", "wait_pay", "shipping", "wait_return", "completed"};
    private String[] titleData;
    private String typeStr = "";
    private RecyclerView recyclerView;
    private String tofrom; //判断买和卖

    /**
     * Page numbers start at 1; when page is above 1, buySellOrder appends instead of replacing.
     */
    private int page = 1;
    /**
     * Page size; the scroll listener asks for a next page only when at least this many items are
     * loaded.
     */
    private int limit = 5;
    private String search = "";
    private BuyAndSellAdapter buyAndSellAdapter;
    private String orderId;
    private int toNum = 2;
    /**
     * Null until the first non-empty reply; it is the list handed to the adapter, and later pages
     * are added to it.
     */
    private List<OrderDataDetailsBean> list = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True only while a next page is fetched by scrolling, so the "no more data" toast appears for
     * an empty next page but not for an empty first page or refresh.
     */
    private boolean isRefresh = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buy_and_sell_activity);
        initView();
        initData();
    }

    //初始化控件
    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.buy_sell_activity_back);
        titleText = (TextView) findViewById(R.id.buy_sell_activity_title);
        selectBtn = (ImageView) findViewById(R.id.buy_sell_activity_scan);
        indicator = (TabPageIndicator) findViewById(R.id.buy_sell_activity_indicator);
        viewPager = (ViewPager) findViewById(R.id.buy_sell_activity_viewpager);
        recyclerView = (RecyclerView) findViewById(R.id.buy_and_sell_activity_recycle);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.buy_and_sell_activity_sw);
        backBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
    }

    //加载数据
    @Override
    public void initData() {
        if (getIntent() != null) {
            tofrom = getIntent().getStringExtra("tofrom"); //判断是买还是卖
        }
        // Both title sets have five entries that line up with titleIDs; they differ only in the
        // third tab label.
        if (tofrom.equals("B")) {
            titleText.setText("我买到的");
            titleData = new String[]{"全部", "待支付", "待收货", "待归还", "已完成"};
        } else {
            titleText.setText("我卖出的");
            titleData = new String[]{"全部", "待支付", "待发货", "待归还", "已完成"};
        }
        pageAdapter();
        loadMsg();
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads page 1 of the current filter without clearing the list
                // first; a non-empty reply then replaces it.
                page = 1;
                isRefresh = false;
                loadMsg();
            }
        });
    }

    //适配器
    public void pageAdapter() {
        indicator.setVisibility(View.VISIBLE);
        BSTabPageIndicatorAdapter bsTabPageIndicatorAdapter = new BSTabPageIndicatorAdapter(getSupportFragmentManager());
        viewPager.setAdapter(bsTabPageIndicatorAdapter);
        indicator.setViewPager(viewPager, 0);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // curPosition follows the page while it is being scrolled, whereas items below
                // changes only when a page is settled on.
                curPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected: " + titleData[position]);
                items = position; //tabPage的位置
                // Example: selecting position 2 sends filterType "shipping", and position 0 sends
                // an empty filter.
                typeStr = titleIDs[position];
                if (typeStr.equals("all")) {
                    typeStr = "";
                }
                // Paging is reset before loading so the reply is treated as a first page and
                // replaces the old tab's items instead of being appended to them.
                cancelInitData();
                loadMsg();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //fragment适配器
    public class BSTabPageIndicatorAdapter extends FragmentPagerAdapter {

        public BSTabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BuyAndSellFragment buyAndSellFragment = new BuyAndSellFragment();
            Fragment fragment = buyAndSellFragment.newInstance();
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside titleData for any position.
            return titleData[position % titleData.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return titleData.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 91: //搜索
                if (resultCode == 91) {
                    // Stores the "cID" extra from the search screen when it returns with result
                    // code 91.
                    selectValue = data.getStringExtra("cID");
                    search = selectValue;
                    cancelInitData();
                    loadMsg();
                }
                break;
            case 98:
                // When a login started by getBaseImpl returns with result code 100, user data is
                // reloaded and the user is asked to retry.
                if (resultCode == 100) {
                    UserMsgData.getUserMsg(this);
                    Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    //监听事件

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_sell_activity_back: //返回
                finish();
                break;
            case R.id.buy_sell_activity_scan: //搜索
                Intent intent = new Intent(this, EditSelectActivity.class);
                intent.putExtra("tofrom", "BS");
                startActivityForResult(intent, 91);
                break;
        }
    }

    //错误返回数据
    @Override
    public void getBaseImpl(int code, String msg) {
        // Only code 1102 is handled; other error codes are ignored here.
        if (code == 1102) { //token错误
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }


    //发送请求
    public void loadMsg() {
        // The progress dialog opened here is closed in buySellOrder.
        disPlayProgress("数据加载中...");
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        map.put("filterType", typeStr);
        map.put("search", search);
        // The TreeMap orders the five keys alphabetically before signing, and page and limit go
        // into it as strings; the same values are then passed to the presenter as separate
        // arguments.
        String aut = MD5Util.getAuthorization(map);
        if (tofrom.equals("B")) {
            BuyOrderRePter buyOrderRePter = new BuyOrderRePter(this);
            buyOrderRePter.getBuyOrderMsg(aut, UserProfile.token, typeStr, search, limit, page);
        } else {
            SellerOrderRePter sellerOrderRePter = new SellerOrderRePter(this);
            sellerOrderRePter.getsellOrderMsg(aut, UserProfile.token, typeStr, search, limit, page);
        }
    }

    //获取数据列表
    @Override
    public void buySellOrder(OrderDataBean orderDataBean) {
        dismissDialog();
        swipeRefreshLayout.setRefreshing(false);
        if (orderDataBean != null) {
            if (orderDataBean.getOrderDataDetailsBeanList() != null && orderDataBean.getOrderDataDetailsBeanList().size() > 0) {
                // Appends only for a page after the first when items are already loaded;
                // otherwise, as after a tab change or refresh, the reply becomes the list and a
                // new adapter is built.
                if (list != null && list.size() > 0 && page > 1) {
                    list.addAll(orderDataBean.getOrderDataDetailsBeanList());
                    buyAndSellAdapter.notifyDataSetChanged();
                } else {
                    list = orderDataBean.getOrderDataDetailsBeanList();
                    setAdapter();
                }
            } else {
                // An empty reply leaves the current list untouched.
                if (isRefresh) {
                    Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //适配器
    public void setAdapter() {
        // Runs on every first-page load, so the layout manager, adapter and listeners are
        // recreated each time.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        buyAndSellAdapter = new BuyAndSellAdapter(this, list, tofrom);
        recyclerView.setAdapter(buyAndSellAdapter);
        buyAndSellAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the details of the clicked row, passing its share order id and the current
                // tofrom value.
                orderId = list.get(position).getOrderInfoBean().getShare_order_id();
                Intent intent = new Intent(BuyAndSellActivity.this, OrderDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("tofrom", tofrom);
                startActivity(intent);
            }
        });
        //分页
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down. Example:
                // with limit 5 and 5 items shown, reaching the bottom requests page 2 and marks
                // the load as paging.
                if (!recyclerView.canScrollVertically(1)) { //已滚动到底部
                    if (list != null && list.size() >= page * limit) {
                        page++;
                        isRefresh = true;
                        loadMsg();
                    }
                }
            }
        });
    }

    /**
     * Resets paging to page 1 with 5 items per page and clears the current list in place, then
     * notifies the adapter so the old tab's rows disappear before the new reply arrives.
     */
    public void cancelInitData() {
        page = 1;
        limit = 5;
        isRefresh = false;
        // The adapter is touched only when the list has items, which means setAdapter has already
        // created it.
        if (list != null && list.size() > 0) {
            list.clear();
            buyAndSellAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a paged list of order details for the supplier id passed in the launching intent, fetched
 * through ShareApoDetailsRepter. onCreate binds the views, installs pull-to-refresh and then
 * requests page 1. Replies arrive in getOrderDetailsList, which either builds a fresh adapter or
 * appends to the shared mList. Scrolling to the bottom moves to the next page and sets isRefresh,
 * so an empty reply says "no more data" instead of "no data". A 1102 code in getBaseImpl opens the
 * login screen, and a matching result reloads the user data.
 */
package com.calrovel.yqapp.activity.fivefgt.release;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.adapter.ShareAppointmentDetailsAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.OrderDetailsListImpl;
import com.calrovel.yqapp.presenter.requestpresenters.ShareApoDetailsRepter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShareAppointmentDetailsActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener, OrderDetailsListImpl{
    private static final String TAG = "ShareAppointmentDetailsActivity";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView backBtn;


    /**
     * page and limit go into every request and its signature. Page 1 means a fresh list, and any
     * higher page means the results are appended.
     */
    private int  page = 1;
    private int limit = 5;
    private String filterType = "";
    private String supplierInfoId = "";

    private List<OrderDataDetailsBean> mList = null;

    /**
     * Only the bottom-scroll path sets this, and pull-to-refresh clears it. It chooses which
     * empty-result toast to show and whether an empty reply steps page back.
     */
    private boolean isRefresh = false;

    private boolean isLoading = false;

    private ShareAppointmentDetailsAdapter shareAppointmentDetailsAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_apm_details_activity);
        initView();
        initData();
        loadData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.share_apm_details_back);

        recyclerView = (RecyclerView) findViewById(R.id.share_apm_details_recycle);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.share_apm_details_recycle_sw);

        backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        supplierInfoId  = getIntent().getStringExtra("id");
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes getOrderDetailsList replace mList and rebuild the
                // adapter instead of appending to it.
                page = 1;
                isRefresh = false;
                loadData();
            }
        });
    }
    public void initAdapter(){
        // Runs each time a first page arrives, so the adapter is recreated around the new list
        // reference rather than refilled.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareAppointmentDetailsAdapter = new ShareAppointmentDetailsAdapter(this,mList);
        recyclerView.setAdapter(shareAppointmentDetailsAdapter);
        shareAppointmentDetailsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
        //滑动到底添加数据
        recyclerView.clearOnScrollListeners();
        // The listeners are cleared just before this, so repeated initAdapter calls never stack
        // scroll listeners that would each request the next page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //1.不能再向下滑动
                //2.当前集合内存在数据
                if (!isLoading && !recyclerView.canScrollVertically(1) && mList.size() >= limit) {
                    //3.下一页 进行请求 刷新
                    isLoading = true;
                    page++;
                    //4.无更多
                    isRefresh = true;
                    // The bottom check is canScrollVertically(1) returning false. Requiring at
                    // least limit items skips paging when the first page was already short, for
                    // example 3 items with limit 5.
                    loadData();
                }
            }
        });
    }
    public void loadData(){
        ShareApoDetailsRepter shareApoDetailsRepter = new ShareApoDetailsRepter(this);
        // A TreeMap keeps the keys in sorted order, so getAuthorization always signs the same
        // values in a stable order. The same values are then passed separately to the request.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("supplierInfoId", supplierInfoId);
        map.put("filterType", filterType);
        map.put("page", page+"");
        map.put("limit", limit+"");
        String aut = MD5Util.getAuthorization(map);
        shareApoDetailsRepter.getShareApoDetails(aut,UserProfile.token,supplierInfoId,page,limit,filterType);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_apm_details_back:
                finish();
                break;
        }
    }

    @Override
    public void getOrderDetailsList(List<OrderDataDetailsBean> orderDataDetailsBeanList) {
        // The refresh spinner is stopped for every reply, including empty ones.
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        //集合不为空 并且I有数据
        if (orderDataDetailsBeanList != null && orderDataDetailsBeanList.size() > 0) {
            //1.集合内存在数据 2. 页码大于1
            if (mList != null && mList.size() > 0 && page > 1) {
                //添加集合
                mList.addAll(orderDataDetailsBeanList);
                // Appending needs an existing non-empty list and a page above 1. Otherwise the
                // reply itself becomes mList and initAdapter rebuilds the list, which is also what
                // happens after a pull-to-refresh.
                shareAppointmentDetailsAdapter.notifyDataSetChanged();
            }else{
                mList = orderDataDetailsBeanList;
                initAdapter();
            }
        }else {
            // A non-null empty or null reply leaves mList and the adapter untouched. The message
            // depends on whether the request came from scrolling, which also steps page back.
            if (isRefresh) {
                if (page > 1) {
                    page--;
                }
                Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        isLoading = false;
        if(code == 1102){//重新登录
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            // 跳转登录界面
            Intent intent = new Intent(this, LoginActivity.class);
            // The request code 98 must match the check in onActivityResult.
            startActivityForResult(intent, 98);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stored user data is reloaded only when the login screen returns result code 100. The
        // user is then asked to repeat the action, because nothing is retried here.
        if (requestCode == 98 && resultCode == 100) {
            // 登录成功后 读取用户数据
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of withdrawal records for the account type in the "tofrom"
 * extra ("B" for cash, anything else for deposit), optionally filtered by a status picked from a
 * popup. loadData signs the status, page, page size and sort order and asks the presenter for one
 * page. The reply comes back to getWithdrawTokenData, which builds the adapter on the first
 * non-empty page and appends later pages to the same list. Refresh, scroll-to-bottom and status
 * choice each adjust page, isRefresh or status before calling loadData.
 */
package com.calrovel.yqapp.activity.fivefgt.purseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.adapter.WithdrawTokenAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.TradeDetailsBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.WithdrawTokenImpl;
import com.calrovel.yqapp.presenter.requestpresenters.purse.WithdrawTokenListRePter;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.ui.TradeTypeWindrow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 作用：提现记录/存款记录
 *
 */

public class WithdrawTakneActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, WithdrawTokenImpl {

    private final static String TAG = "WithdrawTakneActivity";
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private WithdrawTokenAdapter withdrawTokenAdapter;
    private ImageView backBtn;
    private TextView typeText;

    /**
     * Empty means no filter. It is then left out of the signed map but still passed to the
     * presenter as "".
     */
    private String status = ""; //提现状态
    /**
     * Starts at 1, goes up by one on each bottom-scroll load, and is reset to 1 by refresh or a
     * new filter.
     */
    private int page = 1; //页数 从1开始

    private int per_page = 10; //每页
    private String sort_type = "desc";//排序方式

    /**
     * Null until the first non-empty page arrives. After that it is the very list handed to the
     * adapter, so changing it and notifying the adapter updates the screen.
     */
    private List<TradeDetailsBean> mList = null;
    /**
     * False while a further page is loading, or once a reply held less than a full page, or
     * nothing; each reply sets it again.
     */
    private boolean hasMore = true;

    /**
     * Set by load-more so that an empty reply reads "no more data" instead of "no data". Only
     * cancelInitData clears it.
     */
    private boolean isRefresh = false;

    private String typeStr = "";

    private String tofrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_taken_activity);
        initView();
        initData();
        // Must follow initData, because loadData reads the tofrom value that initData stores.
        loadData();
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        backBtn = (ImageView)findViewById(R.id.withdraw_token_activity_back);
        typeText = (TextView)findViewById(R.id.withdraw_token_activity_select);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.withdraw_token_activity_sw);
        recyclerView = (RecyclerView)findViewById(R.id.withdraw_token_activity_recycle);

        backBtn.setOnClickListener(this);
        typeText.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        if(getIntent() != null){
            tofrom = getIntent().getStringExtra("tofrom");
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging, isRefresh and the list are reset, and page 1 makes getWithdrawTokenData
                // replace the list instead of appending to it.
                cancelInitData();
                loadData();
            }
        });
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        withdrawTokenAdapter = new WithdrawTokenAdapter(this , mList);
        recyclerView.setAdapter(withdrawTokenAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down, which is
                // taken as a request for the next page when a full page is loaded.
                if (!recyclerView.canScrollVertically(1)) {   //上拉到底加载
                    if (hasMore && mList != null && mList.size() >= per_page) {
                        page++;
                        hasMore = false;
                        isRefresh = true;
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData(){
        WithdrawTokenListRePter withdrawTokenListRePter = new WithdrawTokenListRePter(this);
        Map<String , String> map = new TreeMap<>();
        map.put("token" , UserProfile.token);
        // Adds status to the signature only when a filter is set, matching the map that was signed
        // when no filter applied.
        if(!status.equals("")){
            map.put("status" , status);
        }
        map.put("page" ,""+page);
        map.put("per_page" ,""+per_page);
        map.put("sort_type" ,sort_type);
        String aut = MD5Util.getAuthorization(map);
        // "B" loads cash-withdrawal records; any other tofrom value loads deposit-withdrawal
        // records.
        if(tofrom.equals("B")){
           withdrawTokenListRePter.getwithdrawCashTokenListRe(aut , UserProfile.token ,
                   status , ""+page , ""+per_page , sort_type);
        }else{
           withdrawTokenListRePter.getwithdrawDepositTokenListRe(aut , UserProfile.token ,
                   status , ""+page , ""+per_page , sort_type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.withdraw_token_activity_back:
                finish();
                break;
            case R.id.withdraw_token_activity_select:
                showSelectWindrow();
                break;
            default:break;
        }
    }

    /**
     * 重置分页并清空列表
     */
    public void cancelInitData(){
        page = 1;
        isRefresh = false;
        // Clears the list in place, so the adapter that shares it shows nothing. Because mList is
        // then empty, the next non-empty reply is adopted as the new list through setAdapter.
        if(mList != null && mList.size() > 0){
            mList.clear();
            withdrawTokenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择状态
     */
    public void showSelectWindrow(){
        List<String> mListData = new ArrayList<>();
        mListData.add("所有");
        mListData.add("提现成功");
        mListData.add("提现失败");
        mListData.add("处理中");

        final TradeTypeWindrow tradeTypeWindrow = new TradeTypeWindrow(this , mListData);
        tradeTypeWindrow.showPopupWindow(typeText);
        tradeTypeWindrow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Labels map to status values: "所有" gives "" (no filter), "处理中" gives 1, "提现成功"
                // gives 2 and "提现失败" gives 3. Paging is then reset, page 1 is loaded and the popup
                // closes.
                typeStr = mListData.get(position);
                if(typeStr.equals("所有")){
                    status = "";
                }else if(typeStr.equals("处理中")){
                    status = "1";
                }else if(typeStr.equals("提现成功")){
                    status = "2";
                }else if(typeStr.equals("提现失败")){
                    status = "3";
                }
                cancelInitData();
                loadData();
                tradeTypeWindrow.dismiss();
            }
        });
    }

    @Override
    public void getWithdrawTokenData(List<TradeDetailsBean> tradeDetailsBeanList) {
        // Stops the refresh spinner on every reply, whether or not it has data.
        swipeRefreshLayout.setRefreshing(false);
        hasMore = tradeDetailsBeanList != null && tradeDetailsBeanList.size() >= per_page;
        if(tradeDetailsBeanList != null && tradeDetailsBeanList.size() > 0){
            // A later page is appended to mList. Otherwise, as for page 1 or with no current data,
            // the received list becomes mList and a new adapter is built.
            if(mList != null && mList.size() > 0 && page > 1){
                mList.addAll(tradeDetailsBeanList);
                withdrawTokenAdapter.notifyDataSetChanged();
            }else{
                mList = tradeDetailsBeanList;
                setAdapter();
            }
        }else{
            // An empty reply after a load-more means the end of the list; otherwise there are no
            // records at all.
            if(isRefresh){
                Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Only code 1102 is handled, by showing the message and opening login with request code
        // 98; other codes produce no message.
        if(code == 1102){
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this , LoginActivity.class);
            startActivityForResult(intent , 98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the user data is reloaded, but the list itself is not reloaded.
        if(requestCode == 98 && resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }
}

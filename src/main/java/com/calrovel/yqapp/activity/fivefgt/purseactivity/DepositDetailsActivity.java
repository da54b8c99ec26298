/*
 * Lists the user's deposit records page by page, with pull-to-refresh, loading on scroll and a
 * type filter. loadData builds the request from the shared paging state (page, per_page,
 * sort_type, typeStr) and sends it through DepositDetailsListRepter. The rows come back in
 * getDepositDetails, which either appends them or replaces the list and builds a new adapter.
 * Pull-to-refresh, the filter popup and reaching the bottom of the list all change that state
 * before calling loadData, so the state must be set first. Code 1102 leads to LoginActivity, and a
 * login that returns result code 100 triggers a user-data reload and a retry prompt.
 */
package com.calrovel.yqapp.activity.fivefgt.purseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.adapter.DepositDetailsAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.DepositDetailsBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.DepositDetailsImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.purse.DepositDetailsListRepter;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.ui.TradeTypeWindrow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 保证金明细
 */
public class DepositDetailsActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, DepositDetailsImpl {

    private static final String TAG="DepositDetailsActivity";
    private ImageView backBtn;
    private TextView typeText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private DepositDetailsAdapter depositDetailsAdapter;
    /**
     * 1-based page number; refresh and filter changes set it back to 1, and reaching the bottom of
     * the list raises it by one.
     */
    private int page=1;
    private int per_page=10;
    private String sort_type="desc";
    /**
     * True while loading a further page and false for a first page; it only decides which toast a
     * null response shows.
     */
    private boolean isRefresh=false;
    /**
     * Current filter; when it is empty no filter key is signed, and "1" and "2" come from the
     * popup choices.
     */
    private String typeStr="";
    /**
     * Null until the first non-null response, which becomes this list and the adapter's data;
     * later pages are appended to it.
     */
    private List<DepositDetailsBean> mList=null;
    /**
     * False while a further page is loading, or once a response held less than a full page, or
     * nothing; each response sets it again.
     */
    private boolean hasMore=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.position_details_activity);
        initView();
        initData();
        // loadData runs after initView and initData, so the views and the refresh listener exist
        // before a response can arrive.
        loadData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.deposit_details_activity_back);
        typeText = (TextView) findViewById(R.id.deposit_details_activity_select);
       swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.deposit_details_activity_sw);
       recyclerView=(RecyclerView) findViewById(R.id.deposit_details_activity_recycle);
        backBtn.setOnClickListener(this);
        typeText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, so the response replaces the list instead of
                // being appended.
                page=1;
                isRefresh=false;
                loadData();
            }
        });
    }
    public void loadData(){
        DepositDetailsListRepter depositDetailsListRepter=new DepositDetailsListRepter(this);
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        // With the empty default, the authorization covers only token, page, limit and direction;
        // typeStr is still passed to the presenter in either case.
        if (!typeStr.equals("")){
            map.put("filter",typeStr);
        }
        // The numbers are signed as strings, e.g. page 2 and per_page 10 become "2" and "10", the
        // same text passed to the presenter.
        map.put("page", page+"");
        map.put("limit", per_page+"");
        map.put("direction", sort_type);
        String aut = MD5Util.getAuthorization(map);
        depositDetailsListRepter.getDepositDetailsLis(aut,UserProfile.token,typeStr, page+"", per_page+"", sort_type);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deposit_details_activity_back:
                finish();
                break;
            case R.id.deposit_details_activity_select:
              showSelectWindrow();
                break;

        }

    }

    public void cacelInitData(){
        // Emptying the shown list before a filtered reload removes the old filter's rows; with
        // mList now empty, the next response takes the replace branch in getDepositDetails.
        if (mList!=null&&mList.size()>0){
            mList.clear();
            depositDetailsAdapter.notifyDataSetChanged();
        }
        isRefresh=false;
        page=1;
    }

    public void showSelectWindrow() {
        List<String> mListData = new ArrayList<>();
        mListData.add("所有");
        mListData.add("充值");
        mListData.add("提现");
        TradeTypeWindrow tradeTypeWindrow = new TradeTypeWindrow(this, mListData);
        tradeTypeWindrow.showPopupWindow(typeText);
        tradeTypeWindrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen label sets the filter: the first entry clears it, the second gives
                // "1" and the third "2"; any other text leaves typeStr unchanged.
                String reTypeStr = tradeTypeWindrow.returnResult();
                if (reTypeStr.equals("所有")) {
                    typeStr="";
                }else if (reTypeStr.equals("充值")){
                    typeStr="1";
                }else if (reTypeStr.equals("提现")){
                    typeStr="2";
                }
                Log.e(TAG, "onClick: "+typeStr );
                cacelInitData();
                loadData();
                tradeTypeWindrow.dismiss();
            }
        });
    }

    /**
     * Runs whenever a response replaces mList, giving the RecyclerView a new layout manager and an
     * adapter bound to that list instance.
     */
    private void setAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        depositDetailsAdapter = new DepositDetailsAdapter(this, mList);
        recyclerView.setAdapter(depositDetailsAdapter);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // at the bottom of the list: request the next page
                boolean isButton = !recyclerView.canScrollVertically(1);
                if (isButton) {
                    // Only a list holding at least one full page counts as pageable: with per_page
                    // 10, 10 rows lead to a request for page 2, while 7 rows mean everything is
                    // loaded and nothing is requested.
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
    @Override
    public void getDepositDetails(List<DepositDetailsBean> depositDetailsBeanList) {
        swipeRefreshLayout.setRefreshing(false);
        hasMore = depositDetailsBeanList != null && depositDetailsBeanList.size() >= per_page;
        if (depositDetailsBeanList!=null){
            // Appending needs both an existing non-empty list and a page above 1; a first page, or
            // any response after the list was cleared, replaces mList and rebuilds the adapter.
            if (mList!=null&&mList.size()>0&&page>1){
                mList.addAll(depositDetailsBeanList);
                depositDetailsAdapter.notifyDataSetChanged();
            }else{
                mList=depositDetailsBeanList;
                setAdapter();
            }
        }else{
            // A null response leaves the list unchanged and shows one toast after paging and
            // another after a first-page load.
            if (isRefresh){
                Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,"没有数据",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void getBaseImpl(int code, String msg) {
        // Only code 1102 is handled: the message is toasted and LoginActivity starts with request
        // code 98.
        if (code==1102){
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login that returns result code 100, user data is reloaded and a retry toast is
        // shown; the list itself is not reloaded here.
        if (requestCode==98&&resultCode==100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}

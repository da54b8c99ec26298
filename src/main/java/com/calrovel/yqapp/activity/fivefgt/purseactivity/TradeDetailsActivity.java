/*
 * Shows the user's trade records as a paged list with pull-to-refresh and load-more on scroll.
 * loadData signs the paging parameters and asks TradeListRePter for one page. That page comes back
 * in getTradeLisData, which either replaces mList and builds a new adapter or appends to the
 * existing list. The refresh listener and the scroll listener change only page or isRefresh before
 * calling loadData, so all three share that state.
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
import com.calrovel.yqapp.adapter.TradeDetailsAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.TradeDetailsBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.TradeListDataImpl;
import com.calrovel.yqapp.presenter.requestpresenters.purse.TradeListRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TradeDetailsActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener,
        TradeListDataImpl {

    private static final String TAG = "TradeIngDetailsActivity";

    private ImageView backBtn;
    private TextView selectBtn;
    private RecyclerView recyclerView;

    private String status = "";
    private int page = 1; //      页数
    private int per_page = 10;  //每页数量
    private String sort_type = "desc"; //      asc 正序 |desc 倒序
    private boolean isRefresh = false; //    是否刷新
    /**
     * Null until the first non-null page arrives. After that it is the very list the adapter was
     * built with, so appending to it and calling notifyDataSetChanged updates the view.
     */
    private List<TradeDetailsBean> mList = null;
    /**
     * False while a further page is loading, or once a response held less than a full page, or
     * nothing; each response sets it again.
     */
    private boolean hasMore = true;
    private TradeDetailsAdapter tradeDetailsAdapter = null;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_details_activity);

        initView();
        initData();
        loadData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView)findViewById(R.id.trade_details_activity_back);
        selectBtn = (TextView)findViewById(R.id.trade_details_activity_select);
        recyclerView = (RecyclerView)findViewById(R.id.trade_details_activity_recycle);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.trade_details_activity_sw);

        backBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes getTradeLisData take the replace branch and rebuild
                // the adapter rather than append.
                page = 1;
                isRefresh = false;
                loadData();
            }
        });
    }

    public void setAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tradeDetailsAdapter = new TradeDetailsAdapter(this,mList);
        recyclerView.setAdapter(tradeDetailsAdapter);
        recyclerView.clearOnScrollListeners();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot scroll further down,
                // meaning the last row is on screen.
                if (!recyclerView.canScrollVertically(1)) {
                    // A list holding at least per_page rows is taken to mean more may exist. For
                    // example, with 7 rows in total no further page is requested.
                    if (hasMore && mList != null && mList.size() >= per_page){
                        page++; //增加一页的数据
                        hasMore = false;
                        isRefresh = true;
                        loadData();
                    }
                }
            }
        });
    }

    public void loadData(){
        TradeListRePter tradeListRePter = new TradeListRePter(this);
        Map<String, String> map = new TreeMap<>();
        map.put("token",UserProfile.token);
        // status enters the signed map only when it is set. The numbers are turned into strings
        // the same way they are passed to getTradeListRe, so page 2 is signed and sent as "2".
        if(!status.equals("")) map.put("status",status);
        map.put("page", "" + page);
        map.put("per_page",""+per_page );
        map.put("sort_type", sort_type);
        String aut = MD5Util.getAuthorization(map);
        tradeListRePter.getTradeListRe(aut,UserProfile.token,status,""+page,""+per_page,sort_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.trade_details_activity_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getTradeLisData(List<TradeDetailsBean> tradeDetailsBeanList) {
        // The spinner is stopped first, so it ends for every answer, including an empty one.
        swipeRefreshLayout.setRefreshing(false);
        hasMore = tradeDetailsBeanList != null && tradeDetailsBeanList.size() >= per_page;

        if (tradeDetailsBeanList != null){
            // Appending needs an existing non-empty list and a page above 1. For example, page 3
            // with 20 rows already shown adds the new 10 rows to make 30. Otherwise the answer
            // becomes the whole list.
            if (mList != null && mList.size() > 0 && page > 1){
                mList.addAll(tradeDetailsBeanList);
                tradeDetailsAdapter.notifyDataSetChanged();
            }else{
                mList = tradeDetailsBeanList;
                setAdapter();
            }
        }else{
            // isRefresh separates a load-more request, which gets the "no more data" toast, from
            // the first load, which gets the "no data" toast.
            if (isRefresh){
                Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"没有数据",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getBaseImpl(int code,String msg) {
        // Only 1102 leads to login under request code 98; other codes are ignored.
        if (code == 1102){
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login returns 100, user data is reloaded and the user is asked to repeat the
        // action; the list itself is not reloaded.
        if (requestCode == 98 && resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}

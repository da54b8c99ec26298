/*
 * Support-library fragment, hosted by BuyAndSellActivity, that lists buy or sell orders in a
 * RecyclerView with pull-to-refresh. A pull increments page and calls loadMsg, which signs the
 * query parameters and hands them to BuyOrderRePter or SellerOrderRePter, chosen by tofrom,
 * passing this fragment as the callback. buySellOrder, the BuySellOrderImpl callback, stops the
 * spinner, builds the adapter on the first non-empty result and puts later results at the front of
 * the same list. Tapping a row opens OrderDetailsActivity for that order.
 */
package com.calrovel.yqapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.BuyAndSellActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.OrderDetailsActivity;
import com.calrovel.yqapp.adapter.BuyAndSellAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.OrderDataBean;
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BuySellOrderImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.trade.BuyOrderRePter;
import com.calrovel.yqapp.presenter.requestpresenters.trade.SellerOrderRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 买与卖Fragment
 */
@SuppressLint("ValidFragment")
public class BuyAndSellFragment extends Fragment implements BaseActivityImpl, BuySellOrderImpl {

    private final static String TAG = "BuyAndSellFragment";
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Sent as filterType in the signed map and passed to the presenter; starts empty.
     */
    private String typeStr = "";
    private BuyAndSellActivity buyAndSellActivity;
    /**
     * Only "B" selects the buy-order presenter in loadMsg; any other value, the empty start value
     * included, selects the seller presenter. It also goes to the adapter and to
     * OrderDetailsActivity.
     */
    private String tofrom = "";
    private BuyAndSellAdapter buyAndSellAdapter;
    /**
     * Starts at 1 and only grows: each pull adds one before loadMsg, so the first pull asks for
     * page 2 with limit 5.
     */
    private int page = 1;
    private int limit = 5;
    private String search = "";

    private int toNum = 2;

    private String orderId;

    //接受集合
    private List<OrderDataDetailsBean> list = null;
    //是否为刷新
    private boolean isRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.buy_and_sell_fragment, container, false);
        UserMsgData.getUserMsg(getContext());
        // initView must run before initData, because initData uses the swipeRefreshLayout that
        // initView looks up.
        initView();
        initData();
        return view;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.buy_and_sell_fragment_recycle);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.buy_and_sell_fragment_sw);
    }

    @Override
    public void initData() {
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull advances the page, marks a refresh and requests it; the spinner stays
                // until buySellOrder runs.
                page++;
                isRefresh = true;
                loadMsg();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException for any other host; the stored activity is the
        // context for the layout manager, adapter, toasts and intents.
        buyAndSellActivity = (BuyAndSellActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        // Same cast for the Activity overload, so either attach path leaves buyAndSellActivity
        // set.
        buyAndSellActivity = (BuyAndSellActivity) activity;
        super.onAttach(activity);
    }

    public static Fragment newInstance() {
        // No arguments are set, so tofrom and typeStr keep their empty defaults.
        BuyAndSellFragment buyAndSellFragment = new BuyAndSellFragment();

        return buyAndSellFragment;
    }

    /**
     * 获取信息
     */
    public void loadMsg() {
        // TreeMap iterates keys in sorted order, here filterType, limit, page, search, token,
        // whatever order they are put in.
        Map<String, String> map = new TreeMap<>();

        map.put("token", UserProfile.token);
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("filterType", typeStr);
        map.put("search", search);

        // The signature covers the same values passed to the presenter below, so a change to one
        // request parameter has to be made in both places.
        String aut = MD5Util.getAuthorization(map);


        if (tofrom.equals("B")) {
            BuyOrderRePter buyOrderRePter = new BuyOrderRePter(this);
            //物资订单(采购)
            buyOrderRePter.getBuyOrderMsg(aut, UserProfile.token, typeStr, search, limit, page);
        } else {
            SellerOrderRePter sellerOrderRePter = new SellerOrderRePter(this);
            //供应物资订单
            sellerOrderRePter.getsellOrderMsg(aut, UserProfile.token, typeStr, search, limit, page);
        }
    }

    /**
     * 设置适配器
     */
    public void setAdapter() {
        // Runs only on the first non-empty response and builds the adapter over list.
        recyclerView.setLayoutManager(new LinearLayoutManager(buyAndSellActivity));
        buyAndSellAdapter = new BuyAndSellAdapter(buyAndSellActivity, list, tofrom);
        recyclerView.setAdapter(buyAndSellAdapter);
        buyAndSellAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id comes from list at the tapped position and is sent on with tofrom.
                orderId = list.get(position).getOrderInfoBean().getId();
                Intent intent = new Intent(buyAndSellActivity, OrderDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("tofrom", tofrom);
                startActivity(intent);

            }
        });
    }

    /**
     * 物资订单
     *
     * @param orderDataBean
     */
    @Override
    public void buySellOrder(OrderDataBean orderDataBean) {
        //把加转去掉
        swipeRefreshLayout.setRefreshing(false);
        // A null response skips the list entirely and only shows the no-data toast.
        if (orderDataBean != null) {
            if (orderDataBean.getOrderDataDetailsBeanList() != null && orderDataBean.getOrderDataDetailsBeanList().size() > 0) {
                // A list that already has rows gets the new ones inserted at index 0, so 5 shown
                // rows plus 5 fetched give 10 with the newest page on top; otherwise the response
                // list becomes list and the adapter is built.
                if (list != null && list.size() > 0) {
                    list.addAll(0, orderDataBean.getOrderDataDetailsBeanList());
                    buyAndSellAdapter.notifyDataSetChanged();
                } else {
                    list = orderDataBean.getOrderDataDetailsBeanList();
                    setAdapter();
                }
            } else {
                // isRefresh is set by every pull and not cleared here, so an empty result after
                // any pull shows the no-more-data message.
                if (isRefresh) {
                    Toast.makeText(buyAndSellActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(buyAndSellActivity, "没有数据", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(buyAndSellActivity, "没有数据", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void getBaseImpl(int code, String msg) {

    }
}

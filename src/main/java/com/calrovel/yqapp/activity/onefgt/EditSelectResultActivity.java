/*
 * Shows keyword search results for share and need listings in a paged, pull-to-refresh list, with
 * sort tabs and a side drawer for price, category and location filters. onCreate wires the views,
 * reads the keyword from the launching intent, starts location and sends the first list and
 * category requests. Presenters report back through getShareList, getClassifyData,
 * baiduLocationMsg, result and error. Every list request is built by loadData from shared fields
 * such as page, sort flags, prices, category and coordinates, which the tab and drawer handlers
 * change first, usually after cancelInitData resets paging. clickPosition and shareID carry the
 * tapped row from a click to the upvote callback or detail-screen result that later updates that
 * row.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.adapter.EdselDrawerAdapter;
import com.calrovel.yqapp.adapter.HomeSNAdapter;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.baidu.BaiduLocationTool;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ClassifyBean;
import com.calrovel.yqapp.bean.ClassifyMenuBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareNeedListBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.impl.BaiduImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.ClassifyImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.OnItemTwoClickListener;
import com.calrovel.yqapp.impl.ShareListImpl;
import com.calrovel.yqapp.presenter.requestpresenters.ClassifyMenuRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareNeedAllRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareUpvoteRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the listener for its own views and as the callback target of the list, category,
 * location, upvote and base result presenters, so every network answer lands back in one of the
 * methods below.
 */
public class EditSelectResultActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, ShareListImpl, ClassifyImpl, BaiduImpl, BaseResultImpl {

    /**
     * The tag is 24 characters long, which is why the methods that log with it suppress the
     * LongLogTag lint check.
     */
    private static final String TAG = "EditSelectResultActivity";
    private ImageView backBtn;
    private ImageView scanBtn;
    private EditText selectEdit;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first non-empty page arrives. After that, the same list object is
     * handed to the adapter, and later pages are appended to it in place.
     */
    private List<ShareQueryBean> mList = null;
    private HomeSNAdapter homeSNAdapter;
    private TextView allBtn, disBtn, hotBtn, selBtn;
    private DrawerLayout mDrawerLayout;

    // drawer控件
    private EditText minEdit, maxEdit;
    private TextView locaText, newBtn, sureBtn, freshBtn;
    private RecyclerView goodsRecycle, cityRecycle;
    private EdselDrawerAdapter edselDrawerAdapter;
    private ImageView refresImg;
    private TextView selectMspBtn;

    /**
     * Search keyword taken from the "cID" intent extra and sent as "keyword". Whether it is empty
     * decides both the label of selectMspBtn and what that button does.
     */
    private String valu;

    private List<ClassifyBean> classifyBeanList = null;

    // 变量综合
    private int page = 1, per_page = 10;
    /**
     * Set to true only when a page is requested by scrolling to the bottom. It picks which toast
     * getShareList shows when a response holds no rows.
     */
    private boolean isRefresh = false;
    private boolean isLoading = false;
    private String sort_type = "desc";
    /**
     * Gates sort_rule, lat and lng: loadData sends those three only while this is true.
     */
    private boolean has_sort_rule = false;
    private String is_hot = "";
    private String sort_rule = "DISTANCE";
    private String maxPrice = "";
    private String minPrice = "";
    /**
     * Holds the id of the drawer item last confirmed, as a string. An empty string is sent when no
     * category is chosen.
     */
    private String category_id = "";
    private String identificationName = "";
    private boolean isLike = false;
    private String shareID = "";
    /**
     * Index of the last tapped row. result() and onActivityResult use it to find which row to
     * update after an asynchronous reply.
     */
    private int clickPosition = 0;
    /**
     * Both stay 0.0 until the first location fix arrives in baiduLocationMsg.
     */
    private double lat, lng;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_select_result);
        initView();
        initDrawerView();
        initData();
        initBaidu();
        loadData();
        loadClassifyData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.edit_select_result_back);
        scanBtn = (ImageView) findViewById(R.id.esel_result_scan_btn);
        selectEdit = (EditText) findViewById(R.id.esel_result_edit);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.editsele_swiflayout);
        recyclerView = (RecyclerView) findViewById(R.id.editsele_recycle);

        allBtn = (TextView) findViewById(R.id.edsel_all_btn);
        disBtn = (TextView) findViewById(R.id.edsel_distance);
        hotBtn = (TextView) findViewById(R.id.edsel_hot);
        selBtn = (TextView) findViewById(R.id.edsel_select);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.edsel_drawer);
        selectMspBtn = (TextView) findViewById(R.id.esel_result_btn);

        selectMspBtn.setOnClickListener(this);
        scanBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        allBtn.setOnClickListener(this);
        disBtn.setOnClickListener(this);
        hotBtn.setOnClickListener(this);
        selBtn.setOnClickListener(this);
    }

    /**
     * The price boxes, location label, buttons and lists are looked up inside the drawer's content
     * view rather than the whole layout.
     */
    public void initDrawerView() {
        View view = findViewById(R.id.edsel_drawer_con_view);
        minEdit = (EditText) view.findViewById(R.id.edsel_min_price_edit);
        maxEdit = (EditText) view.findViewById(R.id.edsel_max_price_edit);
        locaText = (TextView) view.findViewById(R.id.edsel_loc_place);
        newBtn = (TextView) view.findViewById(R.id.edsel_new_btn);
        sureBtn = (TextView) view.findViewById(R.id.edsel_sure_btn);
        freshBtn = (TextView) view.findViewById(R.id.edsel_fresh_lot_btn);
        goodsRecycle = (RecyclerView) view.findViewById(R.id.edsel_goods_recycle);
        cityRecycle = (RecyclerView) view.findViewById(R.id.edsel_city_recycle);
        refresImg = (ImageView) view.findViewById(R.id.edsel_fresh_lot_img);

        newBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        freshBtn.setOnClickListener(this);
    }

    /**
     * Registers this activity as the location listener and starts a request. baiduLocationError
     * calls this again, so every error repeats the full setup and starts a new attempt.
     */
    public void initBaidu() {
        BaiduLocationTool.setBAIDU(getApplicationContext(), this);
        BaiduLocationTool.getLocationMsg();
        BaiduLocationTool.getAddress();
        BaiduLocationTool.getLocationDescribe();
        BaiduLocationTool.startBaiduzLocation();
    }

    /**
     * Fires a category request. Its answer arrives in getClassifyData, which builds the drawer
     * list.
     */
    public void loadClassifyData() {
        ClassifyMenuRePter classifyMenuRePter = new ClassifyMenuRePter(this);
        classifyMenuRePter.getClassifyMenuList();
    }

    /**
     * Gives the drawer its category list. Each click reports a group position and an item
     * position. When isSure is false, only a log line is written and the previous category_id is
     * kept. The chosen id takes effect only at the next loadData, which the sure button triggers.
     */
    public void initDrawerGoodsData(List<ClassifyBean> classifyBeanList) {
        goodsRecycle.setLayoutManager(new LinearLayoutManager(this));
        edselDrawerAdapter = new EdselDrawerAdapter(this, classifyBeanList);
        goodsRecycle.setAdapter(edselDrawerAdapter);
        edselDrawerAdapter.setOnItemClickListener(new OnItemTwoClickListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onItemClick(View view, int position, int itempostion, boolean isSure) {
                if (isSure) {
                    // Example: a group position of 1 and an item position of 2 take the id of the
                    // third sub-item of the second group and turn it into a string.
                    category_id = classifyBeanList.get(position).getClassifyMenuBeanList().get(itempostion).getId() + "";
                } else {
                    Log.e(TAG, "取消选项");
                }
            }
        });
    }

    /**
     * Gives the city list a three-column grid layout.
     */
    public void initDrawerCitysData() {
        cityRecycle.setLayoutManager(new GridLayoutManager(this, 3));
    }


    @Override
    public void initData() {
        // The extra must be present: equals is called on the value directly, so a missing extra
        // would throw a NullPointerException.
        valu = getIntent().getStringExtra("cID");
        // An empty keyword shows one label, and pressing the button then closes the screen. A
        // non-empty keyword shows the other label, and pressing the button reruns the search (see
        // onClick).
        if (valu.equals("")) {
            selectMspBtn.setVisibility(View.VISIBLE);
            selectMspBtn.setText("\u5207\u6362\u5730\u56fe");
        } else {
            selectMspBtn.setVisibility(View.VISIBLE);
            selectMspBtn.setText("\u786E\u5B9A");
        }

        selectEdit.setText(valu);


        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        // Pull-to-refresh sets page back to 1, so getShareList replaces the rows instead of
        // appending them. The keyword, sort and filter fields are kept.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });

    }

    /**
     * Builds the query from the current field values, with every value sent as a string, and asks
     * a new presenter for the list. The reply comes back to getShareList. Example: with page 2 and
     * per_page 10, the request asks for the second block of ten results.
     */
    public void loadData() {
        ShareNeedAllRePter shareNeedAllRePter = new ShareNeedAllRePter(this);
        Map<String, String> map = new HashMap<>();
        map.put("keyword", "" + valu);  // 搜索内容
        map.put("search_self", "");
        map.put("page", "" + page);
        map.put("status", "4");
        map.put("per_page", "" + per_page);  // 条数
        map.put("sort_type", sort_type);   // 排序方式
        // Only the distance tab sets has_sort_rule to true in this class, so coordinates are sent
        // only for distance sorting.
        if (has_sort_rule) {
            map.put("sort_rule", sort_rule);
            map.put("has_sort_rule", "" + has_sort_rule); // 排序规则
            map.put("lat", "" + lat);    // 经纬度
            map.put("lng", "" + lng);
        }
        map.put("is_hot", is_hot);
        map.put("category_id", category_id); // 商品类型
        map.put("search_minimum_price", minPrice);  // 最小价格
        map.put("search_highest_price", maxPrice); // 最大价格

        // Uses the session token held in UserProfile for the request.
        shareNeedAllRePter.getallShareNeedListData(UserProfile.token, map);

    }

    /**
     * Runs each time a first page replaces the list. It creates a new adapter over mList and
     * attaches the row click, upvote click and scroll listeners.
     */
    public void setmAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        homeSNAdapter = new HomeSNAdapter(this, mList);
        recyclerView.setAdapter(homeSNAdapter);

        homeSNAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickPosition = position;
                // The identification name picks the target screen. "共享" opens ShareDetailsActivity
                // for result 200 and passes the position, so the like state can be synced back.
                // "需求" opens NeedDetailsActivity without waiting for a result. Any other name does
                // nothing.
                identificationName = mList.get(position).getIdentification_name();
                if (identificationName.equals("共享")) {
                    Intent intent = new Intent(EditSelectResultActivity.this, ShareDetailsActivity.class);
                    intent.putExtra("id", mList.get(position).getShareDetailsBean().getId());
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 200);
                } else if (identificationName.equals("需求")) {
                    Intent intent = new Intent(EditSelectResultActivity.this, NeedDetailsActivity.class);
                    intent.putExtra("id", mList.get(position).getShareDetailsBean().getId());
                    startActivity(intent);
                }
            }
        });

        homeSNAdapter.setOnUpvoteItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clickPosition = position;
                // The row's current like state chooses the call: an unliked row goes to
                // creShareUpvote through "CR", and a liked row goes to cancelShareUpvote. Only
                // "共享" rows react to this click.
                isLike = mList.get(position).isIs_likes();
                shareID = mList.get(position).getShareDetailsBean().getId() + "";
                identificationName = mList.get(position).getIdentification_name();
                if (identificationName.equals("共享")) {
                    if (!isLike) {
                        upShareUpvote("CR");
                    } else {
                        upShareUpvote("CA");
                    }
                }
            }
        });

        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returns false once the list cannot scroll further down. A
                // next page is requested only when the list holds at least per_page rows. Example
                // with per_page 10: after a first page of 10 rows, reaching the bottom asks for
                // page 2, while a page of 7 rows sends no request. No page is asked for while
                // one is pending.
                if (!isLoading && !recyclerView.canScrollVertically(1)) {
                    if (mList != null && mList.size() >= per_page) {
                        isLoading = true;
                        page++;
                        isRefresh = true;
                        loadData();
                    }
                }

            }
        });
    }

    /**
     * The TreeMap keeps its keys sorted ("id" before "token") when they go into getAuthorization.
     * The presenter reports back through result(), which updates the row at clickPosition.
     */
    public void upShareUpvote(String type) {
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("id", shareID);
        String aut = MD5Util.getAuthorization(map);
        ShareUpvoteRePter shareUpvoteRePter = new ShareUpvoteRePter(this);
        if (type.equals("CR")) {
            shareUpvoteRePter.creShareUpvote(aut, UserProfile.token, shareID);
        } else {
            shareUpvoteRePter.cancelShareUpvote(aut, UserProfile.token, shareID);
        }
    }

    /**
     * Opens the filter drawer and unlocks it so the user can also swipe it closed.
     */
    public void setmDrawerLayout() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_select_result_back:
                finish();
                break;
            case R.id.esel_result_scan_btn:  // 搜索
                // Trimmed text becomes the keyword, and blank input becomes an empty keyword. The
                // query is then resent from the first page with the current filters.
                if (!selectEdit.getText().toString().trim().isEmpty()) {
                    valu = selectEdit.getText().toString().trim();
                } else {
                    valu = "";
                }
                page = 1;
                loadData();
                break;
            case R.id.esel_result_btn:  // 地图切换
                // With an empty keyword this button simply closes the screen.
                if (valu.equals("")) {
                    finish();
                } else {
                    if (!selectEdit.getText().toString().trim().isEmpty()) {
                        valu = selectEdit.getText().toString().trim();
                    } else {
                        valu = "";
                    }
                    page = 1;
                    loadData();
                }
                break;
            case R.id.edsel_all_btn:
                // Clears the rows and all sort state, so the list is reloaded without sort_rule or
                // coordinates. The colour changes highlight the chosen tab and dim the other
                // three.
                cancelInitData();
                loadData();
                allBtn.setTextColor(ContextCompat.getColor(this, R.color.bar_bg));
                disBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                hotBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                selBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                break;
            case R.id.edsel_distance:
                cancelInitData();
                // This is set after cancelInitData, which clears it. If no location fix has
                // arrived yet, the request sends lat and lng as 0.0.
                has_sort_rule = true;
                sort_rule = "DISTANCE";
                loadData();
                allBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                disBtn.setTextColor(ContextCompat.getColor(this, R.color.bar_bg));
                hotBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                selBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                break;
            case R.id.edsel_hot:
                cancelInitData();
                is_hot = "1";
                sort_rule = "NEW";
                loadData();
                allBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                disBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                hotBtn.setTextColor(ContextCompat.getColor(this, R.color.bar_bg));
                selBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                break;
            case R.id.edsel_select:
                setmDrawerLayout();
                allBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                disBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                hotBtn.setTextColor(ContextCompat.getColor(this, R.color.font_main_color));
                selBtn.setTextColor(ContextCompat.getColor(this, R.color.bar_bg));
                break;
            case R.id.edsel_new_btn:  // 重选
                // Only clears the stored filter fields and redraws the drawer list. No request is
                // sent, and the price boxes keep their text, so the sure button reads them again.
                if (edselDrawerAdapter != null) {
                    edselDrawerAdapter.notifyDataSetChanged();
                }
                minPrice = "";
                maxPrice = "";
                category_id = "";
                break;
            case R.id.edsel_sure_btn:  // 确定
                mDrawerLayout.closeDrawers();
                // Prices are sent as the trimmed text entered, and a blank box becomes an empty
                // string. category_id is not cleared here, so a category chosen earlier still
                // applies.
                if (!maxEdit.getText().toString().trim().isEmpty()) {
                    maxPrice = maxEdit.getText().toString().trim();
                } else {
                    maxPrice = "";
                }
                if (!minEdit.getText().toString().trim().isEmpty()) {
                    minPrice = minEdit.getText().toString().trim();
                } else {
                    minPrice = "";
                }
                // Resetting before the load empties mList and sets page to 1, so the response
                // replaces the rows instead of being appended.
                cancelInitData();
                loadData();
                break;
            case R.id.edsel_fresh_lot_btn:  // 定位
                // Spins the location icon at constant speed. baiduLocationMsg clears the animation
                // when a fix arrives.
                Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);  //动画
                LinearInterpolator interpolator = new LinearInterpolator();  //匀速
                circle_anim.setInterpolator(interpolator);
                if (circle_anim != null) {
                    refresImg.startAnimation(circle_anim);  //开始动画
                }
                BaiduLocationTool.startBaiduzLocation();
                break;
        }
    }


    /**
     * Empties the list in place and tells the adapter, so old rows vanish before the new response
     * arrives. It resets paging and sorting but leaves the keyword, prices and category_id as they
     * are. An empty mList then forces getShareList down its replace branch.
     */
    public void cancelInitData() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
            homeSNAdapter.notifyDataSetChanged();
        }
        is_hot = "";
        page = 1;
        isRefresh = false;
        has_sort_rule = false;
        sort_rule = "";
    }

    @Override
    public void getShareList(ShareNeedListBean shareNeedListBean) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        if (shareNeedListBean != null) {
            if (shareNeedListBean.getmList() != null && shareNeedListBean.getmList().size() > 0) {
                // Rows are appended only when some are already shown and page is above 1.
                // Otherwise the response list itself becomes mList.
                if (mList != null && mList.size() > 0 && page > 1) {
                    mList.addAll(shareNeedListBean.getmList());
                    homeSNAdapter.notifyDataSetChanged();
                } else {
                    mList = shareNeedListBean.getmList();
                    setmAdapter();
                }
            } else {
                if (isRefresh) {
                    Toast.makeText(EditSelectResultActivity.this, "\u6CA1\u6709\u66F4\u591A\u6570\u636E", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditSelectResultActivity.this, "\u6CA1\u6709\u6570\u636E", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "\u6CA1\u6709\u6570\u636E", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getClassifyData(List<ClassifyBean> classifyBeanList) {
        if (classifyBeanList != null && classifyBeanList.size() > 0) {
            initDrawerGoodsData(classifyBeanList);
        }
    }

    @Override
    public void baiduLocationMsg(BaiduLocationBean locationBean) {
        BaiduLocationTool.stopBaiduLocation();
        refresImg.clearAnimation();
        lat = locationBean.getLatitude();
        lng = locationBean.getLongitude();
        locaText.setText(locationBean.getCity());
    }


    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is torn down, so the tool no longer reports
        // to it.
        BaiduLocationTool.stopBaiduLocation();
        super.onDestroy();
    }

    @Override
    public void baiduLocationError(int locType, int errorCode, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        initBaidu();
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        if (code == 1102) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 98) {
            if (resultCode == 100) {
                UserMsgData.getUserMsg(this);
                Toast.makeText(this, "\u8BF7\u91CD\u65B0\u64CD\u4F5C", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200) {
            if (resultCode == 200) {
                // The old state must be read before setIs_likes overwrites it, because the
                // comparison between old and new state decides whether the count moves.
                isLike = mList.get(clickPosition).isIs_likes();
                boolean isLikeData = data.getBooleanExtra("isLike", false);
                int itemposition = data.getIntExtra("position", 0);
                mList.get(itemposition).setIs_likes(isLikeData);
                // Like_number must hold an integer string; otherwise parseInt throws a
                // NumberFormatException.
                int addnum = Integer.parseInt(mList.get(itemposition).getShareDetailsBean().getLike_number());
                if (isLike) {
                    if (!isLikeData) {
                        mList.get(itemposition).getShareDetailsBean().setLike_number((addnum - 1) + "");
                    }
                } else {
                    if (isLikeData) {
                        mList.get(itemposition).getShareDetailsBean().setLike_number((addnum + 1) + "");
                    }
                }
                homeSNAdapter.notifyItemChanged(itemposition, "");
            }
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void result(int code, ResultTwoBean data, String result) {
        int addNum = Integer.parseInt(mList.get(clickPosition).getShareDetailsBean().getLike_number());
        if (code == 2) {
            Log.e(TAG, "result: 取消成功");
            mList.get(clickPosition).setIs_likes(false);
            mList.get(clickPosition).getShareDetailsBean().setLike_number((addNum - 1) + "");
        } else if (code == 3) {
            Log.e(TAG, "result: 点赞成功");
            mList.get(clickPosition).setIs_likes(true);
            mList.get(clickPosition).getShareDetailsBean().setLike_number((addNum + 1) + "");
        }
        homeSNAdapter.notifyItemChanged(clickPosition, "");
    }

    @Override
    public void error(int code, String error) {
        if (code == 1102) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }
}

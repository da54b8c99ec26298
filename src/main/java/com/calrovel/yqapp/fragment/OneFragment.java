/*
 * Drives the app's home screen: a location label, a search entry point, an ad banner, a news
 * ticker, one list that switches between shared items and needs, and a floating red packet entry.
 * onCreateView binds the views and fires the ad, news, first share page and red packet requests;
 * each presenter answers through one of the callback methods, which fill arrays, lists and
 * widgets. The field tofrom chooses the active tab, and dataList is the single list behind the
 * adapter for both tabs, so every paging, refresh, click and like path branches on tofrom and
 * edits dataList in place. When a request fails with code 1102, or an action needs a login,
 * LoginActivity is opened with request code 98. onActivityResult then resumes the banner action or
 * the red packet page, chosen by the isBanner and isRedPacket flags.
 */
package com.calrovel.yqapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivity;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.onefgt.ClassifyActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectActivity;
import com.calrovel.yqapp.activity.onefgt.LocationCityActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.NewsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.WebViewActivity;
import com.calrovel.yqapp.adapter.BannerAdapter;
import com.calrovel.yqapp.adapter.HomeSNAdapter;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.baseset.AppBarStateChangeListener;
import com.calrovel.yqapp.baseset.CustomSwipeRefreshLayout;
import com.calrovel.yqapp.bean.AdBean;
import com.calrovel.yqapp.bean.MyResultBean;
import com.calrovel.yqapp.bean.NewsDetailsBean;
import com.calrovel.yqapp.bean.NewsListBean;
import com.calrovel.yqapp.bean.RedPacketBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareNeedListBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.URLMsgBean;
import com.calrovel.yqapp.impl.AdImpl;
import com.calrovel.yqapp.impl.BLMImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.ImgImpl;
import com.calrovel.yqapp.impl.NeedListImpl;
import com.calrovel.yqapp.impl.NewsListImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.PersonalMsgImpl;
import com.calrovel.yqapp.impl.RedpacketMsgImpl;
import com.calrovel.yqapp.impl.ShareListImpl;
import com.calrovel.yqapp.presenter.requestpresenters.HomeAdRePter;
import com.calrovel.yqapp.presenter.requestpresenters.NeedListRequestPter;
import com.calrovel.yqapp.presenter.requestpresenters.NewsListRequestPter;
import com.calrovel.yqapp.presenter.requestpresenters.PersonalMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.RedPacketRequest;
import com.calrovel.yqapp.presenter.requestpresenters.ShareListRequestPter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareUpvoteRePter;
import com.calrovel.yqapp.tools.AnimationToos;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.utils.NetworkConnectUtil;
import com.calrovel.yqapp.utils.StringUtil;
import com.calrovel.yqapp.wight.ui.TextSwitcherView;
import com.calrovel.yqapp.wight.ui.homepage.RedPacketDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OneFragment extends BaseFragment implements BaseActivityImpl,BLMImpl,BaseResultImpl,
        ImgImpl,View.OnClickListener,AdImpl,NewsListImpl,ShareListImpl, NeedListImpl, PersonalMsgImpl,RedpacketMsgImpl{
    private static final String TAG = "OneFragment";
    private RelativeLayout homeOne, locationLayoutBtn;
    private TextView locationText;
    private TextView homeNeedText;
    private TextView homeNeedTextLine;
    private TextView homeShareText;
    private TextView homeShareTextLine;
    /**
     * City shown in the location label. It comes from the location callback while isLoc is true,
     * or from the city picker result, and onResume writes it back to the label.
     */
    private String locationCity;

    private ImageView homeClassifyBtn, homeScanBtn;
    private EditText searchEdit;
    private RelativeLayout shareBtn,needBtn;
    private ViewSwitcher mTextSwitcher;
    private TextSwitcherView textSwitcherView;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    private CustomSwipeRefreshLayout swipeRefreshLayout;  /*下拉刷新*/
    private RollPagerView mRollViewPager;
    private NewsListBean newsListBeans;
    /**
     * Last share and need responses, kept after each list callback.
     */
    private ShareNeedListBean shareListBean,needListBean;
    private View view;
    /**
     * Host activity, cast in onAttach. Every request, toast, dialog and intent here goes through
     * it, so the fragment must be attached before onCreateView runs.
     */
    private MainActivity mMainActivity = null;
    private BaseActivity mBaseActivity = null;

    /**
     * "G" selects the share list and "N" the need list. Refresh, bottom-of-scroll paging, item
     * clicks and like taps all check it.
     */
    private String tofrom="G"; /*加载共享数据标识*/
    /**
     * npage pages the need tab and spage the share tab, with 10 rows per request. For example, two
     * scrolls to the bottom on the share tab move spage 1 → 2 → 3, so the last request asks for
     * page "3" with per_page "10".
     */
    private int npage = 1,spage = 1,per_page = 10;
    /**
     * True only when the request came from bottom-of-scroll paging. An empty reply then shows a
     * "no more data" toast instead of the "no data" one.
     */
    private boolean nisRefresh = false,sisRefresh = false;
    private boolean isLoading = false; /*下一页请求中*/
    /**
     * Sort order sent with both the share and need list requests.
     */
    private String sort_type = "desc";
    private HomeSNAdapter homeSNAdapter;
    /**
     * Rows of whichever tab is active. A first-page reply replaces this reference; a later page
     * appends to it.
     */
    private List<ShareQueryBean> dataList = new ArrayList<>();
    /**
     * Id and like state of the row last tapped for a like; isLike decides whether upShareUpvote
     * creates or cancels the like.
     */
    private String shareID = "";
    private boolean isLike = false;
    private boolean isAddLoad = true;
    private BaiduLocationBean baiduLocationBean = null;
    /**
     * The ads from the last getAdUrl call. imgUrl and webUrl are filled from it in the same order,
     * so index i refers to the same ad in all three.
     */
    private List<AdBean> mAdUrls = null;
    private String[] imgUrl,webUrl;
    /**
     * Link of the banner last tapped, possibly with "&x=" and the token appended. It is kept so
     * bannerOper can run again after a login.
     */
    private String webUrlStr = "";
    /**
     * True when the tapped banner needed the token. After a successful login, onActivityResult
     * then reruns the banner action instead of the red packet path.
     */
    private boolean isBanner = false;
    /**
     * Stays true until the user picks a city; after that, location callbacks no longer overwrite
     * the label.
     */
    private boolean isLoc = true;
    private List<ShareQueryBean> shareQueryBeanList;
    private URLMsgBean urlMsgBean;
    private String urlName = "",urlDesc = "";
    /**
     * isLogin is set from the red packet reply code or from a successful login. isRedPacket marks
     * that the login was started from the red packet, so the web page opens once login succeeds.
     */
    private boolean isLogin = false,isRedPacket = false;
    /**
     * Row of the latest like tap. result() reads it when the server answers, so the row updated is
     * always the most recently tapped one.
     */
    private int clickPosition = 0;
    private RelativeLayout redPacketLayout;
    private ImageView redPacketbg;
    /**
     * Short countdown that shows the floating red packet again after the dialog is dismissed.
     */
    private TimeCount time;
    /**
     * Last red packet reply; inWebViewActivity builds the page address from its H5 url.
     */
    private RedPacketBean redPacketBean;

    /**
     * initView must run before initData, which wires listeners on the views it finds.
     * cancelInitData resets both page counters to 1 so the first shareLoadData replaces the list
     * rather than appending to it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragemnt_one_activity,container,false);
        initView();
        initData();
        cancelInitData();
        shareLoadData();
        loadRedPacketMsg();
        return view;
    }

    @Override
    public void initView() {
        homeOne = (RelativeLayout) view.findViewById(R.id.home_one);
        locationLayoutBtn = (RelativeLayout) view.findViewById(R.id.home_place_layout);
        locationText = (TextView) view.findViewById(R.id.home_place);
        homeClassifyBtn = (ImageView) view.findViewById(R.id.home_in_btn);
        mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager);
        mTextSwitcher = (ViewSwitcher)view.findViewById(R.id.textswitcher);
        // The ticker stays hidden until getNewsList receives items and showNews makes it visible.
        mTextSwitcher.setVisibility(View.INVISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.home_recycleview);

        shareBtn = (RelativeLayout) view.findViewById(R.id.home_share_layout);
        needBtn = (RelativeLayout) view.findViewById(R.id.home_need_layout);

        homeNeedText = (TextView) view.findViewById(R.id.home_need_text);
        homeNeedTextLine = (TextView) view.findViewById(R.id.home_need_bm_line);

        homeShareText = (TextView) view.findViewById(R.id.home_share_text);
        homeShareTextLine = (TextView) view.findViewById(R.id.home_share_bm_line);

        homeScanBtn = (ImageView) view.findViewById(R.id.home_scan_btn);
        searchEdit = (EditText) view.findViewById(R.id.home_search_edit);
        swipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.home_sw);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.frag_one_appbarlayout);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.frag_one_nestedscroll);

        locationLayoutBtn.setOnClickListener(this);
        homeScanBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        needBtn.setOnClickListener(this);
        homeClassifyBtn.setOnClickListener(this);
        initRedPacket();
    }

    /**
     * The floating red packet starts hidden and is shown only by the red packet reply or the
     * dismiss timer. Tapping its image goes through inWebViewActivity, which either opens the page
     * or asks for a login.
     */
    public void initRedPacket(){
        redPacketLayout = (RelativeLayout) view.findViewById(R.id.redpacket_layout);
        redPacketbg = (ImageView) view.findViewById(R.id.redpacket_bg);
        redPacketLayout.setVisibility(View.GONE);
        redPacketbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inWebViewActivity();
            }
        });
    }

    @Override
    public void initData() {
        // Fills the label from a location that arrived before this view was built, unless the user
        // has already picked a city.
        if (baiduLocationBean != null && isLoc){
            locationText.setText(baiduLocationBean.getCity());
        }
        UserMsgData.getUserMsg(mMainActivity);/*获取用户登录数据*/

        // The search box is not typed into here. Gaining focus opens EditSelectActivity tagged
        // "OF", and onResume clears the focus so the next tap can trigger it again.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    Intent intent = new Intent(mMainActivity,EditSelectActivity.class);
                    intent.putExtra("tofrom","OF");
                    startActivity(intent);
                }
            }
        });
        swipeRefreshLayout.setTouchSlop(200);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        // A pull resets the active tab's page to 1 and clears its paging flag, so the reply
        // replaces dataList instead of appending to it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (tofrom.equals("G")){
                    spage = 1;
                    sisRefresh = false;
                    shareLoadData();
                }else if (tofrom.equals("N")){
                    npage = 1;
                    nisRefresh = false;
                    needLoadData();
                }
            }
        });
        // Pull-to-refresh is enabled only when the app bar is fully expanded. A downward drag in
        // the collapsed or middle state therefore scrolls the content instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    /**
                     * 展开状态
                     */
                    swipeRefreshLayout.setEnabled(true);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    /**
                     * 折叠状态
                     */
                    swipeRefreshLayout.setEnabled(false);

                } else {
                    /**
                     * 中间状态
                     */
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // Paging fires only when scrollY equals exactly the child height minus the viewport
        // height. For example, with a 3000 px child in an 1800 px viewport, it fires at scrollY
        // 1200. isLoading is set before the request so further bottom hits are ignored until a
        // list callback clears it.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    Log.e(TAG, "onScrollChange: ======= 底部" );
                    // canScrollVertically(1) returning false means the list itself has no more
                    // rows below.
                    if (!isLoading && !recyclerView.canScrollVertically(1)) { /*是否能否上拉*/
                        if (tofrom.equals("G")){
                            isLoading = true;
                            spage++;
                            sisRefresh = true;
                            shareLoadData();
                        }else if (tofrom.equals("N")){
                            isLoading = true;
                            npage++;
                            nisRefresh = true;
                            needLoadData();
                        }
                    }
                }

            }
        });

        // The ad and news requests are sent once per view creation; their replies arrive in
        // getAdUrl and getNewsList.
        HomeAdRePter homeAdRePter = new HomeAdRePter(this);
        homeAdRePter.getHomeAdMsg();

        NewsListRequestPter newsListRequestPter = new NewsListRequestPter(this);
        newsListRequestPter.getNewsList();
    }

    /**
     * The dialog's main button goes through inWebViewActivity. Dismissing the dialog starts a 500
     * ms TimeCount whose onFinish shows the rotating floating icon, so the icon appears only after
     * the dialog has closed.
     */
    public void redPacketDialogShow(){
        RedPacketDialog.Builder builder = new RedPacketDialog.Builder(mMainActivity);
        builder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: " + "  redPacketDialogShow" );
                inWebViewActivity();
            }
        });
        builder.setOnDissClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                time = new TimeCount(500, 500);
                time.start();
            }
        });
        builder.create().show();
    }

    /**
     * Sets tofrom before sending, so the callback and later scroll paging treat the need tab as
     * active. Unlike shareLoadData, there is no network check; the request carries the token,
     * npage, per_page and sort_type.
     */
    public void needLoadData(){
        tofrom = "N";
        mMainActivity.disPlayProgress("数据加载中...");
        NeedListRequestPter needListRequestPter = new NeedListRequestPter(this);
        needListRequestPter.getNeedList(UserProfile.token, "", "", npage, per_page, sort_type);
    }

    /**
     * With no network, only a toast is shown and no progress dialog appears. Otherwise the
     * parameters go as strings, for example page "2", per_page "10" and sort_type "desc", and
     * getShareList dismisses the progress dialog.
     */
    public void shareLoadData(){
        tofrom = "G";
        if (NetworkConnectUtil.isNetWorkCon(mMainActivity)){
            mMainActivity.disPlayProgress("数据加载中...");

            ShareListRequestPter shareListRequestPter = new ShareListRequestPter(this);
            Map<String,String> map = new HashMap<>();
            map.put("page",""+spage);
            map.put("per_page",""+per_page);
            map.put("sort_type",sort_type);
            shareListRequestPter.getShareList(UserProfile.token,map);
        }else {
            Toast.makeText(mMainActivity,"没有网络",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new switcher over the given parallel arrays with the application context. A tap
     * opens NewsActivity with newsListBeans as the serializable "newslist" extra.
     */
    public void showNews(String[] typeNames,String[] titles){
        mTextSwitcher.setVisibility(View.VISIBLE);

        textSwitcherView = new TextSwitcherView(mMainActivity.getApplicationContext(),mTextSwitcher);
        textSwitcherView.setTSData(typeNames,titles);
        textSwitcherView.setOnClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mMainActivity,NewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newslist",newsListBeans);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * The adapter is notified only when the list has rows. dataList becomes non-empty only through
     * the list callbacks, which create the adapter the first time, so homeSNAdapter exists
     * whenever this branch runs. Both tabs' counters and paging flags are reset, so switching tabs
     * always starts at page 1.
     */
    public void cancelInitData(){
        if (dataList != null && dataList.size()>0){
            dataList.clear();
            homeSNAdapter.notifyDataSetChanged();;
        }
        nisRefresh = false;
        npage = 1;
        sisRefresh = false;
        spage = 1;
    }

    /**
     * Slides change every 6000 ms with a 500 ms transition, under red and white dot hints with a
     * bottom padding of 40. The click position indexes mAdUrls, which is in the same order as
     * imgUrl.
     */
    public void mAdView(String[] imgUrl){
        mRollViewPager.setPlayDelay(6000);
        mRollViewPager.setAnimationDurtion(500);

        BannerAdapter bannerAdapter = new BannerAdapter(imgUrl);
        mRollViewPager.setAdapter(bannerAdapter);
        mRollViewPager.setHintView(new IconHintView(mMainActivity, R.mipmap.red_circle,R.mipmap.white_circle));
        mRollViewPager.setHintPadding(0,0,0,40);

        bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mAdUrls != null && mAdUrls.size()>0){
                    webUrlStr = mAdUrls.get(position).getWebUrl();
                    urlName = mAdUrls.get(position).getName();
                    urlDesc = mAdUrls.get(position).getDesc();

                    // When StringUtil.isLogin accepts the link, the token is appended, for example
                    // "…?a=1" becomes "…?a=1&x=" plus the token. A personal-info request signed
                    // with the token is then sent, and a non-null reply in getPsersonalMsg runs
                    // bannerOper.
                    if (StringUtil.isLogin(webUrlStr)){
                        webUrlStr = webUrlStr + "&x=" + UserProfile.token;
                        isBanner = true;

                        PersonalMsgRePter personalMsgRePter = new PersonalMsgRePter(OneFragment.this);
                        Map<String, String> map = new TreeMap<>();
                        map.put("token", UserProfile.token);
                        // The TreeMap keeps the keys sorted for the signature helper.
                        String aut = MD5Util.getAuthorization(map);

                        personalMsgRePter.getPersonalMsgData(aut, UserProfile.token);
                    }else {
                        isBanner = false;
                        // A plain http or https link opens WebViewActivity. The name, description
                        // and link go in as the "webData" extra when the webUrl array has entries.
                        if (webUrlStr.indexOf("http:") != -1 || webUrlStr.indexOf("https:") != -1){
                            Intent intent = new Intent(mMainActivity, WebViewActivity.class);
                            if (webUrl != null && webUrl.length>0){
                                urlMsgBean = new URLMsgBean(urlName,urlDesc,webUrlStr);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("webData",urlMsgBean);
                                intent.putExtras(bundle);
                            }
                            startActivity(intent);
                        }else {
                            // Any other link is treated as an in-app target and resolved by
                            // bannerOper.
                            bannerOper();
                        }
                    }
                }
            }
        });
    }

    /**
     * StringUtil.urlType gives the target type and URLRequest gives the query parameters, whose
     * action_id becomes the id. "share" opens ShareDetailsActivity and "need" opens
     * NeedDetailsActivity, both with the id as an int. Otherwise an http or https link opens the
     * web view, and any other link does nothing. For example, type "share" with action_id=42 opens
     * share details for id 42.
     */
    public void bannerOper(){
        String typeStr = StringUtil.urlType(webUrlStr);
        String orderID = "";
        Map<String, String> map = StringUtil.URLRequest(webUrlStr);

        // Every pass checks the same key, so orderID ends up as the action_id value when present
        // and stays empty otherwise.
        for (int i =0;i<map.size();i++){
            if (map.containsKey("action_id")){
                orderID = map.get("action_id");
            }
        }

        if (typeStr.equals("share")){
            Intent intent = new Intent(mMainActivity,ShareDetailsActivity.class);
            intent.putExtra("id",Integer.parseInt(orderID));
            startActivity(intent);
        }else if (typeStr.equals("need")){
            Intent intent = new Intent(mMainActivity,NeedDetailsActivity.class);
            intent.putExtra("id",Integer.parseInt(orderID));
            startActivity(intent);
        }else if(webUrlStr.indexOf("http:") != -1 || webUrlStr.indexOf("https:") != -1){
            Intent intent = new Intent(mMainActivity, WebViewActivity.class);
            if (webUrl != null && webUrl.length>0){
                urlMsgBean = new URLMsgBean(urlName,urlDesc,webUrlStr);
                Bundle bundle = new Bundle();
                bundle.putSerializable("webData",urlMsgBean);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    /**
     * Each call sets a new layout manager and a new adapter over the current dataList reference,
     * and does nothing else when the list is empty. This is why first-page replies call it after
     * replacing dataList.
     */
    public void shareNeedAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity.getApplicationContext()));
        if (dataList != null && dataList.size()>0){
            homeSNAdapter = new HomeSNAdapter(mMainActivity.getApplicationContext(),dataList);
            recyclerView.setAdapter(homeSNAdapter);
            homeSNAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Log.e(TAG, "点击成功" + position);
                    // Share details are opened for result with request code 200 and the row
                    // position, so a like changed there can be copied back in onActivityResult.
                    // Need details return nothing.
                    if (tofrom.equals("G")){
                        Intent intent = new Intent(mMainActivity,ShareDetailsActivity.class);
                        intent.putExtra("id",dataList.get(position).getShareDetailsBean().getId());
                        intent.putExtra("position",position);
                        startActivityForResult(intent,200);
                    }else if (tofrom.equals("N")){
                        Intent intent = new Intent(mMainActivity,NeedDetailsActivity.class);
                        intent.putExtra("id",dataList.get(position).getShareDetailsBean().getId());
                        startActivity(intent);
                    }
                }
            });

            // Records the row, its current like state and its id, then sends "CR" for an unliked
            // row and "CA" for a liked one. Likes act only on the share tab, and the reply lands
            // in result(), which uses clickPosition.
            homeSNAdapter.setOnUpvoteItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    clickPosition = position;
                    isLike = dataList.get(position).isIs_likes();
                    shareID = ""+dataList.get(position).getShareDetailsBean().getId();

                    if (tofrom.equals("G")){
                        if (!isLike){ // false 未点
                            upShareUpvote("CR");
                        }else {
                            upShareUpvote("CA");
                        }
                    }
                }
            });
        }
    }

    /**
     * Always stores the location, but updates the label only while isLoc is still true.
     */
    @Override
    public void blmMsgData(BaiduLocationBean baiduLocationBean) {
        this.baiduLocationBean = baiduLocationBean;
        if (isLoc) {
            locationCity = baiduLocationBean.getCity();
            locationText.setText(locationCity);
        }
    }

    /**
     * Signs the token and share id, then sends "CR" to the create call; every other type goes to
     * the cancel call.
     */
    public void upShareUpvote(String type){
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("id", shareID);
        String aut = MD5Util.getAuthorization(map);

        ShareUpvoteRePter shareUpvoteRePter = new ShareUpvoteRePter(this);
        if (type.equals("CR")){
            shareUpvoteRePter.creShareUpvote(aut, UserProfile.token, shareID);
        }else {
            shareUpvoteRePter.cancelShareUpvote(aut, UserProfile.token, shareID);
        }
    }

    /**
     * The location row opens the city picker for request code 11, and the classify button opens
     * ClassifyActivity tagged "H". Each tab button sets tofrom, clears the list, loads page 1 and
     * recolors the tabs: the chosen tab's text and underline become red_bg, and the other tab gets
     * font_sec_color with a hidden underline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_place_layout:
                Intent intent = new Intent(mMainActivity, LocationCityActivity.class);
                startActivityForResult(intent,11);
                break;
            case R.id.home_in_btn:
                Intent classifyIntent = new Intent(mMainActivity, ClassifyActivity.class);
                classifyIntent.putExtra("tofrom","H");
                startActivity(classifyIntent);
                break;
            case R.id.home_share_layout:
                tofrom = "G";
                cancelInitData();
                shareLoadData();
                homeShareText.setTextColor(ContextCompat.getColor(mMainActivity.getApplicationContext(),R.color.red_bg));
                homeShareTextLine.setVisibility(View.VISIBLE);
                homeShareTextLine.setTextColor(ContextCompat.getColor(mMainActivity.getApplicationContext(),R.color.red_bg));

                homeNeedText.setTextColor(ContextCompat.getColor(mMainActivity.getApplicationContext(),R.color.font_sec_color));
                homeNeedTextLine.setVisibility(View.INVISIBLE);
                break;
            case R.id.home_need_layout:
                //进入需求列表
                tofrom = "N";
                cancelInitData();
                needLoadData();
                homeNeedText.setTextColor(ContextCompat.getColor(mMainActivity.getApplicationContext(),R.color.red_bg));
                homeNeedTextLine.setVisibility(View.VISIBLE);
                homeNeedTextLine.setTextColor(ContextCompat.getColor(mMainActivity.getApplicationContext(),R.color.red_bg));

                homeShareText.setTextColor(ContextCompat.getColor(mMainActivity.getApplicationContext(),R.color.font_sec_color));
                homeShareTextLine.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A city picked with result code 11 becomes the label and sets isLoc to false, so later
        // location fixes leave it alone.
        if (requestCode == 11 && resultCode == 11){
            locationCity  = data.getExtras().getString("city");
            locationText.setText(locationCity);
            isLoc = false;
        }else if(requestCode == 98){
            // Result code 100 from the login screen is treated as success. For a banner,
            // everything from the last "&x=" onward is replaced with the fresh token (for example
            // "…&x=old" becomes "…&x=" plus the new token) and bannerOper runs again. Otherwise
            // the red packet page opens if the login came from there, and any other case gets a
            // toast asking the user to repeat the action.
            if (resultCode == 100){
                isLogin = true;
                if (isBanner) {
                    UserMsgData.getAppMsg(mMainActivity);
                    webUrlStr = webUrlStr.substring(0, webUrlStr.lastIndexOf("&x=")) + "&x=" + UserProfile.token;
                    bannerOper();
                }else{
                    UserMsgData.getUserMsg(mMainActivity);
                    if (isRedPacket){
                        inWebViewActivity();
                    }else {
                        Toast.makeText(mMainActivity,"请重新操作",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }else if(requestCode == 200 && resultCode == 200){  /*返回点赞数据*/
            // The old like state is read before the row is overwritten two lines below; the count
            // change depends on comparing the two states.
            isLike = dataList.get(data.getIntExtra("position",0)).isIs_likes();
            boolean isLikeData = data.getBooleanExtra("isLike",false);
            int itemposition = data.getIntExtra("position",0);
            dataList.get(itemposition).setIs_likes(isLikeData);

            // The count moves only when the state flips. For example, a row that was liked and
            // comes back unliked with "5" becomes "4"; an unchanged state keeps its count.
            int addnum = Integer.parseInt(dataList.get(itemposition).getShareDetailsBean().getLike_number());
            if (isLike){
                if (!isLikeData){
                    dataList.get(itemposition).getShareDetailsBean().setLike_number(""+ (addnum - 1));
                }
            }else {
                if (isLikeData){
                    dataList.get(itemposition).getShareDetailsBean().setLike_number(""+ (addnum + 1));
                }
            }
            homeSNAdapter.notifyItemChanged(itemposition,"");
        }
    }

    /**
     * Code 2 is handled as a cancelled like (state false, count minus one) and code 3 as a new
     * like (state true, count plus one); for example "7" becomes "8". Any other code only redraws
     * the row, with a "" payload so it is a partial rebind.
     */
    @Override
    public void result(int code, ResultTwoBean data, String result) {
        int addNum = Integer.parseInt(dataList.get(clickPosition).getShareDetailsBean().getLike_number());
        if (code == 2){
            Log.e(TAG, "result: 取消成功");
            dataList.get(clickPosition).setIs_likes(false);
            dataList.get(clickPosition).getShareDetailsBean().setLike_number(""+ (addNum - 1));
        }else if (code == 3){
            Log.e(TAG, "result: 点赞成功");
            dataList.get(clickPosition).setIs_likes(true);
            dataList.get(clickPosition).getShareDetailsBean().setLike_number(""+ (addNum + 1));
        }
        homeSNAdapter.notifyItemChanged(clickPosition,"");
    }

    /**
     * Only code 1102 is handled: the message is shown and the login screen opens for request code
     * 98. Other codes are ignored here.
     */
    @Override
    public void error(int code, String error) {
        if (code == 1102){
            Toast.makeText(mMainActivity,error,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mMainActivity, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    /**
     * Both overloads cast the host, so a host that is not a MainActivity throws ClassCastException
     * on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseActivity = (BaseActivity) context;
        mMainActivity = (MainActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivity) activity;
        mMainActivity = (MainActivity) activity;
    }

    /**
     * Clearing the focus lets the search box's focus listener fire again on the next tap. The
     * chosen or located city is written back to the label.
     */
    @Override
    public void onResume() {
        super.onResume();
        searchEdit.clearFocus();
        searchEdit.setFocusable(true);
        if (locationCity != null) {
            locationText.setText(locationCity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker, which exists only if news arrived.
        if (textSwitcherView != null) {
            textSwitcherView.stop();
        }
    }

    @Override
    public void getBitmap(Bitmap bitmap) {

    }

    /**
     * Builds image and link arrays of the same length as the ad list; for example, 3 ads give two
     * arrays of length 3. The banner is set up only when at least one ad came back.
     */
    @Override
    public void getAdUrl(List<AdBean> mAdUrls) {
        this.mAdUrls = mAdUrls;
        if (mAdUrls != null && mAdUrls.size()>0){
            imgUrl = new String[mAdUrls.size()];
            webUrl = new String[mAdUrls.size()];
            for (int i = 0;i<mAdUrls.size();i++){
                imgUrl[i] = mAdUrls.get(i).getImgUrl();
                webUrl[i] = mAdUrls.get(i).getWebUrl();
            }
            mAdView(imgUrl);
        }
    }

    /**
     * A single news item is copied into both slots of two-element arrays, so the switcher always
     * receives at least two entries. A null or empty reply leaves the ticker hidden.
     */
    @Override
    public void getNewsList(NewsListBean newsListBean) {
        if (newsListBean != null && newsListBean.getNewsDetailsBean().size()>0){
            List<NewsDetailsBean> mList = newsListBean.getNewsDetailsBean();
            String typeNames[] = null,titles[] = null;
            if (mList.size() > 1){
                typeNames = new String[mList.size()];
                titles = new String[mList.size()];
                for (int i = 0;i<mList.size();i++){
                    typeNames[i] = mList.get(i).getType_name();
                    titles[i] = mList.get(i).getTitle();
                }
            }else if(mList.size() == 1){
                typeNames = new String[2];
                titles = new String[2];
                typeNames[0] = mList.get(0).getType_name();
                titles[0] = mList.get(0).getTitle();
                typeNames[1] = mList.get(0).getType_name();
                titles[1] = mList.get(0).getTitle();
            }
            showNews(typeNames,titles);
        }
    }

    /**
     * The spinner, loading flag and progress dialog are reset before anything else, even for a
     * null reply, so a failed page never blocks later paging. Rows are appended only when the list
     * already has rows and spage is above 1; for example, page 2 with 10 rows grows a 10-row list
     * to 20. In every other case the list is replaced and the adapter rebound.
     */
    @Override
    public void getShareList(ShareNeedListBean shareNeedListBean) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        mMainActivity.dismissDialog();
        if (shareNeedListBean != null){
            Log.e(TAG, "共享-返回数据"+shareNeedListBean.toString());
            shareListBean = shareNeedListBean;
            if (shareListBean != null && shareListBean.getmList().size()>0){
                if (dataList != null && dataList.size()>0 && spage > 1){
                    dataList.addAll(shareListBean.getmList());
                    homeSNAdapter.notifyDataSetChanged();
                }else {
                    /*在滑动刷新中，数据为空时，重置状态*/
                    dataList = shareListBean.getmList();
                    shareNeedAdapter();// 绑定适配器
                }
            }else {
                // An empty reply while paging shows the "no more data" toast; on a first load it
                // shows the "no share data" toast.
                if (sisRefresh){
                    Toast.makeText(mMainActivity,"没有更多数据",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mMainActivity,"没有共享数据",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Mirrors getShareList for the need tab, using npage and nisRefresh. Its empty first-load
     * toast reports that there is no need data.
     */
    @Override
    public void getNeedListData(ShareNeedListBean needListData) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        mMainActivity.dismissDialog();
        if (needListData != null){
            needListBean = needListData;
            if (needListBean != null && needListBean.getmList().size()>0){
                if (dataList != null && dataList.size()>0 && npage > 1){
                    dataList.addAll(needListBean.getmList());
                    homeSNAdapter.notifyDataSetChanged();
                }else {
                    /*在滑动刷新中，数据为空时，重置状态*/
                    dataList = needListBean.getmList();
                    shareNeedAdapter();// 绑定适配器
                }
            }else {
                if (nisRefresh){
                    Toast.makeText(mMainActivity,"没有更多数据",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mMainActivity,"没有需求数据",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same handling as error(): code 1102 shows the message and opens the login screen for request
     * code 98.
     */
    @Override
    public void getBaseImpl(int code, String msg) {
        if (code == 1102){
            Toast.makeText(mMainActivity,msg,Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mMainActivity, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    /**
     * The reply content is not read. A non-null reply only serves as the go-ahead to run the
     * pending banner action.
     */
    @Override
    public void getPsersonalMsg(MyResultBean myResultBean) {
        if (myResultBean != null){
            bannerOper();
        }
    }

    /**
     * The saved red packet flag and user data are read before UserProfile.token is used for the
     * request.
     */
    public void loadRedPacketMsg(){
        UserMsgData.getAppMsgRedPacket(mMainActivity);
        RedPacketRequest redPacketRequest = new RedPacketRequest(this);
        UserMsgData.getUserMsg(mMainActivity);
        redPacketRequest.RedPacketRe(UserProfile.token);
    }

    /**
     * Code 0 sets isLogin and any other code clears it. Codes 0 and 112 show the red packet: when
     * the reply says to show it and UserProfile.isShowRedPacket is set, the saved flag is cleared
     * and the dialog opens once; otherwise the rotating floating icon appears. Any other code
     * hides the icon, and a null reply changes nothing.
     */
    @Override
    public void getRedPacketMsg(RedPacketBean redPacketBean,int code) {
        this.redPacketBean = redPacketBean;
        if (redPacketBean != null){
            if (code ==0){
                isLogin = true;
            }else{
                isLogin = false;
            }

            if (code == 0 || code == 112){
                if (redPacketBean.isIs_show()){ /*显示*/
                    if (UserProfile.isShowRedPacket){
                        UserMsgData.setAppMsgRedPacket(mMainActivity,false);
                        redPacketDialogShow();
                    }else{
                        redPacketLayout.setVisibility(View.VISIBLE);
                        AnimationToos.rotateAnimation(redPacketbg);
                    }
                } else{
                    redPacketLayout.setVisibility(View.VISIBLE);
                    AnimationToos.rotateAnimation(redPacketbg);
                }
            }else{
                redPacketLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When logged in, the web view opens with the H5 url plus "&x=" and the token, or with no
     * extras if no red packet reply has arrived. Otherwise isRedPacket is set and isBanner
     * cleared, so the login result takes the red packet branch; the user data is saved with an
     * empty last value, and login opens for request code 98.
     */
    public void inWebViewActivity() {
        UserMsgData.getUserMsg(mMainActivity);
        if (isLogin) {
            isRedPacket = false;
            Intent intent = new Intent(mMainActivity, WebViewActivity.class);
            if (redPacketBean != null) {
                String weburlStr = redPacketBean.getH5_url() + "&x=" + UserProfile.token;
                urlMsgBean = new URLMsgBean("", "", weburlStr);
                Bundle bundle = new Bundle();
                bundle.putSerializable("webData", urlMsgBean);
                intent.putExtras(bundle);
            }

            startActivity(intent);
        } else {
            isRedPacket = true;
            isBanner = false;
            UserMsgData.setUserMsg(mMainActivity, UserProfile.userName, UserProfile.userPwd, "");
            Intent intent = new Intent(mMainActivity, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    /**
     * A single 500 ms countdown whose tick interval equals its length. Ticks are ignored, and
     * onFinish shows and rotates the floating red packet if its views exist.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (redPacketLayout != null && redPacketbg != null) {
                redPacketLayout.setVisibility(View.VISIBLE);
                AnimationToos.rotateAnimation(redPacketbg);
            }
        }
    }
}

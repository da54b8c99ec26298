/*
 * Shows a user's profile header and two paged timelines, shares and needs, and lets the viewer
 * follow or unfollow the user, open a private chat, or open a post. On start, the intent's self
 * and uid values drive two signed requests; their presenters call back into getShareListTimeData
 * and getNeedListTimeData on this activity. The first page of shares also fills the profile header
 * through initViewData, so the header depends on the share request. The field type ("G" or "N")
 * picks which list the single RecyclerView adapter shows, while spage/npage and the is-refresh
 * flags track paging for each tab separately. Follow and unfollow responses both arrive in result,
 * which flips isFollow and restyles the button.
 */
package com.calrovel.yqapp.activity.fivefgt.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.adapter.PersonalMsgDetalisAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.baseset.AppBarStateChangeListener;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareNeedTimeListBean;
import com.calrovel.yqapp.bean.ShareNeedTimeListDetailsBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.NeedListTimeImpl;
import com.calrovel.yqapp.impl.OnItemTwoClickListener;
import com.calrovel.yqapp.impl.ShareListTimeImpl;
import com.calrovel.yqapp.presenter.requestpresenters.AddUserAttonRePter;
import com.calrovel.yqapp.presenter.requestpresenters.CancelUserAttoinRePter;
import com.calrovel.yqapp.presenter.requestpresenters.NeedListTimeRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareListTimeRePter;
import com.calrovel.yqapp.rymanage.RongYunManager;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.ui.SingleImgFullScreenDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the view for several presenters at once: ShareListTimeImpl and NeedListTimeImpl receive
 * timeline data, and BaseResultImpl receives both follow and unfollow outcomes.
 */
public class PersonalMsgDetailsActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, ShareListTimeImpl, NeedListTimeImpl, BaseResultImpl {
    private static final String TAG = "PersonalMsgDetailsActivity";
    private ImageView backBtn;
    private ImageView msgBtn;
    private ImageView userImg;
    private ImageView userSexImg;
    private ImageView bgImg;
    private TextView followBtn;
    private TextView userNameText;
    private TextView upvoteNumText;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView signText;
    private TextView shareBtn;
    private TextView needBtn;
    private RecyclerView recyclerView;
    private LinearLayout shareLayout;
    private TextView shareLine;
    private LinearLayout needLayout;
    private TextView needLine;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Counters that the shown code never reads or writes after initialisation.
     */
    private int shareNum = 0;
    private int needNum = 0;
    /**
     * Copied from the intent extra "self" (default 0) and sent as search_self; when it equals 2,
     * uid is also added to the signed parameters.
     */
    private int self = 0;
    /**
     * The adapter keeps a reference to whichever list it was built with, so appending to the same
     * list object plus notifyDataSetChanged updates the screen, but assigning a new list needs
     * setAdapter again.
     */
    private List<ShareNeedTimeListDetailsBean> shareList = new ArrayList<>();
    private List<ShareNeedTimeListDetailsBean> needList = new ArrayList<>();
    private ShareNeedTimeListBean shareTimeListBean;   //主界面数据
    /**
     * Selects the active tab: "G" means the share list, any other value (set to "N") means the
     * need list; it also steers refresh, load-more and item clicks.
     */
    private String type = "G";
    /**
     * Starts as the intent's uid and is overwritten by the uid from the share response in
     * initViewData; it is the target of follow, unfollow and chat.
     */
    private String uid = "";
    private boolean isFollow = false;      // 是否关注
    /**
     * Page numbers start at 1 for each tab; pull-to-refresh resets the active tab's page to 1 and
     * load-more increments it.
     */
    private int spage = 1;
    private int npage = 1;
    private int per_page = 10;
    /**
     * False for a first load or pull-to-refresh, true for load-more; it decides whether the header
     * is rebuilt and whether an empty response shows the "no more data" toast.
     */
    private boolean sisRefresh = false;
    private boolean nisRefresh = false;
    /**
     * False once a tab's last response held less than a full page, or nothing.
     */
    private boolean shasMore = true;
    private boolean nhasMore = true;
    private String sort_type = "desc";
    private AppBarLayout appBarLayout;
    private NestedScrollView nestedScrollView;
    private PersonalMsgDetalisAdapter personalMsgDetalisAdapter = null;
    /**
     * Filled from the share response; until then the avatar tap does nothing, because the dialog
     * only opens for a non-empty URL.
     */
    private String headUrl = "";
    private String nickNam = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_msg_details_activity);

        // initView must run first, because initData registers listeners on the views it looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {

        backBtn = findViewById(R.id.personal_msg_details_back);
        msgBtn = findViewById(R.id.personal_msg_details_msg);
        userImg = findViewById(R.id.my_user_img);
        userSexImg = findViewById(R.id.my_user_type_img);
        bgImg = findViewById(R.id.personal_msg_details_bgimg);
        followBtn = findViewById(R.id.personal_msg_details_see);
        userNameText = findViewById(R.id.personal_msg_details_username);
        upvoteNumText = findViewById(R.id.personal_msg_details_upvote_num);
        followNumText = findViewById(R.id.personal_msg_details_follow_num);
        fansNumText = findViewById(R.id.personal_msg_details_fans_num);
        signText = findViewById(R.id.personal_msg_details_sign_mg);
        shareBtn = findViewById(R.id.personal_msg_details_share_txet);
        needBtn = findViewById(R.id.personal_msg_details_need_txet);
        recyclerView = findViewById(R.id.personal_msg_details_recycle);
        shareLayout = findViewById(R.id.personal_msg_details_share_layout);
        shareLine = findViewById(R.id.personal_msg_details_share_line);
        needLayout = findViewById(R.id.personal_msg_details_need_layout);
        needLine = findViewById(R.id.personal_msg_details_need_line);
        swipeRefreshLayout = findViewById(R.id.personal_msg_details_sw);
        appBarLayout = findViewById(R.id.personal_msg_appbarlayout);
        nestedScrollView = findViewById(R.id.personal_msg_nestedscroll);

        userImg.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        needLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {

        // Both requests are sent with these values, so the uid extra sets whose timelines are
        // fetched before the profile arrives.
        if (getIntent() != null) {
            self = getIntent().getIntExtra("self", 0);
            uid = getIntent().getStringExtra("uid");
        }

        // The intermediate state also disables pull-to-refresh, so a drag while the bar is partly
        // collapsed cannot start a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // 仅在完全展开时允许下拉刷新
                if (state == State.EXPANDED) {
                    Log.e(TAG, "onStateChanged:+ //展开状态 ");
                    swipeRefreshLayout.setEnabled(true);
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    Log.e(TAG, "onStateChanged:+ //折叠状态 ");
                    swipeRefreshLayout.setEnabled(false);
                    //折叠状态

                } else {
                    swipeRefreshLayout.setEnabled(false);
                    //中间状态
                }

            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The bottom is reached when scrollY equals content height minus viewport height;
                // for example, with a 2400 px child in an 1800 px view, this fires at scrollY 600.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    Log.e(TAG, "onScrollChange: ======= 底部");
                    if (type.equals("G")) {
                        // Load-more only fires for the active tab, and only when its list already
                        // holds at least per_page (10) items.
                        if (shasMore && shareList != null && shareList.size() >= per_page) {
                            spage = spage + 1;
                            sisRefresh = true;
                            loadShareListTimeData();
                        }
                    } else {
                        if (nhasMore && needList != null && needList.size() >= per_page) {
                            npage = npage + 1;
                            nisRefresh = true;
                            loadNeedListTimeData();
                        }
                    }
                }
            }
        });

        // Shows the signature template with an empty value until the share response supplies the
        // real text.
        signText.setText(String.format(getResources().getString(R.string.sign_str), ""));
        shareBtn.setText("发布共享");
        needBtn.setText("发布需求");
        // Both tabs are requested up front, so switching tabs can show the need list without a new
        // request.
        loadShareListTimeData();
        loadNeedListTimeData();

        swipeRefreshLayout.setColorSchemeResources(R.color.red_bg);
        swipeRefreshLayout.setRefreshing(false);
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only reloads the active tab: its page goes back to 1 and its refresh
                // flag becomes false, so a share refresh also rebuilds the header.
                if (type.equals("G")) {
                    spage = 1;
                    sisRefresh = false;
                    loadShareListTimeData();
                } else {
                    npage = 1;
                    nisRefresh = false;
                    loadNeedListTimeData();
                }
            }
        });

    }

    /**
     * Fills the header from shareTimeListBean and stores uid, isFollow, headUrl and nickNam for
     * later clicks; it must run only after a non-null share response, since every value is read
     * from that bean.
     */
    public void initViewData() {

        uid = shareTimeListBean.getUserInfoMsgBean().getUid();
        isFollow = shareTimeListBean.isIs_attention();
        headUrl = shareTimeListBean.getUserInfoMsgBean().getHead_pic();
        nickNam = shareTimeListBean.getUserInfoMsgBean().getNickname();

        // When the profile belongs to the viewer, the follow button is hidden but still takes up
        // its space (INVISIBLE rather than GONE).
        if (shareTimeListBean.isSelf()) {
            followBtn.setVisibility(View.INVISIBLE);
        } else {
            followBtn.setVisibility(View.VISIBLE);
            if (shareTimeListBean.isIs_attention()) {
                followBtn.setText("取消关注");
                followBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
                followBtn.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
            } else {
                followBtn.setText("关注");
                followBtn.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                followBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }

        // The background image is loaded only when a URL is present; otherwise the layout's own
        // bgImg content stays.
        if (!shareTimeListBean.getUserInfoMsgBean().getBg_img().equals("")) {
            RequestOptions requestOptions1 = new RequestOptions()
                    .centerCrop()
                    .error(R.color.bg)
                    .transform(new GlideRoundTransform(this, 0));
            Glide.with(this).load(shareTimeListBean.getUserInfoMsgBean().getBg_img()).apply(requestOptions1).into(bgImg);
        }


        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .error(R.mipmap.user);
        Glide.with(this).load(headUrl).apply(requestOptions).into(userImg);
        String sex = shareTimeListBean.getUserInfoMsgBean().getSex();

        // A sex value other than "1" or "2" hides the icon entirely.
        if (sex.equals("1")) {
            userSexImg.setImageResource(R.mipmap.he_type);      //1 男生 2 女生
            userSexImg.setBackgroundResource(R.drawable.circle_360_blue);
        } else if (sex.equals("2")) {
            userSexImg.setImageResource(R.mipmap.she_type);
            userSexImg.setBackgroundResource(R.drawable.circle_360_red);
        } else {
            userSexImg.setVisibility(View.GONE);
        }
        userNameText.setText(shareTimeListBean.getUserInfoMsgBean().getNickname());
        String iden = shareTimeListBean.getUserInfoMsgBean().getAut_status();
        // Any authentication status other than these three strings leaves the name without a
        // trailing badge.
        if (iden.equals("未认证")) {
            Drawable drawable = PictureTool.getDrawableRight(this, R.mipmap.no_rz);
            userNameText.setCompoundDrawables(null, null, drawable, null);
        } else if (iden.equals("实名认证")) {
            Drawable drawable = PictureTool.getDrawableRight(this, R.mipmap.rz);
            userNameText.setCompoundDrawables(null, null, drawable, null);
        } else if (iden.equals("企业认证")) {
            Drawable drawable = PictureTool.getDrawableRight(this, R.mipmap.qy_auth);
            userNameText.setCompoundDrawables(null, null, drawable, null);
        }
        int likeNum = shareTimeListBean.getLikes_number();
        int fansNum = shareTimeListBean.getFans_number();
        int followNum = shareTimeListBean.getAttention_number();
        // Integer division truncates: 999 shows "999", 1500 shows "1k", and 12345 shows "12k".
        if (followNum >= 1000) {
            followNumText.setText((followNum / 1000) + "k");
        } else {
            followNumText.setText(followNum + "");
        }

        if (likeNum >= 1000) {
            upvoteNumText.setText((likeNum / 1000) + "k");
        } else {
            upvoteNumText.setText(likeNum + "");
        }
        if (fansNum >= 1000) {
            fansNumText.setText((fansNum / 1000) + "k");
        } else {
            fansNumText.setText(fansNum + "");
        }

        signText.setText(String.format(getResources().getString(R.string.sign_str), shareTimeListBean.getUserInfoMsgBean().getSign_tips()));
    }

    /**
     * Builds two maps: a TreeMap of token, search_self and, when self is 2, uid, which MD5Util
     * turns into the authorization value, and a separate HashMap of query parameters sent with it.
     */
    public void loadShareListTimeData() {

        ShareListTimeRePter shareListTimeRePter = new ShareListTimeRePter(this);

        // 签名参数
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("search_self", "" + self);
        if (self == 2) {
            map.put("uid", uid);
        }
        String aut = MD5Util.getAuthorization(map);

        Map<String, String> mapData = new HashMap<>();
        mapData.put("search_self", "" + self);
        // uid is always sent as a query parameter, even when self is not 2 and uid is left out of
        // the signed map.
        mapData.put("uid", uid);
        mapData.put("page", spage + "");
        mapData.put("per_page", per_page + "");
        mapData.put("sort_type", sort_type);

        shareListTimeRePter.getShareListTime(aut, UserProfile.token, mapData);

    }

    /**
     * Mirrors loadShareListTimeData for the need timeline, using npage instead of spage.
     */
    public void loadNeedListTimeData() {
        NeedListTimeRePter needListTimeRePter = new NeedListTimeRePter(this);
        // 签名参数
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("search_self", "" + self);
        if (self == 2) {
            map.put("uid", uid);
        }
        String aut = MD5Util.getAuthorization(map);

        Map<String, String> mapData = new HashMap<>();
        mapData.put("search_self", "" + self);
        mapData.put("uid", uid);
        mapData.put("page", npage + "");
        mapData.put("per_page", per_page + "");
        mapData.put("sort_type", sort_type);

        needListTimeRePter.getNeedListTime(aut, UserProfile.token, mapData);

    }

    /**
     * Creates a new adapter on every call, bound to the list for the current type, and
     * re-registers the item click handler; switching tabs goes through here.
     */
    public void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (type.equals("G")) {
            personalMsgDetalisAdapter = new PersonalMsgDetalisAdapter(this, shareList);
        } else {
            personalMsgDetalisAdapter = new PersonalMsgDetalisAdapter(this, needList);
        }
        recyclerView.setAdapter(personalMsgDetalisAdapter);
        personalMsgDetalisAdapter.setOnItemTwoClickListener(new OnItemTwoClickListener() {
            @Override
            public void onItemClick(View view, int position, int itempostion, boolean isSure) {
                // position indexes the outer list and itempostion indexes that entry's inner bean
                // list; Integer.parseInt throws NumberFormatException if the id is not a decimal
                // integer.
                if (type.equals("G")) {
                    String shareId = shareList.get(position).getShareNeedTimeListDetailsTwoBeanList().get(itempostion).getId();
                    Intent intent = new Intent(PersonalMsgDetailsActivity.this, ShareDetailsActivity.class);
                    intent.putExtra("id", Integer.parseInt(shareId));
                    startActivity(intent);
                } else {
                    String needId = needList.get(position).getShareNeedTimeListDetailsTwoBeanList().get(itempostion).getId();
                    Intent intent = new Intent(PersonalMsgDetailsActivity.this, NeedDetailsActivity.class);
                    intent.putExtra("id", Integer.parseInt(needId));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_user_img:
                if(!headUrl.equals("")){
                    SingleImgFullScreenDialog.Builder builder = new SingleImgFullScreenDialog.Builder(PersonalMsgDetailsActivity.this,headUrl);
                    builder.create().show();
                }
                break;
            case R.id.personal_msg_details_back:
                finish();
                break;
            case R.id.personal_msg_details_msg:
                // Registers the chat partner's name and avatar with RongYunManager before opening
                // a private conversation whose target id is uid.
                UserInfo userInfo = new UserInfo(uid, nickNam, Uri.parse(headUrl));
                RongYunManager.setUserMsg(userInfo);
                RongIM.getInstance().startConversation(PersonalMsgDetailsActivity.this, Conversation.ConversationType.PRIVATE, uid, nickNam);
                break;
            // Switching tabs only rebinds already loaded data and restyles the tab labels; it
            // sends no request.
            case R.id.personal_msg_details_need_layout:
                type = "N";
                setAdapter();
                needBtn.setTextColor(ContextCompat.getColor(this, R.color.red_bg));
                needLine.setVisibility(View.VISIBLE);
                shareBtn.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
                shareLine.setVisibility(View.INVISIBLE);
                break;
            case R.id.personal_msg_details_see:

                // Whether this follows or unfollows depends on isFollow at the time of the tap;
                // the button is only restyled when result reports success.
                upAttoinRequest();

                break;
            case R.id.personal_msg_details_share_layout:
                type = "G";
                setAdapter();
                shareBtn.setTextColor(ContextCompat.getColor(this, R.color.red_bg));
                shareLine.setVisibility(View.VISIBLE);
                needBtn.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
                needLine.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Signs token and uid the same way as the list requests; both presenters report back to result
     * or error on this activity.
     */
    public void upAttoinRequest() {
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("uid", uid);

        String aut = MD5Util.getAuthorization(map);
        if (isFollow) {
            //取消关注的时请求
            CancelUserAttoinRePter cancelUserAttoinRePter = new CancelUserAttoinRePter(this);
            cancelUserAttoinRePter.cancelUserAttoinRequest(aut, UserProfile.token, uid);
        } else {
            //添加关注的请求
            AddUserAttonRePter addUserAttonRePter = new AddUserAttonRePter(this);
            addUserAttonRePter.addUserAttoinRequest(aut, UserProfile.token, uid);
        }
    }

    @Override
    public void getShareListTimeData(ShareNeedTimeListBean shareNeedTimeListBean) {
        // The spinner stops for every response, so a failed-looking empty page still ends the
        // refresh animation.
        swipeRefreshLayout.setRefreshing(false);
        // Stored even when the response is null or empty; initViewData reads this bean.
        shareTimeListBean = shareNeedTimeListBean;
        shasMore = shareNeedTimeListBean != null && shareNeedTimeListBean.getShareNeedTimeListDetailsBeanList().size() >= per_page;

        if (shareNeedTimeListBean != null && shareNeedTimeListBean.getShareNeedTimeListDetailsBeanList().size() > 0) {

            // Appends only when a later page (spage > 1) arrives and items already exist; for
            // example, page 2 with 10 existing items gives 20 items in the same list object.
            if (shareList != null && shareList.size() > 0 && spage > 1) {
                shareList.addAll(shareNeedTimeListBean.getShareNeedTimeListDetailsBeanList());
                personalMsgDetalisAdapter.notifyDataSetChanged();
            } else {
                // A first page or refresh replaces the list object, so setAdapter must follow to
                // bind the adapter to it.
                shareList = shareNeedTimeListBean.getShareNeedTimeListDetailsBeanList();
                // The header is rebuilt only for first loads and pull-to-refresh, not for
                // load-more pages.
                if (!sisRefresh) {
                    initViewData();
                }
                setAdapter();
            }
            shareBtn.setText("发布共享");
        } else {
            if (shareNeedTimeListBean != null && !sisRefresh) {
                initViewData();
            }
            if (sisRefresh) {
                Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getNeedListTimeData(ShareNeedTimeListBean shareNeedTimeListBean) {
        swipeRefreshLayout.setRefreshing(false);
        nhasMore = shareNeedTimeListBean != null && shareNeedTimeListBean.getShareNeedTimeListDetailsBeanList().size() >= per_page;
        // A replaced need list is bound here when the need tab is shown, and otherwise when the
        // need tab calls setAdapter.
        if (shareNeedTimeListBean != null && shareNeedTimeListBean.getShareNeedTimeListDetailsBeanList().size() > 0) {

            if (needList != null && needList.size() > 0 && npage > 1) {
                needList.addAll(shareNeedTimeListBean.getShareNeedTimeListDetailsBeanList());
                // This notifies whatever adapter is current, which is bound to the share list
                // while the share tab is active.
                personalMsgDetalisAdapter.notifyDataSetChanged();
            } else {
                needList = shareNeedTimeListBean.getShareNeedTimeListDetailsBeanList();
                if (type.equals("N")) {
                    setAdapter();
                }
            }
            needBtn.setText("发布需求");
        } else {
            // An empty page only shows the "no more data" toast after a load-more; an empty first
            // page stays silent.
            if (nisRefresh) {
                Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        mToastString(result);
        if (code == 0) {
            if (isFollow) {
                isFollow = false;
                followBtn.setText("关注");
                followBtn.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                followBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                isFollow = true;
                followBtn.setText("取消关注");
                followBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
                followBtn.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
            }

        }
    }

    @Override
    public void error(int code, String error) {
        mToastString(error);

        // Code 1102 opens LoginActivity with request code 98; onActivityResult handles the return.
        if (code == 1102) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login that returns result code 100, user data is reloaded through UserMsgData
        // and the user is asked to redo the action; the failed request is not retried
        // automatically.
        if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }
}

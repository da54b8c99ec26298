/*
 * Shows the detail screen for one reward request: onCreate binds the views, then reads the int
 * "id" extra and asks NeedDetailsRePter for the details, which come back through getNeedDetalis.
 * That callback fills the text and the publisher block and stores needID, uid, category and the
 * follow and collection flags in fields. It picks viewType from whether the viewer is the
 * publisher, then calls loadNDOfferData, whose reply in getNDOfferData fills and pages the offer
 * list. Follow, collect and offer clicks send requests signed over the token plus an id. Their
 * outcomes return through result, getBaseImpl or error, where code 1102 opens login and a later
 * result code 100 reloads user data.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calrovel.yqapp.activity.TipOffsActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.PersonalMsgDetailsActivity;
import com.calrovel.yqapp.adapter.NeedDetailsOfferMsgAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.NDOfferBean;
import com.calrovel.yqapp.bean.NDOfferDetailsBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.NDOfferDataImpl;
import com.calrovel.yqapp.impl.NeedDetailsImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.AddUserAttonRePter;
import com.calrovel.yqapp.presenter.requestpresenters.CancelUserAttoinRePter;
import com.calrovel.yqapp.presenter.requestpresenters.KeepNeedRePter;
import com.calrovel.yqapp.presenter.requestpresenters.NeedDetailsOfferPriceRePter;
import com.calrovel.yqapp.presenter.requestpresenters.NeedDetailsRePter;
import com.calrovel.yqapp.presenter.requestpresenters.NeedOfferShareRePter;
import com.calrovel.yqapp.rymanage.RYMsgManager;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.ui.GridViewPopupWindow;
import com.calrovel.yqapp.wight.ui.MenuPopupWindrow;
import com.calrovel.yqapp.wight.ui.SharePopupWindrow;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 悬赏详情页
 */

public class NeedDetailsActivity extends BaseActivityManager implements BaseActivityImpl, NeedDetailsImpl
        , View.OnClickListener, NDOfferDataImpl, BaseResultImpl {

    private static final String TAG = "NeedDetailsActivity";

    private ImageView backBtn;//返回按钮
    private ImageView menuBtn;//右上角菜单按钮
    private ImageView shareBtn;//分享按钮

    private TextView titleText;//标题
    private TextView provideTimeText;//提供时限
    private TextView needNumText;//采购数量
    private TextView priceText;//悬赏金额
    private TextView fpAskText;//发票要求
    private TextView zsText;//是否需要证书
    private TextView conText;//详情描述
    private TextView timeText;//发布时间
    private TextView joinNumText;//参与人数
    private TextView seeNumText;//浏览量
    private TextView offerNumText;//报价数量

    private RecyclerView mRecyclerView;

    private TextView classifyText;//分类

    private LinearLayout oneLayout;
    private LinearLayout botLayout;
    private LinearLayout keepLayout;//收藏按钮
    private LinearLayout msgLayout;//咨询按钮
    private TextView offerBtn;//我要报价按钮

    private LinearLayout userMsgLayout;//个人信息框
    private View view;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ImageView userImg;
    private TextView userName;
    private TextView placeText;
    private TextView followText;
    private TextView keepNumText;
    /**
     * Set from the details response; onClick reads it to choose CA (cancel) or CR (create), and
     * result flips it when a reply arrives with code -1.
     */
    private boolean isKeep = false;//是否收藏
    /**
     * Set from the details response; upAttoinRequest reads it to choose the cancel or add
     * presenter, and result flips it when a reply arrives with code 0.
     */
    private boolean isFollow = false;//是否关注

    /**
     * Need id from the launching intent, 0 when the extra is absent; the details and offer-list
     * requests use it, while collect, offer and share use needID from the response.
     */
    private int id;
    /**
     * Filled only inside getNeedDetalis, so collect, offer, consult and share all depend on the
     * details having loaded first.
     */
    private String needID;
    /**
     * "O" when the viewer is not the publisher and "F" when they are; passed to the offer adapter
     * so it can render rows for either case.
     */
    private String viewType;
    /**
     * Publisher flag from the response; the avatar click turns it into the extra value 1 for self
     * or 2 for others.
     */
    private boolean self = false;//是否是自己

    /**
     * Local counter shown in keepNumText; the details response never sets it, so the display
     * starts from this field value and result moves it by one per toggle.
     */
    private int keepNum = 10;
    private String category_id = "";//分类id
    private String categoryStr = "";

    /**
     * Offer-list paging: page starts at 1 and the scroll listener raises it; per_page is both the
     * request size and the list-length threshold for asking for more.
     */
    private int page = 1;
    private int per_page = 10;
    private String sort_type = "desc";
    private boolean isRefresh = false;
    private boolean isLoading = false;
    private boolean noMore = false;

    /**
     * Null until the first non-empty offer page arrives; later pages are appended to this same
     * list, which the adapter was built with.
     */
    private List<NDOfferDetailsBean> mList = null;
    private NeedDetailsOfferMsgAdapter adapter = null;

    /**
     * Copied from the details response for reuse by the consult message and the share popup; they
     * stay null until getNeedDetalis has run.
     */
    private String titleStr;
    private String priceStr;
    private String descStr;
    private String uid;
    private String nickNam = "";
    private String userHeadUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.need_details_activity);
        // initView must run before initData, because the details callback writes straight into the
        // views found here.
        initView();
        initData();
    }

    @Override
    public void initView() {
        //回退按钮
        backBtn = (ImageView) findViewById(R.id.need_details_back);
        menuBtn = (ImageView) findViewById(R.id.need_details_share);
        shareBtn = (ImageView) findViewById(R.id.need_details_classify);

        titleText = (TextView) findViewById(R.id.need_details_title_con);
        provideTimeText = (TextView) findViewById(R.id.need_details_provide_time);
        needNumText = (TextView) findViewById(R.id.need_details_need_num);
        priceText = (TextView) findViewById(R.id.need_details_price);
        fpAskText = (TextView) findViewById(R.id.need_details_fp_ask);
        zsText = (TextView) findViewById(R.id.need_details_zs);
        conText = (TextView) findViewById(R.id.need_details_con);
        timeText = (TextView) findViewById(R.id.need_details_time);
        joinNumText = (TextView) findViewById(R.id.need_details_join_num);
        seeNumText = (TextView) findViewById(R.id.need_details_see_num);
        offerNumText = findViewById(R.id.need_details_offer_num);
        mRecyclerView = findViewById(R.id.need_details_recycle);
        classifyText = findViewById(R.id.need_details_classify_text);

        oneLayout = findViewById(R.id.need_details_one_layout);
        botLayout = findViewById(R.id.need_details_bom_layout);
        keepLayout = findViewById(R.id.need_details_keep_layout);
        msgLayout = findViewById(R.id.need_details_msg_layout);
        offerBtn = (TextView) findViewById(R.id.need_details_offer_btn);

        userMsgLayout = findViewById(R.id.need_details_usermsg_layout);
        view = findViewById(R.id.need_details_usermsg_include);
        keepNumText = (TextView) findViewById(R.id.need_details_keep_text);

        // The publisher block is an included layout, so its child views are looked up inside that
        // subtree rather than on the activity.
        userImg = view.findViewById(R.id.user_msg_view_img);
        userName = view.findViewById(R.id.user_msg_view_name);
        placeText = view.findViewById(R.id.user_msg_view_place);
        followText = view.findViewById(R.id.user_msg_view_follow);

        userImg.setOnClickListener(this);
        followText.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        keepLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        offerBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // A missing extra yields 0, and the details request is still sent with "0".
            id = getIntent().getIntExtra("id", 0);
            NeedDetailsRePter needDetailsRePter = new NeedDetailsRePter(this);
            // The request is asynchronous; its reply arrives in getNeedDetalis, and login failures
            // arrive in getBaseImpl or error.
            needDetailsRePter.getNeedDetails(UserProfile.token, "" + id);
        }
    }

    //报价列表
    public void joinPerAdapter() {
        // A new layout manager and adapter are created on each call; getNDOfferData calls this
        // only when a first page replaces mList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new NeedDetailsOfferMsgAdapter(this, mList, viewType);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //悬赏详情跳转到共享详情
                String shareID = mList.get(position).getSupplier_id();
                Intent intent = new Intent(NeedDetailsActivity.this, ShareDetailsActivity.class);
                // The supplier id must be a decimal integer string, since it is parsed before
                // being sent as the int "id" extra.
                intent.putExtra("id", Integer.parseInt(shareID));
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot scroll further down,
                // meaning the bottom has been reached.
                if (!recyclerView.canScrollVertically(1)) {
                    if (mList != null) {
                        // The whole list length is compared with per_page: with 10 loaded and
                        // per_page 10, page becomes 2 and the next page is requested; a first page
                        // of 6 never triggers more loading.
                        if (mList.size() >= per_page && !isLoading && !noMore) {
                            page++;
                            isLoading = true;
                            isRefresh = true;
                            loadNDOfferData();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getNeedDetalis(ShareQueryBean shareQueryBean) {
        // A null response leaves the screen unfilled and never starts the offer-list load.
        if (shareQueryBean != null) {
            category_id = shareQueryBean.getShareDetailsBean().getCategory_id();
            categoryStr = shareQueryBean.getShareDetailsBean().getCategory_name();
            self = shareQueryBean.getShareDetailsBean().isSelf();
            uid = "" + shareQueryBean.getUserInfoBean().getUid();
            isFollow = shareQueryBean.isIs_attention();
            //获取个人详细信息
            nickNam = shareQueryBean.getUserInfoBean().getNickname();
            userHeadUrl = shareQueryBean.getUserInfoBean().getHead_pic();

            //设置是否关注
            if (isFollow) {
                followText.setText("取消关注");
                followText.setBackgroundResource(R.drawable.circle_gray_line_30);
                followText.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
            } else {
                followText.setText("关注");
                followText.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                followText.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

            //获取悬赏的id
            needID = "" + shareQueryBean.getShareDetailsBean().getId();

            // A visitor gets the publisher block and the bottom action bar; the publisher sees
            // neither, so they cannot follow, collect, consult or offer on their own post.
            if (!self) {
                viewType = "O";
                oneLayout.setBottom(50);
                userMsgLayout.setVisibility(View.VISIBLE);
                botLayout.setVisibility(View.VISIBLE);
                userMsgLayout.setVisibility(View.VISIBLE);
            } else {
                viewType = "F";
                oneLayout.setBottom(0);
                userMsgLayout.setVisibility(View.GONE);
                botLayout.setVisibility(View.GONE);
                userMsgLayout.setVisibility(View.GONE);
            }

            titleStr = shareQueryBean.getShareDetailsBean().getTitle();
            titleText.setText(titleStr);//标题
            provideTimeText.setText(String.format(getResources().getString(R.string.need_time)
                    , shareQueryBean.getShareDetailsBean().getShort_start_time()
                    , shareQueryBean.getShareDetailsBean().getShort_end_time()));//获取提供时限

            needNumText.setText(String.format(getResources().getString(R.string.need_num)
                    , shareQueryBean.getShareDetailsBean().getQty()
                    , shareQueryBean.getShareDetailsBean().getQty_unit()));//获取需求数量

            // priceStr keeps price and unit joined by a slash, for example price 50 and unit kg
            // give "50/kg", and is reused in the consult message.
            String price = shareQueryBean.getShareDetailsBean().getShare_unit_price();
            String priceUnit = shareQueryBean.getShareDetailsBean().getPrice_unit();
            priceStr = price + "/" + priceUnit;
            priceText.setText(String.format(getResources().getString(R.string.need_price)
                    , price, priceUnit));//获取单价

            classifyText.setText(String.format(getResources().getString(R.string.need_classify)
                    , shareQueryBean.getShareDetailsBean().getCategory_name()));//获取分类信息

            fpAskText.setText(String.format(getResources().getString(R.string.need_fp)
                    , shareQueryBean.getShareDetailsBean().getInvoice_req_name()));//获取发票要求

            String zsIsNeed = shareQueryBean.getShareDetailsBean().getQualification_req();
            // Only "1" and "0" set the certificate line; any other value leaves the layout's
            // default text.
            if (zsIsNeed.equals("1")) {
                zsText.setText(String.format(getResources().getString(R.string.need_zs), "需要提供"));
            } else if (zsIsNeed.equals("0")) {
                zsText.setText(String.format(getResources().getString(R.string.need_zs), "不需要提供"));
            }

            descStr = shareQueryBean.getShareDetailsBean().getDescription();
            conText.setText(descStr);//获取描述信息

            timeText.setText(shareQueryBean.getShareDetailsBean().getShort_created_at());//获取创建时间

            // The participant count is always shown as "0"; the response value is not read here.
            joinNumText.setText(String.format(getResources().getString(R.string.need_join_num), "0"));//参与人数

            seeNumText.setText(String.format(getResources().getString(R.string.need_see_num)
                    , shareQueryBean.getShareDetailsBean().getBrowse_times()));//浏览量

            //设置头像圆形
            RequestOptions requestOptions = RequestOptions.circleCropTransform().error(R.mipmap.user);
            Glide.with(this)
                    .load(shareQueryBean.getUserInfoBean().getHead_pic())
                    .apply(requestOptions).into(userImg);

            userName.setText(shareQueryBean.getUserInfoBean().getNickname());
            // The badge is chosen by exact match on three status labels; any other value leaves
            // the name without a badge.
            String iden = shareQueryBean.getUserInfoBean().getAut_state();
            if (iden.equals("未认证")) {
                Drawable drawable = PictureTool.getDrawableRight(this, R.mipmap.no_rz);
                userName.setCompoundDrawables(null, null, drawable, null);
            } else if (iden.equals("实名认证")) {
                Drawable drawable = PictureTool.getDrawableRight(this, R.mipmap.rz);
                userName.setCompoundDrawables(null, null, drawable, null);
            } else if (iden.equals("企业认证")) {
                Drawable drawable = PictureTool.getDrawableRight(this, R.mipmap.qy_auth);
                userName.setCompoundDrawables(null, null, drawable, null);
            }
            placeText.setText(String.format(getResources().getString(R.string.fb_place)
                            , shareQueryBean.getShareDetailsBean().getAddress()));
            // The count text comes from the local keepNum, not from the response; only the icon
            // reflects the server's collection flag.
            keepNumText.setText(String.format(getResources().getString(R.string.need_keep_num), "" + keepNum));
            if (shareQueryBean.isIs_collection()) {
                isKeep = true;
                Drawable drawable = PictureTool.getDrawableLeft(this, R.mipmap.keep);
                keepNumText.setCompoundDrawables(drawable, null, null, null);
            } else {
                isKeep = false;
                Drawable drawable = PictureTool.getDrawableLeft(this, R.mipmap.nor_keep);
                keepNumText.setCompoundDrawables(drawable, null, null, null);
            }
            // The offer list is requested only after the details arrive, with page still 1 on the
            // first call.
            loadNDOfferData();
        }
    }

    //加载悬赏报价信息
    public void loadNDOfferData() {
        // The request uses the intent id, not needID, with the current page, per_page and the
        // "desc" sort order; the reply comes back in getNDOfferData.
        NeedDetailsOfferPriceRePter needDetailsOfferPriceRePter = new NeedDetailsOfferPriceRePter(this);
        needDetailsOfferPriceRePter.getNDOfferDatas("" + id, page, per_page, sort_type);
    }

    @Override
    public void onClick(View v) {
        // The top-right need_details_share button opens the menu popup, while need_details_classify
        // opens the share popup.
        switch (v.getId()) {
            case R.id.need_details_back://返回
                finish();
                break;
            case R.id.need_details_share:
                //弹出更多弹窗
                menuPopupViewShow();
                break;
            case R.id.need_details_classify:
                //弹出分享弹窗
                sharePopupWindowShow();
                break;
            case R.id.user_msg_view_follow://关注
                upAttoinRequest();
                break;
            case R.id.need_details_keep_layout://收藏
                // An already-collected item sends CA to cancel; otherwise CR creates the
                // collection.
                if (isKeep) {
                    upShareKeep("CA");
                } else {
                    upShareKeep("CR");
                }
                break;
            case R.id.need_details_offer_btn://我要报价
                offerPopupWindrow();
                break;
            case R.id.need_details_msg_layout://咨询
                // Sends a consult message to the publisher uid carrying the title, price string,
                // needID and the publisher's nickname and avatar taken from the details.
                RYMsgManager.sendImgTextMsg(this, uid, "", titleStr, "", priceStr
                        , needID, uid, nickNam, userHeadUrl);
                break;
            case R.id.user_msg_view_img:
                int data;
                // The profile screen receives 1 when the viewer is the publisher and 2 otherwise,
                // along with the publisher uid.
                if (self) {
                    data = 1;
                } else {
                    data = 2;
                }
                Intent intent = new Intent(NeedDetailsActivity.this, PersonalMsgDetailsActivity.class);
                intent.putExtra("self", data);
                intent.putExtra("uid", uid);
                startActivity(intent);
                break;
        }
    }

    //关注与未关注请求
    public void upAttoinRequest() {
        // TreeMap passes the parameters to getAuthorization in sorted key order; the same token
        // and uid are then sent with the signature.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("uid", "" + uid);
        String aut = MD5Util.getAuthorization(map);
        // The current isFollow flag picks the request; the flag itself changes only in result,
        // after the reply.
        if (isFollow) {
            CancelUserAttoinRePter cancelUserAttoinRePter = new CancelUserAttoinRePter(this);
            cancelUserAttoinRePter.cancelUserAttoinRequest(aut, UserProfile.token, "" + uid);
        } else {
            AddUserAttonRePter addUserAttonRePter = new AddUserAttonRePter(this);
            addUserAttonRePter.addUserAttoinRequest(aut, UserProfile.token, "" + uid);
        }
    }


    //收藏与取消收藏
    public void upShareKeep(String type) {
        // Signs over token and needID in sorted key order, the same pattern used for follow and
        // offer.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("id", needID);
        String aut = MD5Util.getAuthorization(map);
        KeepNeedRePter keepNeedRePter = new KeepNeedRePter(this);
        //CR创建收藏  CA取消收藏
        if (type.equals("CR")) {
            keepNeedRePter.creKeepNeed(aut, UserProfile.token, needID);
        } else {
            keepNeedRePter.cancelKeepNeed(aut, UserProfile.token, needID);
        }
    }

    /**
     * Set from the offer popup's selection just before offerShareMsg sends it.
     */
    private String supplier_ids;

    //我要报价弹窗
    public void offerPopupWindrow() {
        // The popup runs in "ND" mode with the need's category and id, so the selection it shows
        // is tied to this need's category.
        GridViewPopupWindow gridViewPopupWindow = new GridViewPopupWindow(this, "ND", category_id, categoryStr, needID);
        gridViewPopupWindow.showPopupWindow();
        gridViewPopupWindow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is read when the popup reports a click, and the offer is sent
                // right away.
                supplier_ids = gridViewPopupWindow.selectResult();
                offerShareMsg();
            }
        });
    }

    //报价
    public void offerShareMsg() {
        NeedOfferShareRePter needOfferShareRePter = new NeedOfferShareRePter(this);
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("need_id", needID);
        map.put("supplier_ids", supplier_ids);
        // The signature covers token, need_id and supplier_ids, the same three values sent in the
        // request.
        String aut = MD5Util.getAuthorization(map);
        needOfferShareRePter.needOfferShareMsg(aut, UserProfile.token, needID, supplier_ids);
    }

    /**
     * 菜单弹窗
     */
    public void menuPopupViewShow() {
        MenuPopupWindrow menuPopupWindrow = new MenuPopupWindrow(this);
        // The menu is anchored on shareBtn, although menuBtn opens it.
        menuPopupWindrow.showPopupWindow(shareBtn);
        // The message badge is set to a fixed "12".
        menuPopupWindrow.setMsgNum("12");
        menuPopupWindrow.setMenuMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuPopupWindrow.dismiss();
            }
        });
        menuPopupWindrow.setOnFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                menuPopupWindrow.dismiss();
            }
        });
        menuPopupWindrow.setOnCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopupWindrow.dismiss();
            }
        });
        menuPopupWindrow.setOnFeedBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopupWindrow.dismiss();
            }
        });
    }

    /**
     * 分享弹窗
     */
    public void sharePopupWindowShow() {
        // The share link carries needID as its id value, so it is only meaningful after the
        // details have loaded.
        String shareUrl = "https://www.share-app.example/download/needdetail?id=" + needID;
        SharePopupWindrow sharePopupWindrow = new SharePopupWindrow(this);
        sharePopupWindrow.setImgAndLogo(R.mipmap.share_logo, R.mipmap.share_logo);
        sharePopupWindrow.setUrl(titleStr, descStr, shareUrl);
        // Enabling tip-offs shows the report entry, whose click is handled below.
        sharePopupWindrow.setTipOffs(true);
        sharePopupWindrow.showPopupWindow();
        sharePopupWindrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopupWindrow.dismiss();
            }
        });
        sharePopupWindrow.setOnTipOffsClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen receives the publisher uid, and the popup closes after it
                // starts.
                Intent intent = new Intent(NeedDetailsActivity.this, TipOffsActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                sharePopupWindrow.dismiss();
            }
        });
    }

    //获取悬赏订单的报价列表
    @Override
    public void getNDOfferData(NDOfferBean ndOfferBean) {
        if (ndOfferBean != null) {
            isLoading = false;
            if (ndOfferBean.getNdOfferDetailsBeanList() == null
                    || ndOfferBean.getNdOfferDetailsBeanList().size() < per_page) {
                noMore = true;
            }
            // An empty offer count from the server is shown as "0".
            if (ndOfferBean.getOffer_number().equals("")) {
                offerNumText.setText(String.format(getResources().getString(R.string.need_offer_num), "0"));//报价数量
            } else {
                offerNumText.setText(String.format(getResources().getString(R.string.need_offer_num)
                        , ndOfferBean.getOffer_number()));//报价数量
            }
            if (ndOfferBean.getNdOfferDetailsBeanList() != null) {
                if (ndOfferBean.getNdOfferDetailsBeanList().size() > 0) {
                    // A later page is appended only when items already exist and page is above 1;
                    // for example page 2 with 4 items turns 10 rows into 14. Otherwise the list is
                    // replaced and the adapter rebuilt.
                    if (mList != null && mList.size() > 0 && page > 1) {
                        mList.addAll(ndOfferBean.getNdOfferDetailsBeanList());
                        adapter.notifyDataSetChanged();
                    } else {
                        mList = ndOfferBean.getNdOfferDetailsBeanList();
                        joinPerAdapter();
                    }
                }
            }
        } else {
            // A null reply still shows a count of 0 and leaves any existing list alone.
            if (isLoading) {
                isLoading = false;
                page--;
            }
            offerNumText.setText(String.format(getResources().getString(R.string.need_offer_num), "0"));
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Every reply message is shown as a toast, whatever the code.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        // Code 0 toggles the follow state and the button style to match.
        if (code == 0) {
            if (isFollow) {
                isFollow = false;
                followText.setText("关注");
                followText.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                followText.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                if (code != -100) {
                    isFollow = true;
                    followText.setText("取消关注");
                    followText.setBackgroundResource(R.drawable.circle_gray_line_30);
                    followText.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
                }
            }
        } else if (code == -1) {
            if (isKeep) {
                isKeep = false;
                keepNum--;
                Drawable drawable = PictureTool.getDrawableLeft(this, R.mipmap.nor_keep);
                keepNumText.setCompoundDrawables(drawable, null, null, null);
                keepNumText.setText(String.format(getResources().getString(R.string.need_keep_num), "" + keepNum));
            } else {
                keepNum++;
                isKeep = true;
                Drawable drawable = PictureTool.getDrawableLeft(this, R.mipmap.keep);
                keepNumText.setCompoundDrawables(drawable, null, null, null);
                keepNumText.setText(String.format(getResources().getString(R.string.need_keep_num), "" + keepNum));
            }
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // 1102 opens login with request code 98, so onActivityResult can handle the return.
        if (code == 1102) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    public void error(int code, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        if (code == 1102) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from login with result code 100 reloads user data; the user is then asked
        // to repeat the action, because the original request is not resent.
        if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }
}

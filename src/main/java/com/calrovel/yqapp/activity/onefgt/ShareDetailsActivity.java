/*
 * Shows the detail page of one shared rental item. It reads the item id and list position from the
 * launching intent and asks ShareDetailsRePter for the details, then fills the screen when the
 * presenter calls back getShareDetails. That callback stores ids, prices, flags and texts in
 * fields that the click handlers reuse later, and builds the image and video banner through
 * mAdView. Like, keep and follow clicks only send signed requests; the on-screen flags and icons
 * change when the presenter reports back through result with a numeric code. Leaving through the
 * back icon or key returns the like state and the list position with result code 200, and error
 * code 1102 opens the login screen.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.RollPagerView;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.TipOffsActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.PersonalMsgDetailsActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.SureOrderActivity;
import com.calrovel.yqapp.adapter.SingleImgItemAdapter;
import com.calrovel.yqapp.adapter.VideoImgBannerAdapter;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.baseset.imgvideo.PageIndicator;
import com.calrovel.yqapp.bean.MainImgBean;
import com.calrovel.yqapp.bean.QualificationImgBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareDetailsOImgBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.VideoImgMsgBean;
import com.calrovel.yqapp.bean.VideoMsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.MyOnPageChangeListener;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnIsClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.ShareDetailsImpl;
import com.calrovel.yqapp.oss.ALYunTools;
import com.calrovel.yqapp.presenter.requestpresenters.AddUserAttonRePter;
import com.calrovel.yqapp.presenter.requestpresenters.CancelUserAttoinRePter;
import com.calrovel.yqapp.presenter.requestpresenters.KeepShareRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareDetailsRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareUpvoteRePter;
import com.calrovel.yqapp.rymanage.RYMsgManager;
import com.calrovel.yqapp.tools.PictureTool;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.utils.NetworkConnectUtil;
import com.calrovel.yqapp.wight.ui.BannerFullScreenDialog;
import com.calrovel.yqapp.wight.ui.JZCustomVideoPlayer;
import com.calrovel.yqapp.wight.ui.MenuPopupWindrow;
import com.calrovel.yqapp.wight.ui.ShareGoodsSetPopupWindrow;
import com.calrovel.yqapp.wight.ui.SharePopupWindrow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 首页分享列表详情单元
 */
public class ShareDetailsActivity extends BaseActivityManager implements BaseActivityImpl, ShareDetailsImpl, View.OnClickListener, BaseResultImpl {
    private static final String TAG = "ShareDetailsActivity";
    private ImageView backImgBtn, menuImgBtn, shareImgBtn;//返回、菜单、分享
    private RollPagerView mRollViewPager;
    private ViewPager viewPager;
    private LinearLayout linearLayout;
    private TextView goodsTitle, singlePrice, oldPriceText, despoitText, waysText, locationText, goodsDetailsText, timeText, sllNumText, zsTextTitle;//商品标题、价格、原价、押金、交易方式、交易地点
    private RecyclerView zsRecyclerview;//资质证明
    private View view;
    private ImageView userImg;
    private TextView userName, fblocationText, followText;//名字、发布地点、关注
    private TextView likeTextBtn, keepTextBtn, wordsTextBtn, chartTextBtn, nowShareTextBtn;//喜欢、收藏、留言、聊天、现在分享
    private RelativeLayout isclickLayout;//过期图标
    private ImageView isclickImg;
    /**
     * Publisher's uid as a string, filled from the details callback and used for follow requests,
     * chat, the profile page and the report screen.
     */
    private String uid;
    /**
     * Current like, keep and follow states. They are set from the details response and flipped
     * only in result when the server answers, so the click handlers choose between create and
     * cancel from these values.
     */
    private boolean isLike = false;
    private boolean isKeenp = false;
    private boolean isFollow = false;
    /**
     * True when the details mark the item as the viewer's own; decides whether the self extra sent
     * to the profile page is 1 or 2.
     */
    private boolean self = false;
    /**
     * Whole details response, forwarded to SureOrderActivity; shareQueryBeanData below is set to
     * the same object and feeds the share-order popup.
     */
    private ShareQueryBean shareQueryBeans;
    private String locString;//所在地址
    private String latString;//纬度
    private String langString;//经度
    /**
     * Item id as a string; it keys the like and keep requests and is appended to the share link.
     */
    private String shareID;
    private ShareQueryBean shareQueryBeanData;
    private String descStr;//描述
    private String priceStr;//单价
    private String titleStr;//标题
    /**
     * Counters kept as strings for the s_l format; upVoteNum is parsed and moved by one when a
     * like is added or cancelled.
     */
    private String upVoteNum, seeNaum;//点赞次数、浏览次数
    private String depositStr;

    private boolean isHasVideo = false;
    /**
     * Playable link built from the response; it stays empty when no video has been seen. mAdView
     * only uses it together with a non-empty videoTime.
     */
    private String videoUrl = "";
    private String cityName, cityId;
    private String nickNam;
    private String userHeadUrl;
    private String mainImgUrl;
    /**
     * Row index in the calling list, read from the intent and sent back unchanged with the like
     * state when leaving.
     */
    private int position;

    /**
     * After mAdView runs, the player is the video page's (null without a video) and the image view
     * is the last banner page's; onDestroy and the volume toggle use this player.
     */
    private JZCustomVideoPlayer jzVideoPlayerStandard;
    private ImageView imageView;

    /**
     * Banner entries built by mAdView, one per image URL, with type 0 for the video page and 1 for
     * a picture.
     */
    private List<VideoImgMsgBean> videoImgMsgBeanList = null;
    private List<View> viewList = null;

    private boolean isShowSound = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_details_activity);
        // Views must be bound before initData, because the details callback writes into them.
        initView();
        initData();

    }

    @Override
    public void initView() {
        backImgBtn = findViewById(R.id.share_details_back);
        menuImgBtn = findViewById(R.id.share_details_share);
        shareImgBtn = findViewById(R.id.share_details_classify);
        viewPager = findViewById(R.id.share_details_roll);
        linearLayout = findViewById(R.id.dot_horizontal);
        goodsTitle = findViewById(R.id.share_details_title);
        singlePrice = findViewById(R.id.share_details_single_price);
        oldPriceText = findViewById(R.id.sd_old_price);
        despoitText = findViewById(R.id.sd_deposit);
        waysText = findViewById(R.id.sd_ways);
        locationText = findViewById(R.id.sd_location);
        goodsDetailsText = findViewById(R.id.sd_goods_details_con);
        zsRecyclerview = findViewById(R.id.sd_zs_recycle);
        timeText = findViewById(R.id.sd_time_text);
        sllNumText = findViewById(R.id.sd_read_sll_num);
        zsTextTitle = findViewById(R.id.sd_zs_title);
        view = findViewById(R.id.user_msg_include);
        userImg = view.findViewById(R.id.user_msg_view_img);
        userName = view.findViewById(R.id.user_msg_view_name);
        fblocationText = view.findViewById(R.id.user_msg_view_place);
        followText = view.findViewById(R.id.user_msg_view_follow);
        likeTextBtn = findViewById(R.id.sd_like_btn);
        keepTextBtn = findViewById(R.id.sd_keep_btn);
        wordsTextBtn = findViewById(R.id.sd_words_btn);
        chartTextBtn = findViewById(R.id.sd_chat);
        nowShareTextBtn = findViewById(R.id.sd_now_share);
        isclickLayout = findViewById(R.id.sd_isclick_layout);
        isclickImg = findViewById(R.id.sd_isclick_img);
        userImg.setOnClickListener(this);
        backImgBtn.setOnClickListener(this);
        menuImgBtn.setOnClickListener(this);
        shareImgBtn.setOnClickListener(this);
        locationText.setOnClickListener(this);
        followText.setOnClickListener(this);
        likeTextBtn.setOnClickListener(this);
        keepTextBtn.setOnClickListener(this);
        wordsTextBtn.setOnClickListener(this);
        chartTextBtn.setOnClickListener(this);
        nowShareTextBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both extras default to 0 when absent. The id is sent as a string together with the
        // stored login token, and the answer arrives later in getShareDetails.
        int id = getIntent().getIntExtra("id", 0);
        position = getIntent().getIntExtra("position", 0);
        ShareDetailsRePter shareDetailsRePter = new ShareDetailsRePter(this);
        shareDetailsRePter.getShareDetails(UserProfile.token, id + "");
    }

    /**
     * Banner URLs in display order: the main images in reverse order, then the other images.
     * Rebuilt on every details callback.
     */
    private String[] webUrl;

    //横向列表适配器
    public void setZsRecyclerviewAdapter(final List<QualificationImgBean> qualificationImgBeanList) {
        // Shows the qualification images in a horizontal list. A tap on any item opens the
        // full-screen viewer with all of them, not only the tapped one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        zsRecyclerview.setLayoutManager(layoutManager);
        List<String> qualificationUrls = new ArrayList<>();
        for (int i = 0; i < qualificationImgBeanList.size(); i++) {
            qualificationUrls.add(qualificationImgBeanList.get(i).getUrl());
        }
        SingleImgItemAdapter singleImgItemAdapter = new SingleImgItemAdapter(this, qualificationUrls);
        zsRecyclerview.setAdapter(singleImgItemAdapter);
        singleImgItemAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL array is rebuilt on every tap from the captured list, so it always
                // matches the list the adapter was given.
                String[] urls = new String[qualificationImgBeanList.size()];
                for (int i = 0; i < qualificationImgBeanList.size(); i++) {
                    urls[i] = qualificationImgBeanList.get(i).getUrl();
                }
                fullScreenDialogShow(urls);
            }
        });

    }

    //广告
    @SuppressLint("NewApi")
    public void mAdView(final String[] imgUrls, final String videoUrl, final String videoTime) {
        // Each URL becomes one banner entry. Only index 0 can be the video, and only when
        // videoTime is non-empty; that URL then serves as the video's thumbnail and videoUrl as
        // its stream. Example: [t, a, b] with videoTime "8" gives video(t), image(a), image(b).
        videoImgMsgBeanList = new ArrayList<>();
        for (int i = 0; i < imgUrls.length; i++) {
            VideoImgMsgBean videoImgMsgBean;
            if (i == 0 && !videoTime.equals("")) {
                videoImgMsgBean = new VideoImgMsgBean(videoUrl, imgUrls[i], 0);
            } else {
                videoImgMsgBean = new VideoImgMsgBean(imgUrls[i], "", 1);
            }
            videoImgMsgBeanList.add(videoImgMsgBean);
        }


        // Duration label for the indicator, in minutes and seconds. Seconds below 10 get a leading
        // zero, so "7" becomes "00:07" and "90" becomes "01:30"; the label stays empty without a
        // video. videoTime must be a decimal integer string here.
        String reTime = "";
        if (!videoTime.equals("")) {
            int video_lenth = Integer.parseInt(videoTime);
            if (video_lenth % 60 < 10) {
                reTime = String.format("%02d:0", video_lenth / 60) + video_lenth % 60;
            } else if (video_lenth % 60 >= 10) {
                reTime = String.format("%02d:", video_lenth / 60) + video_lenth % 60;
            }
        }


        // One page view is inflated per entry; a video page hides its image view and a picture
        // page hides the player.
        if (videoImgMsgBeanList != null && videoImgMsgBeanList.size() > 0) {
            viewList = new ArrayList<>();
            for (int i = 0; i < videoImgMsgBeanList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.videoimg_banner_item_view, null);
                imageView = view.findViewById(R.id.videoimg_banner_item_img);
                String urll = videoImgMsgBeanList.get(i).getUrl();
                int type = videoImgMsgBeanList.get(i).getType();
                if (type == 0) {
                    jzVideoPlayerStandard = view.findViewById(R.id.videoplayer);
                    imageView.setVisibility(View.GONE);
                    jzVideoPlayerStandard.setVisibility(View.VISIBLE);
                    ImageView img = jzVideoPlayerStandard.thumbImageView;
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The player gets the stream URL, and its thumbnail view is loaded from the
                    // entry's thumbnail URL with a center crop.
                    jzVideoPlayerStandard.setUp(urll, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                    Glide.with(this).load(videoImgMsgBeanList.get(i).getSltUrl()).into(img);
                    // On Wi-Fi the page also calls startVideo right after the start-button click;
                    // on other networks only the start-button click is performed.
                    if (NetworkConnectUtil.isWifiConnected(this)) {
                        jzVideoPlayerStandard.startButton.performClick();
                        jzVideoPlayerStandard.startVideo();
                    } else {
                        jzVideoPlayerStandard.startButton.performClick();
                    }
                } else {
                    view.findViewById(R.id.videoplayer).setVisibility(View.GONE);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Picture pages are made clickable so the adapter's item listener receives
                    // their taps.
                    imageView.setClickable(true);
                    Glide.with(this).load(urll).into(imageView);
                }
                viewList.add(view);
            }
        }

        viewPager.setOffscreenPageLimit(0);
        final VideoImgBannerAdapter videoImgBannerAdapter = new VideoImgBannerAdapter(this, viewList);
        viewPager.setAdapter(videoImgBannerAdapter);
        // PageIndicator draws one dot per entry into linearLayout together with the duration
        // label, and is registered to follow page changes.
        PageIndicator pageIndicator = new PageIndicator(getApplicationContext(), linearLayout, videoImgMsgBeanList.size(), reTime);
        viewPager.addOnPageChangeListener(pageIndicator);

        // Moving to any page other than 0 while a video exists releases all players, so the video
        // does not keep playing off screen.
        pageIndicator.setMyOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void setOnPageChangeListener(int page_num) {
                if (page_num != 0 && !videoTime.equals("")) {
                    JZCustomVideoPlayer.releaseAllVideos();
                }
            }
        });

        // Indicator clicks switch the volume of the video page's player, passing on the
        // indicator's on/off state; only a started video has a media player whose volume can be
        // set.
        pageIndicator.setOnClickListener(new OnIsClickListener() {
            @Override
            public void onClick(View view, boolean isClick) {
                jzVideoPlayerStandard.bottomProgressBar.getProgress();
                if (jzVideoPlayerStandard.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING
                        || jzVideoPlayerStandard.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
                    jzVideoPlayerStandard.isOpenVoluem(isClick);
                }
            }
        });


        // Taps on the video page are ignored, and other taps open the full-screen viewer. With a
        // video the first URL is only the thumbnail and is dropped, so [t, a, b] becomes [a, b];
        // without a video the array is shown as is.
        videoImgBannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != 0 || videoTime.equals("")) {
                    String[] result;
                    if (videoTime.equals("")) {
                        result = imgUrls;
                    } else {
                        result = new String[imgUrls.length - 1];
                        for (int i = 0; i < imgUrls.length - 1; i++) {
                            result[i] = imgUrls[i + 1];
                        }
                    }
                    fullScreenDialogShow(result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player field is set only once mAdView has built a video page, so before the details
        // arrive, or without a video, there is nothing to release.
        if (jzVideoPlayerStandard != null) {
            JZCustomVideoPlayer.releaseAllVideos();
        }

    }


    @Override
    public void onBackPressed() {
        // The player library sees the back press first; when it consumes the press, for example to
        // leave full screen, the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Players are released whenever the page is paused, so a video never plays in the
        // background.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void getShareDetails(ShareQueryBean shareQueryBean) {
        // A null response leaves the screen untouched. Ids and flags are stored before the views
        // are filled, because mAdView and the click handlers read them.
        if (shareQueryBean != null) {
            shareQueryBeans = shareQueryBean;
            self = shareQueryBean.getShareDetailsBean().isSelf();
            uid = shareQueryBean.getUserInfoBean().getUid() + "";

            isFollow = shareQueryBean.isIs_attention();
            cityId = shareQueryBean.getShareDetailsBean().getCity_id();
            nickNam = shareQueryBean.getUserInfoBean().getNickname();
            userHeadUrl = shareQueryBean.getUserInfoBean().getHead_pic();
            // The follow button text, background and colour mirror isFollow; result uses the same
            // two styles when the state flips.
            if (isFollow) {
                followText.setText("取消关注");
                followText.setBackgroundResource(R.drawable.circle_gray_line_30);
                followText.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
            } else {
                followText.setText("关注");
                followText.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                followText.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

            shareQueryBeanData = shareQueryBean;
            String statusName = shareQueryBean.getShareDetailsBean().getName();
            shareID = shareQueryBean.getShareDetailsBean().getId() + "";


            // Each of the three status names shows its own overlay image and makes the share-now
            // button unclickable. Any other name hides the overlay, and the button is never made
            // clickable again here.
            if (statusName.equals("已过期")) {
                isclickLayout.setVisibility(View.VISIBLE);
                isclickImg.setBackgroundResource(R.mipmap.sd_lose);
                nowShareTextBtn.setClickable(false);
            } else if (statusName.equals("库存不足")) {
                nowShareTextBtn.setClickable(false);
                isclickLayout.setVisibility(View.VISIBLE);
                isclickImg.setBackgroundResource(R.mipmap.sd_no_kc);
            } else if (statusName.equals("超出距离")) {
                isclickLayout.setVisibility(View.VISIBLE);
                isclickImg.setBackgroundResource(R.mipmap.by_dis);
                nowShareTextBtn.setClickable(false);
            } else {
                isclickLayout.setVisibility(View.GONE);
            }


            // Main images are inserted at index 0, which reverses their order: main [m1, m2] plus
            // other [o1] gives [m2, m1, o1]. mainImgUrl takes m1, the first main image before
            // reversal, for the chat card, so at least one main image is required.
            int daSize = shareQueryBean.getShareDetailsBean().getoImgBeans().size();
            List<MainImgBean> mainUrls = shareQueryBean.getShareDetailsBean().getMainImgBeanList();
            mainImgUrl = mainUrls.get(0).getUrl();
            List<String> mUrls = new ArrayList<>();
            for (int i = 0; i < mainUrls.size(); i++) {
                mUrls.add(0, mainUrls.get(i).getUrl());
            }

            for (int i = 0; i < daSize; i++) {
                mUrls.add(shareQueryBean.getShareDetailsBean().getoImgBeans().get(i).getUrl());
            }
            VideoMsgBean videoMsgBean = shareQueryBean.getShareDetailsBean().getVideoMsgBean();

            // An empty videoTime is what tells mAdView there is no video.
            String videoTime = "";
            if (videoMsgBean != null) {
                videoTime = videoMsgBean.getTime_length();
                isHasVideo = true;
                // The playable link is built from the video's bucket and object names by
                // ALYunTools.
                videoUrl = ALYunTools.getVideoUrl(videoMsgBean.getBucket(), videoMsgBean.getObject());
                Log.i(TAG, "视频链接==" + videoUrl);
            } else {
                isHasVideo = false;
            }

            webUrl = new String[mUrls.size()];
            for (int i = 0; i < mUrls.size(); i++) {
                webUrl[i] = mUrls.get(i);
            }
            mAdView(webUrl, videoUrl, videoTime);
            titleStr = shareQueryBean.getShareDetailsBean().getTitle();
            goodsTitle.setText(titleStr);
            // Unit price and price unit fill the str_str format. priceStr below joins the same two
            // values with a slash for the chat card, so "15" and "day" give "15/day".
            singlePrice.setText(String.format(this.getResources().getString(R.string.str_str), shareQueryBean.getShareDetailsBean().getShare_unit_price(), shareQueryBean.getShareDetailsBean().getPrice_unit()));
            oldPriceText.setText(String.format(this.getResources().getString(R.string.old_price), shareQueryBean.getShareDetailsBean().getOriginal_price()));
            depositStr = shareQueryBean.getShareDetailsBean().getDeposit();
            despoitText.setText(String.format(this.getResources().getString(R.string.deposit), depositStr));
            locationText.setText(shareQueryBean.getShareDetailsBean().getAddress());


            priceStr = shareQueryBean.getShareDetailsBean().getShare_unit_price() + "/" + shareQueryBean.getShareDetailsBean().getPrice_unit();
            locString = shareQueryBean.getShareDetailsBean().getAddress();
            // Latitude and longitude stay strings; the location click opens the map only when both
            // are non-empty.
            latString = shareQueryBean.getShareDetailsBean().getLat();
            langString = shareQueryBean.getShareDetailsBean().getLng();
            descStr = shareQueryBean.getShareDetailsBean().getDescription();
            goodsDetailsText.setText(descStr);


            waysText.setText(shareQueryBean.getShareDetailsBean().getTransaction_mode_name());

            List<QualificationImgBean> qualificationImgBeanList = shareQueryBean.getShareDetailsBean().getQualificationImgBeanList();
            // The qualification section is shown only for a non-empty list; null and empty both
            // hide the title and the list.
            if (qualificationImgBeanList != null && qualificationImgBeanList.size() > 0) {
                zsTextTitle.setVisibility(View.VISIBLE);
                zsRecyclerview.setVisibility(View.VISIBLE);
                setZsRecyclerviewAdapter(qualificationImgBeanList);
            } else {
                zsTextTitle.setVisibility(View.GONE);
                zsRecyclerview.setVisibility(View.GONE);
            }


            // The avatar is cropped to a circle and falls back to the user icon when loading
            // fails.
            RequestOptions requestOptions1 = RequestOptions.circleCropTransform()
                    .error(R.mipmap.user);
            Glide.with(this).load(shareQueryBean.getUserInfoBean().getHead_pic()).apply(requestOptions1).into(userImg);
            userName.setText(shareQueryBean.getUserInfoBean().getNickname());
            // The authentication state picks the badge drawn to the right of the name; an
            // unmatched state leaves the name without a badge.
            String iden = shareQueryBean.getUserInfoBean().getAut_state();
            Drawable drawable;
            if (iden.equals("未认证")) {
                drawable = PictureTool.getDrawableRight(this, R.mipmap.no_rz);
                userName.setCompoundDrawables(null, null, drawable, null);
            } else if (iden.equals("实名认证")) {
                drawable = PictureTool.getDrawableRight(this, R.mipmap.rz);
                userName.setCompoundDrawables(null, null, drawable, null);
            } else if (iden.equals("企业认证")) {
                drawable = PictureTool.getDrawableRight(this, R.mipmap.qy_auth);
                userName.setCompoundDrawables(null, null, drawable, null);
            }
            fblocationText.setText(String.format(this.getResources().getString(R.string.fb_place), shareQueryBean.getShareDetailsBean().getAddress()));
            timeText.setText(shareQueryBean.getShareDetailsBean().short_created_at);
            seeNaum = shareQueryBean.getShareDetailsBean().getBrowse_times();
            upVoteNum = shareQueryBean.getShareDetailsBean().getLike_number();
            sllNumText.setText(String.format(this.getResources().getString(R.string.s_l), upVoteNum, seeNaum));
            // The like and keep icons start from the server's flags, and the same flags seed
            // isLike and isKeenp for the next click.
            if (shareQueryBean.isIs_likes()) {
                isLike = true;
                drawable = PictureTool.getDrawableTo(this, R.mipmap.thum);
                likeTextBtn.setCompoundDrawables(null, drawable, null, null);
            } else {
                isLike = false;
                drawable = PictureTool.getDrawableTo(this, R.mipmap.no_thum);
                likeTextBtn.setCompoundDrawables(null, drawable, null, null);
            }

            if (shareQueryBean.isIs_collection()) {
                isKeenp = true;
                drawable = PictureTool.getDrawableTo(this, R.mipmap.keep);
                keepTextBtn.setCompoundDrawables(null, drawable, null, null);
            } else {
                isKeenp = false;
                drawable = PictureTool.getDrawableTo(this, R.mipmap.nor_keep);
                keepTextBtn.setCompoundDrawables(null, drawable, null, null);
            }

        }
    }

    /**
     * 全屏动态图
     **/
    public void fullScreenDialogShow(String[] weburls) {
        BannerFullScreenDialog.Builder builder = new BannerFullScreenDialog.Builder(this, this, weburls);
        builder.create().show();
    }


    //点击分享
    public void shareTimeShow() {
        // The popup is shown first and then filled from the stored details: main image, unit price
        // and unit, deposit, quantity and its unit, and the allowed start and end time.
        final ShareGoodsSetPopupWindrow shareGoodsSetPopupWindrow = new ShareGoodsSetPopupWindrow(this);
        shareGoodsSetPopupWindrow.showPopupWindow();
        String goodsUrl = shareQueryBeanData.getShareDetailsBean().getProduct_main_img_json();
        final String unitPrice = shareQueryBeanData.getShareDetailsBean().getShare_unit_price();
        String unit = shareQueryBeanData.getShareDetailsBean().getPrice_unit();
        String qty = shareQueryBeanData.getShareDetailsBean().getQty();
        String qtyUnit = shareQueryBeanData.getShareDetailsBean().getQty_unit();
        String despoit = shareQueryBeanData.getShareDetailsBean().getDeposit();
        String shareStartTime = shareQueryBeanData.getShareDetailsBean().getStart_time();
        String shareEndTime = shareQueryBeanData.getShareDetailsBean().getEnd_time();

        shareGoodsSetPopupWindrow.setInitViewData(goodsUrl, unitPrice, unit, despoit, qty, qtyUnit, shareStartTime, shareEndTime);
        shareGoodsSetPopupWindrow.setNowShareOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rent is days × quantity × unit price, so 3 days × 2 × 15 gives 90.0, sent on as
                // the string "90.0"; the unit price must parse as a number. The whole details
                // response goes along under the key DD.
                int num = shareGoodsSetPopupWindrow.getNumResult();
                String startTime = shareGoodsSetPopupWindrow.selectStartTime();
                String endTime = shareGoodsSetPopupWindrow.selectEndTime();

                Double allDay = shareGoodsSetPopupWindrow.allRentDay();
                Double rent = allDay * num * Double.parseDouble(unitPrice);
                Intent intent2 = new Intent(ShareDetailsActivity.this, SureOrderActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("DD", shareQueryBeans);
                bundle1.putString("num", num + "");
                bundle1.putString("startTime", startTime);
                bundle1.putString("endTime", endTime);
                bundle1.putString("rent", rent + "");
                intent2.putExtras(bundle1);
                startActivity(intent2);
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both the back key and the back icon return isLike and position with result code 200 so
        // the caller can update that row. The player sees the back key first, as in onBackPressed:
        // when it consumes the key, for example to leave full screen, the page stays open;
        // otherwise finish is called before the key event is passed on.
        if (KeyEvent.KEYCODE_BACK == keyCode && JZVideoPlayerStandard.backPress()) {
            return true;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) { //按下的如果是BACK

            Intent intent0 = new Intent();
            intent0.putExtra("isLike", isLike);
            intent0.putExtra("position", position);
            setResult(200, intent0);

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_details_back:
                Intent intent0 = new Intent();
                intent0.putExtra("isLike", isLike);
                intent0.putExtra("position", position);
                setResult(200, intent0);

                finish();
                break;
            case R.id.share_details_share:
                menuPopupViewShow();
                break;
            case R.id.share_details_classify:
                sharePopupWindowShow();
                break;

            case R.id.user_msg_view_follow:
                upAttoinRequest();
                break;
            case R.id.sd_location:
                // The map screen is opened only when both coordinates are non-empty strings, and
                // they must then parse as numbers; the address and city id go along for the route.
                if (langString != null && !langString.equals("") && latString != null && !latString.equals("")) {
                    Intent intent = new Intent(this, BaiduMapLineationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("tolat", Double.parseDouble(latString));
                    bundle.putDouble("tolng", Double.parseDouble(langString));
                    bundle.putString("address", locString);
                    bundle.putString("cityID", cityId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.sd_like_btn:
                // CR asks for a new like and CA cancels it; isLike itself changes only when result
                // reports back.
                if (!isLike) {
                    upShareUpvote("CR");
                } else {
                    upShareUpvote("CA");
                }
                break;
            case R.id.sd_keep_btn:
                // Same create-or-cancel choice for the keep state, driven by isKeenp.
                if (!isKeenp) {
                    upShareKeep("CR");
                } else {
                    upShareKeep("CA");
                }
                break;
            case R.id.sd_words_btn:
                //点击留言
                Toast.makeText(this, "功能未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.sd_chat:
                //点击聊天
                // The chat card and the publisher come from the details, so without them the tap
                // does nothing.
                if (shareQueryBeanData != null) {
                    RYMsgManager.sendImgTextMsg(this, uid, mainImgUrl, titleStr, depositStr, priceStr, shareID, uid, nickNam, userHeadUrl);
                }

                break;
            case R.id.sd_now_share:
                //点击现在分享
                // The popup is filled from the details, so a tap before they arrive, or after
                // they failed, does nothing.
                if (shareQueryBeanData != null) {
                    shareTimeShow();
                }
                break;

            case R.id.user_msg_view_img: //头像点击
                // The profile page receives 1 for the viewer's own item and 2 for someone else's,
                // plus the publisher's uid.
                int data;
                if (self) {//自己
                    data = 1;
                } else {//不是自己
                    data = 2;
                }
                Intent intent1 = new Intent(this, PersonalMsgDetailsActivity.class);
                intent1.putExtra("self", data);
                intent1.putExtra("uid", uid);
                startActivity(intent1);

                break;
        }
    }

    //用户关注

    public void upAttoinRequest() {
        // TreeMap keeps the parameters in key order when they are handed to
        // MD5Util.getAuthorization, and the same token and uid are then sent with the resulting
        // value. isFollow picks cancel or add, and result with code 0 later flips it.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("uid", uid);
        String aut = MD5Util.getAuthorization(map);
        if (isFollow) {//取消关注
            CancelUserAttoinRePter cancelUserAttoinRePter = new CancelUserAttoinRePter(this);
            cancelUserAttoinRePter.cancelUserAttoinRequest(aut, UserProfile.token, uid + "");
        } else {
            AddUserAttonRePter addUserAttonRePter = new AddUserAttonRePter(this);
            addUserAttonRePter.addUserAttoinRequest(aut, UserProfile.token, uid + "");
        }

    }

    //点赞
    public void upShareUpvote(String type) {
        // Signed the same way as the follow request, from the token and the item id; the type
        // string picks create or cancel.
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

    //收藏
    public void upShareKeep(String type) {
        // Keep requests use the same signing and the same CR/CA choice as likes; result codes 4
        // and 5 apply the outcome.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("id", shareID);
        String aut = MD5Util.getAuthorization(map);
        KeepShareRePter keepShareRePter = new KeepShareRePter(this);
        if (type.equals("CR")) {
            keepShareRePter.creKeepShare(aut, UserProfile.token, shareID);
        } else {
            keepShareRePter.cancelKeepShare(aut, UserProfile.token, shareID);
        }

    }

    //显示主页菜单
    public void menuPopupViewShow() {
        // The menu is anchored to the share button and its message count is fixed at "12";
        // every entry only dismisses the popup.
        final MenuPopupWindrow menuPopupWindrow = new MenuPopupWindrow(this);
        menuPopupWindrow.showPopupWindow(shareImgBtn);
        menuPopupWindrow.setMsgNum("12");
        menuPopupWindrow.setMenuMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopupWindrow.dismiss();
            }
        });

        menuPopupWindrow.setOnFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopupWindrow.dismiss();
            }
        });


        menuPopupWindrow.setOnCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopupWindrow.dismiss();
            }
        });

        menuPopupWindrow.setOnFeedBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopupWindrow.dismiss();
            }
        });
    }

    //分享
    public void sharePopupWindowShow() {
        // The share link appends the item id to a fixed download address. Title and description
        // become the share text, and the report entry is switched on.
        String shareUrl = "https://www.sample-rental.example/download/sharedetail?id=" + shareID;
        final SharePopupWindrow sharePopupWindrow = new SharePopupWindrow(this);
        sharePopupWindrow.setImgAndLogo(R.mipmap.share_logo, R.mipmap.share_logo);
        sharePopupWindrow.setUrl(titleStr, descStr, shareUrl);
        sharePopupWindrow.setTipOffs(true);
        sharePopupWindrow.showPopupWindow();
        sharePopupWindrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindrow.dismiss();
            }
        });

        // The report entry opens TipOffsActivity for the publisher's uid and then closes the
        // popup.
        sharePopupWindrow.setOnTipOffsClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShareDetailsActivity.this, TipOffsActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
                sharePopupWindrow.dismiss();
            }
        });
    }


    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Every presenter result is shown as a toast first. Codes 2 and 3 cancel or add a like and
        // move the like count by one ("5" becomes "4" or "6"), and codes 4 and 5 add or remove the
        // keep.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        if (code == 2) {
            isLike = false;
            Drawable drawable = PictureTool.getDrawableTo(this, R.mipmap.no_thum);
            likeTextBtn.setCompoundDrawables(null, drawable, null, null);
            upVoteNum = (Integer.parseInt(upVoteNum) - 1) + "";
            sllNumText.setText(String.format(this.getResources().getString(R.string.s_l), upVoteNum, seeNaum));
        } else if (code == 3) {
            isLike = true;
            Drawable drawable = PictureTool.getDrawableTo(this, R.mipmap.thum);
            likeTextBtn.setCompoundDrawables(null, drawable, null, null);
            upVoteNum = (Integer.parseInt(upVoteNum) + 1) + "";
            sllNumText.setText(String.format(this.getResources().getString(R.string.s_l), upVoteNum, seeNaum));
        } else if (code == 4) {
            isKeenp = true;
            Drawable drawable = PictureTool.getDrawableTo(this, R.mipmap.keep);
            keepTextBtn.setCompoundDrawables(null, drawable, null, null);
        } else if (code == 5) {
            isKeenp = false;
            Drawable drawable = PictureTool.getDrawableTo(this, R.mipmap.nor_keep);
            keepTextBtn.setCompoundDrawables(null, drawable, null, null);
        }
        // Code 0 carries no direction, so the new follow state is taken as the opposite of the
        // current one and the button style follows it.
        if (code == 0) {
            if (isFollow) {
                isFollow = false;
                followText.setText("关注");
                followText.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                followText.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                isFollow = true;
                followText.setText("取消关注");
                followText.setBackgroundResource(R.drawable.circle_gray_line_30);
                followText.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
            }
        }


    }

    @Override
    public void error(int code, String error) {
        // Code 1102 opens the login screen with request code 97; the failed action is not retried
        // automatically.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        if (code == 1102) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 97);
        }

    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Handled like error: toast the message, and on code 1102 open the login screen with
        // request code 97.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (code == 1102) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 97);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that returns result code 100 reloads the user info through UserMsgData; the
        // user is then asked to repeat the action.
        if (requestCode == 97 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();

        }
    }
}

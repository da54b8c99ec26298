/*
 * Builds the user's own page inside MainActivity: a header with avatar, name, signature, gender
 * badge and a daily sign-in button; a horizontal strip of the user's latest posts; and a
 * four-column grid of feature entries. onCreateView wires the views and the grid, then requests
 * the logged-in user's info. Each time the page becomes visible it reloads local user data and
 * requests the profile, sign-in state and the user's own share list. The fragment passes itself to
 * each presenter, and the results come back through the implemented callbacks, which fill the
 * views and keep userInfoMsgBean and shareNeedListBean for later clicks. Error code 1102 opens
 * LoginActivity with request code 98, and isTwoLogin makes getBaseImpl skip that redirect once
 * after each profile request.
 */
package com.calrovel.yqapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivity;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.fivefgt.CollectUpvoteActivity;
import com.calrovel.yqapp.activity.fivefgt.HelpAndFedBackActivity;
import com.calrovel.yqapp.activity.fivefgt.MyFollowFansActivity;
import com.calrovel.yqapp.activity.fivefgt.ShareProvideActivity;
import com.calrovel.yqapp.activity.fivefgt.invoiceactivity.MyInvoiceActivity;
import com.calrovel.yqapp.activity.fivefgt.myautcentactivity.AutCentActivity;
import com.calrovel.yqapp.activity.fivefgt.personal.PersonalMsgActivity;
import com.calrovel.yqapp.activity.fivefgt.purseactivity.MyPurseActivity;
import com.calrovel.yqapp.activity.fivefgt.qualifications.MyQualificationsSelectActivity;
import com.calrovel.yqapp.activity.fivefgt.release.PersonalReleaseActivity;
import com.calrovel.yqapp.activity.fivefgt.set.SetActivity;
import com.calrovel.yqapp.activity.fivefgt.tradeactivity.BuyAndSellActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.adapter.MyGridAdapter;
import com.calrovel.yqapp.adapter.PersonalReleaseAdapter;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.MyResultBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.ShareNeedListBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.BLMImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.PersonalMsgImpl;
import com.calrovel.yqapp.impl.ShareListImpl;
import com.calrovel.yqapp.impl.UserInfoImpl;
import com.calrovel.yqapp.presenter.requestpresenters.PersonalMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ShareListRequestPter;
import com.calrovel.yqapp.presenter.requestpresenters.UserInfoMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.UserSignReper;
import com.calrovel.yqapp.sqldb.OperateSQLite;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.utils.NetworkConnectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Each callback interface is implemented here because the presenters are built with this fragment
 * as their listener, so every network result lands in one of the methods below on this same
 * instance.
 */
public class FourFragment extends BaseFragment implements
        BLMImpl, BaseActivityImpl, View.OnClickListener,
        PersonalMsgImpl, ShareListImpl, BaseResultImpl,
        UserInfoImpl {

    /**
     * Used only as the log tag in the grid click handler.
     */
    private static final String TAG = "FourFragment";

    //引入主Activity
    private MainActivity mMainActivity = null;
    private BaseActivity mBaseActivity = null;

    /**
     * Root of the inflated layout; initView looks up every child through it, so it must be
     * assigned before initView runs.
     */
    private View view;

    //我的Fragment设置按钮
    private ImageView setBtn;
    //我的Fragment签到按钮
    private TextView signBtn;
    //用户头像
    private ImageView userImg;
    //用户名字
    private TextView userNameText;
    //用户类型图标
    private ImageView userTypeImg;
    //用户签名
    private TextView userAutographText;
    //发布列表
    private RecyclerView releaseRecycle;
    //功能列表
    private RecyclerView gridRecycle;

    //发布布局
    private RelativeLayout releaseLayout;
    //关注布局
    private RelativeLayout followLayout;
    //粉丝布局
    private RelativeLayout likemeLayout;
    //个人信息布局
    private RelativeLayout personalMsgLayout;
    //对外布局
    private LinearLayout rootLayout;


    //发布请求开始位置
    private int page = 1;
    //每次请求个数
    private int per_page = 10;
    /**
     * Sent with page 1 and per_page 10 on every share-list request; nothing in this class changes
     * these three values, so each refresh fetches the same first page.
     */
    private String sort_type = "desc";

    /**
     * Set after each profile request is sent and cleared by the next getBaseImpl call, which lets
     * that single callback pass without opening the login screen.
     */
    private boolean isTwoLogin = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. initData below needs mMainActivity, which onAttach has already set by
        // the time this runs.
        view = inflater.inflate(R.layout.fragment_four_activity, container, false);

        //初始化控件
        initView();
        //初始化数据
        initData();
        //加载用户信息
        loadUserInfo();

        return view;
    }

    //初始化控件
    @Override
    public void initView() {
        //我的Fragment设置按钮
        setBtn = (ImageView) view.findViewById(R.id.fragment_my_set_btn);
        //我的Fragment签到按钮
        signBtn = (TextView) view.findViewById(R.id.my_sign_btn);
        //用户头像
        userImg = (ImageView) view.findViewById(R.id.my_user_img);
        //用户名字
        userNameText = (TextView) view.findViewById(R.id.my_user_name);
        //用户类型图标
        userTypeImg = (ImageView) view.findViewById(R.id.my_user_type_img);
        //用户签名
        userAutographText = (TextView) view.findViewById(R.id.my_user_autograph);
        //发布列表
        releaseRecycle = (RecyclerView) view.findViewById(R.id.my_release_recycle);
        //功能列表
        gridRecycle = (RecyclerView) view.findViewById(R.id.my_grid_recycle);
        //发布布局
        releaseLayout = (RelativeLayout) view.findViewById(R.id.my_release_layout);
        //关注布局
        followLayout = (RelativeLayout) view.findViewById(R.id.my_follow_layout);
        //粉丝布局
        likemeLayout = (RelativeLayout) view.findViewById(R.id.my_likeme_layout);
        //个人信息布局
        personalMsgLayout = (RelativeLayout) view.findViewById(R.id.frag_four_activity_personalmsg);
        //对外布局
        rootLayout = (LinearLayout) view.findViewById(R.id.four_root_layout);

        //个人信息布局点击监听
        personalMsgLayout.setOnClickListener(this);
        //我的Fragment设置按钮点击监听
        setBtn.setOnClickListener(this);
        //我的Fragment签到按钮点击监听
        signBtn.setOnClickListener(this);
        //发布布局点击监听
        releaseLayout.setOnClickListener(this);
        //关注布局点击监听
        followLayout.setOnClickListener(this);
        //粉丝布局点击监听
        likemeLayout.setOnClickListener(this);
    }

    //初始化数据
    @Override
    public void initData() {

        //创建网格布局控件参数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mMainActivity.getApplicationContext(), 4);
        //给功能列表添加网格布局控件参数
        gridRecycle.setLayoutManager(gridLayoutManager);
        //创建网格适配器
        MyGridAdapter myGridAdapter = new MyGridAdapter(mMainActivity.getApplicationContext(),
                getImgIDList("Y"), getNameList("Y"));

        //给功能列表添加网格适配器
        gridRecycle.setAdapter(myGridAdapter);
        //网格适配器点击监听
        myGridAdapter.setOnItemClickListener(new OnItemClickListener() {
            // The grid adapter was built from the "Y" lists, so a position here indexes the same
            // nine labels; rebuilding getNameList("Y") keeps the two in step.
            @Override
            public void onItemClick(View view, int position) {

                // Navigation is chosen by comparing label text, so renaming a label in getNameList
                // without changing the matching string here leaves that tile doing nothing. For
                // example, position 6 gives the certification-center label and opens
                // AutCentActivity, and position 7 gives the invoice label.
                Log.e(TAG, "onItemClick: " + getNameList("Y").get(position));
                if (getNameList("Y").get(position).equals("我买到的")) {
                    //买到的
                    Intent intent = new Intent(mMainActivity, BuyAndSellActivity.class);
                    // The bought and sold tiles open the same activity; only this tofrom extra,
                    // "B" here and "S" below, tells them apart.
                    intent.putExtra("tofrom", "B");
                    startActivity(intent);
                } else if (getNameList("Y").get(position).equals("我卖出的")) {
                    //卖出的
                    Intent intent = new Intent(mMainActivity, BuyAndSellActivity.class);
                    intent.putExtra("tofrom", "S");
                    startActivity(intent);
                } else if (getNameList("Y").get(position).equals("我的钱包")) {
                    //我的钱包
                    Intent intent = new Intent(mMainActivity, MyPurseActivity.class);
                    startActivity(intent);
                } else if (getNameList("Y").get(position).equals("共享提供")) {
                    //共享提供
                    Intent intent = new Intent(mMainActivity, ShareProvideActivity.class);
                    startActivity(intent);
                } else if (getNameList("Y").get(position).equals("收藏点赞")) {
                    //收藏点赞
                    Intent intent = new Intent(mMainActivity, CollectUpvoteActivity.class);
                    startActivity(intent);
                } else if (getNameList("Y").get(position).equals("资质证书")) {
                    //资质证书
                    Intent intent = new Intent(mMainActivity, MyQualificationsSelectActivity.class);
                    startActivity(intent);
                } else if (getNameList("Y").get(position).equals("认证中心")) {
                    //认证中心
                    Intent intent = new Intent(mMainActivity, AutCentActivity.class);
                    startActivity(intent);
                } else if (getNameList("Y").get(position).equals("我的发票")) {
                    //我的发票
                    String rzType = "";
                    // userInfoMsgBean stays null until getUserInfoMsg has delivered a result;
                    // rzType then stays empty, matches no branch below, and the tap does nothing.
                    if (userInfoMsgBean != null) {
                        //取出认证类型
                        rzType = userInfoMsgBean.getCertified_status();
                    }
                    // Only status "2" or "5" opens the invoice screen. Statuses 1, 7, 3, 6, 0 and
                    // 4 all show the same toast, and any other value does nothing.
                    if ("2".equals(rzType) || "5".equals(rzType)) {
                        //认证通过
                        Intent intent = new Intent(mMainActivity, MyInvoiceActivity.class);
                        startActivity(intent);
                    } else if ("1".equals(rzType) || "7".equals(rzType)) {
                        Toast.makeText(mMainActivity, "企业认证通过后，可填写发票", Toast.LENGTH_SHORT).show();
                    } else if ("3".equals(rzType) || "6".equals(rzType) || "0".equals(rzType)) {
                        Toast.makeText(mMainActivity, "企业认证通过后，可填写发票", Toast.LENGTH_SHORT).show();
                    } else if ("4".equals(rzType)) {
                        Toast.makeText(mMainActivity, "企业认证通过后，可填写发票", Toast.LENGTH_SHORT).show();
                    }
                } else if (getNameList("Y").get(position).equals("帮助与反馈")) {
                    //帮助与反馈
                    Intent intent = new Intent(mMainActivity, HelpAndFedBackActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    //发布请求
    public void getReleaseData() {
        //创建发布请求对象
        ShareListRequestPter shareListRequestPter = new ShareListRequestPter(this);
        //请求参数
        Map<String, String> map = new HashMap<>();
        // Values are sent as strings, so page 1 becomes "1" and per_page becomes "10".
        map.put("page", page + "");
        map.put("per_page", per_page + "");
        map.put("sort_type", sort_type);
        // Fixed to "1" on every request made by this method.
        map.put("search_self", "1");

        //请求
        shareListRequestPter.getShareList(UserProfile.token, map);
    }

    //签到请求
    public void userSignRequest() {
        //定义参数容器
        Map<String, String> map = new TreeMap<>();
        // A TreeMap keeps its keys sorted, so the order in which getAuthorization walks the map
        // does not depend on insertion order.
        map.put("token", UserProfile.token);
        //生成密匙
        String aut = MD5Util.getAuthorization(map);
        //创建签到请求
        UserSignReper userSignReper = new UserSignReper(this);
        // The token goes in twice: once folded into the authorization string and once as a plain
        // argument.
        userSignReper.userSign(aut, UserProfile.token);
    }

    //获取用户信息请求
    public void loadUserMsg() {
        // With no network only the toast is shown: no dialog, no request, and isTwoLogin is left
        // unchanged.
        if (NetworkConnectUtil.isNetWorkCon(mMainActivity)) {
            // This progress dialog is closed in getPsersonalMsg when the profile result arrives.
            mMainActivity.disPlayProgress("数据加载中...");
            //创建获取用户信息请求对象
            PersonalMsgRePter personalMsgRePter = new PersonalMsgRePter(this);

            //请求参数
            Map<String, String> map = new TreeMap<>();
            map.put("token", UserProfile.token);
            //生成密匙
            String aut = MD5Util.getAuthorization(map);

            //请求
            personalMsgRePter.getPersonalMsgData(aut, UserProfile.token);

            // Set only after a request is actually sent, so the next getBaseImpl call consumes it
            // and skips a 1102 redirect.
            isTwoLogin = true;
        } else {
            Toast.makeText(mMainActivity, "没有网络", Toast.LENGTH_SHORT).show();
        }
    }

    //获取用户登录信息方法
    public void loadUserInfo(){
        //创建获取用户信息对象
        UserInfoMsgRePter userInfoMsgRePter = new UserInfoMsgRePter(this);
        //请求
        userInfoMsgRePter.getUserInfoMsg(UserProfile.token);
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a MainActivity, so this fragment
        // can only be attached to that activity.
        mBaseActivity = (BaseActivity) context;//此出强转为需要的activity
        mMainActivity = (MainActivity) context;
        super.onAttach(context);
    }

    /**
     * The support Fragment calls this Activity overload from onAttach(Context) when the host is an
     * activity, so both overloads can run; they assign the same two fields, and whichever one runs
     * leaves them set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivity) activity;
        mMainActivity = (MainActivity) activity;
    }

    @Override
    public void blmMsgData(BaiduLocationBean msg) {

    }

    //所有点击监听
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the six views registered in initView reach
        // this method.
        switch (v.getId()) {
            case R.id.fragment_my_set_btn:
                //设置按钮跳转设置界面
                Intent intent4 = new Intent(mMainActivity, SetActivity.class);
                startActivity(intent4);
                break;
            case R.id.my_sign_btn:
                //签到按钮发起签到请求
                userSignRequest();
                break;
            case R.id.my_release_layout:
                //发布布局跳转发布列表界面
                Intent intent = new Intent(mMainActivity, PersonalReleaseActivity.class);
                Bundle bundle = new Bundle();
                // Passes the last list received in getShareList, or null if that callback has not
                // arrived yet.
                bundle.putSerializable("RD", shareNeedListBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.my_follow_layout:
                //关注布局跳转关注粉丝列表界面
                Intent intent1 = new Intent(mMainActivity, MyFollowFansActivity.class);
                // Follow and fans open the same activity; the tofrom extra, "follow" or "fans",
                // selects the list.
                intent1.putExtra("tofrom", "follow");
                startActivity(intent1);
                break;
            case R.id.my_likeme_layout:
                //粉丝布局跳转关注粉丝列表界面
                Intent intent2 = new Intent(mMainActivity, MyFollowFansActivity.class);
                intent2.putExtra("tofrom", "fans");
                startActivity(intent2);
                break;
            case R.id.frag_four_activity_personalmsg:
                //个人信息布局跳转个人信息界面
                Intent intent3 = new Intent(mMainActivity, PersonalMsgActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }

    }

    //网格图标集合
    public List<Integer> getImgIDList(String type) {
        // The order must match getNameList index by index, because the adapter pairs icon i with
        // name i.
        List<Integer> integerList = new ArrayList<>();
        integerList.add(R.mipmap.buy_two);
        integerList.add(R.mipmap.sell_two);
        integerList.add(R.mipmap.my_share_two);
        integerList.add(R.mipmap.my_vote_up_two);
        integerList.add(R.mipmap.my_puse_two);
        integerList.add(R.mipmap.my_qu_two);
        // With "Y" the list has nine entries and my_rz_two sits at index 6; with any other type it
        // has eight, and index 6 is my_fp_two instead.
        if (type.equals("Y")) {
            integerList.add(R.mipmap.my_rz_two);
        }
        integerList.add(R.mipmap.my_fp_two);
        integerList.add(R.mipmap.my_help_fk_two);

        return integerList;
    }

    //网格图标名称集合
    public List<String> getNameList(String type) {
        // Labels here are also the keys the grid click handler compares against, so their text and
        // order drive navigation.
        List<String> nameStrList = new ArrayList<>();
        nameStrList.add("我买到的");
        nameStrList.add("我卖出的");
        nameStrList.add("共享提供");
        nameStrList.add("收藏点赞");
        nameStrList.add("我的钱包");
        nameStrList.add("资质证书");
        // Same conditional slot as in getImgIDList, so both lists shift together when the
        // certification entry is left out.
        if (type.equals("Y")) {
            nameStrList.add("认证中心");
        }
        nameStrList.add("我的发票");
        nameStrList.add("帮助与反馈");
        return nameStrList;
    }

    @Override
    public void getPsersonalMsg(MyResultBean myBeans) {

        //消除请求服务器等待提示
        mMainActivity.dismissDialog();
        //展示服务器返回信息
        if (myBeans != null) {
            //显示对外布局
            rootLayout.setVisibility(View.VISIBLE);
            //展示用户头像
            RequestOptions requestOptions = RequestOptions.circleCropTransform().error(R.mipmap.user);
            // The avatar is circle-cropped, and R.mipmap.user is shown if loading the image fails.
            Glide.with(mMainActivity.getApplicationContext()).load(myBeans.getUserInfoBean().getHead_pic()).apply(requestOptions).into(userImg);
            //展示用户名称
            userNameText.setText(myBeans.getUserInfoBean().getNickname());
            //展示用户签名
            userAutographText.setText(myBeans.getUserInfoBean().getSignTips());
            //判断当前 是否签到
            if (myBeans.isStatus()) {
                //已签到
                signBtn.setText("已签到");
                signBtn.setTextColor(ContextCompat.getColor(mMainActivity, R.color.font_sec_color));
                signBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
            } else {
                //未签到
                signBtn.setText("今日签到");
                signBtn.setTextColor(ContextCompat.getColor(mMainActivity, R.color.white));
                signBtn.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                signBtn.setClickable(true);
            }

            //判断展示那种用户类型
            String sex = myBeans.getUserInfoBean().getSex();
            // "1" shows the he_type icon on a blue circle, "2" shows she_type on a red circle, and
            // any other value hides the badge entirely.
            if (sex.equals("1")) {
                userTypeImg.setVisibility(View.VISIBLE);
                userTypeImg.setImageResource(R.mipmap.he_type);
                userTypeImg.setBackgroundResource(R.drawable.circle_360_blue);
            } else if (sex.equals("2")) {
                userTypeImg.setVisibility(View.VISIBLE);
                userTypeImg.setImageResource(R.mipmap.she_type);
                userTypeImg.setBackgroundResource(R.drawable.circle_360_red);
            } else {
                userTypeImg.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //我的页隐藏时（如未登录从登录页返回首页）不刷新，再次显示时由 onHiddenChanged 刷新
        if (!isHidden()) {
            onHiddenChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every reveal, and from onResume, so these three loads repeat each time the user
        // returns to this page.
        if (!hidden) {
            //获取用户本地信息
            UserMsgData.getUserMsg(mMainActivity);
            //请求获取用户数据
            loadUserMsg();
            //获取发布数据请求
            getReleaseData();
        }
    }

    /**
     * Holds the last share list from getShareList, including null, and is passed whole to
     * PersonalReleaseActivity when the release layout is tapped.
     */
    private ShareNeedListBean shareNeedListBean;

    @Override
    public void getShareList(ShareNeedListBean shareNeedListBean) {
        // Stored before the null check, so a null result also replaces the earlier list.
        this.shareNeedListBean = shareNeedListBean;

        if (shareNeedListBean != null) {
            //取出前三条数据
            List<ShareQueryBean> mLists = new ArrayList<ShareQueryBean>();

            // Copies only the first three items. With 10 items, indices 0 to 2 are added and the
            // rest are skipped; with 2 items, both are added.
            int num = shareNeedListBean.getmList().size();
            for (int i = 0; i < num; i++) {
                if (mLists.size() < 3) {
                    mLists.add(shareNeedListBean.getmList().get(i));
                }
            }
            //取出数据完毕
            int nums = mLists.size();

            // An empty list hides the strip instead of showing an empty row.
            if (nums > 0) {
                //展示到界面
                releaseRecycle.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are created on every result, replacing whatever
                // the previous refresh set.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity);
                //线性布局排列方式
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                //绑定发布列表线性布局参数
                releaseRecycle.setLayoutManager(linearLayoutManager);
                //创建发布列表适配器
                final PersonalReleaseAdapter releaseAdapter = new PersonalReleaseAdapter(mMainActivity, mLists);
                //给发布列表绑定适配器
                releaseRecycle.setAdapter(releaseAdapter);

                releaseAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //拿到点击该条目的信息
                        int shareID = mLists.get(position).getShareDetailsBean().getId();

                        //发起跳转详情界面
                        Intent intent = new Intent(mMainActivity, ShareDetailsActivity.class);
                        // The detail screen receives the item's id as an int extra under the key
                        // "id".
                        intent.putExtra("id", shareID);
                        startActivity(intent);
                    }
                });
            } else {
                releaseRecycle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A result code of 0 means the sign-in succeeded. The button is switched to the same grey
     * "signed" look that getPsersonalMsg uses and is made unclickable, so it cannot be tapped
     * again until a later refresh reports it as not signed.
     */
    @Override
    public void result(int resultCode, ResultTwoBean resultTwoBean, String json) {
        // Any non-zero code leaves the button as it was.
        if (resultCode == 0) {
            //已签到
            signBtn.setText("已签到");
            signBtn.setTextColor(ContextCompat.getColor(mMainActivity, R.color.font_sec_color));
            signBtn.setBackgroundResource(R.drawable.circle_gray_line_30);
            signBtn.setClickable(false);

            mMainActivity.mToast("5", "签到成功");

        }
    }

    @Override
    public void error(int errorCode, String errorStr) {
        // The error text is always shown; 1102 also opens the login screen with request code 98,
        // which onActivityResult handles.
        mToastString(errorStr);
        if (errorCode == 1102) {
            Intent intent = new Intent(mMainActivity, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    /**
     * Read by the invoice tile to get the certification status; null until the first user-info
     * result arrives.
     */
    private UserInfoMsgBean userInfoMsgBean;

    //获取用户登录信息接口回调
    @Override
    public void getUserInfoMsg(UserInfoMsgBean userInfoMsgBean) {
        // Stored even when null, which makes a later invoice tap do nothing.
        this.userInfoMsgBean = userInfoMsgBean;
        if(userInfoMsgBean != null){
            // The page content is shown here as well as in getPsersonalMsg, so whichever result
            // arrives first makes it visible.
            rootLayout.setVisibility(View.VISIBLE);
            //保存当前登录邮箱等信息
            UserMsgData.setUserEmailMsg(mMainActivity, userInfoMsgBean.getEmail(), userInfoMsgBean.getWechat(),
                    userInfoMsgBean.getQq(),userInfoMsgBean.getRonyun_token());

            //操作数据库
            OperateSQLite operateSQLite = new OperateSQLite(mMainActivity);
            //保存登录记录
            operateSQLite.insertLoginRecord(userInfoMsgBean.getPhone(), userInfoMsgBean.getNickname(),
                    userInfoMsgBean.getHead_pic());
        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {

        // While isTwoLogin is set, this call only clears it, so the first 1102 after a profile
        // request does not open the login screen.
        if (!isTwoLogin) {
            //这里 是统一处理 某个接口 我的公用基础接口 返回的错误码
            if (code == 1102) {
                Intent intent = new Intent(mMainActivity, LoginActivity.class);
                startActivityForResult(intent, 98);
            }
        } else {
            isTwoLogin = false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用户登录返回处理  这里是统一处理
        if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(mMainActivity);
        }
    }

}

/*
 * Hosts the bottom-navigation shell: four tab buttons switch four lazily created fragments inside
 * main_fragment_layout, and the middle button opens a popup for publishing a share or a need.
 * onCreate sets up the location service and its callback, then initView binds the buttons before
 * initData shows the home tab, reconnects through RongYunManager when a login token exists, checks
 * for an update and starts locating. Each location fix is cached in baiduLocationBean and pushed
 * to the tab fragments that already have views. TwoFragment also receives the cached fix as a
 * bundle when it is first created.
 */
package com.calrovel.yqapp.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.threefgt.ReleaseNeedActivity;
import com.calrovel.yqapp.activity.threefgt.ReleaseShareActivity;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.baidu.BaiduLocationTool;
import com.calrovel.yqapp.baidu.service.LocationService;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.fragment.FourFragment;
import com.calrovel.yqapp.fragment.OneFragment;
import com.calrovel.yqapp.fragment.ThreeFragment;
import com.calrovel.yqapp.fragment.TwoFragment;
import com.calrovel.yqapp.impl.BaiduImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.manage.APKCheackUpdateManager;
import com.calrovel.yqapp.rymanage.RongYunManager;
import com.calrovel.yqapp.wight.ui.FragmentThreePopWindow;

/**
 * 主页面：底部导航切换 首页/附近/消息/我的，中间按钮发布共享或需求
 */
public class MainActivity extends BaseActivityManager implements BaseActivityImpl,
        View.OnClickListener, BaiduImpl, BaiduMap.OnMapLoadedCallback {
    private static final String TAG = "MainActivity";

    //百度定位服务（附近页面启动/停止定位）
    public LocationService locationService;

    /**
     * Each tab fragment is created on its first selection in showFragment and then kept. Null
     * means the tab has never been shown, which showFragment and baiduLocationMsg both test.
     */
    private OneFragment oneFragment;
    private TwoFragment twoFragment;
    private ThreeFragment threeFragment;
    private FourFragment fourFragment;

    /**
     * releaseBtn opens the publish popup instead of a tab, so setTabColor never colours it.
     */
    private TextView homeBtn, nearbyBtn, releaseBtn, msgBtn, myBtn;

    //最近一次定位结果
    private BaiduLocationBean baiduLocationBean = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        //定位服务，定位结果回调到本页面
        locationService = BaiduLocationTool.initLoctionService(this);
        // Registers this activity, a BaiduImpl, for location callbacks before initData calls
        // locationService.start().
        new BaiduLocationTool().setResultImpl(this);

        // initView must run first, because initData calls showFragment, and its setTabColor uses
        // the button fields set in initView.
        initView();
        initData();
    }

    @Override
    public void initView() {
        homeBtn = (TextView) findViewById(R.id.main_home_btn);
        nearbyBtn = (TextView) findViewById(R.id.main_nearby_btn);
        releaseBtn = (TextView) findViewById(R.id.main_release_btn);
        msgBtn = (TextView) findViewById(R.id.main_msg_btn);
        myBtn = (TextView) findViewById(R.id.main_my_btn);

        homeBtn.setOnClickListener(this);
        nearbyBtn.setOnClickListener(this);
        releaseBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        myBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showFragment(FRAGMENT_MAIN);

        //已登录时重连融云
        UserMsgData.getUserMsg(this);
        // UserMsgData.getUserMsg runs just before this check. The guard only tests that token is
        // non-null and non-empty, while the connection itself uses ryToken.
        if (UserProfile.token != null && !UserProfile.token.equals("")) {
            RongYunManager.connectTwo(this, UserProfile.ryToken);
        }

        //检测版本更新
        new APKCheackUpdateManager(this).cheackUpdate();

        //定位，首页显示城市
        locationService.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        //从登录页未登录返回，显示首页
        if ("login".equals(intent.getStringExtra("tofrom"))) {
            // Only a tofrom extra equal to "login" switches back to home. Comparing from the
            // literal makes a missing extra (null) simply false, and the current tab is kept.
            showFragment(FRAGMENT_MAIN);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the five bottom buttons have this listener; any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.main_home_btn:
                showFragment(FRAGMENT_MAIN);
                break;
            case R.id.main_nearby_btn:
                showFragment(FRAGMENT_TWO);
                break;
            case R.id.main_release_btn:
                showReleaseView();
                break;
            case R.id.main_msg_btn:
                showFragment(FRAGMENT_THREE);
                break;
            case R.id.main_my_btn:
                showFragment(FRAGMENT_FOUR);
                break;
        }
    }

    /**
     * 切换底部导航对应的页面
     */
    public void showFragment(int fragmentIndex) {
        // Every existing fragment is hidden first, so at most the selected tab is visible after
        // the commit. Tabs are hidden and shown rather than replaced, which keeps their views and
        // state between switches.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (oneFragment != null) {
            transaction.hide(oneFragment);
        }
        if (twoFragment != null) {
            transaction.hide(twoFragment);
        }
        if (threeFragment != null) {
            transaction.hide(threeFragment);
        }
        if (fourFragment != null) {
            transaction.hide(fourFragment);
        }
        // An index matching none of the four constants hides every tab, but still records the
        // index and leaves all four buttons in the normal colour.
        switch (fragmentIndex) {
            case FRAGMENT_MAIN:
                if (oneFragment == null) {
                    oneFragment = new OneFragment();
                    transaction.add(R.id.main_fragment_layout, oneFragment);
                } else {
                    transaction.show(oneFragment);
                }
                break;
            case FRAGMENT_TWO:
                if (twoFragment == null) {
                    twoFragment = new TwoFragment();
                    // The cached fix is passed only when TwoFragment is created. With no fix yet
                    // it gets no bundle and depends on later baiduLocationMsg calls. Coordinates
                    // go in as strings, e.g. 31.23 becomes "31.23".
                    if (baiduLocationBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("loc", baiduLocationBean.getAddr());
                        bundle.putString("lat", "" + baiduLocationBean.getLatitude());
                        bundle.putString("lng", "" + baiduLocationBean.getLongitude());
                        twoFragment.setBundle(bundle);
                    }
                    transaction.add(R.id.main_fragment_layout, twoFragment);
                } else {
                    transaction.show(twoFragment);
                }
                break;
            case FRAGMENT_THREE:
                if (threeFragment == null) {
                    threeFragment = new ThreeFragment();
                    transaction.add(R.id.main_fragment_layout, threeFragment);
                } else {
                    transaction.show(threeFragment);
                }
                break;
            case FRAGMENT_FOUR:
                if (fourFragment == null) {
                    fourFragment = new FourFragment();
                    transaction.add(R.id.main_fragment_layout, fourFragment);
                } else {
                    transaction.show(fourFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, for
        // example when onNewIntent runs. The cost is that the change may not be kept in the saved
        // state.
        transaction.commitAllowingStateLoss();
        CURRENT_FRAGEMNT = fragmentIndex;
        setTabColor(fragmentIndex);
    }

    //底部导航选中颜色
    private void setTabColor(int fragmentIndex) {
        // The selected tab gets red_bg and the other three font_sec_color; e.g. FRAGMENT_TWO turns
        // only nearbyBtn red.
        int norColor = ContextCompat.getColor(this, R.color.font_sec_color);
        int selColor = ContextCompat.getColor(this, R.color.red_bg);
        homeBtn.setTextColor(fragmentIndex == FRAGMENT_MAIN ? selColor : norColor);
        nearbyBtn.setTextColor(fragmentIndex == FRAGMENT_TWO ? selColor : norColor);
        msgBtn.setTextColor(fragmentIndex == FRAGMENT_THREE ? selColor : norColor);
        myBtn.setTextColor(fragmentIndex == FRAGMENT_FOUR ? selColor : norColor);
    }

    /**
     * 发布：共享 / 需求
     */
    public void showReleaseView() {
        // A new popup is built on every tap. Each option starts its publish activity and then
        // dismisses this same popup instance, captured as final.
        final FragmentThreePopWindow fragmentPopWindow = new FragmentThreePopWindow(MainActivity.this);
        fragmentPopWindow.showPopupWindow();
        fragmentPopWindow.setOnNeedClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ReleaseNeedActivity.class);
                startActivity(intent);
                fragmentPopWindow.dismiss();
            }
        });

        fragmentPopWindow.setOnShareClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ReleaseShareActivity.class);
                startActivity(intent);
                fragmentPopWindow.dismiss();
            }
        });
    }

    /**
     * 定位结果交给已显示过的页面
     */
    @Override
    public void baiduLocationMsg(BaiduLocationBean mBaiduLocationBean) {
        // The fix is cached before forwarding, so a TwoFragment created later can be seeded with
        // it in showFragment.
        baiduLocationBean = mBaiduLocationBean;
        // Only fragments whose view exists are notified, and ThreeFragment never receives fixes. A
        // tab created after this call gets the location only from a later fix or, for TwoFragment,
        // from the cached bundle.
        if (oneFragment != null && oneFragment.getView() != null) {
            oneFragment.blmMsgData(mBaiduLocationBean);
        }
        if (twoFragment != null && twoFragment.getView() != null) {
            twoFragment.blmMsgData(mBaiduLocationBean);
        }
        if (fourFragment != null && fourFragment.getView() != null) {
            fourFragment.blmMsgData(mBaiduLocationBean);
        }
    }

    @Override
    public void baiduLocationError(int locType, int diagnosticType, String msg) {
        // Errors are only logged; baiduLocationBean keeps the last fix, or stays null if none has
        // arrived.
        Log.e(TAG, "baiduLocationError: " + locType + "==" + diagnosticType + "==" + msg);
    }

    @Override
    public void onMapLoaded() {
        Log.i(TAG, "onMapLoaded: ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and handed to twoBack. Returning true keeps super.onKeyDown from
        // handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            twoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed through a static call on BaiduLocationTool, matching the static
        // initLoctionService call in onCreate.
        BaiduLocationTool.unregisterLocListener();
    }
}

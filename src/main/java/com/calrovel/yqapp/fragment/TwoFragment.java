/*
 * Shows a Baidu map centred on the device location or on a tapped point, fetches nearby entries
 * for that centre and draws them as clustered avatar markers. A location fix reaches blmMsgData,
 * which centres the map, builds a new ClusterManager through setMapCluster and calls
 * loadNearbyData; map taps, POI taps, MAP_STATUS_CHANGE messages on the handler and a search pick
 * also set page to 1 and call loadNearbyData. The signed request's answer returns through
 * getNearbyData, which adds markers not yet in markerIds and, after a search, fills the list
 * pop-up. lat starts at -1 to mean no location yet, and isClickDetails carries a marker tap over
 * to the next onResume.
 */
package com.calrovel.yqapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivity;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectActivity;
import com.calrovel.yqapp.activity.onefgt.EditSelectResultActivity;
import com.calrovel.yqapp.activity.onefgt.NeedDetailsActivity;
import com.calrovel.yqapp.activity.onefgt.ShareDetailsActivity;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.baidu.BaiduMapTool;
import com.calrovel.yqapp.baidu.mapapi.clusterutil.clustering.Cluster;
import com.calrovel.yqapp.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.BaiduGeoTableMsgBean;
import com.calrovel.yqapp.bean.BaiduMapPopListItemBean;
import com.calrovel.yqapp.bean.NearbyDataBean;
import com.calrovel.yqapp.impl.BLMImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.ClusterItem;
import com.calrovel.yqapp.impl.NearbyDataImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.presenter.requestpresenters.BaiduGeoTableDetailsRepter;
import com.calrovel.yqapp.presenter.requestpresenters.NearbyDataRePter;
import com.calrovel.yqapp.utils.MD5Util;
import com.calrovel.yqapp.wight.ui.BaiduMapSNListPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TwoFragment extends BaseFragment implements BaseActivityImpl, BLMImpl, View.OnClickListener, NearbyDataImpl {
    private static final String TAG = "TwoFragment";

    private BaseActivity mBaseActivity;
    private MainActivity mMainActivity;
    private View view;
    private TextureMapView mMapView = null;
    private TextView changeListText;
    private ImageView selectImgBtn, freshenImgBtn, rangeImgBtn;
    private EditText selectEdit;

    /**
     * -1 marks that no location has been taken yet; initData and onResume test for it to decide
     * whether to start the location service.
     */
    private double lat = -1;
    private double lng;

    private String locStr;
    private String latStr;
    private String lngStr;
    private double lats, lngs;

    private boolean isChange = false;

    private int dataNum = 0;
    private List<String[]> mLocation = null;
    private RelativeLayout relativeLayout;
    private List<BaiduMapPopListItemBean> mapPopListItemBeanList = null;

    private List<BaiduGeoTableMsgBean> mList = null;
    private List<NearbyDataBean> nDList = null;
    private UiSettings uiSettings = null;

    //记录集群的地图
    private BaiduMap mBaiduMap;

    private BaiduMapSNListPopWindow baiduMapSNListPopWindow;
    private BaiduMapTool baiduMapTool;

    private BaiduGeoTableDetailsRepter baiduGeoTableDetailsRepter = null;
    private ClusterManager<MyItem> mClusterManager;
    private Set<String> markerIds = new HashSet<>();   //已加到当前集群的 类型+id

    /**
     * Status built in setMapCluster from lat, lng and nowZoom, then animated to.
     */
    MapStatus ms;

    private boolean isClickDetails = false;      //判断 点击详情后  再回来的时候不用请求
    private String goodsID = "";    //搜索页选中的词, 只随这次搜索请求发出
    private String filter = "";
    private String sort_type = "desc";
    /**
     * Only page and per_page go into the request; page is set back to 1 on every new centre or
     * search.
     */
    private int page_index = 0;
    private int page_size = 50;
    private int page = 1;
    private int per_page = 50;

    private boolean isSelect = false;

    private BaiduLocationBean baiduLocationBean = null;

    /**
     * Zoom used when setMapCluster rebuilds the map status; a marker tap stores the current zoom
     * here so the next rebuild keeps that level.
     */
    private float nowZoom = 15;

    /**
     * Message code handed to the cluster manager with the handler; handleMessage acts only on this
     * code.
     */
    private final int MAP_STATUS_CHANGE = 100;

    //地图状态变化后按新的中心点加载附近数据
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // For MAP_STATUS_CHANGE the message's obj is read as the new MapStatus and its target
        // becomes the query centre; a null status is ignored and leaves lat, lng and page as they
        // were.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MAP_STATUS_CHANGE: {
                    MapStatus mapStatus = (MapStatus) msg.obj;
                    if (mapStatus != null) {
                        Log.i(TAG, "mapStatus=" + mapStatus.toString());
                        // Each move queries a new centre, so the page counter starts again at 1.
                        page = 1;
                        lat = mapStatus.target.latitude;
                        lng = mapStatus.target.longitude;
                        loadNearbyData();
                    }
                    break;
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mMainActivity is already set here because onAttach runs before onCreateView.
        view = inflater.inflate(R.layout.fragment_two_activity, container, false);
        UserMsgData.getUserMsg(mMainActivity);

        initView();
        initData();
        return view;
    }

    @Override
    public void initView() {
        mMapView = view.findViewById(R.id.bmapView);
        changeListText = view.findViewById(R.id.fragment_two_change_btn);
        selectImgBtn = view.findViewById(R.id.fragment_two_select_img);
        freshenImgBtn = view.findViewById(R.id.fragment_two_freshen_btn);
        rangeImgBtn = view.findViewById(R.id.fragment_two_range_btn);
        selectEdit = view.findViewById(R.id.fragment_two_edit);
        relativeLayout = view.findViewById(R.id.fragment_two_layout);

        changeListText.setOnClickListener(this);
        selectImgBtn.setOnClickListener(this);
        freshenImgBtn.setOnClickListener(this);
        rangeImgBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The search box opens the picker screen as soon as it gains focus; the answer returns in
        // onActivityResult under request code 98.
        selectEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(mMainActivity, EditSelectActivity.class);
                    intent.putExtra("tofrom", "TF");
                    startActivityForResult(intent, 98);
                }
            }
        });
        // The loc, lat and lng strings are stored only; the map centre comes from lat and lng
        // below.
        Bundle bundle = getBundle();
        if (bundle != null) {
            locStr = bundle.getString("loc");
            latStr = bundle.getString("lat");
            lngStr = bundle.getString("lng");
        }
        mBaiduMap = mMapView.getMap();
        uiSettings = mBaiduMap.getUiSettings();
        baiduMapTool = new BaiduMapTool(mMainActivity, mBaiduMap);
        // A tap on the map or on a POI moves the query centre to the tapped point, recentres the
        // map and loads page 1 for it.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onMapClick(LatLng latLng) {
                Log.e(TAG, "onMapClick: " + latLng.latitude + "---" + latLng.longitude);
                if (latLng != null) {
                    lat = latLng.latitude;
                    lng = latLng.longitude;
                    baiduMapTool.showBaiduMap(0, lat, lng);
                    page = 1;
                    loadNearbyData();
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                Log.e(TAG, "onMapClick: " + mapPoi.getPosition().latitude + "---" + mapPoi.getPosition().longitude);
                //获取点击处的坐标，解析详情

                lat = mapPoi.getPosition().latitude;
                lng = mapPoi.getPosition().longitude;
                baiduMapTool.showBaiduMap(0, lat, lng);
                page = 1;
                loadNearbyData();

                return false;
            }
        });
        // With no fix yet the location service is started and blmMsgData finishes setup; if the
        // fragment instance already holds a fix, its view is rebuilt from the saved bean at once.
        if (lat == -1 || baiduLocationBean == null) {    //第一次启动
            mMainActivity.locationService.start();
        } else {
            lat = baiduLocationBean.getLatitude();
            lng = baiduLocationBean.getLongitude();
            Log.e(TAG, "blmMsgData: lat==" + lat + "lng==" + lng);
            // Centres the map, then creates the cluster manager before loading, so that addMarkers
            // has a manager to add to.
            baiduMap();
            setMapCluster();
            loadNearbyData();
        }
    }

    public void baiduMap() {
        baiduMapTool.showBaiduMap(0, lat, lng);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 98:
                // Only the picker's own result code 98 counts. The chosen term becomes the keyword
                // sent with the request, and isSelect makes the answer open or refresh the list
                // pop-up.
                if (resultCode == 98) {
                    goodsID = data.getStringExtra("cID");
                    isSelect = true;
                    page = 1;
                    //搜索请求
                    loadNearbyData();
                }
                break;
        }
    }

    public void showLocationBaiduMapPop() {
        // A new pop-up is built each time from the current item list; its item click only logs the
        // picked entry.
        baiduMapSNListPopWindow = new BaiduMapSNListPopWindow(mMainActivity, mapPopListItemBeanList);
        baiduMapSNListPopWindow.showPopupWindow();
        baiduMapSNListPopWindow.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "onItemClick: " + mapPopListItemBeanList.get(position));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads store the same host as BaseActivity and MainActivity, so either
        // one is enough; a host of any other class throws ClassCastException on the cast.
        mBaseActivity = (BaseActivity) context;
        mMainActivity = (MainActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (BaseActivity) activity;
        mMainActivity = (MainActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view has to be told about resume and pause to keep drawing.
        mMapView.onResume();
        // isClickDetails is set when a marker opens a detail page. While it is true, returning
        // from that page skips the reset of paging, search state and the location restart, so the
        // map keeps its position. A search's result arrives before this runs, so its list pop-up
        // is left pending.
        if (!isClickDetails) { //这个值是  从地图点击两个详情页面过后  再从详情页面获取过来的
            isClickDetails = false;
            // Dropping focus lets the next tap on the box gain focus again, so the focus listener
            // opens the picker once more.
            selectEdit.clearFocus();  //消除焦点
            selectEdit.setFocusable(true);  //新增获得焦点
            page = 1;
            isChange = false;
            // Clears the search term, so later loads query without a keyword.
            goodsID = "";
            // Starts locating again only if no fix has ever arrived.
            if (lat == -1) {    //第一次启动
                mMainActivity.locationService.start();
            }
        } else {
            isClickDetails = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            // The null check covers a destroy before onCreateView set the view.
            mMapView.onDestroy();
        }
    }

    @Override
    public void blmMsgData(BaiduLocationBean baiduLocationBean) {
        if (baiduLocationBean != null) {
            this.baiduLocationBean = baiduLocationBean;
            // The service is stopped on the first fix, so one fix sets up the map; locating runs
            // again only when it is started anew.
            mMainActivity.locationService.stop();
            lat = baiduLocationBean.getLatitude();
            lng = baiduLocationBean.getLongitude();
            Log.e(TAG, "blmMsgData: lat==" + lat + "lng==" + lng);
            baiduMap();
            // setMapCluster replaces the manager and clears markerIds, so the load that follows
            // adds every entry of its answer to an empty cluster.
            setMapCluster();
            loadNearbyData();
        }
    }

    /**
     * Sends one nearby-data request for the current lat/lng and page, narrowed to the picked search
     * term when there is one.
     */
    public void loadNearbyData() {

        NearbyDataRePter nearbyDataRePter = new NearbyDataRePter(this);
        // TreeMap keeps the keys in sorted order, so the map given to getAuthorization lists them
        // by key name; the token is part of this signed map but is sent separately rather than in
        // the data map.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("lat", "" + lat);
        map.put("lng", "" + lng);
        map.put("page", "" + page);
        map.put("per_page", "" + per_page);
        map.put("sort_type", sort_type);
        map.put("keyword", goodsID);

        // The value is computed from every entry of the sorted map, so the data map below must
        // hold the same values for lat, lng, page, per_page, sort_type and keyword.
        String aut = MD5Util.getAuthorization(map);

        Map<String, String> data = new HashMap<>();

        data.put("lat", "" + lat);
        data.put("lng", "" + lng);
        data.put("page", "" + page);
        data.put("per_page", "" + per_page);
        data.put("sort_type", sort_type);
        data.put("keyword", goodsID);

        nearbyDataRePter.getNearbyDataRe(aut, UserProfile.token, data);

    }

    @Override
    public void onClick(View view) {
        // Only the change button has a case; it opens the result screen with an empty cID.
        switch (view.getId()) {
            case R.id.fragment_two_change_btn:
                Intent intent = new Intent(mMainActivity, EditSelectResultActivity.class);
                intent.putExtra("cID", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the pop-up rows from the answer; a null answer leaves the previous row list in place.
     * The pop-up opens or refreshes only after a search pick, not after a map move or tap.
     */
    public void showPopWindowData(List<NearbyDataBean> nearbyDataBeanList) {
        if (nearbyDataBeanList != null) {
            mapPopListItemBeanList = new ArrayList<>();
            for (int i = 0; i < nearbyDataBeanList.size(); i++) {
                BaiduMapPopListItemBean baiduMapPopListItemBean =
                        new BaiduMapPopListItemBean
                                (nearbyDataBeanList.get(i).getId(),
                                        nearbyDataBeanList.get(i).getUserInfoBean().getHead_pic(),
                                        nearbyDataBeanList.get(i).getUserInfoBean().getNickname(),
                                        nearbyDataBeanList.get(i).getIdentification_name(),
                                        nearbyDataBeanList.get(i).getCreated_at());
                mapPopListItemBeanList.add(baiduMapPopListItemBean);

            }
        }
        if (isSelect) {
            isSelect = false;
            // An open pop-up gets the new rows through its adapter; otherwise a new one is shown.
            if (baiduMapSNListPopWindow != null && baiduMapSNListPopWindow.isShowing()) {
                baiduMapSNListPopWindow.refresAdapter(mapPopListItemBeanList);
            } else {
                showLocationBaiduMapPop();
            }
        }
    }

    @Override
    public void getNearbyData(List<NearbyDataBean> nearbyDataBeanList, int code, String msg) {
        // A null list leaves both the markers and the last list as they were.
        if (nearbyDataBeanList != null) {
            nDList = nearbyDataBeanList;
            addMarkers(nearbyDataBeanList);
            showPopWindowData(nDList);
        }
    }

    //添加集群
    public void setMapCluster() {
        // Centre and zoom for the new cluster view; nowZoom is 15 at first and later the zoom held
        // when a marker was last tapped.
        ms = new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(nowZoom).build();//设置 中心坐标 和 放大比例

        // The main activity is registered as the map's loaded callback.
        mBaiduMap.setOnMapLoadedCallback(mMainActivity);    //加载监听
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));  //使用 一定经纬度和 放大比例
        // Each call builds a new manager with no items, so markerIds has to be cleared with it or
        // addMarkers would skip entries the new manager never got.
        mClusterManager = new ClusterManager<MyItem>(mMainActivity, mBaiduMap);
        markerIds.clear();
        // The manager gets the handler and MAP_STATUS_CHANGE, and it also becomes the map's
        // status-change and marker-click listener below.
        mClusterManager.setHandler(handler, MAP_STATUS_CHANGE);
        //地图状态发生变化时触发
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);

        // 增加marker点击。
        mBaiduMap.setOnMarkerClickListener(mClusterManager);

        // OnClusterClickListener监听设置。
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                Log.e(TAG, "onClusterClick: " + cluster.getSize());
                // Tapping a cluster zooms the map in by one level.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomIn();
                mBaiduMap.setMapStatus(mapStatusUpdate);  //设置 放大比例
                return false;
            }
        });

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                // Stores the zoom and sets isClickDetails before leaving, so the return keeps
                // paging and search state and the next setMapCluster rebuild uses this zoom.
                nowZoom = mBaiduMap.getMapStatus().zoom;
                isClickDetails = true;
                // The tag picks the detail page: demand entries open NeedDetailsActivity, shared
                // entries open ShareDetailsActivity, any other tag opens nothing. The id must
                // parse as an int or parseInt throws.
                if (item.getTags().equals("需求")) {
                    Intent intent = new Intent(mMainActivity, NeedDetailsActivity.class);
                    intent.putExtra("id", Integer.parseInt(item.getItemId()));
                    startActivity(intent);
                } else if (item.getTags().equals("共享")) {
                    Intent intent = new Intent(mMainActivity, ShareDetailsActivity.class);
                    intent.putExtra("id", Integer.parseInt(item.getItemId()));
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    //添加覆盖点     用集群覆盖点
    public void addMarkers(List<NearbyDataBean> nearbyDataBeanList) {
        // Adds one cluster item per response entry not yet on the existing manager, so a
        // repeated load keeps the markers already there without doubling them.
        if (nearbyDataBeanList != null) {
            List<MyItem> items = new ArrayList<MyItem>();
            for (int i = 0; i < nearbyDataBeanList.size(); i++) {
                // The key joins tag and id, so an entry tagged 共享 with id 12 gives 共享12; when a
                // later answer holds 共享12 again, add returns false and the entry is skipped, while
                // the same id under another tag still counts as new.
                if (!markerIds.add(nearbyDataBeanList.get(i).getIdentification_name() + nearbyDataBeanList.get(i).getId())) {
                    continue;
                }
                // lat and lng arrive as strings and must parse as doubles, or parseDouble throws.
                lats = Double.parseDouble(nearbyDataBeanList.get(i).getLat());  //string转double
                lngs = Double.parseDouble(nearbyDataBeanList.get(i).getLng());
                String imgUrl = nearbyDataBeanList.get(i).getUserInfoBean().getHead_pic();
                String tags = nearbyDataBeanList.get(i).getIdentification_name();
                String itemId = nearbyDataBeanList.get(i).getId();
                LatLng point1 = new LatLng(lats, lngs);

                items.add(new MyItem(point1, tags, imgUrl, itemId)); // 添加覆盖图上的点
            }
            // Only the new entries go to the manager; when all were seen before, the list passed
            // is empty.
            mClusterManager.addItems(items);
        }

    }

    /**
     * One marker of the cluster, holding its position, tag, avatar URL and entry id; it implements
     * both ClusterItem interfaces so the cluster manager and the rest of the app can use it.
     */
    public class MyItem implements ClusterItem, com.calrovel.yqapp.baidu.mapapi.clusterutil.clustering.ClusterItem {
        private final LatLng mPosition;
        private String tags;
        private String imhurl;
        private String itemId;
        private Bitmap avatar;    //Glide 加载好的圆形头像

        public MyItem(LatLng latLng, String tags, String imhurl, String itemId) {
            mPosition = latLng;
            this.tags = tags;
            this.imhurl = imhurl;
            this.itemId = itemId;
        }

        /**
         * Returns the same position as getPosition.
         */
        public LatLng getmPosition() {
            return mPosition;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getImhurl() {
            return imhurl;
        }

        public void setImhurl(String imhurl) {
            this.imhurl = imhurl;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }   //重写获取坐标的方法


        // 自定义覆盖点的图标，因为放在了地图视图上，所以要从view得到bmp
        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // A fresh view is built on every call and turned into a bitmap by fromView, so the
            // icon shows the state of the fields at that moment.
            View view = LayoutInflater.from(mMainActivity).inflate(R.layout.baidu_location_single_msg_view, null);
            ImageView imageView = view.findViewById(R.id.baidu_location_singlemsg_view_img);
            TextView tagesText = view.findViewById(R.id.baidu_location_singlemsg_view_num);
            // Shared entries get a blue tag circle; every other tag gets yellow.
            if (tags.equals("共享")) {
                tagesText.setBackgroundResource(R.drawable.circle_blue_bg_24);
            } else {
                tagesText.setBackgroundResource(R.drawable.circle_yellow_bg_24);
            }
            tagesText.setText(tags);
            // A null avatar URL falls back to the gray circle and the default image. Otherwise
            // Glide loads the URL cropped to a circle once; the icon, drawn at once, shows the
            // default image until the avatar has arrived and then the markers are drawn again.
            if (imhurl != null) {
                //加载圆形图片
                if (avatar == null) {
                    // A request is started whenever the avatar is still missing when the icon is
                    // built.
                    RequestOptions requestOptions = RequestOptions.circleCropTransform();
                    Glide.with(mMainActivity.getApplicationContext())
                            .asBitmap()
                            .load(imhurl)
                            .apply(requestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    avatar = resource;
                                    // Reclusters so the markers are built again, now with the
                                    // loaded avatar.
                                    mClusterManager.cluster();
                                }
                            });
                }
                if (avatar != null) {
                    imageView.setImageBitmap(avatar);
                } else {
                    imageView.setImageResource(R.mipmap.user_bg);
                }
            } else {
                imageView.setBackgroundResource(R.drawable.circle_gray_360_line);
                imageView.setImageResource(R.mipmap.user_bg);
            }
            return BitmapDescriptorFactory.fromView(view);
        }

    }

}

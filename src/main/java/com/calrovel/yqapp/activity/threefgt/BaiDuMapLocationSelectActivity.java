/*
 * Lets the user pick a place on a Baidu map and hands it back to the activity that opened this
 * screen. The starting point comes from the intent's "lat", "lng" and "city" extras. Each map tap,
 * POI tap or finished pan stores a new center and starts a reverse geocode, while the confirm
 * button runs a keyword suggestion search limited to the city. Every search listener turns its
 * results into BaiduLocSelectBean objects in the shared baiduLocSelectBeanList. It then either
 * refreshes the popup list if that is showing, or posts message 0 to popupHandler, which pads the
 * map and builds the popup. Choosing a row returns result code 100 with the chosen bean under
 * "address" and closes the screen.
 */
package com.calrovel.yqapp.activity.threefgt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.baidu.BaiduMapTool;
import com.calrovel.yqapp.baidu.BaiduUtils;
import com.calrovel.yqapp.bean.BaiduLocSelectBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.wight.ui.BaiduMapLocationSelectPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位界面
 */
public class BaiDuMapLocationSelectActivity extends BaseActivityManager implements BaseActivityImpl , View.OnClickListener{

    private TextureMapView mMapView = null;
    private ImageView backBtn;
    private ImageView selectBtn;
    private EditText selectEdit;
    private TextView sureBtn;

    /**
     * Starts at -1, but initData always overwrites it from the intent, with 0 when the extra is
     * absent.
     */
    private double lat = -1;
    private double lng;
    private static final int mRadius = -1;
    /**
     * Passed both to BaiduMapTool.showBaiduMap and to the nearby POI search, which reads it as
     * meters.
     */
    private int radius = 5000;
    private String cityStr= "";
    private BaiduMapLocationSelectPopWindow baiduMapLocationSelectPopWindow;
    /**
     * The point every reverse geocode and nearby search is built around. It is updated by map
     * taps, POI taps and the end of each map status change.
     */
    private LatLng center;
    private PoiSearch mPoiSearch;
    private List<PoiInfo> poiInfoList = null;
    private BaiduMap mBaiduMap;
    private BaiduMapTool baiduMapTool;
    private SuggestionSearch mSuggestionSearch;
    private List<SuggestionResult.SuggestionInfo> suggestionInfoList = null;
    /**
     * Keyword for the suggestion and POI searches. It is set only from the edit box when the
     * confirm button is tapped.
     */
    private String selectKey="";
    /**
     * Shared by the three search listeners and the popup. Each new result replaces the list, and
     * the item click handler indexes into whichever list was assigned last.
     */
    private List<BaiduLocSelectBean> baiduLocSelectBeanList = null;
    private Address address;
    private GeoCoder mGeoCoder;
    private Context context;

    private final static String TAG = "BaiDuMapLocationSelectActivity";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidumap_location_range_activity);
        // initView must run first, because initData calls mMapView.getMap() and would otherwise
        // hit a null view.
        initView();
        initData();
    }

    @Override
    public void initView() {
        mMapView = findViewById(R.id.baidu_map_location_range);
        backBtn = findViewById(R.id.baidu_map_location_range_back);
        selectBtn = findViewById(R.id.baidu_map_location_range_select);
        selectEdit = findViewById(R.id.baidu_map_location_range_edit);
        sureBtn = findViewById(R.id.baidu_map_location_range_sure);

        backBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Missing extras default to 0, which centers the map on 0,0. cityStr becomes null if
        // "city" is absent, and later searches pass that null on as their city.
        lat = getIntent().getDoubleExtra("lat",0);
        lng = getIntent().getDoubleExtra("lng",0);
        cityStr = getIntent().getStringExtra("city");
        center = new LatLng(lat,lng);
        // The reverse geocode answers asynchronously through geolistener, so its popup handling
        // runs only after the map fields below are set.
        getGeoCode();
        mBaiduMap = mMapView.getMap();
        baiduMapTool = new BaiduMapTool(this,mBaiduMap);
        baiduMapTool.showBaiduMap(radius,lat,lng);

        mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onMyLocationClick() {
                // A tap on the my-location marker triggers no action here.
                return false;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onMapClick(LatLng latLng) {

                Log.e(TAG,"onMapClick: "+latLng.latitude+"---"+latLng.longitude);
                // Each tap redraws the map at the tapped point and resolves it through BaiduUtils.
                // It then starts a fresh reverse geocode whose POIs replace the popup list.
                baiduMapTool.showBaiduMap(radius,latLng.latitude,latLng.longitude);
                address = new BaiduUtils().getAddress(BaiDuMapLocationSelectActivity.this,latLng.latitude,latLng.longitude);
                center = latLng;
                getGeoCode();
            }
            @SuppressLint("LongLogTag")
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {

                Log.e(TAG,"onMapClick: "+mapPoi.getPosition().latitude+"---"+mapPoi.getPosition().longitude);

                // Same flow as a plain map tap, but it uses the tapped POI's own position.
                baiduMapTool.showBaiduMap(radius,mapPoi.getPosition().latitude,mapPoi.getPosition().longitude);

                address = new BaiduUtils().getAddress(BaiDuMapLocationSelectActivity.this,mapPoi.getPosition().latitude,mapPoi.getPosition().longitude);
                center = mapPoi.getPosition();
                getGeoCode();
                return false;
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Runs when a pan or zoom settles, so the listed places follow the map's new
                // target point.
                center = mapStatus.target;
                getGeoCode();
            }
        });
    }

    /**
     * Nearby POI search for selectKey around center within radius, answered by poiListener. A new
     * PoiSearch replaces the field on every call, so onDestroy only destroys the latest one.
     */
    public void mPoiSearchStart(){
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);

        mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(selectKey).location(center).radius(radius).pageNum(10));
    }

    /**
     * City-wide POI search for selectKey in cityStr, also answered by poiListener.
     */
    public void mSearchInCity(){
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(cityStr).keyword(selectKey).pageNum(20));
    }

    /**
     * Called from the confirm button. It requests keyword suggestions restricted to cityStr, which
     * arrive in listener.
     */
    public void addressSelect(){
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);

        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(selectKey).city(cityStr));
    }
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result or null suggestion list ends here with no feedback. An empty list
            // skips the popup step and leaves the previous entries on screen.
            if (res != null && res.getAllSuggestions() != null){
               suggestionInfoList = res.getAllSuggestions();
                if (suggestionInfoList!=null && suggestionInfoList.size() > 0){
                    baiduLocSelectBeanList = new ArrayList<BaiduLocSelectBean>();

                    for (int i = 0;i < suggestionInfoList.size();i ++){
                        if (suggestionInfoList.get(i).pt == null) {
                            continue;
                        }
                        // Suggestion fields fill the bean in the order address, district, city,
                        // key, uid, latitude, longitude. The coordinates become strings by
                        // concatenation with "".
                        BaiduLocSelectBean baiduLocSelectBean = new BaiduLocSelectBean(
                                suggestionInfoList.get(i).address,
                                suggestionInfoList.get(i).district,
                                suggestionInfoList.get(i).city,
                                suggestionInfoList.get(i).key,
                                suggestionInfoList.get(i).uid,
                                suggestionInfoList.get(i).pt.latitude+"",
                                suggestionInfoList.get(i).pt.longitude+""
                        );
                        baiduLocSelectBeanList.add(baiduLocSelectBean);
                    }

                    // An open popup just gets the new list through its adapter. Otherwise message
                    // 0 is posted so that popupHandler creates and shows the popup.
                    if (baiduMapLocationSelectPopWindow != null && baiduMapLocationSelectPopWindow.isShowing()) {
                        baiduMapLocationSelectPopWindow.refresAdapter(baiduLocSelectBeanList);
                    }else {

                        Message msg = new Message();
                        msg.what = 0;
                        popupHandler.sendMessage(msg);
                    }

                }
            }
        }
    };
    
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @SuppressLint("LongLogTag")
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Any result except RESULT_NOT_FOUND enters here. AMBIGUOUS_KEYWORD only raises a
            // toast joining the suggested cities, so cities A and B give "在A,B,找到结果".
            if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){
                    String strInfo = "在";
                    for (CityInfo cityInfo : result.getSuggestCityList()) {
                        strInfo += cityInfo.city;
                        strInfo += ",";
                    }
                    strInfo += "找到结果";
                    Toast.makeText(BaiDuMapLocationSelectActivity.this, strInfo, Toast.LENGTH_LONG)
                            .show();
                }
                // Only a NO_ERROR result with at least one POI builds a new list. Other error
                // codes end here without any message.
                if (result.error == SearchResult.ERRORNO.NO_ERROR && result != null){

                    baiduLocSelectBeanList = new ArrayList<BaiduLocSelectBean>();

                    if (result.getAllPoi() != null && result.getAllPoi().size()>0 ){

                        List<PoiInfo> poiInfoList = result.getAllPoi();
                        for (int i = 0;i<poiInfoList.size();i++){
                            // Unlike the suggestion path, the bean gets the POI name where that
                            // path passes the key, and area where it passes district.
                            BaiduLocSelectBean baiduLocSelectBean = new BaiduLocSelectBean(
                                    poiInfoList.get(i).address,
                                    poiInfoList.get(i).area,
                                    poiInfoList.get(i).city,
                                    poiInfoList.get(i).name,
                                    poiInfoList.get(i).uid,
                                    poiInfoList.get(i).location.latitude+"",
                                    poiInfoList.get(i).location.longitude+""
                            );
                            baiduLocSelectBeanList.add(baiduLocSelectBean);
                        }
                        if (baiduMapLocationSelectPopWindow != null && baiduMapLocationSelectPopWindow.isShowing()) {
                            baiduMapLocationSelectPopWindow.refresAdapter(baiduLocSelectBeanList);
                        }else {
                            Message msg = new Message();
                            msg.what = 0;
                            popupHandler.sendMessage(msg);
                        }

                    }
                }
            } else {
                Toast.makeText(BaiDuMapLocationSelectActivity.this, "未找到结果", Toast.LENGTH_LONG)
                        .show();
            }
        }
        @SuppressLint("LongLogTag")
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            Log.e(TAG,"onGetPoiDetailResult: "+result.toString());
        }
        @SuppressLint("LongLogTag")
        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Log.e(TAG,"onGetPoiIndoorResult: "+poiIndoorResult.toString());
        }
    };

    /**
     * Created with the no-argument constructor during activity construction, so it is tied to the
     * main looper. The popup is therefore built on the UI thread whichever thread posts the
     * message.
     */
    private Handler popupHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (baiduMapLocationSelectPopWindow != null && baiduMapLocationSelectPopWindow.isShowing()) {
                        baiduMapLocationSelectPopWindow.refresAdapter(baiduLocSelectBeanList);
                        break;
                    }

                    int hight = getResources().getDisplayMetrics().heightPixels;

                    // Reserves the bottom 40% of the screen height as map padding for the popup.
                    // For example, a screen 2000 pixels high gives 800 pixels of padding.
                    mMapView.setPadding(0, 0, 0, Math.round(hight*0.4f));

                    showLocationBaiduMapPop();

                    break;

                default:
                    break;
            }
        }
    };


    public void getGeoCode(){

        // A new GeoCoder is made on each call and stored in mGeoCoder, which onDestroy later
        // destroys.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(geolistener);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));

    }
    OnGetGeoCoderResultListener geolistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Only reverseGeoCode is ever requested here, so this forward-geocode callback does
            // nothing.
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // The toast appears on any failure, but the POI list below is still used whenever one
            // is present.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(BaiDuMapLocationSelectActivity.this, "没有获取到结果", Toast.LENGTH_SHORT)
                        .show();
            }
            // The reversed point's surrounding POIs replace the list. With none, the current list
            // and popup are left as they were.
            if (result != null && result.getPoiList() != null && result.getPoiList().size() > 0) {
                baiduLocSelectBeanList = new ArrayList<BaiduLocSelectBean>();
                for (int i = 0;i < result.getPoiList().size();i++){
                    PoiInfo poiInfo = result.getPoiList().get(i);
                    BaiduLocSelectBean baiduLocSelectBean = new BaiduLocSelectBean(
                            poiInfo.address,
                            poiInfo.area,
                            poiInfo.city,
                            poiInfo.name,
                            poiInfo.uid,
                            poiInfo.location.latitude+"",
                            poiInfo.location.longitude+""
                    );
                    baiduLocSelectBeanList.add(baiduLocSelectBean);
                }
                // Same choice as the other listeners: refresh an open popup, or post message 0 to
                // create one.
                if (baiduMapLocationSelectPopWindow != null && baiduMapLocationSelectPopWindow.isShowing()) {
                    baiduMapLocationSelectPopWindow.refresAdapter(baiduLocSelectBeanList);
                }else {

                    Message msg = new Message();
                    msg.what = 0;
                    popupHandler.sendMessage(msg);
                }

            }
        }
    };

    //----------生命周期调用----------
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        mMapView.onDestroy();
        // Each search object exists only after its first request, so each destroy is guarded
        // against null.
        if (mPoiSearch != null)
        mPoiSearch.destroy();

        if (mSuggestionSearch != null)
        mSuggestionSearch.destroy();

        if (mGeoCoder != null)
        mGeoCoder.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.baidu_map_location_range_back:
                finish();
                break;
            case R.id.baidu_map_location_range_sure:
                // Blank or whitespace-only input is ignored. Otherwise the untrimmed text becomes
                // the keyword.
                if(!selectEdit.getText().toString().trim().isEmpty()){

                    selectKey = selectEdit.getText().toString().intern();
                    addressSelect();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("WrongConstant")
    public void showLocationBaiduMapPop(){

        // A new popup is built on each call, bound to the list current at that moment.
        baiduMapLocationSelectPopWindow = new BaiduMapLocationSelectPopWindow(this,baiduLocSelectBeanList);

        baiduMapLocationSelectPopWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // position indexes the field list, which after a refresh is the same list the
                // adapter was given.
                bundle.putSerializable("address",baiduLocSelectBeanList.get(position));
                intent.putExtras(bundle);
                // The caller reads the choice by result code 100 and the bundle key "address".
                setResult(100,intent);
                baiduMapLocationSelectPopWindow.dismiss();
                finish();
            }
        });
        baiduMapLocationSelectPopWindow.showPopupWindow();
    }
}

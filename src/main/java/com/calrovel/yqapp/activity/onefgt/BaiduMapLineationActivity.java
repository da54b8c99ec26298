/*
 * Shows a walking route from the device's current location to a destination passed in the intent,
 * and lets the user hand that destination off to an installed external map app. onCreate binds the
 * views, sets up the map and the route search, reads the destination extras, then starts location.
 * The location callback stores the start point and calls planRoute("walk"). That search answers
 * asynchronously in onGetWalkingRouteResult, which draws a route overlay. Location errors show a
 * toast and restart location, so no route is requested until a fix arrives. Only the walking
 * result callback draws anything; the other route types' callbacks do nothing.
 */
package com.calrovel.yqapp.activity.onefgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.baidu.BaiduLocationBean;
import com.calrovel.yqapp.baidu.BaiduLocationTool;
import com.calrovel.yqapp.baidu.BaiduMapTool;
import com.calrovel.yqapp.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.calrovel.yqapp.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.calrovel.yqapp.impl.BaiduImpl;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.tools.BaseTools;
import com.calrovel.yqapp.tools.MapTools;
import com.calrovel.yqapp.wight.ui.ListSelectPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for view clicks, map clicks, location results and route-plan
 * results, so every callback reads and writes the same fields below.
 */
public class BaiduMapLineationActivity extends BaseActivityManager implements BaseActivityImpl , BaiduImpl,View.OnClickListener,
        OnGetRoutePlanResultListener, BaiduMap.OnMapClickListener {
    private static final String TAG = "BaiduMapLineationActivity";
    private ImageView backBtn;
    private TextView nameText;
    private TextView addressText;
    private RelativeLayout bottomLayout;


    /**
     * Start coordinates stay null until baiduLocationMsg runs. planRoute unboxes them into a
     * LatLng, so it must not run before a location fix.
     */
    private Double fromLat;
    private Double fromLng;

    private String startCityName;

    /**
     * Destination coordinates come from the "tolat"/"tolng" extras; Bundle.getDouble yields 0.0
     * for a missing key.
     */
    private Double toLat;
    private Double toLng;

    private String startNodeStr;
    private String nameStr;

    private String endNodeStr;
    private BaiduMap mBaidumap;
    private TextureMapView mMapView = null;
    private BaiduMapTool baiduMapTool;
    private int radius = 1;
    private RoutePlanSearch mSearch;

    private String endcityIDStr;
    private String endCityName;
    Button mBtnPre = null;
    Button mBtnNext = null;
    /**
     * Reset to -1 each time a successful walking result arrives.
     */
    int nodeIndex = -1;
    RouteLine route = null;
    WalkingRouteOverlay routeOverlay = null;
    /**
     * Read by both overlay subclasses: while true they draw loc_img at the route's start and end,
     * otherwise they return null for those markers.
     */
    boolean useDefaultIcon = true;
    /**
     * Set after the first multi-route walking result is drawn; later multi-route results are only
     * stored in nowResultwalk and never redrawn.
     */
    boolean hasShownDialogue = false;

    BaiduLocationBean locationBean;


    /**
     * Records which search planRoute last issued: 0 mass transit, 1 drive, 2 transit, 3 walk, 4
     * bike.
     */
    private int nowSearchType;

    private Polyline mPolyline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidumap_lineation_activity);
        // Order matters: initView supplies mMapView for initMap and addressText for initData, and
        // initBaidu runs last so the location callback finds the map and search ready.
        initView();
        initMap();
        initData();
        initBaidu();


    }
    @Override
    public void initView() {
        mMapView = (TextureMapView) findViewById(R.id.baidumap_lineation_mapView);
        backBtn = (ImageView) findViewById(R.id.baidumap_lineation_activity_back);
        bottomLayout = (RelativeLayout) findViewById(R.id.baidumap_lineation_activity_bottom);
        nameText = (TextView) findViewById(R.id.location_name);
        addressText = (TextView) findViewById(R.id.location_address);

        bottomLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    public void initMap(){
        // 地图初始化
        mBaidumap = mMapView.getMap();
        mBaidumap.setOnMapClickListener(this);

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Results are delivered only to the registered listener, so this must precede any search;
        // mSearch is destroyed in onDestroy.
        mSearch.setOnGetRoutePlanResultListener(this);


    }

    public void initBaidu() {
        // Registers this activity as the location callback, runs the tool's setup calls and starts
        // locating; baiduLocationError calls this again to retry.
        BaiduLocationTool.setBAIDU(getApplicationContext(),this);
        BaiduLocationTool.getLocationMsg();
        BaiduLocationTool.getAddress();
        BaiduLocationTool.getLocationDescribe();
        BaiduLocationTool.startBaiduzLocation();
    }


    @Override
    public void initData() {
        // getExtras may return null, and then every read below throws, so the starting intent must
        // carry "tolat", "tolng", "cityID" and "address".
        Bundle bundle = this.getIntent().getExtras();
        toLat = bundle.getDouble("tolat");
        toLng = bundle.getDouble("tolng");
        endcityIDStr = bundle.getString("cityID");
        endNodeStr = bundle.getString("address");
        addressText.setText(endNodeStr);

    }

    /**
     * Clears every overlay and the stored single route, then issues one asynchronous search chosen
     * by type. An unrecognised type issues nothing and leaves nowSearchType unchanged. Within this
     * class only "walk" is ever passed.
     */
    public void planRoute(String type) {
        route = null;

        mBaidumap.clear();
        LatLng startLatLng = new LatLng(fromLat, fromLng);
        PlanNode stNode = PlanNode.withLocation(startLatLng);
        LatLng endlatLng = new LatLng(toLat, toLng);
        PlanNode enNode = PlanNode.withLocation(endlatLng);
        // The mass-transit branch plans between fixed city and place names rather than stNode and
        // enNode.
        if (type.equals("mass")) {
            PlanNode stMassNode = PlanNode.withCityNameAndPlaceName("北京", "天安门");
            PlanNode enMassNode = PlanNode.withCityNameAndPlaceName("上海", "东方明珠");
            mSearch.masstransitSearch(new MassTransitRoutePlanOption()
                    .from(stMassNode).to(enMassNode));
            nowSearchType = 0;
        }
        else if (type.equals("drive")) {
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
            nowSearchType = 1;
        }
        else if (type.equals("transit")) {
            // The transit search is limited to a fixed city name; the start and end are still the
            // located points.
            mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city("北京").to(enNode));
            nowSearchType = 2;
        }
        else if (type.equals("walk")) {
            mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
            nowSearchType = 3;
        }
        else if (type.equals("bike")) {
            mSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(enNode));
            nowSearchType = 4;
        }
    }

    /**
     * 定位成功获取详细信息
     */
    @Override
    public void baiduLocationMsg(BaiduLocationBean locationBean) {
        // Location stops before the route is planned, so further fixes do not trigger more
        // searches; one fix gives one walking search.
        BaiduLocationTool.stopBaiduLocation();
        this.locationBean = locationBean;
        fromLat = locationBean.getLatitude();
        fromLng = locationBean.getLongitude();
        startNodeStr = locationBean.getAddr();
        startCityName = locationBean.getCity();
        planRoute("walk");
    }





    /**
     * 定位目的地位置
     */
    public void mLoaction() {
        // Adds one loc_img marker at the destination. addOverlays takes a list, so the single
        // option is wrapped in one. Nothing in this class calls it.
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        LatLng point1 = new LatLng(toLat, toLng);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.loc_img);
        OverlayOptions option1 = new MarkerOptions().position(point1)
                .icon(bitmap);

        options.add(option1);
        // 在地图上批量添加
        mBaidumap.addOverlays(options);
    }



    public void baiduMap(float zoomSize,double lat, double longi) {
        baiduMapTool.showBaiduMap(zoomSize, lat, longi);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped and the search object released when the activity goes away.
        BaiduLocationTool.stopBaiduLocation();
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // The back arrow closes the screen; the bottom bar with the destination address opens the
        // external-map chooser.
        switch (v.getId()) {
            case R.id.baidumap_lineation_activity_back:
                finish();
                break;
            case R.id.baidumap_lineation_activity_bottom:
                selectDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出框提示
     */
    public void selectDialog() {
        // The checks form an else-if chain, so at most one entry is listed: Baidu if installed,
        // otherwise Gaode if installed, otherwise a download prompt. Tapping the prompt matches
        // neither branch below and does nothing.
        final List<String> mList = new ArrayList<>();
        if (BaseTools.isInstallByread("com.baidu.BaiduMap")) {
            mList.add("百度地图");
        }  else if (BaseTools.isInstallByread("com.autonavi.minimap")) {
            mList.add("高德地图");
        } else {
            mList.add("请先下载第三方地图");
        }


        final ListSelectPopWindow listSelectPopWindow = new ListSelectPopWindow(this, "选择地图", mList);
        listSelectPopWindow.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mList.get(position).equals("百度地图")) {
                    // The destination goes as "lat,lng" text, e.g. toLat 39.9 and toLng 116.4 give
                    // "39.9,116.4", together with endNodeStr and walking mode.
                    MapTools.openBaiDuMap(BaiduMapLineationActivity.this, String.valueOf(toLat) + "," + String.valueOf(toLng), endNodeStr, "walking");
                } else if (mList.get(position).equals("高德地图")) {
                    MapTools.openGaoDeMap(BaiduMapLineationActivity.this, "com.autonavi.minimap", endNodeStr, "" + String.valueOf(toLat), "" + String.valueOf(toLng), "1", "2");
                }
            }
        });
        listSelectPopWindow.showPopupWindow();


    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void baiduLocationError(int i, int i1, String msg) {
        // Retries by re-running initBaidu, so a repeating failure keeps showing toasts until a fix
        // arrives.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        initBaidu();
    }


    /**
     * 步行回复
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A null result toasts and returns. A non-null result with an error toasts and falls
        // through, and only the ambiguous-address case below handles it further.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // 未找到结果
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            if (result == null) {
                return;
            }
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        // With two or more routes, the whole result is kept and only its first route is drawn, and
        // only the first time. With exactly one route, it is kept in route and drawn. Each draw
        // makes that overlay the map's marker-click listener.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            nodeIndex = -1;
            if (result.getRouteLines().size() > 1) {
                nowResultwalk = result;
                if (!hasShownDialogue) {
                    WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
                    mBaidumap.setOnMarkerClickListener(overlay);
                    routeOverlay = overlay;
                    overlay.setData(nowResultwalk.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                    hasShownDialogue = true;
                }
            } else if (result.getRouteLines().size() == 1) {
                route = result.getRouteLines().get(0);
                WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
                mBaidumap.setOnMarkerClickListener(overlay);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                // Reached when the route list is empty; nothing is drawn.
                Log.d("route result", "结果数<0");
                return;
            }
        }
    }

    /**
     * The latest walking result that held more than one route; it is not set for single-route
     * results.
     */
    WalkingRouteResult nowResultwalk;

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Swaps the start and end markers for loc_img while useDefaultIcon is true; otherwise the
     * getters return null.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.mipmap.loc_img) : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.mipmap.loc_img) : null;
        }
    }

    /**
     * The same marker rule as the driving overlay, used for every walking route drawn above.
     */
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.mipmap.loc_img) : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return useDefaultIcon ? BitmapDescriptorFactory.fromResource(R.mipmap.loc_img) : null;
        }
    }



}

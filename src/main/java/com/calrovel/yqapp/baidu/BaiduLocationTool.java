/*
 * Drives two separate Baidu location paths through static state. setBAIDU builds a LocationClient
 * with a BaiduLocationListener and an empty option. getLocationMsg, getAddress and
 * getLocationDescribe fill and apply that option, and the start, restart and stop methods drive
 * the client, so setBAIDU must run first. initLoctionService instead takes the app's
 * LocationService, registers mListener on it and chooses an option from the launching intent.
 * mListener stops that service on a usable fix and hands it to the BaiduImpl stored by
 * setResultImpl.
 */
package com.calrovel.yqapp.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calrovel.yqapp.baidu.service.LocationService;
import com.calrovel.yqapp.impl.BaiduImpl;
import com.calrovel.yqapp.manage.AppContext;

public class BaiduLocationTool {
	/**
	 * Null until setBAIDU runs, so calling any client method before that throws.
	 */
	public static LocationClient mLocationClient = null;
	private static LocationClientOption option = null;
	private static BaiduLocationListener myListener = null;//自定义的回调
	private static BaiduLocationBean baiduLocationBean = null;
	private static BaiduImpl blm;

	/**
	 * Ui定位
	 */
	private static LocationService locationService;
	private static BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Locations with loc type 167 are skipped and the service keeps running. Any other
			// non-null fix stops the service before it is passed to blm.
			if (location != null && location.getLocType() != 167) {
				locationService.stop();
				// location 转化为 BaiduLocationBean
				baiduLocationBean = new BaiduLocationBean(
						location.getLatitude(),//获取纬度信息
						location.getLongitude(),//获取经度信息
						location.getRadius(),//获取定位精度
						location.getLocType(),//获取定位类型、定位错误返回码
						location.getCoorType(),//获取经纬度坐标类型
						location.getAddrStr(),//地址信息
						location.getCountry(),//国家名
						location.getProvince(),//省份名称
						location.getCity(),//获取城市
						location.getDistrict(),//获取区县
						location.getStreet(),//获取街道信息
						location.getLocationDescribe()//位置语义化信息
				);
				Log.e("BaseActivity", "onReceiveLocation: "+baiduLocationBean.toString());
				blm.baiduLocationMsg(baiduLocationBean);
			}
		}
	};

	/**
	 * 获取百度定位实例
	 *
	 * @param context 上下文
	 * @param baidu   自定义接口
	 */
	public static void setBAIDU(Context context, BaiduImpl baidu) {
		if (myListener == null) {
		}
		// Each call builds a new listener and client and overwrites the static fields, so the most
		// recent BaiduImpl receives the callbacks.
		myListener = new BaiduLocationListener(baidu);//自定义的回调

		if (mLocationClient == null) {
		}
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);
		option = new LocationClientOption();
	}

	/**
	 * 获取定位信息
	 */
	public static void getLocationMsg() {
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
		option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标
		option.setScanSpan(1000);//设置发起定位请求的间隔，单位ms
		option.setOpenGps(true);//设置使用gps
		option.setLocationNotify(true);//设置当GPS有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true);//设置在stop的时候不杀死定位进程
		option.SetIgnoreCacheException(false);
		option.setWifiCacheTimeOut(5 * 60 * 1000);
		option.setEnableSimulateGps(false);//设置过滤GPS仿真结果
		mLocationClient.setLocOption(option);
	}

	/**
	 * 获取地址信息
	 */
	public static void getAddress() {
		// Updates the same option object set up by getLocationMsg and reapplies it, so the earlier
		// settings stay in force.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 获取位置相关描述
	 */
	public static void getLocationDescribe() {
		option.setIsNeedLocationDescribe(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 开始定位
	 */
	public static void startBaiduzLocation() {
		mLocationClient.start();
	}

	/**
	 * 重新定位
	 */
	public static void reStartBaiduzLocation() {
		mLocationClient.restart();
	}

	/**
	 * 关闭定位
	 */
	public static void stopBaiduLocation() {
		mLocationClient.stop();
	}

	/**
	 * UI定位相关
	 */
	public static LocationService initLoctionService(Activity activity){
		locationService = ((AppContext) activity.getApplication()).locationService;
		locationService.registerListener(mListener);
		// A missing "from" extra reads as 0 and selects the default option, and 1 selects the
		// service's own option. Any other value sets no option here.
		int from = activity.getIntent().getIntExtra("from", 0);
		if (from == 0){
			locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		}else if (from == 1){
			locationService.setLocationOption(locationService.getOption());
		}
		return locationService;
	}

	/**
	 * mListener passes each fix to the BaiduImpl stored here, so set it before the service
	 * delivers a location.
	 */
	public void setResultImpl(BaiduImpl baidu){
		blm = baidu;
	}

	/**
	 * 取消百度定位监听
	 */
	public static void unregisterLocListener(){
		locationService.unregisterListener(mListener);
	}
}

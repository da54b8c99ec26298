package com.calrovel.yqapp.baidu;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.calrovel.yqapp.R;

/**
 * Shows a location marker and accuracy circle on the given BaiduMap.
 */
public class BaiduMapTool {
	private Context context;
	private BaiduMap mBaiduMap;
	private static MyLocationConfiguration.LocationMode mCurrentMode;
	private static BitmapDescriptor mCurrentMarker;
	private static int accuracyCircleFillColor;
	private static int accuracyCircleStrokeColor;

	public BaiduMapTool(Context context, BaiduMap mBaiduMap) {
		this.context = context;
		this.mBaiduMap = mBaiduMap;
	}

	/**
	 * 显示百度地图
	 * @param mRadius 定位精度
	 * @param mLatitude 纬度
	 * @param mLongitude 经度
	 */
	public void showBaiduMap(float mRadius, double mLatitude, double mLongitude){
		//显示普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// The marker is built twice in this method; this first copy is used only by the
		// first configuration.
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.mipmap.loc_img);

		// ARGB colour: alpha 0xAA, which is about 67% opaque.
		accuracyCircleFillColor = 0xAAFFFF88;
		accuracyCircleStrokeColor = 0xAA00FF00;
		// FOLLOWING keeps the map centred on the location point.
		mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
		mBaiduMap
				.setMyLocationConfiguration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker,
						accuracyCircleFillColor, accuracyCircleStrokeColor));
		// The location layer has to be enabled for setMyLocationData to show anything.
		mBaiduMap.setMyLocationEnabled(true);
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(mRadius)
						// 方向信息，顺时针0-360
				.direction(100).latitude(mLatitude)
				.longitude(mLongitude).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.mipmap.loc_img);
		// Replaces the earlier configuration, keeping the colour values.
		MyLocationConfiguration config = new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker,
				accuracyCircleFillColor, accuracyCircleStrokeColor);
		mBaiduMap.setMyLocationConfiguration(config);
	}
}

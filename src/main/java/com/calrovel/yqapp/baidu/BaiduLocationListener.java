/*
 * Receives callbacks from the Baidu location SDK and forwards them to the BaiduImpl given to the
 * constructor. A location fix is copied into a BaiduLocationBean, logged and passed to
 * baiduLocationMsg. A diagnostic callback is mapped to a user-facing Chinese message and passed,
 * together with its raw codes, to baiduLocationError.
 */
package com.calrovel.yqapp.baidu;

import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.calrovel.yqapp.impl.BaiduImpl;

public class BaiduLocationListener extends BDAbstractLocationListener {
	public BaiduImpl baiduImpl;

	public BaiduLocationListener(BaiduImpl baiduImpl) {
		this.baiduImpl = baiduImpl;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		double latitude = location.getLatitude();//获取纬度信息
		double longitude = location.getLongitude();//获取经度信息
		float radius = location.getRadius();//获取定位精度
		String coorType = location.getCoorType();//获取经纬度坐标类型
		int errorCode = location.getLocType();//获取定位类型、定位错误返回码
		String addr = location.getAddrStr();//地址信息
		String country = location.getCountry();//国家名
		String province = location.getProvince();//省份名称
		String city = location.getCity();//获取城市
		String district = location.getDistrict();//获取区县
		String street = location.getStreet();//获取街道信息
		String locationDescribe = location.getLocationDescribe();//位置语义化信息
		// Arguments follow the BaiduLocationBean constructor order, in which errorCode comes
		// before coorType.
		BaiduLocationBean baiduLocationBean = new BaiduLocationBean(latitude,longitude,radius,errorCode,coorType,addr,country,province,city,district,street,locationDescribe);
		Log.e("百度定位信息","==="+baiduLocationBean.toString());
		baiduImpl.baiduLocationMsg(baiduLocationBean);
	}

	@Override
	public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
		super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
		Log.e("百度定位返回结果","onLocDiagnosticMessage: "+locType + "==" + diagnosticType+"==="+diagnosticMessage);
		// Only the listed locType and diagnosticType pairs produce a message. Any other pair
		// leaves msg empty but is still forwarded, so the receiver always gets the raw codes.
		String msg = "";
		if (locType == 161){
			if (diagnosticType == 1){
				msg = "定位失败，建议您打开GPS";
			}else if (diagnosticType == 2){
				msg = "定位失败，建议您打开Wi-Fi";
			}
		}else if (locType == 67){
			if (diagnosticType == 3){
				msg = "定位失败，请您检查您的网络状态";
			}
		}else if (locType == 62){
			if (diagnosticType == 4){
				msg = "定位失败，无法获取任何有效定位依据";
			}else if (diagnosticType == 5){
				msg = "定位失败，无法获取有效定位依据，请检查运营商网络或者WI-FI网络是否正常开启，尝试重新请求定位";
			}else if (diagnosticType == 6){
				msg = "定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试";
			}else if (diagnosticType == 7){
				msg = "定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试";
			}else if (diagnosticType == 9){
				msg = "定位失败，无法获取任何有效定位依据";
			}
		}else if(locType == 167){
			if (diagnosticType == 8){
				msg = "定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限";
			}
		}
		baiduImpl.baiduLocationError(locType,diagnosticType,msg);
	}
}

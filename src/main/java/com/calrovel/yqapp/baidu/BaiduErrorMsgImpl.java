package com.calrovel.yqapp.baidu;

/**
 * Callback for a location error: the error type, the diagnostic code and a readable message.
 */
public interface BaiduErrorMsgImpl {

	/**
	 * 百度定位出错
	 * @param locType
	 * @param loction
	 * @param msg
	 */
	void baiduLocationError(int locType,int loction,String msg);
}

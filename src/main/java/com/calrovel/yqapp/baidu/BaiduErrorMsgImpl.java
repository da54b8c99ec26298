package com.calrovel.yqapp.baidu;

/**
 * Callback for a location error: the error type, the diagnostic code and a readable message.
 */
public interface BaiduErrorMsgImpl {

	/**
	 * 百度定位出错
	 * @param locType
	 * @param diagnosticType
	 * @param msg
	 */
	void baiduLocationError(int locType,int diagnosticType,String msg);
}

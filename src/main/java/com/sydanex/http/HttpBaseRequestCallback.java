package com.sydanex.http;

/**
 * onFinshed follows onSuccess or onError, and it is called on its own when the parsed response is
 * empty.
 */
interface HttpBaseRequestCallback {
	
	/**
	 * 请求成功
	 * 
	 * @param code
	 * @param response
	 */
	public void onSuccess(int code, Object response);

	/**
	 * 请求失败
	 * 
	 * @param statusCode
	 *            错误码
	 */
	public void onError(int statusCode, String error);

	// 请求成功和请求失败都调用
	public void onFinshed(int statusCode, Object response);

}

/*
 * Fixed client-side error kinds, each pairing a message text with a numeric code read through
 * getters.
 */
package com.sydanex.http.exception;

public enum ClientError {

	normal("数据加载失败，请稍候再试", 5001),
	neterror("当前网络不可用,请检查网络连接", 10001);

	Integer code;
	String msg;
	private ClientError(String msg, int code) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}

/*
 * Holds the server base path and the endpoint paths used by HttpManager. request() appends a
 * FUNCTION_ value to IELTS_SERVER_API, so FUNCTION_LOGIN gives the base path followed by
 * user/login.
 */
package com.sydanex.http;

public class HttpConstant {
	/** 接口地址 */
	public static final String IELTS_SERVER_API = "http://api.server.example/bj/api/";
	public static final String CODE_OK = "9000";
	
	/**请求方法*/
	public static final String FUNCTION_LOGIN = "user/login"; //用户登录
	public static final String FUNCTION_LOGOUT = "user/logout";//用户注销
	public static final String FUNCTION_REGISTER = "user/register";//用户注册
	public static final String FUNCTION_LOGINSTATUS = "user/checklogin";//检测登录状态

	public static final String FUNCTION_TYPE = "type/list";//分类列表
	public static final String FUNCTION_MSG = "mynewsinfo/list";//资讯列表
	public static final String FUNCTION_DETAIL = "mynewsinfo/get";//资讯详情
	public static final String FUNCTION_CLASS = "mynewsinfo/findnewstitle";//资讯标题
	public static final String FUNCTION_COLLECT = "collect/_findbyuser";//用户收藏列表
	public static final String FUNCTION_COLLECT_ADD = "collect/_add";//用户添加收藏
	public static final String FUNCTION_COLLECT_DELE = "collect/del";//用户取消收藏
	
	public static final String FUNCTION_GUANGGAO_LIST = "guanggao/list";//广告列表
}

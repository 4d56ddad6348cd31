/*
 * Sends endpoint calls as Volley requests and reports results through RequestCallback. httpPost,
 * httpPost2 and httpGet all lead into httpRequest, which first checks connectivity and then builds
 * the success and error listeners. request() builds the URL and the POST body and queues a
 * BaseRequest through RequestManager. Success and error are each followed by onFinshed, and when
 * the context is an Activity both run on its UI thread.
 */
package com.sydanex.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydanex.http.exception.ClientError;
import com.sydanex.http.request.BaseRequest;
import com.sydanex.http.request.RequestGetParameter;
import com.sydanex.http.request.RequestIelts;
import com.sydanex.utils.LogUtils;
import com.sydanex.utils.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	/**
	 * This code is passed to the callbacks for every parsed successful response.
	 */
	public static final int HTTP_RESPNSE_CODE = 1000;
	public static final int HTTP_RESPNSE_CODE_CACHE = 1001;

	private static HttpManager instance;

	/**
	 * The instance is created lazily on the first call.
	 */
	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/**
	 * httpPost converts a RequestIelts through fastjson, while httpPost2 sends its JSONObject as
	 * given.
	 */
	public void httpPost(final Context context, String function, RequestIelts request,
			final RequestCallback callBack) {
		httpRequest(context, function, request, callBack, true);
	}

	public void httpPost2(final Context context, String function, JSONObject request,
			final RequestCallback callBack) {
		httpRequest(context, function, request, callBack, true);
	}

	/**
	 * The request argument is not sent, because request() only builds a body for POST.
	 */
	public void httpGet(final Context context, String function, RequestIelts request,
			final RequestCallback callBack) {
		httpRequest(context, function, request, callBack, false);
	}

	private void httpRequest(final Context context, String function, Object request,
			final RequestCallback callBack, boolean isPost) {
		// When offline, no request is queued, and both callbacks run right away on the caller's
		// thread with the neterror code.
		if (!isNetworkConnected(context)) {
			callBack.onError(ClientError.neterror.getCode(), ClientError.neterror.getMsg());
			callBack.onFinshed(ClientError.neterror.getCode(), ClientError.neterror.getMsg());
			return;
		}
		request(function, request, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(final JSONObject response) {
				if (response != null) {
					LogUtils.d("response = " + response.toString());
					// The response text is parsed again with fastjson, so callers get its generic
					// Map or List objects instead of org.json types.
					final Object data = JSON.parse(response.toString());
					// When the data is empty, only onFinshed runs, on the listener's thread, and
					// onSuccess is skipped.
					if (!Utils.isNullOrEmpty(data)) {
						if (context instanceof Activity) {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callBack.onSuccess(HTTP_RESPNSE_CODE, data);
									callBack.onFinshed(HTTP_RESPNSE_CODE, data);
								}
							});
						} else {
							callBack.onSuccess(HTTP_RESPNSE_CODE, data);
							callBack.onFinshed(HTTP_RESPNSE_CODE, data);
						}
					} else {
						callBack.onFinshed(HTTP_RESPNSE_CODE, data);
					}
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Every Volley failure, such as a timeout or an error status, is mapped to
				// ClientError.normal, and the VolleyError itself is not passed on.
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callBack.onError(ClientError.normal.getCode(), ClientError.normal.getMsg());
							callBack.onFinshed(ClientError.normal.getCode(), ClientError.normal.getMsg());
						}
					});
				} else {
					callBack.onError(ClientError.normal.getCode(), ClientError.normal.getMsg());
					callBack.onFinshed(ClientError.normal.getCode(), ClientError.normal.getMsg());
				}
			}
		}, isPost);
	}

	/**
	 * 请求方法
	 * 
	 * @param function
	 *            访问地址
	 * @param request
	 *            请求参数
	 * @param isPost
	 *            true:post请求 false:get请求
	 */
	private void request(String function, Object request,
			Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener, boolean isPost) {
		// For example, the function user/login gives the base path plus user/login, and an empty
		// or null function leaves only the base path.
		String requestPath = HttpConstant.IELTS_SERVER_API;
		if (!TextUtils.isEmpty(function)) {
			requestPath += function;
		}
		try {
			int REQUEST_METHOD = isPost ? Request.Method.POST
					: Request.Method.GET;
			JSONObject object;
			// post请求发送参数，get请求不带参数
			if (isPost) {
				if (request instanceof RequestIelts) {
					// fastjson turns the bean into JSON text, which is then parsed into the
					// org.json JSONObject that BaseRequest takes.
					object = new JSONObject(JSON.toJSON(request).toString());
				} else {
					// Any request that is not a RequestIelts must already be an org.json
					// JSONObject, or the cast throws ClassCastException.
					object = (JSONObject) request;
				}
				LogUtils.d("request =  function: " + function + "  params: "+ object.toString());
				executeRequest(new BaseRequest(REQUEST_METHOD, requestPath,
						object, responseListener, errorListener));
			} else {
				executeRequest(new BaseRequest(REQUEST_METHOD, requestPath,
						null, responseListener, errorListener));
			}

		} catch (JSONException e) {
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * 将参数值拼接为路径
	 * 
	 * @param params
	 * @return 形如 "/值1/值2" 的路径，参数为空时返回 ""
	 */
	private String dealUrl(RequestGetParameter params) {
		// Keys are ignored and values follow entrySet order, so entries a=1 and b=2 give /1/2.
		String s = "";
		if (!Utils.isNullOrEmpty(params)) {
			StringBuilder builder = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				builder.append("/");
				builder.append(entry.getValue());
			}
			s = builder.toString();
		}
		return s;
	}
	
	protected void executeRequest(Request<?> request) {
		RequestManager.addRequest(request, this);
	}

	/**
	 * 获取接口返回数据
	 * 
	 * @param obj
	 * @return
	 */
	private Object getResult(Object obj) {
		Object data = null;
		if (obj != null) {
			// The object must be a Map, such as a fastjson JSONObject. Its data entry is returned,
			// and null input gives null.
			Map map = (Map) obj;
			data = map.get("data");
		}

		return data;

	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return true:网络可用 false：网络不可用
	 */
	private static boolean isNetworkConnected(Context context) {
		// A null context counts as offline. getActiveNetworkInfo returns null when there is no
		// active network.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}

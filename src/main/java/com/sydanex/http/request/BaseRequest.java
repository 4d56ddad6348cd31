/*
 * A thin JsonObjectRequest subclass that passes all five constructor arguments straight to Volley
 * and adds no behavior.
 */
package com.sydanex.http.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class BaseRequest extends JsonObjectRequest {

	public BaseRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}
}

/*
 * JSONObject with a chaining setParams; a JSONException from put, such as for a NaN number, is
 * logged and the key left unset.
 */
package com.sydanex.http.request;

import com.sydanex.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJsonObjParameter extends JSONObject {
    public RequestJsonObjParameter setParams(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
        return this;
    }
}

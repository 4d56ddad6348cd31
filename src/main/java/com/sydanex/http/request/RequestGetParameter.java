/*
 * Ordered query-parameter map whose setParams URL-encodes string values and returns the map, so
 * calls chain and parameters keep insertion order.
 */
package com.sydanex.http.request;

import com.sydanex.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class RequestGetParameter extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = -8435520458849956568L;

	public RequestGetParameter setParams(String key,Object value) {
		try {
			if (value instanceof String) {
				String strValue = (String) value;
				try {
					// UTF-8 form encoding, e.g. "a b&c" becomes "a+b%26c"; if encoding fails the
					// key is not stored.
					strValue = URLEncoder.encode(strValue, "UTF-8");
					put(key, strValue);
				} catch (UnsupportedEncodingException e) {
					LogUtils.e(e.getMessage());
				}
			} else {
				// Non-string values, including null, are stored without encoding.
				put(key, value);
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		return this;
	}
}

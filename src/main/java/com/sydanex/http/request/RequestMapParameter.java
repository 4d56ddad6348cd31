/*
 * HashMap of parameters, with no ordering, whose setParams stores values unchanged and returns the
 * map for chaining.
 */
package com.sydanex.http.request;

import java.util.HashMap;

public class RequestMapParameter extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public RequestMapParameter setParams(String key,Object value) {
		put(key, value);
		return this;
	}
	
}

/*
 * Stand-in for com.alibaba.fastjson.MyJSON, which the app calls but fastjson does not have. It
 * hands parse(String) and toJSON(Object) on to fastjson's own JSON, whose static methods it
 * inherits.
 */
package com.alibaba.fastjson;

public abstract class MyJSON extends JSON {
}

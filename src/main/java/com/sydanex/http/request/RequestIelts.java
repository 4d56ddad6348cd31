/*
 * Serializable request body holding a data map plus objId and yid strings, set and read through
 * plain accessors with no checks.
 */
package com.sydanex.http.request;

import java.io.Serializable;
import java.util.Map;

public class RequestIelts implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Serialization succeeds only if the map set here and its values are themselves serializable
     * at run time.
     */
    private Map<String, Object> data;
    private String objId;
    private String yid;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}

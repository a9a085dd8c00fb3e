package org.nl.common;

import com.alibaba.fastjson.JSON;

public class DataCanvers {
    /**
     * The data as a JSON value (object, array or scalar), written out as application/json.
     */
    public static Object buildJson(Object data) {
        return JSON.toJSON(data);
    }
}

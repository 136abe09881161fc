/*
 * Builds JSON reply strings with Gson from chained calls. Status and message go into an envelope
 * map, keyed entries go into a data map, and single items go into a list. toJson2 picks the output
 * shape from what was set, logs the string, then clears every collection and the raw data, so the
 * builder can be reused for the next reply. Instances are created only through create().
 */
package com.quavivik.hybrid;

import com.google.gson.Gson;
import com.quavivik.common.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ResponseBuilder {

    List<ConcurrentHashMap<String,Object>> mapList = new ArrayList<ConcurrentHashMap<String, Object>>();
    ConcurrentHashMap<String, Object> envelope = new ConcurrentHashMap<String, Object>();
    ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
    List<Object> listData = new ArrayList<Object>();
    Object rawData;

    public static final String STATUS_KEY = "status";
    public static final String MESSAGE_KEY = "message";
    public static final String DATA_KEY = "data";

    private ResponseBuilder() {
        rawData = null;
    }

    public static ResponseBuilder create() {
        ResponseBuilder builder = new ResponseBuilder();
        return builder;
    }

    public ResponseBuilder withStatus(int status) {
        putIfNotNull(envelope, STATUS_KEY, status);
        return this;
    }

    public ResponseBuilder withMessage(String msg) {
        putIfNotNull(envelope, MESSAGE_KEY, msg);
        return this;
    }

    public ResponseBuilder putData(String key, Object value) {
        putIfNotNull(dataMap, key, value);
        return this;
    }

    public ResponseBuilder withRawData(Object data) {
        rawData = data;
        return this;
    }

    public ResponseBuilder addItem(Object item) {
        listData.add(item);
        return this;
    }

    /**
     * ConcurrentHashMap rejects null keys and values. A null key therefore drops the entry, and a
     * null value is stored as an empty string.
     */
    private void putIfNotNull(ConcurrentHashMap<String, Object> map, String key, Object value) {
        if (key == null)
            return;

        if (value == null)
            value = "";

        if (map != null) {
            map.put(key, value);
        }
    }

    /**
     * With withStatus(0) and putData("a", 1), the output is the envelope with status 0 and data
     * {"a":1}; raw data, when set, replaces the data map. Without a status the message is dropped:
     * a non-empty data map is written alone, and otherwise the item list, e.g. [].
     */
    public String toJson2() {
        String json = null;
        if (envelope.containsKey(STATUS_KEY)) {
            if (rawData == null) {
                putIfNotNull(envelope, DATA_KEY, dataMap);
            } else {
                putIfNotNull(envelope, DATA_KEY, rawData);
            }
            json = new Gson().toJson(envelope);
        } else {
            if (dataMap.size() > 0) {
                json = new Gson().toJson(dataMap);
            } else {
                json = new Gson().toJson(listData);
            }
        }
        Logger.log(json);
        envelope.clear();
        dataMap.clear();
        listData.clear();
        rawData = null;
        return json;
    }

}

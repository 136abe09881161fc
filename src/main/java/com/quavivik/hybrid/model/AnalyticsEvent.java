/*
 * Gson-mapped request for an analytics event. It holds event and type identifiers from event_id
 * and type_id, plus two string-to-string maps from data and ext_json. No field has a default
 * value, so each getter returns null when its key is missing from the JSON.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

import java.util.HashMap;

public class AnalyticsEvent implements JsRequest {

    @SerializedName("event_id")
    private String eventId;

    @SerializedName("type_id")
    private String typeId;

    @SerializedName("data")
    private HashMap<String,String> data;

    @SerializedName("ext_json")
    private HashMap<String,String> extJson;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }


    public HashMap<String, String> getData() {
        return data;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    public HashMap<String, String> getExtJson() {
        return extJson;
    }

    public void setExtJson(HashMap<String, String> extJson) {
        this.extJson = extJson;
    }



}

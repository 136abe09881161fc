/*
 * Serializable holder for action entries in two shapes. A flat list is read from the JSON key
 * "data" and starts as an empty list. A list of groups is read from "newActionList" and stays null
 * unless set.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionListResponse implements JsRequest, Serializable {

    @SerializedName("data")
    private List<ActionItem> actions = new ArrayList<>();

    @SerializedName("newActionList")
    private List<List<ActionItem>> actionGroups;

    public List<ActionItem> getActions() {
        return actions;
    }

    public void setActions(List<ActionItem> actions) {
        this.actions = actions;
    }

    public List<List<ActionItem>> getActionGroups() {
        return actionGroups;
    }

    public void setActionGroups(List<List<ActionItem>> actionGroups) {
        this.actionGroups = actionGroups;
    }
}

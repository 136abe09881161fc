/*
 * Collects one app registration's identifiers, alias, OS type, tag set, token, registration id and
 * report type, and renders them as a JSON-style string through toString. Tags are either replaced
 * wholesale with setTags or appended from a delimited string with addTags, which creates the set
 * on first use. toString quotes each string field, shows null as empty, lowercases the OS type
 * name and hands the tag list to formatTags.
 */
package com.quavivik.pushsdk.model;

import android.annotation.SuppressLint;

import java.util.Collections;
import java.util.HashSet;

public class PushRegistrationInfo {

    /*
     * appid
     */
    private String appId;

    /*
     * 当前设备唯一id
     */
    private String deviceId;

    /*
     * 当前app中的别名
     */
    private String alias;

    /*
     * 当前设备的操作系统类型
     */
    private OsType osType;

    /*
     * 当前app的tags
     */
    private HashSet<String> tags;

    /*
     * token
     */

    private String token;


    /*
     * registration id
     */
    private String registrationId;

    /*
     * 上报类型
     */
    private String reportType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public OsType getOsType() {
        return osType;
    }

    public void setOsType(OsType osType) {
        this.osType = osType;
    }

    /**
     * Returns the stored set itself, so changes made by the caller are seen by this object and by
     * toString.
     */
    public HashSet<String> getTags() {
        return tags;
    }

    /**
     * Keeps the given set reference rather than a copy; passing null clears the tags, and a later
     * addTags then starts a new set.
     */
    public void setTags(HashSet<String> tags) {
        this.tags = tags;
    }

    /**
     * splitter is a regular expression because String.split is used, so a pipe must be passed
     * escaped; for example addTags("news,sports", ",") adds news and sports, and a tag already
     * present is kept once because the set ignores duplicates.
     */
    public void addTags(String tags, String splitter) {
        if (tags == null) {
            return;
        }
        // The set is created only on the first call with non-null input, with an initial capacity
        // of 8.
        if (this.tags == null) {
            this.tags = new HashSet<String>(8);
        }

        String[] tag = tags.split(splitter);

        Collections.addAll(this.tags, tag);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * SuppressLint silences the lint warning about calling toLowerCase without an explicit Locale.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"appid\":").append("\"")
                .append((getAppId() == null ? "" : getAppId())).append("\"");

        builder.append(",\"deviceid\":").append("\"")
                .append((getDeviceId() == null ? "" : getDeviceId()))
                .append("\"");

        builder.append(",\"alias\":").append("\"")
                .append((getAlias() == null ? "" : getAlias())).append("\"");

        // osType must be set before toString is called, since name() is invoked on it without a
        // null check; ANDROID is written as android.
        builder.append(",\"ostype\":").append("\"")
                .append(getOsType().name().toLowerCase()).append("\"");

        builder.append(",\"tags\":").append(formatTags(getTags()));

        builder.append(",\"token\":").append("\"")
                .append((getToken() == null ? "" : getToken())).append("\"");

        builder.append(",\"registration_id\":").append("\"")
                .append((getRegistrationId() == null ? "" : getRegistrationId())).append("\"");

        builder.append(",\"report_type\":").append("\"")
                .append((getReportType() == null ? "" : getReportType())).append("\"");
        builder.append("}");

        return builder.toString();
    }

    private String formatTags(HashSet<String> tags) {
        if (tags == null) {
            return "[]";
        }

        int index = 0;

        StringBuilder builder = new StringBuilder();

        builder.append("[");
        // Tags are written without quotes and in HashSet iteration order, so a set holding a and b
        // may come out as [a,b] or [b,a].
        for (String tag : this.tags) {
            if (index != 0) {
                builder.append(",");
            }
            builder.append(tag);
            index++;
        }
        builder.append("]");
        return builder.toString();
    }

    public enum OsType {
        /**
         * IOS
         */
        IOS,
        /**
         * MIUI
         */
        MIUI, ANDROID

    }

}

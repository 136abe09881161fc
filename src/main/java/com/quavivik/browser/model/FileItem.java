/*
 * Holds one file node passed between script and native code as a JsRequest. Gson maps the JSON
 * keys name, path and type onto the fields, and the getters and setters read and replace them with
 * no checks.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

/**
 * Description: js module model to save file node
 */
public class FileItem implements JsRequest {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    /**
     * file name
     */
    @SerializedName("name")
    private String name;

    /**
     * file path
     */
    @SerializedName("path")
    private String path;

    /**
     * file type
     */
    @SerializedName("type")
    private int type = TYPE_0;

    public String getName() {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Any int is stored here; nothing limits the value to the three constants above.
     */
    public void setType(int type)
    {
        this.type = type;
    }
}

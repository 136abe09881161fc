/*
 * Gson model of the sideshow ad reply. status and message back BaseApiModel's code and message, 0
 * is the success code, and data parses into a list of DspAdEntity.Data.Ad.
 */
package com.quavivik.dsp.ad.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiModel;

import java.io.Serializable;
import java.util.List;

public class AdResponse extends BaseApiModel implements Serializable
{
    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    /**
     * Stays null when the reply has no data key, since no list is created here.
     */
    @SerializedName("data")
    private List<DspAdEntity.Data.Ad> items;

    public List<DspAdEntity.Data.Ad> getItems()
    {
        return items;
    }

    public void setItems(List<DspAdEntity.Data.Ad> items)
    {
        this.items = items;
    }

    @Override
    public int getCode()
    {
        return status;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public void setCode(int status)
    {
        this.status = status;
    }

    @Override
    public void setMessage(String message)
    {
        this.message = message;
    }

    /**
     * status defaults to 0, so a reply without a status key reports the success code from getCode.
     */
    @Override
    public int getSuccessCode()
    {
        return 0;
    }
}

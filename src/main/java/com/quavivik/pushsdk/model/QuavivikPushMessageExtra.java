/*
 * Parcelable type with no fields: both parcel methods are empty, so nothing is written to or read
 * from the parcel and CREATOR always yields an empty instance.
 */
package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * hold the notification extra information
 */
public class QuavivikPushMessageExtra extends ParcelConversionable {
    public static final Parcelable.Creator<QuavivikPushMessageExtra> CREATOR = new Parcelable.Creator<QuavivikPushMessageExtra>() {

        @Override
        public QuavivikPushMessageExtra createFromParcel(Parcel source) {
            return new QuavivikPushMessageExtra(source);
        }

        @Override
        public QuavivikPushMessageExtra[] newArray(int size) {
            return new QuavivikPushMessageExtra[size];
        }
    };

    public QuavivikPushMessageExtra() {

    }

    /**
     * The base constructor calls readFromParcel, which consumes no bytes here, so the parcel
     * position is left unchanged.
     */
    public QuavivikPushMessageExtra(Parcel source) {
        super(source);
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void readFromParcel(Parcel source) {

    }

}

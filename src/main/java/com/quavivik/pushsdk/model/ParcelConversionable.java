package com.quavivik.pushsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class of parcelable models.
 *
 */
public abstract class ParcelConversionable implements Parcelable {

    public static final int STATUS_FAILED = 0;

    public static final int STATUS_OK = 1;

    public ParcelConversionable() {

    }

    /**
     * @param parcel parcel
     */
    public ParcelConversionable(Parcel parcel) {
        // This runs before the subclass field initializers. Values set here could be overwritten
        // by those initializers.
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0x00;
    }

    @Override
    public abstract void writeToParcel(Parcel dest, int flags);

    /**
     * get property from parcel
     *
     * @param source source
     */
    public abstract void readFromParcel(Parcel source);
}

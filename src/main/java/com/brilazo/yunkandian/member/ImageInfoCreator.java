/*
 * Rebuilds ImageInfo objects through their Parcel constructor and allocates typed arrays when the
 * Parcelable framework asks for them.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageInfoCreator implements Parcelable.Creator<ImageInfo> {
    @Override
    public ImageInfo createFromParcel(Parcel in) {
        return new ImageInfo(in);
    }

    @Override
    public ImageInfo[] newArray(int size) {
        return new ImageInfo[size];
    }
}

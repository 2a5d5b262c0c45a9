/*
 * Rebuilds ClassInfo objects through their protected Parcel constructor and allocates typed arrays
 * when the Parcelable framework asks for them.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

final class ClassInfoCreator implements Parcelable.Creator<ClassInfo> {
    @Override
    public ClassInfo createFromParcel(Parcel in) {
        return new ClassInfo(in);
    }

    @Override
    public ClassInfo[] newArray(int size) {
        return new ClassInfo[size];
    }
}

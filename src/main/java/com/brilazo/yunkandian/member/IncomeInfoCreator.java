/*
 * Rebuilds IncomeInfo objects through their protected Parcel constructor and allocates typed
 * arrays when the Parcelable framework asks for them.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

final class IncomeInfoCreator implements Parcelable.Creator<IncomeInfo> {
    @Override
    public IncomeInfo createFromParcel(Parcel source) {
        return new IncomeInfo(source);
    }

    @Override
    public IncomeInfo[] newArray(int size) {
        return new IncomeInfo[size];
    }
}

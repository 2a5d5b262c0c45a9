/*
 * Rebuilds AccountInfo objects from a Parcel through their protected Parcel constructor, and
 * allocates typed arrays for the Parcelable framework.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountInfoCreator implements Parcelable.Creator<AccountInfo> {
    @Override
    public AccountInfo createFromParcel(Parcel in) {
        return new AccountInfo(in);
    }

    @Override
    public AccountInfo[] newArray(int size) {
        return new AccountInfo[size];
    }
}

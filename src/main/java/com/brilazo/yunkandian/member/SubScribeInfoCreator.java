/*
 * Parcelable creator for SubScribeInfo that rebuilds an instance through its Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;

final class SubScribeInfoCreator implements android.os.Parcelable.Creator<SubScribeInfo> {
	@Override
	public SubScribeInfo createFromParcel(Parcel source) {
		SubScribeInfo info = new SubScribeInfo(source);
		return info;
	}

	@Override
	public SubScribeInfo[] newArray(int size) {
		return new SubScribeInfo[size];
	}
}

/*
 * Parcelable creator that rebuilds ProfitInfo through its Parcel constructor and allocates arrays
 * of the requested size.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;

final class ProfitInfoCreator implements android.os.Parcelable.Creator<ProfitInfo> {
	@Override
	public ProfitInfo createFromParcel(Parcel source) {
		ProfitInfo info = new ProfitInfo(source);
		return info;
	}

	@Override
	public ProfitInfo[] newArray(int size) {
		return new ProfitInfo[size];
	}
}

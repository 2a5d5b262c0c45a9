/*
 * Parcelable creator that rebuilds SlideInfo through its Parcel constructor and allocates arrays
 * of the requested size.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;

final class SlideInfoCreator implements android.os.Parcelable.Creator<SlideInfo> {
	@Override
	public SlideInfo createFromParcel(Parcel source) {
		SlideInfo info = new SlideInfo(source);
		return info;
	}

	@Override
	public SlideInfo[] newArray(int size) {
		return new SlideInfo[size];
	}
}

/*
 * Parcelable creator that rebuilds NewsInfo through its Parcel constructor and allocates arrays of
 * the requested size.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;

final class NewsInfoCreator implements android.os.Parcelable.Creator<NewsInfo> {
	@Override
	public NewsInfo createFromParcel(Parcel source) {
		NewsInfo info = new NewsInfo(source);
		return info;
	}

	@Override
	public NewsInfo[] newArray(int size) {
		return new NewsInfo[size];
	}
}

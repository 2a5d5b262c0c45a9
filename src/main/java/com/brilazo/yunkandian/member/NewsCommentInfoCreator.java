/*
 * Parcelable creator for NewsCommentInfo that rebuilds an instance by passing the Parcel to its
 * Parcel constructor and allocates typed arrays.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;

final class NewsCommentInfoCreator implements android.os.Parcelable.Creator<NewsCommentInfo> {
	@Override
	public NewsCommentInfo createFromParcel(Parcel source) {
		NewsCommentInfo info = new NewsCommentInfo(source);
		return info;
	}

	@Override
	public NewsCommentInfo[] newArray(int size) {
		return new NewsCommentInfo[size];
	}
}

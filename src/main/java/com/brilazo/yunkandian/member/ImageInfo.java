package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of an article or picture news, from the detail's "img" array. width and height are
 * filled from the JSON and corrected once the file is downloaded; tall marks images taller than
 * the screen.
 */
public class ImageInfo implements Parcelable {
    public String id;
    public String src;
    public String alt;
    public int width;
    public int height;
    public boolean gif;
    public boolean tall;
    public boolean loaded;

    public ImageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(src);
        dest.writeString(alt);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte(gif ? (byte) 1 : (byte) 0);
        dest.writeByte(tall ? (byte) 1 : (byte) 0);
        dest.writeByte(loaded ? (byte) 1 : (byte) 0);
    }

    protected ImageInfo(Parcel in) {
        id = in.readString();
        src = in.readString();
        alt = in.readString();
        width = in.readInt();
        height = in.readInt();
        gif = in.readByte() != 0;
        tall = in.readByte() != 0;
        loaded = in.readByte() != 0;
    }

    public static final Creator<ImageInfo> CREATOR = new ImageInfoCreator();
}

/*
 * Pairs a display name with an integer code, created through create or restored from a Parcel via
 * the shared ClassInfoCreator.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassInfo implements Parcelable {
    public String name;
    public int code;

    public ClassInfo() {
    }

    public static ClassInfo create(String name, int code) {
        ClassInfo classInfo = new ClassInfo();
        classInfo.name = name;
        classInfo.code = code;
        return classInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Code goes before name; the Parcel constructor reads them in this order, since parcel
        // values carry no keys.
        dest.writeInt(code);
        dest.writeString(name);
    }

    protected ClassInfo(Parcel in) {
        code = in.readInt();
        name = in.readString();
    }

    public static final Creator<ClassInfo> CREATOR = new ClassInfoCreator();
}

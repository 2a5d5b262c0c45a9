package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of the earnings ranks and of the friends' rewards: a user with an amount or count (value)
 * and a second count.
 */
public class ProfitInfo implements Parcelable {
    public String avatar;
    public String name;
    public String value;
    public int count;

    public ProfitInfo() {
    }

    /**
     * name is required; avatar, value and count are optional.
     */
    public static ProfitInfo fromJson(JSONObject json) throws JSONException {
        ProfitInfo info = new ProfitInfo();
        info.name = json.getString("name");
        if (!json.isNull("avatar")) {
            info.avatar = json.getString("avatar");
        }
        if (!json.isNull("value")) {
            info.value = json.getString("value");
        }
        if (!json.isNull("count")) {
            info.count = json.getInt("count");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeInt(count);
    }

    protected ProfitInfo(Parcel in) {
        avatar = in.readString();
        name = in.readString();
        value = in.readString();
        count = in.readInt();
    }

    public static final Creator<ProfitInfo> CREATOR = new ProfitInfoCreator();
}

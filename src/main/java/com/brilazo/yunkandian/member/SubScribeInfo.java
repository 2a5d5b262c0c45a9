package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A publisher that can be subscribed to. The subscribe state is local only: subscribed is set
 * from the sub table, which holds exactly the subscribed publishers.
 */
public class SubScribeInfo implements Parcelable {
    public String id;
    public String name;
    public String account;
    public String thumb;
    public String description;
    /**
     * Number of followers, as text.
     */
    public String num;
    public String count;
    public String cartId;
    public boolean subscribed;

    public SubScribeInfo() {
    }

    /**
     * id, name and icon are required; icon may be relative, callers prefix it. The other keys are
     * optional.
     */
    public static SubScribeInfo fromJson(JSONObject json) throws JSONException {
        SubScribeInfo info = new SubScribeInfo();
        info.id = json.getString("id");
        info.name = json.getString("name");
        info.thumb = json.getString("icon");
        if (!json.isNull("account")) {
            info.account = json.getString("account");
        }
        if (!json.isNull("description")) {
            info.description = json.getString("description");
        }
        if (!json.isNull("num")) {
            info.num = json.getString("num");
        }
        if (!json.isNull("count")) {
            info.count = json.getString("count");
        }
        return info;
    }

    /**
     * Search results carry the same publisher objects as the category lists.
     */
    public static SubScribeInfo parse(JSONObject json) throws JSONException {
        return fromJson(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(account);
        dest.writeString(thumb);
        dest.writeString(description);
        dest.writeString(num);
        dest.writeString(count);
        dest.writeString(cartId);
        dest.writeByte(subscribed ? (byte) 1 : (byte) 0);
    }

    protected SubScribeInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        account = in.readString();
        thumb = in.readString();
        description = in.readString();
        num = in.readString();
        count = in.readString();
        cartId = in.readString();
        subscribed = in.readByte() != 0;
    }

    public static final Creator<SubScribeInfo> CREATOR = new SubScribeInfoCreator();
}

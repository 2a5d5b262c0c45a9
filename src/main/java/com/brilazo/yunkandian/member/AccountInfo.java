package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable account record. writeToParcel and the Parcel constructor must keep the same field
 * order, or every later field reads shifted data.
 */
public class AccountInfo implements Parcelable {
    public String bid;
    public String userId;
    public String payee;
    public String account;
    public String remark;
    public String target;
    public boolean enabled;
    public boolean empty;
    public long addTime;
    public long lastTime;

    public AccountInfo() {
    }

    /**
     * The "empty" key is required. When it is true, every other field keeps its default (null,
     * false, 0). The other keys are read only when it is false. remark and target are never set
     * here.
     */
    public static AccountInfo fromJson(JSONObject json) throws JSONException {
        AccountInfo account = new AccountInfo();
        account.empty = json.getBoolean("empty");
        if (!account.empty) {
            account.bid = json.getString("id");
            account.userId = json.getString("uid");
            account.payee = json.getString("payee");
            account.account = json.getString("account");
            // Only status exactly 1 counts as enabled; any other value gives false.
            account.enabled = json.getInt("status") == 1;
            account.addTime = json.getLong("addtime");
            account.lastTime = json.getLong("lasttime");
        }
        return account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // remark, empty and target come after lastTime here; the constructor reads them in the
        // same order.
        dest.writeString(bid);
        dest.writeString(userId);
        dest.writeString(payee);
        dest.writeString(account);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeLong(addTime);
        dest.writeLong(lastTime);
        dest.writeString(remark);
        dest.writeByte(empty ? (byte) 1 : (byte) 0);
        dest.writeString(target);
    }

    protected AccountInfo(Parcel in) {
        bid = in.readString();
        userId = in.readString();
        payee = in.readString();
        account = in.readString();
        enabled = in.readByte() != 0;
        addTime = in.readLong();
        lastTime = in.readLong();
        remark = in.readString();
        empty = in.readByte() != 0 ;
        target = in.readString();
    }

    public static final Creator<AccountInfo> CREATOR = new AccountInfoCreator();
}

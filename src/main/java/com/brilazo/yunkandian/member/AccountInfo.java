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
    public String accountId;
    public String userId;
    public String payee;
    public String account;
    public String remark;
    public String note;
    public boolean enabled;
    public boolean verified;
    public long addTime;
    public long lastTime;

    public AccountInfo() {
    }

    /**
     * The "empty" key is required. When it is true, every field keeps its default (null, false,
     * 0). The other keys are read only when it is false. remark, note and verified are never set
     * here.
     */
    public static AccountInfo fromJson(JSONObject json) throws JSONException {
        AccountInfo account = new AccountInfo();
        if (!json.getBoolean("empty")) {
            account.accountId = json.getString("id");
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
        // remark, verified and note come after lastTime here; the constructor reads them in the
        // same order.
        dest.writeString(accountId);
        dest.writeString(userId);
        dest.writeString(payee);
        dest.writeString(account);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeLong(addTime);
        dest.writeLong(lastTime);
        dest.writeString(remark);
        dest.writeByte(verified ? (byte) 1 : (byte) 0);
        dest.writeString(note);
    }

    protected AccountInfo(Parcel in) {
        accountId = in.readString();
        userId = in.readString();
        payee = in.readString();
        account = in.readString();
        enabled = in.readByte() != 0;
        addTime = in.readLong();
        lastTime = in.readLong();
        remark = in.readString();
        verified = in.readByte() != 0 ;
        note = in.readString();
    }

    public static final Creator<AccountInfo> CREATOR = new AccountInfoCreator();
}

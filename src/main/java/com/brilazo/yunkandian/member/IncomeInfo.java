/*
 * Holds one income or withdrawal record, filled from one of two JSON shapes or restored from a
 * Parcel. fromJson reads an income entry, fixes status at 2 and turns the numeric type into a
 * label through typeToText. fromWithdrawJson maps a withdrawal's status word onto the same integer
 * scale and keeps its remark in comment, not remark. Fields a parser does not read stay null or 0.
 * writeToParcel and the Parcel constructor must list the twelve fields in one order.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.brilazo.yunkandian.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeInfo implements Parcelable {
    public String time;
    public String amount;
    public int status;
    public String remark;
    public String id;
    public String uid;
    public String flow;
    public String parentId;
    public String superiorMark;
    public String typeName;
    public String target;
    public String comment;

    public IncomeInfo() {
    }

    public static IncomeInfo fromJson(JSONObject object) throws JSONException {
        IncomeInfo income = new IncomeInfo();

        income.id = object.getString("id");
        income.uid = object.getString("uid");
        // Income entries carry no status key; 2 is the value fromWithdrawJson gives a processed
        // withdrawal.
        income.status = 2;

        income.flow = object.getString("flow");
        income.amount = object.getString("amount");
        income.remark = object.getString("remark");
        // Only the text from CommonUtils.formatTime is kept; the raw long is not stored anywhere.
        income.time = CommonUtils.formatTime(object.getLong("time"), true);
        income.parentId = object.getString("parent_id");
        income.superiorMark = object.getString("superior_mark");
        // Only the label survives, so a type of 9 and a type of 0 both end up as the same fallback
        // text.
        income.typeName = typeToText(object.getInt("type"));

        return income;
    }

    //1： 分享阅读   2：签到  3：下线  4： 提现
    public static String typeToText(int type) {
        // Fallback for any code other than 1 to 4.
        String result = "其他";
        switch (type) {
            case 1:
                result = "分享阅读奖励";
                break;
            case 2:
                result = "签到奖励";
                break;
            case 3:
                result = "下线奖励";
                break;
            case 4:
                result = "提现";
                break;
        }
        return result;
    }

    /**
     * Parses a withdrawal record.
     *
     * @param json status is one of pending, processing, processed, canceled, failed
     */
    public static IncomeInfo fromWithdrawJson(JSONObject json) throws JSONException {
        IncomeInfo income = new IncomeInfo();
        income.id = json.getString("id");
        income.target = json.getString("target");
        String status = json.getString("status");
        // Matching is case-sensitive: "Pending" reaches the final else and gets 3.
        if ("pending".equals(status)) {
            income.status = 6;
        } else if ("processing".equals(status)) {
            income.status = 3;
        } else if ("processed".equals(status)) {
            income.status = 2;
        } else if ("canceled".equals(status)) {
            income.status = 4;
        } else if ("failed".equals(status)) {
            income.status = 5;
        } else {
            // Unknown words share 3 with processing, so the two cannot be told apart afterwards.
            income.status = 3;
        }
        income.amount = json.getString("amount");
        // Stored as the server gives it, unformatted, unlike the time text fromJson builds.
        income.time = json.getString("addtime");
        // isNull is true for an absent key as well as JSON null, so either leaves comment null
        // instead of throwing.
        if (!json.isNull("remark")) {
            income.comment = json.getString("remark");
        }
        return income;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(amount);
        dest.writeInt(status);
        dest.writeString(remark);
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(flow);
        dest.writeString(parentId);
        dest.writeString(superiorMark);
        dest.writeString(typeName);
        dest.writeString(target);
        dest.writeString(comment);
    }

    protected IncomeInfo(Parcel in) {
        time = in.readString();
        amount = in.readString();
        status = in.readInt();
        remark = in.readString();
        id = in.readString();
        uid = in.readString();
        flow = in.readString();
        parentId = in.readString();
        superiorMark = in.readString();
        typeName = in.readString();
        target = in.readString();
        comment = in.readString();
    }

    public static final Creator<IncomeInfo> CREATOR = new IncomeInfoCreator();
}

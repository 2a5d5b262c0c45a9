package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner slide. type holds the client codes from mapShowType: 9 and 19 article, 16 picture news,
 * 17 topic, 18 web page.
 */
public class SlideInfo implements Parcelable {
    public String id;
    public String title;
    public String imageUrl;
    public String description;
    public String url;
    public int type;
    public boolean enabled;

    public SlideInfo() {
    }

    /**
     * Maps the server showtype of a banner topic to the slide type: 2 picture news, 3 web link,
     * 4 built-in article, 5 topic; anything else is a normal article.
     */
    public static int mapShowType(int serverTypeCode) {
        int slideType = 9;
        switch (serverTypeCode) {
            case 2:
                slideType = 16;
                break;
            case 3:
                slideType = 18;
                break;
            case 4:
                slideType = 19;
                break;
            case 5:
                slideType = 17;
                break;
        }
        return slideType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
    }

    protected SlideInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        description = in.readString();
        url = in.readString();
        type = in.readInt();
        enabled = in.readByte() != 0;
    }

    public static final Creator<SlideInfo> CREATOR = new SlideInfoCreator();
}

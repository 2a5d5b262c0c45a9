/*
 * Models one news list item and builds it from several server JSON shapes: a minimal entry, a
 * channel feed entry resolved against an image base URL, a search hit, and a recommend or
 * favourite entry. Each parser fills only the fields its shape carries and leaves the rest at
 * null, false or 0. Each also derives showType differently: fromJson and fromJsonWithBase go
 * through mapShowType, fromRecommendJson only tells code 2 from the rest, and fromSearchJson picks
 * 4 or 9 by whether a thumb exists. Items travel between components through a Parcel whose field
 * order writeToParcel and the constructor share.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.DateUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfo implements Parcelable {
    public String id;
    public String thumb;
    public String title;
    public int readCount;
    public int shareCount;
    public int score;
    public int rank;
    public String extra;
    public boolean read;
    public boolean isFavorite;
    public long timeMillis;
    public String prize;
    public int typeCode;
    public ArrayList<String> thumbs;
    public int showType;
    public String description;
    public String timeText;
    public long time;
    public boolean isParent;
    public boolean isPromotion;
    public int commentNum;
    public String source;
    public boolean isBigPic;
    public boolean allowComment;
    public String url;

    public NewsInfo() {

    }

    /**
     * Map server channel news type code to client definition
     */
    public static int mapShowType(int serverTypeCode) {
        // Default for every server code not listed: 1, 0 or 9 all give 4, while 3 gives 34.
        int clientShowType = 4;
        switch (serverTypeCode) {
            case 2:
                clientShowType = 16;
                break;
            case 3:
                clientShowType = 34;
                break;
            case 4:
                clientShowType = 5;
                break;
            case 5:
                clientShowType = 35;
                break;
        }
        return clientShowType;
    }

    /**
     * Copies only image, id and title; every other field keeps its default, so showType is 0.
     */
    public static NewsInfo fromSlide(SlideInfo slide) {
        NewsInfo news = new NewsInfo();
        news.thumb = slide.imageUrl;
        news.id = slide.id;
        news.title = slide.title;
        return news;
    }

    /**
     * Only id and title are required; thumb, url and counts are never read, and allowComment stays
     * false when "allow_comment" is absent.
     */
    public static NewsInfo fromJson(JSONObject json) throws JSONException {
        NewsInfo news = new NewsInfo();

        news.id = json.getString("id");
        news.title = json.getString("title");
        if (!json.isNull("time")) {
            news.time = json.getLong("time");
            news.timeText = DateUtil.formatTime(news.time, true);
        }
        if (!json.isNull("showtype")) {
            int serverTypeCode = json.getInt("showtype");
            news.showType = mapShowType(serverTypeCode);
        }
        if (!json.isNull("allow_comment")) {
            news.allowComment = json.getInt("allow_comment") == 1;
        }
        return news;
    }

    public static NewsInfo fromJsonWithBase(JSONObject json, String httpBase) throws JSONException {
        NewsInfo news = new NewsInfo();

        // 4 is the fallback when "showtype" is absent or null; mapShowType also returns 4 for
        // unlisted codes.
        news.showType = 4;
        if (!json.isNull("showtype")) {
            int serverTypeCode = json.getInt("showtype");
            news.showType = mapShowType(serverTypeCode);
        }
        news.isPromotion = (json.getInt("ispromotion") == 1);
        // A parentid of -1 marks a parent item; any other value, including 0, leaves isParent
        // false.
        news.isParent = (json.getInt("parentid") == -1);
        if (!json.isNull("allow_comment")) {
            news.allowComment = (json.getInt("allow_comment") == 1);
        } else {
            // Comments default to allowed here, whereas the other parsers leave allowComment false
            // when the key is absent.
            news.allowComment = true;
        }
        if (news.showType == 4) {
            // For showType 4 "isbigpic" is required; the default branch below reads it again with
            // the same result.
            news.isBigPic = (json.getInt("isbigpic") == 1);
        }
        // Only 16 gets special thumb handling; 4, 5, 34 and 35 all take the default branch.
        switch (news.showType) {
            case 16:
                // optJSONArray returns null when "thumb" is a plain string, which sends the item
                // down the single big picture path below.
                JSONArray thumb = json.optJSONArray("thumb");
                if (thumb != null) {
                    news.thumbs = new ArrayList<>();
                    for (int i = 0; i < thumb.length(); i++) {
                        String ths = thumb.getString(i);
                        // Only relative paths get the base prefixed: with base B, "a.jpg" becomes
                        // B + "a.jpg", while a value containing "http" is kept as is.
                        if (!ths.contains("http")) {
                            ths = httpBase + ths;
                        }
                        news.thumbs.add(ths);
                    }
                    // The first entry also becomes the single thumb; an empty array leaves thumbs
                    // null, as a stored item has it.
                    if (!news.thumbs.isEmpty()) {
                        news.thumb = news.thumbs.get(0);
                    } else {
                        news.thumbs = null;
                    }
                    news.isBigPic = false;
                } else {
                    news.isBigPic = true;
                    // Also reached when "thumb" is absent, in which case getString throws
                    // JSONException.
                    String th = json.getString("thumb");
                    if (!th.contains("http")) {
                        th = httpBase + th;
                    }
                    news.thumb = th;
                }
                if (!json.isNull("description")) {
                    news.description = json.getString("description");
                }
                break;
            default:
                // A missing or null thumb becomes empty text, which the showType 4 check below
                // turns into 9.
                String th = json.isNull("thumb") ? "" : json.getString("thumb");
                // Unlike case 16, the base is prefixed to every non-empty value without checking
                // for "http".
                news.thumb = TextUtils.isEmpty(th) ? "" : httpBase + th;
                // prize and isbigpic are required on this path.
                news.prize = json.getString("prize");
                news.isBigPic = (json.getInt("isbigpic") == 1);
                break;
        }

        // Only 4 is downgraded: an item of type 5, 34 or 35 keeps its type even with an empty
        // thumb.
        if (news.showType == 4) {
            if (TextUtils.isEmpty(news.thumb)) {
                news.showType = 9;
            }
        }

        if (!json.isNull("source")) {
            news.source = json.getString("source");
        }

        // These keys are required for every shape; a missing one throws JSONException and the
        // partly filled item is never returned.
        news.url = json.getString("url");
        news.title = json.getString("title");
        news.shareCount = json.getInt("share_amount");
        news.readCount = json.getInt("read_amount");
        if (!json.isNull("addtime")) {
            news.time = json.getLong("addtime");
            news.timeText = DateUtil.formatTime(news.time, true);
        }
        if (!json.isNull("comment_num")) {
            news.commentNum = json.getInt("comment_num");
        }
        news.id = json.getString("id");

        return news;
    }

    public static NewsInfo fromSearchJson(JSONObject json, String httpBase) throws JSONException {
        NewsInfo news = new NewsInfo();

        // An empty or null thumb leaves thumb null, which selects showType 9 below.
        if (!json.isNull("thumb") && json.getString("thumb").length() > 0) {
            String th = json.getString("thumb");
            if (!th.contains("http")) {
                news.thumb = httpBase + th;
            } else {
                news.thumb = th;
            }
        }
        news.title = json.getString("title");
        news.id = json.getString("id");
        if (!json.isNull("read_amount")) {
            news.readCount = json.getInt("read_amount");
        }
        if (!json.isNull("prize")) {
            news.prize = json.getString("prize");
        }
        if (!json.isNull("addtime")) {
            news.time = json.getLong("addtime");
            // Uses CommonUtils.formatDateTime, not the DateUtil.formatTime the other parsers call.
            news.timeText = CommonUtils.formatDateTime(news.time, true);
        }
        if (TextUtils.isEmpty(news.thumb)) {
            news.showType = 9;
        } else {
            news.showType = 4;
        }

        if (!json.isNull("allow_comment")) {
            news.allowComment = json.getInt("allow_comment") == 1;
        }

        return news;
    }

    /**
     * Favourite lists have the shape fromRecommendJson reads.
     */
    public static NewsInfo fromJson(JSONObject json, String httpBase) throws JSONException {
        // The second argument selects the "aid"-keyed shape, unlike fromJson(JSONObject), which
        // reads "id".
        return fromRecommendJson(json, httpBase);
    }

    public static NewsInfo fromRecommendJson(JSONObject json, String httpBase) throws JSONException {
        NewsInfo news = new NewsInfo();
        // id, addtime, title, description and showtype are all required here.
        news.id = json.getString("aid");
        news.time = json.getLong("addtime");
        news.timeText = DateUtil.formatTime(news.time, true);
        news.title = json.getString("title");
        news.description = json.getString("description");
        int serverTypeCode = json.getInt("showtype");
        news.showType = 4;
        // mapShowType is not used: code 2 gives 16 and every other code, 3 included, gives 4.
        if (serverTypeCode == 2) {
            news.showType = 16;
        }

        if (news.showType == 16) {
            news.isBigPic = (json.getInt("isbigpic") == 1);

            // Several pictures are expected as a "thumb" array; thumb itself stays null on this
            // path, unlike fromJsonWithBase, which copies the first entry into it.
            if (!news.isBigPic) {
                news.thumbs = new ArrayList<>();
                JSONArray thumbs = json.getJSONArray("thumb");

                for (int j = 0; j < thumbs.length(); j++) {
                    // The base is prefixed without an "http" check here.
                    String ths = httpBase + thumbs.getString(j);
                    news.thumbs.add(ths);
                }
            } else { //only 1 big picture
                String thumb = json.getString("thumb");
                news.thumb = httpBase + thumb;
            }
        } else {
            // Empty thumb is kept with showType 4; this parser never switches to 9.
            news.thumb = "";
        }

        if (!json.isNull("allow_comment")) {
            news.allowComment = json.getInt("allow_comment") == 1;
        }

        return news;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeInt(readCount);
        dest.writeInt(shareCount);
        dest.writeInt(score);
        dest.writeInt(rank);
        dest.writeString(extra);
        dest.writeByte(read ? (byte) 1 : (byte) 0);
        dest.writeByte(isFavorite ? (byte) 1 : (byte) 0);
        dest.writeLong(timeMillis);
        dest.writeString(prize);
        dest.writeInt(typeCode);
        // A null thumbs list is written as a null marker and createStringArrayList returns null
        // for it, keeping the null-versus-empty distinction fromJsonWithBase sets up.
        dest.writeStringList(thumbs);
        dest.writeInt(showType);
        dest.writeString(description);
        dest.writeString(timeText);
        dest.writeLong(time);
        dest.writeByte(isParent ? (byte) 1 : (byte) 0);
        dest.writeByte(isPromotion ? (byte) 1 : (byte) 0);
        dest.writeInt(commentNum);
        dest.writeString(source);
        dest.writeByte(isBigPic ? (byte) 1 : (byte) 0);
        dest.writeByte(allowComment ? (byte) 1 : (byte) 0);
        dest.writeString(url);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a field added to one must be added
     * at the same place in the other.
     */
    protected NewsInfo(Parcel in) {
        id = in.readString();
        thumb = in.readString();
        title = in.readString();
        readCount = in.readInt();
        shareCount = in.readInt();
        score = in.readInt();
        rank = in.readInt();
        extra = in.readString();
        read = in.readByte() != 0;
        isFavorite = in.readByte() != 0;
        timeMillis = in.readLong();
        prize = in.readString();
        typeCode = in.readInt();
        thumbs = in.createStringArrayList();
        showType = in.readInt();
        description = in.readString();
        timeText = in.readString();
        time = in.readLong();
        isParent = in.readByte() != 0;
        isPromotion = in.readByte() != 0;
        commentNum = in.readInt();
        source = in.readString();
        isBigPic = in.readByte() != 0;
        allowComment = in.readByte() != 0;
        url = in.readString();
    }

    public static final Creator<NewsInfo> CREATOR = new NewsInfoCreator();
}

/*
 * Models a news or topic comment that is parsed from one of two JSON shapes, passed between
 * components as a Parcel and laid out for a threaded list. fromJson reads a news comment with vote
 * counts and collapsed blank lines; fromTopicJson reads a topic entry whose ID fields may be
 * absent. flatten expands nested replies into one ordered list and sets isLast and hasReplies on
 * the comments it walks. writeToParcel and the Parcel constructor share one field order, with
 * replies and quotes nested through this class's own CREATOR.
 */
package com.brilazo.yunkandian.member;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentInfo implements Parcelable {
    public String icon;
    public long addTime;
    public String nickname;
    public String content;
    public String topic;
    public String id;
    public String uid;
    public String sourceName;
    public int level;
    public boolean isReply;
    public boolean isDeleted;
    public long topicId;
    public long commentId;
    public long replyId;

    /**
     * vote count of support
     */
    public int support;
    /**
     * vote count of opposition
     */
    public int opposition;
    /**
     * @see FeedSort
     */
    public int sortType;
    public int replyCount;
    /**
     * Stays null unless a caller sets it; neither parser fills it, and flatten skips comments
     * whose list is null or empty.
     */
    public ArrayList<NewsCommentInfo> replies = null;
    public boolean isTop;

    //for comment list item use
    public boolean isVisible;
    public int replyLevel;
    public int childCount;
    public int index;
    public boolean isLast;
    public boolean hasReplies;
    public String reason;

    public boolean hasImage;
    public ArrayList<ImageInfo> images;
    public ArrayList<ImageInfo> largeImages;
    public int imageCount;
    public ArrayList<NewsCommentInfo> quotes;

    public String topicTitle;
    public String gid;

    public NewsCommentInfo() {
    }

    /**
     * sortType stores a FeedSort ordinal, so reordering FeedSort constants changes what stored and
     * parcelled values mean. The "case" name must match a constant exactly, or FeedSort.defaults
     * is used. All other keys read here are required.
     */
    public static NewsCommentInfo fromJson(JSONObject json, boolean isTopComment) throws JSONException {
        NewsCommentInfo comment = new NewsCommentInfo();
        // Read first, so a missing "case" key throws before any other field is parsed.
        String commentCase = json.getString("case");
        String commentContent;
        try {
            comment.sortType = FeedSort.valueOf(commentCase).ordinal();
        } catch (IllegalArgumentException ex) {
            comment.sortType = FeedSort.defaults.ordinal();
        }
        comment.commentId = json.getLong("cmtid");
        comment.replyId = json.getLong("replyid");
        comment.support = json.getInt("support");
        comment.opposition = json.getInt("opposition");
        commentContent = json.getString("content");
        // Runs of four or more newlines are cut to three before storing; fromTopicJson keeps
        // content untouched.
        comment.content = trimBlankLines(commentContent);
        comment.nickname = json.getString("nickname");
        comment.icon = json.getString("icon");
        comment.addTime = json.getLong("addtime");
        // isTop comes from the caller, not the JSON.
        comment.isTop = isTopComment;
        comment.id = json.getString("id");
        comment.uid = json.getString("uid");
        comment.replyCount = json.getInt("reply");
        return comment;
    }

    public static String trimBlankLines(String commentContent) {
        // Each pass turns one four-newline run into three and recurses, so five newlines take two
        // passes: 5 to 4, then 4 to 3. A null argument throws NullPointerException.
        if (commentContent.contains("\n\n\n\n")) {
            return trimBlankLines(commentContent.replace("\n\n\n\n", "\n\n\n"));
        }
        return commentContent;
    }

    /**
     * Returns a new list and leaves the input list unchanged, but the comments in it and their
     * reply lists are changed through the flags set below.
     */
    public static ArrayList flatten(ArrayList<NewsCommentInfo> comments) {
        ArrayList<NewsCommentInfo> result = new ArrayList<>();
        result.addAll(comments);
        // result grows while this loop runs, so inserted replies are visited too and their own
        // replies expand depth-first. For [A, D] where A has replies B, C and B has reply E: A
        // gives [A, B, C, D], then B gives [A, B, E, C, D].
        for (int i = 0; i < result.size(); i++) {
            NewsCommentInfo comment = result.get(i);
            if (comment.replies != null && !comment.replies.isEmpty()) {
                int lastPos = comment.replies.size() - 1;
                NewsCommentInfo last = comment.replies.get(lastPos);
                // Only the final reply of each list is marked; earlier replies keep their existing
                // isLast value.
                last.isLast =  true;
                comment.hasReplies = true;
                comment.replies.set(lastPos, last);
                // Inserting right after the parent keeps each thread contiguous ahead of the next
                // sibling.
                result.addAll(i + 1, comment.replies);
            }
        }
        return result;
    }

    /**
     * Unlike fromJson, only id, tid, icon, nickname, content and addtime are required; cmtid,
     * replyid, uid and gid are read only when present and not null.
     */
    public static NewsCommentInfo fromTopicJson(JSONObject json, boolean isTopComment) throws JSONException {
        NewsCommentInfo comment = new NewsCommentInfo();
        comment.id = json.getString("id");
        comment.topicId = json.getLong("tid");
        // Top comments carry no topic title; all others must have a "topic" key, whose value goes
        // to topicTitle, not topic.
        if (!isTopComment) {
            comment.topicTitle = json.getString("topic");
        } else {
            comment.isTop = true;
        }
        comment.icon = json.getString("icon");
        comment.nickname = json.getString("nickname");
        comment.content = json.getString("content");
        comment.addTime = json.getLong("addtime");
        // isNull covers both an absent key and JSON null, leaving the ID at 0 or null.
        if (!json.isNull("cmtid")) {
            comment.commentId = json.getLong("cmtid");
        }
        if (!json.isNull("replyid")) {
            comment.replyId = json.getLong("replyid");
        }
        if (!json.isNull("uid")) {
            comment.uid = json.getString("uid");
        }
        if (!json.isNull("gid")) {
            comment.gid = json.getString("gid");
        }

        return comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeLong(addTime);
        dest.writeString(nickname);
        dest.writeString(content);
        dest.writeString(topic);
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(sourceName);
        dest.writeInt(level);
        dest.writeByte(isReply ? (byte) 1 : (byte) 0);
        dest.writeByte(isDeleted ? (byte) 1 : (byte) 0);
        dest.writeLong(topicId);
        dest.writeLong(commentId);
        dest.writeLong(replyId);
        dest.writeInt(support);
        dest.writeInt(opposition);
        dest.writeInt(sortType);
        dest.writeInt(replyCount);
        // replies, images, largeImages and quotes may be null; writeTypedList writes a null marker
        // and createTypedArrayList returns null for it.
        dest.writeTypedList(replies);
        dest.writeByte(isTop ? (byte) 1 : (byte) 0);
        dest.writeInt(this.replyLevel);
        dest.writeInt(this.childCount);
        dest.writeInt(this.index);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasReplies ? (byte) 1 : (byte) 0);
        dest.writeString(this.reason);
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasImage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.largeImages);
        dest.writeInt(this.imageCount);
        dest.writeTypedList(this.quotes);
        dest.writeString(this.topicTitle);
        dest.writeString(this.gid);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
     * at the same position in both.
     */
    protected NewsCommentInfo(Parcel in) {
        icon = in.readString();
        addTime = in.readLong();
        nickname = in.readString();
        content = in.readString();
        topic = in.readString();
        id = in.readString();
        uid = in.readString();
        sourceName = in.readString();
        level = in.readInt();
        isReply = in.readByte() != 0;
        isDeleted = in.readByte() != 0;
        topicId = in.readLong();
        commentId = in.readLong();
        replyId = in.readLong();
        support = in.readInt();
        opposition = in.readInt();
        sortType = in.readInt();
        replyCount = in.readInt();
        // Nested replies and quotes are rebuilt recursively through this class's own CREATOR.
        replies = in.createTypedArrayList(CREATOR);
        isTop = in.readByte() != 0;
        this.replyLevel = in.readInt();
        this.childCount = in.readInt();
        this.index = in.readInt();
        this.isLast = in.readByte() != 0 ;
        this.hasReplies = in.readByte() != 0;
        this.reason = in.readString();
        this.isVisible = in.readByte() != 0;
        this.hasImage = in.readByte() != 0;
        this.images = in.createTypedArrayList(ImageInfo.CREATOR);
        this.largeImages = in.createTypedArrayList(ImageInfo.CREATOR);
        this.imageCount = in.readInt();
        this.quotes = in.createTypedArrayList(CREATOR);
        this.topicTitle = in.readString();
        this.gid = in.readString();
    }

    public static final Creator<NewsCommentInfo> CREATOR = new NewsCommentInfoCreator();
}

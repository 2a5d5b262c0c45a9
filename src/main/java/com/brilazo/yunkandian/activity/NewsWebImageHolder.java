package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.member.ImageInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Parsed article fields. imageList starts as an empty list rather than null; images is the same
 * list, typed.
 */
public class NewsWebImageHolder {

    public long newsId;
    public String author;
    public String dateText;
    public String title;
    public String sourceName;
    public String url;
    public JSONObject jsonData;
    public String html;
    public ArrayList imageList;
    public ArrayList<ImageInfo> images;

    public NewsWebImageHolder(final NewsWebActivity activity) {
        this.activity = activity;
        images=new ArrayList<ImageInfo>();
        imageList=images;
    }
    public ImageInfo newImageInfo(){
        return new ImageInfo();
    }
    final NewsWebActivity activity;
}

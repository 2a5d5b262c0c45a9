/*
 * Maps news tag names to numeric tag ids and list positions, and keeps the user's tag history as
 * one comma-separated string in the private "_list_info" preferences under "_his". loadHistory
 * splits that string and keeps the entries CommonUtils.isValidTag accepts. It falls back to the
 * first six defaultTags when nothing usable is stored. saveHistory writes the string it is given
 * unchanged, so callers must pass the list already joined with commas.
 */
package com.brilazo.yunkandian.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brilazo.yunkandian.util.CommonUtils;

import java.util.ArrayList;

public class NewsTagUtil {

	public static String[] allTags = {"推荐","娱乐","养生", "笑话","爆图","科技","社会","体育","情感","宠物","国内财经"};
	public static String[] defaultTags = {"推荐","养生","生活","育儿","鸡汤","时事","科普","女性","笑话","手机"};

	public static int getTagId(String tagName) {
		// Unknown, null or empty names fall through to 10000, the same id as "推荐"; for example,
		// "养生" gives 10003.
		int tagId = 10000;
		if(!TextUtils.isEmpty(tagName)) {
			if("推荐".equals(tagName)) {
				tagId = 10000;
			} else if("育儿".equals(tagName)) {
				tagId = 10014;
			} else if("养生".equals(tagName)) {
				tagId = 10003;
			} else if("笑话".equals(tagName)) {
				tagId = 10004;
			} else if("鸡汤".equals(tagName)) {
				tagId = 10015;
			} else if("时事".equals(tagName)) {
				tagId = 10016;
			} else if("科普".equals(tagName)) {
				tagId = 10017;
			} else if("女性".equals(tagName)) {
				tagId = 10019;
			} else if("手机".equals(tagName)) {
				tagId = 10009;
			} else if("生活".equals(tagName)) {
				tagId = 10013;
			}
		}
		return tagId;
	}

	public static int getTagIndex(String tagName) {
		// Unmatched names, including "推荐", keep 1, which "鸡汤" also returns.
		int index = 1;
		if("育儿".equals(tagName)) {
			index = 5;
		} else if("养生".equals(tagName)) {
			index = 2;
		} else if("笑话".equals(tagName)) {
			index = 8;
		} else if("鸡汤".equals(tagName)) {
			index = 1;
		} else if("时事".equals(tagName)) {
			index = 3;
		} else if("科普".equals(tagName)) {
			index = 6;
		} else if("女性".equals(tagName)) {
			index = 7;
		} else if("手机".equals(tagName)) {
			index = 9;
		} else if("生活".equals(tagName)) {
			index = 4;
		}
		return index;
	}
	
	private static ArrayList defaultHistory(){
		ArrayList list = new ArrayList();
		// Assumes defaultTags has at least six entries.
		for (int i = 0; i < 6; i++) {
			String tag =defaultTags[i]; 
			list.add(tag);
		}
		return list;
	}

	public static ArrayList loadHistory(Context context){
		ArrayList list = new ArrayList();
		SharedPreferences prefs = context.getSharedPreferences("_list_info",Context.MODE_PRIVATE);
		String historyTags = prefs.getString("_his", "");
		// A stored string with no comma, such as a single saved tag, is treated like an empty one
		// and replaced by the defaults.
		if (!TextUtils.isEmpty(historyTags)&&historyTags.contains(",")) {
			String[] histories= historyTags.split(",");
			try{
				for(String tag:histories){
					if (histories!= null && histories.length > 0&&CommonUtils.isValidTag(tag)) {
						list.add(tag);
					}
				}
				if (list.isEmpty()) {
					list=defaultHistory();
				}
			}catch(Exception e){
				e.printStackTrace();
				list = defaultHistory();
			}
		} else {
			list=defaultHistory();
		}
		return list;
	}
	
	public static void saveHistory(String tag,Context context){
		SharedPreferences prefs = context.getSharedPreferences("_list_info",Context.MODE_PRIVATE);
		prefs.edit().putString("_his", tag).apply();
	}
	
}

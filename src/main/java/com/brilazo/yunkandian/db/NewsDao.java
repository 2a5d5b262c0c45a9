/*
 * Stores and reads the app's local SQLite data: cached news pages, slides, favorites,
 * subscriptions, tag-keyed news records, per-URL last-visit times and per-URL cached content.
 * Callers share one instance from getInstance, and every data method serializes on the lock
 * monitor, either directly or, for clearListCache, through clearHistory. Each method opens a
 * database from DatabaseHelper and runs raw SQL or ContentValues inserts and updates. Most close
 * the cursor and database in a finally block through closeResources, and exceptions are printed
 * and swallowed, so callers get empty lists, null, false or 0 instead. readNewsInfo and
 * toContentValues map NewsInfo to news-table rows and back, while favorites use their own thumb
 * encoding, written by saveFavorite and read by getFavoriteNews.
 */
package com.brilazo.yunkandian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.member.HistoryEntry;
import com.brilazo.yunkandian.member.NewsInfo;
import com.brilazo.yunkandian.member.SlideInfo;
import com.brilazo.yunkandian.member.SubScribeInfo;
import com.brilazo.yunkandian.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsDao {

	private DatabaseHelper			dbHelper;
	/**
	 * Lazily created by getInstance and kept for the life of the process.
	 */
	private static NewsDao			instance	= null;
	private Context					context;
	/**
	 * Zero-length array used only as a monitor, so no two data methods of the shared instance run
	 * at once.
	 */
	private byte[]					lock		= new byte[0];
	/**
	 * Log tag; saveTaggedNews and getTaggedNews have a parameter with the same name, so they log
	 * through this.tag.
	 */
	private String					tag			= this.getClass().getSimpleName();

    /**
     * Package-private, so code outside the package obtains the shared object through getInstance.
     */
    NewsDao(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * Only the context from the first call builds the DatabaseHelper; context arguments on later
	 * calls are ignored.
	 */
	public static synchronized NewsDao getInstance(Context context) {
		if (instance == null) {
			instance = new NewsDao(context);
		}
		return instance;
	}

	/**
	 * Maps the row the cursor is positioned on, so the caller must have moved it first.
	 * getColumnIndexOrThrow throws if a column is absent, which ends the caller's whole loop in
	 * its catch block. ORIGIN is written by toContentValues but not read here, so info.source
	 * keeps its default after a reload.
	 */
	private NewsInfo readNewsInfo(Cursor cursor) {
		NewsInfo info = new NewsInfo();
		info.id = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.INFO_ID));
		info.rank = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.INDEX_TYPE));
		info.title = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.TITLE));
		info.prize = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.PRICE));
		info.readCount= cursor.getInt(
				cursor.getColumnIndexOrThrow(DatabaseHelper.READ_COUNT));
		info.shareCount= cursor.getInt(
				cursor.getColumnIndexOrThrow(DatabaseHelper.FORWARD_COUNT));
		info.typeCode= cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.PAGE));
		info.read= cursor.getInt(
				cursor.getColumnIndexOrThrow(DatabaseHelper.READ_STATE)) == 1;
		info.allowComment= cursor.getInt(
				cursor.getColumnIndexOrThrow(DatabaseHelper.IS_ALLOW_COMMENT)) == 1;
		info.isBigPic= cursor.getInt(
				cursor.getColumnIndexOrThrow(DatabaseHelper.IS_BIG_PIC)) == 1;
		info.isPromotion= cursor.getInt(
				cursor.getColumnIndexOrThrow(DatabaseHelper.IS_EXPEND)) == 1;
		info.isParent= cursor.getInt(
				cursor.getColumnIndexOrThrow(DatabaseHelper.IS_SPECIAL)) == 1;
		info.showType= cursor.getInt(
				cursor.getColumnIndexOrThrow(DatabaseHelper.NEWS_TYPE));
		info.url= cursor.getString(
				cursor.getColumnIndexOrThrow(DatabaseHelper.WEB_URL));
		String thumbs= cursor.getString(
				cursor.getColumnIndexOrThrow(DatabaseHelper.THUMB));
		// For showType 16, THUMB holds URLs joined by semicolons: "a.jpg;b.jpg" gives thumbs
		// [a.jpg, b.jpg] and thumb a.jpg. An empty or null value leaves both fields unset.
		if (info.showType == 16) {
			if (!TextUtils.isEmpty(thumbs)) {
				String[] str = thumbs.split(";");
				info.thumbs = new ArrayList<>();
				for (String s : str) {
					info.thumbs.add(s);
				}
				info.thumb = info.thumbs.get(0);
			}
		} else {
			// Every other showType stores a single image URL as-is.
			info.thumb = thumbs;
		}
		info.time = cursor.getLong(
				cursor.getColumnIndexOrThrow(DatabaseHelper.TIME));
		// Uses the true formatting flag, while getFavoriteNews passes false for its entries.
		info.timeText = DateUtil.formatTime(info.time, true);
		info.description = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.DESC));
 		return info;
	}

	/**
	 * Null-tolerant, so callers with no cursor or no database yet can pass null. The cursor is
	 * closed before its database.
	 */
	private void closeResources(Cursor cursor, SQLiteDatabase db) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Mirror of readNewsInfo: the same columns and the same semicolon encoding, so the two must
	 * change together.
	 */
	private ContentValues toContentValues(NewsInfo info) {
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.INFO_ID, info.id);
		values.put(DatabaseHelper.TITLE, info.title);
		String thumbs = "";
		// Joins thumbs without a trailing separator: [a, b, c] becomes "a;b;c". A null list stores
		// an empty string.
		if (info.showType == 16) {
			if (info.thumbs != null) {
				for (int i = 0; i < info.thumbs.size(); i++) {
					if (i >= info.thumbs.size() - 1)
						thumbs += info.thumbs.get(i);
					else
						thumbs += info.thumbs.get(i) + ";";
				}
			}
		} else {
			thumbs = info.thumb;
		}
		values.put(DatabaseHelper.THUMB, thumbs);
		values.put(DatabaseHelper.FORWARD_COUNT, info.shareCount);
		values.put(DatabaseHelper.READ_COUNT, info.readCount);
		values.put(DatabaseHelper.INFO_ID, info.id);
		values.put(DatabaseHelper.INDEX_TYPE, info.rank);
		values.put(DatabaseHelper.PAGE, info.typeCode);
		values.put(DatabaseHelper.READ_STATE, info.read ? 1 : 0);
		values.put(DatabaseHelper.IS_ALLOW_COMMENT, info.allowComment ? 1 : 0);
		values.put(DatabaseHelper.IS_BIG_PIC, info.isBigPic ? 1 : 0);
		values.put(DatabaseHelper.IS_EXPEND, info.isPromotion ? 1 : 0);
		values.put(DatabaseHelper.IS_SPECIAL, info.isParent ? 1 : 0);
		values.put(DatabaseHelper.NEWS_TYPE, info.showType);
		values.put(DatabaseHelper.WEB_URL, info.url);
		values.put(DatabaseHelper.DESC, info.description);
		values.put(DatabaseHelper.ORIGIN, info.source);
		values.put(DatabaseHelper.TIME, info.time);
		return values;
	}

	/**
	 * 获取所有的轮播图
	 * 
	 * @return
	 */
	public ArrayList getAllSlides() {
		// Returns every slide row in storage order. If an exception occurs, the list holds only
		// the rows read before it.
		synchronized (lock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			ArrayList list = new ArrayList();
			try {
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery("select * from " + DatabaseHelper.TABLE_SLIDE, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						SlideInfo info = new SlideInfo();
						info.id = cursor.getString(
								cursor.getColumnIndexOrThrow(DatabaseHelper.INFO_ID));
						info.type = cursor.getInt(
								cursor.getColumnIndexOrThrow(DatabaseHelper.NEWS_TYPE));
						info.url = cursor.getString(
								cursor.getColumnIndexOrThrow(DatabaseHelper.WEB_URL));
						info.title = cursor.getString(
								cursor.getColumnIndexOrThrow(DatabaseHelper.TITLE));
						info.imageUrl = cursor.getString(
								cursor.getColumnIndexOrThrow(DatabaseHelper.THUMB));
						int extendFlag = cursor.getInt(
								cursor.getColumnIndexOrThrow(DatabaseHelper.IS_EXTEND));
						// Only a stored 1 enables a slide; any other value, including 0, reads as
						// disabled.
						info.enabled = extendFlag == 1 ? true : false;
						list.add(info);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(tag, "tree this is exception:ssssss:" + e.toString());
			} finally {
				closeResources(cursor, db);
			}
			return list;
		}
	}

	/**
	 * 分页获取指定分类的news item
	 * 
	 * @param num
	 *            偏移量
	 * @param type
	 *            新闻分类
	 * @return
	 */
	public ArrayList getNewsPage(int type, int num) {
		// One page of at most 80 rows whose INDEX_TYPE equals type, ordered by id and skipping num
		// rows. With num 80, for example, it returns rows 81 to 160. Both values are bound as
		// strings.
		synchronized (lock) {
			Cursor cursor = null;
			ArrayList list = new ArrayList();
			// INDEX_TYPE is the column that readNewsInfo loads into info.rank and toContentValues
			// writes from it.
			String sql = "select *from " + DatabaseHelper.TABLE_NEWS
					+ " where " + DatabaseHelper.INDEX_TYPE + " =? ORDER BY id ASC" + " LIMIT 80" + " OFFSET " + "?";
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[]{"" + type, "" + num});
				if (cursor != null) {
					while (cursor.moveToNext()) {
						NewsInfo info = readNewsInfo(cursor);
						list.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
			return list;
		}
	}

	/**
	 * 获取收藏的新闻
	 * @param type 偏移量
	 * @param isFav 是否获取带图片的收藏
	 * @return
	 */
	public ArrayList getFavoriteNews(int type , boolean isFav) {
		// The parameter named type is the row offset and is concatenated into the SQL. Only rows
		// with WEB_IS_FAV 1 are returned. isFav true selects STATE above 0, the entries
		// saveFavorite stored with images; false selects STATE 0.
		synchronized (lock) {
			Cursor cursor = null;
			ArrayList list = new ArrayList();

			String sql = "select *from " + DatabaseHelper.TABLE_FAV+" where "+DatabaseHelper.WEB_IS_FAV+" = "+1 +" and "
					+DatabaseHelper.STATE +(isFav?" >0":" = 0")+ "  ORDER BY id ASC"
					+" LIMIT 80" + " OFFSET " +type;
			Log.i(tag, "tree get fav sql:"+sql);
			SQLiteDatabase db = null;
			try {
				 db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						NewsInfo info = new NewsInfo();
						info.id
								= cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.INFO_ID));
						info.title
								= cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.TITLE));
						info.time
								= cursor.getLong(cursor.getColumnIndexOrThrow(DatabaseHelper.TIME));
						// A stored time of 0 is replaced with the current time before it is
						// formatted.
						if (info.time==0){
							info.time =System.currentTimeMillis();
						}
						info.timeText =DateUtil.formatTime(info.time,false);
						String thumbs = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.THUMB));
						int state= cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.STATE));
						// Every favorite starts as showType 36 and becomes 16 only when isFav is
						// true and THUMB is non-empty.
						info.showType =36;
						if(isFav&&!TextUtils.isEmpty(thumbs)) {
							// STATE 2 rows store one image URL, as saveFavorite writes it for
							// big-picture items.
							if(state==2) {
								info.thumb=thumbs;
								info.showType =16;
                                info.isBigPic = true;
							}else{
							try {
								// Other image rows store a JSON array of URLs. If parsing fails,
								// showType stays 36, and thumbs stays null or is only partly
								// filled.
								JSONArray array = new JSONArray(thumbs);
								info.thumbs = new ArrayList<>();
								for (int i = 0; i < array.length(); i++) {
									String url = array.getString(i);
									info.thumbs.add(url);
								}
								info.showType =16;
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e(tag, "tree ====:"+e.toString());
							}
						}
						}
						list.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
			return list;
		}
	}

	/**
	 * 根据新闻type，删除所有新闻
	 * 
	 * @param type
	 */
	public void deleteNewsByType(int type) {
		// Deletes every news row whose INDEX_TYPE equals type, the same statement that
		// removeNewsByType runs.
		synchronized (lock) {
			SQLiteDatabase db = null;
			String sql = "delete from " + DatabaseHelper.TABLE_NEWS + " where "
					+ DatabaseHelper.INDEX_TYPE + " =?";
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql, new String[]{"" + type});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}
		}
	}

	/**
	 * 更新新闻状态
	 * 
	 * @param info
	 */
	public void updateNewsFlag(NewsInfo info) {
		// Changes only READ_STATE. The existence check matches on INFO_ID alone, so the update
		// touches every row with that id, whatever its INDEX_TYPE. An unknown id changes nothing.
		synchronized (lock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(DatabaseHelper.READ_STATE, info.read ? 1 : 0);
				String select_sql = "select " + DatabaseHelper.INFO_ID + " from " + DatabaseHelper.TABLE_NEWS
						+ " where " + DatabaseHelper.INFO_ID + " =?";
				cursor = db.rawQuery(select_sql, new String[]{"" + info.id});
				if (cursor != null && cursor.getCount() > 0) {
					db.update(DatabaseHelper.TABLE_NEWS, values, DatabaseHelper.INFO_ID + " = ? ", new String[]{"" + info.id});
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(tag, "tree this is exception:ssssss");
			} finally {
				closeResources(cursor, db);
			}
		}

	}

	/**
	 * 收藏新闻
	 * 
	 * @param info
	 */
	public void saveFavorite(NewsInfo info, boolean isFav) {
		// Creates or updates the favorite row for info.id.
		synchronized (lock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				String select_sql = "select *from " + DatabaseHelper.TABLE_FAV + " where "+DatabaseHelper.INFO_ID+" = ?";
				cursor = db.rawQuery(select_sql, new String[]{String.valueOf(info.id)});
				// An existing row gets a new favorite flag and a recomputed STATE; THUMB is not
				// rewritten. IS_SYNC is reset to 0 so getUnsyncedNews reports the change. TIME is
				// refreshed only when favoriting.
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put(DatabaseHelper.WEB_IS_FAV, isFav ? 1 : 0);
					values.put(DatabaseHelper.IS_SYNC, 0);
					if(isFav) {
						values.put(DatabaseHelper.TIME, System.currentTimeMillis());
					}
					int state=0;
					if(info.showType== 16){
						state =info.isBigPic?2:1;
					}
					values.put(DatabaseHelper.STATE, state);
					db.update(DatabaseHelper.TABLE_FAV, values, DatabaseHelper.INFO_ID + " = ?", new String[]{String.valueOf(info.id)});
				}else{
					ContentValues values = new ContentValues();
					values.put(DatabaseHelper.INFO_ID, info.id);
					values.put(DatabaseHelper.TIME, info.time);
					values.put(DatabaseHelper.TITLE,info.title);
					// This later put replaces the TIME value set from info.time, so new rows
					// always record the insertion time.
					values.put(DatabaseHelper.TIME, System.currentTimeMillis());
					int state=0;
                    // STATE tells getFavoriteNews how to read THUMB: 2 means a single big-picture
                    // URL, 1 means a JSON array, and 0 means no image.
                    if(info.showType==16){
                        if(info.isBigPic){
                            state=2;
                            values.put(DatabaseHelper.THUMB,info.thumb);
                        } else if(info.thumbs!= null && !info.thumbs.isEmpty()) {
                      // Builds a JSON array by hand: thumbs [a, b] first gives ["a","b", and the
                      // trailing comma is then replaced. URLs are not escaped.
                      state = 1;
                      StringBuffer sb = new StringBuffer();
                      sb.append("[");
                      for (String pic : info.thumbs) {
                          sb.append("\"" + pic + "\",");
                      }
                      sb.replace(sb.length() - 1, sb.length(), "");
                      sb.append("]");
                      values.put(DatabaseHelper.THUMB, sb.toString());

                        }
                    }
					values.put(DatabaseHelper.STATE, state);
					values.put(DatabaseHelper.WEB_IS_FAV,isFav ?1:0);
					db.insert(DatabaseHelper.TABLE_FAV, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
		}

	}

	/**
	 * 保存订阅信息
	 * 
	 * @param info
	 */
	public void saveSubscribe(SubScribeInfo info) {
		// Acts as a toggle: it inserts the subscription when no row has info.id and deletes it
		// otherwise. Calling it twice with the same id leaves no row.
		synchronized (lock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				String select_sql = "select *from " + DatabaseHelper.TABLE_SUB + " where " + DatabaseHelper.INFO_ID + " =?";
				cursor = db.rawQuery(select_sql, new String[]{info.id + ""});
				if (cursor == null || cursor.getCount() == 0) {
					ContentValues values = new ContentValues();
					values.put(DatabaseHelper.INFO_ID, info.id);
					values.put(DatabaseHelper.TITLE, info.name);
					values.put(DatabaseHelper.DESC, info.description);
					values.put(DatabaseHelper.THUMB, info.thumb);
					values.put(DatabaseHelper.CART_ID,info.cartId);
					values.put(DatabaseHelper.ACCOUNT, info.account);
					values.put(DatabaseHelper.COUNT, info.count);
					db.insert(DatabaseHelper.TABLE_SUB, null, values);
				} else if (cursor != null && cursor.getCount() > 0) {
					db.delete(DatabaseHelper.TABLE_SUB, DatabaseHelper.INFO_ID
							+ " =?", new String[]{info.id + ""});
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}

		}
	}

	/**
	 * 设置上次访问的时间
	 * 
	 * @param url
	 * @param time
	 */
	public void saveLastTime(String url, long time) {
		// Update-or-insert of the last-visit time keyed by URL, which getLastTime reads back and
		// clearHistory removes.
		synchronized (lock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				String sql = "select *from " + DatabaseHelper.TABLE_CACHE
						+ " where " + DatabaseHelper.URL + " =?";
				cursor = db.rawQuery(sql, new String[]{url});
				ContentValues values = new ContentValues();
				values.put(DatabaseHelper.URL, url);
				values.put(DatabaseHelper.TIME, time);
				if (cursor != null && cursor.getCount() > 0) {
					Logger.info(tag, "tree this is 存在记录");
					db.update(DatabaseHelper.TABLE_CACHE, values, DatabaseHelper.URL + " =?", new String[]{url});
				} else {
					db.insert(DatabaseHelper.TABLE_CACHE, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
		}
	}

	/**
	 * Update-or-insert of cached content keyed by WEB_URL, which getKeyValue reads, deleteKeyValue
	 * removes one at a time and clearDetailCache removes entirely.
	 */
	public void saveKeyValue(String url, String content) {
		synchronized (lock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "select *from " + DatabaseHelper.TABLE_WEB_TEMP
						+ " where " + DatabaseHelper.WEB_URL + " = ?";
				cursor = db.rawQuery(sql, new String[]{url});
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put(DatabaseHelper.WEB_URL, url);
					values.put(DatabaseHelper.WEB_CONTENT, content);
					db.update(DatabaseHelper.TABLE_WEB_TEMP, values,
							DatabaseHelper.WEB_URL + " = ?", new String[]{url});
				} else {
					ContentValues values = new ContentValues();
					values.put(DatabaseHelper.WEB_URL, url);
					values.put(DatabaseHelper.WEB_CONTENT, content);
					db.insert(DatabaseHelper.TABLE_WEB_TEMP, null, values);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
		}

	}

	/**
	 * 保存轮播news
	 * 
	 * @param list
	 */
	public void saveSlides(ArrayList list) {
		// Replaces the whole slide table. Every row is deleted first, then each SlideInfo is
		// inserted, with no transaction.
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "delete from " + DatabaseHelper.TABLE_SLIDE;
				db.execSQL(sql);

				// Elements must be SlideInfo. Any other element throws ClassCastException, which
				// is caught after the earlier rows are already inserted.
				for (int i = 0; i < list.size(); i++) {
					SlideInfo info = (SlideInfo) list.get(i);
					ContentValues values = new ContentValues();
					values.put(DatabaseHelper.INFO_ID, info.id);
					values.put(DatabaseHelper.TITLE, info.title);
					values.put(DatabaseHelper.NEWS_TYPE, info.type);
					values.put(DatabaseHelper.WEB_URL, info.url);
					values.put(DatabaseHelper.THUMB, info.imageUrl);
					values.put(DatabaseHelper.IS_EXTEND, info.enabled ? 1 : 0);
					db.insert(DatabaseHelper.TABLE_SLIDE, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(tag, "tree this is exception:ssssss:" + e.toString());
			} finally {
				closeResources(null, db);
			}
		}

	}

	/**
	 * 保存新闻列表
	 * 
	 * @param list
	 */
	public void saveNewsList(List list, int type, int num) {
		// First phase: removes from the caller's list, through Iterator.remove, every item already
		// stored under the same id with INDEX_TYPE equal to num, so the caller's list is changed.
		// Second phase: inserts the remaining items in one transaction. A list that does not
		// support remove throws, and nothing is inserted.
		synchronized (lock) {
			SQLiteDatabase db = null;
			long start = System.currentTimeMillis();
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				Iterator it = list.iterator();
				String sql = "select " + DatabaseHelper.INFO_ID + " from " + DatabaseHelper.TABLE_NEWS
						+ " where " + DatabaseHelper.INFO_ID + " =? and " + DatabaseHelper.INDEX_TYPE + " =? ";
				// flag is computed from type but not used afterwards.
				int flag = type > 1 ? type - 1 : 0;
				while (it.hasNext()) {
					NewsInfo info = (NewsInfo) it.next();
					// The duplicate check binds num against INDEX_TYPE, while the inserted rows
					// take INDEX_TYPE from info.rank through toContentValues.
					cursor = db.rawQuery(sql, new String[]{String.valueOf(info.id),String.valueOf(num)});
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
                        it.remove();
					}
					cursor.close();
				}
				db.beginTransaction();
				for (int j = 0; j < list.size(); j++) {
					NewsInfo info = (NewsInfo) list.get(j);
					ContentValues values = toContentValues(info);
					db.insert(DatabaseHelper.TABLE_NEWS, null, values);
				}
				// Marked successful only after every insert, so endTransaction in finally commits
				// all rows or, after an exception, rolls them all back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					// An exception before beginTransaction leaves no transaction open, so
					// endTransaction is called only when one exists.
					if (db.inTransaction()) {
						db.endTransaction();
					}
					closeResources(cursor, db);
				}
			}
			long end = System.currentTimeMillis();
			Logger.info(tag, "tree this is saveNewsInfo eat time:" + (end - start));
		}
	}

	/**
	 * 保存已读新闻的相关信息
	 * 
	 * @param list
	 * @param tag
	 */
	public void saveTaggedNews(List list, String tag) {
		// Same two phases as saveNewsList, keyed by id and tag in the TABLE_READ table. Items
		// already recorded for this tag are removed from the caller's list, and the rest are
		// inserted in one transaction with the tag in TOKEN_KEY.
		synchronized (lock) {
			SQLiteDatabase db = null;
			long start = System.currentTimeMillis();
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				Iterator it = list.iterator();
				String sql = "select " + DatabaseHelper.INFO_ID + " from " + DatabaseHelper.TABLE_READ
						+ " where " + DatabaseHelper.INFO_ID + " =? and " + DatabaseHelper.TOKEN_KEY + " =?";
				// Logs under the literal "tag", not the tag field.
				Logger.verbose("tag", "tree this is sql:" + sql);
				while (it.hasNext()) {
					NewsInfo info = (NewsInfo) it.next();
					cursor = db.rawQuery(sql, new String[]{String.valueOf(info.id),tag});
					if (cursor != null && cursor.getCount() > 0) {
						it.remove();
						Logger.info(this.tag, "tree this is 数据存在重复的");
					}
					if (cursor != null) {
						cursor.close();
					}
				}
				db.beginTransaction();
				for (int j = 0; j < list.size(); j++) {
					NewsInfo info = (NewsInfo) list.get(j);
					ContentValues values = new ContentValues();
					values.put(DatabaseHelper.INFO_ID, info.id);
					values.put(DatabaseHelper.TITLE, info.title);
					values.put(DatabaseHelper.PAGE, info.typeCode);
					values.put(DatabaseHelper.TOKEN_KEY, tag);
					values.put(DatabaseHelper.NEWS_TYPE, info.showType);
					values.put(DatabaseHelper.TIME, info.time);
					db.insert(DatabaseHelper.TABLE_READ, null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					if (db.inTransaction()) {
						db.endTransaction();
					}
					closeResources(cursor, db);
				}
			}
			long end = System.currentTimeMillis();
			Logger.info(this.tag, "tree this is saveNewsInfo eat time:" + (end - start));
		}
	}

	/**
	 * 对应的新闻是否收藏
	 * 
	 * @param id
	 * @return
	 */
	public boolean isFavorite(String id) {
		// True only when a row exists for id and its WEB_IS_FAV is 1; if several rows match, the
		// first is used. Only the cursor is passed to closeResources here.
		synchronized (lock) {
			boolean isFav = false;
			Cursor cursor = null;
			String sql = "select " + DatabaseHelper.WEB_IS_FAV + " from " + DatabaseHelper.TABLE_FAV + " where "
					+ DatabaseHelper.INFO_ID + " = ?";
			try {
				cursor = dbHelper.getReadableDatabase().rawQuery(sql, new String[]{id});
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					int result = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.WEB_IS_FAV));
					isFav = result == 1 ? true : false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, null);
			}
			return isFav;
		}
	}

	/**
	 * 获取url对应的缓存html
	 * 
	 * @param url
	 * @return
	 */
	public HistoryEntry getKeyValue(String url) {
		// Returns null when no row matches or an exception occurs. The entry's id is the URL
		// itself and its value is the stored content. A null url throws inside the try and also
		// yields null.
		synchronized (lock) {
			Cursor cursor = null;
			String sql = "select *from " + DatabaseHelper.TABLE_WEB_TEMP
					+ " where " + DatabaseHelper.WEB_URL + " =?";
			SQLiteDatabase db = null;
			HistoryEntry entry = null;
			try {
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[]{url.toString()});
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						entry = new HistoryEntry();
						entry.id = cursor.getString(
								cursor.getColumnIndexOrThrow(DatabaseHelper.WEB_URL));
						entry.value = cursor.getString(
								cursor.getColumnIndexOrThrow(DatabaseHelper.WEB_CONTENT));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
			return entry;
		}
	}

	/**
	 * 获取所有的未同步的新闻
	 * 
	 * @return
	 */
	public ArrayList getUnsyncedNews() {
		// Selects favorites whose IS_SYNC is not 1. In SQL a NULL IS_SYNC makes the comparison
		// NULL, so such rows are not returned. Each NewsInfo carries only id and isFavorite, the
		// fields markNewsSynced checks.
		synchronized (lock) {
			Cursor cursor = null;
			ArrayList list = new ArrayList();
			String sql = "select *from " + DatabaseHelper.TABLE_FAV + " where " + DatabaseHelper.IS_SYNC + " !=1";
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						NewsInfo info = new NewsInfo();
						info.id = cursor.getString(
								cursor.getColumnIndexOrThrow(DatabaseHelper.INFO_ID));
						info.isFavorite = cursor.getInt(
								cursor.getColumnIndexOrThrow(DatabaseHelper.WEB_IS_FAV)) == 1 ? true : false;
						list.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
			return list;
		}
	}

	/**
	 * 根据新闻的type，清空新闻列表
	 * 
	 * @param index
	 */
	public void removeNewsByType(int index) {
		// Same delete as deleteNewsByType, with the index bound through String.valueOf.
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_NEWS
					+ " where " + DatabaseHelper.INDEX_TYPE + " =?";
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql, new String[]{String.valueOf(index)});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}
		}

	}

	/**
	 * 将收藏状态一致的记录标记为已同步
	 * 
	 * @param list
	 */
	public void markNewsSynced(ArrayList list) {
		// Marks a row synced only if its stored favorite flag still matches info.isFavorite. If a
		// user unfavorites an item after getUnsyncedNews returned it as 1, the row has flag 0 and
		// IS_SYNC 0 from saveFavorite, so it is not matched and stays unsynced.
		synchronized (lock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				Iterator it = list.iterator();
				while (it.hasNext()) {
					NewsInfo info = (NewsInfo) it.next();
					String select_sql = "select *from " + DatabaseHelper.TABLE_FAV
							+ " where " + DatabaseHelper.INFO_ID + " =? and " + DatabaseHelper.WEB_IS_FAV +" = "
							 + (info.isFavorite ? "1" : "0");
					db = dbHelper.getWritableDatabase();
					cursor = db.rawQuery(select_sql, new String[]{info.id});
					if (cursor != null && cursor.getCount() > 0) {
						ContentValues values = new ContentValues();
						values.put(DatabaseHelper.IS_SYNC, "1");
						db.update(DatabaseHelper.TABLE_FAV, values,
								DatabaseHelper.INFO_ID + " =?",
								new String[]{info.id});
					}
					if (cursor != null) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
		}

	}

	/**
	 * 获得对应token的新闻列表
	 * 
	 * @return
	 */
	public ArrayList getTaggedNews(String tag) {
		// Returns every TABLE_READ row stored under this tag by saveTaggedNews, with only the
		// fields that method writes.
		synchronized (lock) {
			Cursor cursor = null;
			ArrayList list = new ArrayList();
			String sql = "select *from " + DatabaseHelper.TABLE_READ + " where " + DatabaseHelper.TOKEN_KEY + " =?";
			Logger.verbose(this.tag, "tree this is sql:" + sql);
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery(sql, new String[]{tag});
				if (cursor != null) {
					while (cursor.moveToNext()) {
						NewsInfo info = new NewsInfo();
						info.id = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.INFO_ID));
						info.title = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.TITLE));
						info.time = cursor.getLong(cursor.getColumnIndexOrThrow(DatabaseHelper.TIME));
						info.typeCode = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.PAGE));
						info.showType = cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.NEWS_TYPE));
						info.timeText = DateUtil.formatTime(info.time,true);
						list.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
			return list;
		}

	}

	/**
	 * 清除已读新闻标记
	 */
	public void clearTaggedNews() {
		// Empties TABLE_READ for all tags at once.
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_READ;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}
		}
	}

	/**
	 * 清空新闻缓存
	 */
	public void clearNews() {
		// Same statement as clearNewsCache: it empties the news table for every INDEX_TYPE.
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_NEWS;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}

		}
	}

	/**
	 * 获取是否订阅
	 * 
	 * @param id
	 * @return
	 */
	public boolean isSubscribed(String id) {
		// True when any subscription row has this id, which is the state saveSubscribe toggles.
		synchronized (lock) {
			Cursor cursor = null;
			boolean isSub = false;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "select *from " + DatabaseHelper.TABLE_SUB
						+ " where " + DatabaseHelper.INFO_ID + " =?";
				cursor = db.rawQuery(sql, new String[]{id});
				if (cursor != null && cursor.getCount() > 0) {
					isSub = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
			return isSub;

		}
	}

	/**
	 * 获取订阅列表
	 * 
	 * @return
	 */
	public ArrayList getSubscribes(String id) {
		// The id "-1" returns every subscription, newest id first; any other value filters on
		// CART_ID. A null id throws inside the try and yields an empty list.
		synchronized (lock) {
			Cursor cursor = null;
			ArrayList list = new ArrayList();
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				String sql = id.equals("-1") ? "select *from " + DatabaseHelper.TABLE_SUB + " order by id DESC"
						: "select *from " + DatabaseHelper.TABLE_SUB + " where " + DatabaseHelper.CART_ID +" = ?";
				String[] args = id.equals("-1") ? null : new String[]{id};
				cursor = db.rawQuery(sql, args);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						SubScribeInfo info = new SubScribeInfo();
						info.id = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.INFO_ID));
						info.cartId = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.CART_ID));
						info.thumb = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.THUMB));
						info.description = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.DESC));
						info.name = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.TITLE));
						info.count = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COUNT));
						info.account = cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.ACCOUNT));
						// Being in the table is what marks an item subscribed, so every loaded
						// item is flagged true.
						info.subscribed = true;
						list.add(info);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
			return list;

		}
	}

	/**
	 * 清除浏览历史
	 */
	public void clearHistory() {
		// Empties the URL-to-time cache table, so getLastTime returns 0 for every URL afterwards.
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_CACHE;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}

		}
	}

	/**
	 * 清空收藏
	 */
	public void clearFavorites() {
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_FAV;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}

		}
	}

	/**
	 * 删除对应url的html
	 * 
	 * @param url
	 */
	public void deleteKeyValue(String url) {
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_WEB_TEMP
					+ " where " + DatabaseHelper.WEB_URL + " =?";
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql, new String[]{url});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}
		}

	}

	/**
	 * 获取url上次访问的时间
	 * 
	 * @param url
	 * @return
	 */
	public long getLastTime(String url) {
		// Returns 0 when no time is stored for url or the query fails, the same value clearHistory
		// leaves behind.
		synchronized (lock) {
			Cursor cursor = null;
			long lastTime = 0;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				String sql = "select " + DatabaseHelper.TIME + " from " + DatabaseHelper.TABLE_CACHE
						+ " where " + DatabaseHelper.URL + " = ?";
				cursor = db.rawQuery(sql, new String[]{url});
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					lastTime = cursor.getLong(
							cursor.getColumnIndexOrThrow(DatabaseHelper.TIME));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(cursor, db);
			}
			return lastTime;
		}

	}

	/**
	 * 清空本地缓存的html
	 */
	public void clearDetailCache() {
		// Removes all content stored by saveKeyValue, after which getKeyValue returns null for
		// every URL.
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_WEB_TEMP;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}
		}

	}

	/**
	 * 清空news缓存列表
	 */
	public void clearNewsCache() {
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_NEWS;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}

		}
	}

	/**
	 * 清空列表页的缓存时间（cache表），列表随后重新请求
	 */
	public void clearListCache() {
		// Clearing the visit times makes getLastTime report 0, and it takes the lock through
		// clearHistory.
		clearHistory();
	}

	/**
	 * 清空本地订阅列表（sub表）
	 */
	public void clearSubscribeCache() {
		// Removes every subscription, so isSubscribed returns false and getSubscribes returns an
		// empty list afterwards.
		synchronized (lock) {
			String sql = "delete from " + DatabaseHelper.TABLE_SUB;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeResources(null, db);
			}
		}
	}

}

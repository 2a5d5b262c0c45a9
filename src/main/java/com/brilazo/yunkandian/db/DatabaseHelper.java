/*
 * Defines the local SQLite schema as shared table and column name constants, with the CREATE and
 * DROP statements built from them, and opens the database through SQLiteOpenHelper. A first open
 * runs onCreate, which creates all eight tables. Opening an existing file with an older stored
 * version runs onUpgrade, which drops six tables and re-runs every CREATE statement. Other code
 * reuses the public name constants in its queries, so they must match the column names written
 * into the CREATE strings.
 */
package com.brilazo.yunkandian.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "data.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, for example
     * from 13 to 14, which empties every table that onUpgrade drops.
     */
    private static int DB_VERSION = 14;
    /**
     * Public column names shared with query code; changing a value changes the column in every
     * CREATE string that uses it, but an existing database keeps the old name until onUpgrade
     * recreates that table.
     */
    public static String INFO_ID = "info_id";
    public static String CART_ID = "cartid";
    public static String TITLE = "title";
    public static String THUMB = "thumb";
    public static String IS_BIG_THUMB = "is_big_thumb";
    public static String READ_COUNT = "read_count";
    public static String FORWARD_COUNT = "forward_count";
    public static String STATE = "state";
    public static String INDEX_TYPE = "index_type";
    public static String NEWS_TYPE = "news_type";
    public static String READ_STATE = "read_state";
    public static String PAGE = "page";
    public static String PRICE = "price";
    public static String IS_EXTEND = "isExtend";
    public static String TABLE_NEWS = "news";
    public static String WEB_CONTENT = "web_content";
    public static String WEB_IS_FAV = "web_is_fav";
    public static String IS_SYNC = "is_sync";

    public static String TIME = "_time";
    public static String TOKEN_KEY = "tokon_key";
    public static String URL = "_url";

    public static String INDEX = "_index";
    public static String VALUES = "_values";

    public static String DESC = "desc";
    public static String ACCOUNT = "account";
    public static String COUNT = "count";

    public static String IS_BIG_PIC = "isBigPic";
    public static String IS_ALLOW_COMMENT = "isAllowComment";
    public static String IS_SPECIAL = "isSpecial";
    public static String IS_EXPEND = "isExpend";
    public static String ORIGIN = "origin";
    public static String WEB_URL = "web_url";


    public static String TABLE_WEB_TEMP = "web_temp";

    public static String TABLE_CACHE = "cache";
    public static String TABLE_FAV = "fav";
    public static String TABLE_SIGN = "sign";
    public static String TABLE_READ = "read";
    public static String TABLE_SUB = "sub";
    public static String TABLE_SLIDE = "slide";

    /**
     * Columns that inserts leave out take their defaults, for example isAllowComment gets 1 and
     * news_type gets 4; id is assigned by AUTOINCREMENT.
     */
    private static String CREATE_TABLE_NEWS = "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + INFO_ID + "  INTEGER ," + TITLE + " TEXT," + THUMB + " TEXT," + READ_COUNT + " TEXT," + INDEX_TYPE + " INTEGER," + STATE + " INTEGER," + READ_STATE + " INTEGER," + PAGE + " INTEGER," + PRICE + " TEXT," + TIME + " INTEGER," + DESC + " TEXT," + IS_ALLOW_COMMENT + " INTEGER DEFAULT 1," + IS_BIG_PIC + " INTEGER DEFAULT 0 ," + IS_SPECIAL + " INTEGER DEFAULT 0, " + IS_EXPEND + " INTEGER DEFAULT 0," + ORIGIN + " TEXT," + WEB_URL + " TEXT," + NEWS_TYPE + " INTEGER  DEFAULT 4 ," + FORWARD_COUNT + " TEXT)";

    private static String CREATE_TABLE_READ = "CREATE TABLE IF NOT EXISTS " + TABLE_READ + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + INFO_ID + "  INTEGER ," + TITLE + " TEXT," + TOKEN_KEY + " TEXT," + NEWS_TYPE + " INTEGER," + TIME + " INTEGER," + PAGE + " INTEGER)";
    /**
     * Slide rows default to news_type 19 and isExtend 0 when inserts omit them.
     */
    private static String CREATE_TABLE_SLIDE = "CREATE TABLE IF NOT EXISTS " + TABLE_SLIDE + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + INFO_ID + "  INTEGER ," + TITLE + " TEXT," + THUMB + " TEXT," + IS_EXTEND + " INTEGER  DEFAULT 0," + NEWS_TYPE + " INTEGER  DEFAULT 19 ," + WEB_URL + " TEXT )";

    public static String DROP_TABLE_NEWS = "DROP TABLE IF EXISTS " + TABLE_NEWS;
    public static String DROP_TABLE_SIGN = "DROP TABLE IF EXISTS " + TABLE_SIGN;
    public static String DROP_TABLE_READ = "DROP TABLE IF EXISTS " + TABLE_READ;
    public static String DROP_TABLE_FAV = "DROP TABLE IF EXISTS " + TABLE_FAV;
    /**
     * Same statement as DROP_TABLE_FAV; because of IF EXISTS, a second run on an already dropped
     * table does nothing.
     */
    public static String DROP_TABLE_FAV_AGAIN = "DROP TABLE IF EXISTS " + TABLE_FAV;
    public static String DROP_TABLE_SLIDE = "DROP TABLE IF EXISTS " + TABLE_SLIDE;
    /**
     * SQLite accepts any declared type name here, and since "INTEGR" contains "INT", the
     * web_is_fav column gets integer affinity.
     */
    private static String CREATE_TABLE_WEB_TEMP = "CREATE TABLE IF NOT EXISTS " + TABLE_WEB_TEMP + "(id integer primary key autoincrement," + WEB_URL + " TEXT," + WEB_IS_FAV + " INTEGR," + WEB_CONTENT + " TEXT)";

    private static String DROP_TABLE_WEB_TEMP = "DROP TABLE IF EXISTS " + TABLE_WEB_TEMP;
    private static String DROP_TABLE_WEB_TEMP_AGAIN = "DROP TABLE IF EXISTS " + TABLE_WEB_TEMP;

    private String CREATE_TABLE_CACHE = "CREATE TABLE IF NOT EXISTS " + TABLE_CACHE + "(id integer primary key autoincrement," + URL + " TEXT ," + TIME + " INTEGER)";
    private String CREATE_TABLE_FAV = "CREATE TABLE IF NOT EXISTS " + TABLE_FAV + "(id integer primary key autoincrement," + INFO_ID + " INTEGER ," + TITLE + " TEXT," + IS_SYNC + " INTEGER DEFAULT 0," + THUMB + " TEXT," + STATE + " INTEGER," + WEB_IS_FAV + " INTEGER," + TIME + " INTEGER)";
    private String CREATE_TABLE_SIGN = "CREATE TABLE IF NOT EXISTS " + TABLE_SIGN + "(id integer primary key autoincrement," + INDEX + " TEXT ," + VALUES + " TEXT)";
    /**
     * Unlike the other tables, sub stores info_id as TEXT, so comparisons against it follow text
     * affinity.
     */
    private String CREATE_TABLE_SUB = "CREATE TABLE IF NOT EXISTS " + TABLE_SUB + "(id integer primary key autoincrement," + INFO_ID + " TEXT ," + THUMB + " TEXT ," + CART_ID + " INTEGER ," + DESC + " TEXT ," + ACCOUNT + " TEXT ," + COUNT + " TEXT ," + TITLE + " TEXT)";

    /**
     * A null factory means default cursors; the file is opened lazily on the first
     * getReadableDatabase or getWritableDatabase call, and that call runs onCreate or onUpgrade.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_READ);
        db.execSQL(CREATE_TABLE_CACHE);
        db.execSQL(CREATE_TABLE_NEWS);
        db.execSQL(CREATE_TABLE_WEB_TEMP);
        db.execSQL(CREATE_TABLE_SIGN);
        db.execSQL(CREATE_TABLE_FAV);
        db.execSQL(CREATE_TABLE_SUB);
        db.execSQL(CREATE_TABLE_SLIDE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // SQLiteOpenHelper calls this method only when the stored version is lower than
        // DB_VERSION.
        if (newVersion > oldVersion) {
            // Drops news, web_temp, sign, read, fav and slide; cache and sub are not dropped, so
            // their rows survive and their CREATE IF NOT EXISTS below leaves their existing
            // columns unchanged.
            db.execSQL(DROP_TABLE_NEWS);
            db.execSQL(DROP_TABLE_WEB_TEMP);
            db.execSQL(DROP_TABLE_SIGN);
            db.execSQL(DROP_TABLE_WEB_TEMP_AGAIN);
            db.execSQL(DROP_TABLE_READ);
            db.execSQL(DROP_TABLE_FAV);
            db.execSQL(DROP_TABLE_FAV_AGAIN);
            db.execSQL(DROP_TABLE_SLIDE);
            // Recreates in the same order as onCreate; these must run after the drops, or IF NOT
            // EXISTS would keep the old table layouts.
            db.execSQL(CREATE_TABLE_READ);
            db.execSQL(CREATE_TABLE_CACHE);
            db.execSQL(CREATE_TABLE_NEWS);
            db.execSQL(CREATE_TABLE_WEB_TEMP);
            db.execSQL(CREATE_TABLE_SIGN);
            db.execSQL(CREATE_TABLE_FAV);
            db.execSQL(CREATE_TABLE_SUB);
            db.execSQL(CREATE_TABLE_SLIDE);
        }
    }
}

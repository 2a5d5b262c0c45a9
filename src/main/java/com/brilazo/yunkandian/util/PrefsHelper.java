/*
 * Reads and writes small values in private SharedPreferences files. "_info" holds the phone and
 * income, "_faild" holds the "_read" string, "_config" holds the guide and "_short" flags, "_ad"
 * holds an ad path and time, and "_times" holds sign timestamps; "_code" is only cleared. Writes
 * use apply, so later reads see the value at once while the disk write happens asynchronously.
 * Getters return an empty string or false when nothing has been saved.
 */
package com.brilazo.yunkandian.util;

import android.content.Context;

public class PrefsHelper {
    public static void savePhone(Context context, String phone) {
        context.getSharedPreferences("_info", Context.MODE_PRIVATE).edit().putString("_phone", phone).apply();
    }

    public static void saveIncome(Context context, String income) {
        context.getSharedPreferences("_info", Context.MODE_PRIVATE).edit().putString("_income", income).apply();
    }

    public static String getPhone(Context context) {
        return context.getSharedPreferences("_info", Context.MODE_PRIVATE).getString("_phone", "");
    }

    public static String getIncome(Context context) {
        return context.getSharedPreferences("_info", Context.MODE_PRIVATE).getString("_income", "");
    }

    /**
     * Clears every key in "_code"; no method in this class writes to that file.
     */
    public static void clearCode(Context context) {
        context.getSharedPreferences("_code", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Clears the whole "_faild" file, so the "_read" value stored by saveRead is lost as well;
     * clearFailed does exactly the same.
     */
    public static void clearFailedStatus(Context context) {
        context.getSharedPreferences("_faild", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void saveRead(Context context, String str) {
        context.getSharedPreferences("_faild", Context.MODE_PRIVATE).edit().putString("_read", str).apply();
    }

    public static String getRead(Context context) {
        return context.getSharedPreferences("_faild", Context.MODE_PRIVATE).getString("_read", "");
    }

    public static void clearFailed(Context context) {
        context.getSharedPreferences("_faild", Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Returns false until saveGuide stores a value.
     */
    public static boolean isGuide(Context context) {
        return context.getSharedPreferences("_config", Context.MODE_PRIVATE).getBoolean("_guide", false);
    }

    public static void saveGuide(Context context, boolean b) {
        context.getSharedPreferences("_config", Context.MODE_PRIVATE).edit().putBoolean("_guide", b).apply();
    }

    public static void saveAdPath(Context context,String path) {
        context.getSharedPreferences("_ad",Context.MODE_PRIVATE).edit().putString("_path",path).apply();
    }

    public static void saveAdTime(Context context,String time) {
        context.getSharedPreferences("_ad",Context.MODE_PRIVATE).edit().putString("_time",time).apply();
    }

    /**
     * Stored as a long; no method here reads back "_times" or "_ad".
     */
    public static void saveSignTime(Context context,long time){
        context.getSharedPreferences("_times",Context.MODE_PRIVATE).edit().putLong("_sign_time",time).apply();
    }

    public static void saveOpenSignTime(Context context,long time){
        context.getSharedPreferences("_times",Context.MODE_PRIVATE).edit().putLong("_open_sign_time",time).apply();
    }

    public static boolean isShort(Context context) {
        return context.getSharedPreferences("_config",Context.MODE_PRIVATE).getBoolean("_short",false);
    }

    public static void saveShort(Context context, boolean b) {
        context.getSharedPreferences("_config",Context.MODE_PRIVATE).edit().putBoolean("_short",b).apply();
    }
}

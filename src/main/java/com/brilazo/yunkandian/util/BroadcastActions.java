/*
 * Holds the action strings used to send and filter the app's broadcasts, each prefixed with the
 * app package name. The fields are public static but not final, so any code can reassign them, and
 * a receiver comparing against them uses whatever value is current when it compares.
 */
package com.brilazo.yunkandian.util;

public class BroadcastActions {
    public static String ACTION_GET_HEAD_IMG = "com.brilazo.yunkandian.action_get_head_img";
    public static String ACTION_CHANGE_USER_NAME = "com.brilazo.yunkandian.action_change_user_name";
    public static String ACTION_CHANGE_USER_HEAD_IMG = "com.brilazo.yunkandian.action_change_user_head_img";
    public static String ACTION_RESULT_REFRESH_UI = "com.brilazo.yunkandian.action_result_refresh_ui";
    public static String ACTION_UPDATE_TITLES = "com.brilazo.yunkandian.action_update_TITLES";
    public static String ACTION_SELECT_ITEM_BY_WATCH = "com.brilazo.yunkandian.select_item_by_watch";
    public static String ACTION_REGIT_SUCCESS = "com.brilazo.yunkandian.regit.success";
    /**
     * MainActivityReceiver matches on this action to toggle its loading view.
     */
    public static String ACTION_SEND_SYS_NOTIFY = "com.brilazo.yunkandian.send_sys_notify";
    public static String ACTION_CHANGE_SUB = "com.brilazo.yunkandian.send_CHANGE_SUB";
    public static String ACTION_CHANGE_SUB_ONE = "com.brilazo.yunkandian.send_CHANGE_SUB_ONE";
    public static String ACTION_CHANGE_MONEY = "com.brilazo.yunkandian.send_CHANGE_MONEY";
}

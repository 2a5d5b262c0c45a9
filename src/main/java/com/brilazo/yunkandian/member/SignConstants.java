/*
 * Holds a single public static string constant, "un_sign".
 */
package com.brilazo.yunkandian.member;

public class SignConstants {
	public static String unSignValue = "un_sign";
}

/*
 * Plain holder that pairs a string id with a string value, both public.
 */
package com.brilazo.yunkandian.member;

public class HistoryEntry {
	public String id;
	public String value;
}

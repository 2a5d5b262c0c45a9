/*
 * Names the sort orders a feed can be requested in, as four constants.
 */
package com.brilazo.yunkandian.member;

public enum FeedSort {
	top,
	hot,
	unverified,
	defaults
}

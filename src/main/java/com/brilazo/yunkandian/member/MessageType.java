/*
 * Message categories whose toString gives each constant's lowercase spelling, so COMMENTREPLY
 * becomes "commentreply".
 */
package com.brilazo.yunkandian.member;

public enum MessageType {
	HOT,
	SUPPORT,
	NEW,
	COMMENTREPLY,
	OPPOSITION,
	ONLYNEW;
	/**
	 * Returns a fixed lowercase string for each constant rather than the enum name.
	 */
	@Override
	public String toString() {
		String result = "new";
		switch (this) {
		case HOT:
			result = "hot";
			break;
		case SUPPORT:
			result = "support";
			break;
		case NEW:
			result = "new";
			break;
		case COMMENTREPLY:
			result = "commentreply";
			break;
		case OPPOSITION:
			result = "opposition";
			break;
		case ONLYNEW:
			result = "onlynew";
			break;
		}
		return result;
	}
}

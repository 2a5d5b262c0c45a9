/*
 * Callback contract for selecting an item by integer id, binding a ClassInfo to it, or removing
 * it.
 */
package com.brilazo.yunkandian.ctrl;

import com.brilazo.yunkandian.member.ClassInfo;

public interface ClassItemListener {

	void onItemSelected(int classItemId);
	void onItemBound(int classItemId,ClassInfo classInfo);
	void onItemRemoved(int classItemId);
}

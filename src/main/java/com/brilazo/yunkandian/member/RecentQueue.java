/*
 * Keeps at most five LabelValue entries in insertion order, keyed by label. Pushing a known label
 * overwrites its value in place, and pushing a new one when full drops the oldest.
 */
package com.brilazo.yunkandian.member;

import java.util.LinkedList;
import java.util.Queue;

public class RecentQueue {
	private Queue queue = new LinkedList();

	public LabelValue pop() {
		return (LabelValue) this.queue.poll();
	}

	public LabelValue get2(int index) {
		LabelValue result = null;
		if (index >= size()) {
			return null;
		}
		result = (LabelValue) ((LinkedList) this.queue).get(index);
		return result;
	}

	public LabelValue findById(String id) {
		for (int i = 0; i < this.queue.size(); i++) {
			LabelValue one = get2(i);
			if (one.label.equals(id)) {
				return one;
			}
		}
		return null;
	}

	public void push(LabelValue one) {
		LabelValue item = findById(one.label);
		// Only new labels evict, so updates never shrink the queue; with five entries, a new label
		// removes the head first.
		if (item == null && size() >= 5) {
			pop();
		}
		if (item != null) {
			item.value = one.value;
		} else
			this.queue.offer(one);
	}

	public int size() {
		return this.queue.size();
	}
}

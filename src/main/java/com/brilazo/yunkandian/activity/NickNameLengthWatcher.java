/*
 * Caps the nickname field at a gbkLength of 30 by deleting characters before the cursor after
 * every edit.
 */
package com.brilazo.yunkandian.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NickNameLengthWatcher implements TextWatcher {
	int selectionStart, selectionEnd;
	final MotifyNickNameActivity activity;

	NickNameLengthWatcher(MotifyNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = activity.nickEdit.getSelectionStart();
		selectionEnd = activity.nickEdit.getSelectionEnd();
		// The watcher is detached while it edits the text, so the deletions do not re-enter
		// afterTextChanged.
		activity.nickEdit.removeTextWatcher(activity.watcher);
		while(activity.gbkLength(s.toString()) > 30) {
			// With the cursor at 31 and no selection, delete(30, 31) removes the character just
			// before the cursor, and then both positions move back one.
			s.delete(selectionEnd - 1, selectionStart);
			--selectionStart;
			--selectionEnd;
		}
		activity.nickEdit.setSelection(selectionStart);
		activity.nickEdit.addTextWatcher(activity.watcher);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

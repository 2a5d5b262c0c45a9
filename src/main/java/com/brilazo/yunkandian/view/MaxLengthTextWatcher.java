/*
 * Caps the text in NewsEditTextView by the view's gbkLength measure, trimming characters before
 * the cursor until the text fits. The watcher detaches view.textWatcher while it edits, then
 * restores the cursor and attaches it again.
 */
package com.brilazo.yunkandian.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class MaxLengthTextWatcher implements TextWatcher {

    private final NewsEditTextView view;

    /**
     * Cursor positions captured at the start of afterTextChanged and moved back one per deleted
     * character.
     */
    int selectionStart;

    int selectionEnd;


    MaxLengthTextWatcher(NewsEditTextView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = view.editText.getSelectionStart();
        selectionEnd = view.editText.getSelectionEnd();
        // The watcher is removed before deleting, so the deletions below do not trigger another
        // afterTextChanged while trimming.
        view.editText.removeTextChangedListener(view.textWatcher);
        // Each pass removes one character and re-measures; for example with the cursor at 5, a
        // pass deletes index 4 and leaves the cursor at 4.
        while (view.gbkLength(s.toString()) > 2000) {
            // With the cursor at the start there is nothing before it to delete, so trimming moves
            // to the end of the text instead.
            if (selectionEnd <= 0) {
                selectionStart = s.length();
                selectionEnd = s.length();
            }
            s.delete(selectionEnd - 1, selectionStart);
            selectionStart--;
            selectionEnd--;
            // A toast is shown for every removed character, not once per edit.
            Toast.makeText(view.getContext(), "不能超过1000字", Toast.LENGTH_SHORT)
                    .show();

        }
        // Puts the cursor back where the deletions left it before reattaching the watcher.
        view.editText.setSelection(selectionStart);
        view.editText.addTextChangedListener(view.textWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

package com.brilazo.yunkandian.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

/**
 * Refuses emoji (characters outside the basic plane, and the symbol blocks U+2600..U+27BF), which
 * account names and passwords cannot hold.
 */
class MyEditInputFilter implements InputFilter {

    final View owner;

    MyEditInputFilter(View owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c) || (c >= 0x2600 && c <= 0x27bf)) {
                Toast.makeText(owner.getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
        }
        // null keeps the input as typed
        return null;
    }
}

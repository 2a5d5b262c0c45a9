/*
 * Single-method callback interface that passes a SpannableStringBuilder to its implementer.
 */
package com.brilazo.yunkandian.ctrl;

import android.text.SpannableStringBuilder;

public interface SpanTextListener {
	void onSpannableReady(SpannableStringBuilder txt);
}

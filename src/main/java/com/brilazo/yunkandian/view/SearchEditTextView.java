/*
 * Builds a horizontal row in code: an EditText that takes the free width, then a fixed-size clear
 * button. Focus changes and clear clicks go to listener objects handed this view. Text, hint,
 * cursor and the keyboard action pass straight through to the inner field.
 */
package com.brilazo.yunkandian.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.util.CommonUtils;

/**
 * One-line search box: the text field, whose keyboard action key is "search", and a clear button.
 */
public class SearchEditTextView extends LinearLayout {

    FocusCallback focusCallback;
    private EditText editText;

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        // Single line is needed for the keyboard to show the search action key rather than a
        // newline key.
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Dropping the default background removes the field's underline so it blends into this
        // row.
        editText.setBackgroundDrawable(null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setTextColor(Color.BLACK);
        editText.setHintTextColor(Color.parseColor("#bdbdbd"));
        editText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        // Width 0 with weight 1 lets the field take all the width the clear button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));

        ImageView clearView = new ImageView(context);
        clearView.setImageResource(R.drawable.ico_cross_gray);
        clearView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        clearView.setOnClickListener(new SearchClickListener(this));
        // Converting 24dp to pixels keeps the clear button the same physical size on every screen
        // density.
        int size = CommonUtils.dpToPx(context, 24.0F);
        addView(clearView, new LayoutParams(size, size));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    /**
     * Receives the keyboard's search action.
     */
    public void setOnInputActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void moveCursorToEnd() {
        // Selecting at length() puts the cursor after the last character, for example after
        // setText has filled the field.
        editText.setSelection(editText.length());
    }

    public void clearText() {
        editText.setText("");
    }
}

/*
 * Keeps the comment screen's send icon in step with the text box. After every edit, an empty box
 * gets a disabled icon drawn with the #b5b5b5 tint, and any other text gets an enabled icon drawn
 * with the #2979ff tint.
 */
package com.brilazo.yunkandian.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.image.ImageLoader;

class CommentTextWatcher implements TextWatcher{
    final NewsCommentActivity activity;
    /**
     * Passed as both of the last two arguments of every ImageLoader.display call here.
     */
    final int cornerRadius;
    CommentTextWatcher(NewsCommentActivity activity,int cornerRadius)
    {
        this.activity = activity;
        this.cornerRadius = cornerRadius;
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Emptiness is judged on activity.editText; the Editable argument is not read.
        if(TextUtils.isEmpty(activity.editText.getText().toString())){

            ImageLoader.display(
                    activity.context,
                    activity.sendIcon,
                    R.drawable.send_btn,
                    Color.BLACK,
                    Color.parseColor("#b5b5b5"),
                    cornerRadius,
                    cornerRadius);

            // The icon is disabled once it is redrawn, so a disabled view receives no taps while
            // the box is empty.
            activity.sendIcon.setEnabled(false);
        }else{
            // The send icon is enabled before it is redrawn.
            activity.sendIcon.setEnabled(true);
            ImageLoader.display(
                    activity.context,
                    activity.sendIcon,
                    R.drawable.send_btn,
                    Color.BLACK,
                    Color.parseColor("#2979ff"),
                    cornerRadius,
                    cornerRadius);
        }
    }
}

/*
 * Holds the views of one image cell and chooses the check-icon drawable by platform level. A tap
 * on the cell is passed to the click listener with the holder's current adapter position.
 */
package com.brilazo.yunkandian.fragment;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    ItemClickListener clickListener;
    final ImageGridAdapter adapter;
    ImageView thumbnail;
    ImageView checkIcon;
    TextView hintText;
    public ImageViewHolder(ImageGridAdapter imageGridAdapter,View layout,ItemClickListener clickListener) {
        super(layout);
        adapter=imageGridAdapter;
        thumbnail = (ImageView)layout.findViewById(R.id.photo_thumb);
        checkIcon=(ImageView)layout.findViewById(R.id.photo_hint);
        hintText=(TextView)layout.findViewById(R.id.hint_text);
        ImageView icon=(ImageView)layout.findViewById(R.id.checkincon);
        // Lollipop and later get a different check-icon drawable from older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon.setImageResource(2130837626);
        }else {
            icon.setImageResource(2130837603);
        }
        this.clickListener=clickListener;

        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(clickListener!=null){
            // The position is read at tap time; with a null listener a tap does nothing.
            clickListener.onItemClick(view,getPosition());
        }
    }
}

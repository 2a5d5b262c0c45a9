/*
 * Holds the thumbnail, check icon and hint text views of one grid cell. A tap anywhere on the cell
 * is passed to the click listener it was given, together with the holder's adapter position.
 */
package com.brilazo.yunkandian.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;

class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    ItemClickListener clickListener;
    final ImageGridAdapter adapter;
    ImageView thumbnail;
    ImageView checkIcon;
    TextView hintText;
    public CameraViewHolder(ImageGridAdapter imageGridAdapter, View layout, ItemClickListener clickListener) {
        super(layout);
        adapter=imageGridAdapter;
        thumbnail = (ImageView)layout.findViewById(R.id.photo_thumb);
        checkIcon=(ImageView)layout.findViewById(R.id.photo_hint);
        hintText=(TextView)layout.findViewById(R.id.hint_text);
        this.clickListener=clickListener;
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(clickListener!=null){
            // getPosition is read at tap time, so the listener gets the cell's current position;
            // with a null listener a tap does nothing.
            clickListener.onItemClick(view,getPosition());
        }
    }
}

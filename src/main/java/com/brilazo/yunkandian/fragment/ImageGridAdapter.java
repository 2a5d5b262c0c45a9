/*
 * Feeds the image-selection RecyclerView from the list of NamedItem entries that the loader
 * callbacks deliver. Each holder gets a freshly inflated cell that is a square of the thumbnail
 * size, and binding loads the file's thumbnail with Glide. The item at index 0 is drawn as the
 * camera entry, with a hint text and a tinted icon. Taps go to the GridClickRouter set up in the
 * constructor. setThumbnailSize needs a positive value before cells are created and bound: a zero
 * size gives zero-sized cells, and loadThumbnail then skips loading.
 */
package com.brilazo.yunkandian.fragment;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.member.NamedItem;
import com.brilazo.yunkandian.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    final MultiImageSelectorFragment fragment;
    final int viewTypeImage=1;
    final int viewTypeCamera=2;
    private int thumbnailSize;
    private ItemClickListener clickListener;
    /**
     * Raw list of NamedItem objects; setImages may replace it with the caller's own list rather
     * than a copy.
     */
    List images=new ArrayList();

    public ImageGridAdapter(MultiImageSelectorFragment fragment){
        this.fragment=fragment;
        setClickListener(new GridClickRouter(this, fragment));
    }
    public void setThumbnailSize(int size) {
        thumbnailSize=size;
    }
    public void setClickListener(ItemClickListener clickListener){
        this.clickListener=clickListener;
    }
    /**
     * A null or empty argument clears the list currently held, which may be a list an earlier
     * caller passed in, so that caller's list is emptied too.
     */
    public void setImages(List images) {
        if(images!=null&&images.size()>0){
            this.images=images;
        }else {
            this.images.clear();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      return  images==null||images.size()==0?0:images.size();
    }
    @Override
    public int getItemViewType(int position) {
        return position<images.size()?viewTypeImage:viewTypeCamera;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(ImageViewHolder.class.isInstance(holder)){
            if(position>=images.size()){
                position=position-2;
            }
            NamedItem item=(NamedItem)images.get(position);
            ImageViewHolder imageViewHolder=(ImageViewHolder)holder;
            // The icon target is 48dp in pixels, e.g. 144 px at a density of 3.
            int iconTrueSize= CommonUtils.dpToPx(fragment.getActivity(),48f);
            int checkedColor= ContextCompat.getColor(fragment.getActivity(), 2131492884);

            // position 0 is the camera entry
            if(position==0){
                imageViewHolder.hintText.setVisibility(View.VISIBLE);
                imageViewHolder.thumbnail.setBackgroundColor(fragment.getResources().getColor(2131492874));
                ImageLoader.setTintedIcon(fragment.getActivity(),imageViewHolder.checkIcon,2131099651, Color.parseColor("#bbbbbb"),checkedColor,iconTrueSize,iconTrueSize);
                loadThumbnail("",imageViewHolder);

            }else {
                imageViewHolder.hintText.setVisibility(View.GONE);
                imageViewHolder.thumbnail.setBackgroundColor(fragment.getResources().getColor(2131492875));
                loadThumbnail(item.name,imageViewHolder);
            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        // Each holder inflates its own layout with no parent, then gets explicit square layout
        // params of thumbnailSize on each side.
        View layout= fragment.layoutInflater.inflate(2130968720, null);
        switch (viewType) {
            case viewTypeImage:
                layout.setLayoutParams(new ViewGroup.LayoutParams(thumbnailSize, thumbnailSize));
                layout.setVisibility(View.VISIBLE);
                holder = new ImageViewHolder(this,layout,clickListener);
                break;
            case viewTypeCamera:
                layout.setLayoutParams(new ViewGroup.LayoutParams(thumbnailSize, thumbnailSize));
                holder = new CameraViewHolder(this,layout,clickListener);
                layout.setVisibility(View.INVISIBLE);
                break;
        }

        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(ImageViewHolder.class.isInstance(holder)){
            ((ImageViewHolder)holder).thumbnail.setImageDrawable(null);
            ((ImageViewHolder)holder).checkIcon.setImageDrawable(null);
        }
    }
    /**
     * The decode size is capped at 400 px: a thumbnail size of 300 loads at 300x300 and one of 600
     * loads at 400x400, then centerCrop fills the square view.
     */
    public void loadThumbnail(String path,ImageViewHolder holder){
        if(thumbnailSize>0){
            File filePath=new File(path);
            int size=400;
            if(thumbnailSize<=400){
                size=thumbnailSize;
            }
            Glide.with(fragment.getActivity())
                    .load(filePath).override(size, size)
                    .centerCrop()
                    .into(holder.thumbnail);
        }

    }

}

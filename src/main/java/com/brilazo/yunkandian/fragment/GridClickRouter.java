/*
 * Routes taps on the image grid. The first cell opens the camera through the adapter's fragment.
 * Any other cell, when that fragment is in head-selection mode, starts a square crop of that
 * image, written to the activity's head-image path.
 */
package com.brilazo.yunkandian.fragment;

import android.view.View;

import com.brilazo.yunkandian.activity.MultiImageSelectorActivity;
import com.brilazo.yunkandian.activity.MyCropImageActivity;
import com.brilazo.yunkandian.member.NamedItem;
import com.brilazo.yunkandian.util.CommonUtils;

import java.io.File;

class GridClickRouter implements ItemClickListener {
    final  ImageGridAdapter adapter;
   final MultiImageSelectorFragment fragment;

    GridClickRouter(ImageGridAdapter imageGridAdapter, MultiImageSelectorFragment multiImageSelectorFragment) {
        this.adapter=imageGridAdapter;
        this.fragment=multiImageSelectorFragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position 0 is the camera entry
        if (position == 0) {
            adapter.fragment.openCamera();
        }else{
            // The cast expects every list item to be a NamedItem; the loader callbacks fill index
            // 0 with an empty one.
            NamedItem placeImage = (NamedItem) adapter.images.get(position);
            if(placeImage!=null&&adapter.fragment.selectHead){
                // crop the selected image as the head image
                File imagePath=new File(MultiImageSelectorActivity.headImagePath);
                // Parent directories are created first so the cropped result can be written to the
                // head-image path.
                imagePath.getParentFile().mkdirs();
                // The crop output is 48dp square in pixels, e.g. 96 px at a density of 2.
                int headSize= CommonUtils.dpToPx(adapter.fragment.getContext(),48f);
                MyCropImageActivity.startForResult(adapter.fragment.getActivity(),placeImage.name,headSize,headSize,imagePath.getAbsolutePath(), 1);
            }
        }

    }
}

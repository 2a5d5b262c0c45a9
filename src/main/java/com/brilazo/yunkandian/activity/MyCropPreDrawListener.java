/*
 * Copies the crop view's measured width and height into both the crop view and the cover overlay
 * just before drawing.
 */
package com.brilazo.yunkandian.activity;

import android.view.ViewTreeObserver;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.view.MyCoverView;

class MyCropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final MyCropImageActivity activity;

	MyCropPreDrawListener(MyCropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// isUploading serves as a once-only flag here: after the first pass, the sizes are never
		// set again.
		if (!activity.isUploading) {
			int w = activity.cropImageView.getWidth();
			int h;
			h = activity.cropImageView.getHeight();
			activity.cropImageView.setSize(w, h);
			MyCoverView coverView = (MyCoverView) activity.findViewById(R.id.cropCoverView);
			coverView.setSize(w, h);
			activity.isUploading = true;
		}

		// Returning true lets every draw proceed.
		return true;
	}
}

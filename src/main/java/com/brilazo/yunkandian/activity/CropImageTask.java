/*
 * Crops the selected image on a background thread, then back on the UI thread either uploads the
 * cropped file or shows a failure toast. doInBackground and onPostExecute only delegate to
 * cropInBackground and onCropFinished.
 */
package com.brilazo.yunkandian.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;

class CropImageTask extends AsyncTask<Void, Void, Boolean> {
	final MyCropImageActivity activity;
	Intent resultIntent;

	CropImageTask(MyCropImageActivity activity) {
		this.activity = activity;
		// imageLoaded is raised when the task is constructed and cleared after the result is
		// handled, which marks a crop as in progress.
		activity.imageLoaded = true;
		resultIntent = new Intent();
	}

	protected Boolean cropInBackground(Void... params) {
		// cropTo writes the cropped image to outFilePath, and that same path is the one uploaded
		// on success.
		boolean isok = activity.cropImageView.cropTo(activity.outFilePath);
		resultIntent.putExtra("img_path", activity.sourceFilePath);
		resultIntent.putExtra("isok", isok);
		return isok;
	}

	protected void onCropFinished(Boolean result) {
		// 裁剪成功，上传文件
		if (result) {
			Logger.log(activity.logTag, "tree this is crop success");
			activity.uploadAvatar(activity.outFilePath);
		} else {
			Toast.makeText(activity.context, activity.getString(R.string.photo_load_failed), Toast.LENGTH_SHORT).show();
			Logger.log(activity.logTag, "tree this is crop faild");
		}

		activity.imageLoaded = false;

		super.onPostExecute(result);

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return cropInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onCropFinished(result);
	}
}

/*
 * Queries the device's external image store through a CursorLoader, newest first by date added,
 * and turns the rows into NamedItem entries for the fragment's adapter. For a non-null cursor the
 * list always starts with an empty NamedItem for the camera position, followed by one entry per
 * row holding the path, display name and date. A null cursor leaves the adapter untouched.
 */
package com.brilazo.yunkandian.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.brilazo.yunkandian.member.NamedItem;

import java.util.ArrayList;
import java.util.List;

class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final MultiImageSelectorFragment fragment;
    /**
     * Column order matters: onCursorLoaded reads path, display name and date by index 0 to 2, and
     * index 2 is also the sort column.
     */
    private final String[] projection;

    ImageLoaderCallbacks(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
        projection=new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID
        };

    }

    public void onCursorLoaded(Loader loader, Cursor cursor) {

        if (cursor!=null) {
            List images=new ArrayList<>();
            NamedItem place=new NamedItem();
            images.add(place);
            // moveToFirst runs only when there are rows, so the do-while never reads from an empty
            // cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));
                    NamedItem image =new NamedItem(path, name, dateTime);
                    images.add(image);
                } while (cursor.moveToNext());

            }
            fragment.adapter.setImages(images);

        }
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(fragment.getActivity(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null, null,
                projection[2] + " DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        onCursorLoaded(loader,(Cursor)o);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}

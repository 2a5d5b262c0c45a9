/*
 * Deletes one entry from the "image_manager_disk_cache" folder under the app cache directory. It
 * opens the folder as a DiskLruCache with app version 1, one value per entry and a 250 MB limit,
 * removes the url used directly as the key, then flushes and closes the cache. IO errors are only
 * printed.
 */
package com.brilazo.yunkandian.util;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class ImageCacheHelper {
	public static void removeCacheItem(Context context,String url){
	        try {
	            File dirFile = new File(context.getCacheDir().getAbsolutePath()+File.separatorChar+"image_manager_disk_cache");
	            DiskLruCache diskCache = DiskLruCache.open(dirFile, 1,1,250*1024*1024);
				boolean isSuccess = diskCache.remove(url);
				Log.e("TAG","tree is remove is Success:"+isSuccess);
	            diskCache.flush();
	            diskCache.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	}
}

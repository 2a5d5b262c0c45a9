/*
 * Writes a bitmap to a file path as JPEG at top quality and reports success as a boolean, closing
 * the file in every case.
 */
package com.brilazo.yunkandian.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    /**
     * 把图片以JPEG保存到filePath，成功返回true
     */
    public static boolean saveBitmap(String filePath, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // compress returns false if encoding fails; JPEG has no alpha channel, so transparent
            // areas are not kept.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package com.alsavo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DDBitmapUtils {

    /**
     * The bitmap of a drawable resource; null when the resource is no bitmap.
     */
    public static Bitmap getResouceBitmap(Context context, int resId) {
        // Each call decodes a new bitmap from the resource.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The bitmap scaled to width x height; null stays null.
     */
    public static Bitmap scaleImg(Bitmap bitmap, int width, int height) {
        // Smoothed scaling; width and height must be above 0, else createScaledBitmap throws.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

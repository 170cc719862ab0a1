/*
 * Loads pictures by URL into image views through Glide, with a placeholder color drawable standing
 * for an empty URL, a load in progress or a failure. The plain loader optionally applies a bitmap
 * transformation; the nav-item loader fetches the normal icon, then the selected icon under the
 * application context, and combines them into a state list once both are ready. getCornerTransform
 * supplies a transformation that crops and rounds corners, keyed by its radius for Glide's cache.
 */
package com.alsavo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads pictures by URL into image views through Glide. An empty URL or a failed load leaves a
 * plain placeholder.
 */
public class DDImageLoader {

    private static final int PLACEHOLDER_COLOR = 0xFFE5E5E5;

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, Transformation<Bitmap> transform) {
        // Clearing cancels any load still pending for this view, so it cannot later replace the
        // placeholder.
        if (TextUtils.isEmpty(url)) {
            Glide.clear(imageView);
            imageView.setImageDrawable(placeholder());
            return;
        }
        // Placeholder and error each get their own new drawable.
        DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder()).error(placeholder());
        if (transform != null) {
            request = request.bitmapTransform(transform);
        }
        request.into(imageView);
    }

    /**
     * A nav item's icon: the icon normally, the selected icon while the item is pressed or
     * selected (the image view follows its parent's state). Without a selected icon it is a plain
     * load of the icon.
     */
    public static void loadImage(Context context, String url, final String selectedUrl, final ImageView imageView,
            final Transformation<Bitmap> transform) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(selectedUrl)) {
            loadImage(context, url, imageView, transform);
            return;
        }
        // The selected icon's load runs with the application context, outside the caller's
        // lifecycle.
        final Context app = context.getApplicationContext();
        // Lets the parent's pressed and selected states reach the view, which the state list below
        // reacts to.
        imageView.setDuplicateParentStateEnabled(true);
        Glide.with(context).load(url).asBitmap().transform(transform).placeholder(placeholder()).error(placeholder())
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap icon) {
                        // Kept as the reference for the identity check when the selected icon
                        // arrives.
                        final Drawable normal = new BitmapDrawable(app.getResources(), icon);
                        imageView.setImageDrawable(normal);
                        Glide.with(app).load(selectedUrl).asBitmap().transform(transform).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap selected, GlideAnimation<? super Bitmap> animation) {
                                // The view may have been given another picture meanwhile.
                                if (imageView.getDrawable() != normal) {
                                    return;
                                }
                                Drawable selectedDrawable = new BitmapDrawable(app.getResources(), selected);
                                StateListDrawable states = new StateListDrawable();
                                states.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
                                states.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                                // A state list uses the first entry that matches, so the empty
                                // catch-all state must come after the two selected ones.
                                states.addState(new int[]{}, normal);
                                imageView.setImageDrawable(states);
                            }
                        });
                    }
                });
    }

    /**
     * Crops the picture to the target size and rounds its corners with the radius (pixels); a
     * radius of 0 or less leaves it unchanged.
     */
    public static Transformation<Bitmap> getCornerTransform(Context context, final int radius) {
        return new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
                if (radius <= 0) {
                    return source;
                }
                // Scales and crops to exactly outWidth by outHeight; when the source already has
                // that size, Glide hands back the source itself.
                Bitmap cropped = TransformationUtils.centerCrop(null, source, outWidth, outHeight);
                // A pooled bitmap of the target size is reused when available, else a new one is
                // allocated.
                Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                // The clamped shader fills the rounded rectangle with the cropped picture, drawn
                // at its own pixel positions.
                new Canvas(result).drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
                // The intermediate crop goes back to the pool for reuse; when the crop returned
                // the source, nothing is pooled here.
                if (cropped != source) {
                    pool.put(cropped);
                }
                return result;
            }

            @Override
            public String getId() {
                // Glide keys its cache on this id, so radius 8 gives "DDImageLoader.corner8" and
                // differs from any other radius.
                return "DDImageLoader.corner" + radius;
            }
        };
    }

    /**
     * A fresh drawable each call, so no two views or slots share one instance.
     */
    private static Drawable placeholder() {
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }
}

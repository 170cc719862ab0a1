/*
 * Runs DDImageLoader's corner transformation on a solid red 40x40 bitmap and reads single pixels
 * back, using Robolectric's native graphics so the pixels are really drawn.
 */
package com.alsavo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DDImageLoaderTest {

    /**
     * Wraps the source in a Glide resource from the app's bitmap pool and asks for a 40x40 output,
     * the same size as the source.
     */
    private Bitmap apply(int radius, Bitmap source) {
        Context context = RuntimeEnvironment.getApplication();
        Transformation<Bitmap> t = DDImageLoader.getCornerTransform(context, radius);
        return t.transform(BitmapResource.obtain(source, Glide.get(context).getBitmapPool()), 40, 40).get();
    }

    @Test
    public void cornerTransformMakesCornersTransparentAndKeepsTheCentre() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap out = apply(10, source);
        // With radius 10 the corner pixels end up fully transparent, while the centre and the
        // middle of the top edge stay red.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(39, 39)));
        assertEquals(Color.RED, out.getPixel(20, 20));
        assertEquals(Color.RED, out.getPixel(20, 0));
    }

    @Test
    public void zeroRadiusLeavesTheBitmapUnchanged() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // Radius 0 returns the very source bitmap, not a copy.
        assertSame(source, apply(0, source));
    }
}

/*
 * Checks DDColor parsing and the drawables built from it, plus a module's pressed-state colours,
 * under Robolectric so the Android colour and drawable classes run. Each test builds DDColor
 * instances from a raw aColor string through the color helper.
 */
package com.alsavo.commons.config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGradientDrawable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DDColorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static DDColor color(String value) {
        DDColor color = new DDColor();
        color.aColor = value;
        return color;
    }

    @Test
    public void parsesRgbAndArgbAndTreatsBadValuesAsTransparent() {
        // A six-digit value gets full alpha, an eight-digit one keeps its alpha, getNoAlphaColor
        // forces alpha to FF, and text without '#' or null gives 0.
        assertEquals(0xFF336699, color("#336699").getColor());
        assertEquals(0x80FF0000, color("#80FF0000").getColor());
        assertEquals(0xFFFF0000, color("#80FF0000").getNoAlphaColor());
        assertEquals(0x80FF0000, ((ColorDrawable) color("#80FF0000").getDrawable(context)).getColor());
        assertEquals(0, color("336699").getColor());
        assertEquals(0, color(null).getColor());
    }

    @Test
    public void shapeIsFilledStrokedAndRoundedOnlyWhenAsked() {
        // Fill white, stroke red 2 wide, radius 6: the shadow reports the last fill colour and the
        // stroke, and the drawable reports the radius.
        GradientDrawable shape = (GradientDrawable) color("#FFFFFF").getDrawable(context, color("#FF0000"), 2, 6);
        ShadowGradientDrawable shadow = shadowOf(shape);
        assertEquals(0xFFFFFFFF, shadow.getLastSetColor());
        assertEquals(2, shadow.getStrokeWidth());
        assertEquals(0xFFFF0000, shadow.getStrokeColor());
        assertEquals(6f, shape.getCornerRadius(), 0f);

        // With no stroke colour and radius 0 the shape gets neither a stroke width nor rounding,
        // even though a width of 2 is passed.
        GradientDrawable plain = (GradientDrawable) color("#FFFFFF").getDrawable(context, null, 2, 0);
        assertEquals(0, shadowOf(plain).getStrokeWidth());
        assertEquals(0f, plain.getCornerRadius(), 0f);
    }

    @Test
    public void moduleShowsCurrentColoursWhenPressed() {
        DDModule module = new DDModule();
        module.textNorColor = color("#333333");
        module.textCurColor = color("#FF6600");
        module.bgNorColor = color("#FFFFFF");
        module.bgPreColor = color("#E0E0E0");
        // A state set holding only pressed, used to ask which colour each list picks when pressed.
        int[] pressed = {android.R.attr.state_pressed};

        ColorStateList text = module.getTextColor();
        // Pressed text uses textCurColor; the default colour is textNorColor.
        assertEquals(0xFFFF6600, text.getColorForState(pressed, 0));
        assertEquals(0xFF333333, text.getDefaultColor());

        Drawable bg = module.getBackgroundColor();
        // The background is a state drawable: getCurrent switches to bgPreColor when pressed and
        // back to bgNorColor for the empty state set.
        bg.setState(pressed);
        assertEquals(0xFFE0E0E0, ((ColorDrawable) bg.getCurrent()).getColor());
        bg.setState(new int[0]);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) bg.getCurrent()).getColor());
    }
}

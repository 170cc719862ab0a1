package com.alsavo.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsavo.commons.config.DDIndexPic;
import com.alsavo.ui.utils.DDScreenUtils;

/**
 * An index picture view.
 */
public class DDImageView extends ImageView {

    public DDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the default backdrop (a plain shape with the picture's corner radius) behind the
     * picture when the config asks for one; otherwise no background.
     */
    public void setMaskBg(DDIndexPic config) {
        // A null config or one without the default clears any backdrop set by an earlier call.
        if (config == null || !config.defaultIsVisiable) {
            setBackgroundDrawable(null);
            return;
        }
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(0xFFE5E5E5);
        // One radius for all four corners, the config's left-top value passed through
        // DDScreenUtils.to320.
        mask.setCornerRadius(DDScreenUtils.to320(config.leftTopRadius));
        setBackgroundDrawable(mask);
    }
}

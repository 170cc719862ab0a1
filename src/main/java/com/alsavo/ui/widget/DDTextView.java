package com.alsavo.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.alsavo.commons.config.DDText;

/**
 * A text view styled from the config's DDText.
 */
public class DDTextView extends TextView {

    public DDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies size (sp), colour and line limit; what the style leaves out (0 or null) keeps the
     * view's own. One line ends with an ellipsis.
     */
    public void init(DDText text) {
        // A null style leaves the view as it is.
        if (text == null) {
            return;
        }
        if (text.textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, text.textSize);
        }
        if (text.textColor != null) {
            setTextColor(text.textColor.getColor());
        }
        // 1 gives a single line, above 1 a maximum; 0 or less leaves both line limit and ellipsis
        // alone.
        if (text.lines == 1) {
            setSingleLine(true);
        } else if (text.lines > 1) {
            setMaxLines(text.lines);
        }
        if (text.lines > 0) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setValue(String value) {
        // null shows as empty text.
        setText(value == null ? "" : value);
    }
}

package com.alsavo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A container's title bar: a left button and a title; the title may be replaced by a view of the
 * container's own (setTitleContent).
 */
public class DDActionBar extends FrameLayout {

    private TextView leftView;
    private TextView titleView;
    private View titleContent;
    private int barHeight;

    public DDActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, e.g. density 2.0 gives 96 px; onMeasure forces the bar to this height.
        barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        setBackgroundColor(0xFF2F7BD9);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setTextColor(Color.WHITE);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setGravity(Gravity.CENTER);
        // A quarter of the bar height on each side, e.g. 24 px for a 96 px bar.
        int padding = barHeight / 4;
        leftView.setPadding(padding, 0, padding, 0);
        // Added after the title, so it draws above it and gets the touches where the two overlap.
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /**
     * The bar is always this high, whatever its layout params say.
     */
    public int getBarHeight() {
        return barHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent; heightMeasureSpec is ignored and the height is always
        // barHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * Shows the view in place of the title text, placed in the bar with the gravity.
     */
    public void setTitleContent(View view, int gravity) {
        // Only one title view at a time: the earlier one is removed before the new one goes in.
        if (titleContent != null) {
            removeView(titleContent);
        }
        titleContent = view;
        // Nothing here shows the text title again, so setTitle then changes text no one sees. The
        // view must have no parent yet, or addView throws IllegalStateException.
        titleView.setVisibility(View.GONE);
        // Below the left button, so the button stays tappable.
        addView(view, indexOfChild(leftView), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
    }
}

/*
 * Covers the content with a white full-size layer that shows one of four states at a time: a
 * spinner while loading, or a tip text for empty, failure and reconnect. Every show method goes
 * through show, which records the state, makes the layer visible and switches between the spinner
 * and the tip. hideAll resets the state to -1 and hides the layer. onClick reads the recorded
 * state to choose the empty or the failure listener, so a listener set at any time takes effect on
 * the next tap.
 */
package com.alsavo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A layer over the content showing one state at a time: loading, empty, failure or reconnect.
 * A tap on the empty state calls the empty listener, a tap on the failure or reconnect state the
 * failure listener (both retry the load); hideAll takes the layer away.
 */
public class DDCoverLayer extends FrameLayout implements View.OnClickListener {

    /**
     * State codes kept in state; -1, set by hideAll, means no state is shown, and onClick then
     * calls no listener.
     */
    private static final int LOADING = 0;
    private static final int EMPTY = 1;
    private static final int FAILURE = 2;
    private static final int RECONNECT = 3;

    private ProgressBar progressBar;
    private TextView tipView;
    private int state = -1;
    /**
     * Resource id of the picture above the empty tip; 0 means none, since
     * setCompoundDrawablesWithIntrinsicBounds treats 0 as no drawable.
     */
    private int emptyImg;
    private OnClickListener emptyClickListener;
    private OnClickListener failureClickListener;

    public DDCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(0xFF999999);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The layer is its own click listener, so onClick can dispatch by the recorded state.
        setOnClickListener(this);
        // Starts hidden with state -1 until a show method is called.
        hideAll();
    }

    public void showLoading() {
        show(LOADING, null);
    }

    public void showEmpty() {
        show(EMPTY, "暂无内容，点击刷新");
    }

    public void showFailure() {
        show(FAILURE, "加载失败，点击重试");
    }

    public void showReConnect() {
        show(RECONNECT, "网络连接失败，点击重新连接");
    }

    public void hideAll() {
        state = -1;
        setVisibility(View.GONE);
    }

    public void setProgressBarColor(int color) {
        // SRC_IN keeps the spinner's shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setEmptyImg(int resId) {
        emptyImg = resId;
        // The tip is refreshed only while the empty state is on screen; otherwise show applies
        // emptyImg the next time the empty state is shown.
        if (state == EMPTY) {
            tipView.setCompoundDrawablesWithIntrinsicBounds(0, emptyImg, 0, 0);
        }
    }

    public void setFailureClickLisntener(OnClickListener listener) {
        failureClickListener = listener;
    }

    public void setEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
    }

    private void show(int newState, String tip) {
        state = newState;
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(newState == LOADING ? View.VISIBLE : View.GONE);
        tipView.setVisibility(newState == LOADING ? View.GONE : View.VISIBLE);
        // Loading passes a null tip, which clears the text of the hidden tip view.
        tipView.setText(tip);
        // Only the empty state gets the picture and every other state clears it, so switching from
        // empty to failure removes the image.
        tipView.setCompoundDrawablesWithIntrinsicBounds(0, newState == EMPTY ? emptyImg : 0, 0, 0);
    }

    /**
     * The whole layer takes the tap, so touches never reach the content below it.
     */
    @Override
    public void onClick(View v) {
        // Example: after showReConnect the state is 3, so the failure listener runs; while loading
        // (0) or hidden (-1) the tap is swallowed.
        OnClickListener listener = state == EMPTY ? emptyClickListener
                : (state == FAILURE || state == RECONNECT) ? failureClickListener : null;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}

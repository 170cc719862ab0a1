// Stand-in for the Sina video SDK's com.sina.sinavideo.sdk.VDVideoView (no registry serves the SDK):
// a player view that decodes nothing; it records the list it was opened with, the index it plays and
// whether it is playing, and registers itself with VDVideoViewController while it plays.
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoView extends FrameLayout {
    private VDVideoListInfo mListInfo;
    private int mPlayIndex = -1;
    private boolean mPlaying;

    public VDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens a new list: whatever played before stops. */
    public void open(Context context, VDVideoListInfo listInfo) {
        mListInfo = listInfo;
        mPlayIndex = -1;
        mPlaying = false;
    }

    /** Plays the index-th video of the opened list; an index outside it plays nothing. */
    public void play(int index) {
        if (mListInfo == null || mListInfo.getVideoInfo(index) == null) {
            return;
        }
        mPlayIndex = index;
        mPlaying = true;
        VDVideoViewController.getInstance(getContext()).setVideoView(this);
    }

    void pause() {
        mPlaying = false;
    }

    void stop() {
        mPlaying = false;
        mPlayIndex = -1;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public VDVideoListInfo getListInfo() {
        return mListInfo;
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    /** The video that plays or played last, null after a stop. */
    public VDVideoInfo getCurrentVideo() {
        return mListInfo == null ? null : mListInfo.getVideoInfo(mPlayIndex);
    }
}

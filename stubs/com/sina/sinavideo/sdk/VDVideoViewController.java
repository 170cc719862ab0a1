// Stand-in for the Sina video SDK's com.sina.sinavideo.sdk.VDVideoViewController (no registry serves the SDK):
// one controller for the app, bound to the VDVideoView that played last; it pauses or stops that view.
package com.sina.sinavideo.sdk;

import android.content.Context;

public class VDVideoViewController {
    private static VDVideoViewController sInstance;
    private VDVideoView mVideoView;

    public static synchronized VDVideoViewController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VDVideoViewController();
        }
        return sInstance;
    }

    void setVideoView(VDVideoView view) {
        if (mVideoView != null && mVideoView != view) {
            mVideoView.stop();
        }
        mVideoView = view;
    }

    public boolean getIsPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    public void onPause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void onStop() {
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView = null;
        }
    }
}

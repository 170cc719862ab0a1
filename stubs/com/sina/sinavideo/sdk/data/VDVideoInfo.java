// Stand-in for the Sina video SDK's com.sina.sinavideo.sdk.data.VDVideoInfo (no registry serves the SDK):
// one video to play, its title and stream url.
package com.sina.sinavideo.sdk.data;

public class VDVideoInfo {
    public String mTitle;
    public String mPlayUrl;

    public VDVideoInfo() {
    }
}

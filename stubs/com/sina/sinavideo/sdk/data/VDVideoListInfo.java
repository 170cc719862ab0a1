// Stand-in for the Sina video SDK's com.sina.sinavideo.sdk.data.VDVideoListInfo (no registry serves the SDK):
// the ordered list of videos a player is opened with.
package com.sina.sinavideo.sdk.data;

import java.util.ArrayList;
import java.util.List;

public class VDVideoListInfo {
    private final List<VDVideoInfo> mVideoInfos = new ArrayList<VDVideoInfo>();

    public VDVideoListInfo() {
    }

    public void addVideoInfo(VDVideoInfo info) {
        mVideoInfos.add(info);
    }

    public VDVideoInfo getVideoInfo(int index) {
        return index >= 0 && index < mVideoInfos.size() ? mVideoInfos.get(index) : null;
    }

    public int getVideoListSize() {
        return mVideoInfos.size();
    }
}

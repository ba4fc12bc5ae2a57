package app.live.feature.agora.rtc;

/** The chosen video profile (an index into VideoConstants.VIDEO_DIMENSIONS) and whether stats show. */
public class VideoProfileManager {
    /**
     * Not range-checked here. Callers must keep it within VIDEO_DIMENSIONS, 0 to 3.
     */
    private int videoDimenIndex;
    private boolean showVideoStats;

    public int getVideoDimenIndex() {
        return videoDimenIndex;
    }

    public void setVideoDimenIndex(int videoDimenIndex) {
        this.videoDimenIndex = videoDimenIndex;
    }

    public void setShowVideoStats(boolean showVideoStats) {
        this.showVideoStats = showVideoStats;
    }
}

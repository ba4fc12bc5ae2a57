package app.live.feature.agora;

import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions;

/** The video profiles a broadcaster can pick (pref_profile_index); index 2 is the default. */
public class VideoConstants {
    /**
     * Order matters: a stored index picks the entry, so reordering or removing entries changes
     * saved choices. Index 2 is VD_960x540.
     */
    public static final VideoDimensions[] VIDEO_DIMENSIONS = {
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_960x540,
            VideoEncoderConfiguration.VD_1280x720,
    };
}

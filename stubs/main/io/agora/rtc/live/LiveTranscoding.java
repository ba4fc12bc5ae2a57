// Stand-in for Agora's RTMP transcoding layout (io.agora.rtc.live), which is native and not served:
// a plain holder the app fills in and RtcEngine keeps.
package io.agora.rtc.live;

import io.agora.rtc.video.AgoraImage;
import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {
    public int width, height, videoBitrate, videoFramerate;
    public AgoraImage watermark;
    private final List<TranscodingUser> users = new ArrayList<>();

    /** One user's place in the composed picture. */
    public static class TranscodingUser {
        public int uid, x, y, width, height, audioChannel;
    }

    public int addUser(TranscodingUser user) {
        users.add(user);
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }
}

// Stand-in for the Agora RTC engine's event callbacks (io.agora.rtc), which is native and not served:
// no-op callbacks the app overrides; a run or test fires them through RtcEngine.current().handler.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Role constants for RtcEngine.setClientRole. */
    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
        public static final int CLIENT_ROLE_AUDIENCE = 2;
    }

    /** Call statistics. */
    public static class RtcStats {
        /**
         * Holds only a few of the real RtcStats fields; the real class also reports totals such as
         * totalDuration, byte counts and the user count.
         */
        public int lastmileDelay, txVideoKBitRate, rxVideoKBitRate, txAudioKBitRate, rxAudioKBitRate;
        public int txPacketLossRate, rxPacketLossRate;
        public double cpuAppUsage, cpuTotalUsage;
    }

    public static class LocalVideoStats {
        public int sentFrameRate;
    }

    public static class RemoteAudioStats {
        public int uid, networkTransportDelay, jitterBufferDelay, audioLossRate, quality;
    }

    public static class RemoteVideoStats {
        public int uid, width, height, rendererOutputFrameRate, delay;
    }

    public void onConnectionLost() { }
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onLeaveChannel(RtcStats stats) { }
    public void onLocalVideoStateChanged(int localVideoState, int error) { }
    public void onLocalVideoStats(LocalVideoStats stats) { }
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) { }
    public void onRemoteAudioStats(RemoteAudioStats stats) { }
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onRemoteVideoStats(RemoteVideoStats stats) { }
    public void onRtcStats(RtcStats stats) { }
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) { }
    public void onStreamInjectedStatus(String url, int uid, int status) { }
    public void onStreamMessage(int uid, int streamId, byte[] data) { }
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) { }
    public void onUserJoined(int uid, int elapsed) { }
    public void onUserOffline(int uid, int reason) { }
}

// Stand-in for the Agora RTC engine (io.agora.rtc), which is native and not served: no video, no network.
// It records what it is given in public fields and reports the preview, joins, leaves and RTMP push states to its
// handler, always posted to the main looper. Tests play the network's part via current().handler.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class RtcEngine {
    /** RTMP push states and the error reported for a bad URL. */
    public static final int RTMP_STATE_RUNNING = 2, RTMP_STATE_FAILURE = 4, RTMP_ERR_INVALID_URL = 1;
    /** Returned by updateRtmpTranscoding when no stream is running. */
    public static final int ERR_NOT_STREAMING = -1;

    private static RtcEngine instance;
    private static final AtomicInteger nextUid = new AtomicInteger(10001);

    private final Handler main = new Handler(Looper.getMainLooper());

    public IRtcEngineEventHandler handler;
    public String appId;
    public int channelProfile, clientRole;
    public boolean videoEnabled, previewing, localAudioMuted, beautyEnabled;
    public BeautyOptions beautyOptions;
    public VideoEncoderConfiguration encoderConfiguration;
    public String logFile, channel, token;
    public int uid;
    public String rtmpUrl;
    public boolean streaming;
    public LiveTranscoding transcoding;
    public int cameraSwitches;
    public VideoCanvas localCanvas, remoteCanvas;

    protected RtcEngine(String appId) {
        this.appId = appId;
    }

    /** The one engine of the process; a later call hands it the new handler. */
    public static synchronized RtcEngine create(Context ctx, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (instance == null) {
            instance = new RtcEngine(appId);
        }
        instance.handler = handler;
        return instance;
    }

    /** Forgets the engine (channel state is left as it was). */
    public static synchronized void destroy() {
        instance = null;
    }

    /** The current engine, or null. */
    public static synchronized RtcEngine current() {
        return instance;
    }

    public static SurfaceView CreateRendererView(Context ctx) {
        return new SurfaceView(ctx);
    }

    /** Posts a report to the handler current when it is delivered. */
    private void report(Consumer<IRtcEngineEventHandler> call) {
        main.post(() -> {
            IRtcEngineEventHandler h = handler;
            if (h != null) {
                call.accept(h);
            }
        });
    }

    public int setChannelProfile(int profile) { channelProfile = profile; return 0; }
    public int enableVideo() { videoEnabled = true; return 0; }
    public int setLogFile(String path) { logFile = path; return 0; }
    public int setClientRole(int role) { clientRole = role; return 0; }
    /** Starts the camera preview; reports the local video as capturing (state 1). */
    public int startPreview() {
        previewing = true;
        report(h -> h.onLocalVideoStateChanged(1, 0));
        return 0;
    }

    public int stopPreview() { previewing = false; return 0; }
    public int setupRemoteVideo(VideoCanvas canvas) { remoteCanvas = canvas; return 0; }
    public int setupLocalVideo(VideoCanvas canvas) { localCanvas = canvas; return 0; }
    public int muteLocalAudioStream(boolean muted) { localAudioMuted = muted; return 0; }
    public int switchCamera() { cameraSwitches++; return 0; }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return 0;
    }

    /** Joins; reports onJoinChannelSuccess with the given uid, or an assigned one when 0. */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        this.token = token;
        this.channel = channelName;
        this.uid = uid != 0 ? uid : nextUid.getAndIncrement();
        int joined = this.uid;
        report(h -> h.onJoinChannelSuccess(channelName, joined, 0));
        return 0;
    }

    /** Leaves the channel, reporting onLeaveChannel only when in one. */
    public synchronized int leaveChannel() {
        if (channel != null) {
            channel = null;
            report(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    /** Starts a push: running for rtmp:// or rtmps:// URLs, failed otherwise. */
    public synchronized int startRtmpStreamWithTranscoding(String url, LiveTranscoding t) {
        rtmpUrl = url;
        transcoding = t;
        streaming = url != null && (url.startsWith("rtmp://") || url.startsWith("rtmps://"));
        if (streaming) {
            report(h -> h.onRtmpStreamingStateChanged(url, RTMP_STATE_RUNNING, 0));
        } else {
            report(h -> h.onRtmpStreamingStateChanged(url, RTMP_STATE_FAILURE, RTMP_ERR_INVALID_URL));
        }
        return 0;
    }

    /** Keeps t; succeeds only while a stream is running. */
    public synchronized int updateRtmpTranscoding(LiveTranscoding t) {
        transcoding = t;
        return streaming ? 0 : ERR_NOT_STREAMING;
    }

    /**
     * The url is ignored, so any running push stops; Agora stops only the push to that URL.
     */
    public synchronized int stopRtmpStream(String url) {
        streaming = false;
        return 0;
    }
}

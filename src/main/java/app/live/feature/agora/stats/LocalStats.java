/*
 * Holds the local user's counters, each set one at a time from outside, and renders them as
 * labelled lines appended below the size, frame-rate and quality lines that StreamStats.getText
 * produces. Every field starts at zero until its setter is called.
 */
package app.live.feature.agora.stats;

import java.util.Locale;

/** The broadcaster's own statistics. */
public class LocalStats extends StreamStats {
    private int lastMileDelay;
    private int videoSendBitrate;
    private int videoRecvBitrate;
    private int audioSendBitrate;
    private int audioRecvBitrate;
    private double cpuApp;
    private double cpuTotal;
    private int sendLoss;
    private int recvLoss;

    public void setLastMileDelay(int lastMileDelay) {
        this.lastMileDelay = lastMileDelay;
    }

    public void setVideoSendBitrate(int videoSendBitrate) {
        this.videoSendBitrate = videoSendBitrate;
    }

    public void setVideoRecvBitrate(int videoRecvBitrate) {
        this.videoRecvBitrate = videoRecvBitrate;
    }

    public void setAudioSendBitrate(int audioSendBitrate) {
        this.audioSendBitrate = audioSendBitrate;
    }

    public void setAudioRecvBitrate(int audioRecvBitrate) {
        this.audioRecvBitrate = audioRecvBitrate;
    }

    public void setCpuApp(double cpuApp) {
        this.cpuApp = cpuApp;
    }

    public void setCpuTotal(double cpuTotal) {
        this.cpuTotal = cpuTotal;
    }

    public void setSendLoss(int sendLoss) {
        this.sendLoss = sendLoss;
    }

    public void setRecvLoss(int recvLoss) {
        this.recvLoss = recvLoss;
    }

    @Override
    public String getText() {
        // Locale.US keeps the decimal point a dot whatever the device locale is. %.1f rounds the
        // CPU values, so 12.34 becomes 12.3, and %% prints a literal percent sign. The appended
        // block begins with a newline so that it continues the parent's lines.
        return super.getText() + String.format(Locale.US,
                "\nLast mile: %dms\nVideo tx/rx: %d/%d kbps\nAudio tx/rx: %d/%d kbps\nCPU app/total: %.1f%%/%.1f%%\nLoss tx/rx: %d%%/%d%%",
                lastMileDelay, videoSendBitrate, videoRecvBitrate, audioSendBitrate, audioRecvBitrate, cpuApp, cpuTotal, sendLoss, recvLoss);
    }
}

/*
 * Holds a remote user's delay, jitter, loss and audio-quality values and appends them as extra
 * lines under the parent's text. audioQuality starts as an empty string, so before its setter is
 * called that line prints blank rather than null.
 */
package app.live.feature.agora.stats;

import java.util.Locale;

/** A remote user's statistics. */
public class RemoteStats extends StreamStats {
    private int videoDelay;
    private int audioNetDelay;
    private int audioNetJitter;
    private int audioLoss;
    private String audioQuality = "";

    public void setVideoDelay(int videoDelay) {
        this.videoDelay = videoDelay;
    }

    public void setAudioNetDelay(int audioNetDelay) {
        this.audioNetDelay = audioNetDelay;
    }

    public void setAudioNetJitter(int audioNetJitter) {
        this.audioNetJitter = audioNetJitter;
    }

    public void setAudioLoss(int audioLoss) {
        this.audioLoss = audioLoss;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    @Override
    public String getText() {
        // Delays and jitter are labelled in milliseconds and loss as a percentage. The values are
        // printed as given, with no conversion.
        return super.getText() + String.format(Locale.US,
                "\nVideo delay: %dms\nAudio delay/jitter: %d/%dms\nAudio loss: %d%%\nAudio quality: %s",
                videoDelay, audioNetDelay, audioNetJitter, audioLoss, audioQuality);
    }
}

package app.live.feature.agora.stats;

import java.util.Locale;

/** One user's video statistics, shown over their video while stats are enabled. */
public abstract class StreamStats {
    private int width;
    private int height;
    private int framerate;
    /**
     * Both qualities start empty, not null, so getText shows blanks until they are set.
     */
    private String sendQuality = "";
    private String recvQuality = "";

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setRecvQuality(String recvQuality) {
        this.recvQuality = recvQuality;
    }

    /** The lines shown over the video. */
    public String getText() {
        // Example: 640x360 at 15 fps with Good/Poor gives "640x360 15fps" then "Quality tx/rx:
        // Good/Poor".
        return String.format(Locale.US, "%dx%d %dfps\nQuality tx/rx: %s/%s", width, height, framerate, sendQuality, recvQuality);
    }
}

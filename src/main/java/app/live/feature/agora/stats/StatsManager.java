package app.live.feature.agora.stats;

import java.util.HashMap;
import java.util.Map;

/** The statistics of each user in the call, kept while stats are enabled. */
public class StatsManager {
    /**
     * Indexed by quality level, so the order must follow the level numbers 0 to 7.
     */
    private static final String[] QUALITIES = {"Unknown", "Excellent", "Good", "Poor", "Bad", "Very bad", "Down", "Unsupported"};

    private final Map<Integer, StreamStats> statsByUid = new HashMap<>();
    private boolean enabled;

    public void enableStats(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Starts keeping stats for a user: the local one (uid 0) gets LocalStats, others RemoteStats. */
    public void addUserStats(int uid, boolean isLocal) {
        // Replaces any stats already kept for the uid, so adding twice resets them.
        statsByUid.put(uid, isLocal ? new LocalStats() : new RemoteStats());
    }

    public void removeUserStats(int uid) {
        statsByUid.remove(uid);
    }

    /** The user's stats, or null when none are kept. */
    public StreamStats getStatsData(int uid) {
        return statsByUid.get(uid);
    }

    /** The name of a network quality level (0 unknown, 1 excellent ... 6 down). */
    public String qualityToString(int quality) {
        // Values outside the table fall back to Unknown, e.g. 3 gives Poor, while 9 or -1 give
        // Unknown.
        return quality >= 0 && quality < QUALITIES.length ? QUALITIES[quality] : QUALITIES[0];
    }

    public void clearAllData() {
        statsByUid.clear();
    }
}

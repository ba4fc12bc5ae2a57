/*
 * Every caller gets the same preferences file, live_video, opened in private mode so that only
 * this app can read it.
 */
package app.live.feature.agora.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The live-video settings (pref_profile_index, pref_enable_stats). */
public class PrefManager {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("live_video", Context.MODE_PRIVATE);
    }
}

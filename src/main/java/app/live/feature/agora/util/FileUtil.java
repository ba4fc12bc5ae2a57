package app.live.feature.agora.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /** Where the video engine writes its log. */
    public static String getLogFilePath(Context context) {
        // Fixed name in the app's private files directory, so every call gives the same path.
        return new File(context.getFilesDir(), "agora-rtc.log").getAbsolutePath();
    }
}

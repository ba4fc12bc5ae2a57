package app.store.feature;

import io.intercom.android.sdk.Intercom;

/** The customer chat the add-on config chooses (tool, key, chat page and icon). */
public class LiveChat {
    public static String androidKey;
    public static String chatHtml;
    public static String chatIconUrl;
    private static String tool;

    public static void setTool(String tool) {
        LiveChat.tool = tool;
    }

    /** Shows the chat launcher of the chosen tool. */
    public static void start() {
        // Matched ignoring case. A null or any other tool leaves the launcher as it is.
        if ("intercom".equalsIgnoreCase(tool)) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        }
    }
}

// Stand-in for the Intercom messaging SDK (io.intercom.android.sdk), which is not served:
// keeps the launcher visibility the app sets; shows nothing.
package io.intercom.android.sdk;

public class Intercom {
    private static final Intercom CLIENT = new Intercom();

    private volatile Visibility launcherVisibility = Visibility.GONE;

    public enum Visibility { VISIBLE, GONE }

    public static Intercom client() {
        return CLIENT;
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }
}

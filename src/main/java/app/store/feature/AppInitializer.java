package app.store.feature;

/** Starts the store features that the add-on config turns on. */
public class AppInitializer {

    /**
     * Does nothing, so calling it at any point of setup, or more than once, changes nothing.
     */
    public static void initialize() {
        // No feature of this build needs starting after the add-on config is read.
    }
}

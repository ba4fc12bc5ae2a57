package com.qualaro.utils;

/** Window settings shared by the full-screen screens. */
public class WindowHelper {

    /**
     * Callers may keep calling this, since it changes no window setting.
     */
    public static void configure() {
        // The screens set their own window flags; nothing is shared beyond them.
    }
}

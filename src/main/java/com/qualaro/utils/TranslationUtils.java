package com.qualaro.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** The store's texts in the shopper's language, by key; empty until language data is given. */
public class TranslationUtils {
    private static final Map<String, String> translations = new HashMap<>();

    /** Replaces the texts with the language data's key/text pairs. */
    public static void setTranslations(JSONObject data) {
        // Clearing first drops keys that the new language data lacks.
        translations.clear();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Numbers and booleans are kept as their text.
            translations.put(key, data.optString(key));
        }
    }

    /** The key's text, or "" when there is none. */
    public static String translate(String key) {
        String text = key == null ? null : translations.get(key);
        return text == null ? "" : text;
    }

    public static String translateWithDefault(String key, String defaultText) {
        String text = translate(key);
        // An empty translation counts as missing, so the default is used.
        return text.isEmpty() ? defaultText : text;
    }

    public static String fetchTranslation(String key, String fallback) {
        return translateWithDefault(key, fallback);
    }

    /** A text that is already translated, or the fallback when it is empty. */
    public static String getText(String text, String fallback) {
        // Both null and "" give the fallback.
        return text == null || text.isEmpty() ? fallback : text;
    }

    /** The translation of an item's translate_key, else its name. */
    public static String translateName(JSONObject item) {
        // A missing field reads as "", so an item with neither a translation nor a name gives "".
        return translateWithDefault(item.optString("translate_key"), item.optString("name"));
    }
}

package com.qualaro.robin.parser;

import org.json.JSONObject;

/** Keeps the "apidata" block of the root config for the API calls that read it. */
public class ApiDataLoader {
    private static JSONObject apiData;

    public static void load(JSONObject apidata) {
        // Each load replaces the block held before, and null clears it.
        apiData = apidata;
    }
}

/*
 * Runs each GET or POST on a cached thread pool, so calls run in parallel. A body, when given, is
 * sent as UTF-8 JSON. The answer is read in full, parsed as one JSON object and handed to the
 * callback through a Handler on the main looper; any exception on the way becomes onFailure.
 */
package com.qualaro.robin.parser;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Calls the shop's API off the main thread and hands the JSON answer back on the main thread; a
 * network error or an answer that is not a JSON object goes to onFailure.
 */
public class ApiClient {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void get(String url, ApiCallback<JSONObject> callback) {
        call("GET", url, null, callback);
    }

    public static void post(String url, JSONObject body, ApiCallback<JSONObject> callback) {
        call("POST", url, body, callback);
    }

    private static void call(String method, String url, JSONObject body, ApiCallback<JSONObject> callback) {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                // Connecting and reading each give up after 15 seconds; the timeout is an
                // exception, so it ends in onFailure.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                // A status of 400 or more is read from the error stream, so an error answer with a
                // JSON object body still reaches onSuccess.
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    // The error stream can be null when there is no body; the answer then stays
                    // empty, and parsing it fails into onFailure.
                    if (in != null) {
                        in.transferTo(answer);
                    }
                }
                JSONObject result = new JSONObject(answer.toString(StandardCharsets.UTF_8));
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null".
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }
        });
    }
}

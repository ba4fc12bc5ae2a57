package com.qualaro.integrations.agora.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.parser.ResponseParser;
import com.qualaro.robin.parser.ResponseParserTest;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.store.model.AppConfig;
import io.agora.rtc.RtcEngine;
import shopbackend.ShopBackend;

/**
 * Runs the broadcast screen as the app starts it: the backend stand-in with a seed of live videos,
 * the root config applied, then the launcher activity.
 */
public class LiveSaleHost implements AutoCloseable {
    public static final String LIVE_ID = "live-7";
    private final ShopBackend backend;
    public final ActivityController<AgoraLiveBroadcastActivity> controller;
    public final AgoraLiveBroadcastActivity activity;

    /** A seed of one pending live video of the root config's app, with the given extra JSON fields. */
    public static String seed(String fields) {
        // The key shop-42 and LIVE_ID must match the path in info(). fields is spliced in after a
        // trailing comma, so it must hold one or more comma-separated pairs; an empty string
        // leaves "0, }" and invalid JSON.
        return "{\"shop-42\": [{\"id\": \"" + LIVE_ID + "\", \"agora_appid\": \"agora-7\", \"campaign_id\": \"c-7\","
                + " \"priceFormat\": \"USD\", \"currency_decimal_places\": 2, \"current_index\": 0, " + fields + "}]}";
    }

    /**
     * A fragment for seed(): variant prices and stocks are strings, sellingPrice is a number, and
     * p-2 has no variants.
     */
    public static final String PRODUCTS = "\"products\": [{\"id\": \"p-1\", \"productName\": \"Silk wig\","
            + " \"imageUrl\": \"http://127.0.0.1:1/wig.png\", \"sellingPrice\": 120, \"variants\": ["
            + "{\"variant_id\": \"v-1\", \"price\": \"120\", \"inventory_quantity\": \"4\"},"
            + "{\"variant_id\": \"v-2\", \"price\": \"150.5\", \"inventory_quantity\": \"2\"}]},"
            + "{\"id\": \"p-2\", \"productName\": \"Hair oil\", \"imageUrl\": \"http://127.0.0.1:1/oil.png\", \"sellingPrice\": 12}]";

    public LiveSaleHost(String seed) throws Exception {
        backend = ShopBackend.start(0, seed);
        ResponseParser.applyRootConfig(ResponseParserTest.rootConfig(), RuntimeEnvironment.getApplication());
        // Assigned after applyRootConfig, so the activity calls the local backend whatever the
        // config set. The port comes from port(), not from the 0 passed to start.
        AppConfig.BASE_API_URL = "http://localhost:" + backend.port();
        // Drops any engine an earlier run left behind, before the activity is built.
        RtcEngine.destroy();
        controller = Robolectric.buildActivity(AgoraLiveBroadcastActivity.class).setup();
        activity = controller.get();
    }

    /** The live video's node under live_video_info. */
    public DatabaseReference info() {
        return db().child("live_video_info").child("shop-42").child(LIVE_ID);
    }

    public DatabaseReference db() {
        return MyApplicationKt.Companion.getFirebaseDatabase().getReference();
    }

    /** Runs the main looper until the condition holds (API answers arrive from another thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds. The looper is idled before each check because results are
        // posted to it; the 10 ms sleep lets the other thread deliver between checks.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Stops the backend and starts the app's Firebase anew, so that the next run gets an empty database. */
    @Override
    public void close() {
        backend.stop();
        // Deleted before onCreate runs again, so the new instance can take the name.
        FirebaseApp.getInstance("secondary").delete();
        RuntimeEnvironment.getApplication().onCreate();
    }
}

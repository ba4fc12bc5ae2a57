/*
 * Drives the live-sale broadcast screen under Robolectric. A LiveSaleHost built from a seed JSON
 * text gives the activity, its controller and the Firebase references that tests write to.
 * Assertions then check the video engine's recorded state, shown dialogs and toasts, stored
 * preferences and the backend's answers. Each test opens its host in try-with-resources so it is
 * closed afterwards. Firebase writes and clicks are followed by running the main looper, so the
 * screen's reactions have happened before the checks.
 */
package com.qualaro.integrations.agora.ui.activity;

import static com.qualaro.integrations.agora.ui.activity.LiveSaleHost.PRODUCTS;
import static com.qualaro.integrations.agora.ui.activity.LiveSaleHost.seed;
import static com.qualaro.integrations.agora.ui.activity.LiveSaleHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.millionhairsbyven.R;
import com.qualaro.robin.kotlin.data.preference.AppPreferences;
import com.qualaro.robin.parser.ApiCallback;
import com.qualaro.robin.parser.ApiClient;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.live.feature.agora.util.PrefManager;
import app.live.model.BlockedUser;
import app.store.model.AppConfig;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;

@RunWith(RobolectricTestRunner.class)
public class AgoraLiveBroadcastActivityTest {
    /**
     * Setup is done and the shared product list is present, so no setup dialog shows and Start is
     * allowed. productWithoutVariants edits the "current_index": 0 text inside it.
     */
    private static final String READY = seed("\"setup_done\": true, " + PRODUCTS);
    private LiveSaleHost host;

    /**
     * The view type comes from the caller's assignment, so an id of the wrong view type fails
     * there with ClassCastException.
     */
    private <T extends View> T view(int id) {
        return host.activity.findViewById(id);
    }

    /**
     * Runs the main looper after the click, so work the click posts is done before the next
     * assertion.
     */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Runs the tasks that are due on the main looper, including ApiClient callbacks posted through
     * its Handler.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works for dialogs that show their message in the android.R.id.message view, as AlertDialog
     * does.
     */
    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Only for AlertDialogs; button is one of DialogInterface's BUTTON_ constants.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /**
     * Stores the host so view and click reach its activity. It then waits for either an engine or
     * a dialog, because a failed shop lookup ends in an error dialog instead.
     */
    private LiveSaleHost open(String seed) throws Exception {
        host = new LiveSaleHost(seed);
        waitFor(() -> RtcEngine.current() != null || ShadowDialog.getLatestDialog() != null);
        return host;
    }

    /** Goes live with a stream address and waits for the backend to confirm. */
    private RtcEngine goLive() throws Exception {
        // The screen joins stream_url and stream_key with a slash into the RTMP address that the
        // going-live test checks.
        host.info().child("stream_url").setValue("rtmp://localhost/live");
        host.info().child("stream_key").setValue("key-7");
        click(R.id.live_btn_start);
        // Returns only after the timer shows, so callers see a joined channel and a started
        // stream.
        waitFor(() -> view(R.id.tvLiveVideoTimer).getVisibility() == View.VISIBLE);
        return RtcEngine.current();
    }

    /**
     * Calls the backend with the shop's appid and waits for onSuccess to fill the reference.
     * onFailure sets nothing, so a failing call is never returned, and the wait rests on waitFor
     * alone.
     */
    private JSONObject backend(String path) throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        ApiClient.get(AppConfig.BASE_API_URL + path + "?appid=shop-42", new ApiCallback<JSONObject>() {
            public void onSuccess(JSONObject result) {
                answer.set(result);
            }

            public void onFailure(String error) {
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void openingSignsInStartsThePreviewAndFollowsSetupDone() throws Exception {
        // setup_done is false, so the preview runs but going live must wait for the dashboard.
        try (LiveSaleHost h = open(seed("\"setup_done\": false, " + PRODUCTS))) {
            RtcEngine engine = RtcEngine.current();
            // The engine gets the configured app id and is already previewing with video on before
            // any channel is joined.
            assertEquals("agora-7", engine.appId);
            assertTrue(engine.previewing && engine.videoEnabled);
            // The local canvas is bound with uid 0, and its view sits attached in the video grid.
            assertEquals(0, engine.localCanvas.uid);
            android.view.ViewGroup grid = view(R.id.live_video_grid_layout);
            assertTrue(engine.localCanvas.view.isAttachedToWindow());

            // a remote user joins and leaves: only the remote video is released
            engine.handler.onUserJoined(77, 0);
            idle();
            // Two cells, the local preview plus user 77, whose uid the remote canvas takes.
            assertEquals(2, grid.getChildCount());
            assertEquals(77, engine.remoteCanvas.uid);
            engine.handler.onUserOffline(77, 0);
            idle();
            assertEquals(1, grid.getChildCount());
            assertNull(engine.remoteCanvas.view);
            assertTrue(engine.localCanvas.view.isAttachedToWindow());
            assertEquals(720, engine.encoderConfiguration.dimensions.height);
            // Opening also signs in to the "secondary" Firebase app, the one MyApplicationKt sets
            // up for the live-sale database.
            assertTrue(FirebaseAuth.getInstance(FirebaseApp.getInstance("secondary")).isSignedIn());
            assertEquals(View.VISIBLE, view(R.id.bottom_container).getVisibility());
            // The controls show and the loader is hidden even while setup is pending.
            assertEquals(View.GONE, view(R.id.pbBroadCast).getVisibility());
            Dialog setup = ShadowDialog.getLatestDialog();
            assertTrue(setup.isShowing());
            assertEquals("Add the products of this live sale on your dashboard before you go live.", text(setup));

            // the dashboard finishes the setup: the host is asked to start, and Yes joins the channel
            h.info().child("setup_done").setValue(true);
            // idle lets the setup_done listener run, which closes the setup dialog and opens the
            // start prompt.
            idle();
            assertFalse(setup.isShowing());
            Dialog start = ShadowDialog.getLatestDialog();
            assertEquals("Your products are ready. Do you want to go live now?", text(start));
            press(start, DialogInterface.BUTTON_POSITIVE);
            idle();
            assertEquals(LiveSaleHost.LIVE_ID, engine.channel);
        }
    }

    @Test
    public void setupDialogShowsWithoutProductsAndNotWhenSetUp() throws Exception {
        // An empty product list alone brings up the setup dialog, and Start is then refused, so
        // the engine keeps no channel.
        try (LiveSaleHost h = open(seed("\"products\": []"))) {
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            click(R.id.live_btn_start);
            assertNull("not set up: no channel", RtcEngine.current().channel);
        }
        // Clears recorded dialogs so the second open is judged only by its own; with READY none
        // shows.
        ShadowDialog.reset();
        try (LiveSaleHost h = open(READY)) {
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void failureAnswerShowsTheErrorAndOkCloses() throws Exception {
        // The seed has no entry for appid shop-42, so the lookup fails. An error dialog names the
        // appid, the controls stay hidden, and OK finishes the activity.
        try (LiveSaleHost h = open("{\"other-shop\": []}")) {
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals("There is no shop for appid shop-42.", text(error));
            assertEquals(View.GONE, view(R.id.bottom_container).getVisibility());
            press(error, DialogInterface.BUTTON_POSITIVE);
            assertTrue(h.activity.isFinishing());
        }
    }

    @Test
    public void goingLiveStreamsTellsTheBackendAndShowsTheProductOnSale() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            RtcEngine engine = goLive();
            assertEquals(LiveSaleHost.LIVE_ID, engine.channel);
            // The transcoding layout is 720 wide, and its first user is the engine's own uid, so
            // the stream carries the host's video.
            assertEquals(720, engine.transcoding.width);
            assertEquals(engine.uid, engine.transcoding.getUsers().get(0).uid);
            // The RTMP address is stream_url and stream_key joined with a slash.
            assertEquals("rtmp://localhost/live/key-7", engine.rtmpUrl);
            assertEquals("You are streaming to your channel.", text(ShadowDialog.getLatestDialog()));
            assertTrue(view(R.id.live_btn_chat).isShown() && view(R.id.live_btn_stop).isShown());
            assertTrue(((TextView) view(R.id.tvLiveVideoTimer)).getText().toString().matches("\\d\\d : \\d\\d"));
            // The backend's current_live record stores the engine's uid as text under
            // data.live_video.agora_uid.
            assertEquals(String.valueOf(engine.uid), backend("/v1/live_video/current_live").getJSONObject("data")
                    .getJSONObject("live_video").getString("agora_uid"));

            // Raising apiCallVersion makes the screen fetch the product on sale and show its
            // draggable card.
            h.info().child("apiCallVersion").setValue(2);
            TextView price = view(R.id.tvBroadcastPrice);
            waitFor(() -> view(R.id.rlBroadcastDragNDrop).getVisibility() == View.VISIBLE);
            assertEquals("Price range", ((TextView) view(R.id.tvBroadcastPriceText)).getText().toString());
            // The product at index 0 has variants, so the card shows a range: the lowest and
            // highest prices with two decimals, joined by a hyphen.
            assertEquals("$120.00-$150.50", price.getText().toString());

            // only a higher version refetches
            price.setText("");
            // Version 1 is lower than 2, so the cleared price must stay empty. It is checked after
            // a fixed 300 ms, since no change is expected.
            h.info().child("apiCallVersion").setValue(1);
            Thread.sleep(300);
            idle();
            assertEquals("", price.getText().toString());
            h.info().child("apiCallVersion").setValue(3);
            waitFor(() -> price.getText().length() > 0);
        }
    }

    @Test
    public void productWithoutVariantsShowsItsOwnPrice() throws Exception {
        // Changing current_index from 0 to 1 in the seed puts the second product on sale, which
        // has no variants.
        try (LiveSaleHost h = open(READY.replace("\"current_index\": 0", "\"current_index\": 1"))) {
            goLive();
            // Version 1 is enough here to bring about the first fetch.
            h.info().child("apiCallVersion").setValue(1);
            TextView price = view(R.id.tvBroadcastPrice);
            waitFor(() -> price.getText().length() > 0);
            assertEquals("Price", ((TextView) view(R.id.tvBroadcastPriceText)).getText().toString());
            // With no variants, the label reads Price and the product's single price shows.
            assertEquals("$12.00", price.getText().toString());
        }
    }

    @Test
    public void stoppingLeavesClosesAndTellsTheBackend() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            RtcEngine engine = goLive();
            click(R.id.live_btn_stop);
            Dialog stop = ShadowDialog.getLatestDialog();
            assertEquals("Do you want to stop the live sale?", text(stop));
            // Yes leaves the channel, stops the RTMP stream and finishes the activity before any
            // lifecycle call.
            press(stop, DialogInterface.BUTTON_POSITIVE);
            assertNull(engine.channel);
            assertFalse(engine.streaming);
            assertTrue(h.activity.isFinishing());
            // Running the rest of the lifecycle brings the destroy-time cleanup: the secondary app
            // signs out and the timer stops.
            h.controller.pause().stop().destroy();
            assertFalse(FirebaseAuth.getInstance(FirebaseApp.getInstance("secondary")).isSignedIn());
            TextView timer = view(R.id.tvLiveVideoTimer);
            timer.setText("");
            // The timer is blanked and given over a second; a timer still ticking would have
            // written a new value.
            Thread.sleep(1200);
            idle();
            assertEquals("the timer stops with the screen", "", timer.getText().toString());
            // After stop, current_live answers with status failure, once the backend has dropped
            // the live record.
            waitFor(() -> {
                try {
                    return "failure".equals(backend("/v1/live_video/current_live").getString("status"));
                } catch (Exception e) {
                    // Rethrows the checked JSON exception as an error so the lambda can throw it.
                    throw new AssertionError(e);
                }
            });
        }
    }

    /**
     * Pushes one comment under live_video_chats/shop-42/<live id>/comments; i gives each a
     * distinct name, text and rising timestamp.
     */
    private void comment(int i, String email) {
        Map<String, Object> message = new HashMap<>();
        message.put("name", "Viewer " + i);
        message.put("email", email);
        message.put("message", "hello " + i);
        message.put("timestamp", 1000L + i);
        host.db().child("live_video_chats").child("shop-42").child(LiveSaleHost.LIVE_ID).child("comments").push().setValue(message);
    }

    @Test
    public void chatShowsTheLatestCommentsPagesBackAndSends() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            goLive();
            // Sixteen comments, one more than the list holds at first.
            for (int i = 1; i <= 16; i++) {
                comment(i, "viewer" + i + "@mail.test");
            }
            idle();
            RecyclerView list = view(R.id.rvChatList);
            // Only the latest 15 load, and the blink marks unread comments while the chat is
            // closed.
            assertEquals(15, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, view(R.id.viewChatBlink).getVisibility());
            // The viewer count written to the database shows in live_count as plain text.
            h.db().child("live_video_chats").child("shop-42").child(LiveSaleHost.LIVE_ID).child("viewer_count").setValue(42);
            assertEquals("42", ((TextView) view(R.id.live_count)).getText().toString());

            click(R.id.live_btn_chat);
            assertEquals(View.VISIBLE, view(R.id.rlChatView).getVisibility());
            assertEquals(View.GONE, view(R.id.viewChatBlink).getVisibility());
            // Position 14 is the last of 15 and holds the newest comment, hello 16.
            RecyclerView.ViewHolder newest = list.findViewHolderForAdapterPosition(14);
            assertEquals("hello 16", ((TextView) newest.itemView.findViewById(R.id.tvChatMessage)).getText().toString());

            // scrolled to the top: the older comment is added above, without the anchor twice
            list.scrollToPosition(0);
            idle();
            // Sixteen: exactly one older comment, hello 1, was added above.
            assertEquals(16, list.getAdapter().getItemCount());

            click(R.id.imgSend);
            // Empty text gives a toast and sends nothing.
            assertEquals("Type a message first.", ShadowToast.getTextOfLatestToast());
            ((TextView) view(R.id.etTextMessage)).setText("Welcome!");
            click(R.id.imgSend);
            // With no EMAIL stored, sending is refused as invalid credentials.
            assertEquals("Invalid credentials!", ShadowToast.getTextOfLatestToast());
            // Once the owner's email is stored, the message is sent and the field cleared. The
            // list is back to the latest 15, with the new message last.
            AppPreferences.INSTANCE.putValue("EMAIL", "owner@shop.test");
            click(R.id.imgSend);
            assertEquals("", ((TextView) view(R.id.etTextMessage)).getText().toString());
            assertEquals(15, list.getAdapter().getItemCount());
            RecyclerView.ViewHolder own = list.findViewHolderForAdapterPosition(14);
            assertEquals("Welcome!", ((TextView) own.itemView.findViewById(R.id.tvChatMessage)).getText().toString());
        }
    }

    @Test
    public void longPressBlocksAnotherUser() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            goLive();
            comment(1, "troll@mail.test");
            click(R.id.live_btn_chat);
            RecyclerView list = view(R.id.rvChatList);
            // A long press on a comment opens the block sheet, titled with that commenter's name.
            list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("Viewer 1", ((TextView) sheet.findViewById(R.id.tvBlockUserName)).getText().toString());
            sheet.findViewById(R.id.btnBlockUser).performClick();
            idle();
            // A one-element array lets the anonymous listener hand back the snapshot. The
            // assertion reads it right after the listener is added, so the test relies on the
            // value arriving at once.
            DataSnapshot[] blocked = new DataSnapshot[1];
            h.db().child("blocked_users/live_video/shop-42/email_id").addValueEventListener(new com.google.firebase.database.ValueEventListener() {
                public void onDataChange(DataSnapshot snapshot) {
                    blocked[0] = snapshot;
                }

                public void onCancelled(com.google.firebase.database.DatabaseError error) {
                }
            });
            // The block is stored under blocked_users/live_video/shop-42/email_id with the
            // commenter's email.
            assertEquals("troll@mail.test", blocked[0].getChildren().iterator().next().getValue(BlockedUser.class).getEmail());

            // A second long press on the blocked commenter shows the blocked status in place of
            // the block button.
            list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            idle();
            Dialog again = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, again.findViewById(R.id.tvBlockUserStatus).getVisibility());
            assertEquals(View.GONE, again.findViewById(R.id.btnBlockUser).getVisibility());
        }
    }

    /**
     * A stored beauty value as a float, or -1 when none is saved.
     */
    private static float pref(String name) {
        return AppPreferences.INSTANCE.getPreferences().getFloat("LIVE_VIDEO_BEAUTY_FILTER_" + name, -1);
    }

    /**
     * The floats are compared with delta 0, so they must equal exactly what the screen computes.
     */
    private static void assertOptions(BeautyOptions options, int contrast, float lightening, float smoothness) {
        assertEquals(contrast, options.contrastLevel);
        assertEquals(lightening, options.lighteningLevel, 0);
        assertEquals(smoothness, options.smoothnessLevel, 0);
    }

    @Test
    public void beautyFilterAppliesSavesAndRestoresItsValues() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            RtcEngine engine = RtcEngine.current();
            // The first opening turns beauty on with contrast 1, lightening 0.7 and smoothness
            // 0.5. It saves these values and clears the first-time flag.
            click(R.id.live_btn_beauty_filter);
            assertEquals(View.VISIBLE, view(R.id.rlBeautyFilter).getVisibility());
            assertTrue(engine.beautyEnabled);
            assertOptions(engine.beautyOptions, 1, 0.7f, 0.5f);
            assertEquals(0.7f, pref("LIGHTENING"), 0);
            // The default is true, so reading false proves the flag was written.
            assertEquals(false, AppPreferences.INSTANCE.getValue("LIVE_VIDEO_BEAUTY_FILTER_ENABLE_FIRST_TIME", true));

            AppCompatSeekBar smoothness = view(R.id.seekbarSmoothness);
            // Progress 9 gives smoothness 0.9 and the text "0.9", applied at once but saved only
            // when the drag ends.
            smoothness.setProgress(9);
            assertOptions(engine.beautyOptions, 1, 0.7f, 0.9f);
            assertEquals("0.9", ((TextView) view(R.id.tvSmoothnessValue)).getText().toString());
            SeekBar.OnSeekBarChangeListener drag = shadowOf(smoothness).getOnSeekBarChangeListener();
            drag.onStopTrackingTouch(smoothness);
            assertEquals(0.9f, pref("SMOOTHNESS"), 0);
            AppCompatSeekBar contrast = view(R.id.seekbarContrast);
            // Contrast progress 2 gives contrast level 2; no drag ends here, so it is not saved.
            contrast.setProgress(2);
            assertOptions(engine.beautyOptions, 2, 0.7f, 0.9f);

            SwitchCompat enable = view(R.id.btnSwitchBeautyEnable);
            // Switching off turns off the engine's beauty, disables the sliders and shows
            // Disabled.
            enable.setChecked(false);
            assertFalse(engine.beautyEnabled || smoothness.isEnabled());
            assertEquals("Disabled", enable.getText().toString());
            // Turning it back on reapplies the saved values: smoothness 0.9 was saved, while
            // contrast falls back to 1.
            enable.setChecked(true);
            assertTrue(engine.beautyEnabled);
            assertOptions(engine.beautyOptions, 1, 0.7f, 0.9f); // only a finished drag saves a step

            click(R.id.imgBeautyClose);
            assertEquals(View.GONE, view(R.id.rlBeautyFilter).getVisibility());
            click(R.id.live_btn_beauty_filter);
            // Reopening sets the slider from the saved 0.9.
            assertEquals(9, smoothness.getProgress());
            // Reset puts the defaults back on the engine and saves them.
            click(R.id.tvBeautyReset);
            assertOptions(engine.beautyOptions, 1, 0.7f, 0.5f);
            assertEquals(0.5f, pref("SMOOTHNESS"), 0);
            // The beauty button toggles: pressing it while the panel is open closes it.
            click(R.id.live_btn_beauty_filter);
            assertEquals(View.GONE, view(R.id.rlBeautyFilter).getVisibility());
        }
    }

    @Test
    public void muteSwitchCameraAndNetworkBar() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            RtcEngine engine = RtcEngine.current();
            // The mute button is not activated while audio is muted.
            click(R.id.live_btn_mute_audio);
            assertTrue(engine.localAudioMuted);
            assertFalse(view(R.id.live_btn_mute_audio).isActivated());
            click(R.id.live_btn_mute_audio);
            assertFalse(engine.localAudioMuted);
            click(R.id.live_btn_switch_camera);
            // Each camera switch is counted once.
            assertEquals(1, engine.cameraSwitches);

            View bar = view(R.id.network_status_quality_bar);
            TextView status = view(R.id.network_quality_status_text);
            // The screen reads these quality values as bad, and the bar stays up after 3 seconds.
            engine.handler.onNetworkQuality(0, 1, 6);
            idle();
            assertEquals("Your network is bad: viewers may lose the stream.", status.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("bad stays", View.VISIBLE, bar.getVisibility());
            engine.handler.onNetworkQuality(0, 4, 2);
            idle();
            assertEquals("Your network is unstable.", status.getText().toString());
            // Unlike bad, unstable and good hide the bar within 3 seconds of showing it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.GONE, bar.getVisibility());
            engine.handler.onNetworkQuality(0, 2, 3);
            idle();
            assertEquals("Your network is good.", status.getText().toString());
            assertEquals(View.VISIBLE, bar.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.GONE, bar.getVisibility());
        }
    }

    @Test
    public void overlayImageBecomesTheWatermarkAndStreamFailureRestarts() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            RtcEngine engine = goLive();
            // The overlay values are strings, which the screen parses into the watermark.
            Map<String, Object> overlay = new HashMap<>();
            overlay.put("image_url", "https://cdn.test/sale.png");
            overlay.put("x", "10");
            overlay.put("y", "20");
            overlay.put("height", "100");
            overlay.put("width", "200");
            h.info().child("overlay_images").push().setValue(overlay);
            idle();
            assertEquals("https://cdn.test/sale.png", engine.transcoding.watermark.url);
            // Width 200 is parsed from the string "200".
            assertEquals(200, engine.transcoding.watermark.width);
            overlay.put("image_url", "https://cdn.test/bad.png");
            // An x that is not a number makes the screen skip this overlay, so the first watermark
            // stays.
            overlay.put("x", "left");
            h.info().child("overlay_images").push().setValue(overlay);
            idle();
            assertEquals("https://cdn.test/sale.png", engine.transcoding.watermark.url);

            // Clears recorded dialogs so that getShownDialogs().get(0) is the stream-failure
            // notice.
            ShadowDialog.reset();
            // The screen handles a state report with these codes as a failure. It restarts
            // streaming at the address given in the report and shows a notice.
            engine.handler.onRtmpStreamingStateChanged("rtmps://backup.test/live/key-7", 4, 1);
            idle();
            assertEquals("rtmps://backup.test/live/key-7", engine.rtmpUrl);
            assertTrue(engine.streaming);
            assertEquals("The stream to your channel failed; trying again.", text(ShadowDialog.getShownDialogs().get(0)));
        }
    }

    @Test
    public void exitAsksFirstAndTheResumeAlertShows() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            // Back asks before leaving, and No keeps the screen open.
            h.activity.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertEquals("Do you want to leave the live sale?", text(exit));
            press(exit, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(h.activity.isFinishing());

            // Even before going live, a pause and resume brings up the warning not to leave.
            h.controller.pause().resume();
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(text(alert).startsWith("Please do not leave the app while you are live"));
            press(alert, DialogInterface.BUTTON_POSITIVE);

            // Close asks as well, and Yes finishes the activity.
            click(R.id.imgClose);
            press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(h.activity.isFinishing());
        }
        // Once live, Leave finishes the activity with no dialog button pressed.
        try (LiveSaleHost h = open(READY)) {
            goLive();
            click(R.id.imgLeave);
            assertTrue(h.activity.isFinishing());
        }
    }

    @Test
    public void videoStatsShowWhenEnabled() throws Exception {
        // Stats show only when pref_enable_stats is set in the live feature's own preferences;
        // finally clears them so later tests start without it.
        PrefManager.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_enable_stats", true).commit();
        try (LiveSaleHost h = open(READY)) {
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.lastmileDelay = 42;
            stats.cpuAppUsage = 12;
            stats.cpuTotalUsage = 55;
            RtcEngine.current().handler.onRtcStats(stats);
            IRtcEngineEventHandler.LocalVideoStats video = new IRtcEngineEventHandler.LocalVideoStats();
            video.sentFrameRate = 30;
            RtcEngine.current().handler.onLocalVideoStats(video);
            // Gives the looper a second so the posted stats updates reach the cell.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            android.view.ViewGroup cell = (android.view.ViewGroup) ((android.view.ViewGroup) view(R.id.live_video_grid_layout)).getChildAt(0);
            String shown = ((TextView) cell.getChildAt(1)).getText().toString();
            // The first grid cell's second child holds the stats: size and frame rate, last-mile
            // delay, and CPU use with one decimal.
            assertTrue(shown, shown.startsWith("960x540 30fps") && shown.contains("Last mile: 42ms") && shown.contains("CPU app/total: 12.0%/55.0%"));
        } finally {
            PrefManager.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        }
    }

    @Test
    public void productCardSnapsToTheNearerSide() throws Exception {
        try (LiveSaleHost h = open(READY)) {
            goLive();
            h.info().child("apiCallVersion").setValue(1);
            View card = view(R.id.rlBroadcastDragNDrop);
            waitFor(() -> card.getVisibility() == View.VISIBLE && card.getWidth() > 0);
            View parent = (View) card.getParent();
            // The card's x when it rests at the right, inside its parent's width minus its right
            // margin.
            int right = parent.getWidth() - card.getWidth() - ((android.view.ViewGroup.MarginLayoutParams) card.getLayoutParams()).rightMargin;
            long now = SystemClock.uptimeMillis();
            // The drag ends at right - 20, nearer the right side, so on release the card snaps to
            // the right.
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, right - 20, 400, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, right - 20, 400, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The check allows 1 pixel for rounding.
            assertEquals(right, card.getX(), 1);
        }
    }
}

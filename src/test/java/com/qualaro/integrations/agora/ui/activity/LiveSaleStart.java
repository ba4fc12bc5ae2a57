/*
 * Drives the broadcast screen through LiveSaleHost and prints a text snapshot of it twice: once
 * after the screen opens, and again after the Go live tap and a product pick. The host seeds one
 * live video. The test then moves the screen on by writing fields to that video's database node,
 * and it waits on the main looper between steps. It asserts nothing; the output lists the visible
 * views of the app's own package and the message of any dialog still showing.
 */
package com.qualaro.integrations.agora.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.millionhairsbyven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on the Robolectric host (see README): the backend stand-in with one pending live
 * video, the root config, the broadcast screen; prints what the screen shows, before and after Go live.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSaleStart {

    @Test
    public void start() throws Exception {
        // The setup_done flag and the two-product list are joined into the seed as its extra JSON
        // fields.
        String seed = LiveSaleHost.seed("\"setup_done\": true, " + LiveSaleHost.PRODUCTS);
        try (LiveSaleHost host = new LiveSaleHost(seed)) {
            View bottom = host.activity.findViewById(R.id.bottom_container);
            // Either outcome ends the wait, so a start that ends in an error dialog still gets
            // printed instead of timing out.
            LiveSaleHost.waitFor(() -> bottom.getVisibility() == View.VISIBLE || ShadowDialog.getLatestDialog() != null);
            print("Broadcast screen, opened", host.activity);

            host.info().child("stream_url").setValue("rtmp://localhost/live");
            host.info().child("stream_key").setValue("key-7");
            host.activity.findViewById(R.id.live_btn_start).performClick();
            View timer = host.activity.findViewById(R.id.tvLiveVideoTimer);
            LiveSaleHost.waitFor(() -> timer.getVisibility() == View.VISIBLE);
            // the merchant's dashboard picks the product on sale
            host.info().child("apiCallVersion").setValue(1);
            View card = host.activity.findViewById(R.id.rlBroadcastDragNDrop);
            LiveSaleHost.waitFor(() -> card.getVisibility() == View.VISIBLE);
            print("After Go live", host.activity);
        }
    }

    private static void print(String title, AgoraLiveBroadcastActivity activity) {
        System.out.println("== " + title + " ==");
        printViews(activity.getWindow().getDecorView(), activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be closed, so only one still on screen has its message
        // printed; a dialog without a message view prints an empty line.
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("dialog: " + (message == null ? "" : message.getText()));
        }
    }

    private static void printViews(View view, AgoraLiveBroadcastActivity activity) {
        // isShown is false when this view or any of its ancestors is hidden, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Only views with an id from the app's own package are printed, which leaves out framework
        // ids; the children are visited either way.
        if (view.getId() != View.NO_ID && activity.getResources().getResourcePackageName(view.getId()).equals(activity.getPackageName())) {
            String name = activity.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + name + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}

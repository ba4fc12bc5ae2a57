/*
 * Checks the two reward list adapters by binding them into a plain RecyclerView on a bare activity
 * and reading the views of each laid-out row. Earn rows are checked for their text and for what a
 * tap does: it either fires the callback, which is recorded as one joined string, or starts an
 * activity that Robolectric records. Get rows are checked against a points balance for their copy,
 * redeem and earn labels, the inline redeem confirmation, a dialog for one reward type, and a page
 * turn in a two-page ViewPager2 handed to the adapter. Accent color and translations are static,
 * so setUp resets them before each test.
 */
package com.qualaro.robin.kotlin.rewards.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.millionhairsbyven.R;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.data.model.response.EarnReward;
import com.qualaro.robin.kotlin.data.model.response.GetReward;
import com.qualaro.utils.TranslationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.store.model.AppConfig;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RewardsAdaptersTest {
    /**
     * A fresh activity for each test; it also supplies the clipboard and records the activities
     * that taps start.
     */
    private AppCompatActivity activity;
    private RecyclerView list;
    /**
     * Each earn callback is stored as its seven arguments joined by "|", so one assertion can
     * check every argument at once.
     */
    private final List<String> birthdayCalls = new ArrayList<>();
    /**
     * Each redeem callback is stored as ruleId@position:title.
     */
    private final List<String> redeemCalls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AppConfig.ACCENT_COLOR = "#EC407A";
        // Translations are static, so this empty map clears the German label set by the last test;
        // with it, the rows show the English labels the assertions expect.
        TranslationUtils.setTranslations(new JSONObject());
    }

    private View row(int position) {
        // Runs the work posted to the main looper first, so the adapter's posted updates are in
        // place before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView that is never measured and laid out creates no view holders, and
        // findViewHolderForAdapterPosition then returns null; the fixed 1080 by 4000 pixel size
        // gives the rows room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The callback returns Unit.INSTANCE, which a Kotlin function typed to return Unit requires
     * when it is written as a Java lambda.
     */
    private EarnRewardsAdapter earnAdapter(EarnReward... rewards) {
        EarnRewardsAdapter adapter = new EarnRewardsAdapter(activity, activity,
                (points, link, name, description, referal, sender, receiver) -> {
                    birthdayCalls.add(points + "|" + link + "|" + name + "|" + description + "|" + referal + "|" + sender + "|" + receiver);
                    return Unit.INSTANCE;
                });
        list.setAdapter(adapter);
        adapter.updateItems(Arrays.asList(rewards));
        return adapter;
    }

    /**
     * Every earn reward gets the same description, referral link and the values "5" and "10"; only
     * the referral tap passes these on, as its assertion shows.
     */
    private static EarnReward earn(String title, String points, Integer completed, String ruleType, EarnReward.ShareUrl url) {
        return new EarnReward(title, "Invite a friend", points, null, completed, ruleType, "https://shop.test/r/1", "5", "10", url);
    }

    @Test
    public void earnRewardRowsShowTitlePointsAndDoneTick() {
        // A completed count of 1 shows the done tick, and a count of 0 hides it.
        earnAdapter(earn("Birthday", "50", 1, "birthday", null), earn("Follow us", "20", 0, "follow", null));
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(0);
        assertEquals("Birthday", text(first, R.id.tvRewardTitle));
        assertEquals("50 points", text(first, R.id.tvRewardDiscountCode));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivDoneImage).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.ivDoneImage).getVisibility());
    }

    @Test
    public void earnRewardClicksFollowTheRuleTypeAndShareLink() {
        earnAdapter(
                earn("Birthday", "50", null, "birthday", null),
                earn("Tell your friends", null, null, "referral_program", null),
                earn("Review it", "5", null, "share", new EarnReward.ShareUrl("product_handle", "silk-wig", "Silk wig")),
                earn("Follow us", "5", null, "share", new EarnReward.ShareUrl("url", "https://social.test/shop", "Social")),
                earn("Birthday done", "50", 1, "birthday", null));

        row(0).performClick();
        // The adapter passes empty strings rather than null for the unused arguments, because a
        // null would be joined as the text "null".
        assertEquals(Arrays.asList("50|birthday|||||"), birthdayCalls);

        // the referral reward is told by its rule type, whatever its title; with no points it shows the description
        assertEquals("Invite a friend", text(row(1), R.id.tvRewardDiscountCode));
        row(1).performClick();
        assertEquals("|refer|Tell your friends|Invite a friend|https://shop.test/r/1|5|10", birthdayCalls.get(1));

        // A share link of type product_handle opens product details with the handle and title; the
        // url type below opens an ACTION_VIEW intent instead.
        row(2).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("silk-wig", product.getStringExtra("product_handle"));
        assertEquals("Silk wig", product.getStringExtra("toolbarTitle"));

        row(3).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://social.test/shop", link.getDataString());

        // Row 4 is an already-completed birthday, so the tap adds no call. The count stays at the
        // two calls from rows 0 and 1, since the share rows added none either.
        row(4).performClick();
        assertEquals(2, birthdayCalls.size());
    }

    /**
     * Each getAdapter call replaces this, so it always holds the pager of the latest adapter.
     */
    private ViewPager2 pager;

    private GetRewardsAdapter getAdapter(int balance, GetReward... rewards) {
        pager = new ViewPager2(activity);
        // Two blank full-size pages give the pager a second page to move to when an Earn button is
        // tapped.
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new FrameLayout(parent.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        LinearLayout root = new LinearLayout(activity);
        root.addView(pager, new LinearLayout.LayoutParams(1080, 600));
        activity.setContentView(root);
        GetRewardsAdapter adapter = new GetRewardsAdapter(activity, activity, pager, (ruleId, position, reward) -> {
            redeemCalls.add(ruleId + "@" + position + ":" + reward.getTitle());
            return Unit.INSTANCE;
        });
        // The balance decides each row's label. With 100 points, a cost of 100 shows Redeem and a
        // cost of 150 shows Earn.
        adapter.setPoints(balance);
        list.setAdapter(adapter);
        adapter.updateRewards(Arrays.asList(rewards));
        return adapter;
    }

    private static GetReward reward(String title, int points, String code, String amount, String type) {
        // The final 7 is what the redeem callback reports as the rule id ("7@0:10 off"); the
        // fourth argument is null in every reward built here.
        return new GetReward(title, points, code, null, amount, type, 7);
    }

    @Test
    public void getRewardRowsOfferCopyRedeemOrEarn() {
        // With a balance of 100: the first reward has a code and costs 0, so it offers COPY; the
        // second costs exactly the balance, so it can be redeemed; the third costs 50 more than
        // the balance.
        getAdapter(100, reward("5 off", 0, "SAVE5", null, null), reward("10 off", 100, null, "$10", "fixed_amount"),
                reward("20% off", 150, null, "20", "percentage"));
        assertEquals("SAVE5", text(row(0), R.id.tvRewardDiscountCode));
        assertEquals("COPY", text(row(0), R.id.btnReward));
        assertEquals("Redeem for 100 points", text(row(1), R.id.tvRewardDiscountCode));
        assertEquals("Redeem", text(row(1), R.id.btnReward));
        assertEquals("Earn 150 points to redeem", text(row(2), R.id.tvRewardDiscountCode));
        assertEquals("Earn", text(row(2), R.id.btnReward));

        // After the tap, the clipboard holds the code, and the re-laid-out row's button reads
        // Copied.
        row(0).findViewById(R.id.btnReward).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", text(row(0), R.id.btnReward));

        row(2).findViewById(R.id.btnReward).performClick();
        // Earn turns the pager from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void redeemShowsTheConfirmationOfEachRewardType() throws Exception {
        // A balance of 500 covers every 100-point cost, so each row offers Redeem.
        getAdapter(500, reward("10 off", 100, null, "$10", "fixed_amount"), reward("20% off", 100, null, "20", "percentage"),
                reward("Free shipping", 100, null, "$50", "free_shipping"), reward("Gift", 100, null, null, "gift"));
        // Only the first three types are checked inline; the gift at row 3 is tapped on its own
        // because it opens a dialog instead.
        for (int i = 0; i < 3; i++) {
            row(i).findViewById(R.id.btnReward).performClick();
            assertEquals(View.VISIBLE, row(i).findViewById(R.id.rlRedeemLayout).getVisibility());
        }
        assertEquals("Get $10 off for 100 points?", text(row(0), R.id.tvRedeemMsg));
        assertEquals("Get 20% off for 100 points?", text(row(1), R.id.tvRedeemMsg));
        assertEquals("Get free shipping on orders over $50?", text(row(2), R.id.tvRedeemMsg));

        // Null here proves the three taps above opened no dialog, so the dialog found next can
        // only come from the gift tap.
        assertNull(ShadowDialog.getLatestDialog());
        row(3).findViewById(R.id.btnReward).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("This reward can be redeemed on the store's website.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        // Reject closes only row 1's confirmation and leaves row 0's open for the approve step.
        row(1).findViewById(R.id.imgRejectButton).performClick();
        assertEquals(View.GONE, row(1).findViewById(R.id.rlRedeemLayout).getVisibility());
        // Approve swaps the approve button for the loader and calls the redeem callback once with
        // rule 7, position 0 and the reward.
        row(0).findViewById(R.id.imgApproveButton).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.redeemLoader).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.imgApproveButton).getVisibility());
        assertEquals(Arrays.asList("7@0:10 off"), redeemCalls);
        // the redemption failed and the row is rebound: the buttons come back
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, row(0).findViewById(R.id.redeemLoader).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.imgApproveButton).getVisibility());

        // the tap follows the translated label that bind set
        TranslationUtils.setTranslations(new JSONObject().put("erp_redeem", "Einloesen"));
        // A new pager and adapter replace the old ones in the same list, now bound with the German
        // label.
        getAdapter(500, reward("10 off", 100, null, "$10", "fixed_amount"));
        assertEquals("Einloesen", text(row(0), R.id.btnReward));
        row(0).findViewById(R.id.btnReward).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.rlRedeemLayout).getVisibility());
    }
}
